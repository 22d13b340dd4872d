/*
 * An EditText that setMainView links to one Viewer; only the Back key gets special handling, and
 * every other key keeps EditText's behaviour.
 */
package com.gardetec.render;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The text field under the Viewer that the soft keyboard types into.
 */
public class TextEditer extends EditText {
	private Viewer mainView;

	public TextEditer(Context context) {
		super(context);
	}

	public void setMainView(Viewer view) {
		// Must be set before Back is pressed, because onKeyDown uses it.
		mainView = view;
	}

	/** Back hands focus back to the view and tells it that the keyboard will close. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mainView.requestFocus();
			mainView.inputboard_will_close();
			// Consuming Back keeps the key from reaching the activity, which would otherwise ask
			// whether to quit.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
