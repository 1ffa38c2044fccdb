package com.k2b.smartshare.activities;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.TextView;

import com.k2b.smartshare.R;
import com.k2b.smartshare.adapters.SelectThemeAdapter;
import com.k2b.smartshare.utils.TiledBackground;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chat wallpapers (TiledBackground.wallpapers). SelectThemeAdapter saves the tapped
 * one's index as the "wallPaper" preference and closes this screen.
 */
public class SelectThemeActivity extends AppCompatActivity {

	private Context context;
	private GridView gv_themes;
	private List<String> list_themes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_theme);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header1);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.recent_contacts_header_background)));
		((TextView) findViewById(R.id.tv_title_header1)).setText(R.string.select_theme_title);
		context = this;

		// The adapter saves the string of the tapped position, so the list holds each
		// wallpaper's index in TiledBackground.wallpapers, in that order.
		list_themes = new ArrayList<String>();
		for (int i = 0; i < TiledBackground.wallpapers.length; i++) {
			list_themes.add(String.valueOf(i));
		}
		gv_themes = (GridView) findViewById(R.id.gv_select_theme);
		gv_themes.setAdapter(new SelectThemeAdapter(context, list_themes));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
