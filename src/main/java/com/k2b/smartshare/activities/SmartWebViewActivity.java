package com.k2b.smartshare.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.k2b.smartshare.R;

/**
 * Shows a web page (an event's website, the "url" extra) in a WebView under the app's header.
 * Links open in the same view; back goes back through the pages, then closes the screen.
 */
public class SmartWebViewActivity extends AppCompatActivity {

	private WebView wv_page;
	private ProgressBar pb_loading;
	private TextView tv_message;
	private String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setCustomView(R.layout.header1);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.event_create_header_background)));
		((TextView) findViewById(R.id.tv_title_header1)).setText(R.string.web_view_title);

		wv_page = (WebView) findViewById(R.id.wv_web_view);
		pb_loading = (ProgressBar) findViewById(R.id.pb_web_view);
		tv_message = (TextView) findViewById(R.id.tv_web_view_message);

		WebSettings settings = wv_page.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		wv_page.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links stay in this view; other schemes (mailto:, tel:, ...) go to their app.
				if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb_loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pb_loading.setVisibility(View.GONE);
			}
		});
		wv_page.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_loading.setProgress(newProgress);
				if (newProgress >= 100) {
					pb_loading.setVisibility(View.GONE);
				}
			}
		});

		url = getIntent().getStringExtra("url");
		if (url == null || url.trim().isEmpty()) {
			pb_loading.setVisibility(View.GONE);
			wv_page.setVisibility(View.GONE);
			tv_message.setVisibility(View.VISIBLE);
		} else {
			url = url.trim();
			if (!url.contains("://")) {
				url = "http://" + url;
			}
			wv_page.loadUrl(url);
		}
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
		if (wv_page != null && wv_page.canGoBack()) {
			wv_page.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (wv_page != null) {
			wv_page.stopLoading();
			wv_page.destroy();
		}
		super.onDestroy();
	}
}
