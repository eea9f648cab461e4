/*
 * A stateless three-argument function, held as one shared instance, that draws nothing. Given an
 * ImageScope, a Composer and a flags int, it checks that the scope is not null and skips when the
 * composer allows. Otherwise it only opens and closes a trace section when tracing is on. invoke
 * unboxes its three arguments, runs Content and returns Unit.
 */
package jallelor.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function3;

import image.ImageScope;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyImageContent extends Lambda implements Function3 {
    /**
     * One shared instance serves every caller, since the function holds no state.
     */
    public static final EmptyImageContent instance = new EmptyImageContent();

    EmptyImageContent() {
        super(3);
    }

    public final void Content(ImageScope $this$StripeImage, Composer composer, int i) {
        // A null scope throws before the composer is touched.
        Intrinsics.checkNotNullParameter($this$StripeImage, "$this$StripeImage");
        // Returns early only when bits 0x51 of i equal 16 and the composer allows skipping. For
        // example, i = 0x10 skips and i = 0x11 does not.
        if ((i & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Nothing is emitted between trace start and end.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    900169796,
                    i,
                    -1,
                    "com.stripe.android.financialconnections.features.jallelor.ComposableSingletons$JalleLorScreenKt.lambda-1.<anonymous> (JalleLorScreen.kt:418)"
            );
        }

        // Uses the same check as the start, so the start and end calls stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // The third argument must be a Number, and its int value becomes the flags; any other type
        // throws ClassCastException.
        Content((ImageScope) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
