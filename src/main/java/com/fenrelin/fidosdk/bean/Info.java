/*
 * Mutable data holder: four public string fields, no methods.
 */
package com.fenrelin.fidosdk.bean;

public class Info {

    public String data ;

    public String visa ;

    public String ip;

    public String visaType;

}
