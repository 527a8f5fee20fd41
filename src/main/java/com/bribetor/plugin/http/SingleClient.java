/*
 * Provides one Apache HttpClient per instance, backed by a thread-safe connection manager. Both
 * timeouts are read once from properties when the class loads.
 */
package com.bribetor.plugin.http;

import com.bribetor.plugin.utils.ReadProperties;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 单链接的 Http 客户端.
 */
public class SingleClient implements HttpClientPool {
	private static int timeoutConnection = ReadProperties
			.getPropertyByInt("client.timeoutConnection");
	private static int timeoutSocket = ReadProperties
			.getPropertyByInt("client.timeoutSocket");

	private final org.apache.http.client.HttpClient client;

	public SingleClient() {
		System.out.println(timeoutConnection);
		System.out.println(timeoutSocket);
		org.apache.http.client.HttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		// Timeouts are applied only in this branch, on the params that the replacement client
		// reuses. HttpConnectionParams takes them in milliseconds.
		if (!(mgr instanceof ThreadSafeClientConnManager)) {
			HttpParams params = client.getParams();
			//设置连接超时时间 
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection); 
			//设置读取超时时间
			HttpConnectionParams.setSoTimeout(params, timeoutSocket); 
			// Reuses the default client's scheme registry, so the same protocol and port mappings
			// stay in place.
			client = new DefaultHttpClient(
					new ThreadSafeClientConnManager(params, mgr
							.getSchemeRegistry()), params);
		}
		this.client = client;
	}

	@Override
	public org.apache.http.client.HttpClient getHttpClient() {
		return client;
	}

}
