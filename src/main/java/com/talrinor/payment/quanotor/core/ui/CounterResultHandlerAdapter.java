/*
 * Result adapter that forwards success and SMS results, with their data, to the inherited result
 * processor. A CounterResultProcessor receives both data and message; any other processor receives
 * only the message, and a null processor makes both calls no-ops.
 */
package com.talrinor.payment.quanotor.core.ui;

public class CounterResultHandlerAdapter<DataType> extends ResultHandlerAdapter<DataType> {  
  
    public CounterResultHandlerAdapter(ResultProcessor resultProcessor) {
        super(resultProcessor);
    }

    @Override
    protected void onSuccess(DataType data, String msg) {
        if (mResultProcessor != null) {
            // Only the counter subtype has overloads that take the data object, so the plain path
            // loses it.
            if (mResultProcessor instanceof CounterResultProcessor) {
                CounterResultProcessor resultProcessorExt = (CounterResultProcessor)mResultProcessor;
                resultProcessorExt.onSuccess(data, msg);
            } else {
                mResultProcessor.onSuccess(msg);
            }
        }
    }

    @Override
    protected void onSMS(DataType data, String msg) {
        if (mResultProcessor != null) {
            if (mResultProcessor instanceof CounterResultProcessor) {
                CounterResultProcessor resultProcessorExt = (CounterResultProcessor)mResultProcessor;
                resultProcessorExt.onSMS(data, msg);
            } else {
                mResultProcessor.onSMS(msg);
            }
        }
    }
    
}
