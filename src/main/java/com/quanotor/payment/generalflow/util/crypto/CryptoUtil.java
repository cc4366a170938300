package com.quanotor.payment.generalflow.util.crypto;

import com.talrinor.payment.quanotor.util.crypto.DesUtil;

/**
 * Decrypts fields the server sends encrypted (e.g. the card holder's full name). The cipher is
 * the counter's: DES/ECB/PKCS5Padding, key = first 8 UTF-8 bytes of the key text, Base64 text.
 */
public class CryptoUtil {

    private CryptoUtil() {
    }

    /**
     * The plain text of data; "" for null or empty data and for text that does not decrypt with
     * this key, because callers show the result as is. Never throws.
     */
    public static String decrypt(String data, String key) {
        return DesUtil.decrypt(data, key);
    }
}
