package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the web portal's API that the app calls (the portal, counseling and video room
 * hosts), served on 127.0.0.1. The app reaches it when the system property api.origin is its
 * origin(). Run alone: java -cp target/classes portal.PortalServer PORT
 * GET /api/csrftoken gives a fresh token when the request carries the client_ms cookie, else 401;
 * POST /api/video_room/ answers 200 and records its form when csrf_token was issued here, else 403;
 * /api/mobile/screenshare_orientation/ORIENTATION answers 200. Every request is logged.
 */
public final class PortalServer {
    private static final SecureRandom random = new SecureRandom();
    private static final Set<String> issued = Collections.synchronizedSet(new HashSet<>());
    private static final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private PortalServer() {}

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Portal stand-in on " + origin());
    }

    /** Starts serving afresh (no tokens issued, nothing recorded) on the port (0: any free one);
     * returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        issued.clear();
        posts.clear();
        requests.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/csrftoken", PortalServer::csrfToken);
        server.createContext("/api/video_room/", PortalServer::videoRoom);
        server.createContext("/api/mobile/screenshare_orientation/", exchange -> answer(exchange, 200, "{}"));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:PORT of the running server. */
    public static synchronized String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every request answered, as "METHOD /path?query STATUS", oldest first. */
    public static List<String> requests() {
        return requests;
    }

    /** The forms of the accepted POSTs to /api/video_room/ (action, join_id, csrf_token, ...). */
    public static List<Map<String, String>> posts() {
        return posts;
    }

    private static void csrfToken(HttpExchange exchange) throws IOException {
        String cookies = String.join(";", exchange.getRequestHeaders().getOrDefault("Cookie", List.of()));
        boolean loggedIn = false;
        for (String cookie : cookies.split(";")) {
            loggedIn |= cookie.trim().startsWith("client_ms=");
        }
        if (!loggedIn) {
            answer(exchange, 401, "{\"error\": \"not logged in\"}");
            return;
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        issued.add(token);
        answer(exchange, 200, "{\"csrf_token\": \"" + token + "\"}");
    }

    private static void videoRoom(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : body.split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(field.substring(0, equals), StandardCharsets.UTF_8),
                    URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String token = form.get("csrf_token");
        if (!exchange.getRequestMethod().equals("POST") || token == null || !issued.contains(token)) {
            answer(exchange, 403, "{\"error\": \"bad csrf token\"}");
            return;
        }
        posts.add(form);
        answer(exchange, 200, "{}");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        System.out.println("portal: " + requests.get(requests.size() - 1));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
