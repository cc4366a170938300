/*
 * An EditText whose right compound drawable is chosen by a RightIconLoader. The default loader
 * gives a clear-all icon when the field is enabled, focused and non-empty, and an info icon when
 * it is empty and tipable; otherwise it gives nothing. Focus changes, text changes, enable changes
 * and loader swaps each ask the loader again and set or clear that drawable. An enabled ACTION_UP
 * inside the icon's area, with 10 pixels of slack, calls the loader's onIconClick and is turned
 * into a cancel; other releases notify the scroll processor. Focus events reach the registered
 * listeners only after the icon has been updated.
 */
package com.quanotor.payment.generalflow.widget.edit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quanotor.payment.generalflow.R;
import com.quanotor.payment.generalflow.widget.InputItem;
import com.quanotor.payment.generalflow.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * <p>
 * 包含如下特性：
 * <p>
 * 1.当用户输入时，右侧出现可删除按钮，点击即可删除所有内容
 * <p>
 * 2.当不可编辑时，不显示图标
 * <p>
 * 3.易于设置非法内容提示
 * <p>
 * 4.当获焦时，有选择性地监听在右侧图标上的点击事件，触发回调。
 */
public class CPEdit extends EditText implements InputItem {

    public interface EditFocusListener {
        public void onEditFocusChanged(View view, boolean hasFocus);
    }

    public interface ScrollProcessor {
        public void onScrollRequested();
    }

    /**
     * 右侧图片监听器
     */
    public interface RightIconLoader {

        public Drawable getIcon();

        public void onIconClick();
    }

    public interface DetachListener {
        public void onDetached();
    }

    /**
     * Called after super.onDetachedFromWindow and before the soft keyboard is hidden.
     */
    private DetachListener detachListener = null;


    /**
     * Notified after every listener in focusListeners, so it sees the icon state already updated
     * for the new focus.
     */
    EditFocusListener editFocusListener;

    /**
     * 备注泡泡
     */
    Drawable deleteIcon = null;
    /**
     * Lazily loaded and cached by the default loader; onIconClick compares against this exact
     * instance.
     */
    Drawable tipIcon = null;
    /**
     * Needed for the info dialog; without it, a tap on the info icon does nothing but refresh the
     * drawable.
     */
    TipContent tipContent = null;
    /**
     * When true, an empty field shows the info icon while focused.
     */
    boolean tipable = false;

    //焦点监听列表
    List<View.OnFocusChangeListener> focusListeners = new ArrayList<View.OnFocusChangeListener>();
    protected String buryName = "";
    Observer observer = null;

    /**
     * Told on every enabled ACTION_UP that does not land on the right icon.
     */
    ScrollProcessor scrollProcessor = null;

    /**
     * After construction this stays non-null, because setRightIconLoader substitutes the default
     * loader for null.
     */
    RightIconLoader rightIconLoader = null;

    public CPEdit(Context context) {
        super(context);
        initListeners();
    }

    public CPEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public CPEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    /**
     * The internal focus listener is installed through super because the overridden
     * setOnFocusChangeListener only appends to focusListeners. The loader is set last so the
     * initial right drawable is applied once the watcher is in place.
     */
    private void initListeners() {
        super.setOnFocusChangeListener(focusListener);
        this.addTextChangedListener(textWatcher);
        this.setRightIconLoader(defaultIconLoader);
    }

    private void notifyScrollProcessor() {
        if (scrollProcessor != null) {
            scrollProcessor.onScrollRequested();
        }
    }

    /**
     * 增加焦点监听器
     *
     * @param focusListener 监听
     */
    public void addFocusChangeListener(View.OnFocusChangeListener focusListener) {
        // Duplicates are kept, so a listener added twice is called twice on each focus change.
        if (focusListeners != null) {
            focusListeners.add(focusListener);
        }
    }

    @Override
    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    @Override
    public boolean hasContent() {

        // Exact complement of isEmpty; null or zero-length text counts as no content.
        return !TextUtils.isEmpty(this.getText());
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(this.getText());
    }


