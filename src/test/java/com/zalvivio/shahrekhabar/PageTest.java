/*
 * Robolectric tests of the favourites list, the news page with its share action, and the live
 * list's polling against the local portal server. politics downloads category M0's latest feed
 * through FeedTest's helpers and opens RssList on it. row binds a fresh adapter view, so the
 * assertions read what the adapter produces for that position.
 */
package com.zalvivio.shahrekhabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.zalvivio.shahrekhabar.FeedTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** J6 favourites, J7 news page and J8 live, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PageTest {

	@BeforeClass
	public static void startPortal() throws Exception {
		Portal.start();
	}

	/**
	 * This returns the controller rather than the activity, so tests can drive pause and resume
	 * themselves.
	 */
	private static ActivityController<RssList> politics() throws Exception {
		Intent open = FeedTest.download(FeedTest.which(R.array.M0, 0), R.id.lilAkharin);
		return Robolectric.buildActivity(RssList.class, open).setup();
	}

	/**
	 * With no view to recycle, each call builds a new row instead of reusing one on screen.
	 */
	private static View row(RssList rssList, int position) {
		ListView list = rssList.findViewById(R.id.lstRss);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void favouritesListsTheStarredItemsWithoutClocks() throws Exception {
		RssList feed = politics().get();
		// Stars the second-newest item.
		row(feed, 1).findViewById(R.id.imbFav).performClick();

		// The favourites button opens a second RssList that is titled with the favourite string
		// and holds only the starred item.
		Portal.touch(feed.findViewById(R.id.imbGoFavorite));
		Intent open = shadowOf(feed).getNextStartedActivity();
		RssList favourites = Robolectric.buildActivity(RssList.class, open).setup().get();
		assertEquals(FeedTest.string(R.string.favorite), text(favourites.getWindow().getDecorView(), R.id.txtRssTitle));
		ListView list = favourites.findViewById(R.id.lstRss);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(favourites, 0);
		assertEquals("گفتگوی تلفنی وزیران خارجه", text(row, R.id.txtNewsTitle));
		// Favourite rows hide both clock views.
		assertEquals(View.GONE, row.findViewById(R.id.txtClock).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.imgClock).getVisibility());
	}

	@Test
	public void rowOpensItsPageMarkedReadAndShared() throws Exception {
		ActivityController<RssList> feed = politics();
		View row = row(feed.get(), 0);
		// The click opens RssContent, which loads the item's link in its WebView and marks the
		// stored newest item read.
		row.performClick();
		RssContent page = Robolectric.buildActivity(RssContent.class, shadowOf(feed.get()).getNextStartedActivity())
				.setup().get();
		String title = "بررسی لایحه بودجه در مجلس", link = "http://www.newsportal.example/news/102";
		assertEquals(title, text(page.getWindow().getDecorView(), R.id.txtANewsTitle));
		assertEquals(link, shadowOf((WebView) page.findViewById(R.id.wbvANewsContent)).getLastLoadedUrl());
		assertEquals(0, F.GetDbInstance(page).getAllNews(FeedTest.string(R.string.M0C)).get(0).getIsNew().intValue());

		// Share starts a chooser around a text/plain intent whose text is the title and link
		// joined by a colon.
		Portal.touch(page.findViewById(R.id.imbShare));
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(title + ":" + link, share.getStringExtra(Intent.EXTRA_TEXT));

		// Back in the list, the opened row loses its new badge.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imgNew).getVisibility());
		// The badge is still visible before this pause and resume and gone after it.
		feed.pause().resume();
		assertEquals(View.GONE, row.findViewById(R.id.imgNew).getVisibility());
	}

	@Test
	public void rowWhoseItemWasPrunedStillOpensItsPage() throws Exception {
		ActivityController<RssList> feed = politics();
		DbHandler db = F.GetDbInstance(feed.get());
		// Deleting the newest stored item before the click shows that the page opens from what the
		// list row holds. Resuming afterwards must not fail with the item gone.
		db.deleteNews(db.getAllNews(FeedTest.string(R.string.M0C)).get(0).getId());
		row(feed.get(), 0).performClick();
		Intent open = shadowOf(feed.get()).getNextStartedActivity();
		RssContent page = Robolectric.buildActivity(RssContent.class, open).setup().get();
		assertEquals("بررسی لایحه بودجه در مجلس", text(page.getWindow().getDecorView(), R.id.txtANewsTitle));
		feed.pause().resume();
	}

	@Test
	public void liveListsThePortalsItemsUntilBack() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.lnlLive).performClick();
		ActivityController<LiveList> controller = Robolectric.buildActivity(LiveList.class, shadowOf(main).getNextStartedActivity()).setup();
		LiveList live = controller.get();
		// finishTasks lets LiveList's first poll complete before its list is read.
		Portal.finishTasks();
		ListView list = live.findViewById(R.id.lstLiveRss);
		// 7 is the number of items the portal answers on /live, which joins the items of every
		// feed file.
		assertEquals(7, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("پیروزی تیم ملی در دیدار دوستانه", text(first, R.id.txtLiveNewsTitle));
		assertEquals("پارس فوتبال", text(first, R.id.txtLiveSrc));
		assertEquals(R.drawable.ic_src_parsfotbal,
				shadowOf(((ImageView) first.findViewById(R.id.imgLiveSrc)).getDrawable()).getCreatedFromResId());
		// A task still pending on the main looper means the next poll is scheduled.
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		// Left for another screen or app, it polls again only once it is back.
		controller.pause().stop();
		// Once stopped, nothing remains scheduled, so polling halts while the screen is hidden.
		// Restarting polls again and schedules the next poll.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
		controller.restart().start().resume();
		Portal.finishTasks();
		assertNotEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		Portal.touch(live.findViewById(R.id.imbBack));
		assertTrue(live.isFinishing());
		// After Back, running what is queued leaves no poll scheduled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void liveOfflineShowsTheError() {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network, tapping live shows an alert and opens nothing.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.lnlLive).performClick();
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
	}
}
