package com.norvinex.android.distribution.edit.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvinex.android.R;

/**
 * Bottom sheet to choose the photo source: the take-photo (R.id.btn_take_photo) and pick-photo
 * (R.id.btn_pick_photo) buttons report to the caller's listener; cancel only closes it.
 */
public class SelectPhotoDialog extends DialogFragment {

    private View.OnClickListener mOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        // A tap on the backdrop closes the sheet.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout sheet = new LinearLayout(getActivity());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // The listener is read here, so setOnClickListener must come before show().
        addButton(sheet, R.id.btn_take_photo, getString(R.string.dist_photo_take), mOnClickListener);
        addButton(sheet, R.id.btn_pick_photo, getString(R.string.dist_photo_pick), mOnClickListener);
        addButton(sheet, R.id.cancelBtn, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom));
        root.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void addButton(LinearLayout sheet, int id, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        sheet.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
}
