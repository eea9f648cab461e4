package repository;

/** Stand-in for the Stripe connect flow's repository type; nothing here calls a member of it. */
public interface ConnectRepository {
}
