package com.bribetor.dangjian.http;

/**
 * 简化http客户端的访问接口
 * @ClassName: HttpClientPool
 * @Description: 简化http客户端的访问接口
 */
public interface HttpClientPool { 

    /**
     * Each call hands back the client the implementation holds; SingleClient returns the same
     * instance every time.
     */
    org.apache.http.client.HttpClient getHttpClient();
}
