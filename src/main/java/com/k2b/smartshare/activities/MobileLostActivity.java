/*
 * Screen telling whoever holds the phone whether it has been reported lost. onCreate sets up the
 * ruby header and the OK button, which only closes the screen. onResume reads the stored
 * "mobilelost" flag and picks the matching title and message, so the text follows the flag each
 * time the screen comes back to the front.
 */
package com.k2b.smartshare.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.utils.PreferenceManager;

/**
 * Opened by the "Mobile Lost" push (GCMIntentService stores "mobilelost" = "true" first): tells
 * whoever holds the phone that it was reported lost. A later "Mobile Found" push stores "false",
 * and then this screen says so instead.
 */
public class MobileLostActivity extends AppCompatActivity {

	private Context context;
	private TextView tv_title;
	private TextView tv_message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_lost);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.header1);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.ruby)));
		((TextView) findViewById(R.id.tv_title_header1)).setText(R.string.mobile_lost_header);
		// Kept for the preference read in showStatus, which onResume calls only after onCreate has
		// set it.
		context = this;

		tv_title = (TextView) findViewById(R.id.tv_mobile_lost_title);
		tv_message = (TextView) findViewById(R.id.tv_mobile_lost_message);
		Button btn_ok = (Button) findViewById(R.id.btn_mobile_lost_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read here rather than in onCreate, so a flag changed while the screen was in
		// the background is shown when it returns.
		showStatus();
	}

	private void showStatus() {
		String mobileLost = PreferenceManager.getMobileLost(context, "mobilelost");
		// The flag is matched case-insensitively; null or any value other than "true" counts as
		// found, so the found texts are also the default.
		if (mobileLost != null && mobileLost.equalsIgnoreCase("true")) {
			tv_title.setText(R.string.mobile_lost_title);
			tv_message.setText(R.string.mobile_lost_message);
		} else {
			tv_title.setText(R.string.mobile_lost_found_title);
			tv_message.setText(R.string.mobile_lost_found_message);
		}
	}
}
