package com.fenrelin.fidosdk.bean.response;

/**
 * Server reply to a deregistration request. response is "error" (error holds the server's code)
 * or carries fidodereg, the UAF request in Base64.
 */
public class DeregResp {

    public String response;
    public String fidodereg;
    public String error;

}
