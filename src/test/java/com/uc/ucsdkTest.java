/*
 * Robolectric tests of the ucsdk bridge: start, login, logout, the user centre and payments each
 * report to the engine, and the float button is shown and then removed when the activity is
 * destroyed.
 */
package com.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.gardetec.Engine;
import com.gardetec.otw.cn.uc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.uc.gamesdk.UCGameSDK;

@RunWith(RobolectricTestRunner.class)
public class ucsdkTest {
	@Test
	public void startLoginAndLogoutReachTheEngine() {
		MainActivity activity = Engine.startGame();
		// start keeps the three ids and the debug flag, which the getters then return.
		assertTrue(ucsdk.start(11, 22, 33, true));
		Engine.await("native_callback_start 0 init succeeded");
		assertEquals(11, ucsdk.get_cpid());
		assertEquals(22, ucsdk.get_gameid());
		assertEquals(33, ucsdk.get_serverid());
		assertTrue(ucsdk.get_debugmode());

		assertTrue(ucsdk.login());
		Engine.await("native_callback_login 0 login succeeded");
		assertNotNull(ucsdk.get_sid());
		// Logout is reported through the start callback and clears the session id.
		assertTrue(ucsdk.logout());
		Engine.await("native_callback_start 0 logout");
		assertNull(ucsdk.get_sid());

		// With no active network, start refuses and returns false.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertFalse(ucsdk.start(11, 22, 33, true));
	}

	@Test
	public void userCentreAndPaymentsReachTheEngine() {
		Engine.startGame();
		assertTrue(ucsdk.enterUserCenter());
		Engine.await("native_callback_usercenter 0 user centre closed");

		// A plain pay is reported with -500 and empty fields; after payNextPaid, the next pay is
		// reported with its order, its amount and the other fields set.
		assertTrue(ucsdk.pay(6, 33, "r1", "hero", "info"));
		Engine.await("native_callback_pay -500 null 0 null 0");
		UCGameSDK.defaultSDK().payNextPaid();
		ucsdk.pay(6.5f, 33, "r1", "hero", "info");
		Engine.await("native_callback_pay 0 order1 1 stand-in 6.5");
	}

	@Test
	public void floatButtonIsShownAndClosingExitsTheSdk() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		Engine.await("nativeInitialFinished 0 Setup succeeded");
		ucsdk.floatbutton();
		Button button = null;
		// Finds the button by its label among the window's touchable views; the last match wins.
		for (View view : game.get().getWindow().getDecorView().getTouchables()) {
			if (view instanceof Button && "UC".equals(((Button) view).getText().toString())) {
				button = (Button) view;
			}
		}
		assertTrue(button.isShown());
		ucsdk.login();
		assertNotNull(ucsdk.get_sid());

		// Destroying the activity ends the session and detaches the button.
		game.pause().stop().destroy();
		assertNull(ucsdk.get_sid());
		assertNull(button.getParent());
	}
}
