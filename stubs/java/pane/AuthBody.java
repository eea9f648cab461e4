package pane;

import java.util.List;

/** Stand-in for the Stripe pane model: a pane's body, its items in order. */
public final class AuthBody {
    private final List<AuthItem> entries;

    public AuthBody(List<AuthItem> entries) {
        this.entries = entries;
    }

    public List<AuthItem> getEntries() {
        return entries;
    }
}
