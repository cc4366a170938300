/*
 * Typed result adapter that routes success, SMS, verify-failure and failure results to the
 * inherited result processor, using the richer overloads when it is a CounterResultProcessor.
 * Messages arrive as the generic MessageType and are cast to Serializable for counter overloads or
 * to String otherwise, so the message's actual type must fit the branch taken. Every method is a
 * no-op when the processor is null.
 */
package com.talrinor.payment.quanotor.core.ui.typed;

import com.talrinor.payment.quanotor.core.ui.CounterResultProcessor;
import com.talrinor.payment.quanotor.core.ui.ResultProcessor;

import java.io.Serializable;

public class CounterTypedResultHandlerAdapter<DataType, MessageType, ControlType>
        extends
        TypedResultHandlerAdapter<DataType, MessageType, ControlType> {

    public CounterTypedResultHandlerAdapter(ResultProcessor resultProcessor) {
        super(resultProcessor);
    }

    @Override
    protected void onSuccess(DataType data, MessageType message,
            ControlType control) {
        if (mResultProcessor != null) {
            if (mResultProcessor instanceof CounterResultProcessor) {
                CounterResultProcessor resultProcessorExt = (CounterResultProcessor) mResultProcessor;
                // The counter overload takes the data object and a Serializable message; a message
                // that is not Serializable fails the cast with ClassCastException.
                resultProcessorExt.onSuccess(data, (Serializable) message);
            } else {
                // Plain processors get only the message, so data and control are dropped and the
                // message must be a String or null.
                mResultProcessor.onSuccess((String) message);
            }
        }
    }

    @Override
    protected void onSMS(DataType data, MessageType message, ControlType control) {
        if (mResultProcessor != null) {
            if (mResultProcessor instanceof CounterResultProcessor) {
                CounterResultProcessor resultProcessorExt = (CounterResultProcessor) mResultProcessor;
                resultProcessorExt.onSMS(data, (Serializable) message);
            } else {
                mResultProcessor.onSMS((String) message);
            }
        }
    }

    @Override
    protected void onVerifyFailure(MessageType message, ControlType control) {
        if (mResultProcessor != null) {
            if (mResultProcessor instanceof CounterResultProcessor) {
                CounterResultProcessor resultProcessorExt = (CounterResultProcessor) mResultProcessor;
                // Only the counter overload receives the control object; the plain path passes the
                // message alone.
                resultProcessorExt.onVerifyFailure((String) message, control);
            } else {
                mResultProcessor.onVerifyFailure((String) message);
            }
        }
    }

    @Override
    protected void onVerifyFailure(String message) {
        // This String-only verify-failure form and the internal one below both reach the same
        // onVerifyFailure(String) on the processor.
        if (mResultProcessor != null) {
            mResultProcessor.onVerifyFailure(message);
        }
    }

    @Override
    protected void onInternalVerifyFailure(String message) {
        if (mResultProcessor != null) {
            mResultProcessor.onVerifyFailure(message);
        }
    }

    @Override
    protected void onFailure(int failureType, MessageType message,
            ControlType control) {
        if (mResultProcessor != null) {
            if (mResultProcessor instanceof CounterResultProcessor) {
                CounterResultProcessor resultProcessorExt = (CounterResultProcessor) mResultProcessor;
                // Both branches pass the same type and message, and control is not forwarded on
                // either.
                resultProcessorExt.onFailure(failureType, (String) message);
            } else {
                mResultProcessor.onFailure(failureType, (String) message);
            }
        }
    }

    @Override
    protected void onFailure(int failureType, String message) {
        if (mResultProcessor != null) {
            mResultProcessor.onFailure(failureType, message);
        }
    }

}
