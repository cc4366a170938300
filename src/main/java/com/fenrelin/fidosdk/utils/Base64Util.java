package com.fenrelin.fidosdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text from the FIDO server.
 */
public class Base64Util {

    private Base64Util() {
    }

    /**
     * Decodes Base64 text (standard alphabet) into UTF-8 text; null stays null.
     *
     * @throws IllegalArgumentException if the text is not Base64
     */
    public static String decodeBase64String(String base64) {
        if (base64 == null) {
            return null;
        }
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
