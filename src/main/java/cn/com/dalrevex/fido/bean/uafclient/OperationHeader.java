package cn.com.dalrevex.fido.bean.uafclient;

import cn.com.dalrevex.fido.bean.Version;

/**
 * The header of a UAF message: {"upv", "op", "appID", "serverData"}.
 */
public class OperationHeader {

    private Version upv;
    private String op;
    private String appID;
    private String serverData;

    public Version getUpv() {
        return upv;
    }

    public String getOp() {
        return op;
    }

    public String getAppID() {
        return appID;
    }

    public String getServerData() {
        return serverData;
    }
}
