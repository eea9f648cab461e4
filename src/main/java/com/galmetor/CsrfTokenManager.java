/*
 * Fetches a CSRF token from the portal API and caches it in the "csrf" SharedPreferences file,
 * along with the ordinal of the event that caused the save. ensureCsrfToken decides whether a
 * fetch is needed. scheduleCsrfCheck then starts the HTTP request and polls it every 500 ms on a
 * Handler until it finishes, and afterwards either stores the token, completes csrfFuture and runs
 * the callback, or retries. All state is static, so the fields describe one fetch at a time, and
 * csrfRequest stays non-null while that fetch is outstanding.
 */
package com.galmetor;

import network.ApiClient;

import http.HttpResponse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CsrfTokenManager {
    public enum CsrfEvent {
        INIT,
        LOGIN,
        LOGOUT;
    }

    public interface CsrfCallback {
        void onComplete();
    }

    /**
     * Counts failed attempts in the current fetch and is reset to 0 on every terminal outcome;
     * attempts run with counts 0 through 6, so at most seven requests are made before giving up.
     */
    private static Integer retryCount = 0;
    /**
     * Non-null from the start of a fetch until its terminal outcome; ensureCsrfToken reads that as
     * "fetch in progress".
     */
    private static Future csrfRequest;
    /**
     * Recreated on every attempt, retries included, so completion or cancellation always applies
     * to the instance current at that moment.
     */
    private static CompletableFuture csrfFuture;

    static CompletableFuture getCsrfFuture() { return csrfFuture; }
    static Future getCsrfRequest() { return csrfRequest; }
    static Integer getRetryCount() { return retryCount; }

    static void setCsrfRequest(Future future) { csrfRequest = future; }
    static void setRetryCount(Integer count) { retryCount = count; }

    static CompletableFuture requestCsrfToken(CsrfEvent event, Context context, CsrfCallback callback) {
        return scheduleCsrfCheck(event, context, callback);
    }

    static void storeCsrfToken(String csrf_token, CsrfEvent event, Context context) {
        saveCsrfToken(csrf_token, event, context);
    }

    private static CompletableFuture scheduleCsrfCheck(CsrfEvent event, Context context, CsrfCallback callback) {
        csrfFuture = new CompletableFuture<>();
        csrfRequest = startCsrfRequest();

        // The no-argument Handler binds to the calling thread's Looper, so polling and the
        // callback run on that thread, which must have a Looper.
        final Handler waitCsrfTokenResponse = new Handler();

        waitCsrfTokenResponse.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Future.get would block, so the response is read only once isDone is true;
                // otherwise the Runnable reposts itself below.
                if (getCsrfRequest().isDone()) {
                    try {
                        HttpResponse res = (HttpResponse) getCsrfRequest().get();

                        // The body is read once into a string because it is both searched for the
                        // SSO host and parsed as JSON.
                        String body = res.body().string();

                        // Any of three signs counts as not logged in: the body mentions the SSO
                        // host, the status is 401, or the response is a redirect.
                        if (body.contains("sso-login.example") || res.code() == 401 || res.isRedirect()) {
                            // Not logged in: asked again a few times, then given up until the next check.
                            if (getRetryCount() > 5) {
                                setCsrfRequest(null);
                                getCsrfFuture().cancel(true);
                                setRetryCount(0);
                                return;
                            }
                            setRetryCount(getRetryCount() + 1);
                            // Retrying goes back through scheduleCsrfCheck, which starts a fresh
                            // request and a new poller with a new csrfFuture.
                            requestCsrfToken(event, context, callback);
                            return;
                        }

                        try {
                            JSONObject json = new JSONObject(body);
                            // get throws JSONException when the key is absent, so valid JSON
                            // without csrf_token takes the failure path below.
                            String csrfToken = json.get("csrf_token").toString();

                            // The token is stored before the future completes and the callback
                            // runs, so code reacting to either can already read it from
                            // preferences.
                            storeCsrfToken(csrfToken, event, context);
                            setCsrfRequest(null);
                            getCsrfFuture().complete(csrfToken);
                            setRetryCount(0);
                            callback.onComplete();
                        } catch (JSONException e) {
                            // A body that is not the expected JSON ends the fetch with no retry
                            // and no callback; the body is logged to Crashlytics.
                            FirebaseCrashlytics.getInstance().recordException(e);
                            FirebaseCrashlytics.getInstance().log(body);
                            setCsrfRequest(null);
                            getCsrfFuture().cancel(true);
                            setRetryCount(0);
                        }
                    } catch (IOException | ExecutionException | InterruptedException e) {
                        // Network and future failures retry like the not-logged-in case, but once
                        // retries run out they still call the callback.
                        if (getRetryCount() > 5) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            setCsrfRequest(null);
                            getCsrfFuture().cancel(true);
                            setRetryCount(0);
                            callback.onComplete();
                            return;
                        }

                        FirebaseCrashlytics.getInstance().recordException(e);

                        setRetryCount(getRetryCount() + 1);
                        requestCsrfToken(event, context, callback);
                    }
                } else {
                    // Polling has no upper limit on waiting; it keeps reposting every 500 ms until
                    // the request is done.
                    waitCsrfTokenResponse.postDelayed(this, 500);
                }
            }
        }, 500);

        return csrfFuture;
    }

    public static Future startCsrfRequest() {
        ApiClient client = new ApiClient();

        return client.get("https://www.portal.example/api/csrftoken");
    }

    public static void ensureCsrfToken(CsrfEvent csrfEvent, Context context, CsrfCallback callback) {
        // Skips when a fetch exists, meaning either a request is held or the future has not yet
        // completed or been cancelled.
        if (csrfRequest != null || (csrfFuture != null && !csrfFuture.isDone())) {
            return;
        }

        // INIT fetches only when no token has ever been stored; a stored token of any age is kept.
        if (csrfEvent == CsrfEvent.INIT) {
            String csrfToken = context.getSharedPreferences("csrf", Context.MODE_PRIVATE)
                .getString("csrf_token", null);

            if (csrfToken == null) {
                scheduleCsrfCheck(csrfEvent, context, callback);
            }

            return;
        }

        // -1 means nothing has been saved yet; it matches no ordinal, so it always leads to a
        // fetch.
        int lastSavedEvent = context.getSharedPreferences("csrf", Context.MODE_PRIVATE)
            .getInt("csrf_save_event", -1);

        // Only a repeat of the last saved state is skipped. For example, if the last save was
        // LOGIN (ordinal 1) and LOGOUT (2) now arrives, 1 != 2, so a new token is fetched; a save
        // made after INIT (0) never blocks either event.
        if ((csrfEvent == CsrfEvent.LOGIN && lastSavedEvent == CsrfEvent.LOGIN.ordinal()) ||
            (csrfEvent == CsrfEvent.LOGOUT && lastSavedEvent == CsrfEvent.LOGOUT.ordinal())) {
            return;
        }

        scheduleCsrfCheck(csrfEvent, context, callback);
    }

    private static void saveCsrfToken(String value, CsrfEvent event, Context context) {
        SharedPreferences sp = context.getSharedPreferences("csrf", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sp.edit();

        // The ordinal is what ensureCsrfToken compares against, so reordering the CsrfEvent
        // constants changes the meaning of values already stored.
        edit.putInt("csrf_save_event", event.ordinal());
        edit.apply();

        edit.putString("csrf_token", value);
        edit.apply();
    }
}
