/*
 * Links the error dialog shown for a failed verification to the ControlInfo that came with it. The
 * main button passes the clicked error, the check fragment and PayData to ControlInfo, and
 * dismissing the dialog shows the keyboard again.
 */
package com.talrinor.payment.quanotor.counter.ui.paycheck.presenter;

import com.talrinor.payment.quanotor.counter.entity.CheckErrorInfo;
import com.talrinor.payment.quanotor.counter.entity.ControlInfo;
import com.talrinor.payment.quanotor.widget.dialog.PayNewErrorDialog;

class PayErrorControlListener implements PayNewErrorDialog.ControlListener {
    final PayResultProcessor parent;
    final ControlInfo controlInfo;

    PayErrorControlListener(PayResultProcessor parent, ControlInfo controlInfo) {
        this.parent = parent;
        this.controlInfo = controlInfo;
    }

    @Override
    public void onMainClick(CheckErrorInfo errorInfo) {
        controlInfo.onButtonClick(parent.presenter.mPayCheckFragmentView.getFragment(),
                errorInfo, parent.presenter.mPayData);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {
        parent.presenter.mPayCheckFragmentView.showKeyBord();
    }
}
