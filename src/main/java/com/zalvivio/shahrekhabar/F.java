/*
 * Static helpers shared across the app: a network check, a progress dialog, loading display
 * settings from preferences into G, reading the main menu from resources, and opening the
 * database. The menu is a typed array of string-array resource ids; each item's string array holds
 * type, title and two feed links at the positions given by G's index constants.
 * getMenuItemAttribute is the single reader of those arrays, and the title, type and feed-link
 * getters build on it.
 */
package com.zalvivio.shahrekhabar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class F {
	
	/**
	 * Returns false when there is no active network, when it is not connected, or when any
	 * exception is thrown while asking.
	 */
	public static boolean isNetworkAvailable(Context context) {
			
        boolean isNetworkAvailable = false;
            
        try {
            
        	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		    	if (networkInfo != null && networkInfo.isConnected()) {
		    		isNetworkAvailable = true;
		    	}
            
		} catch (Exception e) { }
        
        return isNetworkAvailable;
    }
	
	/**
	 * Shows the dialog before returning it; the caller must dismiss it.
	 */
	public static ProgressDialog doPleaseWait(Context context,String text,int style,boolean cancelable) {
		
		ProgressDialog loadingDialog = new ProgressDialog(context);
		loadingDialog.setMessage(Reshape.doReshape(text));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.xml_progress));
		loadingDialog.setProgressStyle(style);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setMax(100);
		loadingDialog.show();
		return loadingDialog;
	}
	
	public static void getSharedValuez(Context context,SharedPreferences SharedPreference) {

		String defaultFontSize = context.getResources().getString(R.string.text_size_int);
		// The font size is stored as a string and parsed here; the default comes from the
		// text_size_int resource, and a non-numeric stored value makes Integer.valueOf throw
		// NumberFormatException.
		G.FontSize = Integer.valueOf(SharedPreference.getString(G.Stringz.FontSize.toString(), defaultFontSize));
		G.DoReshape = SharedPreference.getBoolean(G.Stringz.Reshape.toString(), false);
		G.ScreenOn = SharedPreference.getBoolean(G.Stringz.ScreenOn.toString(), false);	
	}
	
	public static int[] getMenuArray(int MenuID,Context context){
		
		TypedArray MainMenu = context.getResources().obtainTypedArray(MenuID);
		
		final int n = MainMenu.length();
		final int[] MenuArray = new int[n];
						
		for(int i=0;i<n;i++){			
			// An entry that is not a resource reference becomes 0, which getMenuItemAttribute
			// treats as having no data.
			MenuArray[i] = MainMenu.getResourceId(i, 0);
		}
									
		// recycle releases the TypedArray, so it must not be read afterwards.
		MainMenu.recycle();
		return MenuArray;
	}
	
	public static String[] getMenuTitleArray(int MenuID,Context context){
		
		int[] MenuArray = getMenuArray(MenuID,context);
		
		final int n = MenuArray.length;
		final String[] Result = new String[n];
				
        for(int i = 0;i<n;i++){
			
			Result[i] = Reshape.doReshape(getMenuItemTitle(MenuArray[i],context));
		}
		
		return Result;
	}
	
	public static int getClickedMenuItemID(int MenuID,int ClickedPosition,Context context){
		
		TypedArray MainMenu = context.getResources().obtainTypedArray(MenuID);
		
		int Result =  MainMenu.getResourceId(ClickedPosition, 0);																
		
		MainMenu.recycle();
		return Result;
	}
	
	public static String getMenuItemTitle(int MenuItemID,Context context)
	{
		return Reshape.doReshape(getMenuItemAttribute(MenuItemID,G.MainMenuItemTitleIndex,context));
	}
	
    public static G.MainMenuType getMenuItemType(int MenuItemID,Context context)
	{
		String MenuType = getMenuItemAttribute(MenuItemID,G.MainMenuItemTypeIndex,context);		
		
		// A missing type entry falls back to mainmenu; any other text must equal an enum name
		// exactly or valueOf throws IllegalArgumentException.
		if(MenuType == "")
			MenuType = G.MainMenuType.mainmenu.toString();
		
		return G.MainMenuType.valueOf(MenuType);
	}
    
    public static String getMenuItemRssLink(int MenuItemID,Context context,int rssCategory)
	{
		// Category 0 reads the link at MainMenuItemRssLinkIndex (2); any other category reads
		// MainMenuItemRssLinkIndexM (3).
		return rssCategory == 0 ? getMenuItemAttribute(MenuItemID,G.MainMenuItemRssLinkIndex,context) : getMenuItemAttribute(MenuItemID,G.MainMenuItemRssLinkIndexM,context);
	}
	
	private static String getMenuItemAttribute(int MenuItemID,int AttributeIndex,Context context)
	{
		String Result = "";
		
		if(MenuItemID >0)
		{
			final String[] MenuData = context.getResources().getStringArray(MenuItemID);
						
			// Returns "" for ids of 0 or below and for arrays that are too short: index 3 needs at
			// least 4 entries.
			if(MenuData.length>=AttributeIndex+1)
			{
				Result = MenuData[AttributeIndex];
			}
		}
		
		return Result;
	}
		
	public static int getMenuItemLayoutID(int clickedMenuPosition,Context context){ // -1 selects the main layout; rss menu items use the rss list layout
		
		int LayoutID;
		
	 	if (clickedMenuPosition == -1)
	 		LayoutID = R.layout.main;
	 	else{
	 		// Any other value whose type is not rss gives 0; the value is used as a string-array
	 		// resource id, not as a list position.
	 		LayoutID = 0;
	 		final G.MainMenuType MenuType = getMenuItemType(clickedMenuPosition,context);
	 		if(MenuType == G.MainMenuType.rss)
	 			LayoutID = R.layout.rsslist;
	 	}
		return LayoutID;
	}
	
	public static SharedPreferences GetSharedPreferences(Context context)
	{
		return context.getSharedPreferences(G.Stringz.zalvivioPreference.toString(), Context.MODE_PRIVATE);
	}	
	
	public static int getMenuID()
	{
		return R.array.MainMenu;
	}
	
	public static DbHandler GetDbInstance(Context context)
	{
		DbHandler Db = new DbHandler(context);
        final SQLiteDatabase SLD = Db.getWritableDatabase();
        Db.CreateRssTable(SLD);
        if (SLD != null) SLD.close();
        
        return Db;
	}
}
