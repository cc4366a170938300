/*
 * Runs the flows that open or close pay ways such as small free, face pay and fingerprint pay. It
 * fetches risk data, queries the pay way status with the PayData's request parameter, and opens
 * the matching setting page on the host activity. Each instance wraps one activity and one
 * PayData. The PlatformAdapter built in the constructor holds the instance only weakly and runs
 * the two pay-way-list queries, whose results come back through CallbackHandler. The goTo… methods
 * read the status from PayData's pay config and do nothing when none is stored there. The class
 * also builds the signed switch request and records the small free remark after a status change.
 */
package com.talrinor.payment.quanotor.payset;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.obnelia.pay.SmallFreeSetInfoAdapter;
import com.branorio.sdk.net.DataCallback;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.entity.CPShowSerParam;
import com.talrinor.payment.quanotor.counter.entity.PaySetInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.entity.ShowPayWayResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.protocol.CPSmallFreeSwitchParam;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayFragment;
import com.talrinor.payment.quanotor.counter.ui.belnefen.GuideOpenFacePayPresenter;
import com.talrinor.payment.quanotor.counter.ui.guidefingerprintpay.GuideFingerprintPayFragment;
import com.talrinor.payment.quanotor.counter.ui.guidefingerprintpay.GuideFingerprintPayPresenter;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.payset.accountsecurityentranceguide.AccountSecurityEntranceGuidePageFragment;
import com.talrinor.payment.quanotor.payset.accountsecurityentranceguide.AccountSecurityEntranceGuidePagePresenter;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPaywayFragment;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPresenter;
import com.talrinor.payment.quanotor.payset.paysetpage.QueryListener;
import com.talrinor.payment.quanotor.payset.smallfreecheck.SmallFreeCheckPasswordFragment;
import com.talrinor.payment.quanotor.payset.smallfreecheck.SmallFreeCheckPasswordPresenter;
import com.talrinor.payment.quanotor.payset.smallfreeinfoset.SmallFreeInfoSetFragment;
import com.talrinor.payment.quanotor.payset.smallfreeinfoset.SmallFreeInfoSetPresenter;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.crypto.Md5Util;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 小额免密、刷脸、指纹等支付方式的开通流程：查询开通状态，按入口打开对应的设置页面，
 * 以及这些页面共用的请求参数和状态文案。
 */
public class SmallFreeSetInfoUtil {

    /**
     * 正在运行的收银台页面（Activity的类名），由收银台页面自己登记和移除
     */
    private static final List<String> sActivityNameList = new ArrayList<>();

    /**
     * Runs the risk call, owns the dialogs and hosts the pages; the platform adapter only acts
     * while this is a CounterActivity.
     */
    final CPActivity mActivity;
    /**
     * Shared with every page opened here: this class fills and changes its request parameter, and
     * its pay config supplies the PayWayResultData that each page is built on.
     */
    final PayData mPayData;
    private final PlatformAdapter mPlatformAdapter;

    public SmallFreeSetInfoUtil(CPActivity activity, PayData payData) {
        mActivity = activity;
        mPayData = payData;
        // The adapter gets this instance and stores it in a WeakReference (see PlatformAdapter),
        // which is how its queries reach mActivity.
        mPlatformAdapter = new SmallFreeSetInfoAdapter(this);
    }

    /**
     * @return 正在运行的收银台页面的类名，第一个是最早打开的
     */
    public static List<String> getActivityNameList() {
        // Returns the live static list itself, not a copy, so any change a caller makes is seen by
        // every reader; nothing here synchronizes it.
        return sActivityNameList;
    }

