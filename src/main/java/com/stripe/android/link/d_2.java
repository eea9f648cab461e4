/*
 * Assigns the given c_2 value to the builder's c field.
 */
package com.stripe.android.link;

public abstract class d_2 {
    public static void a(c_2.a_2 builder, c_2 value) {
        builder.c = value;
    }
}
