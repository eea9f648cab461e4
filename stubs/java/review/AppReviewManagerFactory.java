package review;

import android.content.Context;

/** Stand-in for Play's in-app review factory. */
public final class AppReviewManagerFactory {
    private AppReviewManagerFactory() {}

    public static AppReviewManager create(Context context) {
        // The context is ignored here, unlike Play's factory, which builds the manager from it.
        return new AppReviewManager();
    }
}
