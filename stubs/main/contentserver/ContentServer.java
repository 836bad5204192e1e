/*
 * Stand-in for the app's material server (effect store, stickers, blends), which cannot be had:
 * a small HTTP server on this machine that answers the endpoints the app calls from the files in
 * stubs/content/. In the JSON files "{server}" stands for the server's own base URL, so the
 * images and zips they name are fetched from it too. start() points the app at it through the
 * server_base_url system property (see OnlineStoreUtils.getServerUrl).
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {
    private final HttpServer server;
    private final File root;
    private final String baseUrl;

    private ContentServer(int port, File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Serves stubs/content/ (from the working directory) on port (0: any free port) and sets the
     * system property server_base_url to its base URL.
     */
    public static ContentServer start(int port) throws IOException {
        ContentServer contentServer = new ContentServer(port, new File("stubs/content"));
        contentServer.server.start();
        System.setProperty("server_base_url", contentServer.baseUrl);
        return contentServer;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the server alone: java contentserver.ContentServer [port, default 8080]. */
    public static void main(String[] args) throws IOException {
        ContentServer contentServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server at " + contentServer.baseUrl);
    }

    /**
     * The store JSON, the sticker list (a POST whose form is not read) and the blend images have
     * fixed files; any other path is a file below the root.
     */
    private File fileFor(String path, String query) {
        if (path.endsWith("/BlurPhoto/getGroupFilters")) {
            return new File(root, "effects.json");
        } else if (path.endsWith("/App/getGroupStickers")) {
            return new File(root, "stickers.json");
        } else if (path.endsWith("/getGroupBlends") && query != null && query.startsWith("blend_name=")) {
            return new File(root, "blends/" + query.substring("blend_name=".length()) + ".png");
        }
        return new File(root, path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        File file = fileFor(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery()).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName();
        if (name.endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", baseUrl).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/zip");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
