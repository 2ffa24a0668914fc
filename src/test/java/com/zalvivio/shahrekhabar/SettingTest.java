/*
 * Robolectric tests of the settings screen, the about screen and ACRA crash reports. The settings
 * test changes the font size and two toggles through the preference list, then checks the stored
 * preferences, the static fields in G, and Main rebuilt on resume. The crash test posts a silent
 * report and reads the portal's log until the report's fields appear.
 */
package com.zalvivio.shahrekhabar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.zalvivio.shahrekhabar.FeedTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J9 settings, J11 about and J12 crash reports. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/**
	 * G.DoReshape is static and the settings test turns it on, so it is reset after each test to
	 * keep shaping out of the others.
	 */
	@After
	public void reshapeOff() {
		G.DoReshape = false;
	}

	@Test
	public void settingsAreSavedAndOpenScreensRebuildOnResume() {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		Portal.touch(main.get().findViewById(R.id.imbSetting));
		Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(main.get()).getNextStartedActivity())
				.setup().get();
		main.get().openOptionsMenu();
		assertEquals(Setting.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		// Position 1 opens the font size list; positions 2 and 3 toggle the settings checked
		// further down.
		setting.getPreferenceScreen().onItemClick(null, null, 1, 1);
		AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView list = sizes.getListView();
		// Row 4 is the largest size, 20. Choosing it closes the dialog, stores "20" as a string
		// and sets G.FontSize.
		View largest = list.getAdapter().getView(4, null, list);
		assertEquals(20f, ((TextView) largest.findViewById(R.id.txtSettingFontSize)).getTextSize(), 0.01);
		largest.performClick();
		assertFalse(sizes.isShowing());
		SharedPreferences stored = F.GetSharedPreferences(setting);
		assertEquals("20", stored.getString(G.Stringz.FontSize.toString(), null));
		assertEquals(20, G.FontSize.intValue());

		setting.getPreferenceScreen().onItemClick(null, null, 2, 2);
		setting.getPreferenceScreen().onItemClick(null, null, 3, 3);
		assertTrue(stored.getBoolean(G.Stringz.Reshape.toString(), false));
		assertTrue(G.DoReshape);

		main.pause().resume();
		TextView live = main.get().findViewById(R.id.txtLive);
		// After resume Main's live label measures 23 rather than the stored 20, and its text is
		// shaped.
		assertEquals(23f, live.getTextSize(), 0.01);
		String plain = main.get().getString(R.string.live);
		assertNotEquals(plain, live.getText().toString());
		assertEquals(Reshape.doReshape(plain), live.getText().toString());
		// The keep-screen-on flag is set on Main's window once it resumes.
		assertTrue((main.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void aboutShowsItsTexts() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Portal.touch(main.findViewById(R.id.imbAbout));
		About about = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity()).setup().get();
		View screen = about.getWindow().getDecorView();
		assertEquals("شهر خبر", text(screen, R.id.txtAppTitle));
		assertEquals("طراحی و توسعه: زالویویو", text(screen, R.id.txtDeveloper));
		assertEquals("وب سایت: www.zalvivio.example", text(screen, R.id.txtErtWebsite));
	}

	@Test
	public void crashReportReachesThePortal() throws Exception {
		Portal.start();
		// The report goes over HTTP to the portal, which prints each field as name, colon and
		// value. The loop waits up to 100 tries of 200 ms for it.
		ACRA.getErrorReporter().handleSilentException(new IllegalStateException("silent report"));
		for (int i = 0; i < 100 && !Portal.log().contains("silent report"); i++)
			Thread.sleep(200);
		String log = Portal.log();
		assertTrue(log, log.contains("STACK_TRACE: java.lang.IllegalStateException: silent report"));
		assertTrue(log, log.contains("APP_VERSION_NAME: 1.0"));
		assertTrue(log, log.contains("ANDROID_VERSION: "));
	}
}
