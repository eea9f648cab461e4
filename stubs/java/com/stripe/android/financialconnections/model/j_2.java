package com.stripe.android.financialconnections.model;

/**
 * Stand-in for Stripe Financial Connections' institution model under the class name the files
 * call. Nothing here reads an institution, so its arguments are accepted and not kept.
 */
public final class j_2 {
    public j_2(boolean arg1, String id, boolean arg3, String name, Object arg5, Object arg6, Object arg7, String url) {
    }
}
