/*
 * Robolectric tests of the splash screen's timing and touch skip, the main menu grid and the
 * intent it sends to Which, and Reshape. The shaping checks compare exact presentation characters,
 * including Persian letters and the lam-alef ligature. They also check that shaping text twice
 * gives what one pass gives. G.DoReshape is static, so it is switched off after each test.
 */
package com.zalvivio.shahrekhabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** J1 start, J2 main menu and J10 Persian shaping. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void reshapeOff() {
		G.DoReshape = false;
	}

	@Test
	public void launcherOpensMainAfterThreeSecondsWithFade() {
		// The launcher intent from the package manager is used, so the activity the manifest marks
		// as launcher is the one tested.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalvivio.shahrekhabar");
		SplashApp app = Robolectric.buildActivity(SplashApp.class, launch).setup().get();
		ShadowActivity splash = shadowOf(app);
		assertNotNull(ACRA.getErrorReporter());

		// At 2.9 seconds nothing has started. 0.2 seconds more passes 3 seconds, when Main opens
		// with fadein and the splash finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(splash.getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = splash.getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals(R.anim.fadein, splash.getPendingTransitionEnterAnimationResourceId());
		assertTrue(app.isFinishing());

		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		// Main's grid holds ten cells.
		assertEquals(10, ((GridView) main.findViewById(R.id.grdMainMenu)).getAdapter().getCount());
	}

	@Test
	public void touchSkipsTheSplashOnlyAfterTheFirstLaunch() {
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		ActivityController<SplashApp> first = Robolectric.buildActivity(SplashApp.class).setup();
		// On the first launch a touch opens nothing. On the second, a touch opens Main at once,
		// and without the fadein animation.
		first.get().onTouchEvent(touch);
		assertNull(shadowOf(first.get()).getNextStartedActivity());
		first.pause().stop().destroy();

		SplashApp second = Robolectric.buildActivity(SplashApp.class).setup().get();
		second.onTouchEvent(touch);
		assertEquals(Main.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertNotEquals(R.anim.fadein, shadowOf(second).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void menuListsTheCategoriesAndOpensWhich() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		GridView grid = main.findViewById(R.id.grdMainMenu);
		String[] titles = { "سیاسی", "اقتصادی", "ورزشی", "سلامت", "علم و فناوری", "بین الملل", "حوادث", "عکس",
				"فرهنگ و هنر", "سایر" };
		assertEquals(titles.length, grid.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.txtIcon);
			assertEquals(titles[i], title.getText().toString());
		}

		// Clicking cell 3 starts Which with array M3 and position 3, the same pair of extras
		// FeedTest's which helper sends.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		Intent which = shadowOf(main).getNextStartedActivity();
		assertEquals(Which.class.getName(), which.getComponent().getClassName());
		assertEquals(R.array.M3, which.getIntExtra(G.Stringz.ClickedMenuItemID.toString(), 0));
		assertEquals(3, which.getIntExtra(G.Stringz.ClickedMenuItemPosition.toString(), 0));
	}

	@Test
	public void reshapeJoinsLettersOnlyWhenOn() {
		String text = "شهر خبر";
		// With shaping off, doReshape returns the text unchanged.
		assertEquals(text, Reshape.doReshape(text));

		G.DoReshape = true;
		String shaped = Reshape.doReshape(text);
		assertNotEquals(text, shaped);
		// ش at the start of a word takes its initial form, ر after ه its final form.
		assertEquals('\uFEB7', shaped.charAt(0));
		assertEquals('\uFEAE', shaped.charAt(2));
		// Persian letters join too (پیک: initial, medial, final; ژ only to the letter before it),
		// beside ICU's lam-alef ligature, which shortens the text by one.
		assertEquals("\uFEB3\uFEFC\uFEE1 \uFEA9\uFEE7\uFBFF\uFE8E \uFB58\uFBFF\uFB8F \uFB7C\uFB8B\uFB92",
				Reshape.doReshape("سلام دنیا پیک چژگ"));
		// Text shaped already comes out as one pass gives it (Main's grid and RssList's title shape twice).
		assertEquals("\uFEB3\uFBFF\uFE8E\uFEB3\uFBFD", Reshape.doReshape(Reshape.doReshape("سیاسی")));
	}
}
