package cn.com.dalrevex.fido.bean.uafclient;

/**
 * The UAF operations, as named in a message header's "op".
 */
public enum Operation {
    Reg,
    Auth,
    Dereg
}
