/*
 * Handles the small-amount free activity's error dialog. The main button's action is chosen by the
 * btnLink of the clicked error info. Each time the dialog shows, the activity's countdown is
 * reset.
 */
package com.talrinor.payment.quanotor.counter.ui.free;

import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

class SmallMoneyFreeControlListener implements PayNewErrorDialog.ControlListener {
    final SmallMoneyFreeActivity activity;

    SmallMoneyFreeControlListener(SmallMoneyFreeActivity activity){
        this.activity=activity;
    }

    /**
     * 点击主要按钮的动作
     */
    @Override
    public void onMainClick(CheckErrorInfo bottomDescInfo) {
        // PWDPAY falls back to password, BACKOPENFACEPAY just finishes, and CLOSESDK finishes with
        // result code 20004. Any other link, including null, calls countDownIdentify.
        if ("PWDPAY".equals(bottomDescInfo.btnLink)) {
            activity.downGradeToPassword();
        } else if("BACKOPENFACEPAY".equals(bottomDescInfo.btnLink)){
            activity. finish();
        }  else if("CLOSESDK".equals(bottomDescInfo.btnLink)) {
            activity. setResult(20004);
            activity. finish();
        }else {
            activity.countDownIdentify();
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onShow() {
        activity. resetCountDown();
    }
}
