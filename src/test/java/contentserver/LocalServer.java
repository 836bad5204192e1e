package contentserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Test side of the content server: starts it on a free port (once per JVM), points the app at a
 * closed port for the "server down" cases, and runs the main looper until the answers arrive.
 */
public class LocalServer {
    private static ContentServer server;

    public static String start() throws IOException {
        if (server == null) {
            server = ContentServer.start(0);
        }
        System.setProperty("server_base_url", server.getBaseUrl());
        return server.getBaseUrl();
    }

    public static void down() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("server_base_url", "http://127.0.0.1:" + socket.getLocalPort());
        }
    }

    /** Idles the main looper until condition holds; fails after 30 s (a loaded machine is slow). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
