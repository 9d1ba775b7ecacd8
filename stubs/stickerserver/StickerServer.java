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

    /** Starts the server on the data in dir. */
    public static StickerServer start(Path dir) throws IOException {
        return new StickerServer(dir);
    }

    /** Starts the server on the data in stubs/stickerserver under the working directory. */
    public static StickerServer start() throws IOException {
        return start(Path.of("stubs", "stickerserver"));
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
        StringBuilder data = new StringBuilder();
        for (String[] row : rows("category")) {
            data.append(data.length() == 0 ? "" : ",").append("{\"id\":").append(quote(row[1]))
                    .append(",\"category_name\":").append(quote(row[2]))
                    .append(",\"cat_icon\":").append(quote(BASE + "/images/" + row[3])).append('}');
        }
        send(exchange, 200, "{\"status\":1,\"data\":[" + data + "]}");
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
        StringBuilder data = new StringBuilder();
        for (String[] row : rows("sticker")) {
            if (row[1].equals(categoryId)) {
                data.append(data.length() == 0 ? "" : ",").append("{\"id\":").append(quote(row[2]))
                        .append(",\"title\":").append(quote(row[3]))
                        .append(",\"image_name\":").append(quote(BASE + "/images/" + row[4])).append('}');
            }
        }
        send(exchange, 200, "{\"status\":1,\"data\":[" + data + "]}");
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

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    /** Answers with status and a JSON or plain text body. */
    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json" : "text/plain");
        }
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
