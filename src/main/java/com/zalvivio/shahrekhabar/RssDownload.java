/*
 * Starts a feed refresh for a menu item. It resolves the feed link and counts the stored items for
 * it. Online, it shows a spinner dialog, runs an RssDownloadShape task on the serial executor and
 * posts a 20-second check that cancels the task and shows a timeout toast if the task is still
 * running. Offline, it opens RssList when stored items exist and the call came from the main menu.
 * Otherwise it shows a dialog that links to the Wi-Fi or wireless settings.
 */
package com.zalvivio.shahrekhabar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;

public class RssDownload {
	public ProgressDialog loadingDialog = null;
	public Context contextValue = null;
	public Activity activityValue = null;

	public int clickedMenuItemID = 0;
	public ArrayList<RssItem> PostList = new ArrayList<RssItem>();

	/* True if the download is started from the main menu */
	private boolean isMainValue = false;
	/* Link of the Rss */
	public String RssLink = "";
	/* News category */
	private int rssCategory = 0;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void getRss(Context _context, boolean _isMain, int _clickedMenuItemID, int _rssCategory) {
		this.isMainValue = _isMain;
		this.clickedMenuItemID = _clickedMenuItemID;
		this.rssCategory = _rssCategory;
		this.contextValue = _context;
		// The context must be an Activity; the cast throws otherwise. GoToRssList later uses it to
		// finish and start activities.
		this.activityValue = (Activity) contextValue;
		this.RssLink = F.getMenuItemRssLink(this.clickedMenuItemID, contextValue, this.rssCategory);

		DbHandler RssDbHandler = F.GetDbInstance(contextValue);

		// Counted before the network check, but only the offline branch uses the count.
		int newsCount = RssDbHandler.getCount(this.RssLink);

		if (F.isNetworkAvailable(_context)) {
			loadingDialog = F.doPleaseWait(contextValue, contextValue.getResources().getString(R.string.pleasewait), ProgressDialog.STYLE_SPINNER, false);

			final RssDownloadShape downloader = new RssDownloadShape(loadingDialog, contextValue, clickedMenuItemID, isMainValue, RssLink);
			// From API 11 the serial executor is named explicitly; older versions use plain
			// execute().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				downloader.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, (Void[]) null);
			else
				downloader.execute();

			Handler handler = new Handler();
			// The check is never removed when the download ends early. ShowError acts only while
			// the task is RUNNING, so a finished download gives no toast.
			handler.postDelayed(new Runnable() {
				public void run() {
					ShowError(downloader, contextValue.getResources().getString(R.string.errordownloadrsstimeout));
				}
			}, 20000L);
		} else {
			// For example, offline with 5 stored items: from the main menu the list opens; from
			// anywhere else the error dialog shows even though items exist.
			if (newsCount > 0 && _isMain) {
				GoToRssList();
			} else {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(contextValue);
				// Setting Dialog Title
				alertDialog.setTitle(Reshape.doReshape(contextValue.getResources().getString(R.string.error)));
				// Setting Dialog Message
				alertDialog.setMessage(Reshape.doReshape(contextValue.getResources().getString(_isMain ? R.string.interneterrorinmain : R.string.interneterror)));

				alertDialog.setPositiveButton(Reshape.doReshape(contextValue.getResources().getString(R.string.enablewifi)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Any failure to open the settings screen is ignored, and the dialog
						// simply closes.
						try {
							contextValue.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
						} catch (Exception ex) {
						}
					}
				});

				alertDialog.setNegativeButton(Reshape.doReshape(contextValue.getResources().getString(R.string.enabledata)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							contextValue.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						} catch (Exception ex) {
						}
					}
				});

				alertDialog.setNeutralButton(Reshape.doReshape(contextValue.getResources().getString(R.string.cancel)), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				// Showing Alert Message
				alertDialog.show();
			}
		}
	}

	private void GoToRssList() {
		try {
			Intent i = new Intent(contextValue, RssList.class);
			i.putExtra(G.Stringz.ClickedMenuItemID.toString(), clickedMenuItemID);
			i.putExtra(G.Stringz.RssUrl.toString(), RssLink);
			// When the call did not come from the main menu, the current activity is finished
			// before the list starts, so it is not kept on the back stack.
			if (!isMainValue)
				activityValue.finish();
			activityValue.startActivity(i);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Cancels the downloader and shows the error message if it is still running
	 * @param RssDownloads
	 * @param message
	 */
	private void ShowError(RssDownloadShape RssDownloads, String message) {
		// A PENDING or FINISHED task is left alone. cancel(true) also interrupts the worker
		// thread. A failed dismiss is ignored so the toast still appears.
		if (RssDownloads.getStatus() == AsyncTask.Status.RUNNING) {
			RssDownloads.cancel(true);
			try {
				loadingDialog.dismiss();
			} catch (Exception ex) {
			}
			Toast.makeText(contextValue.getApplicationContext(), Reshape.doReshape(message), Toast.LENGTH_LONG).show();
		}
	}
}
