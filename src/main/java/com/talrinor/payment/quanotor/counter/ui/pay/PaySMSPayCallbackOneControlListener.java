/*
 * Turns a click in the error-control dialog into a navigation step, chosen by the button's vid
 * string. Known vids close the counter, go back, or open the pay list, phone edit or card edit
 * screens. Others return to CardFragment, refresh the prepared payment, or pay again through
 * CommonRePay. Any other vid goes back to the dialog's own default handling. The listener reaches
 * the fragment, its activity and mPayData through the PaySMSPayCallbackOne that created it.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.counter.ui.card.CardFragment;
import com.talrinor.payment.quanotor.util.CommonRePay;
import com.talrinor.payment.quanotor.util.GetRefreshPreparePay;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

class PaySMSPayCallbackOneControlListener implements PayNewErrorDialog.ControlListener {

    final PaySMSPayCallbackOne processor;

    /**
     * Kept only for the fallback, so that unknown vids still get the dialog's own behaviour.
     */
    final PayNewErrorDialog controlDialog;

    PaySMSPayCallbackOneControlListener(PaySMSPayCallbackOne processor,PayNewErrorDialog payNewErrorDialog){
        this.processor = processor;
        this.controlDialog = payNewErrorDialog;
    }


    @Override
    public void onMainClick(String vid) {
        if ("GUIDEPAYTYPE".equals(vid)) {
            ((CounterActivity)processor.paySMSFragment.mActivity).toPayList(processor.paySMSFragment);
        } else if ("CLOSECOUNTER".equals(vid)) {
            processor.paySMSFragment.mActivity.finish();
        } else if ("CHECKMOBILE".equals(vid)) {
            ((CounterActivity)processor.paySMSFragment.mActivity).toModifyPhoneNumber();
        } else if ("MODIFYCARDINFO".equals(vid)) {
            ((CounterActivity)processor.paySMSFragment.mActivity).toModifyBankcardInfo();

        } else if ("BACKTOCOMPLETE".equals(vid)) {
            ((CounterActivity)processor.paySMSFragment.mActivity).onBackPressed();

        } else if ("TOADDCARDINDEX".equals(vid)) {
            // The two add-card vids differ only in this flag, false here and true for
            // TOADDCARDCLEAR, which is set before returning to CardFragment on the back stack.
            processor.paySMSFragment.mPayData.isClearCardNo = false;
            processor.paySMSFragment.mActivity.backToStackFragment(CardFragment.class);

        } else if ("TOADDCARDCLEAR".equals(vid)) {
            processor.paySMSFragment.mPayData.isClearCardNo = true;
            processor.paySMSFragment.mActivity.backToStackFragment(CardFragment.class);

        } else if ("TOPAYHOME".equals(vid)) {
            new GetRefreshPreparePay(processor.paySMSFragment, processor.paySMSFragment.mPayData, 1).refreshPreparePay();
        } else if ("CONTINUEPAY".equals(vid)) {
            // Pays again on the pay channel taken from the current pay info in mPayData.
            new CommonRePay(processor.paySMSFragment,
                    processor.paySMSFragment.mPayData.getPayInfo().payChannel,
                    processor.paySMSFragment.mPayData)
                    .rePay();

        } else if ("FAILEDCLOSE".equals(vid)) {
            ((CounterActivity)processor.paySMSFragment.mActivity).finish();
        } else {
            // Any vid not matched above, null included, since each check calls equals on the
            // literal.
            controlDialog.defaultBtnClick(vid);
        }
    }

    /**
     * Showing and dismissing the dialog need no action here.
     */
    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }
}
