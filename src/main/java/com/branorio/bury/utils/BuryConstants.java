/*
 * Process-wide mutable static strings; each stays null until some code assigns it.
 */
package com.branorio.bury.utils;

public class BuryConstants {

    public static String INDENFIER;
    public static String MERCHATID;
    public static String orderSrc;
}
