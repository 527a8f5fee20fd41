/*
 * Sends user data to the server over HTTP. uploadFile2Svr reads a photo from the dangjian/temp
 * folder on external storage and posts it as a raw octet-stream body. It returns the image name
 * that the server reports in a response header. saveUserInfo posts profile fields as form
 * name-value pairs and parses the JSON reply into a map with the shared static ObjectMapper. The
 * params field is reassigned on each saveUserInfo call.
 */
package com.bribetor.dangjian.protocol;

import android.os.Environment;

import org.apache.http.impl.client.DefaultHttpClient;
import com.bribetor.dangjian.http.HttpClient;
import com.bribetor.dangjian.http.MyHttpClient;
import com.bribetor.dangjian.util.Configuration;
import com.bribetor.dangjian.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

@SuppressWarnings({"unused", "unchecked"})
public class IcityDataApi {

    public IcityDataApi() {

    }

    private List<BasicNameValuePair> params;
    private String resCode;
    private String resMsg;
    // Shared by every instance and used to turn saveUserInfo's JSON reply into a Map; being public
    // static, other code can reach the same mapper.
    public static ObjectMapper objectMapper = new ObjectMapper();

    // Returns the server's image name on success and an empty string otherwise; failures are
    // logged and never thrown. Example: tempFileName "a.jpg" is read from <external
    // storage>/dangjian/temp/a.jpg.
    public String uploadFile2Svr(String tempFileName, String userAccount, String userID) {
        String weixinPhotoPath = Environment.getExternalStorageDirectory().getPath() + "/dangjian/temp/" + tempFileName;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        StringBuffer photoUrl = new StringBuffer();
        photoUrl.append(Configuration.getPhotoUrl());
        Log.e("info -- photoUrl: ", Configuration.getPhotoUrl());
        HttpPost httppost = new HttpPost(photoUrl.toString());

        File uploadFile = null;
        // Status text used only for the final log line; exception text is appended to it, and it
        // is never returned to the caller.
        String msg = "上传 照片失败！";
        String resHeaderImgName = "";
        try {
            uploadFile = new File(weixinPhotoPath);
            if (!uploadFile.exists()) {
                uploadFile.mkdirs();
            }
            // The whole file becomes the raw request body, while its name and the user identity
            // travel in request headers rather than form fields.
            FileEntity fileEty = new FileEntity(uploadFile, "binary/octet-stream");
            Log.e("info -- photoPath: ", weixinPhotoPath);
            httppost.setEntity(fileEty);
            httppost.addHeader("filename", uploadFile.getName());
            httppost.addHeader("user_account", userAccount);
            httppost.addHeader("user_id", userID);
            MyHttpClient myHttpClient = new MyHttpClient();
            // The request is executed by a MyHttpClient instance built with the values 7000 and
            // 30000.
            HttpResponse response = myHttpClient.getHttpClient(7000, 30000).execute(httppost);

            if (response != null) {
                //返回resultcode：0成功
                Header[] resultCodeHeader = response.getHeaders("resultcode");
                //返回图片名称
                Header[] header = response.getHeaders("header_img");
                //成功
                if (resultCodeHeader[0].getValue().equals("0")) {
                    // Success requires the first resultcode header to equal "0"; only then is the
                    // first header_img header read and returned.
                    msg = "上传照片成功！";
                    resHeaderImgName = header[0].getValue();
                }
            }
        } catch (UnsupportedEncodingException e) {
            msg = msg + e.toString();
            Log.e("exception", e.toString());
        } catch (ClientProtocolException e) {
            msg = msg + e.toString();
            Log.e("exception", e.toString());
        } catch (IOException e) {
            msg = msg + e.toString();
            Log.e("exception", e.toString());
        } catch (Exception e) {
            msg = msg + e.toString();
            Log.e("exception", e.toString());
        } finally {
            // The local temp file is removed whether or not the upload succeeded, so a retry needs
            // the file written again first.
            if (uploadFile != null) {
                try {
                    uploadFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            httpclient.getConnectionManager().shutdown();
        }
        Log.e("uploadFile2Svr", msg);
        return resHeaderImgName;
    }

    // Posts the seven profile fields, in this order, to dj/update_userInfo under the configured
    // server URL and returns the JSON reply as a Map; network and parse errors propagate to the
    // caller.
    public Map<String, Object> saveUserInfo(String userID, String userAccount, String userMobile, String head_img, String sex,
                                            String userNick, String verCode) throws Exception {
        // Replaced on every call, so the field holds only the most recent request's parameters.
        params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userID));
        params.add(new BasicNameValuePair("user_account", userAccount));
        params.add(new BasicNameValuePair("user_mobile", userMobile));
        params.add(new BasicNameValuePair("head_img", head_img));
        params.add(new BasicNameValuePair("user_nick", userNick));
        params.add(new BasicNameValuePair("sex", sex));
        params.add(new BasicNameValuePair("ver_code", verCode));

        String jsonString = HttpClient.post(Configuration.getServerUrl() + "dj/update_userInfo", params);
        Map<String, Object> map = (Map<String, Object>) objectMapper.readValue(jsonString, Map.class);

        Log.e("saveUserInfo", jsonString);

        return map;
    }

}
