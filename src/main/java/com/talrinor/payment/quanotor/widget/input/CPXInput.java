/*
 * Builds a horizontal row of a fixed-width name label and a weighted CPEdit, and sends every text
 * change to onContentChanged, which tells a TextChangeListener (the text, any deletion, reaching
 * the limit) and then an Observer. Construction runs in a fixed order: views and listeners first,
 * then the subclass hook initInput for each kind's defaults, then the layout attributes, so XML
 * values win over those defaults. Subclasses judge completeness by overriding verifyText and may
 * supply a tip dialog through getTipContent. Touches pass through onInterceptTouchEvent, which
 * only watches them so it can ask an EditParentScrollProcessor to scroll the parent.
 */
package com.talrinor.payment.quanotor.widget.input;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.widget.InputItem;
import com.talrinor.payment.quanotor.widget.edit.CPEdit;
import com.talrinor.payment.quanotor.widget.edit.TipContent;

import java.util.Observer;

/**
 * 收银台输入项：左侧为名称（key），右侧为输入框（CPEdit）。
 * <p>
 * 各种输入项（卡号、有效期、CVV、姓名、证件号、手机号、密码……）继承它，给出自己的名称、提示、长度、输入类型和提示内容，
 * 并按自己的格式判断内容是否完整（verifyText）。
 * <p>
 * 布局属性（declare-styleable jdpay_cp_input）：jdpay_keyText、jdpay_hint、jdpay_maxLength、jdpay_inputType、
 * jdpay_isTip、jdpay_keepLeft、jdpay_textColor、jdpay_enable、jdpay_gravity、jdpay_background、jdpay_width、jdpay_height，
 * 作用于名称和输入框，覆盖各输入项的默认值。
 */
public class CPXInput extends LinearLayout implements InputItem {

    /**
     * 内容变化的监听
     */
    public interface TextChangeListener {
        /**
         * 内容变化
         *
         * @param text       当前内容
         * @param textLength 内容长度
         */
        void onTextChanged(String text, int textLength);

        /** 删除了字符 */
        void keyDelete();

        /** 内容达到最大长度 */
        void onTextOver();
    }

    /** 名称 */
    protected final TextView mKeyText;
    /** 输入框 */
    protected final CPEdit mEdit;

    /** 最大长度，0 为不限 */
    private int mMaxLength = 0;
    /** 名称为空时是否仍占位 */
    private boolean mKeepLeft = false;
    /**
     * Told by onContentChanged; while null, only the observer, if set, hears of changes.
     */
    private TextChangeListener mTextChangeListener = null;
    /**
     * Receives update(null, this) after each change, so the argument is this input and the
     * observable is always null.
     */
    private Observer mObserver = null;
    /**
     * Event name sent to AutoBurier each time the edit gains focus; null or empty sends nothing.
     */
    private String mBuryName = null;
    /**
     * Used only by onInterceptTouchEvent; the CPEdit overload of setParentScrollProcessor hands
     * its processor to the edit instead.
     */
    private EditParentScrollProcessor mEditScrollProcessor = null;
    /**
     * Screen-scaled minimum travel in pixels before a lift counts as a downward drag rather than a
     * tap.
     */
    private final int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates, compared against the Y of ACTION_UP.
     */
    private float mDownY;

    public CPXInput(Context context) {
        this(context, null);
    }

