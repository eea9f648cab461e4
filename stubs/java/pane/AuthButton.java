package pane;

/** Stand-in for the Stripe pane model: a button's label; its icon is accepted and not kept. */
public final class AuthButton {
    private final String label;

    public AuthButton(Object icon, String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
