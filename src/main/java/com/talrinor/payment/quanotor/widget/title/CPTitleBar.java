/*
 * Title bar inflated from a layout holding a title layer (back image, centred title, right button
 * and image) and a custom layer; setSimpleTitle and setCustomTitle each show one layer and hide
 * the other. The views are looked up once in the constructor and handed out by getters for callers
 * to fill. setTitleBackground switches the title layer between two drawables and heights, while
 * setTitleBarColor paints both layers with a flat colour, so whichever call comes last decides the
 * title layer's background. With fit_status_bar, the bar's top padding grows by the platform
 * status bar height.
 */
package com.talrinor.payment.quanotor.widget.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.image.CPImageView;

/**
 * 收银台标题栏：左侧返回图片、居中标题、右侧按钮和右侧图片；也可换成自定义标题。
 * <p>
 * 布局属性 fit_status_bar 为 true 时，标题栏顶部留出状态栏的高度。
 */
public class CPTitleBar extends LinearLayout {

    /** setTitleBackground: the background of a half screen page (rounded top) */
    private static final int BACKGROUND_HALF = 1;

    /** 标题层 */
    private ViewGroup mTitleLayout;
    private CPImageView mLeftImg;
    private CPTextView mTitleTxt;
    private CPButton mRightBtn;
    private CPImageView mRightImg;
    /** 自定义标题层 */
    private ViewGroup mCustomLayout;
    private View mDivider;

    public CPTitleBar(Context context) {
        this(context, null);
    }

    public CPTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true puts the layout's views inside this bar, so the findViewById calls
        // below search its children.
        LayoutInflater.from(context).inflate(R.layout.jdpay_cp_title_bar, this, true);
        mTitleLayout = (ViewGroup) findViewById(R.id.layout_title);
        mLeftImg = (CPImageView) findViewById(R.id.img_back);
        mTitleTxt = (CPTextView) findViewById(R.id.txt_main_title);
        mRightBtn = (CPButton) findViewById(R.id.txt_right_title);
        mRightImg = (CPImageView) findViewById(R.id.img_right_title);
        mCustomLayout = (ViewGroup) findViewById(R.id.layout_custom);
        mDivider = findViewById(R.id.view_divider_line);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.cp_title_bar);
            // Read only when attributes are given; a bar created in code never adds status bar
            // space.
            boolean fitStatusBar = a.getBoolean(R.styleable.cp_title_bar_fit_status_bar, false);
            a.recycle();
            if (fitStatusBar) {
                // Added to any top padding already set, so it keeps the layout's own spacing; a
                // height of 0 leaves the padding as it was.
                setPadding(getPaddingLeft(), getPaddingTop() + getStatusBarHeight(), getPaddingRight(), getPaddingBottom());
            }
        }
    }

    /**
     * @return 左侧图片（默认隐藏）
     */
    public CPImageView getTitleLeftImg() {
        return mLeftImg;
    }

    /**
     * @return 标题文字
     */
    public CPTextView getTitleTxt() {
        return mTitleTxt;
    }

    /**
     * @return 右侧按钮（默认隐藏）
     */
    public CPButton getTitleRightBtn() {
        return mRightBtn;
    }

    /**
     * @return 右侧图片（默认隐藏）
     */
    public CPImageView getTitleRightImg() {
        return mRightImg;
    }

    /**
     * @return 标题层（不含自定义标题）
     */
    public ViewGroup getTitleLayout() {
        return mTitleLayout;
    }

    /**
     * @return 自定义标题层
     */
    public ViewGroup getTitleCustomLayout() {
        return mCustomLayout;
    }

    /**
     * 显示左侧返回图片并设置其点击事件
     */
    public void setBackClickListener(View.OnClickListener listener) {
        // The image becomes visible even when the listener is null.
        mLeftImg.setVisibility(View.VISIBLE);
        mLeftImg.setOnClickListener(listener);
    }

    /**
     * 设置简单标题：显示标题层，隐藏自定义标题
     */
    public void setSimpleTitle(String title) {
        mTitleTxt.setText(title);
        mCustomLayout.setVisibility(View.GONE);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置简单标题及标题背景
     *
     * @param type 背景类型，见 {@link #setTitleBackground(int)}
     */
    public void setSimpleTitle(String title, int type) {
        setSimpleTitle(title);
        setTitleBackground(type);
    }

    /**
     * 换成自定义标题：标题层隐藏，view 放入自定义标题层
     */
    public void setCustomTitle(View view) {
        // Any previous custom view is removed first; with a null view the custom layer is still
        // shown, only empty.
        mCustomLayout.removeAllViews();
        if (view != null) {
            mCustomLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mTitleLayout.setVisibility(View.GONE);
        mCustomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题背景
     *
     * @param type 1 为半屏页面的背景（顶部圆角，矮一些），其它为全屏页面的背景
     */
    public void setTitleBackground(int type) {
        // Any value other than 1 selects the full-screen background and height.
        boolean half = type == BACKGROUND_HALF;
        mTitleLayout.setBackgroundResource(half ? R.drawable.jp_pay_common_half_title_bg : R.drawable.jp_pay_common_title_bg);
        ViewGroup.LayoutParams params = mTitleLayout.getLayoutParams();
        // Changes the height as well as the drawable, using the layout params set when the layout
        // was inflated.
        params.height = getResources().getDimensionPixelSize(half ? R.dimen.jp_pay_common_half_title_height : R.dimen.jp_pay_common_title_height);
        mTitleLayout.setLayoutParams(params);
    }

    /**
     * 设置标题栏背景色（0 为透明）
     */
    public void setTitleBarColor(int color) {
        // A flat colour replaces the drawable that setTitleBackground set; calling
        // setTitleBackground afterwards brings the drawable back.
        mTitleLayout.setBackgroundColor(color);
        mCustomLayout.setBackgroundColor(color);
    }

    /**
     * 设置标题文字大小
     *
     * @param size 单位 sp
     */
    public void setTitleTxtSize(int size) {
        // The size is read as sp, so it scales with the user's font size setting.
        mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * 设置底部分割线是否显示
     */
    public void setTitleDividerVisiable(boolean visiable) {
        mDivider.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Closes the pop-up menu of the title bar. The bar shows no pop-up: no code gives it actions
     * to list (CPActivity.setActions leaves them to subclasses), so there is nothing to close.
     */
    public void dismissPop() {
    }

    private int getStatusBarHeight() {
        // Looks up the platform's own status_bar_height dimension by name; if the id is not found,
        // the height is 0 and no padding is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
