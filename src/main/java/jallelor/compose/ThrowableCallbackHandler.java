/*
 * One-argument Kotlin callback for Throwable values that only null-checks its argument and returns
 * Unit.
 */
package jallelor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ThrowableCallbackHandler extends Lambda implements Function1 {
    public static final ThrowableCallbackHandler instance = new ThrowableCallbackHandler();
    ThrowableCallbackHandler() { super(1); }
    public final void handle(Throwable it) { Intrinsics.checkNotNullParameter(it, "it"); }
    /**
     * A non-Throwable argument throws ClassCastException at the cast, and a null fails in handle.
     */
    @Override
    public Object invoke(Object p) { handle((Throwable) p); return Unit.INSTANCE; }
}
