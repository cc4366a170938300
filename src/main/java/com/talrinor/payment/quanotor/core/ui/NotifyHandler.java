/*
 * Base notifier that moves results from any thread onto the thread whose looper the Handler was
 * created on. notify() and notifyProgress() only post messages; handleMessage() then calls
 * onSuccess or onFailure, each followed by onFinish, or onProgress without onFinish. prepare()
 * simply returns the subclass's onStart() answer.
 */
package com.talrinor.payment.quanotor.core.ui;

import android.os.Handler;
import android.os.Message;

import com.talrinor.maframe.concurrent.Notifier;

/**
 * 所有事件通过该Handler触发<br>
 * 
 * @param <DataType>
 */
public abstract class NotifyHandler<DataType> implements Notifier<DataType> {

    /** message类型——成功 */
    protected static final int MESSAGE_SUCCESS = 0;
    /** message类型——失败 */
    protected static final int MESSAGE_FAILURE = 1;
    /** message类型——进度 */
    protected static final int MESSAGE_PROGRESS = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * that thread must have a looper and all callbacks run on it.
     */
    protected Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    onSuccess((DataType) msg.obj);
                    onFinish();
                    return;
                case MESSAGE_FAILURE:
                    onFailure();
                    onFinish();
                    return;
                case MESSAGE_PROGRESS:
                    // The payload is the two-element array built in notifyProgress: index 0 is the
                    // current count, index 1 the total.
                    Object[] progressNumArray = (Object[]) msg.obj;
                    onProgress((Integer) progressNumArray[0],
                            (Integer) progressNumArray[1]);
                    return;
                default:
                    return;
            }
        }

    };

    public final boolean prepare() {
        return onStart();
    }

    protected abstract boolean onStart();

    public final void notify(DataType data) {
        // A null result is reported as a failure, so onSuccess never receives null.
        if (data != null) {
            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SUCCESS, data));
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_FAILURE));
        }

    }

    public final void notifyProgress(int progressNum, int progressTotal) {
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_PROGRESS,
                new Object[] { progressNum, progressTotal }));
    }

    protected abstract void onFinish();

    protected void onSuccess(DataType data) {

    }

    protected void onFailure() {

    }

    protected void onProgress(int progressNum, int progressTotal) {

    }
}
