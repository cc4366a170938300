/*
 * Converts a byte count to megabytes, e.g. 3145728 bytes gives 3.0.
 */
package com.talrinor.payment.quanotor.util;

public class ConvertUtil {
	
	public static float byteToMB(long bytes)
	{
		return ( bytes / 1024f / 1024f );
	}
}
