package com.stripe.android.financialconnections.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import pane.AuthDetails;

/**
 * Stand-in for Stripe Financial Connections' authorization session: what it displays. The
 * constructor has the caller's form (Kotlin's default-argument constructor: a mask of defaulted
 * arguments and a marker last); the other arguments are accepted and nothing here reads them.
 */
public final class FinancialConnectionsAuthorizationSession {
    private final AuthDetails display;

    public FinancialConnectionsAuthorizationSession(String id, FinancialConnectionsSessionManifest.Pane pane,
            Flow flow, Object arg4, Boolean arg5, Object arg6, Object arg7, Object arg8, Boolean arg9,
            AuthDetails display, int defaults, DefaultConstructorMarker marker) {
        this.display = display;
    }

    public AuthDetails getDisplay() {
        return display;
    }

    public enum Flow {
        FINICITY_CONNECT_V2_OAUTH
    }
}
