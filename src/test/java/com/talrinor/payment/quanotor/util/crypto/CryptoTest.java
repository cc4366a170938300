/*
 * Checks the SDK's crypto helpers against the JDK: AES output is decrypted with javax.crypto, DES
 * is run both ways and with a wrong key, the MD5 helper is compared with MessageDigest, and
 * EncryptTool is checked on text and on empty input.
 */
package com.talrinor.payment.quanotor.util.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptoTest {

	@Test
	public void aesEncryptGivesBase64ThatTheSameKeyDecrypts() throws Exception {
		// A 16-byte key gives AES-128; the helper must use AES/ECB/PKCS5Padding over UTF-8 with
		// Base64 output, since that exact cipher has to decrypt it.
		String key = "0123456789abcdef";
		String json = "{\"certExists\":true,\"activeCode\":\"支付 123456\"}";
		String cipherText = AESEncryptUtil.encrypt(json, key);
		assertNotEquals(json, cipherText);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		assertEquals(json, new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8));
		// A 9-byte key is not a valid AES length, and the helper returns null instead of throwing.
		assertNull(AESEncryptUtil.encrypt(json, "short key"));
	}

	@Test
	public void desDecryptGivesBackWhatEncryptMadeWithTheSameKeyOnly() {
		String key = "a key string";
		String text = "张三 13800138000";
		String cipherText = DesUtil.encrypt(text, key);
		assertNotEquals(text, cipherText);
		assertEquals(text, DesUtil.decrypt(cipherText, key));
		// A different key must not give the text back, and null input gives an empty string.
		assertNotEquals(text, DesUtil.decrypt(cipherText, "another key"));
		assertEquals("", DesUtil.decrypt(null, key));
	}

	@Test
	public void md5Lower32IsTheLowerCaseHexMd5OfKeyDataSalt() throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest("keydata42salt".getBytes(StandardCharsets.UTF_8));
		// The parts are joined in order before hashing, and %032x keeps leading zeros to 32 hex
		// digits; the second check expects the MD5 of the empty string, so a null part adds
		// nothing.
		assertEquals(String.format("%032x", new BigInteger(1, digest)), Md5Util.md5Lower32("key", "data42", "salt"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5Lower32("", null, ""));
	}

	@Test
	public void encryptStrHidesTheTextAndPassesNoInputThrough() {
		String phone = "13800138000";
		String cipherText = EncryptTool.encryptStr(phone);
		assertNotNull(cipherText);
		assertFalse(cipherText.isEmpty());
		assertNotEquals(phone, cipherText);
		// Empty and null input both give null rather than a ciphertext.
		assertNull(EncryptTool.encryptStr(""));
		assertNull(EncryptTool.encryptStr(null));
	}
}
