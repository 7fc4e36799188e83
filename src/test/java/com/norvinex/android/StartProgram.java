/*
 * Runs a new user's launch as a user would see it. The backend is started, the splash is shown and
 * its skip button tapped, and the screen the splash starts is built from that intent. For each
 * screen the visible texts are printed and the window is drawn to a PNG under target. The fixed
 * qualifiers give a 360x640 dp screen at xhdpi, that is 720x1280 pixels, and native graphics mode
 * makes the drawing produce real pixels.
 */
package com.norvinex.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (README): a new user's launch of the launcher activity
 * with the stand-in backend up, the guide skipped as a user would, then the screen it lands on:
 * its texts are printed and target/screen.png shows it. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Backend.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show("splash", splash, "target/splash.png");
        splash.findViewById(R.id.tv_skip).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded by the name in the splash's intent; asSubclass throws if it is not
        // an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        show("lands on", screen, "target/screen.png");
    }

    private static void show(String what, Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + what + ": " + activity.getClass().getName() + texts);
        // createBitmap needs a decor view that has been laid out with a nonzero width and height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Anything not VISIBLE, whether INVISIBLE or GONE, is skipped together with all its
        // children. Empty texts are skipped too, and the rest are appended depth first, each on
        // its own indented line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
