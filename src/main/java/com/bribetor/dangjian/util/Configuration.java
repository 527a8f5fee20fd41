/*
 * Loads settings once, when the class is first used, from /assets/config.properties on the
 * classpath, then overlays the JVM system properties, so a system property with the same key wins.
 * Each getter reads one key. String getters pass the value through String.valueOf, so a missing
 * key comes back as the text "null", not a null reference. Numeric getters parse the value and
 * fall back to a built-in default when the key is missing or not a number.
 */
package com.bribetor.dangjian.util;

import java.io.InputStream;
import java.util.Properties;

public class Configuration {
    private static Properties defaultProperty;

    static {
        // Runs once per class loader, before any getter can read defaultProperty.
        init();
    }

    /**
     * Package-private; it replaces defaultProperty with a new instance, so calling it again
     * reloads the file and drops any earlier values.
     */
    static void init() {
        defaultProperty = new Properties();
        // 加载默认的属性值
        InputStream is = Configuration.class.getResourceAsStream("/assets/config.properties");
        // If the resource is not found, is is null: load and close both throw
        // NullPointerException, both are ignored, and only system properties remain.
        try {
            defaultProperty.load(is);
        } catch (Exception ignore) {
        }
        try {
            is.close();
        } catch (Exception ignore) {
        }
        // 获取系统属性值
        defaultProperty.putAll(System.getProperties());
    }

    public static String getServerUrl() {
        // Without a server.url entry this returns the four-letter string "null" rather than null;
        // the other String getters behave the same way.
        return String.valueOf(defaultProperty.get("server.url"));
    }

    public static String getServerNewUrl() {
        return String.valueOf(defaultProperty.get("servernew.url"));
    }


    //基础支付接口Url
    public static String getBasepayUrl() {
        return String.valueOf(defaultProperty.get("basepay_result_url"));
    }

    //支付宝支付接口
    public static String getAlipayUrl() {
        return String.valueOf(defaultProperty.get("alipay_result_url"));
    }

    public static String getBusTestServerUrl() {
        return String.valueOf(defaultProperty.get("server.bus.url"));
    }

    /**
     * 公交广告默认地址
     */
    public static String getBusDefaultAdUrl() {
        return String.valueOf(defaultProperty.get("bus_ad_default_url"));
    }

    public static String getTrafficPeccancyUrl() {
        return String.valueOf(defaultProperty.get("server.traffic.peccancy.url"));
    }

    public static String getTrafficPeccancyRuleH5Url() {
        return String.valueOf(defaultProperty.get("traffic_peccancy_rule_url"));
    }

    public static String getPhotoUrl() {
        return String.valueOf(defaultProperty.get("photo.url"));
    }

    public static String getNewsShareUrl() {
        return String.valueOf(defaultProperty.get("news.share.url"));
    }

    /**
     * getAboutUsUrl reads this same about_url key, so the two getters return the same value.
     */
    public static String getAboutUrl() {
        return String.valueOf(defaultProperty.get("about_url"));
    }

    public static String getNewPhotoUrl() {
        return String.valueOf(defaultProperty.get("newphoto.url"));
    }
    public static String getParkingImgUrl() {
        return String.valueOf(defaultProperty.get("parking_praise_image_url"));
    }


    //日志回传服务器
    public static String getFileLogUrl() {
        return String.valueOf(defaultProperty.get("filelog.url"));
    }

    public static String getShareUrl() {
        return String.valueOf(defaultProperty.get("share_url"));
    }

    public static String getBannerShareUrl() {
        return String.valueOf(defaultProperty.get("banner.share.url"));
    }

    /**
     * 分享地址url
     */
    public static String getMsgShareUrl() {
        return String.valueOf(defaultProperty.get("msg_share_url"));
    }

    /**
     * 任务信息地址分享url
     */
    public static String getTaskInfoUrl() {
        return String.valueOf(defaultProperty.get("task_info_url"));
    }

    /**
     * 分享图标
     */
    public static String getShareImg() {
        return String.valueOf(defaultProperty.get("share_img"));
    }

    /**
     * app下载地址
     */
    public static String getDownUrl() {
        return String.valueOf(defaultProperty.get("down_url"));
    }

    //天气服务器
    public static String getWeatherUrl() {
        return String.valueOf(defaultProperty.get("weather.url"));
    }

