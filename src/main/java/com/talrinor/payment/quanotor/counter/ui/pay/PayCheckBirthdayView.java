/*
 * Builds and drives the birthday-check pay screen. onCreateView inflates the layout and wires the
 * birthday input, the numeric secure keyboard, the confirm button, the circle animation and the
 * title bar. The fragment supplies the confirm action through setNextClick and changes the confirm
 * area through the setAnimation methods. The listener classes read the package-visible fields
 * mActivity, mSureButton and finishListenner directly. The setAnimation methods need onCreateView
 * to have run with a non-null activity and inflater, because the views are null until then.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.util.payloading.SmallCircleView;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPSecurityKeyBoard;
import com.talrinor.payment.quanotor.widget.KeyboardUtil;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.input.CPBirthDayInput;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class PayCheckBirthdayView {
    private PayViewData mPayViewData = null;
    CPActivity mActivity = null;
    private CPFragment mFragment = null;
    public CPBirthDayInput mEditBirthday;
    CPButton mSureButton;
    private SmallCircleView mSureImage;
    private TextView mSureTv;
    private TextView mTextTip;
    private CPTitleBar mTitleBar;
    private final PayData mPayData;
    private CPSecurityKeyBoard mKeyBoard;
    /**
     * Set only through setCircleFinishListenner and read by PayCheckBirthdayCircleListener.
     */
    IJdPayCircleListener finishListenner;

    public PayCheckBirthdayView(PayViewData payViewData, final PayData payData) {
        mPayViewData = payViewData;
        mPayData = payData;
    }

    /**
     * Returns null and binds nothing when activity or inflater is null. container only supplies
     * layout parameters, because attachToRoot is false.
     */
    public View onCreateView(CPActivity activity, CPFragment fragment, LayoutInflater inflater, ViewGroup container) {
        View view = null;

        if (activity != null) {
            if (inflater != null) {
                mActivity = activity;
                mFragment = fragment;

                view = inflater.inflate(R.layout.jdpay_pay_check_birthday_fragment, container, false);
                initView(view);
            }
        }

        return view;
    }

    private void initView(View view) {
        CPImageView importantTextIV = view.findViewById(R.id.jdpay_bottom_logo_imageview);
        // This PayData comes from the activity's mUIData, not from the constructor's mPayData.
        // When it is null, the bottom logo and the tip text are left unset.
        PayData payData = (PayData) mActivity.mUIData;
        if (payData != null) {
            if (payData.isPayBottomDescNonEmpty()) {
                importantTextIV.setImageUrl(payData.counterProcessor.getPayConfig().payBottomDesc);
            }
        }
        mEditBirthday = view.findViewById(R.id.edit_birthday);
        mSureButton = (CPButton) view.findViewById(R.id.btn_sure);
        mSureImage = (SmallCircleView) view.findViewById(R.id.jdpay_check_birtyday_img_pay);
        // The shield bitmap is the idle icon. setAnimationStop puts it back after an animation.
        mSureImage.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));
        // Connects the end of the circle animation to finishListenner.
        mSureImage.setCircleListner(new PayCheckBirthdayCircleListener(this));
        mSureTv = (TextView) view.findViewById(R.id.jdpay_check_birtyday_txt_pay);
        mSureTv.setText(R.string.jdpay_common_confirm_pay);
        mTextTip = (TextView) view.findViewById(R.id.txt_tip);
        if (payData != null) {
            if (payData.isCommonTipNonEmpty()) {
                mTextTip.setText(payData.mPayResponse.displayData.commonTip);
            }
        }
        mTitleBar = view.findViewById(R.id.jdpay_pay_check_title);
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        mTitleBar.getTitleLeftImg().setImageUrl("",R.drawable.jdpay_icon_back);
        // An ARGB value with alpha 0, so the title background is fully transparent.
        mTitleBar.getTitleLayout().setBackgroundColor(0x00000000);
        mTitleBar.getTitleLeftImg().setOnClickListener(new PayCheckBirthdayBackClickListener(this));
        mKeyBoard = view.findViewById(R.id.security_keyboard);
        mKeyBoard.init(mActivity);
        // The birthday field takes its input only as numbers from the secure keyboard.
        mKeyBoard.registerEditText(mEditBirthday.getEdit(), KeyboardUtil.KeyMode.MODE_NUM);
        if (mSureButton != null) {
            // The button observes the birthday input. PayCheckBirthdayKeyFinishListener clicks it
            // only while it is enabled.
            mSureButton.observer(mEditBirthday);
        }
        mKeyBoard.setOnKeyBordFinishLisener(new PayCheckBirthdayKeyFinishListener(this));
        String title = mActivity.getResources().getString(R.string.jdpay_pay_birthday_title);
        // Shows the birthday title with the right icon hidden and registers the title bar with the
        // activity.
        setTitle(title, false);
    }

    /**
     * Has no effect before onCreateView, because mSureButton is still null.
     */
    public void setNextClick(View.OnClickListener listener) {
        if (mSureButton != null) {
            mSureButton.setOnClickListener(listener);
        }
    }

    /**
     * Safe to call before onCreateView, because the null check skips the clear.
     */
    public void clearBirthday() {
        if (mEditBirthday != null)
            mEditBirthday.setText("");
    }

    private void setTitle(String title, boolean rightVisibility) {
        mTitleBar.getTitleTxt().setText(title);
        mTitleBar.getTitleRightImg().setVisibility(rightVisibility ? View.VISIBLE : View.GONE);
        mActivity.setTitleBar(mTitleBar);
    }

    /**
     * Starts the circle spinning and changes the label to the loading text.
     */
    public void setAnimationLoading() {
        mSureImage.startAnimation();
        mSureTv.setText(R.string.pay_loading);
    }

    public void setAnimationOk() {
        mSureImage.completeAnimation();
        mSureTv.setText(R.string.pay_ok);
    }

    /**
     * Resets the confirm area to idle: it stops the circle, restores the shield bitmap and sets
     * the confirm-pay label.
     */
    public void setAnimationStop() {
        mSureImage.stopAnimation();
        mSureImage.setBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jdpay_shield_white_icon));
        mSureTv.setText(R.string.counter_pay_comfirm);
    }

    /**
     * Only stores the listener. A later call replaces the earlier one, and the circle animation's
     * end invokes whichever listener is current.
     */
    public void setCircleFinishListenner(IJdPayCircleListener finishListenner) {
        this.finishListenner = finishListenner;
    }

}
