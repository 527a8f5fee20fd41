/*
 * Lazily builds one shared client and forwards each endpoint call asynchronously. getInstance
 * first builds an interceptor with client type, client version 6.0.3, a timestamp and an
 * upper-case MD5 sign over those values. It then passes the interceptor and the server URL to
 * BaseClient, whose retrofit creates the IcityApiService proxy. The timestamp and sign are
 * computed once, when the singleton is created, and reused afterwards. Each public method builds
 * the matching Call and hands it, with the caller's MapResponseCallBack, to mapCallAsync from
 * BaseClient.
 */
package com.bribetor.basic.icityrequest;

import com.bribetor.basic.icityrequest.core.BaseClient;
import com.bribetor.basic.icityrequest.core.BasicParamsInterceptor;
import com.bribetor.basic.icityrequest.utils.Constants;
import com.bribetor.basic.icityrequest.utils.MD5Util;
import com.bribetor.basic.icityrequest.utils.TimeHelper;

import okhttp3.Interceptor;

public class IcityClient extends BaseClient {

    /**
     * volatile so that a thread seeing a non-null client in the unlocked check of getInstance also
     * sees a fully constructed object.
     */
    private static volatile IcityClient client;
    /**
     * Static; it is assigned inside getInstance's lock just before the constructor receives it.
     */
    private static BasicParamsInterceptor basicParamsInterceptor;
    /**
     * Retrofit proxy, assigned once in the constructor and used by every wrapper method.
     */
    private IcityApiService api;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private IcityClient(String baseUrl, Interceptor basicParamsInterceptor) {
        super(baseUrl, basicParamsInterceptor);
        // Depends on BaseClient's constructor having built retrofit from baseUrl and the
        // interceptor. If it is still null, creating the API would fail, so construction stops
        // here with a clear message.
        if (retrofit == null)
            throw new NullPointerException("retrofit is NUll!!! Please invoke super!!!");
        api = retrofit.create(IcityApiService.class);
    }

    private static void initBasicParamsInterceptor() {
        //让timeS,client_typeS,client_version参与签名，
        String timeS = TimeHelper.getCurrentTime();
        // Example: for a timestamp T the signed string is icity-api:T:6.0.3:2, and its MD5 is
        // upper-cased into sign. The 6.0.3 here must stay equal to the client_versionS value, or
        // the signed and sent versions disagree.
        String sign = "icity-api:" + timeS + ":6.0.3:2";

        basicParamsInterceptor = new BasicParamsInterceptor.Builder()
                .addParam("client_typeS", Constants.CLIENT_TYPE)
                .addParam("client_versionS", "6.0.3")
                .addParam("timeS", timeS)
                .addParam("sign", MD5Util.toMD5(sign).toUpperCase())
                .build();
    }

    public static IcityClient getInstance() {
        // The unlocked check keeps later calls cheap. The second check inside the lock stops two
        // threads that both saw null from building two clients and two interceptors.
        if (client == null) {
            synchronized (IcityClient.class) {
                if (client == null) {
                    initBasicParamsInterceptor();
                    client = new IcityClient(Constants.SERVER_URL, basicParamsInterceptor);
                } else
                    return client;
            }
        }
        return client;
    }

    public void getIndexNewsChannelList(String userId,String userAccount,String area_code,
                                        MapResponseCallBack callBack) {
        // Each wrapper only forwards: its arguments go positionally into the matching
        // IcityApiService method, and the resulting Call runs through mapCallAsync, which reports
        // to callBack.
        mapCallAsync(api.getIndexNewsChannelList(userId,userAccount,area_code), callBack);
    }

    public void getAliVideoUploadAuth(String fileName, String title, long size, MapResponseCallBack callBack) {
        // size stays a long all the way to the interface, which sends it as a decimal string.
        mapCallAsync(api.getAliVideoUploadAuth(fileName,title,size), callBack);
    }

    public void getAliVideoPlayAuth(String vid, MapResponseCallBack callBack) {
        mapCallAsync(api.getAliVideoPlayAuth(vid), callBack);
    }

    public void getDjWelcomeInit(String user_id,String client_type,String imei,String os_ver,String phone_model,String client_ver,String lat ,String lng, MapResponseCallBack callBack) {
        mapCallAsync(api.getDjWelcomeInit(user_id, client_type,imei,os_ver,phone_model,client_ver,lat ,lng), callBack);
    }

