package com.fenrelin.fidosdk.bean.response;

/**
 * Server reply to an authentication request. response is "fidoauth" (fidoauth then holds the UAF
 * request in Base64) or "error" (error holds the server's code).
 */
public class AuthResp {

    public String response;
    public String fidoauth;
    public String error;

}
