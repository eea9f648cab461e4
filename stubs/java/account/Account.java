package account;

/** Stand-in for the Stripe connect flow's account type; nothing here calls a member of it. */
public interface Account {
}
