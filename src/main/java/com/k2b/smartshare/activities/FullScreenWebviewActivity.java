package com.k2b.smartshare.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.k2b.smartshare.R;

/**
 * Shows the page at the "url" extra full screen in a WebView. Links open in the same view; back
 * goes back through the pages, then closes the screen.
 */
public class FullScreenWebviewActivity extends AppCompatActivity {

	private WebView wv_page;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showHeader();
		setContentView(R.layout.activity_web_view);

		wv_page = (WebView) findViewById(R.id.wv_web_view);
		wv_page.getSettings().setJavaScriptEnabled(true);
		wv_page.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		if (url != null && !url.trim().isEmpty()) {
			url = url.trim();
			wv_page.loadUrl(url.contains("://") ? url : "http://" + url);
		}
	}

	/** Full screen: no header. */
	protected void showHeader() {
		getSupportActionBar().hide();
	}

	@Override
	public void onBackPressed() {
		if (wv_page.canGoBack()) {
			wv_page.goBack();
		} else {
			finish();
		}
	}
}
