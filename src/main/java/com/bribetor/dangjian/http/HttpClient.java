/*
 * Sends signed, form-encoded POST requests and plain resource GETs, and turns every failure into a
 * checked Exception with a user-facing message. post appends client type, client version, a
 * timestamp and an uppercase MD5 sign to the caller's list, gets a fresh client from SingleClient
 * and posts. It returns the UTF-8 body only for status 200; any other status is mapped through
 * getErrorCause. Each post call builds and shuts down its own client, so no connection state is
 * shared between calls. loadResource opens a URLConnection with timeouts from Configuration, and
 * main posts a sample request without the signing fields.
 */
package com.bribetor.dangjian.http;

import com.bribetor.basic.icityrequest.utils.Constants;
import com.bribetor.basic.icityrequest.utils.MD5Util;
import com.bribetor.basic.icityrequest.utils.TimeHelper;
import com.bribetor.dangjian.util.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Http请求类（-）
 * @ClassName: HttpClient
 * @Description: Http请求类
 */
@SuppressWarnings("deprecation")
public class HttpClient implements Serializable{

	private static final long serialVersionUID = -176092625883595547L;
	
	/**
	 * Only OK is compared directly in post; the remaining codes serve as switch labels in
	 * getErrorCause.
	 */
	private static final int OK = 200;
    private static final int NOT_MODIFIED = 304;
    private static final int BAD_REQUEST = 400;
    private static final int NOT_AUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int NOT_ACCEPTABLE = 406;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
	
	
	
	/**
	 * @Title: post 
	 * @Description: 发送post请求
	 * @param url  请求地址的绝对路径
	 * @param params 请求参数
	 * @return 服务器返回的信息
	 * @throws Exception
	 */
	public static String post(String url, List<BasicNameValuePair> params) throws Exception {
		// One timestamp read feeds both timeS and the signed text, so the two values are always
		// identical within a request.
		String currentTimeS = TimeHelper.getCurrentTime();
		// The signed text joins a fixed prefix, the timestamp, the version 6.0.3 (also sent as
		// client_versionS) and a trailing 2, separated by colons.
		String unencode = "icity-api:" + currentTimeS + ":6.0.3:2";
		// The caller's list is changed in place, so passing the same list to a second call appends
		// these four pairs again next to the first set.
		params.add(new BasicNameValuePair("client_typeS", Constants.CLIENT_TYPE));
		params.add(new BasicNameValuePair("client_versionS", "6.0.3"));
		params.add(new BasicNameValuePair("timeS", currentTimeS));
        params.add(new BasicNameValuePair("sign", MD5Util.toMD5(unencode).toUpperCase()));  
		// A new SingleClient per call means a new connection manager each time; the finally block
		// below shuts it down.
		HttpClientPool httpClientPool = new SingleClient();
		org.apache.http.client.HttpClient httpClient = httpClientPool.getHttpClient();
		HttpPost postMethod = new HttpPost(url);
		try {
			// A standard JVM always supports UTF-8, but the checked exception still has to be
			// handled; it is rethrown with the original as its cause.
			postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage(), e);
		}
        
		String strResult = null;
		
		try {
			
			HttpResponse httpResponse = httpClient.execute(postMethod);
			// Only 200 counts as success, so any other status, including other 2xx codes and 304,
			// throws, and a returned strResult is never null.
			if (httpResponse.getStatusLine().getStatusCode() == OK) {
				// The body is read fully into a String here, before the finally block aborts the
				// request and shuts the manager down.
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}else{
	            // This plain Exception is not an IOException, so none of the catch clauses below
	            // intercept it. For 304 getErrorCause returns null, so the message ends in the
	            // text null.
	            throw new Exception("服务响应错误: "+getErrorCause(httpResponse.getStatusLine().getStatusCode()));
			}
		
		} catch (ClientProtocolException e) {
        	e.printStackTrace();
        	throw new Exception("网络连接错误,请检查您的网络！", e);
        } catch (SocketTimeoutException e) {
        	throw new Exception("连接超时，请重试！", e);
        } catch (IOException e) {
        	e.printStackTrace();
        	throw new Exception("网络连接错误，请检查您的网络！", e);
        } finally{
        	// Runs on success and on every failure: abort releases the request, then shutdown
        	// closes this call's connection manager.
        	postMethod.abort();
        	httpClient.getConnectionManager().shutdown();
        }
        
