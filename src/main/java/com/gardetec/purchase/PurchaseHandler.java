/*
 * Runs each store request synchronously against one shared BillingService and reports every
 * outcome to the engine's callbacks on the viewer. create must run first, because every request
 * reads the static store and the activity it saves. purchase is the only step whose answer arrives
 * later, through the activity result that handleActivityResult decodes. Every outcome passes
 * through result, which turns a response code into an IabResult whose message is the request name
 * plus succeeded or failed.
 */
package com.gardetec.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gardetec.render.Viewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import store.BillingService;

/**
 * The game's purchases: MainActivity sets the store up, the engine makes the requests, and each
 * outcome goes to the engine through Viewer.mainView on the GL thread.
 */
public class PurchaseHandler {
	/**
	 * Request code that marks the purchase screen's answer; any other code is left to the caller.
	 */
	public static final int REQUEST_BUY = 10001;
	private static final String TAG = "PurchaseHandler";
	private static Activity activity;
	private static BillingService store;
	/**
	 * Set by enableDebugLogging and never cleared; it gates the Log.d call in result.
	 */
	private static boolean debugLogging = false;

	public static void create(Activity owner) {
		activity = owner;
		store = new BillingService();
	}

	public static void enableDebugLogging() {
		debugLogging = true;
	}

	public static void initial() {
		IabResult result = result(store.setup(), "Setup");
		Viewer.mainView.purchase_init_finished(result.getResponse(), result.getMessage());
	}

	public static void queryProducts(String[] productIds) {
		// The query is always reported as OK, whatever the details map holds.
		Products products = new Products(store.details(Arrays.asList(productIds)));
		Viewer.mainView.purchase_product_finished(result(BillingService.OK, "Product details"), products);
	}

	/** Starts the store's purchase screen; its answer comes back through handleActivityResult. */
	public static void purchase(String productId) {
		activity.startActivityForResult(store.buyIntent(productId), REQUEST_BUY);
	}

	/** Takes the purchase screen's answer; false for any other request. */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_BUY) {
			return false;
		}
		Intent item = store.bought(resultCode, data);
		if (item == null) {
			// No purchase data came back: a RESULT_OK answer means bought found no valid item, so
			// the code is ITEM_NOT_OWNED; any other result code gives USER_CANCELED. Both cases
			// report a null Purchase.
			int response = resultCode == Activity.RESULT_OK ? BillingService.ITEM_NOT_OWNED
					: BillingService.USER_CANCELED;
			Viewer.mainView.purchase_payment_finished(result(response, "Purchase"), null);
		} else {
			Viewer.mainView.purchase_payment_finished(result(BillingService.OK, "Purchase"), purchase(item));
		}
		return true;
	}

	public static void queryInventory() {
		List<Purchase> owned = new ArrayList<Purchase>();
		// Each item intent the store reports as owned becomes one Purchase, kept in the store's
		// order.
		for (Intent item : store.owned()) {
			owned.add(purchase(item));
		}
		Viewer.mainView.purchase_inventory_finished(result(BillingService.OK, "Inventory"), new Inventory(owned));
	}

	public static void consume(String productid, String orderid, String token) {
		// The three ids are passed back unchanged, together with the store's response to consuming
		// the token.
		Viewer.mainView.purchase_consume_finished(result(store.consume(token), "Consume"), productid, orderid,
				token);
	}

	private static Purchase purchase(Intent item) {
		// Reads the three extras by the store's keys; a missing extra becomes null in the
		// Purchase.
		return new Purchase(item.getStringExtra(BillingService.PRODUCT_ID),
				item.getStringExtra(BillingService.ORDER_ID), item.getStringExtra(BillingService.TOKEN));
	}

	private static IabResult result(int response, String request) {
		// For example, result(8, "Consume") gives "Consume failed"; every code other than OK
		// counts as failed.
		IabResult result = new IabResult(response,
				request + (response == BillingService.OK ? " succeeded" : " failed"));
		if (debugLogging) {
			// Logs a line such as: Consume failed (8).
			Log.d(TAG, result.getMessage() + " (" + response + ")");
		}
		return result;
	}

	public static native void nativeInitialFinished(int response, String message);
	public static native void nativeProductFinished(int response, String message, Products products);
	public static native void nativePaymentFinished(int response, String message, Purchase purchase);
	public static native void nativeInventoryFinished(int response, String message, Inventory inventory);
	public static native void nativeConsumeFinished(int response, String message, String productid,
			String orderid, String token);
}
