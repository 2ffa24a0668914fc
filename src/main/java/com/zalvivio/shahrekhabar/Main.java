/*
 * Home screen: a grid of menu titles plus a live-news panel, on top of the shared header and
 * footer from MasterActivity. F supplies the grid titles for the current MenuID, and a grid tap
 * opens Which with the tapped item's id and position. The live panel opens LiveList only when F
 * reports a network; otherwise it shows a dialog that can open the Wi-Fi or wireless settings.
 * isMain is set true on resume, and it selects the offline message and is passed on by the base
 * refresh button.
 */
package com.zalvivio.shahrekhabar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Main extends MasterActivity {

	private GridView mainMenuList;
	private MenuGridListAdapter mainMenuListAdapter;
	
	private LinearLayout lnlLive;
	private TextViewPro txtLive;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// SharedPreference must be set before super.onCreate, which loads shared values with it.
		SharedPreference = F.GetSharedPreferences(this); 
		MenuID = F.getMenuID();
		// The layout is set before initializeUI so that its findViewById calls resolve.
		setContentView(R.layout.main);
		super.onCreate(savedInstanceState);
		initializeUI();
	}
	
	@Override
	protected void onResume() {
		// Set before super.onResume, which may re-run initializeUI.
		isMain = true;
		super.onResume();
		// MenuID is re-read each time the screen returns. The grid adapter is rebuilt only when
		// initializeUI runs.
		MenuID=F.getMenuID();
	}
	
	@Override
	protected void initializeUI() {
		
		// Must exist before super.initializeUI attaches it to the back button.
		imbHeaderTouchListener = new View.OnTouchListener() {
			@Override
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
		((ImageView) findViewById(R.id.imgRightDivider)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.imbAbout)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.imgLeftDivider)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbRefresh)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.imgRightDividerHeader)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbShare)).setVisibility(View.GONE);
			// Titles depend on MenuID, so a different MenuID needs this adapter rebuilt.
			mainMenuListAdapter = new MenuGridListAdapter(this, F.getMenuTitleArray(MenuID, this));
		mainMenuList = (GridView) findViewById(R.id.grdMainMenu);
		mainMenuList.setAdapter(mainMenuListAdapter);
		mainMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Stored in the inherited field, which the live panel and the base refresh button
				// also pass on.
				clickedMenuItemID = F.getClickedMenuItemID(MenuID, position, Main.this); 
				Intent i = new Intent(Main.this, Which.class);
					i.putExtra(G.Stringz.ClickedMenuItemID.toString(), clickedMenuItemID);
					i.putExtra(G.Stringz.ClickedMenuItemPosition.toString(), position);
				startActivity(i);
			}
		});
		
		txtLive = (TextViewPro) findViewById(R.id.txtLive);
		txtLive.setText(Reshape.doReshape(getResources().getString(R.string.live)));
		txtLive.setTextSize(G.FontSize+3);
		
		lnlLive = (LinearLayout) findViewById(R.id.lnlLive);
		lnlLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network the live screen is not opened; the alert below offers settings
				// instead.
				if (F.isNetworkAvailable(Main.this) == true) {
					Intent i = new Intent(Main.this, LiveList.class);
					// Carries the id of the last tapped grid item, or 0 if none has been tapped
					// since this activity was created.
					i.putExtra(G.Stringz.ClickedMenuItemID.toString(), clickedMenuItemID);
					startActivity(i);
				}
				else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(Main.this);
					alertDialog.setTitle(Reshape.doReshape(getResources().getString(R.string.error)));
					// isMain picks the main-screen wording of the offline message over the general
					// one.
					alertDialog.setMessage(Reshape.doReshape(getResources().getString((isMain)?R.string.interneterrorinmain:R.string.interneterror)));
					alertDialog.setPositiveButton(Reshape.doReshape(getResources().getString(R.string.enablewifi)), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// A failure to start the settings screen is swallowed so the tap
								// does nothing rather than crash.
								startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							}
							catch (Exception e) {}
						}
					});
					alertDialog.setNegativeButton(Reshape.doReshape(getResources().getString(R.string.enabledata)), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// Same guard as the Wi-Fi button, for the wireless settings
								// screen.
								startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
							}
							catch (Exception e) {}
						}
					});
					alertDialog.setNeutralButton(Reshape.doReshape(getResources().getString(R.string.cancel)), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The neutral button only closes the dialog.
							dialog.cancel();
						}
					});
					alertDialog.show();
				}
			}
		});
	}
}
