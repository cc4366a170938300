/*
 * Drives the screen where the user picks a small-free amount and turns it on, sitting between a
 * view contract and the shared PayData. The constructor attaches the presenter to the view, and
 * start() builds the title bar and list. changeSmallFreeAmount stores the chosen pid in
 * mWayResultData and redraws. setSmallFreeIsOpen copies that pid into the request params, then
 * either goes to the check flow or runs risk validation. A successful validation calls
 * unifiedSwitch, whose network result is saved into the counter processor and routes back to
 * whichever entry screen is flagged in the control view util.
 */
package com.talrinor.payment.quanotor.payset.smallfreeinfoset;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.jd.lib.quanotor.R;
import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.entity.SmallFreeInfo;
import com.talrinor.payment.quanotor.counter.model.CounterModel;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;
import com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage.GuideOpenSmallSuccessPageFragment;
import com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage.GuideOpenSmallSuccessPagePresenter;
import com.talrinor.payment.quanotor.payset.paysetpage.PaySetPaywayFragment;
import com.talrinor.payment.quanotor.util.QuanoTorLog;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

public class SmallFreeInfoSetPresenter implements SmallFreeInfoSetContract.Presenter {
    /**
     * Holds the request params, the counter processor and the entry-point flags; every step reads
     * and writes it.
     */
    final PayData mPayData;
    final SmallFreeInfoSetContract.View mSmallFreeInfoSetView;

    /**
     * Working copy whose openSmallFreeId tracks the current pick; it is replaced with the
     * processor's copy after a successful switch.
     */
    private PayWayResultData mWayResultData;

    /**
     * setPresenter is called last, so the view gets a presenter whose fields are all set.
     */
    public SmallFreeInfoSetPresenter(@NonNull SmallFreeInfoSetContract.View smallFreeInfoSetView, @NonNull PayData payData, @NonNull PayWayResultData payWayResultData) {
        mPayData = payData;
        mSmallFreeInfoSetView = smallFreeInfoSetView;
        mWayResultData = payWayResultData;
        mSmallFreeInfoSetView.setPresenter(this);
    }

    @Override
    public void start() {
        // The views are built before the list is filled, because updateSmallFreeInfoList shows or
        // hides them.
        mSmallFreeInfoSetView.initSmallFreeInfoTitleBar();
        showSmallFreeList();
        updateSmallFreeInfoList();
    }

    @Override
    public void updateSmallFreeInfoList() {
        // Emptiness is judged on mWayResultData, but the list is filled from the processor's
        // PayWayResultData.
        if (isSmallFreeInfoListEmpty()) {
            mSmallFreeInfoSetView.hiddenSmallInfoList();
        } else {
            mSmallFreeInfoSetView.showSmallInfoList(getPayWayResultData());
            mSmallFreeInfoSetView.showRealNameDes(moneyAmount());
        }
    }

    @Override
    public void showSmallFreeList() {
        mSmallFreeInfoSetView.initSmallFreeInfoView();
        mSmallFreeInfoSetView.notifySmallFreeInfoDataSetChanged();
    }

    @Override
    public boolean isFullView() {
        return mPayData.getControlViewUtil().isUseFullView();
    }

    @Override
    public void changeSmallFreeAmount(int position) {
        // position must be a valid index, or get throws. Example: with pids "200", "300" and
        // "500", position 1 sets the open id to "300", fires that amount's event and redraws.
        SmallFreeInfo smallFreeInfo = mWayResultData.getSmallFreeInfo().get(position);
        mWayResultData.setOpenSmallFreeId(smallFreeInfo.getPid());
        smallFreeBury(smallFreeInfo);
        showSmallFreeList();
        updateSmallFreeInfoList();
    }

