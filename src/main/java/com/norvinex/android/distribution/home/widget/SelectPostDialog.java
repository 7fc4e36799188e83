/*
 * Shows a bottom panel with four post buttons that all report to one listener supplied by the
 * caller, and a cancel button that closes the dialog. The content frame slides in from the bottom
 * when the view is created.
 */
package com.norvinex.android.distribution.home.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.norvinex.android.R;

public class SelectPostDialog extends DialogFragment {

	private View mView;
	private View.OnClickListener mOnClickListener;

	private View pop_layout;
	private View frameView;

	private View postProductBtn;
	private View postArticleBtn;
	private View postMainPageBtn;
	private View postBusinessCardBtn;

	private View btn_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.PostDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mView = View.inflate(getActivity(),
				R.layout.dist_selected_post_dialog, null);
		pop_layout = mView.findViewById(R.id.pop_layout);
		frameView = mView.findViewById(R.id.frameView);
		postProductBtn = mView.findViewById(R.id.postProductBtn);
		postArticleBtn = mView.findViewById(R.id.postArticleBtn);
		postMainPageBtn = mView.findViewById(R.id.postMainPageBtn);
		postBusinessCardBtn = mView.findViewById(R.id.postBusinessCardBtn);
		// mOnClickListener is read only here, at view creation, so setOnClickListener must be
		// called before the dialog is shown; a listener set afterwards never reaches the buttons,
		// and if none is set the buttons get null and have no action.
		postArticleBtn.setOnClickListener(mOnClickListener);
		postProductBtn.setOnClickListener(mOnClickListener);
		postMainPageBtn.setOnClickListener(mOnClickListener);
		postBusinessCardBtn.setOnClickListener(mOnClickListener);

		btn_cancel = (View) mView.findViewById(R.id.cancelBtn);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		frameView.setAnimation(AnimationUtils.loadAnimation(getActivity(),
				R.anim.abc_slide_in_bottom));

		// Swallow clicks on the content so they don't reach the backdrop
		frameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return mView;
	}

	/**
	 * Stores the single listener shared by all four post buttons; it can tell them apart only
	 * through the clicked view, for example by its id.
	 */
	public void setOnClickListener(View.OnClickListener OnClickListener) {
		mOnClickListener = OnClickListener;
	}

}
