/*
 * Process-wide static store shared across the app: user and publish flags, a client/service
 * Messenger pair, device identifiers, cached lists and maps, download tasks, drawables, the user's
 * address and the latest location. No field is final and none is synchronized, so values last as
 * long as the process and change only when some code assigns them.
 */
package com.bribetor.dangjian.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Messenger;
import android.util.DisplayMetrics;

import com.bribetor.dangjian.model.Expression;
import com.bribetor.dangjian.model.UserAddress;
import com.bribetor.dangjian.service.Downloader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cache {
    /**
     * Starts as the empty string, not null.
     */
    public static String USER_ID = "";
    public static String IS_PUBLISH = "1";
    public static String IS_PUBLISH_SOURCE = "1";
    public static Messenger cMessenger; // 客户端Messenger
    public static Messenger sMessenger; // 服务端Messenger

    public static String IMEI; // 手机识别码
    public static String CLIENT_VER; // 客户端版本号
    public static String IMSI; // 手机用户的国际识别码

    public static int width;
    /* 天气 */
    public static Map<String, Object> WeatherInfoCache = new HashMap<String, Object>();

    /* 切换常用功能 */
    public static List<Map<String, Object>> UserLinkInfoCache = new ArrayList<Map<String, Object>>();

    public static List<Map<String, Object>> MoreLinkInfoCache = new ArrayList<Map<String, Object>>();

    /* 城市名称sortKey 列表 */
    public static List<Map<String, String>> CITY_LIST = new ArrayList<Map<String, String>>();

    public static Map<String, String> CITY_MAP = new HashMap<String, String>();

    /**
     * 下载任务缓存
     */
    public static Map<String, Downloader> DownloadCache = new HashMap<String, Downloader>();

    /* 表情列表 */
    public static List<Expression> FACE_LIST = new ArrayList<Expression>();

    public static List<Expression> FACE_NEW_LIST = new ArrayList<Expression>();

    public static Context context;

    /**
     * SoftReference lets the garbage collector drop a drawable under memory pressure, so get() on
     * an entry can return null and the caller must then reload the image.
     */
    public static Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

    public static List<Map<String, Object>> myPublishMap = new ArrayList<Map<String, Object>>();//缓存发布内容

    public static String MOBILE; //本机手机号码
    public static String TEMP_MOBILE;//临时拨打的另一端手机号码
    /**
     * Null until an address is stored.
     */
    public static UserAddress address = null;

    public static String CITY_NAME; //本地区域名
    public static String CITY_CODE; //本地cityCode

    public static DisplayMetrics DISPLAY; //屏幕矩阵

    /* 定位 */
    public static double LOCATION_LONGITUDE; //定位经度
    /**
     * Both coordinates hold 0.0 until a location is assigned.
     */
    public static double LOCATION_LATITUDE; //定位纬度
    public static String LOCATION_ADDRESS; //定位地址
    public static String LOCATION_PROVINCE_NAME; //定位省份名称
    public static String LOCATION_CITY_NAME; //定位城市名称
    public static String LOCATION_DISTRICT_NAME; //定位区县名称
    public static String LOCATION_CITY_CODE; //定位城市编码
    public static String LOCATION_CITY_ADCODE;//定位城市编码
    public static String LOCATION_STREET_NAME; //定位街道
    public static String LOCATION_STREET_NUM; //定位门牌号
    public static String LOCATION_COUNTY_NAME; //定位乡镇名称
    public static Map<String,List<String>> stations = new HashMap<String,List<String>>();
}
