/*
 * Sends one request map as a JSON POST body and returns the response body decoded as UTF-8. Each
 * call builds its own client from SingleClient and shuts its connection manager down afterwards,
 * even on failure.
 */
package com.bribetor.plugin.http;

import com.bribetor.plugin.utils.JSONUtil;
import com.bribetor.plugin.utils.ReadProperties;

import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * 把请求 Map 以 JSON 发送到 client.properties 中 client.serverUrl 指定的地址，返回响应的 JSON 文本
 */
public class HttpClient {

	public static String getResJson(Map<String, Object> requestMap) throws Exception {
		// The target URL is read from configuration on every call.
		HttpPost post = new HttpPost(ReadProperties.getPropertyByStr("client.serverUrl"));
		post.setEntity(new StringEntity(JSONUtil.writeMapJSON(requestMap), ContentType.APPLICATION_JSON));
		org.apache.http.client.HttpClient client = new SingleClient().getHttpClient();
		try {
			HttpResponse response = client.execute(post);
			// Any status other than 200 throws an Exception carrying the status line, without
			// reading the body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				throw new Exception("服务响应错误: " + response.getStatusLine());
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} finally {
			// Runs after both a return and an exception, so the connections of this one-off client
			// are always released.
			client.getConnectionManager().shutdown();
		}
	}
}
