package state;

/** Stand-in for the Stripe screen state's defaults. */
public enum PaneDefaults {
    DEFAULT
}
