/*
 * Shows a list of stored news items, either those of one feed link or all favourites, chosen by
 * intent extras. onCreate reads the extras and loads the items through the database handler, then
 * initializeUI builds the adapter over that list. onResume asks the adapter to refresh the row
 * that was last opened.
 */
package com.zalvivio.shahrekhabar;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

public class RssList extends MasterActivity {
	private RssListAdapter rssListAdapter;
	private ListView rssList;
	private TextViewPro rssTitle;
    private ArrayList<RssItem> _PostList = new ArrayList<RssItem>();
    private String rssTitleText = "";
    private boolean isGoFavorite = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.SharedPreference = F.GetSharedPreferences(this);
		
		// The extras are read before super.onCreate runs. Without the IsGoFavorite extra the
		// screen shows the feed named by RssUrl.
		Intent i = getIntent();
		this.isGoFavorite = i.getBooleanExtra(G.Stringz.IsGoFavorite.toString(), false);
		this.clickedMenuItemID = i.getIntExtra(G.Stringz.ClickedMenuItemID.toString(), 0);
		String RssUrl = i.getStringExtra(G.Stringz.RssUrl.toString());
		
		DbHandler RssDbHandler = F.GetDbInstance(this);
        
		super.onCreate(savedInstanceState);
        setContentView(R.layout.rsslist);

        // In favourite mode items come from all feeds, and the refresh button and its divider are
        // hidden.
        if (!this.isGoFavorite)
        {
        	this.rssTitleText = F.getMenuItemTitle(clickedMenuItemID, this);
        	this._PostList = RssDbHandler.getAllNews(RssUrl);
        } else {
        	this.rssTitleText = getResources().getString(R.string.favorite);
        	this._PostList = RssDbHandler.getAllFavorite();
        	((ImageView)findViewById(R.id.imgLeftDivider)).setVisibility(View.GONE);
        	((ImageButton)findViewById(R.id.imbRefresh)).setVisibility(View.GONE);
        }
        
        ((ImageView)findViewById(R.id.imgLeftDividerHeader)).setVisibility(View.GONE);
    	((ImageButton)findViewById(R.id.imbGoFavorite)).setVisibility(View.GONE);
        
        initializeUI();
	}
	@Override
	protected void onResume() {
		// isMain is set before super.onResume so the base class already sees this screen as not
		// the main one during its resume.
		super.isMain = false;
		
		super.onResume();
		// rssListAdapter is set here because initializeUI ran in onCreate.
		rssListAdapter.updateLastRow();
	}
	@Override
	protected void initializeUI(){
		// The listener is assigned before super.initializeUI, so the field already holds it when
		// the base class runs. Touching the back button finishes the screen on ACTION_DOWN, and
		// returning false leaves the event unconsumed.
		imbHeaderTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if(v == imbBack && e.getAction() == MotionEvent.ACTION_DOWN){
					finish();
				}
				
				return false;
			}
		};
				
		super.initializeUI();
		
		((ImageView)findViewById(R.id.imgRightDividerHeader)).setVisibility(View.GONE);
    	((ImageButton)findViewById(R.id.imbShare)).setVisibility(View.GONE);

    	this.rssTitle = (TextViewPro)findViewById(R.id.txtRssTitle);
    	this.rssTitle.setText(Reshape.doReshape(this.rssTitleText));
    	this.rssTitle.setTextSize(G.FontSize);

        this.rssListAdapter = new RssListAdapter(this, this._PostList, this.isGoFavorite);
        this.rssList = (ListView)findViewById(R.id.lstRss);
        this.rssList.setAdapter(this.rssListAdapter);
	}
}
