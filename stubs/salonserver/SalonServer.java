// Stand-in for the salon server (not to be had here): a small HTTP server on 127.0.0.1 that serves
// the salon data of stubs/salon.json, records the push tokens posted to it, and serves the salon's
// hours and its available appointments from the same file.
package salonserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SalonServer {
    /** Each posted push token with the form body that came with it. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Serves GET /salon, GET /hours, GET /appts/{module id} and POST /push/{token}/2/. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String[] path = exchange.getRequestURI().getPath().split("/");
            String data = new String(Files.readAllBytes(Paths.get("stubs/salon.json")), StandardCharsets.UTF_8);
            String body = null;
            try {
                if (path[1].equals("salon")) {
                    body = data;
                } else if (path[1].equals("hours")) {
                    body = new JSONObject(data).getString("salon_hours");
                } else if (path[1].equals("appts")) {
                    JSONArray appointments = new JSONObject(data).getJSONObject("available_appointments").optJSONArray(path[2]);
                    body = (appointments == null ? new JSONArray() : appointments).toString();
                } else if (path[1].equals("push")) {
                    tokens.put(path[2], new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    body = "{\"status\":\"saved\"}";
                }
            } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                body = null;
            }
            byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }
}
