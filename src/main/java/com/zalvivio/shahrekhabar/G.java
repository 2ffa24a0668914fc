/*
 * Holds process-wide settings and constants read by the other classes. F.getSharedValuez
 * overwrites FontSize, DoReshape and ScreenOn from preferences, Stringz names serve as string keys
 * through toString, and the index constants give positions within a menu item's string array.
 */
package com.zalvivio.shahrekhabar;

public class G {
	
	public static volatile String uuid;
	public static final String FontName = "FA.TTF";
	
	public enum Stringz
	{
		LayoutId,
		ClickedMenuItemID,
		ClickedMenuItemPosition,
		IsGoFavorite,
		IsLive,
		Title,
		zalvivioPreference,
		FontSize,
		DeviceInfo,
		Reshape,
		IsFirstTime,
		PrcGeneralSetting,
		MenuID,
		RssUrl,
		ScreenOn,
		DataNews,
		ClockNews
	}
	
	public static volatile Boolean IsFirstTime = true;
	public static volatile Integer FontSize = 16;
	public static volatile Integer RssCategory = 0;
	public static volatile Boolean DoReshape = false;
	public static volatile Boolean ScreenOn = false;
	
	public enum MainMenuType
	{
		mainmenu,
		rss
	}	
	
	public static Integer[] MainMenu = null;
	
	public static int MainMenuItemTypeIndex = 0;
	public static int MainMenuItemTitleIndex = 1;
	public static int MainMenuItemRssLinkIndex = 2;
	public static int MainMenuItemRssLinkIndexM = 3;
	
}
