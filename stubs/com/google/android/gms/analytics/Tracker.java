// Stand-in for Google Play Services analytics: a tracker that logs each hit instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	public static final String TAG = "Tracker";

	public void send(Map<String, String> params) {
		Log.i(TAG, "hit " + params);
	}
}
