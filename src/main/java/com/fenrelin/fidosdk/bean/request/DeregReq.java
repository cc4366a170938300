/*
 * Mutable request bean with three public string fields, no behavior.
 */
package com.fenrelin.fidosdk.bean.request;

public class DeregReq {

    public String userName;
    public String appPackageName;
    public String deviceInfo;

}
