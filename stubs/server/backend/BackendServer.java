// Stand-in for the app's backend (update check and APK, live-update JSON and zip, public-key
// upload, ad-log reports): a small HTTP server on localhost serving the files of one folder.
// Run: java stubs/server/backend/BackendServer.java PORT FOLDER
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GET, and POST to a path naming a file in the folder, answer that file. POST /status/NNN answers
 * status NNN. Every other POST is printed (path and body), kept in {@link #posts}, and answered 200
 * with a small JSON body.
 */
public class BackendServer {
    public final List<String> posts = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final File folder;

    public BackendServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        File file = new File(folder, path);
        boolean inFolder = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        if (inFolder && file.isFile()) {
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
        } else if (!exchange.getRequestMethod().equals("POST")) {
            answer(exchange, 404, "{\"code\":404,\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/status/")) {
            answer(exchange, Integer.parseInt(path.substring(8)), "{\"code\":-1}".getBytes(StandardCharsets.UTF_8));
        } else {
            posts.add(path + " " + body);
            System.out.println("backend POST " + path + " " + body);
            answer(exchange, 200, "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("backend on http://localhost:" + backend.port() + "/ serving " + args[1]);
    }
}
