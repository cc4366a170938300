/*
 * Copies a byte range into a new array of length to - start, zero-padding past the source end:
 * with length 5, start 3 and to 6 it returns three bytes, the last one 0.
 */
package com.talrinor.bury.utils;

public class Arrays {

    public static byte[] copyOfRange(byte[] original, int start, int to) {
        if (start > to)
            throw new IllegalArgumentException();
        int originalLength = original.length;
        if (start < 0 || start > originalLength)
            throw new ArrayIndexOutOfBoundsException();
        int resultLength = to - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        byte[] result = new byte[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }
}
