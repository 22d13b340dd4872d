/*
 * Sends the viewer the smallest of three edits that explains each change: a tail insert, one
 * contiguous delete, or the whole new text. The remembered text is replaced after every change and
 * can be seeded with setOriginText; the two must agree with the field, or the diff is computed
 * against the wrong text. The Done action instead ends input and closes the keyboard.
 */
package com.gardetec.render;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Turns each change of the text field into an edit for the viewer, against the text known before
 * it.
 */
public class TextInputWraper implements TextWatcher, TextView.OnEditorActionListener {
	private final Viewer mainView;
	private String mText = "";

	public TextInputWraper(Viewer view) {
		mainView = view;
	}

	public void setOriginText(String text) {
		mText = text;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int removed = mText.length() - text.length();
		int pos = 0;
		// pos ends as the length of the common prefix.
		while (pos < text.length() && pos < mText.length() && text.charAt(pos) == mText.charAt(pos)) {
			pos++;
		}
		// The text grew and kept the old text as its prefix, so only the tail is sent; for
		// example, "hXlp" to "hXlp!" inserts "!".
		if (removed < 0 && pos == mText.length()) {
			mainView.insertText(text.substring(pos));
		} else if (removed > 0 && mText.substring(pos + removed).equals(text.substring(pos))) {
			// The text shrank by one run at pos. pos is at most the new length, so pos + removed
			// never passes the old length and the substring cannot throw. For example, "hello" to
			// "hlo" gives pos 1, removed 2.
			mainView.deleteText(pos, removed);
		} else {
			// Every other change resends the whole text: equal lengths such as "hXlo" to "hXlp",
			// an insert in the middle, or "" to "".
			mainView.replaceText(text);
		}
		mText = text;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		mainView.inputboard_will_close();
		Viewer.closeIMEKeyboard();
		return true;
	}
}
