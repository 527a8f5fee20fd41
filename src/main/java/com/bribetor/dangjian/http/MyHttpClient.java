/*
 * Builds a new Apache DefaultHttpClient on each call, with the given connect and socket read
 * timeouts.
 */
package com.bribetor.dangjian.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 按指定超时创建 Http 客户端
 */
@SuppressWarnings("deprecation")
public class MyHttpClient {

    /**
     * @param timeoutConnection 连接超时（毫秒）
     * @param timeoutSocket 读取超时（毫秒）
     */
    public org.apache.http.client.HttpClient getHttpClient(int timeoutConnection, int timeoutSocket) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpParams params = httpClient.getParams();
        // Both values are milliseconds; in this library zero means no limit. Each client has its
        // own connection manager, which PicUploadActivity shuts down after every upload.
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        return httpClient;
    }
}
