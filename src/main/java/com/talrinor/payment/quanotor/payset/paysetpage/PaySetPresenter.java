/*
 * Drives the payment settings screen: it filters the view's list of payment methods, routes a
 * tapped item to its flow, and refreshes checkout data when the user leaves. Both constructors
 * register the presenter with the view, and start() builds the title, list and bottom logo in that
 * order. Small-free, face-pay and fingerprint taps all end in queryStatus(). queryStatus() puts a
 * request param and view flags into the shared PayData before asking SmallFreeSetInfoUtil for the
 * status. Fingerprint taps first go through FidoService, and digital-cert taps send an encrypted
 * check request through CounterModel.
 */
package com.talrinor.payment.quanotor.payset.paysetpage;

import android.os.Bundle;
import android.widget.Toast;

import com.jd.lib.quanotor.R;
import com.fenrelin.fidosdk.sdk.FidoService;
import com.branorio.common.bury.autobury.JDPayBury;
import com.weltetia.common.deeplinkhelper.DeeplinkJDPayGeneralFlowSdkHelper;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.JDPay;
import com.talrinor.payment.quanotor.core.RunningContext;
import com.talrinor.payment.quanotor.counter.entity.CPCheckDigitalResultData;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayBizData;
import com.talrinor.payment.quanotor.counter.entity.PaySetResultData;
import com.talrinor.payment.quanotor.counter.entity.PayWayInfo;
import com.talrinor.payment.quanotor.counter.entity.ShowPayWayResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPCheckDigitalParam;
import com.talrinor.payment.quanotor.counter.protocol.CPFreeCheckParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.payset.digitalcercheck.DigitalCertificationFragment;
import com.talrinor.payment.quanotor.payset.digitalcercheck.DigitalCertificationPresenter;
import com.talrinor.payment.quanotor.util.GetRefreshPreparePay;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.quanotor.payment.generalflow.util.JsonUtil;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.util.StringUtils;
import com.talrinor.payment.quanotor.util.crypto.DesUtil;
import com.talrinor.payment.quanotor.widget.CPToast;

import java.util.ArrayList;

public class PaySetPresenter implements PaySetConstract.Presenter {
    PaySetConstract.View mView;
    FidoService mFidoService;
    private PaySetResultData mPaySetResultData;
    private boolean mSettingFlag = false;//是否从支付设置入口进入
    /**
     * Passed to SmallFreeSetInfoUtil on every status query; checkFingerResult() also calls
     * finish() on it. Both callbacks do nothing in this class.
     */
    private QueryListener mQueryListener = new QueryListener() {

        public void finish() {
        }

        public void failure() {
        }
    };
    private PayData mPayData;

    /**
     * Builds from ready result data, so mSettingFlag stays false and isPaySetting() reports false.
     */
    public PaySetPresenter(PaySetResultData data, PaySetConstract.View view, PayData payData) {
        mPaySetResultData = data;
        mView = view;
        mPayData = payData;
        mView.setPresenter(this);
    }

    /**
     * Copies the show-pay-way response into a fresh PaySetResultData and takes the settings-entry
     * flag from it, so this presenter never edits the caller's object.
     */
    public PaySetPresenter(ShowPayWayResultData data, PaySetConstract.View view, PayData payData) {
        mSettingFlag = data.isFromSetting();
        mPaySetResultData = new PaySetResultData();
        mPaySetResultData.copy(data);
        mView = view;
        mPayData = payData;
        mView.setPresenter(this);

    }

    /**
     * Shared end point of the small-free, face-pay and fingerprint flows. The request param and
     * both view flags are stored in mPayData before SmallFreeSetInfoUtil is built from that same
     * PayData. The flags are set even when the activity is gone and no query runs.
     */
    final void queryStatus(String fingerDeviceID) {
        CPFreeCheckParam param = new CPFreeCheckParam();
        param.setBizId(mPaySetResultData.getBizId());// requestParam
        param.setAccountParam(mPaySetResultData.getAccountParam());

        mPayData.getControlViewUtil().setComePaySet(true);

        //开通小额免密时，跳转UI都为全屏
        mPayData.getControlViewUtil().setUseFullView(true);

        // The FIDO device id goes into the request only when one was found. Taps that call this
        // with "" send the request without it.
        if (!StringUtils.isEmpty(fingerDeviceID)) {
            param.setFidoDeviceId(fingerDeviceID);
        }

        mPayData.setRequestParam(param);
        if (mView.getActivityContext() != null) {
            // The payment-setting flag is only ever set to true here, never cleared, so a PayData
            // reused later keeps it.
            if (mSettingFlag){
                mPayData.getControlViewUtil().setFromPaymentSetting(true);
            }
            new SmallFreeSetInfoUtil(mView.getActivityContext(), mPayData).selectSmallFreeIsOpen("TDSDK_TYPE_PAYVERIFY_QUERY", mQueryListener);
        }

    }

