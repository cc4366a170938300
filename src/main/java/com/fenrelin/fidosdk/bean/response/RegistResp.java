package com.fenrelin.fidosdk.bean.response;

/**
 * Server reply to a registration request. response is "fidoreg" (fidoreg then holds the UAF
 * request in Base64) or "error" (error holds the server's code).
 */
public class RegistResp {

    public String response;
    public String fidoreg;
    public String error;

    @Override
    public String toString() {
        return "RegistResp{response=" + response + ", fidoreg=" + fidoreg + ", error=" + error + "}";
    }

}
