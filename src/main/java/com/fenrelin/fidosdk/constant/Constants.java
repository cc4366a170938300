/*
 * Holds one shared base URL as a compile-time string constant.
 */
package com.fenrelin.fidosdk.constant;

public class Constants {

    public static final String URL = "https://idauth.example";

}