    /**
     * 先取风控数据，再查询PayData里请求参数对应的支付方式开通状态；查询结果按入口打开设置页面
     *
     * @param riskType 风控业务类型
     * @param listener 查询发出或风控失败时通知，可为null
     */
    public void selectSmallFreeIsOpen(String riskType, final QueryListener listener) {
        // Without an activity or a request parameter nothing can be queried, so the method logs
        // and returns without calling the listener at all.
        if (mActivity == null || mPayData == null || mPayData.getRequestParam() == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "selectSmallFreeIsOpen: no activity or request param");
            return;
        }
        try {
            // The risk service answers through getEncryptedData, and the answer is moved onto the
            // UI thread before it starts the query, shows a dialog or calls the listener.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity, mActivity.getResources().getString(R.string.app_name),
                    "", riskType, new IEncryptCompletionBlock() {
                        @Override
                        public void getEncryptedData(final int resultCode, final String encryptedData) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A result code of 0 means encrypted risk data came back and
                                    // the status query can be signed with it; any other code shows
                                    // the risk error dialog.
                                    if (resultCode == 0) {
                                        AutoBurier.onEvent("1045");
                                        queryPayWayStatus(encryptedData);
                                        // finish() runs right after queryPayWayStatus returns, so
                                        // it means the query was sent, not that its answer has
                                        // arrived.
                                        if (listener != null) {
                                            listener.finish();
                                        }
                                    } else {
                                        AutoBurier.onEvent("1046");
                                        dialogTips();
                                        if (listener != null) {
                                            listener.failure();
                                        }
                                    }
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            // An exception while starting the risk call is only counted and passed to the
            // listener; unlike a non-zero result code, no dialog is shown.
            AutoBurier.onEvent("1051");
            if (listener != null) {
                listener.failure();
            }
        }
    }

    private void queryPayWayStatus(String tdSignedData) {
        // The shared request parameter is changed in place, so the signed data and any pin or
        // session key filled here stay on it for later switch requests.
        CPFreeCheckParam param = mPayData.getRequestParam();
        param.setTdSignedData(tdSignedData);
        // The pin and session key are filled only when empty; the pin comes from the counter
        // processor's small free param and can itself be null.
        if (TextUtils.isEmpty(param.getPin())) {
            param.setPin(getSmallFreePin());
        }
        if (TextUtils.isEmpty(param.getSessionKey())) {
            param.setSessionKey(RunningContext.SESSION_KEY);
        }
        // The answer goes through CallbackHandler to a PayWayResultCallback built on this
        // instance.
        new CounterModel(mActivity).queryPayWayStatus(param, new CallbackHandler<PayWayResultData>(new PayWayResultCallback(this)));
    }

    /**
     * 支付成功页引导开通小额免密：按支付结果里的设置信息查询开通状态
     */
    public void guideToSetSmallFree() {
        if (mPayData == null) {
            return;
        }
        // A fresh parameter replaces whatever request parameter PayData held; the account
        // parameter and biz token key come from the pay result's display data only when that chain
        // is present.
        CPFreeCheckParam param = new CPFreeCheckParam();
        PaySetInfo paySetInfo = mPayData.mPayResponse != null && mPayData.mPayResponse.displayData != null
                ? mPayData.mPayResponse.displayData.getPaySetInfo() : null;
        if (paySetInfo != null) {
            param.setAccountParam(paySetInfo.accountParam);
            param.setBizTokenKey(paySetInfo.getBizTokenKey());
        }
        param.setPayWayType("smallfree");
        mPayData.setRequestParam(param);
        // These flags on the shared control view util mark the flow as coming from the pay guide
        // and as using the full view, for the pages opened afterwards.
        mPayData.getControlViewUtil().setComePayGuide(true);
        mPayData.getControlViewUtil().setUseFullView(true);
        // No listener is passed, so a risk failure here only shows the dialog.
        selectSmallFreeIsOpen("TDSDK_TYPE_PAYVERIFY_QUERY", null);
    }

    /**
     * 查询要显示哪些支付方式，结果写进支付结果后结束收银台（“是否显示小额免密”入口）
     */
    public void queryPayWayIsShow() {
        // Both list queries use a parameter built by showParam and go through the platform
        // adapter, which does nothing once the host is no longer a CounterActivity.
        mPlatformAdapter.queryIsShow(showParam());
    }

    /**
     * 查询支付方式列表后打开支付设置页（“支付设置”入口）
     */
    public void toPaySetting() {
        mPlatformAdapter.openSetting(showParam());
    }

