package tradeunion.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the trade union's backend server, which cannot be had here. It serves the REST API
 * the app calls (form-encoded POST to API_PATH + endpoint, replies {state, reason, head, body})
 * from a Store seeded from stubs/server/seed.json, the upload service the avatars go to (POST /,
 * multipart token, key and file), the uploaded files (/files/...), the firmware packages
 * (/firmware/...) and plain pages (/pages/..., /shop/). It listens on the loopback address only.
 * Run on its own: main [port] [seed.json].
 */
public class StandInServer {
    public static final String API_PATH = "/trade/laravel/public/api/";

    private final HttpServer http;
    private final Store store;

    public StandInServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        store.setBaseUrl(baseUrl());
    }

    /** Starts a server on a free loopback port over a store seeded from the seed file. */
    public static StandInServer start(File seed) throws IOException {
        StandInServer server = new StandInServer(0, Store.load(seed));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StandInServer server = new StandInServer(port, Store.load(seed));
        server.http.start();
        System.out.println("stand-in server listening at " + server.apiUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** What the app's BaseRequest.HOST points at. */
    public String apiUrl() {
        return baseUrl() + API_PATH;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        if (body == null || body.isEmpty()) {
            return params;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                params.put(pair, "");
            }
        }
        return params;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith(API_PATH) && "POST".equals(exchange.getRequestMethod())) {
                Map<String, String> params = parseForm(new String(body, StandardCharsets.UTF_8));
                JsonObject reply;
                synchronized (store) {
                    reply = store.call(path.substring(API_PATH.length()), params);
                }
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("/".equals(path) && "POST".equals(exchange.getRequestMethod())) {
                upload(exchange, body);
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.file(path.substring("/files/".length()));
                }
                if (file == null && path.endsWith(".png")) {
                    send(exchange, 200, "image/png", placeholder(path));
                } else if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/octet-stream", file);
                }
            } else if (path.startsWith("/firmware/")) {
                send(exchange, 200, "application/zip", firmware(path.substring("/firmware/".length())));
            } else {
                String title;
                synchronized (store) {
                    title = store.pageTitle(path);
                }
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("state", "1");
            error.addProperty("reason", "服务器错误: " + e.getMessage());
            send(exchange, 500, "application/json; charset=utf-8", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** The firmware package of the version in the name "bong_v2.2.zip": a zip with its manifest. */
    private static byte[] firmware(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"dat_file\":\"app.dat\"},\"name\":\""
                    + name + "\"}}").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            // app.bin holds only the package name, not a firmware image, and the manifest's
            // app.dat has no entry; a device update package carries both files.
            zip.putNextEntry(new ZipEntry("app.bin"));
            zip.write(name.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The pictures the seed names (banners, list images): a plain square in a colour of its own. */
    private static byte[] placeholder(String name) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The upload service: a multipart form with token, key and file. */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = Multipart.parse(type, body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        JsonObject reply = new JsonObject();
        int status;
        synchronized (store) {
            if (key == null || !parts.containsKey("file") || !store.acceptUpload(token, key, parts.get("file"))) {
                status = 401;
                reply.addProperty("error", "bad token or missing file");
            } else {
                status = 200;
                reply.addProperty("key", key);
                // Java's array hash in hex, not the content digest the real upload service returns
                // as hash.
                reply.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file"))));
            }
        }
        send(exchange, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject readJson(File file) throws IOException {
        JsonElement element = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return element.getAsJsonObject();
    }

    static JsonArray arrayOf(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }
}
