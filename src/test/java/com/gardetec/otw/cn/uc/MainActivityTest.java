/*
 * Robolectric tests of MainActivity as a whole: startup and its view tree, lifecycle and key
 * events reaching the engine, the quit dialog, the choice of resource path, the tracking request,
 * and the device and network readers. Most tests compare exact engine lines, so they clear
 * ShadowLog after startup to drop its messages.
 */
package com.gardetec.otw.cn.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardetec.Engine;
import com.gardetec.render.TextEditer;
import com.gardetec.render.Viewer;
import com.xis.android.device.DeviceInfo;
import com.xis.android.device.NetworkInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsTheGame() {
		MainActivity activity = Engine.startGame();

		// The start progress dialog is the latest dialog, and it must already be dismissed once
		// startup has finished.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.startMessage), shadowOf(dialog).getMessage());
		assertFalse(dialog.isShowing());
		boolean sdValid = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// The expected line joins the storage state, the APK path and the resource path with
		// spaces, exactly as logged.
		assertTrue(Engine.lines().contains("nativeInitAssetsEnvironment " + sdValid + " "
				+ activity.getApplicationInfo().sourceDir + " " + activity.getResourcePath() + " 1"));
		ViewGroup screen = (ViewGroup) activity.findViewById(android.R.id.content);
		ViewGroup frame = (ViewGroup) screen.getChildAt(0);
		// Child 0 is drawn first, so the text field lies beneath the viewer, which covers it.
		assertTrue(frame.getChildAt(0) instanceof TextEditer);
		assertSame(Viewer.mainView, frame.getChildAt(1));
	}

	@Test
	public void lifecycleReachesTheEngine() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		Engine.await("nativeInitialFinished 0 Setup succeeded");
		ShadowLog.clear();
		// Pause and resume each send a one-slot event, of type 7 and 8, with its float slot left
		// at 0.
		game.pause().resume();
		assertEquals(Arrays.asList("nativePushEvent 1 [7] [0]", "nativePushEvent 1 [8] [0]"), Engine.lines());
	}

	@Test
	public void backAsksToQuitAndOtherKeysReachTheEngine() {
		MainActivity activity = Engine.startGame();
		ShadowLog.clear();

		// Back key-down opens the quit dialog instead of reaching the engine.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.message_exit), shadowOf(quit).getMessage());
		assertEquals(activity.getString(R.string.app_name), shadowOf(quit).getTitle());
		assertEquals(activity.getString(R.string.sure), quit.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Negative dismisses the dialog without finishing the activity; idle lets pending
		// main-thread work run before the checks.
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(quit.isShowing());
		assertFalse(activity.isFinishing());

		// Volume up must not reach the engine. A key-down sends type 3 with key code 29 and 1, and
		// Back key-up sends code 4 with 0; three slots set make count 3.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("nativePushEvent 3 [3,29,1] [0,0,0]", "nativePushEvent 3 [3,4,0] [0,0,0]"),
				Engine.lines());
	}

	@Test
	public void resourcePathIsExternalUnlessOnlyInternalHoldsResource() {
		// get() constructs the activity without running its lifecycle.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		String external = activity.getExternalFilesDir(null).getAbsolutePath();
		String internal = activity.getFilesDir().getAbsolutePath();
		// Neither directory holds resource yet, so external wins. Once only internal has it,
		// internal wins; when both have it, external wins again.
		assertEquals(external, activity.getResourcePath());
		assertTrue(new File(internal, "resource").mkdirs());
		assertEquals(internal, activity.getResourcePath());
		assertTrue(new File(external, "resource").mkdirs());
		assertEquals(external, activity.getResourcePath());
	}

	@Test
	public void trackFlagIsSentAsGet() throws Exception {
		// Port 0 lets the system pick a free loopback port, and backlog 0 takes the default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		final List<String> requests = new ArrayList<String>();
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			// Length -1 sends the 200 with no body, so the call can finish as soon as the headers
			// arrive.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			String address = "http://localhost:" + server.getAddress().getPort() + "/UilogN?mac=m";
			Robolectric.buildActivity(MainActivity.class).get().sendTrackFlagToServer(address);
		} finally {
			// Stopping in finally frees the port even when the request throws.
			server.stop(0);
		}
		// Exactly one GET is expected, with the path and query kept as given.
		assertEquals(Arrays.asList("GET /UilogN?mac=m"), requests);

		// This socket never accepts, but with backlog 1 the connection still completes, so the
		// request is sent and no answer ever comes.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String address = "http://localhost:" + silent.getLocalPort() + "/";
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
			final List<Exception> failures = new ArrayList<Exception>();
			// Running the call on its own thread lets join bound the wait at 10 s; the call itself
			// must end with a read timeout, not be cut off by this join.
			Thread ping = new Thread(() -> {
				try {
					activity.sendTrackFlagToServer(address);
				} catch (Exception e) {
					failures.add(e);
				}
			});
			ping.start();
			ping.join(10000);
			assertFalse(ping.isAlive());
			assertTrue(failures.get(0) instanceof SocketTimeoutException);
		}
	}

	@Test
	public void deviceInfoIsTheSystems() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// The shadows set the values the system would report, so each DeviceInfo getter must
		// return them unchanged.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "c0ffee");
		ShadowBuild.setModel("Tablet 7");
		assertEquals("0a:1b:2c:3d:4e:5f", DeviceInfo.get_wifi_macaddress());
		assertEquals("c0ffee", DeviceInfo.get_openudid());
		assertEquals("Tablet 7", DeviceInfo.get_device_model());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's default active network is connected; a disconnected network and no network
		// at all both read as unavailable.
		assertTrue(NetworkInfo.isavailable());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
		assertFalse(NetworkInfo.isavailable());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetworkInfo.isavailable());
	}
}
