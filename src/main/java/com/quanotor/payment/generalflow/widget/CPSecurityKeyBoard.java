package com.quanotor.payment.generalflow.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanotor.payment.generalflow.R;

/**
 * The flow's security keyboard (number keys). Registered inputs type with it instead of the
 * system keyboard; it slides in when one gets the focus (see KeyBoardVisibilityCallback).
 * <p>
 * It holds the key panel (keyboardLayout) and, over it, a cover (coverView) that takes the taps
 * while the panel slides in. It starts hidden.
 * <p>
 * No anonymous classes here: the callback class is named KeyBoardVisibilityCallback in its own file.
 */
public class CPSecurityKeyBoard extends FrameLayout {

    /**
     * Told when the keyboard's close button was pressed.
     */
    public interface OnKeyBoardCloseListener {
        void onKeyBoardClose();
    }

    /** true (default): slide in when shown */
    boolean useAnimation = true;
    /** the title row and keys */
    final LinearLayout keyboardLayout;
    /** blocks taps on the keys while they slide in */
    final View coverView;
    OnKeyBoardCloseListener closeListener;
    private KeyBoardHelper helper;

    public CPSecurityKeyBoard(Context context) {
        this(context, null);
    }

    public CPSecurityKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        keyboardLayout = new LinearLayout(context);
        keyboardLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.jdpay_security_keyboard_layout, keyboardLayout, true);
        addView(keyboardLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        coverView = new View(context);
        coverView.setClickable(true);
        coverView.setVisibility(View.GONE);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(View.GONE);
    }

    /**
     * Readies the keys for the screen activity; inputs can be registered after this.
     */
    public void init(Activity activity) {
        KeyboardView keyboardView = (KeyboardView) keyboardLayout.findViewById(R.id.cp_keyboard_view);
        helper = new KeyBoardHelper(activity, keyboardView, keyboardLayout.findViewById(R.id.exit_layout),
                new KeyBoardVisibilityCallback(this, activity));
    }

    /**
     * Lets edit type with this keyboard; does nothing before init or for a null edit.
     */
    public void registerEditText(EditText edit) {
        if (helper != null && edit != null) {
            helper.register(edit);
        }
    }

    public void setOnKeyBoardCloseListener(OnKeyBoardCloseListener listener) {
        closeListener = listener;
    }
}
