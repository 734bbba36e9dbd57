// Stand-in for the game's holiday-calendar server (a game's server, not rebuilt): answers
// POST /api/game/v1/config/holiday with {code, msg, data} on this machine, data read from
// holidays.json beside this file. A request without "app" gets a non-zero code.
package holiday;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class HolidayServer {
    public static final String DATA = "stubs/holiday/holidays.json";

    /**
     * Starts on 127.0.0.1; port 0 picks a free one (server.getAddress().getPort()).
     */
    public static HttpServer start(int port, Path data) throws IOException {
        JsonObject days = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/game/v1/config/holiday", exchange -> {
            JsonObject reply = new JsonObject();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (!"POST".equals(exchange.getRequestMethod()) || !request.has("app")) {
                reply.addProperty("code", 1);
                reply.addProperty("msg", "no app");
            } else {
                reply.addProperty("code", 0);
                reply.addProperty("msg", "ok");
                reply.add("data", days);
            }
            byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = start(port, Path.of(args.length > 1 ? args[1] : DATA));
        System.out.println("holiday server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
