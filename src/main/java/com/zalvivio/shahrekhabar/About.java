/*
 * Shows the app's about screen: fixed text from string resources, with the header's back button
 * closing the screen. onCreate loads preferences into the inherited SharedPreference field, runs
 * the MasterActivity setup, sets the about layout and then calls initializeUI. initializeUI
 * installs a back-button touch listener, runs the inherited header setup and hides header controls
 * that have no use here. It then fills each text view the same way: string resource, then
 * Reshape.doReshape, then Html.fromHtml, sized by G.FontSize.
 */
package com.zalvivio.shahrekhabar;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class About extends MasterActivity {
	
	private TextViewPro ertTitle;
	private TextViewPro ertWebsite;
	private TextViewPro ertTell;
	private TextViewPro ertMailInfo;
	private TextViewPro ertMailSale;
	private TextViewPro ertMailSupport;
	
	private TextViewPro appTitle;
	private TextViewPro appContent;
	private TextViewPro appWebsite;
	private TextViewPro appMailInfo;
	
	private TextViewPro developer;
	private TextViewPro toorder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Assigned before super.onCreate so the inherited field already holds the preferences when
		// the superclass setup runs.
		SharedPreference = F.GetSharedPreferences(this);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // Runs after setContentView, since every findViewById in initializeUI needs the about
        // layout in place.
        initializeUI();
	}
	
	@Override
	protected void initializeUI() {
		
		// Assigned before super.initializeUI() so the inherited field already refers to this
		// listener when that call runs.
		imbHeaderTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(v == imbBack)
				{
					// Finishes on touch-down; returning false leaves the event unconsumed, so the
					// view's own touch handling still runs.
					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						finish();
					}
				}
				return false;		
			}
		};
		
		super.initializeUI();
		
		((ImageView) findViewById(R.id.imgLeftDivider)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.imgRightDivider)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbRefresh)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbAbout)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.imgRightDividerHeader)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbShare)).setVisibility(View.GONE);
		
		Resources res = getResources();
		
		ertTitle = (TextViewPro) findViewById(R.id.txtErtTitle);
		// Html.fromHtml runs after reshaping, so markup in the string resources renders as
		// formatted text.
		ertTitle.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.abouterttitle))));
		ertTitle.setTextSize(G.FontSize);
		ertWebsite = (TextViewPro) findViewById(R.id.txtErtWebsite);
		ertWebsite.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutertwebsite))));
		ertWebsite.setTextSize(G.FontSize);
		ertTell = (TextViewPro) findViewById(R.id.txtErtTell);
		ertTell.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.abouterttell))));
		ertTell.setTextSize(G.FontSize);
		ertMailInfo = (TextViewPro) findViewById(R.id.txtErtMailInfo);
		ertMailInfo.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutertmailinfo))));
		ertMailInfo.setTextSize(G.FontSize);
		ertMailSale = (TextViewPro) findViewById(R.id.txtErtMailSale);
		ertMailSale.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutertmailsale))));
		ertMailSale.setTextSize(G.FontSize);
		ertMailSupport = (TextViewPro) findViewById(R.id.txtErtMailSupport);
		ertMailSupport.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutertmailsupport))));
		ertMailSupport.setTextSize(G.FontSize);
		
		// The app block repeats the same three steps as the block above for title, description,
		// website and mail.
		appTitle = (TextViewPro) findViewById(R.id.txtAppTitle);
		appTitle.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutapptitle))));
		appTitle.setTextSize(G.FontSize);
		appContent = (TextViewPro) findViewById(R.id.txtAppContent);
		appContent.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutappcontent))));
		appContent.setTextSize(G.FontSize);
		appWebsite = (TextViewPro) findViewById(R.id.txtAppWebsite);
		appWebsite.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutappwebsite))));
		appWebsite.setTextSize(G.FontSize);
		appMailInfo = (TextViewPro) findViewById(R.id.txtAppMail);
		appMailInfo.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.aboutappmail))));
		appMailInfo.setTextSize(G.FontSize);

		developer = (TextViewPro) findViewById(R.id.txtDeveloper);
		developer.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.developer))));
		developer.setTextSize(G.FontSize);
		toorder = (TextViewPro) findViewById(R.id.txtToOrder);
		toorder.setText(Html.fromHtml(Reshape.doReshape(res.getString(R.string.toorder))));
		toorder.setTextSize(G.FontSize);
	}
	
}
