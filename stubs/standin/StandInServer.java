// Stand-in for the app's config and log servers (UmengUrls), which can't be had here. On 127.0.0.1
// it answers CloudConfig's request with the parameters of a JSON file, prints and keeps each event
// posted to /app_logs, and serves the files of a folder (the app center's images) over HTTP.
// Run alone: java -cp target/classes standin.StandInServer PORT CONFIG.json FOLDER
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StandInServer {
    public static final String CONFIG_PATH = "/check_config_update";
    public static final String LOG_PATH = "/app_logs";

    private final HttpServer server;
    private final File config;
    private final File folder;
    /** The events posted to the log path, as they came. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public StandInServer(int port, File config, File folder) throws IOException {
        this.config = config;
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] answer = null;
        if (path.equals(CONFIG_PATH)) {
            answer = Files.readAllBytes(config.toPath());
        } else if (path.equals(LOG_PATH)) {
            String event = new String(body, "UTF-8");
            System.out.println("event: " + event);
            events.add(event);
            answer = "{}".getBytes("UTF-8");
        } else {
            File file = new File(folder, path);
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                answer = Files.readAllBytes(file.toPath());
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1]), new File(args[2]));
        System.out.println("config: " + server.url(CONFIG_PATH) + "  log: " + server.url(LOG_PATH) + "  files: " + server.url("/"));
    }
}
