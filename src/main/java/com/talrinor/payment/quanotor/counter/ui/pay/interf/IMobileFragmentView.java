/*
 * Contract through which the mobile-check payment presenter reaches its screen. Through it the
 * presenter gets the host activity, fragment, pay data and pay info, the phone input and confirm
 * button, and it uses it to show or hide network progress.
 */
package com.talrinor.payment.quanotor.counter.ui.pay.interf;

import com.talrinor.payment.quanotor.core.ui.CPActivity;
import com.talrinor.payment.quanotor.counter.entity.CPPayInfo;
import com.talrinor.payment.quanotor.counter.ui.pay.PayCheckMobileFragment;
import com.talrinor.payment.quanotor.counter.ui.pay.PayData;
import com.talrinor.payment.quanotor.widget.CPButton;
import com.talrinor.payment.quanotor.widget.input.CPPhoneInput;

public interface IMobileFragmentView {

    public CPActivity getParentActivity();

    public PayData getPaydata();

    public PayCheckMobileFragment getFragment();

    public CPPayInfo getPayInfo();

    public CPPhoneInput getPhone();

    public CPButton getSureButton();

    public void setPaydata(PayData mPayData);

    /**
     * Reports whether the fragment's view is attached, so callers can skip UI work once it is
     * gone.
     */
    public boolean isViewAdded();

    /**
     * The returned boolean is handed back as the result of the payment request's onStart.
     */
    public boolean showUINetProgress(String msg);

    public void dismissUINetProgress();


}
