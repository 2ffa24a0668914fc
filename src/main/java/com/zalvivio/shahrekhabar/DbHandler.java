/*
 * Stores fetched news items in one SQLite table, keyed per feed by the feed link, and serves them
 * back as RssItem lists. The table is not made in onCreate; CreateRssTable makes it, and
 * F.GetDbInstance calls that right after opening the database. InsertNews uses isNewsExists to
 * choose between inserting a row and refreshing an existing one, DeleteOldNews trims each feed,
 * and the list queries return rows newest first. Most methods open the database themselves and
 * close it before returning.
 */
package com.zalvivio.shahrekhabar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DbHandler extends SQLiteOpenHelper{

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "dbRssShahreKhabar";
	private final String TABLE_RSS = "tblRssShahreKhabar";

	private static final String KEY_ID            = "id";
	private static final String KEY_RSS_LINK = "rsslink";
	private static final String KEY_TITLE        = "title";
	private static final String KEY_SOURCE      = "source";
	private static final String KEY_SOURCEINDEX  = "sourceindex";
	private static final String KEY_CLOCK       = "clock";
	private static final String KEY_LINK        = "link";
	private static final String KEY_IS_FAV      = "isfav";
	private static final String KEY_IS_NEW      = "isnew";	

	public DbHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) { }

	/**
	 * Drops the table; with onCreate empty, the table exists again only once CreateRssTable runs,
	 * as F.GetDbInstance does.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RSS);
		onCreate(db);
	}

	public void CreateRssTable(SQLiteDatabase db) {

		// The column order here fixes the numeric indexes read from SELECT *: 0 id, 1 feed link, 2
		// title, 3 source, 4 source index, 5 clock, 6 link, 7 favourite flag, 8 new flag.
		String CREATE_RSS_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_RSS+"("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+KEY_RSS_LINK+" TEXT,"+KEY_TITLE+" TEXT,"+KEY_SOURCE+" TEXT,"+KEY_SOURCEINDEX+" INTEGER,"+KEY_CLOCK+" TEXT,"+KEY_LINK+" TEXT,"+KEY_IS_FAV+" NUMERIC,"+KEY_IS_NEW+" NUMERIC)";
		db.execSQL(CREATE_RSS_TABLE);
	}
	
	 /**
	  * Returns the id of the existing row when the same link is already stored for the same feed,
	  * otherwise the id from insert, which is -1 if the insert fails. For an existing row only the
	  * fields written by updateNews change, so its stored flags stay; setIsNew(0) marks only the
	  * passed item as not new.
	  */
	 public long InsertNews(RssItem News) {

	        SQLiteDatabase db = this.getWritableDatabase();
	        // 0 means no match: AUTOINCREMENT ids start at 1, so no stored row has id 0.
	        long NewsID = isNewsExists(News.getLink(), News.getRssLink());
        	
	        if (NewsID == 0) {
	        	
		        ContentValues values = new ContentValues();
		        values.put(KEY_RSS_LINK, News.getRssLink());
		        values.put(KEY_TITLE, News.getTitle());
		        values.put(KEY_SOURCE, News.getSource());
		        values.put(KEY_SOURCEINDEX, News.getSourceImage());
		        values.put(KEY_CLOCK, News.getClock());
		        values.put(KEY_LINK, News.getLink());
		        values.put(KEY_IS_FAV, News.getIsFav());
		        values.put(KEY_IS_NEW, News.getIsNew());
	        
		        NewsID = db.insert(TABLE_RSS, null, values);
	        } else {
	        	
	        	News.setIsNew(0);
	        	updateNews(NewsID, News);
	        }
	        
	        if (db != null) db.close();
	        return NewsID;
	    }

	    private ArrayList<RssItem> SelectAllQuery(String query, String[] args) {

	    	ArrayList<RssItem> newsList = new ArrayList<RssItem>();

	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(query, args);

	        // moveToFirst is false on an empty result, so a query with no rows returns an empty
	        // list.
	        if (cursor.moveToFirst()) {
	            do {
	            	RssItem news = new RssItem();
	                // Column 1, the feed link, is skipped, so items from this method carry no feed
	                // link; getRss is the one that fills it.
	                news.setId(cursor.getInt(0));
	                news.setTitle(cursor.getString(2));
	                news.setSource(cursor.getString(3));
	                news.setSourceImage(cursor.getInt(4));
	                news.setClock(cursor.getString(5));
	                news.setLink(cursor.getString(6));
	                news.setIsFav(cursor.getInt(7));
	                news.setIsNew(cursor.getInt(8));
	                
	                newsList.add(news);
	            } while (cursor.moveToNext());
	        }
	        
	        if (cursor != null && !cursor.isClosed()) cursor.close();
	        if (db != null) db.close();
	        return newsList;
	    }
	    
	    /**
	     * Trims a feed once it holds 200 or more non-favourite rows by deleting the 10 with the
	     * lowest ids, which are the oldest inserted. Example: 205 such rows leave 195; 199 rows
	     * delete nothing. Favourites are neither counted nor deleted here.
	     */
	    public void DeleteOldNews(String RssUrl) {

	    	String query =  "SELECT "+KEY_ID+" FROM "+TABLE_RSS+" WHERE "+KEY_RSS_LINK+" = ? AND "+KEY_IS_FAV+" = 0 ORDER BY "+KEY_ID;

	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(RssUrl) });
	        
	        if (cursor.getCount() >= 200) {
	          if (cursor.moveToFirst()) {
	            for(int i=0;i<10;i++) {

	            	deleteNews(cursor.getInt(0));               
            		cursor.moveToNext();	                
	            }
	         }
	        }
	        
	        if (cursor != null && !cursor.isClosed()) cursor.close();
	        if (db != null) db.close();
	    }

	    public ArrayList<RssItem> getAllNews(String RssUrl) {
	    	
	    	// ORDER BY id DESC lists the most recently inserted rows first.
	    	String selectAllQuery = "SELECT  * FROM "+ TABLE_RSS + " WHERE "+KEY_RSS_LINK+" = ? ORDER BY "+ KEY_ID +" DESC";
	        return SelectAllQuery(selectAllQuery, new String[] { String.valueOf(RssUrl) });
	    }

	    public ArrayList<RssItem> getAllFavorite() {

	    	// Matches 1 exactly, which fits updateIsFav storing only 0 or 1.
	    	String selectAllQuery = "SELECT  * FROM "+ TABLE_RSS + " WHERE "+KEY_IS_FAV+" = 1 ORDER BY "+ KEY_ID +" DESC";
	        return SelectAllQuery(selectAllQuery, null);
	    }

	    /**
	     * Unlike SelectAllQuery, this also fills the feed link. With no row for the id, every field
	     * of the item stays null.
	     */
	    public RssItem getRss(int id) {

	    	RssItem news = new RssItem();

	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.query(TABLE_RSS, new String[] { KEY_ID,
	                KEY_RSS_LINK, KEY_TITLE, KEY_SOURCE, KEY_SOURCEINDEX, KEY_CLOCK,
	                KEY_LINK,KEY_IS_FAV,KEY_IS_NEW }, KEY_ID + "=?",
	                new String[] { String.valueOf(id) }, null, null, null, null);

	        if (cursor != null && cursor.moveToFirst()) {
	        	news.setId(cursor.getInt(0));
	        	news.setRssLink(cursor.getString(1));
	        	news.setTitle(cursor.getString(2));
	        	news.setSource(cursor.getString(3));
	        	news.setSourceImage(cursor.getInt(4));
	        	news.setClock(cursor.getString(5));
	        	news.setLink(cursor.getString(6));
	        	news.setIsFav(cursor.getInt(7));
	        	news.setIsNew(cursor.getInt(8));
	        }
	        
	        if (cursor != null && !cursor.isClosed()) cursor.close();
	        if (db != null) db.close();
	        return news;
	    }

	    /**
	     * Writes title, source, source index, link and clock only; feed link and both flags keep
	     * their stored values. Returns the number of rows changed, 0 when no row has that id.
	     */
	    public int updateNews(long id, RssItem News) {

	        SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put(KEY_TITLE, News.getTitle());
	        values.put(KEY_SOURCE, News.getSource());
	        values.put(KEY_SOURCEINDEX, News.getSourceImage());
	        values.put(KEY_LINK, News.getLink());
	        values.put(KEY_CLOCK, News.getClock());
	    
			int update = db.update(TABLE_RSS, values, KEY_ID + " = ?",
			        new String[] { String.valueOf(id) });
	        
			if (db != null) db.close();
			return update;
	    }
	    
	    public int updateIsFav(int id, int IsFav) {

	        SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        // Any positive value counts as favourite: 5 is stored as 1, while 0 and -3 are stored
	        // as 0.
	        values.put(KEY_IS_FAV, IsFav > 0 ? 1 : 0);

	        int update = db.update(TABLE_RSS, values, KEY_ID + " = " + id, new String[] {});
	        if (db != null) db.close();
			return update;
	    }
	    
	    public int updateIsNew(int id, boolean New) {

	        SQLiteDatabase db = this.getWritableDatabase();
	        ContentValues values = new ContentValues();
	        values.put(KEY_IS_NEW, New ? 1 : 0);

	        int update = db.update(TABLE_RSS, values, KEY_ID + " = " + id, new String[] {});
	        if (db != null) db.close();
	        return update;
	    }

	    public void deleteNews(int id) {

	        SQLiteDatabase db = this.getWritableDatabase();
	        db.delete(TABLE_RSS, KEY_ID + " = ?", new String[] {String.valueOf(id) });
	        db.close();
	    }

	    /**
	     * Counts every row of the feed, favourites included, unlike the 200-row limit in
	     * DeleteOldNews, which counts only non-favourites.
	     */
	    public int getCount(String RssUrl) {
	    	
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor newsCountCursor = db.rawQuery("select * from " + TABLE_RSS +" WHERE "+KEY_RSS_LINK+" = ?", new String[] { String.valueOf(RssUrl) });
	        
	        int count = newsCountCursor.getCount();
	        if (newsCountCursor != null && !newsCountCursor.isClosed())
	        	newsCountCursor.close();
	        	
	        if (db != null) db.close(); 
	        return count;
	    }
	    
	    /**
	     * Returns the id of the first row matching both link and feed link, or 0 when none
	     * matches; InsertNews relies on 0 meaning absent.
	     */
	    public int isNewsExists(String Link, String RssLink) {

	    	int ResultID = 0;
	        SQLiteDatabase db = this.getWritableDatabase();
	        
	        Cursor cursor = db.rawQuery("SELECT "+KEY_ID+" FROM "+TABLE_RSS+" WHERE "+KEY_LINK+" = ? AND "+KEY_RSS_LINK+" = ?", new String[] { String.valueOf(Link), String.valueOf(RssLink) });
		    if (cursor != null) cursor.moveToFirst();
		    if(cursor.getCount() > 0) ResultID = cursor.getInt(0);
			if (cursor != null && !cursor.isClosed()) cursor.close();
		    
		    return ResultID;
	  }
}
