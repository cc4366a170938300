package com.quanotor.payment.generalflow.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.quanotor.payment.generalflow.R;

/**
 * Drives the number keys of CPSecurityKeyBoard: registered inputs no longer open the system
 * keyboard; when one gets the focus the callback's onShow is told and the keys type into it. The
 * done key, or the focus leaving all registered inputs, tells onHide; the close button tells onHide
 * and then onClose.
 */
public class KeyBoardHelper implements KeyboardView.OnKeyboardActionListener {

	/**
	 * What the keyboard view does when the helper asks.
	 */
	public interface KeyBoardCallback {
		void onShow();

		void onHide();

		void onClose();
	}

	private final KeyBoardCallback mCallback;
	private EditText mEditText;

	/**
	 * @param keyboardView the keys; they get the number keyboard
	 * @param closeButton  the close button (may be null)
	 */
	public KeyBoardHelper(Context context, KeyboardView keyboardView, View closeButton, KeyBoardCallback callback) {
		mCallback = callback;
		keyboardView.setKeyboard(new Keyboard(context, R.xml.jdpay_cp_keyboard_number));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(this);
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallback.onHide();
					mCallback.onClose();
				}
			});
		}
	}

	/**
	 * Lets edit type with these keys instead of the system keyboard.
	 */
	public void register(final EditText edit) {
		edit.setShowSoftInputOnFocus(false);
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mEditText = edit;
					mCallback.onShow();
				} else if (mEditText == edit) {
					mEditText = null;
					mCallback.onHide();
				}
			}
		});
		if (edit.hasFocus()) {
			mEditText = edit;
			mCallback.onShow();
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		if (mEditText == null) {
			return;
		}
		Editable text = mEditText.getText();
		int start = Math.max(mEditText.getSelectionStart(), 0);
		int end = Math.max(mEditText.getSelectionEnd(), 0);
		if (primaryCode == Keyboard.KEYCODE_DELETE) {
			if (start != end) {
				text.delete(Math.min(start, end), Math.max(start, end));
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
		} else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
			mCallback.onHide();
		} else if (primaryCode > 0) {
			text.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
