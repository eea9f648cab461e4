/*
 * Exercises CsrfTokenManager.ensureCsrfToken against a local portal server, or against a scripted
 * server that answers /api/csrftoken from a queue. The stored token and the ordinal of the event
 * that caused it are read back from the "csrf" preferences. Requests logged by the server, crash
 * reports and callback counts are used to check when the manager fetches, when it keeps the stored
 * token, when it retries and when it gives up. setUp resets the manager's static future, request
 * and retry count, because they carry over between tests.
 */
package com.galmetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import com.galmetor.CsrfTokenManager.CsrfEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import network.ApiClient;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class CsrfTokenManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("csrf", Context.MODE_PRIVATE);
    private final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    /**
     * Counts how many times the manager has run the completion callback.
     */
    private final AtomicInteger callbacks = new AtomicInteger();
    /**
     * Set only by tests that call script. tearDown stops it when present.
     */
    private HttpServer scripted;

    @Before
    public void setUp() throws Exception {
        PortalServer.start(0);
        System.setProperty("api.origin", PortalServer.origin());
        // With this session cookie the portal answers the token request. The retry test removes it
        // to get 401s.
        CookieManager.getInstance().setCookie("https://www.portal.example", "client_ms=s1");
        if (CsrfTokenManager.getCsrfFuture() != null) {
            CsrfTokenManager.getCsrfFuture().cancel(true);
        }
        CsrfTokenManager.setCsrfRequest(null);
        // The retry counter is static, so an earlier test's failures would otherwise shorten this
        // test's retries.
        CsrfTokenManager.setRetryCount(0);
        crashlytics.exceptions.clear();
        crashlytics.messages.clear();
    }

    @After
    public void tearDown() {
        PortalServer.stop();
        if (scripted != null) {
            scripted.stop(0);
        }
        System.clearProperty("api.origin");
    }

    private void ensure(CsrfEvent event) {
        CsrfTokenManager.ensureCsrfToken(event, context, callbacks::incrementAndGet);
    }

    private String token() {
        return prefs.getString("csrf_token", null);
    }

    private long tokenFetches() {
        // Each token fetch adds a log line starting "GET /api/csrftoken", and those lines are
        // counted here.
        return PortalServer.requests().stream().filter(r -> r.startsWith("GET /api/csrftoken")).count();
    }

    /** Runs the main looper, where the manager polls every 500 ms, until done holds. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds: 10 ms of real sleep and 500 ms of simulated looper time each,
        // so about 3 s of real time and 150 s of simulated time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The condition ignores all state and becomes true only on its (rounds + 1)-th check. For
     * rounds = 3 that gives three looper advances, 1.5 s of simulated time, with no way to fail.
     */
    private void idle(int rounds) throws InterruptedException {
        int[] n = {0};
        await(() -> ++n[0] > rounds);
    }

    /** Answers /api/csrftoken with each "STATUS BODY" in turn. */
    private void script(String... answers) throws Exception {
        // Once the queue is used up, every further request gets a 500 with an empty body.
        ArrayDeque<String> queue = new ArrayDeque<>(Arrays.asList(answers));
        scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        scripted.createContext("/api/csrftoken", exchange -> {
            // The answer is split at the first space only. For example, "302 " gives status "302"
            // with an empty body, and "200 {...}" keeps the spaces inside the JSON.
            String[] answer = queue.isEmpty() ? new String[] {"500", ""} : queue.poll().split(" ", 2);
            byte[] body = answer[1].getBytes(StandardCharsets.UTF_8);
            // Every answer carries this Location, so a 302 points at the SSO login page.
            exchange.getResponseHeaders().set("Location", "https://sso-login.example/login");
            // A length of -1 tells HttpServer there is no body. Otherwise the exact length is
            // declared.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        scripted.start();
        // From here on, ApiClient sends every request to this server in place of PortalServer.
        System.setProperty("api.origin", "http://127.0.0.1:" + scripted.getAddress().getPort());
    }

    @Test
    public void initStoresAPortalTokenOnlyWhenNoneIsStored() throws Exception {
        ensure(CsrfEvent.INIT);
        await(() -> token() != null);
        // The event that produced the stored token is saved as its ordinal.
        assertEquals(CsrfEvent.INIT.ordinal(), prefs.getInt("csrf_save_event", -1));
        // The manager's future resolves to the same token it stored.
        assertEquals(token(), CsrfTokenManager.getCsrfFuture().get());

        // The POST goes to another host, but api.origin sends it to the portal server, which
        // accepts the stored token.
        Map<String, String> form = new HashMap<>();
        form.put("action", "leave_app");
        form.put("csrf_token", token());
        String url = "https://www.videoroom.example/api/video_room/";
        assertEquals(200, new ApiClient().postForm(url, form).get().code());
        assertEquals("leave_app", PortalServer.posts().get(0).get("action"));

        String first = token();
        // An INIT while a token is stored causes no second fetch. Over both calls, only one
        // callback is counted.
        ensure(CsrfEvent.INIT);
        idle(3);
        assertEquals(first, token());
        assertEquals(1, tokenFetches());
        assertEquals(1, callbacks.get());
    }

    @Test
    public void loginAndLogoutFetchAgainUnlessTheLastTokenCameFromTheSameEvent() throws Exception {
        ensure(CsrfEvent.INIT);
        await(() -> token() != null);
        String init = token();

        // LOGIN replaces the INIT token with a new one. Repeating LOGIN keeps that token and adds
        // no fetch.
        ensure(CsrfEvent.LOGIN);
        await(() -> prefs.getInt("csrf_save_event", -1) == CsrfEvent.LOGIN.ordinal());
        String login = token();
        assertNotEquals(init, login);
        ensure(CsrfEvent.LOGIN);
        idle(3);
        assertEquals(login, token());
        assertEquals(2, tokenFetches());

        // LOGOUT fetches again once, and a repeated LOGOUT adds nothing, for three fetches in all.
        ensure(CsrfEvent.LOGOUT);
        await(() -> prefs.getInt("csrf_save_event", -1) == CsrfEvent.LOGOUT.ordinal());
        assertNotEquals(login, token());
        ensure(CsrfEvent.LOGOUT);
        idle(3);
        assertEquals(3, tokenFetches());
    }

    @Test
    public void unauthorizedRedirectAndSsoPageAreRetriedThenGivenUp() throws Exception {
        // Without the session cookie the portal answers 401. The manager makes 7 fetches, cancels
        // its future and stores nothing.
        CookieManager.getInstance().removeAllCookies(null);
        ensure(CsrfEvent.LOGIN);
        await(() -> CsrfTokenManager.getCsrfFuture().isCancelled());
        assertEquals(7, tokenFetches());
        assertNull(token());
        assertTrue(PortalServer.requests().contains("GET /api/csrftoken 401"));
        // Once a new session cookie exists, a later LOGIN succeeds even after the earlier fetch
        // gave up.
        CookieManager.getInstance().setCookie("https://www.portal.example", "client_ms=s2");
        ensure(CsrfEvent.LOGIN);
        await(() -> token() != null);
        assertEquals(1, callbacks.get());

        // A redirect, then an SSO login page, are each retried without a crash report, and the
        // third answer's token t3 is stored.
        script("302 ", "200 <form action=\"https://sso-login.example/login\">", "200 {\"csrf_token\": \"t3\"}");
        ensure(CsrfEvent.LOGOUT);
        await(() -> "t3".equals(token()));
        assertEquals(0, crashlytics.exceptions.size());
        assertEquals(2, callbacks.get());
    }

    @Test
    public void bodyThatIsNotTheTokenJsonIsRecordedAndNothingStored() throws Exception {
        // A body that is not token JSON is reported as a message holding the body, together with a
        // JSONException. Neither a token nor a save event is stored.
        script("200 <html>Down for maintenance</html>");
        ensure(CsrfEvent.INIT);
        await(() -> !crashlytics.messages.isEmpty());
        assertEquals("<html>Down for maintenance</html>", crashlytics.messages.get(0));
        assertTrue(crashlytics.exceptions.get(0) instanceof JSONException);
        idle(3);
        assertNull(token());
        assertEquals(-1, prefs.getInt("csrf_save_event", -1));
        // A later call tries again, so a second message is reported.
        ensure(CsrfEvent.INIT);
        await(() -> crashlytics.messages.size() == 2);
    }

    @Test
    public void afterMoreThanFiveFailuresItCancelsResetsAndCallsBackOnce() throws Exception {
        // With the server stopped, every fetch fails to connect. Each failure is reported, 7 in
        // all, before the manager gives up.
        PortalServer.stop();
        ensure(CsrfEvent.LOGIN);
        await(() -> callbacks.get() > 0);
        idle(3);
        assertEquals(1, callbacks.get());
        assertEquals(7, crashlytics.exceptions.size());
        // Giving up cancels the future, clears the pending request and resets the retry count, so
        // the next ensure starts over.
        assertTrue(CsrfTokenManager.getCsrfFuture().isCancelled());
        assertNull(CsrfTokenManager.getCsrfRequest());
        assertEquals(0, (int) CsrfTokenManager.getRetryCount());
        assertNull(token());

        // The restarted server gets a new free port, so api.origin has to be set again.
        PortalServer.start(0);
        System.setProperty("api.origin", PortalServer.origin());
        ensure(CsrfEvent.LOGIN);
        await(() -> token() != null);
        assertNotNull(CsrfTokenManager.getCsrfFuture().get());
    }
}
