/*
 * Bundles, for GuideByServerUtil, the activity, fragment, pay data and server answer it needs to
 * carry out the next step the server named. The class holds no logic: callers fill it through the
 * setters and GuideByServerUtil reads it back, so any field left unset reads as null or false.
 */
package com.talrinor.payment.quanotor.counter.entity;

import android.app.Activity;

import com.talrinor.payment.quanotor.core.ui.CPFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;

/**
 * What GuideByServerUtil needs to follow the server's next step: the hosting activity and
 * fragment, the pay data and the answer that named the step.
 */
public class ServerGuideInfo {

    /** The hosting activity; GuideByServerUtil casts it to CounterActivity. */
    private Activity context;
    private CPFragment fragment;
    private PayData payData;
    /** 服务端下发的下一步, e.g. "InputSMS", "PayInfo", "JDP_FINISH" */
    private String nextStep;
    private String errorMessage;
    /** 是否加入回退栈 */
    private boolean addBackStack;
    /**
     * The answer that named nextStep. setData stores this reference without copying it, so later
     * changes to that response also show here.
     */
    private CPPayResponse data;
    /**
     * This field and the four flags after it have getters but no setters in this class, so on an
     * instance filled through its setters they read null and false.
     */
    private AddressInfo addressInfo;
    private boolean exterBtQuick;
    private boolean exterBtQuickToBankCard;
    private boolean finger;
    private boolean showDialog;

    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public CPFragment getFragment() {
        return fragment;
    }

    public void setFragment(CPFragment fragment) {
        this.fragment = fragment;
    }

    public PayData getPayData() {
        return payData;
    }

    /**
     * Stored by reference, so the step being followed works on the same PayData object the caller
     * holds.
     */
    public void setPayData(PayData payData) {
        this.payData = payData;
    }

    public String getNextStep() {
        return nextStep;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isAddBackStack() {
        return addBackStack;
    }

    public void setAddBackStack(boolean addBackStack) {
        this.addBackStack = addBackStack;
    }

    public CPPayResponse getData() {
        return data;
    }

    public void setData(CPPayResponse data) {
        this.data = data;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public boolean isExterBtQuick() {
        return exterBtQuick;
    }

    public boolean isExterBtQuickToBankCard() {
        return exterBtQuickToBankCard;
    }

    public boolean isFinger() {
        return finger;
    }

    public boolean isShowDialog() {
        return showDialog;
    }
}
