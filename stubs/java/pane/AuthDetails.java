package pane;

/** Stand-in for the Stripe pane model: what a session displays, one section. */
public final class AuthDetails {
    private final AuthSection section;

    public AuthDetails(AuthSection section) {
        this.section = section;
    }

    public AuthSection getSection() {
        return section;
    }
}
