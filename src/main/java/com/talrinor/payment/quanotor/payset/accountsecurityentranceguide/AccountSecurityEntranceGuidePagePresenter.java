/*
 * Backs the account security small free page with the PayWayResultData it was built on. start
 * fills the view each time the page resumes; the button either opens the small free set page or
 * closes small free. Closing writes close to PayData's shared request parameter, then goes to the
 * password check page when required, or else fetches risk data and sends the unified switch
 * request. A successful switch stores the new status in the counter processor's pay config,
 * records the remark and ends the counter.
 */
package com.talrinor.payment.quanotor.payset.accountsecurityentranceguide;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.payset.smallfreeinfoset.SmallFreeInfoSetFragment;
import com.talrinor.payment.quanotor.payset.smallfreeinfoset.SmallFreeInfoSetPresenter;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.widget.CPToast;

/**
 * 账户安全入口的小额免密页：已开通时可关闭，未开通时去选择额度开通
 */
public class AccountSecurityEntranceGuidePagePresenter implements AccountSecurityEntranceGuidePageContract.Presenter {

    private final AccountSecurityEntranceGuidePageContract.View mView;
    private final PayData mPayData;
    private PayWayResultData mWayResultData;

    public AccountSecurityEntranceGuidePagePresenter(@NonNull AccountSecurityEntranceGuidePageContract.View view,
                                                     @NonNull PayData payData, @NonNull PayWayResultData payWayResultData) {
        mView = view;
        mPayData = payData;
        mWayResultData = payWayResultData;
        // Attaching in the constructor gives the fragment its presenter, so its onResume calls
        // start; callers only need to create this object.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // start runs on every resume, so the title bar, view lookups and texts are all set again
        // each time.
        mView.initTitleBar();
        mView.initView();
        updateViewData();
        if (mPayData.isPayBottomDescNonEmpty()) {
            mView.updateBottomLogo(mPayData.getPayConfig().getNewBottomDesc());
        } else {
            mView.hideBottomLogo();
        }
    }

    @Override
    public void updateViewData() {
        CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        PaySetInfo paySetInfo = mWayResultData.getPaySetInfo();
        // The title falls back to the default string when the pay set info or its title is empty;
        // without pay set info the tips are null, which hides the tips view.
        String title = paySetInfo != null && !TextUtils.isEmpty(paySetInfo.getTitle())
                ? paySetInfo.getTitle() : activity.getString(R.string.jdpay_small_free_title);
        String tips = paySetInfo != null ? paySetInfo.getDesc() : null;
        // An open status shows the close button and a closed one the open button.
        if (smallFreeIsOpen()) {
            mView.initCloseSmallFreeViewData(title, tips);
        } else {
            mView.initOpenSmallFreeViewData(title, tips);
        }
        mView.initRemark(mWayResultData.getRemark());
    }

    /**
     * 去小额免密设置页选择额度并开通
     */
    @Override
    public void openSmallFree() {
        if (mView.getActivityContext() == null) {
            return;
        }
        AutoBurier.onEvent("1060");
        SmallFreeInfoSetFragment fragment = SmallFreeInfoSetFragment.newInstance();
        // The same status object is handed on, so the set page starts from what this page showed.
        new SmallFreeInfoSetPresenter(fragment, mPayData, mWayResultData);
        mView.getActivityContext().startFragment(fragment);
    }

    @Override
    public boolean smallFreeIsOpen() {
        return mWayResultData.isOpen();
    }

    @Override
    public boolean isCloseShouldCheckPassword() {
        return mWayResultData.closeShouldCheck;
    }

