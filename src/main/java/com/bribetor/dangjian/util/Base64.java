/*
 * Thin wrappers over java.util.Base64: encode uses the standard encoder, and decode uses the MIME
 * decoder, which skips line breaks and other characters outside the alphabet.
 */
package com.bribetor.dangjian.util;

/**
 * Base64 编解码（字节数组）
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