    public CPXInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mKeyText = new TextView(context);
        mKeyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.jp_pay_content_text_size_middle));
        mKeyText.setTextColor(getResources().getColor(R.color.jp_pay_common_content_text_color));
        // Stays hidden until setKeyText receives a non-empty name, so a row without a name gives
        // the edit the whole width.
        mKeyText.setVisibility(View.GONE);
        // Every CPXInput uses this same dimension as the label width, so the edits of stacked rows
        // start at the same x.
        addView(mKeyText, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.table_cell_title_width),
                LayoutParams.WRAP_CONTENT));

        mEdit = new CPEdit(context);
        // Drops the EditText's default underline; a background comes back only from the
        // jdpay_background attribute.
        mEdit.setBackground(null);
        mEdit.setSingleLine(true);
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.jp_pay_content_text_size_middle));
        mEdit.setTextColor(getResources().getColor(R.color.jp_pay_common_content_text_color));
        mEdit.setHintTextColor(getResources().getColor(R.color.jp_pay_common_edit_hint_text_color));
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_input_edit);
        mEdit.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 lets the edit take all the space left of the label;
        // applyAttributes clears the weight when a fixed width is given.
        addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mEdit.addTextChangedListener(new TextWatcher() {
            private boolean mDeleted;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recorded here because afterTextChanged no longer has the counts. More characters
                // replaced than inserted counts as a deletion: backspace gives before 1, count 0;
                // pasting 1 character over 3 also counts; typing gives before 0, count 1.
                mDeleted = before > count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs once the Editable is settled, so getText inside the listeners already sees
                // the new text.
                onContentChanged(mDeleted);
            }
        });
        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus logs an event; losing focus does nothing.
                if (hasFocus && !TextUtils.isEmpty(mBuryName)) {
                    AutoBurier.onEvent(mBuryName);
                }
            }
        });

        // initInput has to come before applyAttributes so that XML values replace the subclass
        // defaults rather than the other way round.
        initInput();
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    /**
     * Sets the defaults of this kind of input (name, hint, length, input type, edit id); runs in
     * the constructor, before the layout attributes, so it may use only the views.
     */
    protected void initInput() {
    }

    /**
     * @return 提示对话框的内容，null 为没有提示
     */
    protected TipContent getTipContent() {
        // Base inputs have no tip, so setDialogTipEnable(true) clears the edit's tip content.
        return null;
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.jdpay_cp_input);
        // keepLeft is read first because setKeyText, just below, uses it to choose INVISIBLE or
        // GONE for an empty name.
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_keepLeft)) {
            mKeepLeft = a.getBoolean(R.styleable.jdpay_cp_input_jdpay_keepLeft, false);
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_keyText)) {
            setKeyText(a.getString(R.styleable.jdpay_cp_input_jdpay_keyText));
        } else {
            // Without a keyText attribute, the name set by initInput is applied again so the
            // keepLeft just read takes effect on it.
            setKeyText(mKeyText.getText().toString());
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_hint)) {
            setHint(a.getString(R.styleable.jdpay_cp_input_jdpay_hint));
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_maxLength)) {
            setMaxLength(a.getInt(R.styleable.jdpay_cp_input_jdpay_maxLength, 0));
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_inputType)) {
            mEdit.setInputType(a.getInt(R.styleable.jdpay_cp_input_jdpay_inputType, mEdit.getInputType()));
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_isTip)) {
            setShowTipStatus(a.getBoolean(R.styleable.jdpay_cp_input_jdpay_isTip, false));
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_textColor)) {
            ColorStateList color = a.getColorStateList(R.styleable.jdpay_cp_input_jdpay_textColor);
            if (color != null) {
                mEdit.setTextColor(color);
            }
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_enable)) {
            // Goes through the overridden setEnabled so the label and the edit follow.
            setEnabled(a.getBoolean(R.styleable.jdpay_cp_input_jdpay_enable, true));
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_gravity)) {
            mEdit.setGravity(a.getInt(R.styleable.jdpay_cp_input_jdpay_gravity, Gravity.CENTER_VERTICAL));
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_background)) {
            Drawable background = a.getDrawable(R.styleable.jdpay_cp_input_jdpay_background);
            mEdit.setBackground(background);
        }
        // These are the params addView gave the edit; width and height change only when their
        // attributes are present.
        LayoutParams params = (LayoutParams) mEdit.getLayoutParams();
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_width)) {
            params.width = a.getDimensionPixelSize(R.styleable.jdpay_cp_input_jdpay_width, params.width);
            // Weight 0 holds the given width; with weight 1 the layout would still add the row's
            // spare space to it.
            params.weight = 0;
        }
        if (a.hasValue(R.styleable.jdpay_cp_input_jdpay_height)) {
            params.height = a.getDimensionPixelSize(R.styleable.jdpay_cp_input_jdpay_height, params.height);
        }
        mEdit.setLayoutParams(params);
        a.recycle();
    }

    /**
     * @return 输入框
     */
    public CPEdit getEdit() {
        return mEdit;
    }

    /**
     * @return 输入框的内容
     */
    public String getText() {
        return mEdit.getText().toString();
    }

    public void setText(String text) {
        // Runs the text watcher, so the listener and observer hear of this change as if typed;
        // replacing a 5-character text with "" gives before 5, count 0 and counts as a deletion.
        mEdit.setText(text);
        // The cursor goes after the text, where typing goes on.
        mEdit.setSelection(mEdit.getText().length());
    }

    public void setHint(String hint) {
        mEdit.setHint(hint);
    }

    /**
     * 设置名称；为空时名称不显示（setKeepleft(true) 时仍占位）
     */
    public void setKeyText(String keyText) {
        mKeyText.setText(keyText);
        // TextUtils.isEmpty is also true for null.
        if (TextUtils.isEmpty(keyText)) {
            mKeyText.setVisibility(mKeepLeft ? View.INVISIBLE : View.GONE);
        } else {
            mKeyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param keepLeft 名称为空时是否仍保留名称的位置，使输入框与其它输入项对齐
     */
    public void setKeepleft(boolean keepLeft) {
        mKeepLeft = keepLeft;
        // Applies the current name again so the new keepLeft changes its visibility at once.
        setKeyText(mKeyText.getText().toString());
    }

    public void setTextColor(int color) {
        mEdit.setTextColor(color);
    }

    /**
     * @param maxLength 最大长度，0 为不限
     */
    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        if (maxLength > 0) {
            // setFilters replaces every filter on the edit, leaving this length filter as the only
            // one; a maximum of 0 or less removes them all.
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            mEdit.setFilters(new InputFilter[0]);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // View.setEnabled does not reach child views, so the label and edit are set explicitly.
        super.setEnabled(enabled);
        mKeyText.setEnabled(enabled);
        mEdit.setEnabled(enabled);
    }

    /**
     * 焦点监听作用于输入框
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The listener is placed on the edit because the edit, not this row, takes focus.
        mEdit.setOnFocusChangeListener(listener);
    }

    /**
     * @param show 获焦且无内容时是否显示提示图标
     */
    public void setShowTipStatus(boolean show) {
        mEdit.setTipable(show);
    }

    /**
     * @param enable 点击提示图标是否弹出提示对话框
     */
    public void setDialogTipEnable(boolean enable) {
        // The tip content is fetched once, at this call; if a subclass's tip depends on later
        // state, this must be called again to follow it.
        mEdit.setTipContent(enable ? getTipContent() : null);
    }

    public void setTextChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /**
     * 点击输入框（不在图标上）时请父容器滚动
     */
    public void setParentScrollProcessor(CPEdit.ParentScrollProcessor processor) {
        mEdit.setParentScrollProcessor(processor);
    }

    /**
     * 在输入框上拖动或点击时请父容器滚动
     */
    public void setParentScrollProcessor(EditParentScrollProcessor processor) {
        mEditScrollProcessor = processor;
    }

    /**
     * @param buryName 输入框获焦时记录的埋点事件，空则不记录
     */
    public void setBuryName(String buryName) {
        mBuryName = buryName;
    }

    /**
     * @return 内容为空或只有空白
     */
    public boolean isBlank() {
        // trim drops leading and trailing characters up to the space character, so "   " counts as
        // blank.
        return TextUtils.isEmpty(getText().trim());
    }

    @Override
    public void setObserver(Observer observer) {
        mObserver = observer;
    }

    /**
     * @return 默认：内容不为空白即为完整
     */
    @Override
    public boolean verifyText() {
        return !isBlank();
    }

    /**
     * The touches on the input pass through here to the edit: a drag whose finger goes down asks
     * the parent to scroll up, any other lift (a tap, a drag upwards) asks it to scroll down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Does nothing without a processor or while this row is disabled.
        if (mEditScrollProcessor != null && isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example with a touch slop of 24: down at y 100 and up at y 140 travels 40, more
                // than 24, so scroll up; up at y 110 travels only 10, so scroll down.
                if (event.getY() - mDownY > mTouchSlop) {
                    mEditScrollProcessor.doScrollUP(mEdit);
                } else {
                    mEditScrollProcessor.doScrollDown(mEdit);
                }
            }
        }
        // The gesture is only observed; the default result decides interception, so the edit keeps
        // receiving its touches.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * The text changed: the listener hears of it (and of a deletion, and of reaching the
     * maximum length), then the observer.
     */
    protected void onContentChanged(boolean deleted) {
        if (mTextChangeListener != null) {
            String text = getText();
            mTextChangeListener.onTextChanged(text, text.length());
            if (deleted) {
                mTextChangeListener.keyDelete();
            }
            // Checked after every change, so with a limit of 18 the 18th character fires
            // onTextOver, as does any later change that leaves 18 characters.
            if (mMaxLength > 0 && mEdit.getText().length() >= mMaxLength) {
                mTextChangeListener.onTextOver();
            }
        }
        if (mObserver != null) {
            mObserver.update(null, this);
        }
    }
}
