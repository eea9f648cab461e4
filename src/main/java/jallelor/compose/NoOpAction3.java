/*
 * Zero-argument Kotlin function that performs no work and returns Unit; one shared instance serves
 * all callers.
 */
package jallelor.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class NoOpAction3 extends Lambda implements Function0 {
    public static final NoOpAction3 instance = new NoOpAction3();
    NoOpAction3() { super(0); }
    public final void noOp() {}
    @Override
    public Object invoke() { noOp(); return Unit.INSTANCE; }
}
