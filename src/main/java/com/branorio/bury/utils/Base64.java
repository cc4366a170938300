package com.branorio.bury.utils;

import java.nio.charset.StandardCharsets;

/**
 * Base64 text of bytes and back, for the RSA key and blocks of {@link RsaEncoder}.
 */
public class Base64 {

    /**
     * @param options 0: the text is one line (the only form callers ask for)
     */
    public static String encodeBytes(byte[] source, int options) {
        return new String(java.util.Base64.getEncoder().encode(source), StandardCharsets.US_ASCII);
    }

    /** reads Base64 text, line breaks and other whitespace allowed */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
