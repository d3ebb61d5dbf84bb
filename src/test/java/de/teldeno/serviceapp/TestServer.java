package de.teldeno.serviceapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

/**
 * The API server stand-in on the port the app's base URL names, shared by the tests of one run.
 */
public final class TestServer {

    private static ApiServer sServer;

    private TestServer() {
    }

    public static void start() throws IOException {
        if (sServer == null) {
            sServer = ApiServer.start(ApiServer.DEFAULT_PORT);
        }
    }

    public static void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
    }

    /**
     * Idles the main looper, where Retrofit and OkHttp post their answers, until the condition
     * holds; fails after five seconds.
     */
    public static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
