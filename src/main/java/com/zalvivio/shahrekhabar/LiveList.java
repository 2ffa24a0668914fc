/*
 * Polls a live feed every 30 seconds and shows its entries in a list. The feed URL comes from a
 * string resource. Each response is split on "<br>" into entries and each entry on "&" into link,
 * source, clock and title. Each good response rebuilds the shared _PostList, which the adapter
 * reads directly, so it needs only notifyDataSetChanged. Polling starts in onCreate, stops on the
 * back button, the back key or onStop, and resumes in onRestart.
 */
package com.zalvivio.shahrekhabar;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LiveList extends MasterActivity{
	private ListView liveList;
	private LiveListAdapter liveListAdapter;
	private GetLiveRss liveRssDownloader;
	private HashMap<String, Integer> srcMap;
	private Handler mHandler = new Handler();
	
	private ArrayList<RssItem> _PostList = new ArrayList<RssItem>();
	
	/**
	 * Delay in milliseconds between poll starts (30 s).
	 */
	private final int period = 30000;
	/**
	 * Reused by onPostExecute to hold the "&" fields of the entry being parsed.
	 */
	String[] DataPartz = null;
	
	private String LiveRssLink = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){

		// Must be set before super.onCreate, because MasterActivity.onCreate passes
		// SharedPreference to F.getSharedValuez.
		SharedPreference = F.GetSharedPreferences(this); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livelist);
		
		Resources res = getResources();
		LiveRssLink = res.getString(R.string.liveC);
		
		// Source and Source_Icons are parallel arrays: the name at index i maps to the drawable at
		// index i, and a missing icon entry maps to 0.
		String[] Sourcez = res.getStringArray(R.array.Source);
		TypedArray SourceIconz = res.obtainTypedArray(R.array.Source_Icons);
		srcMap = new HashMap<String, Integer>();
		for(int i=0; i < Sourcez.length; i++){ 
			srcMap.put(Sourcez[i], SourceIconz.getResourceId(i, 0));
		}
		SourceIconz.recycle();
		
		liveRssDownloader = new GetLiveRss();
		// A zero delay still queues the runnable behind onCreate, so initializeUI has created the
		// adapter before the first task can finish.
		mHandler.postDelayed(LiveRunnable, 0);
		initializeUI();
	}
	
	/**
	 * Each run builds a new task, since an AsyncTask instance can be executed only once. The loop
	 * keeps posting itself until removeCallbacks runs on back or stop; onRestart starts it again.
	 */
	Runnable LiveRunnable = new Runnable() {

		@Override
		public void run() {
			
			liveRssDownloader = new GetLiveRss();
			// The serial executor keeps overlapping polls from running at the same time on newer
			// platforms.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				liveRssDownloader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, LiveRssLink);
			else
		        liveRssDownloader.execute(LiveRssLink);
			
			// The next poll is timed from when this one starts, not from when its download
			// finishes.
			mHandler.postDelayed(this, period);         
		}
   	};

	@Override
	protected void onResume() {
		// Set before super.onResume so any initializeUI re-run there sees this screen as not the
		// main one.
		isMain = false;
	    super.onResume();
	}
	@Override
	protected void onStop() {
	    super.onStop();
	    mHandler.removeCallbacks(LiveRunnable);
	}
	@Override
	protected void onRestart() {
	    super.onRestart();
	    mHandler.postDelayed(LiveRunnable, 0);
	}

	@Override
	protected void initializeUI() {
		
		// Must be assigned before super.initializeUI, which attaches imbHeaderTouchListener to
		// imbBack. Returning false leaves the touch unconsumed.
		imbHeaderTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v == imbBack) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mHandler.removeCallbacks(LiveRunnable);
						finish();
					}
				}
				return false;
			}
		};
		super.initializeUI();
		((ImageView) findViewById(R.id.imgLeftDivider)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbRefresh)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.imgRightDividerHeader)).setVisibility(View.GONE);
		((ImageButton) findViewById(R.id.imbShare)).setVisibility(View.GONE);
		// The adapter holds _PostList itself, so later clears and adds in onPostExecute show up
		// after a notify.
		liveListAdapter = new LiveListAdapter(this, _PostList);
		liveList = (ListView) findViewById(R.id.lstLiveRss);
		liveList.setAdapter(liveListAdapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) { //Back key pressed
	    	mHandler.removeCallbacks(LiveRunnable);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	class GetLiveRss extends AsyncTask<String, Void, Boolean>{
		private String[] DataLinez = null;

		@Override
		protected Boolean doInBackground(String... params) {
			boolean status = false;
			String rssLink = params[0];
			if (!isCancelled()) {
				HttpClient httpClient = new DefaultHttpClient();
				// A POST with no body. Any protocol or IO failure falls through the empty catches
				// and leaves DataLinez null.
				HttpPost httpPost = new HttpPost(rssLink);
				try {
					HttpResponse response = httpClient.execute(httpPost);
					String r = EntityUtils.toString(response.getEntity());
					if(r != null) {
						// Line breaks are stripped so that only "<br>" separates entries. For
						// example "a&b&c&d<br>\ne&f&g&h" yields the two entries "a&b&c&d" and
						// "e&f&g&h".
						r = r.trim().replace("\n", "").replace("\r", "");
						DataLinez = r.split("<br>");
					 }
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				} finally {
					// Runs whether or not the request threw, releasing this poll's connections.
					httpClient.getConnectionManager().shutdown();
				}
				// DataLinez is non-null only after a response was read, and each poll has its own,
				// so a failed download reports false.
				if(DataLinez != null)
					status = true;
			}
			return status;
		}

		protected void onPostExecute(Boolean status) {
			try {
				if (status){
					// Clearing happens only on a good response, so a failed poll leaves the
					// previous list on screen.
					_PostList.clear();
					
					for(int j=0; j < DataLinez.length; j++){
						DataPartz = DataLinez[j].split("&");
						// Entries with fewer than four fields are skipped and fields past the
						// fourth are ignored. For example "L&S&12:30&T" gives link L, source S,
						// clock 12:30 and title T.
						if (DataPartz.length >= 4) {
							RssItem news = new RssItem();
							news.setTitle(DataPartz[3]);
							String Source = DataPartz[1];
							news.setSource(Source);
							Integer SourceImage = srcMap.get(Source);
							// Sources with no entry in srcMap get the no-image drawable.
							if (SourceImage == null)
								SourceImage = R.drawable.ic_src_noimage;
							news.setSourceImage(SourceImage);
							news.setClock(DataPartz[2]);
							news.setLink(DataPartz[0]);
							_PostList.add(news);
						}
					}
					// Drops this task's parsed lines once the list holds them.
					DataLinez = null;
					
					liveListAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
