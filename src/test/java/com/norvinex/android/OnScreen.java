package com.norvinex.android;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Where a laid-out view stands in its window, as a user would see it. */
public final class OnScreen {
    private OnScreen() {
    }

    /** Lets the pending layout pass run. */
    public static void layOut() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view's box in its window. */
    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The view is shown, has a size and lies inside its window. */
    public static void assertOnScreen(String what, View view) {
        View root = view.getRootView();
        Rect box = box(view);
        assertTrue(what + " is not shown", view.isShown());
        assertTrue(what + " has no size: " + box, view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what + " lies outside the window " + root.getWidth() + "x" + root.getHeight() + ": " + box,
                box.left >= 0 && box.top >= 0 && box.right <= root.getWidth() && box.bottom <= root.getHeight());
    }

    /** The view is on screen and takes less than the whole window. */
    public static void assertOnScreenAndSmall(String what, View view) {
        assertOnScreen(what, view);
        View root = view.getRootView();
        assertTrue(what + " takes the whole window: " + box(view),
                view.getHeight() * 2 < root.getHeight());
    }

    /** The texts the view and its children show. */
    public static String text(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView) text.append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
