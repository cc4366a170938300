/*
 * Supplies the platform behaviour for the small-free set-info helper: showProgress returns true
 * and dismissProgress does nothing.
 */
package com.obnelia.pay;

import com.talrinor.payment.quanotor.payset.SmallFreeSetInfoUtil;

public class SmallFreeSetInfoAdapter extends SmallFreeSetInfoUtil.PlatformAdapter {
    public SmallFreeSetInfoAdapter(SmallFreeSetInfoUtil util) {
        super(util);
    }

    @Override
    protected boolean showProgress() {
        return true;
    }

    @Override
    protected void dismissProgress() {

    }

}
