package com.fenrelin.fidosdk.utils;

import android.content.Context;

/**
 * The host app's package, which the FIDO server knows the app by.
 */
public class PackageUtil {

    private PackageUtil() {
    }

    /**
     * The host app's package name; null without a context.
     */
    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
