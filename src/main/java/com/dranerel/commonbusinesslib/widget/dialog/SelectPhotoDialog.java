/*
 * A DialogFragment built without a layout file: onCreateDialog drops the title bar, onCreateView
 * stacks three 50dp text buttons on white, and onStart stretches the window to full width at the
 * bottom with a transparent background. The take and pick buttons pass their click to the listener
 * from setOnClickListener, which tells them apart by view id; the fragment does not dismiss itself
 * for them. Only cancel closes it.
 */
package com.dranerel.commonbusinesslib.widget.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranerel.commonbusinesslib.AppResources;

/**
 * A sheet at the bottom of the screen offering to take a photo (id btn_take_photo) or pick one
 * (id btn_pick_photo); the click listener gets the tapped button, cancel just closes it.
 */
public class SelectPhotoDialog extends DialogFragment {
    /**
     * Read at click time, so it may be set after the view exists; while null, taps on take and
     * pick do nothing.
     */
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before any content is set on the dialog, which DialogFragment does after
        // onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done after super.onStart has shown the dialog so these settings replace the window's
        // default size and position.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createButton(AppResources.id.btn_take_photo, getString(com.dranerel.commonbusinesslib.R.string.dist_photo_take)));
        root.addView(createButton(AppResources.id.btn_pick_photo, getString(com.dranerel.commonbusinesslib.R.string.dist_photo_pick)));
        TextView cancel = createButton(View.NO_ID, getString(AppResources.StringRes.cancel));
        // Replaces the forwarding listener that createButton set, so cancel never reaches
        // onClickListener.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    private TextView createButton(int id, CharSequence text) {
        TextView button = new TextView(getActivity());
        button.setId(id);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.DKGRAY);
        // 50 dp converted to pixels; at density 2.0 that is 100 px, and the cast drops any
        // fraction.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both photo buttons share this path and hand over the tapped view, whose id is
                // the one given to createButton.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        return button;
    }
}