    private void smallFreeBury(SmallFreeInfo smallFreeInfo) {
        // The three checks are separate ifs, so a pid matching none of them reports no event.
        if("200".equals(smallFreeInfo.getPid())){
            //切换200金额
            AutoBurier.onEvent("1070");
        }
        if("300".equals(smallFreeInfo.getPid())){
            //切换300金额
            AutoBurier.onEvent("1080");
        }
        if("500".equals(smallFreeInfo.getPid())) {
            //切换500金额
            AutoBurier.onEvent("1090");
        }
    }

    @Override
    public boolean isSmallFreeInfoListEmpty() {
        // True when mWayResultData is null or ListUtil reports its list empty.
        return !(mWayResultData != null && !ListUtil.isEmpty(mWayResultData.getSmallFreeInfo()));
    }

    @Override
    public PayWayResultData getPayWayResultData() {
        return mPayData.counterProcessor.getPayConfig().getPayWayResultData();
    }

    @Override
    public String moneyAmount() {
        // Returns the desc of the item whose pid equals the open id. With no open id, it returns
        // the first item's desc. If an open id is set but nothing matches, it returns null.
        // Example: open id "500" with pids 200, 300 and 500 gives the third desc. The loop does
        // not stop at a match, so with duplicate pids the last one wins.
        String money = null;
        for (int i = 0; i < mWayResultData.getSmallFreeInfo().size(); i++) {
            SmallFreeInfo smallFreeInfo = mWayResultData.getSmallFreeInfo().get(i);
            if (!TextUtils.isEmpty(mWayResultData.getOpenSmallFreeId()) && mWayResultData.getOpenSmallFreeId().equals(smallFreeInfo.getPid())) {
                money = smallFreeInfo.getDesc();
            } else if (TextUtils.isEmpty(mWayResultData.getOpenSmallFreeId()) && i == 0) {
                money = smallFreeInfo.getDesc();
            }
        }
        return money;
    }

    @Override
    public void setSmallFreeIsOpen() {
        // The op type and chosen id are set before branching, so both the check flow and the
        // switch request carry them.
        mPayData.getRequestParam().setOpType("open");
        mPayData.getRequestParam().setOpenSmallFreeId(mWayResultData.getOpenSmallFreeId());
        AutoBurier.onEvent("1060");
        // When the result data asks for a check, the check page runs instead of risk validation.
        if (mWayResultData.isSwitchShouldCheck()) {
            new SmallFreeSetInfoUtil(mSmallFreeInfoSetView.getActivityContext(), mPayData).goToSmallFreeCheck(mSmallFreeInfoSetView.getActivityContext());
        } else {
            smallFreeChangeSet("TDSDK_TYPE_PAYVERIFY_QUERY");
        }
    }

