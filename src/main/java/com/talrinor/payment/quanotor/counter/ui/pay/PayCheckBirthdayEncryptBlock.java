/*
 * Turns the risk module's encryption result into a Handler message for the birthday fragment. The
 * sign risk code is stored on the fragment before the message is sent, so the handler can read it.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import android.os.Message;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

class PayCheckBirthdayEncryptBlock implements IEncryptCompletionBlock {
    final PayCheckBirthdayFragment fragment;

    PayCheckBirthdayEncryptBlock(PayCheckBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public void getEncryptedData(int resultId, String result) {

        QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultId);
        // Result 0 stores the encrypted string and posts what=1. Result 1 clears the code and
        // posts what=2. Any other id posts no message.
        if (resultId == 0) {
            AutoBurier.onEvent("1043");
            fragment.signRiskCode = result;
            fragment.message = new Message();
            fragment.message.what = 1;
            fragment.mHandler.sendMessage(fragment.message);
        } else if (resultId == 1) {
            AutoBurier.onEvent("1044");
            fragment.signRiskCode = "";
            fragment.message = new Message();
            fragment.message.what = 2;
            fragment.mHandler.sendMessage(fragment.message);
        }
    }
}
