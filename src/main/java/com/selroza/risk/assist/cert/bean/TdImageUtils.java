package com.selroza.risk.assist.cert.bean;

import com.jd.jr.risk.Base64Utils;

public class TdImageUtils {

	/**
	 * image bytes to Base64 string
	 * 
	 * @param imageBytes
	 *            image bytes
	 * @return a string that image bytes converted to, or null if there are no bytes
	 * @throws Exception
	 *             throws exception
	 */
	public static String toBase64(byte[] imageBytes) throws Exception {
		// Null and zero-length input both give null, so an empty array does not round-trip:
		// toBytes(toBase64(new byte[0])) is null.
		return imageBytes != null && imageBytes.length > 0 ? Base64Utils.encode(imageBytes) : null;
	}

	/**
	 * Base64 image string to bytes
	 * 
	 * @param imageStr
	 *            imageStr
	 * @return image bytes, or null if the string is null or empty
	 * @throws Exception
	 *             throws exception
	 */
	public static byte[] toBytes(String imageStr) throws Exception {
		return imageStr != null && imageStr.length() > 0 ? Base64Utils.decode(imageStr) : null;
	}
}
