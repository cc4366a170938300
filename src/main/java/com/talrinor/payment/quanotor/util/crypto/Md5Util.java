package com.talrinor.payment.quanotor.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests for request signatures and for marking values (such as the pin) that must not be
 * sent as they are.
 */
public class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    /**
     * MD5 of key + data + salt (joined in that order, UTF-8) as 32 lower-case hex characters.
     * A null part counts as "", so md5Lower32("", null, "") is the MD5 of the empty string.
     * Callers sign with md5Lower32(signKey, fields, "") and mark a pin with md5Lower32("", pin, "").
     */
    public static String md5Lower32(String key, String data, String salt) {
        StringBuilder source = new StringBuilder();
        if (key != null) {
            source.append(key);
        }
        if (data != null) {
            source.append(data);
        }
        if (salt != null) {
            source.append(salt);
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(source.toString().getBytes(StandardCharsets.UTF_8));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                hex[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (Exception e) {
            // Every Java platform must provide MD5, so this is not expected.
            e.printStackTrace();
            return "";
        }
    }
}
