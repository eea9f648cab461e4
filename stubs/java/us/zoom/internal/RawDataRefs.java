package us.zoom.internal;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the engine's raw frames: reference counts by handle; a frame is freed at zero. */
class RawDataRefs {
    private final Map<Long, Integer> refs = new HashMap<>();

    /** A frame with one reference, the receiver's; like memory, a freed frame's handle is used again. */
    synchronized long create() {
        long handle = 1;
        while (refs.containsKey(handle)) {
            handle++;
        }
        refs.put(handle, 1);
        return handle;
    }

    synchronized void addRef(long handle) {
        refs.computeIfPresent(handle, (k, n) -> n + 1);
    }

    synchronized boolean canAddRef(long handle) {
        return refs.containsKey(handle);
    }

    /** The references left; the frame is freed at 0. */
    synchronized int release(long handle) {
        Integer n = refs.remove(handle);
        if (n == null || n <= 1) {
            return 0;
        }
        refs.put(handle, n - 1);
        return n - 1;
    }
}
