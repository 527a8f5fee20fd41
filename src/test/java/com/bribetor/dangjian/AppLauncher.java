package com.bribetor.dangjian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribetor.dangjian.ui.MainActivity;
import com.bribetor.dangjian.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: brings the backend stand-in up on loopback, points the app at it, lets Robolectric
 * create the Application from the manifest and launch WelcomeActivity, follows the splash into
 * MainActivity, prints what the screen shows and saves a PNG of it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Launches the app as a user does and returns the MainActivity that the splash leads to. */
    public static MainActivity start() {
        // The backend and its system properties must be in place before buildActivity creates the
        // Application.
        TestBackend.get();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Polls for up to 100 × 50 ms for the splash to start its next activity. If none starts,
        // next stays null.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(50);
            next = shadowOf(welcome).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // More than eight visible texts is taken to mean the feed has loaded. The result is
        // ignored, so start returns even on a timeout.
        waitFor(() -> texts(main.getWindow().getDecorView()).size() > 8);
        return main;
    }

    /**
     * The sleep lets background threads finish their work; idle then runs what they posted to the
     * main looper.
     */
    public static void idle(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 200 × 50 ms makes ten seconds, and the condition gets one last check after the final
        // idle.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return true;
            idle(50);
        }
        return condition.getAsBoolean();
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // INVISIBLE and GONE subtrees are skipped whole, including their children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void run() throws Exception {
        Activity main = start();
        View decor = main.getWindow().getDecorView();
        System.out.println("screen texts: " + texts(decor));
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the output directory.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "main_activity.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
