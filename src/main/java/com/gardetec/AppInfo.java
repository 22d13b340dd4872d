/*
 * Reads the installed versionCode of the package behind the activity that Global currently holds.
 */
package com.gardetec;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AppInfo {
	/** The app's versionCode, or 0 when the package manager doesn't know the app. */
	public static int getVerCode() {
		// Needs Global to hold an activity before this is called.
		Activity activity = Global.getCurrentActivity();
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
