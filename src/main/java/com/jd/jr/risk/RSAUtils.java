/*
 * Static RSA helpers using RSA/ECB/PKCS1Padding. encrypt takes a Base64 X.509 public key and
 * returns Base64 ciphertext of the text's UTF-8 bytes. decrypt takes a Base64 PKCS#8 private key
 * with Base64 ciphertext and returns the plaintext. Both return null instead of throwing when any
 * step fails.
 */
package com.jd.jr.risk;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	public static String encodedKey = "YOUR_RSA_PRIVATE_KEY";
	private static final String DEFAULT_CHARCODE = "UTF-8";
	private static final String RSA_ALGORITHM = "RSA";
	private static final String RSA_PADDING = "RSA/ECB/PKCS1Padding";
	
    /*
     * RSA私钥解密
     */
    public static String decrypt(String content,
                                 String privateKey) {
        // Stays null if key parsing, cipher setup or decryption throws; the exception is only
        // printed.
        String outStr =null;
        try {
        	PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
     		RSAPrivateKey key  = (RSAPrivateKey)keyf.generatePrivate(priPKCS8);	
     		Cipher cipher = Cipher.getInstance(RSA_PADDING);
     		cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] output = cipher.doFinal(Base64Utils.decode(content));
			// Decodes with the platform default charset while encrypt encodes UTF-8, so round
			// trips match only where the default is UTF-8.
			outStr = new String(output);			
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return outStr;
    }

    /**
     * RSA公钥加密
     */
    public static String encrypt(String content, String publicKey) {
		try {
			byte[] keyBytes = Base64Utils.decode(publicKey);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
			RSAPublicKey key = (RSAPublicKey) keyFactory.generatePublic(keySpec);

			Cipher cipher = Cipher.getInstance(RSA_PADDING);
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// A PKCS#1 block holds the key size in bytes minus 11, so with a 2048-bit key input
			// over 245 UTF-8 bytes makes doFinal throw and the method return null.
			byte[] output = cipher.doFinal(content.getBytes(DEFAULT_CHARCODE));
			return Base64Utils.encode(output);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
 		
	}
    
    public static String getDeviceID(){
		return "123";
    	
    }
    
    
	
}
