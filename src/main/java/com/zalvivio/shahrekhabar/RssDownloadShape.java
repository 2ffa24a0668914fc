/*
 * Fetches one feed's items in the background, stores them, and then opens the list screen for that
 * feed. doInBackground posts to the link, removes line breaks from the body and splits it into
 * lines at each "<br>". onPostExecute runs on the UI thread. It splits each line at "&" into link,
 * source, clock and title, builds RssItem objects, writes them through the database handler,
 * prunes old rows for the link and starts RssList. The lines pass between the two steps through
 * the DataLinez field, and the progress dialog is dismissed at the end whether or not the fetch
 * worked.
 */
package com.zalvivio.shahrekhabar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RssDownloadShape  extends AsyncTask<Void, Void, Boolean>  {
	private ProgressDialog loadingDialog = null;
	private Context contextValue = null;
	private Activity activityValue = null;
	private int clickedMenuItemID = 0;
	private boolean isMainValue = false;
	private String RssLink = "";

	private String[] DataLinez = null;
	String[] DataPartz = null;
	ArrayList<RssItem> newsList = new ArrayList<RssItem>();
	private HashMap<String,Integer> srcMap;
	
    public RssDownloadShape(ProgressDialog dialog, Context context, int clickedId, boolean isMain, String rssLink){
        this.loadingDialog = dialog;
        this.contextValue = context;
        // The cast requires the given context to be an Activity, since onPostExecute finishes it
        // and starts the next screen from it.
        this.activityValue = (Activity)contextValue;
        this.clickedMenuItemID = clickedId;
        this.isMainValue = isMain;
        this.RssLink = rssLink;
        
        Resources res = context.getResources();
        String[] sources = res.getStringArray(R.array.Source);
        TypedArray sourceIcons = res.obtainTypedArray(R.array.Source_Icons);
        
        srcMap = new HashMap<String,Integer>();
        // Names and icons are paired by index: the i-th Source name gets the i-th Source_Icons id,
        // and getResourceId yields 0 when that slot holds no resource.
        for(int i = 0; i <sources.length; i++){
        	srcMap.put(sources[i], sourceIcons.getResourceId(i, 0));
        }
        // The TypedArray is recycled once the ids are copied out, so it must not be read after
        // this.
        sourceIcons.recycle();
    }
    @Override
    protected Boolean doInBackground(Void... params) {
    	boolean status = false;
        if(!isCancelled()){
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(RssLink);
            
            try {
            	HttpResponse httpResponse = httpClient.execute(httpPost);
            	String responseBody = EntityUtils.toString(httpResponse.getEntity());
                if(responseBody != null)
                {
                	// Carriage returns and newlines are removed so that only the "<br>" markers
                	// divide lines, and a break after a marker does not end up inside the next
                	// line's link field.
                	responseBody = responseBody.trim();
                	responseBody = responseBody.replace("\n", "");
                	responseBody = responseBody.replace("\r", "");
                	
                    DataLinez = responseBody.split("<br>");
                }
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            
            // Errors from execute or from reading the body are swallowed and leave DataLinez null,
            // so status stays false and onPostExecute parses nothing.
            if (DataLinez != null)
            	status = true;
        }

        return status;
    }

    @Override
    protected void onPostExecute(Boolean status) {
    	if(status == true){
			try {
				for(int j=0;j<DataLinez.length;j++)
				{
					DataPartz = DataLinez[j].split("&");
					// Lines with fewer than four parts are skipped. A line "L&S&C&T" gives link L,
					// source S, clock C and title T, and any parts after the fourth are ignored.
					if(DataPartz.length >= 4){
						RssItem news = new RssItem();
						news.setTitle(DataPartz[3]);
						
						String source = DataPartz[1];
						news.setSource(source);
						Integer sourceImage = srcMap.get(source);
						// A source with no entry in srcMap gets the placeholder icon, while a name
						// mapped to 0 keeps 0.
						if (sourceImage == null)
							sourceImage = R.drawable.ic_src_noimage;
						news.setSourceImage(sourceImage);
						
						news.setClock(DataPartz[2]);
						news.setLink(DataPartz[0]);
						news.setRssLink(RssLink);
						// Every parsed item starts unfavourited and marked new.
						news.setIsFav(0);
						news.setIsNew(1);
						
			        	newsList.add(news);
					}
				}
				
				DbHandler RssDbHandler = F.GetDbInstance(contextValue);
	    		// Items are inserted from the last parsed item back to the first, so the
	    		// response's final line is written first.
	    		for(int i = newsList.size()-1; i >= 0; i--)
	    			RssDbHandler.InsertNews(newsList.get(i));

	    		RssDbHandler.DeleteOldNews(RssLink);
	    		DataLinez = null;
	    		
				Intent i = new Intent(contextValue, RssList.class);
				i.putExtra(G.Stringz.ClickedMenuItemID.toString(), clickedMenuItemID);
				i.putExtra(G.Stringz.RssUrl.toString(), RssLink);
				// When the screen was not started as the main one, it is finished so the list
				// replaces it instead of stacking on top of it.
				if (isMainValue == false)
					activityValue.finish();
				activityValue.startActivity(i);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	// This runs on every path, including a failed fetch, and any failure to dismiss is
    	// ignored.
    	try {
    		loadingDialog.dismiss();	
		} catch (Exception e) {
		}
    	
    }
}
