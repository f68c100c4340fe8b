package com.valvivio.shri_ap_chit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server in-process on a free port with its seed data, points the app's
 * setting service.url at it, and lets the main looper run until the app has shown an answer.
 */
public final class Backend {
    private Backend() {
    }

    public static StubServer start() {
        StubServer server = StubServer.start(0);
        System.setProperty("service.url", server.url());
        return server;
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
