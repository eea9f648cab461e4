/*
 * Zero-argument Kotlin function that does nothing and returns Unit; callers reuse the single
 * static instance.
 */
package jallelor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class NoOpAction4 extends Lambda implements Function0 {
    public static final NoOpAction4 instance = new NoOpAction4();
    NoOpAction4() { super(0); }
    public final void noOp() {}
    @Override
    public Object invoke() { noOp(); return Unit.INSTANCE; }
}
