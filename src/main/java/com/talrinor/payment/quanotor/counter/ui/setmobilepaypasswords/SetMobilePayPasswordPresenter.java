/*
 * Drives a screen where a payment password is entered twice and then saved. start resets to the
 * first entry. onPasswordComplete stores the first entry and compares the second with it. A
 * matching pair goes to CounterModel.setMobilePayPwd with the business token and the order pay
 * parameters. Success shows a confirmation and closes the counter, as cancelSetPassword also does,
 * while a failure returns to the first entry. mFirstPassword is the state these calls share, and
 * null in it marks the first step.
 */
package com.talrinor.payment.quanotor.counter.ui.setmobilepaypasswords;

import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * 支付成功后设置手机支付密码：两次输入一致后调用setPayPassword，成功后把支付结果返回给调用方
 */
public class SetMobilePayPasswordPresenter implements SetMobilePayPasswordContract.Presenter {

    private final SetMobilePayPasswordContract.View mView;
    private final PayData mPayData;
    /**
     * 设置密码使用的业务token
     */
    private final String mBizTokenKey;
    /**
     * 服务端给出的说明，没有时为null
     */
    private final String mDesc;
    /**
     * 第一次输入的密码，为null时表示正在第一次输入
     */
    private String mFirstPassword;

    /**
     * With only a token the description stays null, and start passes that null to showDesc.
     */
    public SetMobilePayPasswordPresenter(SetMobilePayPasswordContract.View view, String bizTokenKey, PayData payData) {
        this(view, bizTokenKey, null, payData);
    }

    /**
     * A null paySetInfo gives a null token and description instead of throwing here.
     */
    public SetMobilePayPasswordPresenter(SetMobilePayPasswordContract.View view, PaySetInfo paySetInfo, PayData payData) {
        this(view, paySetInfo != null ? paySetInfo.getBizTokenKey() : null,
                paySetInfo != null ? paySetInfo.getDesc() : null, payData);
    }

    private SetMobilePayPasswordPresenter(SetMobilePayPasswordContract.View view, String bizTokenKey, String desc, PayData payData) {
        mView = view;
        mBizTokenKey = bizTokenKey;
        mDesc = desc;
        mPayData = payData;
        // Registration comes after every field is assigned, so the view only ever holds a fully
        // built presenter.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.showDesc(mDesc);
        // Clearing here lets start restart from the first entry even after an attempt that stopped
        // halfway.
        mFirstPassword = null;
        mView.showInputStep(true);
    }

    @Override
    public void onPasswordComplete(String password) {
        // Example: 123456 then 123456 stores the first entry, switches to the second step and then
        // reaches setPassword; 123456 then 654321 takes the mismatch branch and goes back to the
        // first step.
        if (mFirstPassword == null) {
            mFirstPassword = password;
            mView.clearPassword();
            mView.showInputStep(false);
            return;
        }
        if (!mFirstPassword.equals(password)) {
            // A different second entry starts over from the first one.
            mFirstPassword = null;
            mView.clearPassword();
            mView.showPasswordNotSame();
            mView.showInputStep(true);
            return;
        }
        setPassword(password);
    }

    private void setPassword(String password) {
        // With no context the request is skipped, and the stored first entry is kept.
        if (mView.getActivityContext() == null) {
            return;
        }
        AutoBurier.onEvent("0490");
        new CounterModel(mView.getActivityContext()).setMobilePayPwd(password, mBizTokenKey, mPayData.getOrderPayParam(), new ResultHandler<Void>() {
            @Override
            protected boolean onStart() {
                // The value from showUINetProgress is returned unchanged as this handler's start
                // result.
                return mView.showUINetProgress(null);
            }

            @Override
            protected void onFinish() {
                // Progress is dismissed only while the view is still attached.
                if (mView.isViewAdded()) {
                    mView.dismissUINetProgress();
                }
            }

            @Override
            protected void onSuccess(Void data, String message) {
                // A detached view gets no success message, and the counter is not finished from
                // this path.
                if (!mView.isViewAdded()) {
                    return;
                }
                mView.showSetSuccess();
                finishCounter();
            }

            @Override
            protected void onFailure(int code, String message) {
                onSetFailure(message);
            }

            @Override
            protected void onVerifyFailure(String message) {
                onSetFailure(message);
            }
        });
    }

    /**
     * Both failure callbacks end here with the server message, and the reset means the password
     * must be typed twice again.
     */
    private void onSetFailure(String message) {
        if (!mView.isViewAdded()) {
            return;
        }
        mFirstPassword = null;
        mView.clearPassword();
        mView.showToast(message);
        mView.showInputStep(true);
    }

    @Override
    public void cancelSetPassword() {
        finishCounter();
    }

    /**
     * 支付已经完成，结束收银台并把支付结果返回给调用方
     */
    private void finishCounter() {
        if (mView.getActivityContext() == null) {
            return;
        }
        // The result message is copied only when the pay response carries result info; otherwise
        // mResultMsg keeps its earlier value.
        if (mPayData.mPayResponse != null && mPayData.mPayResponse.resultInfo != null) {
            mPayData.mResultMsg = mPayData.mPayResponse.resultInfo.extraMsg;
        }
        ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
    }
}
