/*
 * Declares the server's form-encoded POST endpoints as a Retrofit interface, and Retrofit
 * generates its implementation. Each method returns an unexecuted Call, and its response body is
 * turned into a raw Map by the Retrofit instance's converter. Parameters go out as url-encoded
 * form fields named by @Field, so the server sees field names, not Java parameter positions. One
 * path has no leading slash and resolves against the base URL's path; the others start with a
 * slash and replace the base URL's path.
 */
package com.bribetor.basic.icityrequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Package-private, so only code in this package, such as IcityClient, can reference it.
 */
interface IcityApiService {

    /**
     * This is the one relative path: without a leading slash it is appended to the base URL's path
     * instead of starting at the host root.
     */
    @FormUrlEncoded
    @POST("icce5/icity_news_channel")
    retrofit2.Call<Map> getIndexNewsChannelList(@Field("userId") String userId,
                                             @Field("userAccount") String userAccount,
                                             @Field("area_code") String area_code);

    /**
     * size is a long, and Retrofit writes it as its decimal string in the form body.
     */
    @FormUrlEncoded
    @POST("/icce5/ali_video_upload_auth")
    retrofit2.Call<Map> getAliVideoUploadAuth(@Field("fileName") String fileName,
                                          @Field("title") String title,
                                          @Field("size") long size);

    /**
     * Posts a single videoId field.
     */
    @FormUrlEncoded
    @POST("/icce5/ali_video_play_auth")
    retrofit2.Call<Map> getAliVideoPlayAuth(@Field("videoId") String videoId);

    /**
     * lat and lng travel as strings, so callers must format the coordinates before calling.
     */
    @FormUrlEncoded
    @POST("/dj/welcome_init")
    retrofit2.Call<Map> getDjWelcomeInit(@Field("user_id") String user_id,
                                          @Field("client_type") String client_type,
                                          @Field("imei") String imei,
                                          @Field("os_ver") String os_ver,
                                          @Field("phone_model") String phone_model,
                                          @Field("client_ver") String client_ver,
                                          @Field("lat") String lat,
                                          @Field("lng") String lng );

    /**
     * All four fields are Strings, so the compiler cannot catch a swapped argument; callers must
     * keep this exact order of user_account, imsi, imei and client_type.
     */
    @FormUrlEncoded
    @POST("/dj/user_existence")
    retrofit2.Call<Map> checkUserExistence(@Field("user_account") String user_account,
                                            @Field("imsi") String imsi,
                                            @Field("imei") String imei,
                                            @Field("client_type") String client_type);

    /**
     * Sends twelve String fields in this order: client_version before user_pwd, and imsi before
     * imei. Both orders differ from UserLogin, so an argument list copied between them swaps
     * values silently.
     */
    @FormUrlEncoded
    @POST("/dj/user_register")
    retrofit2.Call<Map> UserRegister(@Field("mobile_model") String mobile_model,
                                    @Field("system_version") String system_version,
                                    @Field("user_account") String user_account,
                                    @Field("user_nick") String user_nick,
                                    @Field("account_type") String account_type,
                                    @Field("client_version") String client_version,
                                    @Field("user_pwd") String user_pwd,
                                    @Field("ver_code") String ver_code,
                                    @Field("user_mobile") String user_mobile,
                                    @Field("imsi") String imsi,
                                    @Field("imei") String imei,
                                    @Field("client_type") String client_type);

    /**
     * Sends fourteen fields; client_type sits right after account_type, imei precedes imsi, and
     * login_type and head_img come last. This order must match the IcityClient wrapper argument
     * for argument.
     */
    @FormUrlEncoded
    @POST("/dj/user_login")
    retrofit2.Call<Map> UserLogin(@Field("mobile_model") String mobile_model,
                                   @Field("system_version") String system_version,
                                   @Field("user_account") String user_account,
                                   @Field("user_nick") String user_nick,
                                   @Field("account_type") String account_type,
                                   @Field("client_type") String client_type,
                                   @Field("client_version") String client_version,
                                   @Field("user_pwd") String user_pwd,
                                   @Field("ver_code") String ver_code,
                                   @Field("user_mobile") String user_mobile,
                                   @Field("imei") String imei,
                                   @Field("imsi") String imsi,
                                   @Field("login_type") String login_type,
                                   @Field("head_img") String head_img);

    /**
     * 验证码获取
     * @param mobile
     * @param ver_type		验证码类型   1: 注册(获取注册验证码)  2:登陆(获取登录验证码)   3:验证(找回密码时获取验证码)
     * @return
     */
    @FormUrlEncoded
    @POST("/dj/get_verCode")
    retrofit2.Call<Map> getVerCode(@Field("mobile") String mobile,
                                   @Field("ver_type") String ver_type);

