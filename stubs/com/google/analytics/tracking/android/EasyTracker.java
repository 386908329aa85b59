package com.google.analytics.tracking.android;

import android.app.Activity;

// Stand-in for the analytics tracker's entry point. It records nothing.
public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	private static final Tracker TRACKER = new Tracker();

	private EasyTracker() {
	}

	/**
	 * The one instance.
	 */
	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	/**
	 * Reports an activity start; ignored.
	 */
	public void activityStart(Activity activity) {
	}

	/**
	 * The tracker, never null.
	 */
	public static Tracker getTracker() {
		return TRACKER;
	}
}
