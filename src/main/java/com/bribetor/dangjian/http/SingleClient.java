/*
 * Gives each instance one Apache HttpClient with connect and socket timeouts from Configuration,
 * backed by a thread-safe connection manager. HttpClient.post creates one instance per request and
 * shuts its manager down afterwards.
 */
package com.bribetor.dangjian.http;

import com.bribetor.dangjian.util.Configuration;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http处理客户端（--）
 * @ClassName: SingleClient
 * @Description: Http处理客户端，配置client模式、连接超时值等参数
 */
@SuppressWarnings("deprecation")
public class SingleClient implements HttpClientPool {

    private final org.apache.http.client.HttpClient client;

    /**
     * 设置连接超时值
     */
    private static int timeoutConnection = Configuration.getTimeout();

    /**
     * 设置Socket超时值
     */
    private static int timeoutSocket = Configuration.getSockeout();

    public SingleClient(){
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
        ClientConnectionManager mgr = httpClient.getConnectionManager();
        // Timeouts are applied only inside this branch, so if the default manager were already
        // thread-safe the client would keep its default timeouts.
        if (!(mgr instanceof ThreadSafeClientConnManager)) {
            HttpParams params = httpClient.getParams();
            // timeoutConnection and timeoutSocket are static, read once when the class loads, so
            // later Configuration changes are not picked up.
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);
            // Reuses the default manager's scheme registry, so the rebuilt client keeps the same
            // registered schemes.
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);
        }
        this.client = httpClient;
    } 

    @Override
    public org.apache.http.client.HttpClient getHttpClient() {
        return client;
    }

}
