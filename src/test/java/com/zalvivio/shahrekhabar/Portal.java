/*
 * Helpers shared by the tests. start launches stubs/PortalStub.java as a separate java process on
 * port 80, logging to target/portal.log, unless something already answers there. finishTasks
 * drains AsyncTask's serial executor, touch sends a lone down event, and log reads what the
 * process printed.
 */
package com.zalvivio.shahrekhabar;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the portal stand-in of stubs/ once, on port 80, and waits for the app's downloads. */
final class Portal {

	static final File LOG = new File("target/portal.log");

	static synchronized void start() throws Exception {
		// A connecting socket means a server started by an earlier test class still runs, so one
		// process serves them all.
		if (answers())
			return;
		Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/PortalStub.java", "80", "stubs/feeds").redirectErrorStream(true).redirectOutput(LOG).start();
		Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
		// Tries up to 150 times, 200 ms apart, about 30 seconds, and returns even if nothing ever
		// answers.
		for (int i = 0; i < 150 && !answers(); i++)
			Thread.sleep(200);
	}

	private static boolean answers() {
		try (Socket socket = new Socket("127.0.0.1", 80)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Waits until the tasks queued on AsyncTask's serial executor are done, then runs their results. */
	static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so the latch opens only after everything queued
		// before it. The wait gives up after 20 seconds either way.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		done.await(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	static String log() throws IOException {
		return new String(Files.readAllBytes(LOG.toPath()), "UTF-8");
	}
}