    /**
     * Sends the digital certificate check. Whether a local certificate exists is stored in the
     * global RunningContext and also copied into the request bizData. That bizData is
     * JSON-serialized and DES-encrypted with RunningContext.DES_KEY, while the data field carries
     * RunningContext.DES_KEY_RSA.
     */
    private void checkDigital() {
        RunningContext.CERT_EXISTS = DesUtil.checkCertExists(mView.getActivityContext(), RunningContext.SERVER_PIN);
        CPCheckDigitalParam param = new CPCheckDigitalParam();
        param.setSessionKey(RunningContext.SESSION_KEY);
        param.setMode(RunningContext.SESSION_MODE);
        final PayBizData nationalCertBizData = new PayBizData();
        nationalCertBizData.setCertExists(RunningContext.CERT_EXISTS);
        param.bizData = DesUtil.encrypt(JsonUtil.objectToJson(nationalCertBizData, PayBizData.class), RunningContext.DES_KEY);
        param.data = RunningContext.DES_KEY_RSA;
        if (mView.getActivityContext() != null) {
            new CounterModel(mView.getActivityContext()).checkDigital(param, new TypedResultHandler<CPCheckDigitalResultData, String, ControlInfo>() {

                @Override
                protected void onInternalVerifyFailure(String badContent) {
                    // A failure message is only shown while the view is still attached and the
                    // message is non-empty.
                    if (mView.isViewAdded() && !StringUtils.isEmpty(badContent)) {
                        CPToast.makeText(badContent).show();
                    }
                }

                @Override
                protected boolean onStart() {
                    // Returns false when the activity is gone or the network check fails.
                    return mView.getActivityContext() != null && mView.getActivityContext().checkNetWork();
                }

                @Override
                protected void onFinish() {
                    if (mView.isViewAdded()) {
                        mView.dismissUINetProgress();
                    }
                }

                @Override
                protected void onFailure(int errorType, String errorCode) {
                    super.onFailure(errorType, errorCode);
                }

                @Override
                protected void onSuccess(CPCheckDigitalResultData result, String rspString) {
                    super.onSuccess(result, rspString);
                    // A null result on success opens nothing, so the user stays on the settings
                    // screen.
                    if (result != null) {
                        goToDigitalCheckFragment(result);
                    }
                }
            });
        }
    }

    /**
     * The new presenter is not stored here; it is created with the fragment, mPayData and the
     * check result before the fragment is started.
     */
    public void goToDigitalCheckFragment(CPCheckDigitalResultData data) {
        //国密认证
        DigitalCertificationFragment digitalCertificationFragment = new DigitalCertificationFragment();
        new DigitalCertificationPresenter(digitalCertificationFragment, mPayData, data);
        mView.getActivityContext().startFragment(digitalCertificationFragment);
    }

    @Override
    public void updateAdapter(PaySetAdapter adapter) {
        // Remarks are merged into mPaySetResultData before filtering, so the shown items carry the
        // latest remark text.
        initRemarkData();
        adapter.setPayWayInfos(getListData(mPaySetResultData));
    }

    @Override
    public void updateBottomAdapter(PaySetAdapter adapter) {
        adapter.setPayWayInfos(getBottomListData(mPaySetResultData));
    }

    /**
     * Keeps only items whose isShow() is true and keeps their order: [A shown, B hidden, C shown]
     * gives [A, C]. A null result or an empty list gives a new empty list.
     */
    private ArrayList<PayWayInfo> getListData(PaySetResultData resultData) {
        ArrayList<PayWayInfo> showList = new ArrayList<>();
        if (resultData != null) {
            ArrayList<PayWayInfo> list = resultData.getPayWayInfoList();
            if (list.size() == 0) {
                return showList;
            } else {
                for (PayWayInfo info : list) {
                    if (info.isShow()) {
                        showList.add(info);
                    }
                }
            }
        }
        return showList;
    }

