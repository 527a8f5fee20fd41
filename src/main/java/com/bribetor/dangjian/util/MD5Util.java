package com.bribetor.dangjian.util;

/**
 * MD5 工具，即 icityrequest 的 MD5Util（toMD5 返回32位小写十六进制）
 */
public class MD5Util extends com.bribetor.basic.icityrequest.utils.MD5Util {
}
