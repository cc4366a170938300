/*
 * Adapts ResultNotifier so a subclass writes only notifyStart: prepare ignores its Context and
 * returns whatever notifyStart returns, and each other notification is an empty default to
 * override as needed.
 */
package com.branorio.bury.net;

import android.content.Context;

import com.talrinor.maframe.ResultNotifier;

public abstract class BuryResultNotifier<DataType> implements ResultNotifier<DataType> {

    @Override public boolean prepare(Context context) {
        return notifyStart();
    }

    /**
     * Decides what prepare returns, and is the one method every subclass must supply.
     */
    public abstract boolean notifyStart();

    @Override public void notifySuccess(DataType data, String message) {
    }

    @Override public void notifyFailure(int code, String message) {
    }

    @Override public void notifyInterrupt(int code, String msg) {
    }

    @Override public void notifySMS(DataType param, String message) {
    }

    @Override public void notifyWaiting(String message) {
    }

    @Override public void notifyVerifyFailure(String title) {
    }

    @Override public void notifyCancel() {
    }

    @Override public void notifyFinish() {
    }

}
