/*
 * Gives callers a shared Apache HttpClient without exposing how it is built.
 */
package com.bribetor.plugin.http;

public interface HttpClientPool {

	/**
	 * get httpclient.
	 *
	 * @return
	 */
	public org.apache.http.client.HttpClient getHttpClient();
}
