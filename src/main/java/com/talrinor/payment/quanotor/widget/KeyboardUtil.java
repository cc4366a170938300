package com.talrinor.payment.quanotor.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jd.lib.quanotor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全键盘的按键处理：为每个注册的输入框记住键盘类型，获焦或点击时请键盘弹出，按键写入当前输入框。
 * CPSecurityKeyBoard 与 JPPayKeyBoard 共用。键盘布局见 res/xml 下的 jdpay_cp_keyboard_* 与 jp_pay_keyboard_*。
 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {

    /**
     * 键盘类型
     */
    public enum KeyMode {
        /** 数字键盘 */
        MODE_NUM,
        /** 身份证键盘：数字和 X */
        MODE_IDCARD,
        /** 全键盘：字母、数字、符号 */
        MODE_QWE,
        /** 新样式数字键盘 */
        JP_PAY_MODE_NUM,
        /** 新样式身份证键盘 */
        JP_PAY_MODE_IDCARD
    }

    /** Key code of the key that turns to the numbers page (the rest are Keyboard.KEYCODE_*). */
    private static final int KEYCODE_NUMBERS = -10;
    /** Key code of the key that turns to the symbols page. */
    private static final int KEYCODE_SYMBOLS = -11;
    /** Key code of the key that turns to the second symbols page. */
    private static final int KEYCODE_SYMBOLS_MORE = -12;
    /** Key code of the key that turns back to the letters. */
    private static final int KEYCODE_LETTERS = -13;

    /**
     * The keyboard view that owns this util: it shows and hides itself.
     */
    interface Host {
        /** A registered input asks for the keyboard (it got the focus or was tapped). */
        void onShowRequest(EditText edit);

        /** No registered input has the focus any more, or the close key was pressed. */
        void onHideRequest();

        /** The done key was pressed. */
        void onKeyDone();
    }

    private final Context mContext;
    private final KeyboardView mKeyboardView;
    /** true: the keyboards of JPPayKeyBoard (jp_pay_keyboard_*), false: those of CPSecurityKeyBoard */
    private final boolean mJpStyle;
    private final Host mHost;

    private final Map<EditText, KeyMode> mModes = new HashMap<EditText, KeyMode>();
    private final List<EditText> mListened = new ArrayList<EditText>();

    /** 当前接收按键的输入框 */
    private EditText mEditText;
    /** xml id of the keyboard on screen */
    private int mKeyboardXml;

    KeyboardUtil(Context context, KeyboardView keyboardView, boolean jpStyle, Host host) {
        mContext = context;
        mKeyboardView = keyboardView;
        mJpStyle = jpStyle;
        mHost = host;
        mKeyboardView.setOnKeyboardActionListener(this);
        // No key pops up a magnified preview, so what is typed is not shown twice on screen.
        mKeyboardView.setPreviewEnabled(false);
    }

    /**
     * Registers the input: it no longer opens the system keyboard, and opens this one in the
     * given mode when it gets the focus or is tapped. Registering again changes the mode.
     */
    void register(final EditText edit, KeyMode mode) {
        mModes.put(edit, mode);
        edit.setShowSoftInputOnFocus(false);
        if (!mListened.contains(edit)) {
            mListened.add(edit);
            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        mHost.onShowRequest(edit);
                    } else {
                        // Focus may be passing to another registered input: decide once it has
                        // landed.
                        edit.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isRegisteredFocused()) {
                                    mHost.onHideRequest();
                                }
                            }
                        });
                    }
                }
            });
            edit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap on the focused input brings the keyboard back after it was closed.
                    if (event.getAction() == MotionEvent.ACTION_UP && edit.isFocused()) {
                        mHost.onShowRequest(edit);
                    }
                    return false;
                }
            });
        }
        if (edit.isFocused()) {
            mHost.onShowRequest(edit);
        }
    }

    /**
     * Keys go to the input from now on; the keyboard of its mode (letters for an input that was
     * not registered) is put on the view.
     */
    void attach(EditText edit) {
        mEditText = edit;
        KeyMode mode = mModes.get(edit);
        setKeyboard(xmlOf(mode == null ? KeyMode.MODE_QWE : mode));
    }

    private int xmlOf(KeyMode mode) {
        switch (mode) {
            case MODE_NUM:
                return R.xml.jdpay_cp_keyboard_number;
            case MODE_IDCARD:
                return R.xml.jdpay_cp_keyboard_idcard;
            case JP_PAY_MODE_NUM:
                return R.xml.jp_pay_keyboard_number;
            case JP_PAY_MODE_IDCARD:
                return R.xml.jp_pay_keyboard_idcard;
            case MODE_QWE:
            default:
                return mJpStyle ? R.xml.jp_pay_keyboard_qwerty : R.xml.jdpay_cp_keyboard_qwerty;
        }
    }

    private void setKeyboard(int xml) {
        mKeyboardXml = xml;
        mKeyboardView.setKeyboard(new Keyboard(mContext, xml));
    }

    private boolean isRegisteredFocused() {
        for (EditText edit : mModes.keySet()) {
            if (edit.isFocused()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        switch (primaryCode) {
            case Keyboard.KEYCODE_DONE:
                mHost.onKeyDone();
                return;
            case Keyboard.KEYCODE_CANCEL:
                mHost.onHideRequest();
                return;
            case Keyboard.KEYCODE_SHIFT:
                shift();
                return;
            case KEYCODE_NUMBERS:
                // Only the letters of CPSecurityKeyBoard have a numbers page; the new letters
                // carry a row of digits.
                setKeyboard(R.xml.jdpay_cp_keyboard_number_shift);
                return;
            case KEYCODE_SYMBOLS:
                setKeyboard(mJpStyle ? R.xml.jp_pay_keyboard_symbols : R.xml.jdpay_cp_keyboard_symbols);
                return;
            case KEYCODE_SYMBOLS_MORE:
                setKeyboard(mJpStyle ? R.xml.jp_pay_keyboard_symbols_shift : R.xml.jdpay_cp_keyboard_symbols_shift);
                return;
            case KEYCODE_LETTERS:
                setKeyboard(mJpStyle ? R.xml.jp_pay_keyboard_qwerty : R.xml.jdpay_cp_keyboard_qwerty);
                return;
            default:
                break;
        }
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        if (start > end) {
            int tmp = start;
            start = end;
            end = tmp;
        }
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            if (start != end) {
                text.delete(start, end);
            } else if (start > 0) {
                text.delete(start - 1, start);
            }
        } else if (primaryCode > 0) {
            char c = (char) primaryCode;
            Keyboard keyboard = mKeyboardView.getKeyboard();
            if (mJpStyle && keyboard != null && keyboard.isShifted()) {
                c = Character.toUpperCase(c);
            }
            // The input's filters (its maximum length) apply to this as to typing.
            text.replace(start, end, String.valueOf(c));
        }
    }

    /**
     * Letters of CPSecurityKeyBoard switch between the small and the capital keyboard; the new
     * letters turn their shift state, which capitalises the labels and what is typed.
     */
    private void shift() {
        if (mJpStyle) {
            Keyboard keyboard = mKeyboardView.getKeyboard();
            if (keyboard != null) {
                keyboard.setShifted(!keyboard.isShifted());
                mKeyboardView.invalidateAllKeys();
            }
        } else if (mKeyboardXml == R.xml.jdpay_cp_keyboard_qwerty) {
            setKeyboard(R.xml.jdpay_cp_keyboard_qwerty_shift);
        } else {
            setKeyboard(R.xml.jdpay_cp_keyboard_qwerty);
        }
    }

    @Override
    public void onText(CharSequence text) {
        if (mEditText == null || text == null) {
            return;
        }
        Editable editable = mEditText.getText();
        int start = Math.max(Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()), 0);
        int end = Math.max(Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()), 0);
        editable.replace(start, end, text);
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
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
