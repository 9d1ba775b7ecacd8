package stickerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker server, which can't be had here: a small working replacement on
 * localhost at PORT (JDK's HttpServer). It serves the categories, each category's stickers and
 * their images from stickers.tsv and images/ in its folder (stubs/stickerserver):
 * POST /categories, GET /stickers/{category id}, GET /images/{file}.
 */
public class StickerServer {
    public static final int PORT = 18089;
    public static final String BASE = "http://localhost:" + PORT;

    /** The running server; more contexts may be added to it. */
    public final HttpServer http;
    private final Path dir;

    private StickerServer(Path dir) throws IOException {
        this.dir = dir;
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/categories", this::categories);
        http.createContext("/stickers/", this::stickers);
        http.createContext("/images/", this::image);
        http.start();
    }

    /** Starts the server on the data in stubs/stickerserver under the working directory. */
    public static StickerServer start() throws IOException {
        return new StickerServer(Path.of("stubs", "stickerserver"));
    }

    public void stop() {
        http.stop(0);
    }

    /** The rows of stickers.tsv of the given kind, each split at its tabs. */
    private List<String[]> rows(String kind) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("stickers.tsv"), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals(kind)) {
                rows.add(fields);
            }
        }
        return rows;
    }

    private void categories(HttpExchange exchange) throws IOException {
        List<String> data = new ArrayList<>();
        for (String[] row : rows("category")) {
            data.add(object("id", row[1], "category_name", row[2], "cat_icon", BASE + "/images/" + row[3]));
        }
        sendData(exchange, data);
    }

    private void stickers(HttpExchange exchange) throws IOException {
        String categoryId = exchange.getRequestURI().getPath().substring("/stickers/".length());
        boolean known = false;
        for (String[] row : rows("category")) {
            known |= row[1].equals(categoryId);
        }
        if (!known) {
            send(exchange, 200, "{\"status\":0,\"error_msg\":" + quote("No category with id " + categoryId) + "}");
            return;
        }
        List<String> data = new ArrayList<>();
        for (String[] row : rows("sticker")) {
            if (row[1].equals(categoryId)) {
                data.add(object("id", row[2], "title", row[3], "image_name", BASE + "/images/" + row[4]));
            }
        }
        sendData(exchange, data);
    }

    private void image(HttpExchange exchange) throws IOException {
        Path images = dir.resolve("images");
        Path file = images.resolve(exchange.getRequestURI().getPath().substring("/images/".length())).normalize();
        if (!file.startsWith(images) || !Files.isRegularFile(file)) {
            send(exchange, 404, "Not found");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, Files.readAllBytes(file));
    }

    /** A JSON object of string values from key, value pairs. */
    private static String object(String... pairs) {
        List<String> members = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            members.add(quote(pairs[i]) + ":" + quote(pairs[i + 1]));
        }
        return "{" + String.join(",", members) + "}";
    }

    private static void sendData(HttpExchange exchange, List<String> data) throws IOException {
        send(exchange, 200, "{\"status\":1,\"data\":[" + String.join(",", data) + "]}");
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Answers with status and a JSON or plain text body. */
    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with status and body as they are. */
    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