    /**
     * 统一开关接口
     */
    final void unifiedSwitch(String data) {
        // Without request params nothing is sent; the query is marked failed and the counter
        // finishes with null results.
        if (mPayData.getRequestParam() == null) {
            mPayData.queryStatus = "JDP_QUERY_FAIL";
            ((CounterActivity) mSmallFreeInfoSetView.getActivityContext()).payStatusFinish(null, null);
        }else {
            // The signed data is the encrypted string from the risk callback in
            // smallFreeChangeSet.
            mPayData.getRequestParam().setPayWayType("smallfree");
            mPayData.getRequestParam().setTdSignedData(data);
            mPayData.getRequestParam().setPin(mPayData.counterProcessor.getCPSmallFreeParam().getPin());
            //bizTokenKey信息
            if (mPayData.isBizTokenKeyNonEmpty()) {
                // The condition is read from PayData, but the token value comes from
                // mWayResultData.
                mPayData.getRequestParam().setBizTokenKey(mWayResultData.getBizTokenKey());
            }
            final SmallFreeSetInfoUtil util = new SmallFreeSetInfoUtil(mSmallFreeInfoSetView.getActivityContext(), mPayData);
            final CounterModel model = new CounterModel(mSmallFreeInfoSetView.getActivityContext());
            // The request body is built from the request params by the util; the callbacks below
            // handle each outcome.
            model.unifiedSwitch(util.requestParam(mPayData.getRequestParam()), new TypedResultHandler<PayWayResultData, String, ControlInfo>() {

                @Override
                protected boolean onStart() {
                    // Back navigation is blocked while the request runs, and onFinish enables it
                    // again.
                    mPayData.canBack = false;
                    return mSmallFreeInfoSetView.showUINetProgress(null);
                }

                @Override
                protected void onFinish() {
                    mPayData.canBack = true;
                    // The progress is dismissed only while the view is still attached.
                    if (mSmallFreeInfoSetView.isViewAdded()) {
                        mSmallFreeInfoSetView.dismissUINetProgress();
                    }
                }

                @Override
                protected void onSuccess(PayWayResultData data, String message, ControlInfo controlInfo) {
                    smallFreeSetOnSuccess(data, message);
                }

                @Override
                protected void onInternalVerifyFailure(String message) {
                    // An internal verify failure only reports the event; no UI is shown.
                    AutoBurier.onEvent("1320");
                }

                @Override
                protected void onVerifyFailure(String message, ControlInfo controlInfo) {
                    AutoBurier.onEvent("1320");
                    smallSetInfoOnVerifyFailure(message, controlInfo);
                }

                @Override
                protected void onFailure(int errorType, String message) {
                    AutoBurier.onEvent("1320");
                    if(mSmallFreeInfoSetView == null || mPayData == null){
                        return;
                    }
                    if (mSmallFreeInfoSetView.isViewAdded()) {
                        mSmallFreeInfoSetView.dismissUINetProgress();
                    }
                    // After the base handling, the query is marked failed and the server message
                    // is shown as a toast.
                    super.onFailure(errorType, message);
                    mPayData.queryStatus = "JDP_QUERY_FAIL";
                    CPToast.makeText(message).show();
                }
            });
        }
    }

    final void smallFreeSetOnSuccess(PayWayResultData data, String message) {
        // The progress is hidden first, even when the method then returns early because data or
        // the processor is null.
        if (mSmallFreeInfoSetView != null && mSmallFreeInfoSetView.isViewAdded()) {
            mSmallFreeInfoSetView.dismissUINetProgress();
        }
        SmallFreeSetInfoUtil util = new SmallFreeSetInfoUtil(mSmallFreeInfoSetView.getActivityContext(), mPayData);
        if (mPayData.counterProcessor == null || data == null) {
            return;
        }
        // A next step of "JDP_CHECKPWD" sends the user to the check flow without saving the
        // returned data.
        if ("JDP_CHECKPWD".equals(data.getNextStep())) {
            util.goToSmallFreeCheck(mSmallFreeInfoSetView.getActivityContext());
        } else {
            if (mPayData.counterProcessor != null) {
                mPayData.counterProcessor.setPayWayResultDataPayConfig(data);
                // mWayResultData is reloaded from the processor so that later picks and
                // moneyAmount use the server's state.
                mWayResultData = mPayData.counterProcessor.getPayConfig().getPayWayResultData();
                util.refreshPayWayInfoRemark(data);
            }
            //安全中心入口
            if (mPayData.getControlViewUtil().isComeAccountSecurityEntrance()) {
                // The entry flags are tested in order: security entrance, pay set, then pay guide.
                // Only the first one that is set is handled and then cleared, so a later switch
                // does not reuse it. If none is set, the screen stays where it is.
                CounterActivity activity = (CounterActivity) mSmallFreeInfoSetView.getActivityContext();
                activity.payStatusFinish(null, null);
                mPayData.getControlViewUtil().setComeAccountSecurityEntrance(false);
            } else if (mPayData.getControlViewUtil().isComePaySet()) {
                ((CounterActivity) mSmallFreeInfoSetView.getActivityContext()).backToStackFragment(PaySetPaywayFragment.class, mPayData);
                mPayData.getControlViewUtil().setComePaySet(false);
            } else if (mPayData.getControlViewUtil().isComePayGuide()) {
                GuideOpenSmallSuccessPageFragment guideOpenSmallSuccessPageFragment = new GuideOpenSmallSuccessPageFragment();
                // The success page's presenter is created with the fragment and the returned data
                // before the fragment is started.
                new GuideOpenSmallSuccessPagePresenter(guideOpenSmallSuccessPageFragment, data);
                mSmallFreeInfoSetView.getActivityContext().startFragment(guideOpenSmallSuccessPageFragment);
                mPayData.getControlViewUtil().setComePayGuide(false);
            }
        }
    }