    /**
     * 关闭小额免密：需要验密时先去验密页面，否则取风控数据后直接关闭
     */
    @Override
    public void closeSmallFree() {
        CPActivity activity = mView.getActivityContext();
        if (activity == null || mPayData.getRequestParam() == null) {
            return;
        }
        // Written before the branch, so the password check page also gets a close request with no
        // small free id.
        mPayData.getRequestParam().setOpType("close");
        mPayData.getRequestParam().setOpenSmallFreeId(null);
        // The status's closeShouldCheck decides this; when true, a fresh util on the current
        // activity opens the password check page and no risk call is made.
        if (isCloseShouldCheckPassword()) {
            new SmallFreeSetInfoUtil(activity, mPayData).goToSmallFreeCheck(activity);
            return;
        }
        try {
            CPActivity.mJDTDRiskService.payRiskValidationWithData(activity, activity.getString(R.string.app_name), "",
                    "TDSDK_TYPE_PAYVERIFY_QUERY", new IEncryptCompletionBlock() {
                        @Override
                        public void getEncryptedData(final int resultCode, final String encryptedData) {
                            // The activity is looked up again when the risk result arrives, and
                            // the result is dropped if the page has none by then.
                            CPActivity current = mView.getActivityContext();
                            if (current == null) {
                                return;
                            }
                            current.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Code 0 sends the switch with the encrypted data; any other
                                    // code shows the risk error dialog, which leaves the counter
                                    // open.
                                    if (resultCode == 0) {
                                        AutoBurier.onEvent("1047");
                                        unifiedSwitch(encryptedData);
                                    } else {
                                        AutoBurier.onEvent("1048");
                                        mView.showDialog();
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // An exception starting the risk call is logged and counted only; the page shows
            // nothing.
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "riskException:" + e.getMessage());
            AutoBurier.onEvent("1051");
        }
    }

    private void unifiedSwitch(String tdSignedData) {
        final CPActivity activity = mView.getActivityContext();
        if (activity == null) {
            return;
        }
        // The pay way type is forced to smallfree and the fresh risk data attached; the status's
        // biz token key replaces the request's only when non-empty.
        mPayData.getRequestParam().setPayWayType("smallfree");
        mPayData.getRequestParam().setTdSignedData(tdSignedData);
        if (!TextUtils.isEmpty(mWayResultData.getBizTokenKey())) {
            mPayData.getRequestParam().setBizTokenKey(mWayResultData.getBizTokenKey());
        }
        // requestParam copies this request parameter into the switch request and adds the session
        // key and signature.
        final SmallFreeSetInfoUtil util = new SmallFreeSetInfoUtil(activity, mPayData);
        new CounterModel(activity).unifiedSwitch(util.requestParam(mPayData.getRequestParam()),
                new TypedResultHandler<PayWayResultData, String, ControlInfo>() {
                    @Override
                    protected boolean onStart() {
                        // Offline returns false before canBack is cleared, so back stays allowed.
                        if (!activity.checkNetWork()) {
                            return false;
                        }
                        // Back is blocked while the switch is running and allowed again in
                        // onFinish.
                        mPayData.canBack = false;
                        return mView.showUINetProgress(null);
                    }

                    @Override
                    protected void onFinish() {
                        mPayData.canBack = true;
                        // Progress is dismissed only while the view is still added.
                        if (mView.isViewAdded()) {
                            mView.dismissUINetProgress();
                        }
                    }

                    @Override
                    protected void onSuccess(PayWayResultData data, String message, ControlInfo controlInfo) {
                        // A server message is shown even when data is null.
                        if (!TextUtils.isEmpty(message)) {
                            CPToast.makeText(message).show();
                        }
                        if (data == null) {
                            return;
                        }
                        // The server can ask for a password check; the check page is then opened
                        // and the status is not stored.
                        if ("JDP_CHECKPWD".equals(data.getNextStep())) {
                            util.goToSmallFreeCheck(activity);
                            return;
                        }
                        // The new status is stored in the processor's pay config and read back, so
                        // this page's copy matches it; without a processor the old copy stays.
                        if (mPayData.counterProcessor != null) {
                            mPayData.counterProcessor.setPayWayResultDataPayConfig(data);
                            mWayResultData = mPayData.counterProcessor.getPayConfig().getPayWayResultData();
                        }
                        util.refreshPayWayInfoRemark(data);
                        mPayData.getControlViewUtil().setComeAccountSecurityEntrance(false);
                        // After the account security flag is cleared, a CounterActivity host ends
                        // the counter with null results.
                        if (activity instanceof CounterActivity) {
                            ((CounterActivity) activity).payStatusFinish(null, null);
                        }
                    }

                    @Override
                    protected void onVerifyFailure(String message, ControlInfo controlInfo) {
                        // A verify failure shows its message but, unlike onFailure, leaves
                        // queryStatus alone.
                        AutoBurier.onEvent("1320");
                        CPToast.makeText(message).show();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        AutoBurier.onEvent("1320");
                        // Marks the query as failed on the shared PayData before showing the
                        // message.
                        mPayData.queryStatus = "JDP_QUERY_FAIL";
                        CPToast.makeText(message).show();
                    }
                });
    }

    @Override
    public boolean isPayWayResultDataProtocolUrlNonEmpty() {
        // The fragment uses this to show or hide the protocol link, and onClickProtocol uses it to
        // guard the click.
        return !TextUtils.isEmpty(mWayResultData.getProtocolUrl());
    }

    @Override
    public void onClickProtocol() {
        if (isPayWayResultDataProtocolUrlNonEmpty()) {
            mView.onProtocol(mWayResultData.getProtocolUrl());
        }
    }
}
