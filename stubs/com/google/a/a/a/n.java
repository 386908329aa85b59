package com.google.a.a.a;

import android.app.Activity;

// Stand-in for the analytics tracker's entry point. It records nothing.
public class n {

	private static final n INSTANCE = new n();

	private static final bl TRACKER = new bl();

	private n() {
	}

	/**
	 * The one instance.
	 */
	public static n a() {
		return INSTANCE;
	}

	/**
	 * Reports an activity start; ignored.
	 */
	public void a(Activity activity) {
	}

	/**
	 * The tracker, never null.
	 */
	public static bl b() {
		return TRACKER;
	}
}