    /**
     * 当焦点发生变化时并且文本框有内容时，出现“删除”图标
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // With text present, the right icon follows focus. It is shown on focus when the loader
            // returns a non-null icon, and cleared on blur.
            if (!TextUtils.isEmpty(getText().toString())) {
                Drawable icon = rightIconLoader.getIcon();

                if (hasFocus) {
                    if (icon != null) {
                        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    }
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                // With empty text the info icon appears on focus only when tipable.
                // setRightTipIcon loads a new drawable rather than the cached tipIcon. When not
                // tipable, the current drawable is left as it is.
                if (tipable) {
                    if (hasFocus) {
                        setRightTipIcon();
                    } else {
                        setRightNullIcon();
                    }
                }
            }

            // Runs in the order the listeners were added, after the icon update, with
            // editFocusListener last.
            if (focusListeners != null) {
                for (int i = 0; i < focusListeners.size(); i++) {
                    OnFocusChangeListener item = focusListeners.get(i);
                    item.onFocusChange(v, hasFocus);
                }
            }

            if (editFocusListener != null) {
                editFocusListener.onEditFocusChanged(v, hasFocus);
            }

        }
    };

    public RightIconLoader getRightIconLoader() {
        return rightIconLoader;
    }

    /**
     * 文本变化监听。输入后才显示删除按钮。如果文本被删除，则图标也消失。
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Whatever the loader returns is set, even null. With the default loader, text set
            // while the field is unfocused therefore leaves no icon, because getIcon returns null
            // without focus.
            if (!TextUtils.isEmpty(s.toString())) {
                Drawable icon = rightIconLoader.getIcon();
                setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

        }
    };

    private RightIconLoader defaultIconLoader = new RightIconLoader() {
        @Override
        public void onIconClick() {
            // Identity works because getIcon hands out the cached deleteIcon and tipIcon
            // instances. Clearing the text also runs the text watcher, which removes the icon.
            if (getIcon() == deleteIcon) {
                setText("");
            } else if (tipContent != null && getIcon() == tipIcon) {
                TipDialog dialog = new TipDialog(CPEdit.this.getContext(), tipContent);
                if (!TextUtils.isEmpty(buryName)) {
                }
                dialog.show();
            }

            // Re-queries after the action: once the text is cleared, a tipable field shows the
            // info icon and any other field shows none.
            setCompoundDrawablesWithIntrinsicBounds(null, null, getIcon(), null);
        }

        @Override
        public Drawable getIcon() {

            // Example: enabled, focused, text "12" gives the delete icon; enabled, focused, empty
            // and tipable gives the info icon; disabled or unfocused gives null.
            if (isEnabled() && isFocused()) {

                if (!TextUtils.isEmpty(getText().toString())) {

                    if (deleteIcon == null) {
                        deleteIcon = getResources().getDrawable(R.drawable.jdpay_common_ic_del_normal);
                    }

                    return deleteIcon;
                } else {
                    if (tipable) {
                        if (tipIcon == null) {
                            tipIcon = getResources().getDrawable(R.drawable.jdpay_tip_info_icon);
                        }

                        return tipIcon;
                    } else {
                        return null;
                    }
                }
            } else {
                return null;
            }

        }
    };

    /**
     * 移除时通知监听器并收起软键盘
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (detachListener != null) {
            detachListener.onDetached();
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 触摸时，检测是否已经点到右侧图片，并留有10的点击缓冲区，方便用户点击。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only releases on an enabled field are inspected; every event is still passed to super at
        // the end.
        if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {

            Drawable rightPic = this.rightIconLoader.getIcon();
            if (rightPic != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect bounds = rightPic.getBounds();
                int padding = this.getPaddingRight();
                int clickPadding = 10;

                // Horizontal band from width minus icon width minus right padding minus 10, up to
                // the width. For example, width 300, icon 40 and padding 12 accept x from 238 to
                // 300. The vertical band is widened by 10 on both ends.
                if (x >= this.getRight() - this.getLeft() - bounds.width() - padding - clickPadding &&
                        x <= this.getRight() - this.getLeft() &&
                        y >= this.getPaddingBottom() - clickPadding &&
                        y <= this.getHeight() - this.getPaddingTop() + clickPadding) {
                    rightIconLoader.onIconClick();
                    // Turns the release into a cancel before super.onTouchEvent, so the base
                    // EditText does not also handle it as an ordinary release.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                } else {
                    notifyScrollProcessor();
                }
            } else {
                notifyScrollProcessor();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置埋点名
     *
     * @param buryName 埋点名
     */
    public void setBuryName(String buryName) {
        this.buryName = buryName;
    }

    public void setDetacheListener(DetachListener detachListener) {
        this.detachListener = detachListener;
    }

    public void setEditFocusChangeListener(EditFocusListener focusListener) {
        this.editFocusListener = focusListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Re-enabling shows an icon only with non-empty text and a non-null loader result; with
        // the default loader an unfocused field stays without an icon. Disabling always clears the
        // drawable.
        if (enabled) {

            Drawable rightPic = this.rightIconLoader.getIcon();

            if (!TextUtils.isEmpty(getText()) && rightPic != null) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, rightPic, null);
            }
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Appends instead of replacing, so the internal icon-handling listener stays installed and
        // earlier listeners keep firing.
        addFocusChangeListener(l);
    }

    public void setParentScrollProcessor(ScrollProcessor parent) {
        this.scrollProcessor = parent;
    }

    /**
     * Loads a new drawable each call and bypasses the loader, so the next focus, text or enable
     * change can replace it.
     */
    public void setRightDelIcon() {
        Drawable icon = this.getResources().getDrawable(R.drawable.jdpay_common_ic_del_normal);
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    /**
     * Null resets to the default loader. Its icon is applied immediately, and a null icon clears
     * the right drawable.
     */
    public void setRightIconLoader(RightIconLoader rightIconLoader) {
        if (rightIconLoader != null) {
            this.rightIconLoader = rightIconLoader;
        } else {
            this.rightIconLoader = defaultIconLoader;
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, this.rightIconLoader.getIcon(), null);
    }

    public void setRightNullIcon() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setRightTipIcon() {

        Drawable icon = this.getResources().getDrawable(R.drawable.jdpay_tip_info_icon);
        setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public void setSelectionEnd() {

        // The end position is read when the runnable runs, 40 ms later on the view's queue, so
        // text changed in between is covered.
        CPEdit.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(getText().length());
            }
        }, 40);

    }

    public void setTipContent(TipContent tipContent) {
        this.tipContent = tipContent;
    }

    public void setTipable(boolean tipable) {
        this.tipable = tipable;
    }


}
