/*
 * Shared static settings: a client type code, the OkHttp timeouts in seconds that BaseClient
 * reads, and the server base URL.
 */
package com.bribetor.basic.icityrequest.utils;

public class Constants {

    /**
     * 客户端类型
     */
    public static String CLIENT_TYPE = "2";

    /**
     * 连接超时时间（秒）
     */
    public static int CONNECT_TIMEOUT = 30;

    /**
     * 读数据超时时间（秒）
     */
    public static int READ_TIMEOUT = 30;

    /**
     * 写入数据超时时间（秒）
     */
    public static int WRITE_TIMEOUT = 60;

    /**
     * 请求服务器 地址
     */
    public static String SERVER_URL = "http://app-server.example:8081/";

}
