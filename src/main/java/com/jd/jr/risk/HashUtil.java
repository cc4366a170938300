package com.jd.jr.risk;

/**
 * Hashes for the device id.
 */
public class HashUtil {

	private static final long FNV_OFFSET_BASIS = 0xcbf29ce484222325L;
	private static final long FNV_PRIME = 0x100000001b3L;

	/**
	 * 64-bit FNV-1: for each byte, multiply by the FNV prime, then XOR in the byte. The result may
	 * be negative when read as a signed long.
	 */
	public static long FNVHash1(byte[] data) {
		long hash = FNV_OFFSET_BASIS;
		for (byte b : data) {
			hash *= FNV_PRIME;
			hash ^= (b & 0xff);
		}
		return hash;
	}
}
