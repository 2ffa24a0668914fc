/*
 * Shows one feed item: the title, link, id and read flag come from the intent bundle, the item is
 * marked as read in the database, and the title and page are shown in a text view and a WebView.
 * The header back button closes the activity, and a share button sends the title and link as plain
 * text. Both buttons act on the press-down touch, not on a click.
 */
package com.zalvivio.shahrekhabar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class RssContent extends MasterActivity {

	private WebView wbvANewsContent;
	private Bundle b;
	private TextViewPro aNewsTitle;
	private ProgressBar prgWebViewLoading;
	private ImageButton imbShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the preferences are already set while the
		// superclass's onCreate runs.
		SharedPreference = F.GetSharedPreferences(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rsscontent);

		initializeUI();
	}

	@Override
	protected void onResume() {
		// Cleared before super.onResume, so the superclass sees this screen as not the main one.
		isMain = false;
		super.onResume();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void initializeUI() {
		final Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		// Assigned before the superclass setup call below. Returning false leaves the touch
		// unconsumed, so other handlers still receive it.
		imbHeaderTouchListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (v == imbBack) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						finish();
					}
				}
				return false;
			}

		};

		super.initializeUI();

		((ImageView) findViewById(R.id.imgLeftDivider)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbRefresh)).setVisibility(View.GONE);

		// The bundle must be present under this key, because the reads below use it directly.
		b = getIntent().getBundleExtra("com.zalvivio.sonnat.RssContent");
		LastRssItemPosition = b.getInt("position");
		final String tempTitle = b.getString("title");
		final String tempLink = b.getString("link");

		DbHandler RssDbHandler = F.GetDbInstance(this);
		// The flag defaults to 1, so a bundle without "isnew" is treated as new and the row is
		// still updated; a missing "id" reads as 0.
		if (b.getInt("isnew", 1) > 0) {
			RssDbHandler.updateIsNew(b.getInt("id"), false);
		}

		aNewsTitle = (TextViewPro) findViewById(R.id.txtANewsTitle);
		aNewsTitle.setText(Reshape.doReshape(tempTitle));
		// The title is drawn two units larger than the shared font size, e.g. 16 when G.FontSize
		// is 14.
		aNewsTitle.setTextSize(G.FontSize + 2);

		wbvANewsContent = (WebView) findViewById(R.id.wbvANewsContent);
		prgWebViewLoading = (ProgressBar) findViewById(R.id.prgWebViewLoading);
		WebSettings webSettings = wbvANewsContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		// setDisplayZoomControls only exists from API 11, so it is guarded; the built-in zoom
		// controls are enabled on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webSettings.setDisplayZoomControls(true);
		webSettings.setBuiltInZoomControls(true);
		wbvANewsContent.setWebViewClient(new myWebClient());
		// Online, the normal cache rules apply; offline, cached copies are preferred so a page
		// loaded before can still be shown.
		if (F.isNetworkAvailable(this))
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		wbvANewsContent.loadUrl(tempLink);

		
		imbShare = (ImageButton) findViewById(R.id.imbShare);
		View.OnTouchListener imbShareTouchListener = new View.OnTouchListener() {

			// The same intent object is reused on every tap, and putExtra overwrites the same
			// keys. For title "A" and link "L", the text is "A:L".
			public boolean onTouch(View v, MotionEvent event) {

				if (v == imbShare) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						sharingIntent.setType("text/plain");
						sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, tempTitle);
						sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, tempTitle + ":" + tempLink);
						// The chooser gets an empty title string.
						startActivity(Intent.createChooser(sharingIntent, ""));
					}
				}

				return false;
			}
		};

		imbShare.setOnTouchListener(imbShareTouchListener);
	}

	/**
	 * Keeps every navigation inside the WebView and hides the progress bar when a page finishes.
	 * Nothing shows the bar again, so later navigations load without it.
	 */
	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return false; // Allow WebView to load url
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			prgWebViewLoading.setVisibility(View.GONE);
		}

	}

}
