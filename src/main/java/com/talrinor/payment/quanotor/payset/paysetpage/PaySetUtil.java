/*
 * Drives the pay-settings request of the counter. getJDTDSecurityStringByType asks the risk
 * service held by CPActivity for signed data. A result code of 0 passes the encrypted string to
 * paySet, and any other code or an exception shows dialogTips. paySet builds a CPPaySetParam from
 * that string, adding the appId and payParam of the order pay parameters when present, then calls
 * CounterModel.paySet. A successful reply goes to paySetToSmallFree, which stores it in PayData
 * and opens PaySetPaywayFragment with a PaySetPresenter. Every step shares the activity and the
 * PayData taken from its mUIData in the constructor.
 */
package com.talrinor.payment.quanotor.payset.paysetpage;

import android.view.View;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.PaySetResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPPaySetParam;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

public class PaySetUtil {
    CPActivity mActivity;
    PayData mPayData;

    /**
     * Expects the activity's mUIData to be a PayData; the constructor dereferences it at once and
     * turns off the prepare-pay refresh flag on its control view util.
     */
    public PaySetUtil(CPActivity activity) {
        mActivity = activity;
        mPayData = (PayData) mActivity.mUIData;
        mPayData.getControlViewUtil().setPreParePayFreshData(false);
    }


    /**
     * 启动支付设置接口
     */
    final void paySet(final String TDString) {
        if (mPayData == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "mPayData is null");
        }
        // The TD signed data is always set; appId and payParam are added only when PayData reports
        // them non-empty, and otherwise stay unset.
        CPPaySetParam paySetParam = new CPPaySetParam();
        paySetParam.setTdSignedData(TDString);
        if (mPayData.isAppIdNonEmpty()) {
            paySetParam.setAppId(mPayData.counterProcessor.getCPOrderPayParam().appId);
        }

        if (mPayData.isPayParamNonEmpty()) {
            paySetParam.setPayParam(mPayData.counterProcessor.getCPOrderPayParam().payParam);
        }

        new CounterModel(mActivity).paySet(paySetParam, new ResultHandler<PaySetResultData>() {
            @Override
            protected boolean onStart() {
                // The progress view is shown as the request starts, and showNetProgress's result
                // becomes onStart's return value.
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onFinish() {
                mActivity.dismissProgress();
            }

            @Override
            protected void onSuccess(PaySetResultData t, String message) {
                super.onSuccess(t, message);
                // A null activity, pay data or result is logged and dropped, so no fragment is
                // opened.
                if (mActivity == null || mPayData == null || t == null){
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "PayData is null or PaySetResultData is null");
                    return;
                }
                paySetToSmallFree(t);
            }

            @Override
            protected void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
                mActivity.dismissProgress();
                CPToast.makeText(message).show();

            }
        });
    }

    final void paySetToSmallFree(PaySetResultData t) {
        ((CounterActivity) mActivity).dismissProgress();
        mPayData.setPaySetResultData(t);
        PaySetPaywayFragment paySetPaywayFragment = PaySetPaywayFragment.newInstance();
        // The presenter is constructed with the result, the fragment and the pay data before
        // startFragment shows the fragment.
        new PaySetPresenter(t, paySetPaywayFragment,mPayData);
        mActivity.startFragment(paySetPaywayFragment);
    }

    /**
     * 获取风控的子系统的数据
     */
    public synchronized void getJDTDSecurityStringByType(final CPActivity context, final String type) {
        // The method is synchronized on this instance, but the lock only covers starting the risk
        // call; the callback runs whenever the service invokes it.
        try {
            CPActivity.mJDTDRiskService.payRiskValidationWithData(context, context.getResources().getString(R.string.app_name),
                    "", type, new IEncryptCompletionBlock() {
                        @Override
                        public void getEncryptedData(int resultCode, String encryptedData) {
                            QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultCode);
                            // Only code 0 goes on to paySet, after logging event 1045; any other
                            // code logs 1046 and shows the failure dialog.
                            if (resultCode == 0) {
                                AutoBurier.onEvent("1045");
                                paySet(encryptedData);

                            } else {
                                AutoBurier.onEvent("1046");
                                dialogTips();
                            }
                        }
                    });
        } catch (Exception e) {
            // An exception from the risk call logs event 1051 and ends in the same dialog as a
            // non-zero code.
            AutoBurier.onEvent("1051");
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "Exception:" + e.getMessage());
            dialogTips();
        }
    }

    /**
     * 风控签名失败时弹出提示框
     */
    final void dialogTips() {
        // Errors while building or showing the dialog are logged, not thrown.
        try {
            CPDialog dialog = new CPDialog(mActivity);
            dialog.setMsg(mActivity.getResources().getString(R.string.jdpay_small_free_risk_sdk_erro));
            dialog.setCancelButton(mActivity.getResources().getString(R.string.jdpay_small_free_risk_erro_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the dialog only logs event 1130, and no further step follows.
                    AutoBurier.onEvent("1130");
                }
            });
            // Showing is skipped while the activity is finishing.
            if (!mActivity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "Exception:" + e.getMessage());
        }
    }
}
