// Stand-in for the More Apps server, which can't be had here: it answers the app's POST with a
// JSON array of {img, title, playstore} built from apps.txt (title|store link|icon file per line)
// and serves the icon files beside it. Start: java stubs/moreapps-server/moreapps/MoreAppsServer.java PORT
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class MoreAppsServer {
    /** Starts the server on 127.0.0.1 at port (0 picks a free one), serving the files in dir. */
    public static HttpServer start(int port, Path dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", exchange -> {
            StringBuilder json = new StringBuilder("[");
            for (String line : Files.readAllLines(dir.resolve("apps.txt"), StandardCharsets.UTF_8)) {
                if (line.isEmpty()) continue;
                String[] app = line.split("\\|");
                String img = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/" + app[2];
                json.append(json.length() > 1 ? "," : "").append("{\"img\":").append(quote(img))
                        .append(",\"title\":").append(quote(app[0])).append(",\"playstore\":").append(quote(app[1])).append("}");
            }
            send(exchange, 200, "application/json", json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/icons/", exchange -> {
            Path icon = dir.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(icon)) send(exchange, 200, "image/png", Files.readAllBytes(icon));
            else send(exchange, 404, "text/plain", new byte[0]);
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/moreapps-server"));
        System.out.println("More Apps stand-in: http://127.0.0.1:" + server.getAddress().getPort() + "/apps");
    }
}
