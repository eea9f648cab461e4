package state;

/** Stand-in for the Stripe screen state's loaded value: what a pane's load gave. */
public final class PaneState {
    private final Object value;

    public PaneState(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
