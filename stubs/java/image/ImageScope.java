package image;

/** Stand-in for the Stripe image composable's receiver: the scope its content lambdas run in. */
public interface ImageScope {
}
