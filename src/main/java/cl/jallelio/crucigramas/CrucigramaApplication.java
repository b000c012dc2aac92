package cl.jallelio.crucigramas;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's one analytics tracker, which every screen reaches through getDefaultTracker.
 */
public class CrucigramaApplication extends Application {
	private Tracker mTracker;

	/**
	 * Makes the tracker from res/xml/global_tracker.xml the first time and hands the same one back
	 * after.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.global_tracker);
		}
		return mTracker;
	}
}
