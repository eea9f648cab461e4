/*
 * Zero-argument Kotlin function with no effect that returns Unit; the static instance avoids
 * allocating new copies.
 */
package jallelor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class NoOpAction5 extends Lambda implements Function0 {
    public static final NoOpAction5 instance = new NoOpAction5();
    NoOpAction5() { super(0); }
    public final void noOp() {}
    @Override
    public Object invoke() { noOp(); return Unit.INSTANCE; }
}
