/*
 * Tells whether there is a connected active network, using the ConnectivityManager of the activity
 * that Global holds.
 */
package com.xis.android.device;

import android.content.Context;
import android.net.ConnectivityManager;

import com.gardetec.Global;

public class NetworkInfo {
	/** True when there is an active network and it is connected. */
	public static boolean isavailable() {
		ConnectivityManager cm = (ConnectivityManager) Global.getCurrentActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when no network is active, which counts as unavailable.
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
