/*
 * Runs RSA/ECB/PKCS1Padding over strings with keys given as Base64 text: public keys in X.509
 * encoding, private keys in PKCS#8. encrypt and verify use the public key, decrypt and sign the
 * private key. sign encrypts with the private key and verify decrypts with the public key, so
 * verify returns the recovered text for the caller to compare instead of a true/false result. Each
 * method catches any exception, prints its stack trace and returns null.
 */
package com.selroza.risk.assist.info.certInfo_get.common;

import com.jd.jr.risk.Base64Utils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class LorasRsaUtil {

    private static final String RSA_ALGORITHM = "RSA";//密钥算法RSA。
    /**
     * Charset used to turn input strings into bytes; decrypt and verify decode their output with
     * the platform default charset instead.
     */
    private static final String DEFAULT_CHARCODE = "UTF-8";//默认编码
    /**
     * PKCS#1 v1.5 padding caps one doFinal at the key size in bytes minus 11, e.g. 117 bytes for a
     * 1024-bit key.
     */
    private static final String RSA_PADDING = "RSA/ECB/PKCS1Padding";//填充方式：RSA/ECB/PKCS1Padding

    /**********************************************************************************/
    /*******************************************基本方法***********************************/
    /**********************************************************************************/
    /**
     * RSA公钥加密
     * @param source 需要加密的原文（String类型）
     * @param base64PublicKey 公钥（Base64编码）
     * @return 密文（Base64编码）
     */
    public static String encrypt(String source, String base64PublicKey) {
        // Runs as one block: a source whose UTF-8 bytes exceed the padding limit makes doFinal
        // throw, and null is returned.
        try {
            byte[] keyBytes = Base64Utils.decode(base64PublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            // The key bytes must be an X.509 SubjectPublicKeyInfo; any other encoding throws and
            // gives null.
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(RSA_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] sourceBytes = source.getBytes(DEFAULT_CHARCODE);
            byte[] target = cipher.doFinal(sourceBytes);
            // Encryption padding is random, so the same text encrypted twice gives different
            // Base64.
            return Base64Utils.encode(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * RSA私钥解密
     * @param target 密文（Base64编码）
     * @param base64PrivateKey 私钥（Base64编码）
     * @return 原文（String类型）
     */
    public static String decrypt(String target, String base64PrivateKey) {
        try {
            // The private key must be PKCS#8 DER; other encodings fail here and give null.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec8 = new PKCS8EncodedKeySpec(Base64Utils.decode(base64PrivateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            RSAPrivateKey privateKey =(RSAPrivateKey )keyFactory.generatePrivate(pkcs8EncodedKeySpec8);
            Cipher cipher = Cipher.getInstance(RSA_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // A wrong key, damaged ciphertext or bad Base64 throws here and yields null.
            byte[] sourceBytes = cipher.doFinal(Base64Utils.decode(target));
            return new String(sourceBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * RSA私钥进行签名
     * @param source 数字摘要digest（String类型）
     * @param base64PrivateKey 私钥（Base64编码）
     * @return 签名值（Base64编码）
     */
    public static String sign(String source, String base64PrivateKey) {
        String target = null;
        try {
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec8 = new PKCS8EncodedKeySpec(Base64Utils.decode(base64PrivateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            RSAPrivateKey privateKey =(RSAPrivateKey )keyFactory.generatePrivate(pkcs8EncodedKeySpec8);
            Cipher cipher = Cipher.getInstance(RSA_PADDING);
            // Encrypting with the private key uses the deterministic block-type-1 padding, so the
            // same source and key give the same output each time.
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            // The source bytes are padded directly, with no digest step, so they must fit the same
            // size limit as encrypt.
            byte[] sourceBytes = source.getBytes(DEFAULT_CHARCODE);
            byte[] signBytes = cipher.doFinal(sourceBytes);
            target = Base64Utils.encode(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }

    /**
     * RSA公钥验章
     * @param target 签名值（Base64编码）
     * @param base64PublicKey 公钥（Base64编码）
     * @return 数字摘要digest（String类型）
     */
    public static String verify(String target, String base64PublicKey) {
        String source = null;
        try {
            byte[] keyBytes = Base64Utils.decode(base64PublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(RSA_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            // Recovers the bytes that sign padded; a wrong key or tampered value throws and leaves
            // source null.
            byte[] digestBytes = cipher.doFinal(Base64Utils.decode(target));
            source = new String(digestBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }
}
