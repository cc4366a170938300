package com.talrinor.payment.quanotor.bury;

/**
 * A coupon the user chose: its id and its description. Goes with a click
 * event (JPBury.onClick) as its data.
 */
public class Coupon extends PayBury {

    public String pid;
    public String info;

    public Coupon(String pid, String info) {
        this.pid = pid;
        this.info = info;
    }
}
