/*
 * Stand-in for the remote config server, run from the project root: java stubs/ConfigServer.java PORT
 * GET ...?agent=CODE answers {"data":{...}} with that agent's entry in stubs/agents.json, or 404.
 * A logo_url path there becomes a URL on this server, which serves the image from stubs/.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", ConfigServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path image = Path.of("stubs", path.substring(path.lastIndexOf('/') + 1));
        String query = "&" + exchange.getRequestURI().getQuery();
        String agent = query.contains("&agent=") ? query.split("&agent=")[1].split("&")[0] : "";
        String agents = Files.readString(Path.of("stubs", "agents.json"));
        int key = agents.indexOf("\"" + agent + "\":");
        int status = 200;
        byte[] body;
        if (path.endsWith(".png") && Files.isRegularFile(image)) {
            body = Files.readAllBytes(image);
        } else if (key < 0) {
            status = 404;
            body = "{}".getBytes();
        } else {
            // An entry holds no nested object, so it ends at the first closing brace.
            String entry = agents.substring(agents.indexOf('{', key), agents.indexOf('}', key) + 1)
                    .replace("\"logo_url\": \"/", "\"logo_url\": \"http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            body = ("{\"data\":" + entry + "}").getBytes();
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
