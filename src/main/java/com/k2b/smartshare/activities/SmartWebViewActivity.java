/*
 * Same page viewer as FullScreenWebviewActivity, but showHeader, which the parent's onCreate calls
 * before setContentView, shows the app's header with an up button instead of hiding it.
 */
package com.k2b.smartshare.activities;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.k2b.smartshare.R;

/**
 * Shows a web page (an event's website, the "url" extra) under the app's header.
 */
public class SmartWebViewActivity extends FullScreenWebviewActivity {

	@Override
	protected void showHeader() {
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header1);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.event_create_header_background)));
		((TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_title_header1)).setText(R.string.web_view_title);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen at once, whereas the back key first steps back through
		// the visited pages.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
