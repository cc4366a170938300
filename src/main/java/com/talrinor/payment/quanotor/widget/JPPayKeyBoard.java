/*
 * Keyboard view like CPSecurityKeyBoard, acting as KeyboardUtil's Host with the jp_pay_keyboard_*
 * layouts. It also reports its height after showing, and reports hiding, to a KeyboardLiteners
 * listener. Show and hide are guarded by visibility, so each visible period yields one shown
 * report and one pair of hide reports.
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
 * 新样式的安全键盘（绑卡信息页使用）：与 CPSecurityKeyBoard 相同的注册与输入方式，另外把弹出、收起告诉页面，
 * 以便页面为键盘让出位置。
 */
public class JPPayKeyBoard extends LinearLayout implements KeyboardUtil.Host {

    /**
     * 键盘弹出与收起的监听
     */
    public interface KeyboardLiteners {
        /**
         * @param keyboardHeight 键盘高度，单位像素
         */
        void onKeyboardShown(int keyboardHeight);

        /** 键盘收起 */
        void onKeyboardCancel();

        /**
         * 收起完成
         *
         * @param hidded 键盘已不可见
         */
        void hideKeyBordFinished(boolean hidded);
    }

    /**
     * 键盘“完成”键的监听
     */
    public interface OnKeyBordFinishLisener {
        void onKeyFinish();
    }

    private Activity mActivity;
    /**
     * May be null; init sets it together with mActivity, and every callback checks it first.
     */
    private KeyboardLiteners mKeyboardListener;
    private final KeyboardUtil mKeyboardUtil;
    private boolean mNeedAnim = true;
    private OnKeyBordFinishLisener mFinishListener;

    public JPPayKeyBoard(Context context) {
        this(context, null);
    }

    public JPPayKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.jp_pay_widget_keyboard, this, true);
        KeyboardView keyboardView = (KeyboardView) findViewById(R.id.jp_pay_keyboard_view);
        // true selects the jp_pay_keyboard_* layouts, where shift capitalises the current page
        // rather than swapping to another one.
        mKeyboardUtil = new KeyboardUtil(context, keyboardView, true, this);
        findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCustomKeyboard();
            }
        });
    }

    /**
     * @param activity 键盘所在的页面
     * @param listener 弹出、收起的监听，可为 null
     */
    public void init(Activity activity, KeyboardLiteners listener) {
        mActivity = activity;
        mKeyboardListener = listener;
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
        Context context = mActivity != null ? mActivity : getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        // Retargets the keys on every call, even when already visible, so switching between
        // registered inputs changes the keyboard page without a new shown report.
        mKeyboardUtil.attach(edit);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (mNeedAnim) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.jdpay_cp_keyboard_translate_show));
            }
            // The height is known once the keyboard has been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    // Runs after the pending layout, when getHeight() holds the laid-out height.
                    // The visibility is re-checked because the keyboard may have been hidden again
                    // in between; in that case no shown report follows the cancel.
                    if (mKeyboardListener != null && getVisibility() == View.VISIBLE) {
                        mKeyboardListener.onKeyboardShown(getHeight());
                    }
                }
            });
        }
    }

    /**
     * 收起键盘
     */
    public void hideCustomKeyboard() {
        // Returning when already GONE stops onKeyboardCancel and hideKeyBordFinished from being
        // sent twice, e.g. when the close key and a focus loss both ask to hide.
        if (getVisibility() == View.GONE) {
            return;
        }
        clearAnimation();
        setVisibility(View.GONE);
        if (mKeyboardListener != null) {
            mKeyboardListener.onKeyboardCancel();
            // Always reports true, since the view is GONE by this point.
            mKeyboardListener.hideKeyBordFinished(true);
        }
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
        // The keyboard is hidden and the page told before the finish listener runs.
        hideCustomKeyboard();
        if (mFinishListener != null) {
            mFinishListener.onKeyFinish();
        }
    }
}
