/*
 * Calls the stored composable lambdas directly with a test Composer. The skipped-group count and
 * the recorded nodes show when a call skips and what it emits. It also checks that two callback
 * singletons reject null and that NoOpAction1 returns Unit.
 */
package jallelor.compose;

import static org.junit.Assert.*;

import androidx.compose.runtime.Composer;

import image.ImageScope;

import java.util.List;

import kotlin.Unit;

import org.junit.Test;

public class ComposableSingletonsTest {
    @Test
    public void lambda1SkipsOrRunsPerItsChangedBits() {
        ImageScope scope = new ImageScope() { };
        Composer composer = new Composer(true);
        // On a composer built with true, a changed value of 0x10 makes lambda1 skip once; 0x11 on
        // the same composer and 0x10 on a composer built with false must not add another skip.
        ComposableSingletons.lambda1.invoke(scope, composer, 0x10);
        assertEquals(1, composer.getSkippedGroups());
        ComposableSingletons.lambda1.invoke(scope, composer, 0x11);
        ComposableSingletons.lambda1.invoke(scope, new Composer(false), 0x10);
        assertEquals(1, composer.getSkippedGroups());
        // A null scope with a changed value of 0 is expected to throw NullPointerException.
        assertThrows(NullPointerException.class, () -> ComposableSingletons.lambda1.invoke(null, composer, 0));
        assertThrows(NullPointerException.class, () -> TextCallbackHandler.instance.invoke(null));
        assertSame(Unit.INSTANCE, NoOpAction1.instance.invoke());
    }

    @Test
    public void lambda2ShowsTheSamplePartnerAuthSession() {
        Composer skipped = new Composer(true);
        // A changed value of 2 on a composer built with true skips the whole group and emits no
        // nodes.
        ComposableSingletons.lambda2.invoke(skipped, 2);
        assertEquals(1, skipped.getSkippedGroups());
        assertTrue(skipped.getNodes().isEmpty());

        for (Composer composer : new Composer[]{new Composer(true), new Composer(false)}) {
            // The value is chosen from getSkipping: 3 when it is true, 2 otherwise; both calls
            // must run the body, emit the same eight nodes and skip nothing.
            ComposableSingletons.lambda2.invoke(composer, composer.getSkipping() ? 3 : 2);
            List<Object> nodes = composer.getNodes();
            assertEquals(8, nodes.size());
            assertEquals("Sign in with Sample bank", nodes.get(0));
            assertTrue(((String) nodes.get(2)).startsWith("https://"));
            assertEquals("Continue!", nodes.get(6));
            assertEquals(0, composer.getSkippedGroups());
        }
    }
}
