// Stand-in for Google Play Services analytics, which no registry here serves: only the members
// the app calls. It sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	/** configResId is the tracker's XML configuration (res/xml). */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
