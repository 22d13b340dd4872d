/*
 * Robolectric tests that each purchase request produces the expected engine line: startup,
 * queries, buying through the store's result screen, the inventory and consuming.
 */
package com.gardetec.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gardetec.Engine;
import com.gardetec.otw.cn.uc.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import store.BillingService;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHandlerTest {
	@Test
	public void queriesAndConsumingReachTheEngine() {
		Engine.startGame();
		PurchaseHandler.queryProducts(new String[] { "gold", "gem" });
		// Before any purchase, the details map and the inventory print empty, and consuming the
		// unknown token t1 fails with code 8.
		Engine.await("nativeProductFinished 0 Product details succeeded Products{}");
		PurchaseHandler.queryInventory();
		Engine.await("nativeInventoryFinished 0 Inventory succeeded Inventory[]");
		PurchaseHandler.consume("gold", "o1", "t1");
		Engine.await("nativeConsumeFinished 8 Consume failed gold o1 t1");
	}

	/** Starts the purchase screen and hands it the answer, as the store would. */
	private static void buy(MainActivity activity, int resultCode, Intent answer) {
		PurchaseHandler.purchase("gold");
		Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("gold", screen.getStringExtra(BillingService.PRODUCT_ID));
		// receiveResult delivers the answer to the activity as the result of the request that
		// started this screen.
		shadowOf(activity).receiveResult(screen, resultCode, answer);
	}

	@Test
	public void buyingReachesTheEngine() {
		MainActivity activity = Engine.startGame();
		buy(activity, Activity.RESULT_CANCELED, null);
		// A cancel maps to USER_CANCELED, printed as 1; an OK answer without the paid extras maps
		// to ITEM_NOT_OWNED, printed as 8.
		Engine.await("nativePaymentFinished 1 Purchase failed null");
		buy(activity, Activity.RESULT_OK, new Intent().putExtra(BillingService.TOKEN, "forged"));
		Engine.await("nativePaymentFinished 8 Purchase failed null");

		// paid builds an answer the store accepts, so the purchase, the inventory and consuming
		// its token t2 all succeed afterwards.
		buy(activity, Activity.RESULT_OK, BillingService.paid("gold", "o2", "t2"));
		Engine.await("nativePaymentFinished 0 Purchase succeeded Purchase{gold,o2,t2}");
		PurchaseHandler.queryInventory();
		Engine.await("nativeInventoryFinished 0 Inventory succeeded Inventory[Purchase{gold,o2,t2}]");
		PurchaseHandler.consume("gold", "o2", "t2");
		Engine.await("nativeConsumeFinished 0 Consume succeeded gold o2 t2");

		ShadowLog.clear();
		// Any other request code is declined with false and sends nothing.
		assertFalse(PurchaseHandler.handleActivityResult(1, Activity.RESULT_OK, null));
		assertTrue(Engine.lines().isEmpty());
	}
}
