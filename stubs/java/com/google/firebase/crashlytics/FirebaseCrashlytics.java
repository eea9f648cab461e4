package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Crashlytics: keeps and logs the exceptions and messages it is given;
 * nothing is sent anywhere.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
    public final List<String> messages = new CopyOnWriteArrayList<>();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "exception", throwable);
        // A null throwable is kept here; Crashlytics ignores it.
        exceptions.add(throwable);
    }

    public void log(String message) {
        Log.i("FirebaseCrashlytics", message);
        messages.add(message);
    }
}
