/*
 * Shows the post-payment guide that invites the user either to open small-amount password-free
 * payment or to set a payment password, built from the paySetInfo block of the pay response held
 * in PayData. onCreateView picks a full-screen or half-screen layout and fills in the title bar,
 * button, texts and logo. It then wires three click paths: the title bar's right button finishes
 * the activity, the main button dispatches on setType, and the description text opens the protocol
 * page. The small-free path sets two static ControlViewUtil flags before it launches, and onResume
 * reads and clears them to close the activity on return.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.DisplayData;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordFragment;
import com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords.SetMobilePayPasswordPresenter;
import com.talrinor.payment.quanotor.util.ControlViewUtil;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 支付成功后的免密引导设置界面
 */
public class CounterMobilePwdSetGuidFragment extends CPFragment {
    /**
     * Payment state passed in as mUIData. It is read for the response, the view flags and the
     * bottom config, and is handed on to the password screens.
     */
    private PayData mPayData;
    private TextView mSetPwdRemark;
    private CPImageView mSetPwdLogo;
    private TextView mSetPwdDesc;
    private CPButton mSetPwdBtn;
    /**
     * Set only after the response, its displayData and its paySetInfo are all found non-null. The
     * click listeners read disData, so they rely on onCreateView having taken that path.
     */
    DisplayData disData;
    private PaySetInfo setInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // Returns null and builds no view when there is no UI data, or when any of the response,
        // displayData or paySetInfo is missing.
        if (mUIData != null) {
            mPayData = (PayData) mUIData;
            if (mPayData.mPayResponse != null && mPayData.mPayResponse.displayData != null && mPayData.mPayResponse.displayData.paySetInfo != null) {
                disData = mPayData.mPayResponse.displayData;
                setInfo = disData.paySetInfo;
                // useFullView selects the full-screen layout. That layout alone carries the bottom
                // logo image, which is loaded from payBottomDesc when PayData reports it
                // non-empty.
                if (mPayData.mPayViewData.useFullView) {
                    rootView = inflater.inflate(R.layout.jdpay_pay_success_setmobilepwd_guide_fullscreen_fragment, container, false);
                    CPImageView bottomImg = (CPImageView) rootView.findViewById(R.id.jdpay_bottom_logo_imageview);
                    if(mPayData != null && mPayData.isPayBottomDescNonEmpty()) {
                        bottomImg.setImageUrl(mPayData.counterProcessor.getPayConfig().payBottomDesc);
                    }
                } else {
                    rootView = inflater.inflate(R.layout.jdpay_pay_success_setmobilepwd_guide_halfscreen_fragment, container, false);
                }

                CPTitleBar titleBar = (CPTitleBar) rootView.findViewById(R.id.jdpay_pay_mobile_set_guid_title);
                titleBar.getTitleTxt().setText(setInfo.title);

                // A blank notSetInfo is replaced by the local "set later" string and written back
                // into setInfo, so the response object itself keeps the default.
                if (TextUtils.isEmpty(setInfo.notSetInfo)) {
                    setInfo.notSetInfo = mActivity.getResources().getString(R.string.jdpay_set_pwd_later);
                }
                titleBar.getTitleRightBtn().setText(setInfo.notSetInfo);
                titleBar.getTitleRightBtn().setTextColor(getResources().getColor(R.color.jdpay_txt_secondary));
                titleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
                // The skip action closes the whole activity rather than going back one fragment.
                titleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.finish();
                    }
                });
                mActivity.setTitleBar(titleBar);

                mSetPwdBtn = (CPButton) rootView.findViewById(R.id.jdpay_paysuccess_setpwd_guid_btn);
                mSetPwdBtn.setText(setInfo.buttonText);
                // mNextClick and descLisner are field initializers, so they already exist when
                // this line runs.
                mSetPwdBtn.setOnClickListener(mNextClick);

                mSetPwdRemark = (TextView) rootView.findViewById(R.id.jdpay_paysuccess_setpwd_guid_remark);
                // The remark view shows setInfo.desc, and the desc view below shows
                // setInfo.remark. The desc view is the one that opens the protocol page.
                mSetPwdRemark.setText(setInfo.desc);

                mSetPwdDesc = (TextView) rootView.findViewById(R.id.jdpay_paysuccess_setpwd_guid_desc);
                mSetPwdDesc.setText(setInfo.remark);
                mSetPwdDesc.setOnClickListener(descLisner);

                mSetPwdLogo = (CPImageView) rootView.findViewById(R.id.jdpay_paysuccess_setpwd_guid_logo);
                mSetPwdLogo.setImageUrl(setInfo.logo);

                // The tappable text is colored only when there is a protocol URL to open. Without
                // a URL its click does nothing.
                if (!TextUtils.isEmpty(disData.paySetInfo.protocalUrl)) {
                    mSetPwdDesc.setTextColor(mActivity.getResources().getColor(R.color.base_start_color_pressed));
                }
            }
        }
        return rootView;
    }

    private View.OnClickListener mNextClick = new View.OnClickListener() {
        public void onClick(View v) {
            // setType "smallfree" opens password-free payment. Any other setType goes on only if
            // needSetPwd is true, and toSetPwd then also requires setType "pwd". For example,
            // setType "pwd" with needSetPwd false makes the button do nothing.
            if (disData != null && disData.paySetInfo != null && disData.paySetInfo.setType != null) {
                if ("smallfree".equals(disData.paySetInfo.setType)) {
                    toOpenSmallFree();
                } else if (disData != null && disData.needSetPwd) {
                    toSetPwd();
                }
            }

        }
    };

    private View.OnClickListener descLisner = new View.OnClickListener() {
        public void onClick(View v) {
            if (!TextUtils.isEmpty(disData.paySetInfo.protocalUrl)) {
                // Opens the protocol URL in BrowserActivity, passing it through the "url" extra.
                Intent intent = new Intent();
                intent.putExtra("url", disData.paySetInfo.protocalUrl);
                intent.setClass(mActivity, BrowserActivity.class);
                mActivity.startActivity(intent);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 从小额免密设置返回时直接关闭收银台
        if (ControlViewUtil.isGuide) {
            ((CounterActivity) mActivity).finish();
            // Both flags are static and were set by toOpenSmallFree. Clearing them stops the next
            // resume from closing the activity again.
            ControlViewUtil.isGuide = false;
            ControlViewUtil.isShowCompleteBtn = false;
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true unconditionally for back presses. The screen is left through the title
        // bar's right button or through the flows started from the main button.
        return true;
    }

    final void toOpenSmallFree() {
        // The business id is fixed to "quanotor". With an empty accountParam nothing is launched
        // and the flags stay unchanged.
        CPFreeCheckParam param = new CPFreeCheckParam();
        param.bizId = "quanotor";
        if (!TextUtils.isEmpty(disData.paySetInfo.accountParam)) {
            param.accountParam = disData.paySetInfo.accountParam;

            // The flags are set before the launch so that onResume finishes the activity when this
            // screen comes back.
            ControlViewUtil.isGuide = true;
            ControlViewUtil.isShowCompleteBtn = true;

            JDPay.smallFree(mActivity, param.accountParam, param.bizId);
        }
    }

    final void toSetPwd() {
        PaySetInfo info = disData.paySetInfo;
        if (info != null && "pwd".equals(info.setType)) {
            // needCheckType "pcPwd" routes to CheckPwdFragment, after the modify URL is copied
            // into the shared PayViewData. Any other value opens the mobile password setup screen
            // directly.
            if ("pcPwd".equals(info.needCheckType)) {
                mPayData.mPayViewData.url.modifyPcPwdUrl = info.modifyPcPwdUrl;
                mActivity.startFragment(new CheckPwdFragment());
            } else {
                SetMobilePayPasswordFragment setPasswordFragment = SetMobilePayPasswordFragment.newInstance();
                // The presenter is built with the fragment, bizTokenKey and PayData, and is not
                // kept here.
                new SetMobilePayPasswordPresenter(setPasswordFragment, info.bizTokenKey, mPayData);
                mActivity.startFragment(setPasswordFragment);
            }
        }
    }
}