    /**
     * Account parameter, biz id and session key are copied only when a request parameter exists;
     * the pin always comes from the counter processor, even when the request parameter carries its
     * own.
     */
    private CPShowSerParam showParam() {
        CPShowSerParam param = new CPShowSerParam();
        CPFreeCheckParam requestParam = mPayData == null ? null : mPayData.getRequestParam();
        if (requestParam != null) {
            param.setAccountParam(requestParam.getAccountParam());
            param.setBizId(requestParam.getBizId());
            param.setSessionKey(requestParam.getSessionKey());
        }
        param.setPin(getSmallFreePin());
        return param;
    }

    private String getSmallFreePin() {
        // Each link of the chain is checked, so a missing processor or small free param gives null
        // instead of an exception.
        if (mPayData != null && mPayData.counterProcessor != null && mPayData.counterProcessor.getCPSmallFreeParam() != null) {
            return mPayData.counterProcessor.getCPSmallFreeParam().getPin();
        }
        return null;
    }

    /**
     * @return 开通/关闭小额免密（统一开关接口）的请求，内容取自校验参数，并带上签名
     */
    public CPSmallFreeSwitchParam requestParam(CPFreeCheckParam checkParam) {
        // A null check parameter yields a bare new request, without the session key and signature
        // that are set below.
        CPSmallFreeSwitchParam param = new CPSmallFreeSwitchParam();
        if (checkParam == null) {
            return param;
        }
        param.accountParam = checkParam.getAccountParam();
        param.tdSignedData = checkParam.getTdSignedData();
        param.payWayType = checkParam.getPayWayType();
        param.bizTokenKey = checkParam.bizTokenKey;
        param.bizId = checkParam.getBizId();
        param.pcPwd = checkParam.pcPwd;
        param.mobilePwd = checkParam.mobilePwd;
        param.pin = checkParam.getPin();
        param.openSmallFreeId = checkParam.openSmallFreeId;
        // opType and openSmallFreeId carry the open or close choice; closeSmallFree in the account
        // security presenter sets them to close and null before this runs.
        param.opType = checkParam.opType;
        // A null or empty session key falls back to RunningContext.SESSION_KEY, so the request
        // always has one.
        param.setSessionKey(TextUtils.isEmpty(checkParam.getSessionKey()) ? RunningContext.SESSION_KEY : checkParam.getSessionKey());
        // Source and app source are copied only when non-empty, leaving whatever the new request
        // holds otherwise.
        if (!TextUtils.isEmpty(checkParam.getSource())) {
            param.setSource(checkParam.getSource());
        }
        if (!TextUtils.isEmpty(checkParam.getAppSource())) {
            param.appSource = checkParam.getAppSource();
        }
        // Signed over payWayType + nonceStr + timeStamp, as the status query is.
        param.signData = Md5Util.md5Lower32("SIGN_KEY_PLACEHOLDER", param.payWayType + param.nonceStr + param.timeStamp, "");
        // The signature is computed after all fields are copied, so it covers the payWayType that
        // the request will actually send.
        return param;
    }

    /**
     * 开通状态变了：记下小额免密的状态文案；从支付设置进来的，返回时要重新拉取支付方式
     */
    public void refreshPayWayInfoRemark(PayWayResultData data) {
        // With no PayData or no data, nothing is recorded.
        if (mPayData == null || data == null) {
            return;
        }
        mPayData.getControlViewUtil().setPayWayInfoFreeRemark(data.getRemark());
        // Only the payment setting entry is marked to refresh, so returning there fetches the pay
        // ways again; other entries only get the new remark.
        if (mPayData.getControlViewUtil().isFromPaymentSetting()) {
            mPayData.getControlViewUtil().setPreParePayFreshData(true);
        }
    }

    /**
     * @return 要显示的支付方式
     */
    List<PayWayInfo> getIsShow(ShowPayWayResultData data) {
        // Always returns a list, empty when data or its list is null; null entries and hidden ones
        // are skipped and order is kept, e.g. [A shown, null, B hidden] gives [A].
        List<PayWayInfo> showList = new ArrayList<>();
        if (data != null && data.payWayInfoList != null) {
            for (PayWayInfo info : data.payWayInfoList) {
                if (info != null && info.isShow()) {
                    showList.add(info);
                }
            }
        }
        return showList;
    }

