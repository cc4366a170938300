/*
 * Base for bottom pop-up pickers that stand in for an EditText's keyboard. registerTxt hooks the
 * edit's clicks and focus to show, and show builds a new PopupWindow each time from a Cancel/OK
 * row plus the subclass's view from onCreatePickerView, seeded with the edit's current text. OK
 * writes getPickedText into the edit, closes the popup and calls the listener, in that order;
 * Cancel and loss of focus only close it. One edit and one popup are held at a time, and
 * subclasses keep their view state between onCreatePickerView and getPickedText.
 */
package com.talrinor.payment.quanotor.widget.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 选择器：像自定义键盘一样从页面底部弹出，代替键盘给输入框填值。
 * 点击（或获得焦点的）已注册输入框时弹出；点“确定”后把选中的值写入输入框并通知监听者。
 */
public abstract class Picker {

    /**
     * 选择结果的监听
     */
    public interface OnStateChangeListener {
        /**
         * 选中的值已写入输入框
         */
        void onChange();
    }

    protected final Context mContext;
    private final OnStateChangeListener mListener;
    /**
     * Replaced on every show; null until the first one.
     */
    private PopupWindow mPopup = null;
    /**
     * The most recently registered edit; show always reads and fills this one.
     */
    private EditText mEdit = null;

    public Picker(Context context, OnStateChangeListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * 由本选择器给输入框填值：输入框不再弹出系统键盘，点击或获得焦点时弹出选择器
     */
    public void registerTxt(final EditText edit) {
        if (edit == null) {
            return;
        }
        mEdit = edit;
        // The system keyboard stays closed when the edit gains focus, leaving the field to the
        // picker.
        edit.setShowSoftInputOnFocus(false);
        // Clicks are handled as well because tapping an edit that already has focus brings no new
        // focus change.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    show();
                } else {
                    // Losing focus closes the picker without writing to the edit.
                    hideCustomKeyboard();
                }
            }
        });
    }

    /**
     * @return 选择器是否正在显示
     */
    public boolean isCustomKeyboardVisible() {
        return mPopup != null && mPopup.isShowing();
    }

    /**
     * 关闭选择器（不改动输入框）
     */
    public void hideCustomKeyboard() {
        if (isCustomKeyboardVisible()) {
            mPopup.dismiss();
        }
    }

    /**
     * 创建选择器的内容，按输入框当前的值设好初始选中项
     *
     * @param currentText 输入框当前的文字，可能为空串
     */
    protected abstract View onCreatePickerView(Context context, String currentText);

    /**
     * @return 当前选中的值，写入输入框的文字
     */
    protected abstract String getPickedText();

    private void show() {
        // A tap can fire both the click and the focus listener, so an already visible popup
        // returns here instead of being stacked; an edit with no window token is not attached, and
        // showAtLocation would have nothing to show on.
        if (mEdit == null || isCustomKeyboardVisible() || mEdit.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes a soft keyboard that may already be open on the edit's window.
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        }

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(mContext);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCustomKeyboard();
            }
        });
        Button ok = new Button(mContext);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPickedText reads the views built in this show; setText runs the edit's text
                // watchers before the popup closes and the listener is told.
                mEdit.setText(getPickedText());
                hideCustomKeyboard();
                if (mListener != null) {
                    mListener.onChange();
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The edit's current text, or an empty string, is what subclasses use to set their initial
        // selection.
        String current = mEdit.getText() == null ? "" : mEdit.getText().toString();
        root.addView(onCreatePickerView(mContext, current),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Touches outside the popup close it, just as Cancel would, leaving the edit as it was.
        mPopup.setOutsideTouchable(true);
        // Shown at the bottom of the edit's root view, spanning its width, in the place a keyboard
        // would occupy.
        mPopup.showAtLocation(mEdit.getRootView(), Gravity.BOTTOM, 0, 0);
    }
}
