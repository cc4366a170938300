/*
 * Completes a successful SMS payment that needs no password once the success animation has
 * finished, on behalf of the PaySMSPayCallbackTwo that registered it with the response. With
 * server guidance on, it copies the response fields into mPayData and opens the guide fragment for
 * their nextStep; otherwise the activity finishes the payment with the response. In both cases
 * canBack, which was cleared when the animation began, is set back to true.
 */
package com.talrinor.payment.quanotor.counter.ui.pay;

import com.talrinor.payment.quanotor.counter.entity.CPPayResponse;
import com.talrinor.payment.quanotor.util.GuideByServerUtil;
import com.talrinor.payment.quanotor.util.payloading.interf.IJdPayCircleListener;

class PaySMSPayCallbackTwoCircleListener implements IJdPayCircleListener {

    final PaySMSPayCallbackTwo processor;

    /**
     * The response object received by onSuccess, which has already cast it to CPPayResponse, so
     * the casts below hold.
     */
    final Object data;

    PaySMSPayCallbackTwoCircleListener(PaySMSPayCallbackTwo processor,Object data){
        this.processor = processor;
        this.data = data;
    }



    @Override
    public void isFinished(boolean isEnd) {
        // isEnd is not read; each call routes onward.
        if (processor.paySMSFragment.mPayData.isGuideByServer) {
            processor.paySMSFragment.mPayData.mPayResponse = (CPPayResponse) data;
            processor.paySMSFragment.mPayData.nextStep = ((CPPayResponse) data).nextStep;
            processor.paySMSFragment.mPayData.buttonContent = ((CPPayResponse) data).buttonContent;
            processor.paySMSFragment.mPayData.title = ((CPPayResponse) data).title;
            processor.paySMSFragment.mPayData.signResult = ((CPPayResponse) data).signResult;
            processor.paySMSFragment.mPayData.description = ((CPPayResponse) data).description;
            processor.paySMSFragment.mPayData.nextMethod = ((CPPayResponse) data).nextMethod;
            processor.paySMSFragment.mPayData.mPayResponse = (CPPayResponse) data;
            GuideByServerUtil.toGuideFragment(processor.paySMSFragment.mActivity,"",processor.paySMSFragment.mPayData.nextStep, true, (CPPayResponse) data);
        } else {
            ((CounterActivity)processor.paySMSFragment.mActivity).finishPay((CPPayResponse) data);

        }
        processor.paySMSFragment.mPayData.canBack = true;

    }
}
