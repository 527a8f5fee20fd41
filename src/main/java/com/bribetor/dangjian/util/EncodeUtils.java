/*
 * Decodes URL-encoded UTF-8 text, and hands back the input unchanged when decoding fails.
 */
package com.bribetor.dangjian.util;

import java.net.URLDecoder;

/**
 * 编码工具
 */
public class EncodeUtils {

    /**
     * URL 解码(UTF-8)；无法解码时原样返回
     */
    public static String urlDecode(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            // Malformed escapes such as a trailing "%" throw IllegalArgumentException, which lands
            // here; a null input returns null the same way.
            return str;
        }
    }
}