    /**
     * 验证码验证
     * @param user_account
     * @param ver_type
     * @param ver_code
     * @param client_type
     * @param mobile_model
     * @param system_version
     * @param client_version
     * @param imei
     * @param imsi
     * @return
     */
    @FormUrlEncoded
    @POST("/dj/verCode_check")
    retrofit2.Call<Map> checkVerCode(@Field("user_account") String user_account,
                                     @Field("ver_type") String ver_type,
                                     @Field("ver_code") String ver_code,
                                     @Field("client_type") String client_type,
                                     @Field("mobile_model") String mobile_model,
                                     @Field("system_version") String system_version,
                                     @Field("client_version") String client_version,
                                     @Field("imei") String imei,
                                     @Field("imsi") String imsi);

    /**
     * 找回密码修改密码
     * @param user_account
     * @param user_id
     * @param ver_code
     * @param user_pwd
     * @param method
     * @param user_id_card
     * @return
     */
    @FormUrlEncoded
    @POST("/dj/update_password")
    retrofit2.Call<Map> updataPassword(@Field("user_account") String user_account,
                                        @Field("user_id") String user_id,
                                        @Field("ver_code") String ver_code,
                                        @Field("user_pwd") String user_pwd,
                                        @Field("method") String method,
                                        @Field("user_id_card") String user_id_card,
                                        @Field("client_type") String client_type,
                                        @Field("client_version") String client_version,
                                        @Field("imei") String imei,
                                        @Field("imsi") String imsi,
                                        @Field("mobile_model") String mobile_model,
                                        @Field("system_version") String system_version);

    /**
     * 资料修改
     * @param user_id
     * @param user_account
     * @param user_mobile  修改手机号  修改密码  可为空
     * @param ver_code	   验证码
     * @param head_img	     头像
     * @param user_nick      昵称
     * @param sex			  性别   男:1  女:2
     * @return
     */
    @FormUrlEncoded
    @POST("/dj/update_userInfo")
    retrofit2.Call<Map> updateUserInfo(@Field("user_id") String user_id,
                                        @Field("user_account") String user_account,
                                        @Field("user_mobile") String user_mobile,
                                        @Field("head_img") String head_img,
                                        @Field("user_nick") String user_nick,
                                        @Field("sex") String sex,
                                        @Field("ver_code") String ver_code);

    /**
     * Takes the same identity, area and paging fields as getSubNewsList; only channelId versus pid
     * and the path differ between the two.
     */
    @FormUrlEncoded
    @POST("/dj/index")
    retrofit2.Call<Map> getIndexNewsList(@Field("userId") String userId,
                                      @Field("userAccount") String userAccount,
                                      @Field("channelId") String channelId,
                                      @Field("area_code") String area_code,
                                      @Field("end_time") String end_time,
                                      @Field("page_size") String page_size);

    /**
     * Mirrors getIndexNewsList with pid in place of channelId.
     */
    @FormUrlEncoded
    @POST("/dj/get_subch")
    retrofit2.Call<Map> getSubNewsList(@Field("userId") String userId,
                                    @Field("userAccount") String userAccount,
                                    @Field("pid") String pid,
                                    @Field("area_code") String area_code,
                                    @Field("end_time") String end_time,
                                    @Field("page_size") String page_size);

    /**
     *
     * @param page_size 每页条数
     * @param news_id  资讯ID
     * @param end_time 下一页
     * @param user_ids 最新五条回复的点赞情况
     * @param longitued 经度
     * @param latitude 纬度
     * @return
     */
    @FormUrlEncoded
    @POST("/dj/news_detail")
    retrofit2.Call<Map> getNewsDetail(@Field("page_size") String page_size,
                                   @Field("news_id") String news_id,
                                   @Field("user_id") String user_id,
                                   @Field("end_time") String end_time,
                                   @Field("user_ids") String user_ids,
                                   @Field("longitued") String longitued,
                                   @Field("latitude") String latitude);
    /**
     * The field here is named collect_type, while getNewsCollection sends collection_type. These
     * names are what reaches the server, so they cannot be unified on this side alone.
     */
    @FormUrlEncoded
    @POST("/dj/add_collection")
    retrofit2.Call<Map> setCollection(@Field("user_id") String user_id,
                                   @Field("user_account") String user_account,
                                   @Field("business_id") String business_id,
                                   @Field("collect_type") String collect_type);
    /**
     * Pages with pagenum plus a time field rather than the end_time and page_size pair used by the
     * news lists.
     */
    @FormUrlEncoded
    @POST("/dj/get_collection")
    retrofit2.Call<Map> getNewsCollection(@Field("pagenum") String pagenum,
                                       @Field("user_id") String user_id,
                                       @Field("user_account") String user_account,
                                       @Field("collection_type") String collection_type,
                                       @Field("time") String time);
    /**
     * Identifies the entry to delete by collect_id, sent together with user_id and user_account.
     */
    @FormUrlEncoded
    @POST("/dj/delete_collection")
    retrofit2.Call<Map> delCollection(@Field("user_id") String user_id,
                                        @Field("user_account") String user_account,
                                        @Field("collect_id") String collect_id);

    /**
     * Takes only the adKey form field.
     */
    @FormUrlEncoded
    @POST("/dj/banner_info ")
    retrofit2.Call<Map> getBannerInfo(@Field("adKey") String adKey);
}
