/*
 * Stand-in for a Firebase Realtime Database's REST interface, on loopback only: a PUT to
 * <path>.json stores the body at that path, and a GET answers what is stored there, or null.
 * Start: java stubs/firebase/FirebaseStandIn.java PORT
 */
package firebase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStandIn {

    public final Map<String, String> data = new ConcurrentHashMap<>();
    public final HttpServer server;

    public FirebaseStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("\\.json$", "");
        String body;
        // Every method but PUT reads here, and PUT bodies aren't parsed as JSON; Firebase itself
        // also handles POST, PATCH and DELETE, rejects bad JSON and serves a parent path with its
        // children nested.
        if ("PUT".equals(exchange.getRequestMethod())) {
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            data.put(path, body);
        } else {
            body = data.getOrDefault(path, "null");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        FirebaseStandIn standIn = new FirebaseStandIn(Integer.parseInt(args[0]));
        System.out.println("Firebase stand-in on " + standIn.server.getAddress());
    }
}
