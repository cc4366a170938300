package com.talrinor.payment.quanotor.bury;

/**
 * An installment plan the user chose: its id and its description. Goes with a click
 * event (JPBury.onClick) as its data.
 */
public class PayPlan extends PayBury {

    public String pid;
    public String info;

    public PayPlan(String pid, String info) {
        this.pid = pid;
        this.info = info;
    }
}
