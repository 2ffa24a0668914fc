/*
 * Starts crash reporting for the whole process: ACRA.init runs before super.onCreate, and the
 * annotation silently sends only the app version, Android version and stack trace to the
 * configured URI.
 */
package com.zalvivio.shahrekhabar;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
		
    formKey = "", 
    formUri = "http://www.newsportal.example/androidexception.jsp",
    mode = ReportingInteractionMode.SILENT,
    customReportContent = { ReportField.APP_VERSION_NAME, ReportField.ANDROID_VERSION, ReportField.STACK_TRACE }
)
public class App extends Application {

	@Override
	public void onCreate() {
		
		ACRA.init(this);
	    super.onCreate();	    		
	}
}
