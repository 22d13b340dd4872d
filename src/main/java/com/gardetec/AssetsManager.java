/*
 * Logs the storage flag, APK path, data path and version code, then passes the same four values
 * unchanged to the native nativeInitAssetsEnvironment.
 */
package com.gardetec;

import android.util.Log;

public class AssetsManager {
	public static final void SetAssetsEnvironment(boolean sd_valid,
			String apkPath, String appDataPath, int vercode) {
		Log.d("AssetsManager", "sdValid:" + sd_valid + "apkPath:" + apkPath
				+ "appDataPath:" + appDataPath);
		Log.d("AssetsManager", "vercode:" + vercode);
		nativeInitAssetsEnvironment(sd_valid, apkPath, appDataPath, vercode);
	}

	private static native void nativeInitAssetsEnvironment(boolean sd_valid,
			String apkPath, String appDataPath, int vercode);
}
