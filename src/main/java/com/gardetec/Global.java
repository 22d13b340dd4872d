/*
 * Holds one shared activity reference, null until first set, that AppInfo, DeviceInfo and
 * NetworkInfo read.
 */
package com.gardetec;

import android.app.Activity;

public class Global {
	private static Activity currentActivity;

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}
}