    /**
     * 打开支付设置页
     */
    void openPaySetting(ShowPayWayResultData resultData) {
        // The presenter is not kept here; it is created so that it can attach itself to the
        // fragment, as the account security presenter does in its constructor.
        PaySetPaywayFragment fragment = PaySetPaywayFragment.newInstance();
        new PaySetPresenter(resultData, fragment, mPayData);
        // Unlike the goTo… pages, this one is shown on the util's own activity rather than on one
        // passed in.
        showPage(mActivity, fragment);
    }

    /**
     * 小额免密的密码校验页
     */
    public void goToSmallFreeCheck(CPActivity activity) {
        // Every page below reads the status from PayData's pay config and silently does nothing
        // when the activity or that status is missing.
        PayWayResultData resultData = getPayWayResultData();
        if (activity == null || resultData == null) {
            return;
        }
        SmallFreeCheckPasswordFragment fragment = SmallFreeCheckPasswordFragment.newInstance();
        new SmallFreeCheckPasswordPresenter(fragment, mPayData, resultData);
        // This page is always pushed with startFragment, even as the first page, unlike the pages
        // opened through showPage.
        activity.startFragment(fragment);
    }

    /**
     * 小额免密设置页（选择免密额度并开通）
     */
    void goToSmallFreeSet(CPActivity activity) {
        PayWayResultData resultData = getPayWayResultData();
        if (activity == null || resultData == null) {
            return;
        }
        SmallFreeInfoSetFragment fragment = SmallFreeInfoSetFragment.newInstance();
        new SmallFreeInfoSetPresenter(fragment, mPayData, resultData);
        showPage(activity, fragment);
    }

    /**
     * 开通/关闭刷脸支付页
     */
    void goToFacePayGuide(CPActivity activity) {
        PayWayResultData resultData = getPayWayResultData();
        // Face and fingerprint pages also need the pay set info; the fingerprint presenter is
        // built from it alone.
        if (activity == null || resultData == null || resultData.getPaySetInfo() == null) {
            return;
        }
        GuideOpenFacePayFragment fragment = GuideOpenFacePayFragment.getInstance(true);
        new GuideOpenFacePayPresenter(fragment, resultData, mPayData);
        showPage(activity, fragment);
    }

    /**
     * 开通指纹支付页
     */
    void goToFingerPayGuide(CPActivity activity) {
        PayWayResultData resultData = getPayWayResultData();
        if (activity == null || resultData == null || resultData.getPaySetInfo() == null) {
            return;
        }
        GuideFingerprintPayFragment fragment = GuideFingerprintPayFragment.getInstance(true);
        // Only the pay set info is passed here, which the check above guarantees is non-null.
        new GuideFingerprintPayPresenter(fragment, resultData.getPaySetInfo(), mPayData);
        showPage(activity, fragment);
    }

    /**
     * 账户安全入口的小额免密开通/关闭页
     */
    void goAccountSecurityEntranceGuidePage(CPActivity activity) {
        PayWayResultData resultData = getPayWayResultData();
        if (activity == null || resultData == null) {
            return;
        }
        AccountSecurityEntranceGuidePageFragment fragment = AccountSecurityEntranceGuidePageFragment.newInstance();
        new AccountSecurityEntranceGuidePagePresenter(fragment, mPayData, resultData);
        showPage(activity, fragment);
    }

    /**
     * A null PayData or pay config gives null, which every caller treats as nothing to open.
     */
    private PayWayResultData getPayWayResultData() {
        if (mPayData == null || mPayData.getPayConfig() == null) {
            return null;
        }
        return mPayData.getPayConfig().getPayWayResultData();
    }

    /**
     * 入口的第一个页面替换启动页，其余页面进回退栈
     */
    private static void showPage(CPActivity activity, CPFragment fragment) {
        if (activity == null) {
            return;
        }
        // For example, the payment setting page opened first takes the start slot through
        // startFirstFragment, and a small free set page opened from it is pushed, so back returns
        // to the setting page.
        if (activity.isFragmentEntryCountZero()) {
            activity.startFirstFragment(fragment);
        } else {
            activity.startFragment(fragment);
        }
    }

