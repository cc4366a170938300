/*
 * Bottom-docked keyboard view that registers EditTexts with a KeyboardUtil and acts as its Host.
 * Focus or a tap on a registered input calls onShowRequest. Focus leaving all of them, or the
 * cancel key, calls onHideRequest. The done key calls onKeyDone. Showing first closes the system
 * keyboard, then points the util at the input. If the view was not visible, it is made visible
 * with an optional slide-in. Hiding simply sets the view GONE.
 */
package com.talrinor.payment.quanotor.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jd.lib.quanotor.R;

/**
 * 收银台安全键盘：注册的输入框不弹系统键盘，获焦或点击时由本键盘输入。
 * <p>
 * 按“完成”收起键盘并通知 OnKeyBordFinishLisener；按标题栏的关闭收起键盘。
 */
public class CPSecurityKeyBoard extends LinearLayout implements KeyboardUtil.Host {

    /**
     * 键盘“完成”键的监听
     */
    public interface OnKeyBordFinishLisener {
        void onKeyFinish();
    }

    /**
     * Optional; when null, getContext() is used to reach the input method service.
     */
    private Activity mActivity;
    private final KeyboardUtil mKeyboardUtil;
    private boolean mNeedAnim = true;
    private OnKeyBordFinishLisener mFinishListener;

    public CPSecurityKeyBoard(Context context) {
        this(context, null);
    }

    public CPSecurityKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.jdpay_security_keyboard_layout, this, true);
        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.cp_keyboard_view);
        // false selects the jdpay_cp_keyboard_* layouts, including the separate numbers and
        // capital-letter pages.
        mKeyboardUtil = new KeyboardUtil(context, keyboardView, false, this);
        findViewById(R.id.exit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCustomKeyboard();
            }
        });
    }

    /**
     * @param activity 键盘所在的页面，弹出本键盘时收起它的系统键盘
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 注册输入框，使用全键盘
     */
    public void registerEditText(EditText edit) {
        registerEditText(edit, KeyboardUtil.KeyMode.MODE_QWE);
    }

    /**
     * 注册输入框
     *
     * @param edit 输入框，null 不处理
     * @param mode 键盘类型
     */
    public void registerEditText(EditText edit, KeyboardUtil.KeyMode mode) {
        if (edit == null) {
            return;
        }
        mKeyboardUtil.register(edit, mode);
    }

    /**
     * 为输入框弹出键盘
     */
    public void showCustomKeyboard(EditText edit) {
        if (edit == null) {
            return;
        }
        hideSystemKeyboard(edit);
        // Attached on every call. Moving focus between two registered inputs therefore retargets
        // the keys and swaps to that input's keyboard without re-running the slide-in.
        mKeyboardUtil.attach(edit);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (mNeedAnim) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.jdpay_cp_keyboard_translate_show));
            }
        }
    }

    /**
     * 收起键盘
     */
    public void hideCustomKeyboard() {
        // Clearing first stops a slide-in that is still running, so the view disappears at once
        // instead of finishing the animation.
        clearAnimation();
        setVisibility(View.GONE);
    }

    /**
     * @param needAnim 弹出时是否从底部滑入（默认是）
     */
    public void setNeedAnim(boolean needAnim) {
        mNeedAnim = needAnim;
    }

    public void setOnKeyBordFinishLisener(OnKeyBordFinishLisener listener) {
        mFinishListener = listener;
    }

    @Override
    public void onShowRequest(EditText edit) {
        showCustomKeyboard(edit);
    }

    @Override
    public void onHideRequest() {
        hideCustomKeyboard();
    }

    @Override
    public void onKeyDone() {
        // The keyboard is hidden before the listener runs, so the listener sees it already gone.
        hideCustomKeyboard();
        if (mFinishListener != null) {
            mFinishListener.onKeyFinish();
        }
    }

    private void hideSystemKeyboard(EditText edit) {
        // The input's window token picks the window whose system keyboard is hidden; flags 0 puts
        // no condition on hiding it.
        Context context = mActivity != null ? mActivity : getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }
}
