package com.talrinor.payment.quanotor.bury;

/**
 * A pay channel the user chose: its id and its description. Goes with a click
 * event (JPBury.onClick) as its data.
 */
public class PayChannel extends PayBury {

    public String pid;
    public String desc;

    public PayChannel(String pid, String desc) {
        this.pid = pid;
        this.desc = desc;
    }
}
