/*
 * Shows a splash layout, then after splashTime opens Main and finishes; once an earlier splash has
 * been destroyed, a touch can trigger the same step early. SplashTask removes its own pending
 * callback first, so only one of the two paths ends up starting Main.
 */
package com.zalvivio.shahrekhabar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

public class SplashApp extends Activity {
	private boolean isFirstTime = true;
	private int splashTime=3000;

	SharedPreferences SharedPreference;

	private Handler mHandler = new Handler();
	private boolean isTouch = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashapp);
		initializeUI();
		mHandler.postDelayed(SplashTask, splashTime);
	}

	private void initializeUI() {
		SharedPreference = F.GetSharedPreferences(this);
		// Defaults to true when the key was never written, so touch-to-skip stays off until
		// onDestroy has saved false.
		isFirstTime = SharedPreference.getBoolean(
				G.Stringz.IsFirstTime.toString(), true);
	}

	private Runnable SplashTask = new Runnable() {
		public void run() {
			// Each touch event calls run(), and after the first call finish() has run, so this
			// check keeps Main from starting again.
			if (!isFinishing()) {
				StopThread();
				startActivity(new Intent(SplashApp.this, Main.class));
				finish();
				// The fade is applied only on the timed path.
				if (!isTouch)
					overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
	};

	private void StopThread() {
		mHandler.removeCallbacks(SplashTask);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isFirstTime) {
			isTouch = true;
			SplashTask.run();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		StopThread();
		SharedPreference.edit()
				.putBoolean(G.Stringz.IsFirstTime.toString(), false).commit();
	}

 /**
  * Returns false without calling super, so the Activity's default key handling is skipped.
  */
 public boolean onKeyDown(int keyCode,KeyEvent event)
 {
	return false;
 }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

}
