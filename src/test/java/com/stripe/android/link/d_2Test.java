/*
 * Asserts that after d_2.a(builder, value), the builder's field c holds that same value object.
 */
package com.stripe.android.link;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class d_2Test {
    @Test
    public void aSetsTheBuildersField() {
        c_2.a_2 builder = new c_2.a_2();
        c_2 value = new c_2();
        d_2.a(builder, value);
        assertSame(value, builder.c);
    }
}
