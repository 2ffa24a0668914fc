/*
 * Base activity that wires the shared header and footer buttons and keeps the display settings in
 * step. A subclass must set SharedPreference before onCreate and imbHeaderTouchListener before
 * initializeUI, since these are read there. The footer buttons open favorites in RssList, Setting
 * or About, or start a download through RssDownload with the current isMain, clickedMenuItemID and
 * G.RssCategory. onResume compares G.FontSize and G.DoReshape with the values from the last build
 * and re-runs initializeUI when they differ, so subclass overrides re-apply text size and
 * reshaping.
 */
package com.zalvivio.shahrekhabar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

public class MasterActivity extends Activity {

	protected SharedPreferences SharedPreference;
	
	protected View.OnTouchListener imbHeaderTouchListener;
	
	protected int clickedMenuItemID = 0;
	protected Boolean isMain = false;
	protected int MenuID = 0;
	protected int LastRssItemPosition = -1;
	
	/**
	 * Values of G.FontSize and G.DoReshape from the last UI build, compared in onResume.
	 */
	private Integer localFontSize;
	private Boolean localDoReshape;
	
	protected ImageButton imbBack;
	private ImageButton imbGoFavorite;
	private ImageButton imbSetting;
	private ImageButton imbRefresh;
	private ImageButton imbAbout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, using the SharedPreference the subclass has already set.
		F.getSharedValuez(this, SharedPreference);
		super.onCreate(savedInstanceState);
		
		localFontSize = G.FontSize;
		localDoReshape = G.DoReshape;
	}
	
	protected void initializeUI() {
		 
		imbBack = (ImageButton) findViewById(R.id.imbBack);
		imbGoFavorite = (ImageButton) findViewById(R.id.imbGoFavorite);
		imbSetting = (ImageButton) findViewById(R.id.imbSetting);
		imbRefresh = (ImageButton) findViewById(R.id.imbRefresh);
		imbAbout = (ImageButton) findViewById(R.id.imbAbout);
		
		// One listener serves all four footer buttons and tells them apart by view identity. It
		// acts on ACTION_DOWN and returns false, so the touch still reaches the button.
		View.OnTouchListener imbFooterTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (v == imbGoFavorite) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Intent i = new Intent(MasterActivity.this, RssList.class);
						i.putExtra(G.Stringz.IsGoFavorite.toString(), true);
						startActivity(i);
					}
				}
				else if (v == imbSetting) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						startActivity(new Intent(MasterActivity.this, Setting.class));
				}
				else if (v == imbRefresh) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						RssDownload paper = new RssDownload();
						paper.getRss(MasterActivity.this, MasterActivity.this.isMain, clickedMenuItemID, G.RssCategory);
					}
				}
				else if (v == imbAbout) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						startActivity(new Intent(MasterActivity.this, About.class));
				}
					return false;
			}
		};
		
		// imbBack gets whatever header listener the subclass assigned before calling this method.
		imbBack.setOnTouchListener(imbHeaderTouchListener);
		imbGoFavorite.setOnTouchListener(imbFooterTouchListener);
		imbSetting.setOnTouchListener(imbFooterTouchListener);
		imbRefresh.setOnTouchListener(imbFooterTouchListener);
		imbAbout.setOnTouchListener(imbFooterTouchListener);		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The keep-screen-on flag is added here but not cleared in this class.
		if (G.ScreenOn == true)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// When either global differs from the snapshot, the snapshot is updated first and the
		// subclass's initializeUI rebuilds its views and listeners.
		if (G.FontSize != localFontSize || G.DoReshape != localDoReshape) {
			localFontSize = G.FontSize;
			localDoReshape = G.DoReshape;
			initializeUI();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu key opens Setting instead, and returning false keeps any menu from
		// showing.
		startActivity(new Intent(this, Setting.class));
		return false;
	}
}
