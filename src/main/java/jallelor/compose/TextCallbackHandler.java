/*
 * One-argument Kotlin callback for String values that does nothing beyond a null check and returns
 * Unit.
 */
package jallelor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TextCallbackHandler extends Lambda implements Function1 {
    public static final TextCallbackHandler instance = new TextCallbackHandler();
    TextCallbackHandler() { super(1); }
    public final void handle(String it) { Intrinsics.checkNotNullParameter(it, "it"); }
    /**
     * A non-String argument throws ClassCastException at the cast, and a null fails in handle.
     */
    @Override
    public Object invoke(Object p) { handle((String) p); return Unit.INSTANCE; }
}
