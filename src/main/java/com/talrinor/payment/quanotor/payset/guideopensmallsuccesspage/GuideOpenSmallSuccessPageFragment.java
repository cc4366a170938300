/*
 * Shows the success page. onCreateView inflates the layout, and each onResume calls the
 * presenter's start, which calls back into initTitileBar and initView. Both therefore run after
 * the view exists, and again on every resume. The title bar's right button and the finish button
 * both go to the presenter's guideSuccessClose, while the back key calls the hosting
 * CounterActivity's payStatusFinish directly. Progress and attachment queries are passed to
 * CPFragment helpers.
 */
package com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

public class GuideOpenSmallSuccessPageFragment extends CPFragment implements GuideOpenSmallSuccessPageContract.View {

    /**
     * 标题栏
     */
    private CPTitleBar mTitle;


    GuideOpenSmallSuccessPageContract.Presenter mPresenter;

    private View mView;
    private CPButton mBtn;
    private TextView mTxtDesc;

    public GuideOpenSmallSuccessPageFragment() {

    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against
        // container; mView is the tree that initTitileBar and initView search.
        mView = LayoutInflater.from(mActivity).inflate(R.layout.jdpay_sdk_guide_open_small_success_page_fragment, null);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a presenter set through setPresenter, the title bar and content are never
        // initialised.
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    /**
     * Neither listener checks mPresenter for null; they are attached only inside initTitileBar and
     * initView, which run from the presenter's start.
     */
    private View.OnClickListener mGuideOpenSmallSuccessOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            mPresenter.guideSuccessClose();
        }
    };

    private View.OnClickListener mBtnOnClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            mPresenter.guideSuccessClose();
        }
    };

    @Override
    public void initTitileBar() {
        // Looks the bar up in mView, so onCreateView must have run first.
        mTitle = (CPTitleBar) mView.findViewById(R.id.jdpay_sdk_guide_open_small_success_titlebar);
        mTitle.getTitleRightBtn().setVisibility(android.view.View.VISIBLE);
        mTitle.getTitleTxt().setText(mActivity.getResources().getString(R.string.jdpay_open_guide_small_success));
        mTitle.getTitleRightBtn().setText(mActivity.getResources().getString(R.string.jdpay_counter_set_mobile_pwd_cancel));
        mTitle.getTitleRightBtn().setTextColor(mActivity.getResources().getColor(R.color.red));
        mTitle.getTitleRightBtn().setOnClickListener(mGuideOpenSmallSuccessOnClickListener);
        mActivity.setTitleBar(mTitle);
    }

    @Override
    public void initView(PayWayResultData data) {
        mBtn = (CPButton) mView.findViewById(R.id.jdpay_sdk_guide_open_small_finish);
        mTxtDesc = (TextView) mView.findViewById(R.id.jdpay_sdk_guide_open_small_success_desc);
        // The string is a template whose %s placeholders take the remark; for remark "500", every
        // %s becomes "500".
        String learnMoreUrl = mActivity.getResources().getString(R.string.jdpay_small_free_info_text_limit_desc_account);
        String remark = data.getRemark();
        // With a null or empty remark, the description keeps the layout's own text.
        if(!TextUtils.isEmpty(remark)) {
            String desc = "";
            learnMoreUrl = learnMoreUrl.replace("%s", remark);
            desc += learnMoreUrl;
            mTxtDesc.setText(desc);
        }
        mBtn.setOnClickListener(mBtnOnClickListener);
    }

    @Override
    public void setPresenter(GuideOpenSmallSuccessPageContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Ends the pay flow through the host and returns true to mark the key handled; the cast
     * requires the host to be a CounterActivity.
     */
    @Override
    protected boolean onBackPressed() {
        ((CounterActivity) mActivity).payStatusFinish(null, null);
        return true;
    }


    @Override
    public void dismissUINetProgress() {
        dismissProgress();
    }

    @Override
    public boolean showUINetProgress(String hint) {
        return showNetProgress(hint);
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public CPActivity getActivityContext() {
        // Falls back to getCurrentActivity when mActivity is null; the presenter checks the result
        // for null before closing.
        return mActivity != null ? mActivity : getCurrentActivity();
    }

}
