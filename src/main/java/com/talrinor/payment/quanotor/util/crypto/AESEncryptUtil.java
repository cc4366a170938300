package com.talrinor.payment.quanotor.util.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the bizData of payment requests. The session key (RunningContext.AES_KEY) is a plain
 * string whose UTF-8 bytes are the AES key, so it must be 16, 24 or 32 bytes long. The request
 * carries only the ciphertext and the RSA-encrypted key (RunningContext.AES_KEY_RSA), no IV, so
 * the mode is ECB with PKCS5 padding; the server decrypts with the same scheme.
 */
public class AESEncryptUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private AESEncryptUtil() {
    }

    /**
     * The UTF-8 bytes of data encrypted with key, as Base64 text on one line. Null for null data
     * or key, a key of the wrong length, or any other failure; callers then send no bizData.
     */
    public static String encrypt(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
