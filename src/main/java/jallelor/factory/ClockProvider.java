package jallelor.factory;

import dagger.internal.Factory;

public final class ClockProvider implements Factory {

    /**
     * The holder class is initialised on first use, so the single instance is created lazily.
     */
    public static ClockProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    public static SystemClock2 provideClock() {
        return new SystemClock2();
    }

    /**
     * Returns a new SystemClock2 on every call.
     */
    @Override
    public SystemClock2 get() {
        return provideClock();
    }

    private abstract static class InstanceHolder {
        private static final ClockProvider instance = new ClockProvider();

        static ClockProvider getInstance() {
            return instance;
        }
    }
}
