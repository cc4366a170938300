/*
 * Encrypts text with an RSA public key given as Base64 text or raw X.509 bytes. The UTF-8 bytes
 * are split into PKCS#1 v1.5 blocks and each ciphertext is Base64-encoded and joined with '|'.
 * reset swaps the key, and encryptBlock reinitializes the one Cipher before every block, so the
 * current key is always used.
 */
package com.branorio.bury.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class RsaEncoder {
    private PublicKey publicKey;
    private Cipher cipher;

    private RsaEncoder(String publicKeyString) throws Exception {
        this.cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        this.publicKey = parsePublicKey(publicKeyString);
    }

    private RsaEncoder(byte[] key) throws Exception {
        this.cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        this.publicKey = parsePublicKey(key);
    }

    private static PublicKey parsePublicKey(String publicKeyString) throws Exception {
        // The text must decode to an X.509 public key encoding; bad text or keys surface as
        // exceptions from the constructor, getInstance or reset.
        byte[] keyBytes = Base64.decode(publicKeyString);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    private static PublicKey parsePublicKey(byte[] key) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    public static RsaEncoder getInstance(String publicKeyString) throws Exception {
        // Null or empty text yields null rather than an encoder, so callers must check the result.
        return TextUtils.isEmpty(publicKeyString) ? null : new RsaEncoder(publicKeyString);
    }

    public static RsaEncoder getInstance(byte[] key) throws Exception {
        return new RsaEncoder(key);
    }

    /**
     * 公钥混淆
     * @param keyBytes 待混淆的公钥
     * @return 混淆结果
     */
    public static byte[] confuse(byte[] keyBytes) {
        // Flips every bit in place and returns the same array, so applying it twice restores the
        // input: 0x30 becomes 0xCF and back.
        for (int index = 0, len = keyBytes.length; index < len; index++) {
            keyBytes[index] ^= 0xff;
        }
        return keyBytes;
    }

    /**
     * 公钥加密，每段不超过117字节
     * @param source 待加密串
     * @return A{@link String}, base64 String,把密文的每一快都单独经过base64编码，并用‘|’隔离
     * @throws IOException
     */
    public String encrypt(String source) throws IOException {
        // Null or empty input returns null, not an empty string.
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        byte[] plainText = source.getBytes("utf-8");
        int len = plainText.length;
        // 117 bytes is the most PKCS#1 v1.5 padding fits in one block of a 1024-bit key; e.g. 250
        // bytes give left 16 and count 3, so blocks 0-116, 117-233 and 234-249 become three Base64
        // parts joined by two '|'.
        int left = len % 117;
        int count = len / 117 + (left == 0 ? 0 : 1);
        final StringBuffer buffer = new StringBuffer();

        for (int index = 0; index < count; index++) {
            byte[] part = Arrays.copyOfRange(plainText, 117 * index, Math.min(len, 117 * (index + 1)));
            buffer.append(Base64.encodeBytes(encryptBlock(part), 0));
            if (index != count - 1) {
                buffer.append("|");
            }
        }

        return buffer.toString();
    }

    private byte[] encryptBlock(byte[] block) {
        byte[] encryptBytes = null;
        try {
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptBytes = cipher.doFinal(block);

        } catch (Exception e) {
            // Any cipher failure, such as a block too long for the key, leaves encrypt as an
            // unchecked exception.
            throw new IllegalStateException("RSA block encryption failed", e);
        }

        return encryptBytes;
    }

    public void reset(String publicKeyString) throws Exception {
        this.publicKey = parsePublicKey(publicKeyString);
    }

    public void reset(byte[] bytes) throws Exception {
        this.publicKey = parsePublicKey(bytes);
    }
}
