package com.talrinor.payment.quanotor.counter.entity;

import java.io.Serializable;

/**
 * 收货地址信息. PayData keeps one per payment; CPPayProcessor puts the one of the pay info into
 * the encrypted bizData.
 */
public class AddressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 所在地区（省市区） */
    public String area;
    /** 详细地址 */
    public String address;
}
