/*
 * Receives the risk service's signing result and passes it to the presenter's handler. Success
 * stores the signature, records event 1043 and sends what 1; result code 1 clears the signature,
 * records event 1044 and sends what 2.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import android.os.Message;

import com.jd.jr.risk.manager.IEncryptCompletionBlock;
import com.talrinor.payment.quanotor.bury.AutoBurier;
import com.talrinor.payment.quanotor.util.QuanoTorLog;

class TdRiskEncryptCallback implements IEncryptCompletionBlock {
    final PayCheckPresenterImpl presenter;

    TdRiskEncryptCallback(PayCheckPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getEncryptedData(int resultCode, String result) {

        QuanoTorLog.e(QuanoTorLog.TD_SIGNE, "resultCode:" + resultCode);
        // Any other result code sends nothing, so the three-second fallback pays unsigned.
        if (resultCode == 0) {// 0为成功
            AutoBurier.onEvent("1043");
            presenter.signRiskCode = result;
            presenter.message = new Message();
            presenter.message.what = 1;
            presenter.mHandler.sendMessage(presenter.message);
        } else if (resultCode == 1) { // 1为异常
            AutoBurier.onEvent("1044");
            presenter.signRiskCode = "";
            presenter.message = new Message();
            presenter.message.what = 2;
            presenter.mHandler.sendMessage(presenter.message);
        }

    }

}
