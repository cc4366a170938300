/*
 * An EditText whose right compound drawable follows focus, text and enabled state:
 * refreshRightIcon picks the delete icon, the tip icon or none, and runs on every focus change,
 * text change, setEnabled and setTipable. Touch handling finds taps on that icon and sends them
 * either to clearing the text or to opening a TipDialog; other taps ask the ParentScrollProcessor
 * to scroll. One internal focus listener passes each change on to every listener added through
 * setOnFocusChangeListener, and each text change is reported to the Observer.
 */
package com.talrinor.payment.quanotor.widget.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.InputItem;
import com.talrinor.payment.quanotor.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * <p>
 * 包含如下特性：
 * <p>
 * 1.获焦且有内容时，右侧出现删除图标，点击清空内容
 * <p>
 * 2.获焦且无内容时，可显示提示图标，点击弹出提示对话框
 * <p>
 * 3.不可编辑时不显示图标
 * <p>
 * 4.点在图标以外时请父容器滚动
 * <p>
 * 5.可注册多个焦点监听
 */
public class CPEdit extends EditText implements InputItem {

    /**
     * 父容器滚动：输入框被点击（不在右侧图标上）时调用
     */
    public interface ParentScrollProcessor {
        void scroll();
    }

    /** Extra touch margin, in pixels, around the right icon. */
    private static final int ICON_CLICK_PADDING = 10;

    private final List<OnFocusChangeListener> mFocusListeners = new ArrayList<OnFocusChangeListener>();
    private ParentScrollProcessor mScrollProcessor = null;
    /**
     * Told of each text change with update(null, this); while null, no one is told.
     */
    private Observer mObserver = null;

    /**
     * Created lazily and then reused: onRightIconClick tells the icons apart by reference, so the
     * drawable shown must be this same instance.
     */
    private Drawable mDeleteIcon = null;
    private Drawable mTipIcon = null;
    /** 无内容时是否显示提示图标 */
    private boolean mTipable = false;
    /** 点击提示图标弹出的内容，null 不弹 */
    private TipContent mTipContent = null;

    /** true: the right icon is the one set by setRightIcon, whatever the focus and text */
    private boolean mRightIconFixed = false;

    public CPEdit(Context context) {
        super(context);
        init();
    }

    public CPEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CPEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Set on the superclass: setOnFocusChangeListener of this class only adds to the list.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshRightIcon();
                // A copy: a listener may add another while being told.
                for (OnFocusChangeListener listener : new ArrayList<OnFocusChangeListener>(mFocusListeners)) {
                    listener.onFocusChange(v, hasFocus);
                }
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshRightIcon();
                if (mObserver != null) {
                    mObserver.update(null, CPEdit.this);
                }
            }
        });
    }

    /**
     * 增加焦点监听（不替换已有的监听）
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // A null or already-added listener is ignored, so a listener is told once per change.
        // Listeners are never removed, so one added here hears every focus change for the life of
        // the view.
        if (listener != null && !mFocusListeners.contains(listener)) {
            mFocusListeners.add(listener);
        }
    }

    public void setParentScrollProcessor(ParentScrollProcessor processor) {
        mScrollProcessor = processor;
    }

    /**
     * @param tipable 获焦且无内容时是否显示提示图标
     */
    public void setTipable(boolean tipable) {
        mTipable = tipable;
        refreshRightIcon();
    }

    /**
     * @param tipContent 点击提示图标时对话框的内容，null 则点击不弹对话框
     */
    public void setTipContent(TipContent tipContent) {
        mTipContent = tipContent;
    }

    /**
     * 固定右侧图标，不再随焦点和内容变化
     *
     * @param icon 图标，null 为不显示图标
     */
    public void setRightIcon(Drawable icon) {
        // Once fixed, refreshRightIcon returns early for good. Passing null still fixes the state
        // and leaves no icon, and the delete and tip icons never come back.
        mRightIconFixed = true;
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    @Override
    public void setObserver(Observer observer) {
        mObserver = observer;
    }

    /**
     * @return 有内容即为完整
     */
    @Override
    public boolean verifyText() {
        // Any non-empty text counts; CPMobilePwdInput narrows this to six digits.
        return !TextUtils.isEmpty(getText());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshRightIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift counts as a click, and a disabled view neither clicks its icon nor
        // asks for scrolling; the event still goes to super in every case.
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of the compound drawables is the right one.
            Drawable icon = getCompoundDrawables()[2];
            if (icon != null && isOnRightIcon(event, icon)) {
                onRightIconClick(icon);
                // The tap belongs to the icon: the text does not see it (no cursor move).
                event.setAction(MotionEvent.ACTION_CANCEL);
            } else if (mScrollProcessor != null) {
                mScrollProcessor.scroll();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The icon takes the right part of the view: its width, the right padding and a margin.
     */
    private boolean isOnRightIcon(MotionEvent event, Drawable icon) {
        float x = event.getX();
        // The hit area is measured from the view's right edge. For example, width 600, right
        // padding 20 and a 40-pixel icon accept x from 530 to 600, the 10-pixel margin included.
        // Only x is checked, so any height within the view counts.
        return x >= getWidth() - getPaddingRight() - icon.getBounds().width() - ICON_CLICK_PADDING
                && x <= getWidth();
    }

    private void onRightIconClick(Drawable icon) {
        if (icon == mDeleteIcon) {
            // Setting empty text triggers afterTextChanged, which swaps the delete icon for the
            // tip icon or none and tells the observer.
            setText("");
        } else if (icon == mTipIcon && mTipContent != null) {
            new TipDialog(getContext(), mTipContent).show();
        }
    }

    private void refreshRightIcon() {
        if (mRightIconFixed) {
            return;
        }
        Drawable icon = null;
        // Icons show only on an enabled, focused view. Text takes priority, so the delete icon
        // wins over the tip icon, and the tip icon shows only on empty text with mTipable set.
        if (isEnabled() && isFocused()) {
            if (!TextUtils.isEmpty(getText())) {
                if (mDeleteIcon == null) {
                    mDeleteIcon = getResources().getDrawable(R.drawable.jp_pay_ic_edit_delete);
                }
                icon = mDeleteIcon;
            } else if (mTipable) {
                if (mTipIcon == null) {
                    mTipIcon = getResources().getDrawable(R.drawable.jp_pay_ic_tip);
                }
                icon = mTipIcon;
            }
        }
        // Always resets the right drawable, passing null when no case applies, so losing focus or
        // being disabled clears it.
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }
}
