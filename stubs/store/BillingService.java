/*
 * Stand-in for the store's billing service, which is not rebuilt here: only the calls that
 * PurchaseHandler makes. It answers unpaid: setup works, it knows no product details, nothing is
 * owned, and a purchase screen buys nothing. Only a test's own call to paid() makes an item
 * owned.
 */
package store;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingService {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int ITEM_NOT_OWNED = 8;
	public static final String ACTION_BUY = "store.action.BUY";
	public static final String PRODUCT_ID = "productId";
	public static final String ORDER_ID = "orderId";
	public static final String TOKEN = "token";

	// owned items by their token, each as the purchase screen's answer
	private static final Map<String, Intent> owned = new LinkedHashMap<String, Intent>();

	public int setup() {
		return OK;
	}

	/** The details of the products that the store knows, by id: it knows none. */
	public Map<String, String> details(List<String> productIds) {
		return new HashMap<String, String>();
	}

	/** The purchase screen for one product. */
	public Intent buyIntent(String productId) {
		return new Intent(ACTION_BUY).putExtra(PRODUCT_ID, productId);
	}

	/** The item that the purchase screen's answer bought, or null when it bought nothing. */
	public Intent bought(int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null) {
			return null;
		}
		return owned.get(data.getStringExtra(TOKEN));
	}

	public List<Intent> owned() {
		return new ArrayList<Intent>(owned.values());
	}

	public int consume(String token) {
		return owned.remove(token) != null ? OK : ITEM_NOT_OWNED;
	}

	/** For a test's own call only: the item is paid for, and this is the purchase screen's answer. */
	public static Intent paid(String productId, String orderId, String token) {
		Intent item = new Intent().putExtra(PRODUCT_ID, productId).putExtra(ORDER_ID, orderId)
				.putExtra(TOKEN, token);
		owned.put(token, item);
		return item;
	}
}
