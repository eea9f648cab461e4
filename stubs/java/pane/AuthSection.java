package pane;

/** Stand-in for the Stripe pane model: a section holding one pane's content. */
public final class AuthSection {
    private final AuthPaneContent content;

    public AuthSection(AuthPaneContent content) {
        this.content = content;
    }

    public AuthPaneContent getContent() {
        return content;
    }
}
