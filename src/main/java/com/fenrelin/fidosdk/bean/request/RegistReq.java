package com.fenrelin.fidosdk.bean.request;

/**
 * Registration answer for the server: resp is the UAF client's response message.
 */
public class RegistReq {

    public String resp;
    public String deviceInfo;

}
