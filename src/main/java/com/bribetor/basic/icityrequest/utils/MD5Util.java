/*
 * Computes the MD5 digest of a string's UTF-8 bytes as hexadecimal text.
 */
package com.bribetor.basic.icityrequest.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 摘要工具，供请求签名和密码使用
 */
public class MD5Util {

    /**
     * 字符串(UTF-8)的MD5，32位小写十六进制；签名时由调用方转为大写
     */
    public static String toMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            // Signum 1 makes the digest positive, and %032x pads with leading zeros, so a digest
            // starting with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
