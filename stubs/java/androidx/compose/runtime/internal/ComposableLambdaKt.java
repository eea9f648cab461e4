package androidx.compose.runtime.internal;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function2;

/**
 * Stand-in for Compose's composableLambdaInstance: wraps a composable lambda so that callers invoke
 * it with a composer and its changed bits. The key and the tracking flag name its group in the real
 * runtime; this stand-in keeps no groups.
 */
public final class ComposableLambdaKt {
    private ComposableLambdaKt() {
    }

    public static ComposableLambda composableLambdaInstance(int key, boolean tracked, Object block) {
        return new ComposableLambda(block);
    }

    public static final class ComposableLambda implements Function2, Function3 {
        private final Object block;

        ComposableLambda(Object block) {
            this.block = block;
        }

        @Override
        public Object invoke(Object composer, Object changed) {
            // Calls the block directly; Compose's ComposableLambda first starts a restart group on
            // the composer and ends it after the call.
            return ((Function2) block).invoke(composer, changed);
        }

        @Override
        public Object invoke(Object receiver, Object composer, Object changed) {
            return ((Function3) block).invoke(receiver, composer, changed);
        }
    }
}
