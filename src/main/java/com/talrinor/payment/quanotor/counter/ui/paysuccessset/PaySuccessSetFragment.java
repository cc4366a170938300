/*
 * Draws the pay-success page from calls its presenter makes. Once the view exists, start and then
 * initSuccessDialog run, and the init and show methods read views found in mView, so they only
 * work after onCreateView has inflated it. The only page data held here is the model, which
 * decides whether the set button and the dialog lead to setSmallFree or to setMobilePwd. The
 * title's finish button and the back key both call paySuccessSetFinish. Clicks on the feedback
 * text, the prize jump text and the dialog's agreement button hand their url to onJumpUrlClick.
 */
package com.talrinor.payment.quanotor.counter.ui.paysuccessset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.lib.quanotor.R;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.GoodsInfo;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;
import com.talrinor.payment.quanotor.widget.image.CPImageView;
import com.talrinor.payment.quanotor.widget.title.CPTitleBar;

import java.util.List;

/**
 * 支付成功页：金额、订单和商品信息、实名信息、支付后营销信息，以及引导设置手机支付密码或小额免密的按钮
 */
public class PaySuccessSetFragment extends CPFragment implements PaySuccessSetContract.View {

    private PaySuccessSetContract.Presenter mPresenter;
    /**
     * 页面数据，决定设置按钮去设置密码还是小额免密
     */
    private PaySuccessSetModel mModel;
    /**
     * The inflated layout that every findViewById here searches; it stays null when onCreateView
     * ran without a presenter.
     */
    private View mView;
    private CPTitleBar mTitleBar;
    private TextView mAmount;
    private TextView mOrderDesc;
    private LinearLayout mGoodsLayout;
    private TextView mRealNameInfo;
    private CPButton mSetBtn;
    private View mMarketingLayout;
    private TextView mPrizeAmount;
    private TextView mPrizeName;
    private TextView mPrizeDesc;
    private TextView mJumpDesc;
    private TextView mFeedback;
    private CPImageView mBottomLogo;

    /**
     * The model is kept in a field, not in the fragment's arguments. With a null model, toSet
     * takes the setMobilePwd branch.
     */
    public static PaySuccessSetFragment newInstance(PaySuccessSetModel model) {
        PaySuccessSetFragment fragment = new PaySuccessSetFragment();
        fragment.mModel = model;
        return fragment;
    }

