package com.stripe.android.financialconnections.model;

/** Stand-in for Stripe Financial Connections' session manifest: the panes a session can be on. */
public final class FinancialConnectionsSessionManifest {
    private FinancialConnectionsSessionManifest() {
    }

    public enum Pane {
        PARTNER_AUTH
    }
}
