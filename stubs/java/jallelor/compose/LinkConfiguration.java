package jallelor.compose;

import com.stripe.android.financialconnections.model.FinancialConnectionsAuthorizationSession;
import com.stripe.android.financialconnections.model.FinancialConnectionsInstitution;

import state.PaneDefaults;
import state.PaneState;

/**
 * Stand-in for the Stripe screen's state: the pane's loaded payload (an {@link Initial} once the
 * institution and session are in). The second argument and the defaults are accepted and not read.
 */
public final class LinkConfiguration {
    private final PaneState payload;

    public LinkConfiguration(PaneState payload, Object arg2, PaneDefaults defaults) {
        this.payload = payload;
    }

    public PaneState getPayload() {
        return payload;
    }

    /** The loaded payload: the session to show (the flag and institution are not read here). */
    public static final class Initial {
        private final FinancialConnectionsAuthorizationSession session;

        public Initial(boolean flag, FinancialConnectionsInstitution institution, FinancialConnectionsAuthorizationSession session) {
            this.session = session;
        }

        public FinancialConnectionsAuthorizationSession getSession() {
            return session;
        }
    }
}
