/*
 * Starts the app the way a home-screen tap would, by resolving the launcher activity through the
 * package manager, and records what its first screen shows. A stub server is started only when the
 * service.url system property is absent, and it is stopped at the end only if it was started here.
 * Once the banners and scroll message have loaded, every visible non-empty text is printed in
 * view-tree order. The whole window is then drawn into a PNG file.
 */
package com.valvivio.shri_ap_chit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The app's start under Robolectric, doing the phone's part: launches the launcher activity named
 * in the manifest against the stand-in server (started here unless service.url is given), prints
 * the texts the first screen shows and writes its picture to target/launch.png.
 * Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // A null server means service.url named another server, so the stop at the end is skipped.
        StubServer server = System.getProperty("service.url") == null ? Backend.start() : null;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is taken from the launch intent, so the test follows whichever activity the
        // manifest marks as the launcher.
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        // Waits until the banner pager has at least one page and the scroll message has text, so
        // the printout and the picture show loaded content.
        Backend.waitFor(() -> {
            ViewPager banners = activity.findViewById(R.id.image_slide_view_pager);
            TextView message = activity.findViewById(R.id.login_scroll_msg);
            return banners.getAdapter() != null && banners.getAdapter().getCount() > 0
                    && message.getText().length() > 0;
        });
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // The NATIVE graphics mode on the class makes draw() put real pixels into this bitmap,
        // which is sized to the laid-out decor view.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
        if (server != null) {
            Backend.stop(server);
        }
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped along with all its
     * children. Any TextView subclass, such as a button, prints its text when that text is
     * non-empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
