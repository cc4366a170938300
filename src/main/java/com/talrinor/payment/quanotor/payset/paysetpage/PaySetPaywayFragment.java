/*
 * Shows the pay-settings screen and passes its events to a presenter attached through
 * setPresenter. onCreateView keeps the inflated root. Each onResume then calls presenter.start,
 * which calls back into initPaySetTitle, initPaySetView and initBottomLogo to find views and
 * attach listeners. Title back, system back, help and feedback clicks all go to the presenter. The
 * help and feedback pages open BrowserActivity with the link in the "url" extra.
 */
package com.talrinor.payment.quanotor.payset.paysetpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.browser.BrowserActivity;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class PaySetPaywayFragment extends CPFragment implements PaySetConstract.View {

    /**
     * Every init method looks up views in this root, so they work only after onCreateView.
     */
    private View mView = null;
    private CPTitleBar mTitleBar;
    private ListView mPaySetListView;
    private ListView mPaySetBottomListView;
    private CPImageView bottomLogo;//底部logo
    private LinearLayout mHelpView;//帮助
    private LinearLayout mFeedBackView;//问题反馈
    PaySetConstract.Presenter mPresenter;

    private PaySetAdapter mPaySetAdapter;
    private PaySetAdapter mPaySetBottomAdapter;

    public static PaySetPaywayFragment newInstance() {
        return new PaySetPaywayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.jdpay_pay_set_payway_fragment, container, false);
        AutoBurier.onEvent("1700");
        return mView;
    }

    @Override
    public void onResume() {
        if (mPresenter != null) {
            // Without a presenter nothing is built, so the presenter must be set before the first
            // resume.
            mPresenter.start();
        }
        super.onResume();
    }

    @Override
    public void initPaySetTitle() {
        this.mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_pay_set_payway_title);
        this.mTitleBar.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_pay_set_payway_title));
        this.mTitleBar.getTitleLeftImg().setImageUrl("", R.drawable.jdpay_icon_back);
        this.mTitleBar.getTitleLeftImg().setVisibility(View.VISIBLE);
        // The title arrow and the system back key both end in presenter.onBack.
        this.mTitleBar.setBackClickListener(mOnBackClickListener);
    }

    private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPresenter.onBack();
        }
    };

    @Override
    protected boolean onBackPressed() {
        // 在这里控制返回的行为
        mPresenter.onBack();
        return true;// 代表获取到了返回事件，不在执行系统的onbackprress逻辑
    }

    @Override
    public void initPaySetView() {
        this.mPaySetListView = (ListView) mView.findViewById(R.id.jdpay_paysetpayway_listview);
        this.mPaySetBottomListView = (ListView) mView.findViewById(R.id.jdpay_paysetpayway_listview_bottom);
        this.bottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
        this.mHelpView = (LinearLayout) mView.findViewById(R.id.jdpay_pay_set_payway_help);
        this.mFeedBackView = (LinearLayout) mView.findViewById(R.id.jdpay_pay_set_payway_feedbakc);
        this.mHelpView.setVisibility(View.VISIBLE);
        this.mFeedBackView.setVisibility(View.VISIBLE);
        // New adapters are made on each call and handed to the presenter to fill.
        mPaySetAdapter = new PaySetAdapter(mActivity, mPresenter);
        mPaySetListView.setAdapter(mPaySetAdapter);
        mPresenter.updateAdapter(mPaySetAdapter);
        mPaySetBottomAdapter = new PaySetAdapter(mActivity, mPresenter);
        mPaySetBottomListView.setAdapter(mPaySetBottomAdapter);
        mPresenter.updateBottomAdapter(mPaySetBottomAdapter);

        this.mHelpView.setOnClickListener(mOnClickListenerHelp);

        this.mFeedBackView.setOnClickListener(mOnClickListenerFeedBack);
    }

    /**
     * 初始化Bottomlogo
     *
     * @param bottomLogoUrl
     */
    @Override
    public void initBottomLogo(String bottomLogoUrl) {
        // bottomLogo is set in initPaySetView, so this depends on that call coming first.
        this.bottomLogo.setImageUrl(bottomLogoUrl);
    }

    private View.OnClickListener mOnClickListenerHelp = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPresenter.onClickHelpUrl();
        }
    };

    private View.OnClickListener mOnClickListenerFeedBack = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPresenter.onClickFeedback();
        }
    };

    @Override
    public void showFeedback(String feedBackUrl) {
        Intent intent = new Intent();
        // Both link views use the same "url" extra key for BrowserActivity.
        intent.putExtra("url", feedBackUrl);
        intent.setClass(mActivity, BrowserActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public void showHelpUrl(String helpUrl) {
        Intent intent = new Intent();
        intent.putExtra("url", helpUrl);
        intent.setClass(mActivity, BrowserActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    public CPActivity getActivityContext() {
        // Falls back to getCurrentActivity when the fragment has no activity reference yet.
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    @Override
    public void setPresenter(PaySetConstract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public boolean showUINetProgress(String displayMsg) {
        return showNetProgress(displayMsg);
    }

    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public PaySetPaywayFragment getFragmentContext() {
        // The presenter passes this fragment to GetRefreshPreparePay when going back.
        return this;
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }
}
