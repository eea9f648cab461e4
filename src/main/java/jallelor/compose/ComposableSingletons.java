/*
 * Wraps two shared content objects as Compose composable lambdas held in static fields, so callers
 * reuse one instance of each; lambda1 is a three-argument function, lambda2 a two-argument one.
 */
package jallelor.compose;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {
    public static final ComposableSingletons instance = new ComposableSingletons();

    /**
     * Built once when the class loads; getLambda1 returns this same object.
     */
    public static Function3 lambda1 = ComposableLambdaKt.composableLambdaInstance(
            900169796,
            false,
            EmptyImageContent.instance
    );

    public static Function2 lambda2 = ComposableLambdaKt.composableLambdaInstance(
            1683411553,
            false,
            SampleScreenContent.instance
    );

    public Function3 getLambda1() {
        return lambda1;
    }
}
