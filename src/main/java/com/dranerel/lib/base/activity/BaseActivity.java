/*
 * Gives activities null-tolerant helpers that look up a view by id, cast it to whatever type the
 * caller assigns it to, and then set text, an image or a click listener on it. Each setter goes
 * through findView and returns the view, or null when none was found, so a missing id never makes
 * these calls throw.
 */
package com.dranerel.lib.base.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranerel.lib.base.util.Logger;

/**
 * Functions: Activity封装
 */

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final <T extends TextView> T setTextById(@IdRes int id, CharSequence text) {
        T view = findView(id);
        if (view != null) view.setText(text);
        return view;
    }

    /**
     * Returns null when no view has the id or the lookup throws; stack traces print only when
     * Logger.DEBUG is on.
     */
    public final <T extends View> T findView(@IdRes int id) {
        T view = null;
        try {
            view = (T) findViewById(id);
        } catch (Exception e) {
            if (Logger.DEBUG) e.printStackTrace();
        }
        return view;
    }

    public final <T extends ImageView> T setImageResourceById(@IdRes int id, @DrawableRes int res) {
        T view = findView(id);
        if (view != null) view.setImageResource(res);
        return view;
    }

    public final <T extends ImageView> T setImageBitmapById(@IdRes int id, Bitmap bitmap) {
        T view = findView(id);
        if (view != null) view.setImageBitmap(bitmap);
        return view;
    }

    /**
     * A null view is passed back unchanged, which is how setClickListenerById stays quiet for a
     * missing id.
     */
    public final <T extends View> T setClickListener(T view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
        return view;
    }

    public final <T extends View> T setClickListenerById(@IdRes int id, View.OnClickListener listener) {
        T view = findView(id);
        return setClickListener(view, listener);
    }
}
