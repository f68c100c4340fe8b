package com.valvivio.shri_ap_chit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server in-process on a free port with its seed data, points the app's
 * setting service.url at it, and lets the main looper run until the app has shown an answer.
 */
public final class Backend {
    /**
     * The app reads service.url once, when ConnectToService is loaded, so each test's fresh server
     * takes the port of the first one started in this sandbox.
     */
    private static int port;

    private Backend() {
    }

    public static StubServer start() {
        StubServer server = StubServer.start(port);
        port = URI.create(server.url()).getPort();
        System.setProperty("service.url", server.url());
        return server;
    }

    /** Stops the server and clears the setting, so that a later start command sees none given. */
    public static void stop(StubServer server) {
        server.stop();
        System.clearProperty("service.url");
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app did not show the server's answer in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
