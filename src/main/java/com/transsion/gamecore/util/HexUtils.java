/*
 * Turns bytes into a lower-case hex string, two characters per byte.
 */
package com.transsion.gamecore.util;

public class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex of the bytes; null for null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps a negative byte's sign bits, hence & 0xF: (byte) 0xAB >> 4 is -6,
            // masked to 10, giving 'a'.
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
