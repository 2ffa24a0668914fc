/*
 * Robolectric tests of the category screen Which, the feed download into the database, the offline
 * and timeout paths, pruning, and the RssList rows. The static helpers which, download, text and
 * string are shared with PageTest. A download is a click that queues work on AsyncTask's serial
 * executor, followed by Portal.finishTasks, which waits for that work and runs its result on the
 * main looper. Only after that can the started activity be read.
 */
package com.zalvivio.shahrekhabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/** J3 latest / most important, J4 feed download and J5 feed list, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/**
	 * Every download fetches from the local portal server on port 80, so it must be running before
	 * any test.
	 */
	@BeforeClass
	public static void startPortal() throws Exception {
		Portal.start();
	}

	/**
	 * Opens Which the way the main menu does, with the menu array id and grid position as extras,
	 * and takes it through setup to resumed.
	 */
	static Which which(int menuItemId, int position) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Which.class)
				.putExtra(G.Stringz.ClickedMenuItemID.toString(), menuItemId)
				.putExtra(G.Stringz.ClickedMenuItemPosition.toString(), position);
		return Robolectric.buildActivity(Which.class, i).setup().get();
	}

	/** Taps a Which row and returns the screen that the download opens. */
	static Intent download(Which which, int row) throws InterruptedException {
		which.findViewById(row).performClick();
		Portal.finishTasks();
		// This returns null when the download opened nothing, which the offline test relies on.
		return shadowOf(which).getNextStartedActivity();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void whichRowsDownloadTheirCategory() throws Exception {
		// Array M0 at position 0 is the category whose latest and most important links are the
		// strings M0C and M0Cm.
		Which which = which(R.array.M0, 0);
		Intent latest = download(which, R.id.lilAkharin);
		assertEquals(RssList.class.getName(), latest.getComponent().getClassName());
		assertEquals(string(R.string.M0C), latest.getStringExtra(G.Stringz.RssUrl.toString()));
		assertEquals(R.array.M0, latest.getIntExtra(G.Stringz.ClickedMenuItemID.toString(), 0));
		assertEquals(string(R.string.M0Cm), download(which, R.id.lilMohemtarin).getStringExtra(G.Stringz.RssUrl.toString()));
		// Both downloads run from the same Which screen, which stays open afterwards.
		assertFalse(which.isFinishing());

		assertEquals(View.GONE, which(R.array.M7, 7).findViewById(R.id.lilMohemtarin).getVisibility());
	}

	@Test
	public void downloadStoresEachItemOnce() throws Exception {
		Which which = which(R.array.M0, 0);
		download(which, R.id.lilAkharin);
		download(which, R.id.lilAkharin);
		DbHandler db = F.GetDbInstance(which);
		// The second download of the same feed adds nothing, so the count stays at what one
		// download stored.
		assertEquals(3, db.getCount(string(R.string.M0C)));
	}

	@Test
	public void offlineOpensTheStoredListOrShowsTheError() throws Exception {
		Which stored = which(R.array.M0, 0);
		download(stored, R.id.lilAkharin);
		Context app = RuntimeEnvironment.getApplication();
		// With no active network the app takes its offline path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		// A feed already stored still opens RssList on the stored items while offline.
		Intent list = download(stored, R.id.lilAkharin);
		assertEquals(string(R.string.M0C), list.getStringExtra(G.Stringz.RssUrl.toString()));

		Which empty = which(R.array.M5, 5);
		// M5 has nothing stored in this test, so nothing opens and the internet error dialog shows
		// instead.
		assertEquals(null, download(empty, R.id.lilAkharin));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(string(R.string.interneterrorinmain), shadowOf(error).getMessage().toString());
	}

	@Test
	public void hungDownloadIsCancelledAfterTwentySeconds() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		// This task blocks on the latch and holds AsyncTask's serial executor, so the download the
		// click queues cannot start.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		Which which = which(R.array.M0, 0);
		try {
			which.findViewById(R.id.lilAkharin).performClick();
			Dialog wait = ShadowDialog.getLatestDialog();
			assertTrue(wait.isShowing());
			// Moving the main looper's clock on 20 seconds fires the app's timeout, which closes
			// the wait dialog and shows the timeout toast.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			assertFalse(wait.isShowing());
			assertEquals(string(R.string.errordownloadrsstimeout), ShadowToast.getTextOfLatestToast());
		} finally {
			// Releasing the latch in finally lets the blocked thread end even when an assertion
			// fails.
			hold.countDown();
		}
		// When the cancelled download finally runs, it neither opens a list nor stores items.
		Portal.finishTasks();
		assertNull(shadowOf(which).getNextStartedActivity());
		assertEquals(0, F.GetDbInstance(which).getCount(string(R.string.M0C)));
	}

	@Test
	public void feedsArePrunedFromTwoHundredItemsKeepingFavourites() {
		DbHandler db = F.GetDbInstance(RuntimeEnvironment.getApplication());
		// Inserts 201 items, link0 to link200, with only link0 starred.
		for (int i = 0; i <= 200; i++) {
			RssItem item = new RssItem();
			item.setLink("link" + i);
			item.setRssLink("feed");
			item.setSourceImage(0);
			item.setIsFav(i == 0 ? 1 : 0);
			item.setIsNew(1);
			db.InsertNews(item);
			// At exactly 200 items, pruning removes nothing.
			if (i == 199) {
				db.DeleteOldNews("feed");
				assertEquals(200, db.getCount("feed"));
			}
		}
		db.DeleteOldNews("feed");
		// At 201, pruning leaves 191, so ten go. link0 stays as a favourite, and link11 is now
		// second to last, next to link0.
		assertEquals(191, db.getCount("feed"));
		assertEquals("link0", db.getAllFavorite().get(0).getLink());
		ArrayList<RssItem> kept = db.getAllNews("feed");
		assertEquals("link11", kept.get(kept.size() - 2).getLink());
	}

	@Test
	public void listShowsNewestFirstWithSourceIconsAndSavesTheStar() throws Exception {
		RssItem older = new RssItem();
		older.setTitle("");
		older.setSource("");
		older.setClock("");
		older.setLink("older");
		older.setRssLink(string(R.string.M0C));
		older.setSourceImage(0);
		older.setIsFav(0);
		older.setIsNew(0);
		// An already-read item stored before the download lands after the three fetched items, at
		// position 3.
		F.GetDbInstance(RuntimeEnvironment.getApplication()).InsertNews(older);
		Intent open = download(which(R.array.M0, 0), R.id.lilAkharin);
		RssList rssList = Robolectric.buildActivity(RssList.class, open).setup().get();
		ListView list = rssList.findViewById(R.id.lstRss);
		String[] titles = { "بررسی لایحه بودجه در مجلس", "گفتگوی تلفنی وزیران خارجه", "نشست هیئت دولت برگزار شد" };
		int[] icons = { R.drawable.ic_src_asriran, R.drawable.ic_src_noimage, R.drawable.ic_src_farsnews };
		View first = null;
		for (int i = 0; i < titles.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(titles[i], text(row, R.id.txtNewsTitle));
			ImageView source = row.findViewById(R.id.imgSrc);
			assertEquals(icons[i], shadowOf(source.getDrawable()).getCreatedFromResId());
			assertEquals(View.VISIBLE, row.findViewById(R.id.imgNew).getVisibility());
			if (i == 0)
				first = row;
		}
		// The clock is the HH:mm the portal formats from the item's pubDate.
		assertEquals("11:40", text(first, R.id.txtClock));

		ImageView star = first.findViewById(R.id.imbFav);
		// The first tap switches the star to ic_favon and stores the item as a favourite; the
		// second tap removes it again.
		star.performClick();
		assertEquals(R.drawable.ic_favon, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertEquals(titles[0], F.GetDbInstance(rssList).getAllFavorite().get(0).getTitle());
		star.performClick();
		assertTrue(F.GetDbInstance(rssList).getAllFavorite().isEmpty());

		// Rebound to the older stored item, which has no source icon, the row shows none.
		View recycled = list.getAdapter().getView(3, first, list);
		assertNull(((ImageView) recycled.findViewById(R.id.imgSrc)).getDrawable());

		// Refresh reacts to the bare down event that Portal.touch sends. After its download it
		// starts a new RssList and finishes this one.
		Portal.touch(rssList.findViewById(R.id.imbRefresh));
		Portal.finishTasks();
		assertEquals(RssList.class.getName(), shadowOf(rssList).getNextStartedActivity().getComponent().getClassName());
		assertTrue(rssList.isFinishing());
	}
}
