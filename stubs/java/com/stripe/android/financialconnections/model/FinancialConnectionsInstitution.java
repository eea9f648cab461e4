package com.stripe.android.financialconnections.model;

/**
 * Stand-in for Stripe Financial Connections' institution model. Nothing here reads an
 * institution, so its arguments are accepted and not kept.
 */
public final class FinancialConnectionsInstitution {
    public FinancialConnectionsInstitution(boolean arg1, String id, boolean arg3, String name, Object arg5, Object arg6,
            Object arg7, String url) {
    }
}
