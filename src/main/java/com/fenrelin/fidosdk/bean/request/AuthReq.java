package com.fenrelin.fidosdk.bean.request;

/**
 * Authentication answer for the server: resp is the UAF client's response message.
 */
public class AuthReq {

    public String resp;

}
