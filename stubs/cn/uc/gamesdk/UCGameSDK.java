/*
 * Stand-in for the UC game SDK (sign-in, user centre, float button, payment), which can't be had
 * here: only the members that com.uc.ucsdk calls. It answers through the listeners at once: init
 * succeeds, login succeeds with a new session id, logout tells the logout listener, and pay
 * answers unpaid (-500) unless a test's own call to payNextPaid() came first.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

public class UCGameSDK {
	private static final UCGameSDK sdk = new UCGameSDK();
	private UCCallbackListener<String> logoutListener;
	private String sid;
	private Button floatButton;
	private boolean nextPaid = false;
	private int orders = 0;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static <T> UCCallbackListener<T> notNull(UCCallbackListener<T> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		logoutListener = notNull(listener);
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener).callback(0, "init succeeded");
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		notNull(listener);
		sid = UUID.randomUUID().toString();
		listener.callback(0, "login succeeded");
	}

	public String getSid() {
		return sid;
	}

	public void logout() throws UCCallbackListenerNullException {
		notNull(logoutListener);
		sid = null;
		logoutListener.callback(0, "logout");
	}

	public void exitSDK() {
		sid = null;
		if (floatButton != null && floatButton.getParent() != null) {
			((ViewGroup) floatButton.getParent()).removeView(floatButton);
		}
	}

	public void createFloatButton(Activity activity, final UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		if (activity == null) {
			throw new UCFloatButtonCreateException();
		}
		notNull(listener);
		floatButton = new Button(activity);
		floatButton.setText("UC");
		floatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.callback(0, "float button clicked");
			}
		});
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
		if (floatButton.getParent() == null) {
			activity.addContentView(floatButton, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		notNull(listener).callback(0, "user centre closed");
	}

	public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		notNull(listener);
		if (nextPaid) {
			nextPaid = false;
			listener.callback(0, new OrderInfo("order" + ++orders, 1, "stand-in", info.getAmount()));
		} else {
			listener.callback(-500, null);
		}
	}

	/** For a test's own call only: the next payment is paid. */
	public void payNextPaid() {
		nextPaid = true;
	}
}