    /**
     * Same filter for the bottom list; here a null bottom list also gives an empty list.
     */
    private ArrayList<PayWayInfo> getBottomListData(PaySetResultData resultData) {
        ArrayList<PayWayInfo> payWayBottomList = new ArrayList<>();
        ArrayList<PayWayInfo> list = resultData.getBottomPayWayInfoList();
        if (list == null || list.size() == 0) {
            return payWayBottomList;
        } else {
            for (PayWayInfo info : list) {
                if (info.isShow()) {
                    payWayBottomList.add(info);
                }
            }
        }
        return payWayBottomList;
    }

    @Override
    public void updatePayWayInfoList(PayWayInfo clickInfo) {
        // Each tap with a type is reported as a bury event before routing.
        if (!StringUtils.isEmpty(clickInfo.getPayWayType())) {
            JDPayBury.onEvent("PAYMENT_SETTINGS_PAYMENT_CLICK_ITEM", clickInfo.getPayWayType());
        }

        // A non-empty web URL wins over the type. For example, a "smallfree" item that has a URL
        // opens the help page instead of the small-free flow.
        if (!StringUtils.isEmpty(clickInfo.getWebUrl())) {
            mView.showHelpUrl(clickInfo.getWebUrl());
        } else if ("jdFacePay".equals(clickInfo.getPayWayType())) {
            // JDPay.mUnify is a global set before each flow starts, so the last tapped method
            // overwrites it.
            JDPay.mUnify = "JDPAY_FACE_PAY";
            queryStatus("");
        } else if ("smallfree".equals(clickInfo.getPayWayType())) {
            JDPay.mUnify = "JDPAY_SMALL_FREE";
            queryStatus("");
        } else if ("fingerprint".equals(clickInfo.getPayWayType())) {
            JDPay.mUnify = "JDPAY_FINGER_PAY";
            checkFingerStatus();
        } else if ("digitalCert".equals(clickInfo.getPayWayType())) {
            JDPay.mUnify = "JDPAY_DIGITAL_CERT";
            checkDigital();
        } else if ("payorder".equals(clickInfo.getPayWayType())) {
            // The payment-order flow is opened by deep link with the current session mode and key.
            // Request code 2048 identifies its result.
            Bundle bundle = new Bundle();
            bundle.putString("JDPAY_ENTRANCE_VERIFY", "JD_PAY_GENERAL_FLOW_PAYMENT_ORDER");
            bundle.putString("JDPAY_ACCOUNT_MODE", RunningContext.SESSION_MODE);
            bundle.putString("JDPAY_SESSIONKEY", RunningContext.SESSION_KEY);
            bundle.putString("JDPAY_APP_SOURCE", "jdmall");
            DeeplinkJDPayGeneralFlowSdkHelper.startJDPayActivityForResult(mView.getActivityContext(), bundle, 2048);
        }
    }

    /**
     * Fingerprint tap path. If FidoService cannot be obtained, the failure is reported as a bury
     * event and the status query goes ahead without a device id. Otherwise the device id is looked
     * up and handed to checkFinger().
     */
    private void checkFingerStatus() {
        try {
            mFidoService = FidoService.getInstance(mView.getActivityContext());
        } catch (Exception e) {
            if (e != null) {
                JDPayBury.onEvent("FidoServiceGetInstance", e.toString());
            }
        }
        // mFidoService keeps any instance from an earlier tap, so it is only null here if no call
        // has yet succeeded.
        if (mFidoService == null) {
            queryStatus("");
        } else {
            mFidoService.setBaseUrl(RunningContext.URL_FINGER_PAY); //每次使用之前设置
            mFidoService.queryDeviceId(new FidoService.IQueryDeviceIdCallback() {
                @Override
                public void onPreOperation() {

                }

                @Override
                public void onEndOperation() {

                }

                @Override
                public void onQueryDeviceIdResponse(String deviceId) {
                    checkFinger(deviceId);
                }

                @Override
                public void onQueryDeviceIdFailure(Exception e) {

                }
            });
        }
    }

    /**
     * Asks FidoService whether fingerprint can be used, with a progress tip shown during the
     * check. Status 0 continues to queryStatus() with the device id. Any other status goes to
     * checkFingerResult(), which only shows a toast and starts no query.
     */
    final void checkFinger(final String fingerDeviceID) {
        try {
            QuanoTorLog.w(QuanoTorLog.TAG, "checkFinger start");
            mFidoService.checkFinger(new FidoService.ICheckFingerCallback() {

                @Override
                public void onPreOperation() {
                    showTipProgress("");
                }

                @Override
                public void onEndOperation() {
                    dismissTipProgress();
                }

                @Override
                public void statusCode(short statusCode) {
                    if (statusCode == 0) {
                        queryStatus(fingerDeviceID);
                    } else {
                        checkFingerResult(statusCode);
                    }
                }

                @Override
                public void onCheckFingerFailure(Exception e) {
                    // A reported check failure only hides the progress and starts no status query,
                    // unlike the exception path below.
                    dismissTipProgress();
                }
            });
        } catch (Exception e) {
            //指纹检测异常时直接查询开通状态
            dismissTipProgress();
            queryStatus(fingerDeviceID);
            // The exception is reported only after the status query has started.
            if (e != null)
                JDPayBury.onEvent("onCheckFingerFailureSettingException", e.toString());
        }
    }

