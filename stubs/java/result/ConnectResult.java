package result;

/** Stand-in for the Stripe connect flow's result type; nothing here calls a member of it. */
public interface ConnectResult {
}
