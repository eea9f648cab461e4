package handlers;

/** Stand-in for the Stripe connect flow's handler type; nothing here calls a member of it. */
public interface ConnectHandler {
}
