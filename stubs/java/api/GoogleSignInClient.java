package api;

import android.content.Context;

/** Stand-in for Google sign-in's client, made for the app's context. */
public class GoogleSignInClient {
    final Context context;

    public GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
