package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Stand-in for the app's backend, on 127.0.0.1, for the Robolectric tests and for running the app
 * by hand. It reads requests the way the app's interceptors send them (POST, headers sign,
 * app_version, access_token; JSON bodies replaced by {"data": AesCipher text}), answers in plain
 * JSON in the app's envelope (BackendReply), and computes every answer from the request and its
 * in-memory state (BackendState).
 *
 * Settings (JVM system properties):
 * - native.baseUrl: where the app's native-library stand-in points the app; shared() sets it to url().
 * - app.aesKey: the request-cipher key text, read by both sides (BackendCipher); unset = empty text.
 * - native.getHeaderValue: the value the app hashes into its sign header; the server checks
 *   the sign header with the same value (unset = empty text).
 */
public final class BackendServer {

    /** Every part's route file; a new part adds its register method here. */
    private static final List<Consumer<Routes>> PARTS = List.of(
            StartRoutes::register,
            SignInRoutes::register,
            WalletRoutes::register,
            HomeRoutes::register,
            AccountRoutes::register,
            BillsRoutes::register,
            MarketRoutes::register,
            LoyaltyRoutes::register,
            CardRoutes::register,
            OutletRoutes::register,
            SearchRoutes::register);

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static BackendServer shared;

    private final HttpServer http;
    private final ExecutorService executor;
    private final BackendState state = new BackendState();
    private final Routes routes = new Routes();

    private BackendServer(HttpServer http) {
        this.http = http;
        PARTS.forEach(part -> part.accept(routes));
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 at the port (0 = any free port).
     */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http);
        http.start();
        return server;
    }

    /**
     * One server for the whole test JVM, started on first use, with native.baseUrl pointing at
     * it. The app's Retrofit services keep the base URL of their first use, so tests share this
     * server and call state().reset() where they need a fresh one.
     */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("native.baseUrl", shared.url());
        }
        return shared;
    }

    /**
     * The base URL, with a trailing slash, e.g. "http://127.0.0.1:41234/".
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public BackendState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Starts the server on the port given as the first argument (default 8080) and blocks.
     * The app must run with native.baseUrl set to the printed URL and the same app.aesKey.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("backend listening on " + server.url());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        BackendReply reply;
        try {
            reply = answer(exchange, path);
        } catch (BackendReply.Failure failure) {
            reply = failure.reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = BackendReply.error(500, "0500", String.valueOf(e));
        }
        if (reply.status != 200) {
            System.err.println("backend: " + path + " -> " + reply.status + " " + GSON.toJson(reply.toJson(path)));
        }
        byte[] bytes = GSON.toJson(reply.toJson(path)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private BackendReply answer(HttpExchange exchange, String path) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            throw new BackendReply.Failure(405, "0405", "Only POST is served");
        }
        checkSign(exchange);
        Routes.Route route = routes.find(path);
        if (route == null) {
            throw new BackendReply.Failure(404, "0404", "No route for " + path);
        }
        String accessToken = exchange.getRequestHeaders().getFirst("access_token");
        BackendRequest request = new BackendRequest(path, readBody(exchange), accessToken, state);
        synchronized (state) {
            return route.answer(request);
        }
    }

    /**
     * Undoes the interceptor: a JSON body must be {"data": <cipher text>}, whose plain text is
     * the app's JSON body (empty for a body-less POST, read as {}). Multipart uploads are not
     * encrypted by the app and are read by multipart(); other content types give {} here.
     */
    private static JsonElement readBody(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            return multipart(contentType, bytes);
        }
        if (contentType != null && !contentType.contains("application/json")) {
            return new JsonObject();
        }
        try {
            JsonElement wrapper = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
            if (!wrapper.isJsonObject() || !wrapper.getAsJsonObject().has("data")) {
                throw new BackendReply.Failure(400, "0001", "Request body is not encrypted as {\"data\": …}");
            }
            String plain = BackendCipher.decrypt(wrapper.getAsJsonObject().get("data").getAsString());
            return plain.isBlank() ? new JsonObject() : JsonParser.parseString(plain);
        } catch (JsonParseException | IllegalArgumentException | IllegalStateException e) {
            throw new BackendReply.Failure(400, "0001", "Request body cannot be read: " + e.getMessage());
        }
    }

    /**
     * A multipart upload as an object: each text part by its name, each file part by its name as
     * {"filename", "size"} (the bytes themselves are not kept).
     */
    private static JsonObject multipart(String contentType, byte[] bytes) {
        JsonObject parts = new JsonObject();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so file sizes stay exact.
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher filename = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (filename.find()) {
                JsonObject file = new JsonObject();
                file.addProperty("filename", filename.group(1));
                file.addProperty("size", content.length());
                parts.add(name.group(1), file);
            } else {
                parts.addProperty(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return parts;
    }

    /**
     * The app's sign header is Base64 of "<client id>;<full request URL>;Basic <HEX(SHA-1(Base64(
     * native.getHeaderValue)))>". A missing or mismatching one is refused with 403.
     */
    private static void checkSign(HttpExchange exchange) {
        String sign = exchange.getRequestHeaders().getFirst("sign");
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        String expectedEnd = ";" + url + ";Basic " + headerHash();
        String decoded;
        try {
            decoded = sign == null ? "" : new String(Base64.getDecoder().decode(sign.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            decoded = "";
        }
        int separator = decoded.indexOf(';');
        if (separator <= 0 || !decoded.substring(separator).equals(expectedEnd)) {
            throw new BackendReply.Failure(403, "0403", "Bad sign header for " + url);
        }
    }

    private static String headerHash() {
        String value = System.getProperty("native.getHeaderValue", "");
        String encoded = Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(encoded.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
