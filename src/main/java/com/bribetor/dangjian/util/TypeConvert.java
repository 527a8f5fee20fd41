/*
 * Converts between byte arrays and hexadecimal strings.
 */
package com.bribetor.dangjian.util;

/**
 * 字节数组与十六进制字符串互转
 */
public class TypeConvert {

    /**
     * 字节数组转大写十六进制字符串
     */
    public static String byte2HexStr(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Masking with 0xff keeps negative bytes from sign-extending, e.g. byte -1 becomes
            // "FF".
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }

    /**
     * 十六进制字符串转字节数组
     */
    public static byte[] hexStr2byte(String hex) {
        // Each pair of characters becomes one byte, and an odd trailing character is ignored.
        // Example: "0aFF" gives {10, -1}; case does not matter, and a non-hex pair throws
        // NumberFormatException.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }
}
