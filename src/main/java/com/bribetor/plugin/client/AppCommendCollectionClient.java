/*
 * Sends an "app collection" command to the server and returns the parsed reply. search nests a
 * head map holding the command name and a paramList map holding the five arguments. It posts that
 * request through HttpClient.getResJson and parses the reply with ProtocolHelper.
 */
package com.bribetor.plugin.client;

import com.bribetor.plugin.domain.ResInfo;
import com.bribetor.plugin.http.HttpClient;
import com.bribetor.plugin.protocol.ProtocolHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用推介-发送应用收藏请求并解析返回信息
 * 
 */
public class AppCommendCollectionClient {
	public AppCommendCollectionClient() {
	}
	public ResInfo   search(String customerImis,String appId,String appName,String SN,String controlNumber) throws Exception {
		ResInfo  resInfo = new ResInfo();
		String cmd = "COMMEND_APP_COLLECTION";
		Map<String, Object> requestMap = new HashMap<String, Object>();
		Map<String, Object> headMap = new HashMap<String, Object>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		headMap.put("cmd", cmd);
		requestMap.put("head", headMap);

		dataMap.put("customerImis", customerImis);
		dataMap.put("appId", appId);
		dataMap.put("appName", appName);
		dataMap.put("SN", SN);
		dataMap.put("controlNumber", controlNumber);
		requestMap.put("paramList", dataMap);
		
		// Any failure in sending or parsing is rethrown as a plain Exception, with the original
		// kept as its cause.
		try {
			String returnJson = HttpClient.getResJson(requestMap);
			System.out.println("fjkdfjdkfj"+returnJson);
			resInfo=ProtocolHelper.parserResProJson(returnJson);
		} catch (Exception e) {
			throw new Exception("出错!", e);
		}
		return resInfo;
	}

	/**
	 * Sample run with fixed arguments that prints the message from the reply header.
	 */
	public static void main(String[] args) {
		try {
			AppCommendCollectionClient client = new AppCommendCollectionClient();

			ResInfo resInfo = client.search("","123","测试应用","54634xfsvs54s4sf","1");
	        System.out.println(resInfo.getHeadInfo().getMsg());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