    public static int getTimeout() {
        int timeout = 5000;
        try {
            // A missing key is covered too: parseInt(null) throws NumberFormatException, which is
            // caught here, so the result stays 5000 and a stack trace is printed;
            // "client.timeout=8000" gives 8000.
            timeout = Integer.parseInt((String) defaultProperty.get("client.timeout"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeout;
    }

    public static int getSockeout() {
        int timeout = 10000;
        try {
            // Same pattern as getTimeout, with a default of 10000.
            timeout = Integer.parseInt((String) defaultProperty.get("client.socketout"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeout;
    }

    public static String getImageServer() {
        return String.valueOf(defaultProperty.get("image.url"));
    }

    /**
     * 代表图标路径
     */
    public static String getEnvoyImage() {
        return String.valueOf(defaultProperty.get("envoy_img"));
    }

    public static int getPageSize() {
        int pageSize = 10;
        try {
            // A non-numeric value such as "ten" keeps the default page size of 10.
            pageSize = Integer.parseInt((String) defaultProperty.get("list.pagesize"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageSize;
    }

    public static String getDownloadPath() {
        return String.valueOf(defaultProperty.get("client.filepath"));
    }

    public static String getTempDownloadPath() {
        return String.valueOf(defaultProperty.get("client.tempfilepath"));
    }

    public static String getSmsVerNumber() {
        return String.valueOf(defaultProperty.get("smsver.number"));
    }

    public static long getServiceInterval() {
        // 60 * 60 * 1000 = 3 600 000 ms, one hour; the trailing l makes the last factor a long
        // literal.
        long interval = 60 * 60 * 1000l;
        try {
            interval = Long.parseLong((String) defaultProperty.get("service.interval"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interval;
    }

    /**
     * 登录地址
     */
    public static String getLoginUrl() {
        return String.valueOf(defaultProperty.get("login.url"));
    }

    /**
     * 渠道号
     */
    public static String getMarketCode() {
        return String.valueOf(defaultProperty.get("marketCode"));
    }

    /**
     * 关于我们
     */
    public static String getAboutUsUrl() {
        return String.valueOf(defaultProperty.get("about_url"));
    }

    /**
     * 单车引导
     */
    public static String getBikeGuidUrl() {
        return String.valueOf(defaultProperty.get("bike_guide"));
    }

    /**
     * 查看规则
     */
    public static String getRuleUrl() {
        return String.valueOf(defaultProperty.get("rule_url"));
    }

    /**
     * 商户点评图片服务器
     */
    public static String getmerchantPhotoUrl(){
        return String.valueOf(defaultProperty.get("merchantphoto.url"));
    }
    /**
     * 智慧道路意见反馈接口
     */
    public static String getFeedBackRoadUrl(){
        return String.valueOf(defaultProperty.get("feedback.smartroad.url"));
    }
    /**
     * 商户点评意见反馈接口
     */
    public static String getFeedBackMerchantUrl(){
        return String.valueOf(defaultProperty.get("feedback.merchant.url"));
    }
    /**
     * 智慧公交意见反馈接口
     */
    public static String getFeedBackBusUrl(){
        return String.valueOf(defaultProperty.get("feedback.smartbus.url"));
    }
    /**
     * 申请版权反馈接口
     */
    public static String getFeedCopyrightUrl(){
        return String.valueOf(defaultProperty.get("feedback.copyright.url"));
    }
    /**
     * 帖子举报反馈接口
     */
    public static String getFeedBackCircleContentUrl(){
        return String.valueOf(defaultProperty.get("feedback.circleContent.url"));
    }
    /**
     * 圈子帖子分享的url
     */
    public static String getCircleShareUrl(){
        return String.valueOf(defaultProperty.get("share.circleContent.url"));
    }
    /**
     * 圈子简介分享的url
     */
    public static String getCircleInfoShareUrl(){
        return String.valueOf(defaultProperty.get("share.circleInfo.url"));
    }

    /**
     * 其他反馈接口
     */
    public static String getFeedBackOtherUrl(){
        return String.valueOf(defaultProperty.get("feedback.other.url"));
    }
    /**
     * 停车反馈接口
     */
    public static String getFeedBackParkingUrl(){
        return String.valueOf(defaultProperty.get("feedback.parking.url"));
    }

    /**
     * 获取意见反馈列表接口
     */
    public static String getFeedBackListUrl(){
        return String.valueOf(defaultProperty.get("feedback.list.url"));
    }

}
