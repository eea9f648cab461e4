/*
 * Exposes the current wall-clock time in epoch milliseconds through an instance method, so callers
 * depend on an object rather than on the static System call.
 */
package jallelor.factory;

public final class SystemClock {

    /**
     * Wall-clock time in milliseconds since the epoch. It can jump if the device clock changes.
     */
    public final long nowMillis() {
        return System.currentTimeMillis();
    }

}
