package com.stripe.android.link;

/** Stand-in for a Stripe Link class under the name the files call, with its builder a_2, whose field c holds one. */
public class c_2 {
    public static class a_2 {
        c_2 c;
    }
}
