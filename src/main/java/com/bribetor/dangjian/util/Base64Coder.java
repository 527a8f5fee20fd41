package com.bribetor.dangjian.util;

/**
 * Base64 解码工具
 */
public class Base64Coder {

    /**
     * 解码可能分行的 Base64 文本（忽略换行）
     */
    public static byte[] decodeLines(String s) {
        // Characters outside the Base64 alphabet are skipped, not rejected.
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
