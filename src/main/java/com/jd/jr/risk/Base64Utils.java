package com.jd.jr.risk;

import android.util.Base64;

/**
 * Base64 text for RSAUtils' keys and payloads (the standard alphabet).
 */
public class Base64Utils {

	/**
	 * Decodes Base64 text; line breaks and other whitespace are skipped, so PEM-style wrapped keys
	 * are read too. Malformed text throws IllegalArgumentException.
	 */
	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}

	/**
	 * Encodes on one line, without line breaks.
	 */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
