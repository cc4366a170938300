/*
 * Turns signing outcomes into at most one payment per signing round. The first message that finds
 * isRun set pays and clears the flag, so any message that arrives later is ignored.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import android.os.Handler;
import android.os.Message;

import com.talrinor.payment.quanotor.bury.AutoBurier;

class PayCheckHandler extends Handler {
    final PayCheckPresenterImpl presenter;

    PayCheckHandler(PayCheckPresenterImpl presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (presenter.isRun) {
                    // what 1 comes from a successful signing and pays with the stored signature;
                    // what 2 pays unsigned.
                    presenter.pay(presenter.signRiskCode);
                    presenter.isRun = false;
                }
                break;
            case 2:
                if (presenter.isRun) {
                    presenter.pay("");
                    presenter.isRun = false;
                }
                break;
            // Any other code, such as the timeout's 3, pays unsigned and also records event 1052.
            default:
                if (presenter.isRun) {
                    presenter.pay("");
                    presenter.isRun = false;
                    AutoBurier.onEvent("1052");
                }
                break;
        }
    }
}