    /**
     * Must be called before onCreateView: without a presenter, no layout is inflated and no page
     * is drawn.
     */
    @Override
    public void setPresenter(PaySuccessSetContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter == null) {
            return null;
        }
        mView = inflater.inflate(R.layout.jdpay_pay_success_set_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            // start runs before initSuccessDialog. Neither runs without a presenter, which is also
            // the case in which no layout was inflated.
            mPresenter.start();
            mPresenter.initSuccessDialog();
        }
    }

    @Override
    public void initTitleBar() {
        mTitleBar = (CPTitleBar) mView.findViewById(R.id.jdpay_paysuccess_setmobile_title);
        mTitleBar.getTitleTxt().setText(getString(R.string.jdpay_common_pay_success));
        mTitleBar.getTitleRightBtn().setText(getString(R.string.finish));
        mTitleBar.getTitleRightBtn().setVisibility(View.VISIBLE);
        mTitleBar.getTitleRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish button ends the page the same way the back key does.
                mPresenter.paySuccessSetFinish();
            }
        });
        // The title bar is handed to the activity only when one is available.
        if (getActivityContext() != null) {
            getActivityContext().setTitleBar(mTitleBar);
        }
    }

    @Override
    public void initView() {
        mAmount = (TextView) mView.findViewById(R.id.jdpay_pay_success_amount);
        mOrderDesc = (TextView) mView.findViewById(R.id.jdpay_pay_des);
        mGoodsLayout = (LinearLayout) mView.findViewById(R.id.order_listview);
        mRealNameInfo = (TextView) mView.findViewById(R.id.jdpay_realname_authname);
        mSetBtn = (CPButton) mView.findViewById(R.id.jdpay_paysuccess_setpwd_btn);
        mSetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is chosen at click time from mModel, which
                // showJDPayCreateSuccessDialog may have replaced since the page was made.
                toSet();
            }
        });
        mMarketingLayout = mView.findViewById(R.id.jdpay_pay_success_marketing_layout);
        mPrizeAmount = (TextView) mView.findViewById(R.id.jdpay_pay_success_prize_amount);
        mPrizeName = (TextView) mView.findViewById(R.id.jdpay_pay_success_prize_name);
        mPrizeDesc = (TextView) mView.findViewById(R.id.jdpay_pay_success_prize_desc);
        mJumpDesc = (TextView) mView.findViewById(R.id.jdpay_pay_success_prize_jump);
        mFeedback = (TextView) mView.findViewById(R.id.jdpay_counter_success_feedback_txt);
        // The feedback text keeps the layout's visibility unless the presenter has a url. The url
        // is asked for again on each click, not captured here.
        if (mPresenter.isFeedbackUrlNonEmpty()) {
            mFeedback.setVisibility(View.VISIBLE);
            mFeedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onJumpUrlClick(mPresenter.feedbackUrl());
                }
            });
        }
        mBottomLogo = (CPImageView) mView.findViewById(R.id.jdpay_bottom_logo_imageview);
    }

    /**
     * 按设置类型去设置手机支付密码或开通小额免密
     */
    private void toSet() {
        // A null model, or one whose isSetSmallFree is false, both lead to setting the mobile pay
        // password.
        if (mModel != null && mModel.isSetSmallFree()) {
            mPresenter.setSmallFree();
        } else {
            mPresenter.setMobilePwd();
        }
    }

    @Override
    public void initViewBottomLog(String bottomDesc) {
        // The given string is used as the image url of the bottom logo.
        mBottomLogo.setImageUrl(bottomDesc);
    }

    @Override
    public void hideBottomLogo() {
        mBottomLogo.setVisibility(View.GONE);
    }

    @Override
    public void showNeedSetButton(String buttonText) {
        mSetBtn.setText(buttonText);
        mSetBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRealNameInfo(String authDesc, String authName) {
        // The two strings are joined as they are, with nothing between them; a null one would
        // print as "null".
        mRealNameInfo.setText(authDesc + authName);
        mRealNameInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRealNameInfo() {
        mRealNameInfo.setVisibility(View.GONE);
    }

    @Override
    public void showPaySuccessOrderInfo(String orderPayDesc) {
        mOrderDesc.setText(orderPayDesc);
        mOrderDesc.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAmount(String amount) {
        // Only the text is set here. Unlike the order info, the visibility is left as the layout
        // has it.
        mAmount.setText(amount);
    }

    /**
     * 每个商品一行：名称和描述
     */
    @Override
    public void showGoodsInfo(List<GoodsInfo> goodsInfos) {
        // Rows from an earlier call are removed first, so calling again replaces the list rather
        // than adding to it. Null entries are skipped. Each row is label, two spaces, then desc: a
        // label A and a desc B give "A  B".
        mGoodsLayout.removeAllViews();
        for (GoodsInfo goodsInfo : goodsInfos) {
            if (goodsInfo == null) {
                continue;
            }
            TextView row = new TextView(getActivityContext());
            row.setText(goodsInfo.label + "  " + goodsInfo.desc);
            mGoodsLayout.addView(row);
        }
        mGoodsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMarketingInfo() {
        mMarketingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMarketingInfo() {
        mMarketingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPrizeAmount(String prizeAmount) {
        mPrizeAmount.setText(prizeAmount);
    }

    @Override
    public void showPrizeName(String prizeName) {
        mPrizeName.setText(prizeName);
    }

    @Override
    public void showPrizeDesc(String prizeDesc) {
        mPrizeDesc.setText(prizeDesc);
    }

    @Override
    public void showJumpDesc(String jumpDesc, final String url) {
        mJumpDesc.setText(jumpDesc);
        mJumpDesc.setVisibility(View.VISIBLE);
        mJumpDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onJumpUrlClick(url);
            }
        });
    }

    @Override
    public void showNotUrlJumpDesc(String jumpDesc, String url) {
        mJumpDesc.setText(jumpDesc);
        mJumpDesc.setVisibility(View.VISIBLE);
        // Clearing the listener undoes one set by an earlier showJumpDesc, so the text no longer
        // opens anything.
        mJumpDesc.setOnClickListener(null);
    }

    /**
     * 弹框引导设置：标题、说明和备注（有协议时点击备注打开协议），确定去设置
     */
    @Override
    public void showJDPayCreateSuccessDialog(PaySuccessSetModel model) {
        // When no activity is available nothing changes, not even mModel.
        if (getActivityContext() == null) {
            return;
        }
        // The dialog's model replaces the one from newInstance, so toSet from either the dialog or
        // the page button follows it from now on.
        mModel = model;
        CPDialog dialog = new CPDialog(getActivityContext());
        if (mPresenter.isTitleNonEmpty()) {
            dialog.setTitle(mPresenter.title());
        }
        // Desc and remark share the message and are separated by a newline only when both are
        // present. Desc D with remark R gives D, a newline, then R; a remark alone gives just R.
        StringBuilder msg = new StringBuilder();
        if (mPresenter.isDescNonEmpty()) {
            msg.append(mPresenter.desc());
        }
        if (mPresenter.isRemarkNonEmpty()) {
            if (msg.length() > 0) {
                msg.append('\n');
            }
            msg.append(mPresenter.remark());
        }
        dialog.setMsg(msg.toString());
        // The presenter's button text is used when present; otherwise the default string is used.
        String buttonText = mPresenter.isButtonTextNonEmpty() ? mPresenter.buttonText() : getString(R.string.jdpay_set_pwd_sure);
        dialog.setOkButton(buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSet();
            }
        });
        // With a protocal url, the cancel button becomes the agreement link. Without one, it shows
        // the later text with a null listener.
        if (mPresenter.isProtocalUrlNonEmpty()) {
            dialog.setCancelButton(getString(R.string.counter_pay_service_agreement), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onJumpUrlClick(mPresenter.protocalUrl());
                }
            });
        } else {
            dialog.setCancelButton(getString(R.string.jdpay_set_pwd_later), null);
        }
        dialog.show();
    }

    @Override
    public CPActivity getActivityContext() {
        // mActivity is preferred and getCurrentActivity is the fallback; callers here still check
        // the result for null.
        return mActivity != null ? mActivity : getCurrentActivity();
    }

    /**
     * 返回等同于完成
     */
    @Override
    protected boolean onBackPressed() {
        // Returning true marks the key as handled, so back always ends through
        // paySuccessSetFinish.
        mPresenter.paySuccessSetFinish();
        return true;
    }
}
