/*
 * Hosts a native-driven game screen and runs its startup across two threads. onCreate shows a
 * spinner and posts HANDLE_INIT_BEGIN to a background HandlerThread. That thread sends a tracking
 * GET, passes storage paths to native code, dismisses the spinner and posts HANDLE_INIT_END to
 * viewHandler. The main thread then builds a layout whose Viewer is driven by a Render, and sets
 * up PurchaseHandler. Lifecycle and key events reach native code as EventParams through
 * AppContext.pushEvent.
 */
package com.gardetec.otw.cn.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gardetec.AppContext;
import com.gardetec.AppInfo;
import com.gardetec.AssetsManager;
import com.gardetec.EventParams;
import com.gardetec.Global;
import com.gardetec.purchase.PurchaseHandler;
import com.gardetec.render.Render;
import com.gardetec.render.TextEditer;
import com.gardetec.render.Viewer;
import com.uc.ucsdk;
import com.xis.android.device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class MainActivity extends Activity {
	static {
		// Runs once when the class is initialized, before any constructor, so the library is
		// loaded before startup reaches native calls.
		AppContext.loadLibrary();
	}
	private static Viewer viewer = null;
	private static Render render = null;
	/**
	 * Both handlers reach the activity through this static field, and each new instance overwrites
	 * it in its constructor.
	 */
	private static MainActivity mcurrentActivity = null;
	/**
	 * HANDLE_INIT_BEGIN is handled on the background thread and HANDLE_INIT_END on the main
	 * thread. The second is posted only after the first has finished its work.
	 */
	private static final int HANDLE_INIT_BEGIN = 1;
	private static final int HANDLE_INIT_END = 2;
	public static final String start_file = "/resource/start_uc.xxx";
	public static final String start_func = "";

	public ProgressDialog mpDialog;

	private RelativeLayout framelayout = null;

	public MainActivity() {
		Global.setCurrentActivity(this);
		mcurrentActivity = this;
		minitHandlerThread = new InitHandlerThread("backthread");
		minitHandlerThread.start();
		// getLooper() blocks until the new thread has its looper, so minitHandler can be built
		// right after start(). The thread object itself is the callback, so its handleMessage runs
		// on that thread.
		minitHandler = new Handler(minitHandlerThread.getLooper(),
				(Handler.Callback) minitHandlerThread);

		// A Handler built with no arguments binds to the looper of the thread constructing the
		// activity, which is the main thread. The view building below therefore runs on the UI
		// thread.
		viewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case HANDLE_INIT_END:
					RelativeLayout.LayoutParams framelayout_params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					framelayout = new RelativeLayout(mcurrentActivity);
					framelayout.setLayoutParams(framelayout_params);

					RelativeLayout.LayoutParams edittext_layout_params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					TextEditer edittext = new TextEditer(mcurrentActivity);
					edittext.setLayoutParams(edittext_layout_params);
					render = new Render();

					render.set_start_file(start_file);
					render.set_start_func(start_func);

					viewer = new Viewer(mcurrentActivity);

					viewer.setRenderer(render);
					viewer.setTextField(edittext);
					viewer.setFocusable(true);

					// In a RelativeLayout, later children draw on top, so the viewer covers the
					// text field added before it.
					framelayout.addView(edittext);
					framelayout.addView(viewer);

					mcurrentActivity.setContentView(framelayout);
					// PurchaseHandler is created, set to debug logging and initialized in that
					// order, and only after the content view exists.
					PurchaseHandler.create(mcurrentActivity);
					PurchaseHandler.enableDebugLogging();
					PurchaseHandler.initial();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * setContentView happens only later, in HANDLE_INIT_END, so requesting the no-title feature
	 * here is still allowed. The spinner cannot be cancelled and stays until the background thread
	 * dismisses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mcurrentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mcurrentActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mpDialog = new ProgressDialog(this);

		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage(getResourceString(R.string.startMessage));
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(false);
		mpDialog.show();

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Message msg = new Message();
		msg.what = HANDLE_INIT_BEGIN;
		// Startup work moves off the main thread here, and onCreate returns without waiting for
		// it.
		minitHandler.sendMessage(msg);
	}

	private String getResourceString(int id) {
		return getBaseContext().getResources().getString(id);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		ucsdk.close();
		// quit() stops the init thread's looper, and messages still queued on minitHandler are not
		// delivered.
		minitHandlerThread.quit();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		EventParams params = new EventParams();
		// Slot 0 holds a code that differs per event: 8 on resume, 7 on pause and 3 for key
		// events. The event is pushed before the super call.
		params.setInt(0, 8);
		AppContext.pushEvent(params);
		super.onResume();
	}

	@Override
	protected void onPause() {
		EventParams params = new EventParams();
		params.setInt(0, 7);
		AppContext.pushEvent(params);
		super.onPause();
	}

	private HandlerThread minitHandlerThread;
	public Handler minitHandler;
	public Handler viewHandler;

	private class InitHandlerThread extends HandlerThread implements
			Handler.Callback {
		public InitHandlerThread(String name) {
			super(name);
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_INIT_BEGIN:

				// Runs on the init thread, so the network request below does not block the UI.
				String mac = DeviceInfo.get_wifi_macaddress();
				String openudid = DeviceInfo.get_openudid();
				String devicemodel = DeviceInfo.get_device_model();
				// Each device value goes through encodeQueryValue, so a null value is sent as the
				// text null and reserved characters are percent-encoded. The channel is a fixed
				// literal.
				String track_url = "http://tracking.example:81/assgServiceAndroid/UilogN"
						+ "?mac=" + encodeQueryValue(mac) + "&openUdid=" + encodeQueryValue(openudid)+ "&channel=" + "xiongba_Android_uc" + "&devicemodel=" + encodeQueryValue(devicemodel);
				// An IOException from the request is printed and dropped, so an unreachable server
				// only costs the timeouts and startup continues.
				try {
					sendTrackFlagToServer(track_url);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Finishes before HANDLE_INIT_END is posted, so the native storage paths are
				// passed before the Render and Viewer are created.
				SetNativeEnvironment();
				mpDialog.dismiss();
				Message msg1 = new Message();
				msg1.what = HANDLE_INIT_END;
				mcurrentActivity.viewHandler.sendMessage(msg1);
				break;

			default:
				break;
			}
			return true;
		}
	}

	// URL-encodes a query value; null is sent as the text "null"
	private static String encodeQueryValue(String value) {
		// For example, "a b:c" is sent as "a+b%3Ac".
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback to the raw value is not
			// expected to run.
			return value;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PurchaseHandler gets the result first, and only results it does not handle go to the
		// default handling.
		if (!PurchaseHandler.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			Intent i = new Intent(Intent.ACTION_MAIN);   
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);  
			startActivity(i); 
			ret = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			ret = super.onKeyDown(keyCode, event);
			break;
		case KeyEvent.KEYCODE_BACK:
			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
			dlgBuilder.setTitle(getResourceString(R.string.app_name));
			dlgBuilder.setMessage(getResourceString(R.string.message_exit));
			// Confirming closes ucsdk and ends the whole process with System.exit(0). The cancel
			// button has no listener, so it only dismisses the dialog.
			dlgBuilder.setPositiveButton(getResourceString(R.string.sure),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							ucsdk.close();
							System.exit(0);
						}
					});
			dlgBuilder.setNegativeButton(getResourceString(R.string.cancle),
					null);
			AlertDialog quitDlg = dlgBuilder.create();

			quitDlg.show();
			ret = super.onKeyDown(keyCode, event);
			break;
		default:
			// other keys are forwarded to the native side as pressed
			EventParams params = new EventParams();
			params.setInt(0, 3);
			params.setInt(1, keyCode);
			params.setInt(2, 1);
			AppContext.pushEvent(params);
			break;
		}
		return ret;
	}

	/**
	 * Every key release, including back, home and volume, is forwarded with 0 in slot 2 and
	 * consumed, so the default key-up handling never runs.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		EventParams params = new EventParams();
		params.setInt(0, 3);
		params.setInt(1, keyCode);
		params.setInt(2, 0);
		AppContext.pushEvent(params);
		return true;
	}

	public void SetNativeEnvironment() {
		// get and check native root environment
		String appPackageName = getApplication().getPackageName();
		// Runs on the init thread. If the package lookup fails, the error becomes a
		// RuntimeException. sdValid is true only for the exact MEDIA_MOUNTED state, so a read-only
		// mount counts as unavailable.
		PackageManager pm = getApplication().getPackageManager();
		ApplicationInfo appInfo = null;

		try {
			appInfo = pm.getApplicationInfo(appPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Unable to locate apk location!");
		}
		String apkPath = appInfo.sourceDir;
		Log.i("apkPath", apkPath);
		boolean sdValid;
		sdValid = android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		Log.i("sd status check", sdValid ? "SDCard available!"
				: "SDCard unavailable!");
		AssetsManager.SetAssetsEnvironment(sdValid, apkPath,
				getResourcePath(), AppInfo.getVerCode());
	}

	public String getResourcePath() {
		// Chooses the resource root. With no external files dir, the internal files dir is used.
		// Otherwise the external dir wins when its resource folder exists or the internal one does
		// not: if both are missing, external is used, and if only the internal one is present,
		// internal is used.
		File hExternal = getExternalFilesDir(null);
		String retPath;
		if (null == hExternal) {
			retPath = getFilesDir().getAbsolutePath();
		} else {
			File hExtRes = new File(hExternal.getAbsolutePath() + "/"
					+ "resource");
			File hIntRes = new File(getFilesDir().getAbsolutePath() + "/"
					+ "resource");
			if (hExtRes.exists() || (!hIntRes.exists())) {
				retPath = hExternal.getAbsolutePath();
			} else {
				retPath = getFilesDir().getAbsolutePath();
			}
		}
		return retPath;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * getResponseCode() sends the request; the body is never read and only a 200 is logged.
	 * Connect and read timeouts are 2 s.
	 */
	public void sendTrackFlagToServer(String serveraddr) throws IOException {
		URL url = new URL(serveraddr);
		HttpURLConnection urlConnection = (HttpURLConnection) url
				.openConnection();

		urlConnection.setRequestMethod("GET");
		urlConnection.setRequestProperty("Content-Type", "text/xml");
		urlConnection.setConnectTimeout(2000);
		urlConnection.setReadTimeout(2000);
		// The finally block disconnects even when getResponseCode() throws, for example on a
		// timeout.
		try {
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.e("track server", "OK");
			}
		} finally {
			urlConnection.disconnect();
		}
	}
}
