/*
 * Feeds the success page its data. The constructor registers itself on the view, start fills the
 * title bar and content from the stored PayWayResultData, and guideSuccessClose ends the pay flow.
 */
package com.talrinor.payment.quanotor.payset.guideopensmallsuccesspage;

import com.talrinor.payment.quanotor.counter.entity.PayWayResultData;
import com.talrinor.payment.quanotor.counter.ui.pay.CounterActivity;

public class GuideOpenSmallSuccessPagePresenter implements GuideOpenSmallSuccessPageContract.Presenter {

    private GuideOpenSmallSuccessPageContract.View mView;

    private PayWayResultData mPayWayResultData;

    public GuideOpenSmallSuccessPagePresenter(GuideOpenSmallSuccessPageContract.View view, PayWayResultData data) {
        mView = view;
        mPayWayResultData = data;
        mView.setPresenter(this);
    }


    @Override
    public void guideSuccessClose() {
        // Does nothing when no activity is available; otherwise the cast requires a
        // CounterActivity host.
        if(mView.getActivityContext() != null) {
            ((CounterActivity) mView.getActivityContext()).payStatusFinish(null, null);
        }
    }

    @Override
    public void start() {
        mView.initTitileBar();
        mView.initView(mPayWayResultData);
    }
}