        return strResult;
	}
	
	
	/**
	 * @Title: loadResource 
	 * @Description: 请求静态资源 
	 * @param url  请求资源的绝对路径
	 * @return 服务器返回的输入流
	 * @throws Exception
	 */ 
	public static InputStream loadResource(String url) throws Exception {
		URL imageUrl;
		try {
			// A malformed URL raises MalformedURLException, which is an IOException, so it too
			// surfaces as the network-error message.
			imageUrl = new URL(url);
			URLConnection ucon = imageUrl.openConnection();
			// Both timeouts are in milliseconds, as URLConnection expects; a value of zero would
			// mean waiting indefinitely.
			ucon.setConnectTimeout(Configuration.getTimeout());
			ucon.setReadTimeout(Configuration.getSockeout());
			// The stream is returned unread; the caller owns it and must close it.
			return ucon.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception("网络连接错误，请检查您的网络！", e);
		}
	}
	
	
	/**
	 * @Title: getErrorCause 
	 * @Description:  根据响应错误码返回错误条件
	 * @param statusCode
	 * @return
	 */
    private static String getErrorCause(int statusCode) {
        // Codes outside the listed cases reach default and get an empty string, while 304 breaks
        // out with null. For example, 418 returns "" and 304 returns null.
        String cause = null;
        switch (statusCode) {
            case NOT_MODIFIED:
                break;
            case BAD_REQUEST:
                cause = "（错误请求）服务器不理解请求的语法.";
                break;
            case NOT_AUTHORIZED:
                cause = "（未授权） 请求要求进行身份验证.";
                break;
            case FORBIDDEN:
                cause = "（已禁止） 服务器拒绝请求.";
                break;
            case NOT_FOUND:
                cause = "（未找到） 服务器找不到请求的网页.";
                break;
            case NOT_ACCEPTABLE:
                cause = "（不接受） 无法使用请求的内容特性来响应.";
                break;
            case INTERNAL_SERVER_ERROR:
                cause = "（服务器内部错误）服务器遇到错误，无法完成请求.";
                break;
            case BAD_GATEWAY:
                cause = "（错误网关） 服务器作为网关或**，从上游服务器收到了无效的响应.";
                break;
            case SERVICE_UNAVAILABLE:
                cause = "（服务不可用） 目前无法使用服务器（由于超载或进行停机维护）.";
                break;
            default:
                cause = "";
        }
        return cause;
    }
    
    
    
    /**
     * 测试主方法
     * @Title: main 
     * @Description: 测试post请求
     * @return void
     */
	public static void main(String[] args){
		 
		 // This test path builds its own DefaultHttpClient and request instead of calling post, so
		 // no client_typeS, timeS or sign fields are added.
		 HttpPost httpRequest =new HttpPost("http://10.18.12.247:8081/icce/app_invoke");
		 
		 List<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>(); 
		 // Sends one form field, req, whose value is a JSON object with an app code, page_num 1,
		 // page_size 15, and a null function code and parameter list.
		 params.add(new BasicNameValuePair("req", "{\"app_code\":\"LZ_YAZT\",\"fucn_code\":null,\"page_num\":\"1\",\"page_size\":\"15\",\"param_list\":null}")); 
		     try 
		     { 
		       //发出HTTP request 
		      httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8")); 
		      //取得默认的HttpClient 
		      org.apache.http.client.HttpClient httpclient=new org.apache.http.impl.client.DefaultHttpClient(); 
		      //取得HttpResponse 
		      HttpResponse httpResponse=httpclient.execute(httpRequest); 
		      //200表示连接成功
		      if(httpResponse.getStatusLine().getStatusCode()==OK){ 
		        //取得返回的字符串 
		        String strResult=EntityUtils.toString(httpResponse.getEntity()); 
		        System.out.println("strResult======================="+strResult);
		} 
		      else{ 
		        // A non-200 response is only printed; nothing is thrown.
		        System.out.println("Error Response: "+httpResponse.getStatusLine().toString());
		      } 
		     }catch(ClientProtocolException e){
		       System.out.println(e.getMessage().toString());
		       e.printStackTrace(); 
		     }catch(IOException e){
			  System.out.println(e.getMessage().toString());
		      e.printStackTrace(); 
		     } 
		     catch(Exception e){
			  System.out.println(e.getMessage().toString());
		      e.printStackTrace(); 
		     } 
        }
	
	
}
