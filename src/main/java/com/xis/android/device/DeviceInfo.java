/*
 * Reports the wifi MAC, ANDROID_ID and device model as strings; the first two are read through the
 * activity that Global holds.
 */
package com.xis.android.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.gardetec.Global;

public class DeviceInfo {
	public static String get_wifi_macaddress() {
		WifiManager wifi = (WifiManager) Global.getCurrentActivity().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String get_openudid() {
		return Settings.Secure.getString(Global.getCurrentActivity().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String get_device_model() {
		return Build.MODEL;
	}
}
