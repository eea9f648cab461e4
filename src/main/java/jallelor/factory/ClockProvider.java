/*
 * Dagger factory that supplies SystemClock objects; the factory itself is a singleton held in a
 * nested class, while each get or provideClock call creates a new clock.
 */
package jallelor.factory;

import dagger.internal.Factory;

public final class ClockProvider implements Factory {

    public static ClockProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static SystemClock provideClock() {
        return new SystemClock();
    }

    /**
     * Returns a new SystemClock on every call.
     */
    @Override
    public SystemClock get() {
        return provideClock();
    }

    private abstract static class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, which happens through getInstance.
         */
        private static final ClockProvider instance = new ClockProvider();

        static ClockProvider getInstance() {
            return instance;
        }
    }
}
