/*
 * Confirms that a withdrawal request was submitted, and offers a support phone number plus a back
 * button that closes the screen.
 */
package com.norvinex.android.distribution.user.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.base.activity.ApActivity;

public class DistApplyCashSuccessActivity extends ApActivity {
	private TextView titleTV;
	private RelativeLayout backBtn;
	private TextView applyCashNoticeTelTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dist_applycash_success_activity);
		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(getString(R.string.dist_text_my_applycash_title));
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		applyCashNoticeTelTV = (TextView) findViewById(R.id.applyCashNoticeTelTV);
		// Tapping the notice opens a tel: URI built from the support number in string resources,
		// either calling or dialing as the permission check allows.
		applyCashNoticeTelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once without the dialer's confirmation step. It needs the
				// CALL_PHONE permission; without it the dialer is opened instead.
				boolean canCall = checkCallingOrSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
				Intent intentPhone = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,Uri.parse("tel:"
						+ getString(R.string.dist_text_my_applycash_notice_succwss_problem_tel)));
				startActivity(intentPhone);
			}
		});
		// Back only finishes this screen; when it was opened from the apply form, which finishes
		// itself, Back goes to the screen before that form.
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
