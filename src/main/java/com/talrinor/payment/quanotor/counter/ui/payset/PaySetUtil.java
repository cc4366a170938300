/*
 * Gets risk-signed data from the risk service and uses it to request pay settings, then shows the
 * settings screen. A result code of 0 from the risk callback leads to paySet, which sends the
 * signed data with the optional appId and payParam through CounterModel. On success the result is
 * stored on PayData, a fragment and presenter are wired, the current fragment is popped and the
 * new one started. A failure shows the server message as a toast, and risk errors show dialogTips.
 */
package com.talrinor.payment.quanotor.counter.ui.payset;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.maframe.ResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.PaySetResultData;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.protocol.CPPaySetParam;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.util.ControlViewUtil;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.CPDialog;

import android.view.View;

public class PaySetUtil {

    CPActivity mActivity;

    PayData mPayData;
    public PaySetUtil(CPActivity mActivity) {
        this.mActivity = mActivity;
        // The activity's UI data is assumed to be a PayData; a cast of any other type would throw.
        mPayData = (PayData) mActivity.mUIData;
        ControlViewUtil.isShowCompleteBtn = false;
        // Resets the shared flags so PaySetPresenter.onBack starts on the init path, not the
        // refresh path.
        ControlViewUtil.isPreParePayFreshData = false;
    }

    final void paySet(String strData) {
        if (mPayData == null) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "mPayData==null");
            return;
        }

        CPPaySetParam mPaySetParam = new CPPaySetParam();
        mPaySetParam.setTdSignedData(strData);

        // The two fields are set only when present, so empty values are never sent.
        if (mPayData.isAppIdNonEmpty()) {
            mPaySetParam.setAppId(mPayData.counterProcessor.getCPOrderPayParam().appId);
        }

        if (mPayData.isPayParamNonEmpty()) {
            mPaySetParam.setPayParam(mPayData.counterProcessor.getCPOrderPayParam().payParam);
        }

        CounterModel mCounterModel = new CounterModel(mActivity);

        // The final local copy is what the callback reads, fixed at the time of the request.
        final PayData mPayData = this.mPayData;
        mCounterModel.paySet(mPaySetParam, new ResultHandler<PaySetResultData>() {
            @Override
            protected boolean onStart() {
                return mActivity.showNetProgress(null);
            }

            @Override
            protected void onFinish() {
                mActivity.dismissProgress();
            }

            @Override
            protected void onSuccess(PaySetResultData paySetResultData, String msg) {

                super.onSuccess(paySetResultData, msg);
                mActivity.dismissProgress();
                if (mPayData != null && paySetResultData != null) {
                    mPayData.setPaySetResultData(paySetResultData);
                    final PaySetPaywayFragment paysetPayWayFragment = PaySetPaywayFragment.newInstance();
                    // The presenter attaches itself to the fragment in its constructor, so it
                    // needs no variable here.
                    new PaySetPresenter(paySetResultData, paysetPayWayFragment, mPayData);
                    // Popping first makes the settings fragment replace the current top entry
                    // instead of stacking on it.
                    mActivity.getSupportFragmentManager().popBackStack();
                    mActivity.startFragment(paysetPayWayFragment);
                } else {
                    QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "PayData == null ||PaySetResultData==null");
                }
            }

            @Override
            protected void onFailure(int responseCode, String msg) {// 仅仅处理返回错误信息

                super.onFailure(responseCode, msg);
                mActivity.dismissProgress();
                // The server message is shown as is, even when it is empty.
                CPToast.makeText(msg).show();
            }


        });

    }

    /**
     * Synchronized on this instance. Result 0 continues with the signed data and 1 shows the error
     * dialog. Other codes do nothing, and an exception from the call is recorded as an event and
     * shows the error dialog.
     */
    public synchronized void getJDTDSecurityStringByType(final CPActivity mActivity, String builder) {
        try {
            // The risk service is a static field on CPActivity; the app name label comes from
            // resources.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(mActivity, mActivity.getResources().
                    getString(R.string.app_name), "", builder, new IEncryptCompletionBlock() {
                @Override
                public void getEncryptedData(int i, String strData) {
                    // Each result code is logged before it is handled.
                    QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + i);
                    if (i == 0) {
                        AutoBurier.onEvent("1045");
                        paySet(strData);
                    } else if (i == 1) {
                        AutoBurier.onEvent("1046");
                        dialogTips();
                    }
                }
            });
        } catch (Exception e) {
            AutoBurier.onEvent("1051");
            dialogTips();
        }

    }

    /**
     * 提示弹框
     */
    final void dialogTips() {
        try {
            // The dialog has only a cancel button, whose click just records an event.
            CPDialog dialog = new CPDialog(mActivity);
            dialog.setMsg(mActivity.getResources().getString(R.string.jdpay_small_free_risk_sdk_erro));
            dialog.setCancelButton(mActivity.getResources().getString(R.string.jdpay_small_free_risk_erro_close),
                    new View.OnClickListener() {
                        /**
                         * Called when a view has been clicked.
                         *
                         * @param v The view that was clicked.
                         */
                        @Override
                        public void onClick(View v) {
                            AutoBurier.onEvent("1130");
                        }
                    });


            // Skipping show on a finishing activity avoids attaching a window to a dying activity.
            if (!mActivity.isFinishing()) {
                dialog.show();
            }

        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged, so the caller goes
            // on.
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "Exception:" + e.getMessage());
        }

    }

}
