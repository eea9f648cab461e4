package auth;

import android.content.Intent;
import android.util.Log;

import api.GoogleSignInClient;

/**
 * Stand-in for Google sign-in: the sign-in intent asks for Play services' sign-in screen, which
 * is not on this machine, so nothing answers it.
 */
public final class GoogleSignInApi {
    public static final GoogleSignInApi signIn = new GoogleSignInApi();

    private GoogleSignInApi() {}

    public Intent getSignInIntent(GoogleSignInClient client) {
        Log.i("GoogleSignInApi", "sign-in intent for " + client.getContext().getPackageName());
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
            .setPackage("com.google.android.gms")
            .putExtra("callingPackage", client.getContext().getPackageName());
    }
}