    /**
     * The listener is notified first, even when the activity is gone and no toast can be shown.
     * Each recognized nonzero code shows one short toast from its string resource, and codes 4 and
     * 10 share one message. Any other code shows nothing.
     */
    final void checkFingerResult(short statusCode) {
        if (mQueryListener != null) {
            mQueryListener.finish();
        }
        if (mView.getActivityContext() == null) {
            return;
        }
        QuanoTorLog.w(QuanoTorLog.TAG, "status code is " + statusCode);
        if (statusCode == 1) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_pay_tip_please_set), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 2) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_pay_tip_device_not_support), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 3) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_pay_tip_system_not_support), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 4 || statusCode == 10) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_pay_tip_check_exceed_the_limit), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 200) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_root), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 201) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_less_os_23), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 202) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_no_hardware), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 203) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_no_permission), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 204) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_no_secure), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 205) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_not_set), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 212) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_not_safe), Toast.LENGTH_SHORT).show();
        } else if (statusCode == 213) {
            CPToast.makeText(mView.getActivityContext(), mView.getActivityContext().getString(R.string.jdpay_fingerprint_check_no_support_server_others), Toast.LENGTH_SHORT).show();
        }
    }

    final void showTipProgress(String tip) {
        mView.showUINetProgress(tip);
    }

    /**
     * Hides the progress only while the view is attached, so late callbacks after the view is
     * removed do nothing.
     */
    final void dismissTipProgress() {
        if (mView.isViewAdded()) {
            mView.dismissUINetProgress();
        }
    }

    /**
     * Returns the argument unchanged unless it is null or the presenter's pay-way list is empty,
     * in which case it returns null.
     */
    @Override
    public PayWayInfo getPayWayInfo(PayWayInfo payWayInfo) {
        if (payWayInfo == null || ListUtil.isEmpty(mPaySetResultData.getPayWayInfoList())) {
            return null;
        } else {
            return payWayInfo;
        }
    }

    @Override
    public boolean isToSetSmallFree(PayWayInfo payWayInfo) {
        // True only for a non-null item whose type is exactly "smallfree".
        if (payWayInfo != null && "smallfree".equals(payWayInfo.getPayWayType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs only while the parent fragment context exists. A pending refresh flag wins: it
     * refreshes the prepare-pay data. Otherwise initPreParePayFreshData runs with the pay config
     * only when isEmptyCounterProcessor() returns true.
     */
    @Override
    public void onBack() {
        if (mView.getFragmentContext() != null) {//判断上级Activity or Fragment是否存在
            GetRefreshPreparePay getRefreshPreparePay = new GetRefreshPreparePay(mView.getFragmentContext(), mPayData, GetRefreshPreparePay.TYPE_PAY_SET, true);
            if (isPreParePayFreshData()) {
                //需要刷新支付方式
                getRefreshPreparePay.refreshPreparePay();
            } else if (isEmptyCounterProcessor()) {
                //初始化支付方式数据信息
                getRefreshPreparePay.initPreParePayFreshData(mPayData.getPayConfig());
            }
        }
    }

    @Override
    public boolean isEmptyCounterProcessor() {

        // Returns true only when mPayData and its counterProcessor are both non-null.
        return mPayData != null && mPayData.counterProcessor != null;
    }

    @Override
    public boolean isPreParePayFreshData() {

        // A null mPayData counts as no refresh needed.
        return mPayData != null ? mPayData.getControlViewUtil().isPreParePayFreshData() : false;
    }

    @Override
    public void start() {
        mView.initPaySetTitle();
        mView.initPaySetView();
        initBottomLogo();
    }

    /**
     * Copies each available remark from ControlViewUtil onto the matching items of
     * mPaySetResultData. Only the small-free remark is cleared to null afterwards, so it is
     * applied once. The face-pay and fingerprint remarks stay and are applied again on every
     * updateAdapter().
     */
    @Override
    public void initRemarkData() {
        if (isPayWayInfoFreeRemarkNonEmpty()) {
            updatePayWayResultData();
        }
        if (isPayWayInfoFacePayRemarkNonEmpty()) {
            updateFacePayRemarkData();
        }

        if (isPayWayInfoFingerprintPayRemarkNonEmpty()) {
            updateFingerprintRemarkData();
        }
        mPayData.getControlViewUtil().setPayWayInfoFreeRemark(null);
    }

    @Override
    public boolean isPayWayInfoFreeRemarkNonEmpty() {

        return mPayData != null ? mPayData.isPayWayInfoFreeRemarkNonEmpty() : false;
    }

    private boolean isPayWayInfoFacePayRemarkNonEmpty() {

        return mPayData != null ? mPayData.isPayWayInfoFacePayRemarkNonEmpty() : false;
    }

    private boolean isPayWayInfoFingerprintPayRemarkNonEmpty() {
        return mPayData != null ? mPayData.isPayWayInfoFingerprintRemarkNonEmpty() : false;
    }

    /**
     * Every item of type "smallfree" gets the remark, so duplicate entries are all updated. Items
     * of other types are left as they are.
     */
    private void updatePayWayResultData() {
        if (mPaySetResultData != null) {
            ArrayList<PayWayInfo> list = mPaySetResultData.getPayWayInfoList();
            for (int i = 0; i < list.size(); i++) {
                if ("smallfree".equals(list.get(i).getPayWayType())) {
                    mPaySetResultData.getPayWayInfoList().get(i).setRemark(mPayData.getControlViewUtil().getPayWayInfoFreeRemark());
                }
            }
        }
    }

    /**
     * Same matching as the small-free update, for items of type "jdFacePay".
     */
    private void updateFacePayRemarkData() {
        if (mPaySetResultData != null) {
            ArrayList<PayWayInfo> list = mPaySetResultData.getPayWayInfoList();
            for (int i = 0; i < list.size(); i++) {
                if ("jdFacePay".equals(list.get(i).getPayWayType())) {
                    mPaySetResultData.getPayWayInfoList().get(i).setRemark(mPayData.getControlViewUtil().getPayWayInfoFacePayRemark());
                }
            }
        }
    }

    /**
     * Same matching for items of type "fingerprint", using the fingerprint remark from
     * ControlViewUtil.
     */
    private void updateFingerprintRemarkData() {
        if (mPaySetResultData != null) {
            ArrayList<PayWayInfo> list = mPaySetResultData.getPayWayInfoList();
            for (int i = 0; i < list.size(); i++) {
                if ("fingerprint".equals(list.get(i).getPayWayType())) {
                    mPaySetResultData.getPayWayInfoList().get(i).setRemark(mPayData.getControlViewUtil().getPayWayInfoFingerprintRemark());
                }
            }
        }
    }

    /**
     * The view gets the bottom logo text only when the pay config has a non-empty description;
     * otherwise initBottomLogo is never called.
     */
    private void initBottomLogo() {
        if (isPayBottomDescNonEmpty()) {
            mView.initBottomLogo(payBottomDesc());
        }
    }

    @Override
    public String payBottomDesc() {
        // Returns null when the description is empty or mPayData is null, so callers must check
        // before use.
        return isPayBottomDescNonEmpty() ? mPayData.getPayConfig().payBottomDesc : null;
    }

    @Override
    public boolean isPayBottomDescNonEmpty() {
        return mPayData != null ? mPayData.isPayBottomDescNonEmpty() : false;
    }

    /**
     * Reads the same flag as isPreParePayFreshData() but without the null check on mPayData.
     */
    @Override
    public boolean isNeedRefreshPayChannel() {
        return mPayData.getControlViewUtil().isPreParePayFreshData();
    }

    @Override
    public boolean isPaySetting() {
        return mSettingFlag;
    }

    @Override
    public void onClickFeedback() {
        // The non-empty check is made on mPayData, while the URL shown comes from
        // mPaySetResultData.
        if (mPayData.isFeedBackUrlNonEmpty()) {
            mView.showFeedback(getFeedbackUrl());
        }
    }

    @Override
    public void onClickHelpUrl() {
        // Same split as feedback: the check uses mPayData and the URL comes from the result data.
        if (mPayData.isHelpUrlNonEmpty()) {
            mView.showHelpUrl(getHelpUrl());
        }
    }

    private String getFeedbackUrl() {
        return mPaySetResultData.getFeedbackUrl();
    }

    private String getHelpUrl() {
        return mPaySetResultData.getHelpUrl();
    }

}
