package com.valvivio.shri_ap_chit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvivio.shri_ap_chit.home.MainActivity;
import com.valvivio.shri_ap_chit.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stand-in server in-process on a free port with its seed data, points the app's
 * setting service.url at it, and lets the main looper run until the app has shown an answer. Also
 * holds the steps the tests share: logging in, typing into a field, reading a text or a toast.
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
        // On the first call port is still 0, so the server takes a free port. Later calls reuse
        // that port, so the URL the app already read still reaches them.
        StubServer server = StubServer.start(port);
        port = URI.create(server.url()).getPort();
        // Has to be set before ConnectToService is first loaded, since that is the only time the
        // app reads it.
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
        // The deadline uses wall-clock time. Each pass idles the main looper, then sleeps 20 ms so
        // the server thread can answer.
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
                // On interrupt the flag is restored and the method returns without checking again,
                // so the caller's next assertion decides.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Types the id and password on this login screen and taps Login. */
    public static void logIn(LoginActivity activity, String id, String password) {
        type(activity, R.id.login_emailid, id);
        type(activity, R.id.login_password, password);
        activity.findViewById(R.id.loginBtn).performClick();
    }

    /** Logs in from a new login screen and opens the main screen the app starts. */
    public static MainActivity logIn(String id, String password) {
        // setup() runs create, start and resume, so the login fields exist before they are typed
        // into.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(activity, id, password);
        // The login screen finishes only after the server's answer, so the next started intent can
        // be read only after this wait.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the login screen started, so MainActivity receives its login
        // response extra.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Sets the text of the field with this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id inside root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast's toast_success or toast_error view (CustomToast's), or null if it has none. */
    public static String toastText() {
        // Null both when no toast was shown and when the latest toast has no custom view.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        if (view == null) {
            return null;
        }
        // The success view is tried first; the error view is read only when the toast has no
        // success view.
        TextView text = view.findViewById(R.id.toast_success);
        return (text != null ? text : (TextView) view.findViewById(R.id.toast_error)).getText().toString();
    }
}