    final void smallSetInfoOnVerifyFailure(String message, final ControlInfo controlInfo) {
        // With no control list there is nothing for the dialog to show, so only the message is
        // toasted.
        if (controlInfo == null || ListUtil.isEmpty(controlInfo.controlList)) {
            CPToast.makeText(message).show();
            return;
        }
        // The server's error code is reported as the event id.
        AutoBurier.onEvent(controlInfo.errorCode);
        final PayNewErrorDialog dialog = new PayNewErrorDialog(mSmallFreeInfoSetView.getActivityContext());
        dialog.setControlListner(new PayNewErrorDialog.ControlListener() {
            @Override
            public void onShow() {
                //nothing to do
            }

            @Override
            public void onDismiss() {
                // However the dialog is dismissed, the user is sent on to the check flow.
                SmallFreeSetInfoUtil smallFreeSetInfoUtil = new SmallFreeSetInfoUtil(mSmallFreeInfoSetView.getActivityContext(), mPayData);
                smallFreeSetInfoUtil.goToSmallFreeCheck(mSmallFreeInfoSetView.getActivityContext());
            }

            @Override
            public void onMainClick(CheckErrorInfo checkErrorInfo) {
                // The main button follows the link carried by the clicked error info.
                dialog.defaultBtnClick(checkErrorInfo.btnLink);
            }

        });
        // The dialog is non-null here, so the control dialog is shown unless controlInfo is null.
        processErrorControl(message, controlInfo, dialog);
    }

    /**
     * td信息采集
     *
     * @param type 风控校验类型
     */
    public synchronized void smallFreeChangeSet(String type) {
        // Any exception from the risk service is logged and counted, and the view's dialog is
        // shown; the switch is not sent.
        try {
            // The risk service is given the app name, an empty string and the check type. Its
            // result comes back through getEncryptedData; synchronized serialises calls into the
            // service on this presenter.
            CPActivity.mJDTDRiskService.payRiskValidationWithData(mSmallFreeInfoSetView.getActivityContext(), mSmallFreeInfoSetView.getActivityContext().getResources().getString(R.string.app_name), "", type, new IEncryptCompletionBlock() {
                @Override
                public void getEncryptedData(int resultCode, String encrypteddata) {
                    QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultCode);
                    // Code 0 sends the switch with the encrypted data. Any other code shows the
                    // view's dialog, and no switch is sent.
                    if (resultCode == 0) {
                        //授权成功
                        AutoBurier.onEvent("1047");
                        unifiedSwitch(encrypteddata);
                    } else {
                        //授权失败
                        AutoBurier.onEvent("1048");
                        mSmallFreeInfoSetView.showDialog();
                    }
                }
            });
        } catch (Exception riskException) {
            QuanoTorLog.e(QuanoTorLog.JDPAY_EXCEPTION, "riskException:" + riskException.getMessage());
            AutoBurier.onEvent("1051");
            mSmallFreeInfoSetView.showDialog();
        }
    }

    public void processErrorControl(String message, ControlInfo controlInfo, PayNewErrorDialog payErrorDialog) {
        // A toast is the fallback when either the control info or the dialog is missing.
        if (controlInfo == null || payErrorDialog == null) {
            CPToast.makeText(message).show();
        } else {
            payErrorDialog.showControlDialog(controlInfo);
        }
    }
}
