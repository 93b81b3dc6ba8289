/*
 * A JUnit rule that runs an HTTP server on the loopback address for each test and stops it
 * afterwards. Any path except /logo.png answers with the current status and body, which tests may
 * change between requests. /logo.png always answers 200 with stubs/logo.png, read relative to the
 * working directory. config builds the JSON shape the tests serve, and waitFor lets asynchronous
 * results posted to the main looper arrive.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * The config server on loopback that win.config.url points at; it serves stubs/logo.png too.
 */
public final class LoopbackServer extends ExternalResource {
    /**
     * Volatile because the test thread writes these fields and the server's handler thread reads
     * them.
     */
    public volatile int status = 200;
    public volatile String body = "{}";
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean logo = exchange.getRequestURI().getPath().equals("/logo.png");
            byte[] bytes = logo ? Files.readAllBytes(Paths.get("stubs/logo.png")) : body.getBytes();
            // In this API a length of 0 means chunked encoding, so an empty body still arrives as
            // empty once the exchange closes.
            exchange.sendResponseHeaders(logo ? 200 : status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Set only after the server has started, because the port is known only once it is bound.
        System.setProperty("win.config.url", url("/config"));
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static String config(String activeUrl, String appName, String logoUrl, boolean maintenance, String message) {
        // Values are inserted without JSON escaping, so they must not contain quotes or
        // backslashes. maintenance becomes a bare true or false.
        return String.format("{\"data\":{\"active_url\":\"%s\",\"app_name\":\"%s\",\"logo_url\":\"%s\",\"maintenance\":%b,"
                + "\"maintenance_message\":\"%s\"}}", activeUrl, appName, logoUrl, maintenance, message);
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a result that already holds returns at
        // once without idling. Otherwise the loop runs at most 100 rounds of 50 ms, about five
        // seconds in all.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
