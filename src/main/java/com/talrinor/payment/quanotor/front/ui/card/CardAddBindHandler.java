/*
 * Handles the result of the bind-card request sent from the card-details screen and turns each
 * outcome into UI. While the request runs it shows a progress indicator on the fragment, and
 * removes it when the request finishes. Failures are recorded and shown either as a toast or as a
 * control dialog wired to CardAddControlListener. On success it copies the returned card's fields
 * into a ReturnExtraData and closes the front activity with it. It reaches the fragment through
 * the click listener that created it, and CardAddControlListener reaches the fragment the same way
 * through this handler.
 */
package com.talrinor.payment.quanotor.front.ui.card;

import com.talrinor.maframe.TypedResultHandler;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.counter.entity.ReturnExtraData;
import com.talrinor.payment.quanotor.counter.entity.BindCardResponse;
import com.talrinor.payment.quanotor.util.ListUtil;
import com.talrinor.payment.quanotor.widget.CPToast;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

class CardAddBindHandler extends TypedResultHandler<BindCardResponse,String, ControlInfo> {

    /**
     * Package-visible so CardAddControlListener can reach the fragment and its card view through
     * this handler.
     */
    final CardAddNextClickListener listener;

    CardAddBindHandler(CardAddNextClickListener listener){
        super();
        this.listener = listener;
    }

    @Override
    protected boolean onStart() {
        // Returns false when the fragment is no longer attached, and otherwise passes on what
        // showNetProgress reports, so the base handler can decide whether to go on; onFinish
        // dismisses the progress shown here.
        if (!listener.cardAddFragment.isAdded()) {
            return false;
        }
        return listener.cardAddFragment.showNetProgress(null, null, 1);
    }

    @Override
    protected void onFinish(){
        if (listener.cardAddFragment.isAdded()) {
            listener.cardAddFragment.dismissProgress();
        }
    }

    @Override
    protected void onVerifyFailure(String message, ControlInfo resultData)
    {
        AutoBurier.onEvent("1210");
        if (listener.cardAddFragment.isAdded()) {
            // A control dialog is used only when the result carries a non-empty control list; with
            // null result data or an empty list, the message goes to a toast instead. If the
            // fragment was detached, nothing is shown, though the event is still recorded.
            if (resultData != null
                    && !ListUtil.isEmpty(resultData.controlList)) {
                AutoBurier.onEvent(resultData.errorCode);
                final PayNewErrorDialog controlDialog = new PayNewErrorDialog(listener.cardAddFragment.mActivity);
                controlDialog.setControlListner(new CardAddControlListener(this, controlDialog));
                controlDialog.showControlDialog(resultData);
            } else {
                CPToast.makeText(message).show();
            }
        }
    }

    @Override
    protected void onInternalVerifyFailure(String message) {
        AutoBurier.onEvent("1210");
        CPToast.makeText(message).show();
    }

    @Override
    protected void onFailure(int errorCode, String errorMessage) {
        AutoBurier.onEvent("1210");
        // The base handling runs first, and the error message is then shown as a toast.
        super.onFailure(errorCode, errorMessage);
        CPToast.makeText(errorMessage).show();
    }

    @Override
    protected void onSuccess(BindCardResponse bindResponse, String responseMessage, ControlInfo controlInfo){
        super.onSuccess(bindResponse, responseMessage, controlInfo);
        // Keeps its default fields when the response or its card info is null, so the screen still
        // closes with the success code.
        ReturnExtraData returnExtraData = new ReturnExtraData();
        if (bindResponse != null && bindResponse.cardInfo!= null) {
            returnExtraData.channelID = bindResponse.cardInfo.payChannelId;
            returnExtraData.title = bindResponse.cardInfo.desc;
            returnExtraData.subTitle = bindResponse.cardInfo.remark;
            returnExtraData.logo = bindResponse.cardInfo.logo;
            returnExtraData.cardLabel = bindResponse.cardInfo.cardLabel;
            returnExtraData.singleLimit = bindResponse.cardInfo.singleLimit;
            returnExtraData.dayLimit = bindResponse.cardInfo.dayLimit;
            returnExtraData.phoneEnd = bindResponse.cardInfo.phoneEnd;
            returnExtraData.bankCodeEn = bindResponse.cardInfo.bankCodeEn;
        }
        listener.cardAddFragment.mFrontActivity.closeFront("JDP_PAY_SUCCESS", returnExtraData);
    }
}
