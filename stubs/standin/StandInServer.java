package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the backends the app talks to: one HTTP server on 127.0.0.1:18090, routed by path, each backend
 * its own handler answering from its data file beside this class (stubs/standin/) and from what it was sent.
 * The launcher and the tests call start(); it may be called again, from any class loader of the same JVM.
 */
public class StandInServer {
    public static final int PORT = 18090;
    public static final String DATA_DIR = "stubs/standin/";

    private static HttpServer sServer;

    public static synchronized void start() {
        if (sServer != null) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/api/", new AdServer());
            server.createContext("/message/", new PricingBackend());
            server.createContext("/acs", new AccountServer());
            server.createContext("/mobile/apprelease", new AppReleaseServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            sServer = server;
        } catch (BindException e) {
            // already serving in this JVM (started from another class loader)
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Takes the backends down (a test's outage); start() brings them back
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("stand-in server on 127.0.0.1:" + PORT);
    }
}