    /**
     * 风控数据获取失败的提示
     */
    final void dialogTips() {
        // A finishing activity cannot show a dialog, so the tip is dropped.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        CPDialog dialog = new CPDialog(mActivity);
        dialog.setMsg(mActivity.getResources().getString(R.string.jdpay_small_free_risk_sdk_erro));
        // The close button's listener is given both this util and the dialog it belongs to.
        dialog.setCancelButton(mActivity.getResources().getString(R.string.jdpay_small_free_risk_erro_close),
                new CloseDialogClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 宿主平台的适配：查询支付方式列表时怎样显示等待（由平台实现），以及这两个查询本身
     */
    public static abstract class PlatformAdapter {

        /**
         * Being weak, this reference does not keep the util reachable, nor the activity through
         * it; every use goes through getHostActivity and copes with null.
         */
        protected final WeakReference<SmallFreeSetInfoUtil> host;

        protected PlatformAdapter(@NonNull SmallFreeSetInfoUtil host) {
            this.host = new WeakReference<>(host);
        }

        /**
         * @return 显示等待后返回true
         */
        protected abstract boolean showProgress();

        protected abstract void dismissProgress();

        /**
         * 查询开始：页面还在且有网络时显示等待
         */
        final boolean baseOnStart() {
            // Returns false without any progress when the host is gone, finishing or offline;
            // otherwise the platform's showProgress decides the result.
            CounterActivity activity = getHostActivity();
            if (activity == null || activity.isFinishing() || !activity.checkNetWork()) {
                return false;
            }
            return showProgress();
        }

        /**
         * @return 宿主的收银台页面，已不在时为null
         */
        final CounterActivity getHostActivity() {
            SmallFreeSetInfoUtil util = host.get();
            // Null both when the util has been collected and when its activity is not a
            // CounterActivity, so queries started from other activities are skipped.
            if (util == null || !(util.mActivity instanceof CounterActivity)) {
                return null;
            }
            return (CounterActivity) util.mActivity;
        }

        /**
         * The list result goes to a PlatformAdapterQueryCallback; openSetting differs only in
         * using a PlatformAdapterOpenCallback that also keeps the parameter.
         */
        final void queryIsShow(CPShowSerParam param) {
            CounterActivity activity = getHostActivity();
            if (activity != null) {
                new CounterModel(activity).showPayWayList(param,
                        new CallbackHandler<ShowPayWayResultData>(new PlatformAdapterQueryCallback(this)));
            }
        }

        final void openSetting(CPShowSerParam param) {
            CounterActivity activity = getHostActivity();
            if (activity != null) {
                new CounterModel(activity).showPayWayList(param,
                        new CallbackHandler<ShowPayWayResultData>(new PlatformAdapterOpenCallback(this, param)));
            }
        }
    }

    /**
     * 把请求的结果转给一个{@link f}回调
     */
    private static final class CallbackHandler<R> extends ResultHandler<R> {

        /**
         * Each ResultHandler callback is forwarded one to one, except onSMS.
         */
        private final DataCallback<R> mCallback;

        CallbackHandler(DataCallback<R> callback) {
            mCallback = callback;
        }

        @Override
        protected boolean onStart() {
            return mCallback.onStart();
        }

        @Override
        protected void onFinish() {
            mCallback.onFinish();
        }

        @Override
        protected void onSuccess(R data, String message) {
            mCallback.onSuccess(data, message);
        }

        /**
         * An SMS result is handed to the callback's onSuccess with its data and message, so
         * callers see it as a plain success.
         */
        @Override
        protected void onSMS(R data, String message) {
            mCallback.onSuccess(data, message);
        }

        @Override
        protected void onFailure(int code, String message) {
            mCallback.onFailure(code, message);
        }

        @Override
        protected void onVerifyFailure(String message) {
            mCallback.onVerifyFailure(message);
        }
    }
}
