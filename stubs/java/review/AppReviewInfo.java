package review;

/** Stand-in for Play's in-app review ticket, handed from requestReview to launchReview. */
public final class AppReviewInfo {
    /**
     * Holds nothing here, unlike Play's review info, which carries what the launch needs.
     */
    AppReviewInfo() {}
}
