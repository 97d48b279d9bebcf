// Stand-in for Paper's download API (started with a port) and for the Paper server (started by mcrun:run with --nogui).
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import com.sun.net.httpserver.HttpServer;

public class PaperStub {

    public static void main(final String[] args) throws Exception {
        if (args[0].startsWith("--")) {
            // Prints its arguments and plugins folder and exits, whereas a real Paper server
            // starts and keeps running.
            System.out.println("Server got " + Arrays.toString(args) + ", plugins: " + Arrays.toString(new File("plugins").list()));
            return;
        }
        var server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            var parts = exchange.getRequestURI().getPath().split("/");
            var body = new byte[0];
            if (parts.length == 2) {
                body = Files.readAllBytes(Path.of(System.getProperty("java.class.path")));
            } else if (parts.length == 8 && parts[5].matches("\\d+(\\.\\d+)+")) {
                body = ("{\"downloads\":{\"server:default\":{\"url\":\"http://localhost:" + args[0] + "/" + parts[5] + ".jar\"}}}").getBytes();
            }
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
