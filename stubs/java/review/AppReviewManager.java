package review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Play's in-app review manager: a review request succeeds (unless a test sets
 * requestFails) and launching it finishes without showing anything, as there is no store here.
 * Launched reviews are kept in launched.
 */
public final class AppReviewManager {
    public static volatile boolean requestFails;
    public static final List<AppReviewInfo> launched = new CopyOnWriteArrayList<>();

    AppReviewManager() {}

    public Task<AppReviewInfo> requestReview() {
        Log.i("AppReviewManager", "review requested" + (requestFails ? ", failing" : ""));
        return requestFails
            ? Task.forException(new IllegalStateException("review unavailable"))
            : Task.forResult(new AppReviewInfo());
    }

    public Task<Void> launchReview(Activity activity, AppReviewInfo info) {
        // The activity is only logged here, whereas Play starts its review flow from it.
        Log.i("AppReviewManager", "review launched from " + activity);
        launched.add(info);
        return Task.forResult(null);
    }
}