    public void checkUserExistence(String user_account, String imsi,String imei,String client_type, MapResponseCallBack callBack) {
        mapCallAsync(api.checkUserExistence(user_account, imsi,imei,client_type), callBack);
    }
    public void UserRegister(String mobile_model, String system_version
            ,String user_account, String user_nick, String account_type, String client_version
            ,String user_pwd, String ver_code, String user_mobile, String imsi
            ,String imei, String client_type, MapResponseCallBack callBack) {
        mapCallAsync(api.UserRegister(mobile_model, system_version
                ,user_account, user_nick, account_type, client_version
                ,user_pwd, ver_code, user_mobile, imsi
                ,imei, client_type), callBack);
    }

    public void UserLogin(String mobile_model, String system_version
            ,String user_account, String user_nick, String account_type
            ,String client_type , String client_version
            ,String user_pwd, String ver_code, String user_mobile
            ,String imei, String imsi,String login_type,String head_img,  MapResponseCallBack callBack) {
        // Keeps the interface order, with client_type before client_version and imei before imsi,
        // unlike UserRegister's wrapper.
        mapCallAsync(api.UserLogin(mobile_model, system_version
                ,user_account, user_nick, account_type,client_type
                , client_version
                ,user_pwd, ver_code, user_mobile, imei
                , imsi,login_type,head_img), callBack);
    }
    public void getVerCode(String mobile, String ver_type, MapResponseCallBack callBack) {
        mapCallAsync(api.getVerCode(mobile, ver_type), callBack);
    }
    public void checkVerCode(String user_account, String ver_type, String ver_code, String client_type, String mobile_model
            ,String system_version
            , String client_version
            ,String imei, String imsi,MapResponseCallBack callBack) {
        mapCallAsync(api.checkVerCode(user_account, ver_type, ver_code, client_type, mobile_model
                ,system_version
                , client_version
                ,imei, imsi), callBack);
    }
    public void updataPassword(String userAccount, String userId, String ver_code, String user_pwd, String method,
                               String user_id_card  , String client_type, String clientVersion, String imei, String imsi, String mobileModel,
                               String systemVersion,MapResponseCallBack callBack) {
        // The camelCase arguments userAccount, userId, clientVersion, mobileModel and
        // systemVersion map by position onto the snake_case form fields.
        mapCallAsync(api.updataPassword(userAccount, userId, ver_code, user_pwd, method,user_id_card ,client_type, clientVersion, imei, imsi, mobileModel,systemVersion), callBack);
    }
    public void updateUserInfo(String user_id, String user_account, String user_mobile, String head_img, String user_nick,
                               String sex, String ver_code, MapResponseCallBack callBack) {
        mapCallAsync(api.updateUserInfo(user_id, user_account, user_mobile, head_img, user_nick,sex,ver_code), callBack);
    }
    public void getIndexNewsList(String userId, String userAccount
            ,String channelId, String area_code
            ,String end_time, String page_size
            , MapResponseCallBack callBack) {
        mapCallAsync(api.getIndexNewsList(userId, userAccount
                ,channelId, area_code
                ,end_time, page_size ), callBack);
    }
    public void getSubNewsList(String userId, String userAccount
            ,String pid, String area_code
            ,String end_time, String page_size
            , MapResponseCallBack callBack) {
        mapCallAsync(api.getSubNewsList(userId, userAccount
                ,pid, area_code
                ,end_time, page_size ), callBack);
    }
    public void getNewsDetail( String page_size, String news_id
            ,String user_id, String end_time
            ,String user_ids, String longitued, String latitude
            , MapResponseCallBack callBack) {
        // Order follows the interface: page_size first, then news_id, user_id, end_time, user_ids
        // and the two coordinates.
        mapCallAsync(api.getNewsDetail(page_size, news_id
                ,user_id,end_time,user_ids, longitued, latitude
                ), callBack);
    }

    public void setCollection( String user_id, String user_account
            ,String business_id, String collect_type
            , MapResponseCallBack callBack) {
        mapCallAsync(api.setCollection(user_id, user_account
                ,business_id, collect_type ), callBack);
    }

    public void getNewsCollection(String pagenum, String user_id, String user_account
            ,String collection_type, String time
            , MapResponseCallBack callBack) {
        // pagenum and time are passed straight through as the collection list's paging values.
        mapCallAsync(api.getNewsCollection(pagenum, user_id, user_account
                ,collection_type, time ), callBack);
    }

    public void delCollection(String user_id,  String user_account
            ,String collect_id
            , MapResponseCallBack callBack) {
        mapCallAsync(api.delCollection(user_id, user_account
                ,collect_id ), callBack);
    }

    public void getBannerInfo(String adKey, MapResponseCallBack callBack) {
        mapCallAsync(api.getBannerInfo(adKey), callBack);
    }

}
