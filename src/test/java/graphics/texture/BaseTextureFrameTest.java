/*
 * Checks the acquire and release gate of BaseTextureFrame. awaitRelease returns at once when
 * nothing is held. After acquire, it blocks every caller until release wakes them all. The
 * timestamp starts at Long.MIN_VALUE and reads back whatever is set.
 */
package graphics.texture;

import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class BaseTextureFrameTest {
    /**
     * Instantiated through an empty anonymous subclass; the constructor arguments play no part in
     * the checks.
     */
    private final BaseTextureFrame frame = new BaseTextureFrame(90, 4, 2) { };

    @Test(timeout = 5000)
    public void awaitReleaseBlocksEveryWaiterUntilAnotherThreadReleases() throws Exception {
        assertEquals(Long.MIN_VALUE, frame.getTimestamp());
        frame.awaitRelease();
        frame.acquire();
        AtomicInteger woken = new AtomicInteger();
        Thread[] waiters = new Thread[2];
        for (int n = 0; n < waiters.length; n++) {
            waiters[n] = new Thread(() -> {
                try {
                    frame.awaitRelease();
                    woken.incrementAndGet();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            waiters[n].start();
        }
        // The 200 ms pause gives both waiters time to block, and woken still being 0 shows that
        // neither returned before release.
        Thread.sleep(200);
        assertEquals(0, woken.get());
        frame.release();
        for (Thread t : waiters) {
            t.join();
        }
        assertEquals(2, woken.get());
        frame.setTimestamp(42);
        assertEquals(42, frame.getTimestamp());
    }
}
