/*
 * Displays the certification-success page by inflating its layout and then, on every resume,
 * handing control to the presenter's start, which calls back initView, initTitleBar and the show
 * methods in turn. Widgets are found only in initView, so any method that touches them depends on
 * start having run initView first. The title bar's left icon and the next button both call
 * toPaySuccessView. The back key calls onBackCardRealNameSuccess.
 */
package com.talrinor.payment.quanotor.counter.ui.certificationsuccess;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.CPTextView;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

/**
 * 认证成功页面
 */
public class CertificationSuccessFragment extends CPFragment implements CertificationSuccessContract.View {
    /**
     * Package-private and set only through setPresenter, which the CertificationSuccessPresenter
     * constructor calls; it stays null until such a presenter is built for this fragment.
     */
    CertificationSuccessContract.Presenter mPresenter;
    private View mView;
    private CPTextView mRealNameAuthTxt;//成功提示信息
    private CPButton mBtnNext;//完成
    private CPTitleBar mTitleBar;//标题栏
    private CPImageView bottomLogo;

    public CertificationSuccessFragment() {}

    public static CertificationSuccessFragment getInstance() {
        return new CertificationSuccessFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_certification_success_fragment, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // start runs on each resume, so the widget lookups and listener setup in initView repeat
        // each time the fragment returns to the front; with no presenter bound, nothing is set up.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    public void initTitleBar() {
        mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        // Passing an empty URL with the cancel drawable makes the left icon show the cancel image.
        mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_cancel);
        // 0x00000000 is fully transparent ARGB, so the page background shows through the title
        // layout.
        mTitleBar.getTitleLayout().setBackgroundColor(0x00000000);
        mActivity.setTitleBar(mTitleBar);
    }

    @Override
    public void initView() {
        bottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
        // mTitleBar is first assigned here, which is why initTitleBar must follow initView.
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_certification_success_title);
        mRealNameAuthTxt = (CPTextView) mView.findViewById(R.id.jdpay_certification_authname_txt);
        mBtnNext = (CPButton) mView.findViewById(R.id.jdpay_real_name_btn_next);

        mTitleBar.getTitleLeftImg().setOnClickListener(onClickTitleLeft);
        mBtnNext.setOnClickListener(onClickNext);
    }

    private View.OnClickListener onClickTitleLeft = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPresenter.toPaySuccessView();
        }
    };
    private View.OnClickListener onClickNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPresenter.toPaySuccessView();
        }
    };

    @Override
    public void showRealNameData(String realNameData, String desKey) {
        // Shows desKey followed by realNameData; the presenter passes the decrypted auth
        // description as desKey.
        mRealNameAuthTxt.setText( desKey + realNameData);
        mRealNameAuthTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenRealNameData() {
        mRealNameAuthTxt.setVisibility(View.GONE);
    }

    @Override
    public void showRealNameTips(String realNameTipsData) {
    }

    @Override
    public void hiddenRealNameTips() {
    }

    @Override
    public void showButtonTextIKown() {
        // 已知悉
        mBtnNext.setText(mActivity.getResources().getString(R.string.jdpay_counter_known));
    }

    @Override
    public void showPayBottomDesc(String payBottomDesc) {
        // A null or empty description leaves the bottom logo unchanged.
        if (!TextUtils.isEmpty(payBottomDesc)) {
            bottomLogo.setImageUrl(payBottomDesc);
        }
    }

    @Override
    public void showDisDataPaySetInfoButtonText(String setInfoButtonText) {
        mBtnNext.setText(setInfoButtonText);
    }

    @Override
    protected boolean onBackPressed() {
        // Returns true whether or not a presenter is bound; when one is, it finishes the pay flow
        // first.
        if(mPresenter!=null)
        {
            mPresenter.onBackCardRealNameSuccess();
        }
        return true;
    }

    @Override
    public void setPresenter(CertificationSuccessContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String msg) {
        return showNetProgress(msg);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public CPActivity getActivityContext() {
        // Prefers the mActivity field and falls back to getCurrentActivity; the result can still
        // be null, and the presenter checks for that before navigating.
        CPActivity activity = mActivity != null ? mActivity : getCurrentActivity();
        return activity;
    }
}
