/*
 * Gathers the application's shared constants as static fields of one class: string codes that its
 * own comments describe as server interface commands, response fields and local record keys, plus
 * int limits on how many history entries to keep and a few int message and log codes. Nothing here
 * runs or holds working state; other classes read these fields, so what gets sent or compared is
 * each field's value, not its name. Most fields are static final with literal values, which Java
 * copies into every class that reads them at compile time, so a changed value takes effect only in
 * classes rebuilt afterwards. Several fields, such as sBound, debugLog and the car-service names,
 * lack final and are read at run time instead. Some different names carry the same value, which
 * makes them interchangeable wherever only the value is compared.
 */
package com.bribetor.dangjian.util;

/**
 * Declares no constructor, so Java supplies a public no-argument one; since every member is
 * static, callers reach them as Constants.NAME and never need an instance.
 */
public class Constants {

    // 未读消息的广播key值
    public static final String USER_MSG_NUM = "user_msg_num";
    /**
     * The four user_msg_* values are all distinct, so code that matches on these keys can tell the
     * four cases apart by plain string equality; a new key in this group needs its own unique
     * value to keep that true.
     */
    public static final String USER_MSG_LIST = "user_msg_list";
    public static final String USER_MSG_DEL = "user_msg_del";
    public static final String USER_MSG_DETAIL = "user_msg_detail";
    //响应码
    public static final String RESPONSE_CODE = "res_code";

    /**
     * RES_CODE and RES_MSG below hold these same two strings, "res_code" and "res_msg", so a field
     * read through either pair is the same field.
     */
    public static final String RESPONSE_MSG = "res_msg";

    /**
     * Declared separately from RESPONSE_CODE although equal to it; as separate compile-time
     * constants, editing one value does not update the other, so the two must be changed together
     * if they are to keep naming one field.
     */
    public static final String RES_CODE = "res_code";

    public static final String RES_MSG = "res_msg";

    // ok
    public static final String SUCCESS = "0";

    /**
     * SUCCESS is "0" and ERROR is "1" as strings, not ints, so a response code must be compared
     * with equals, for example SUCCESS.equals(code); == compares references and can be false for a
     * "0" built from parsed response text. A code that is neither string matches neither constant.
     */
    public static final String ERROR = "1";

    public static final String YIXIN_ID_TEST = "YOUR_YIXIN_TEST_APP_ID";
    public static final String YIXIN_ID = "YOUR_YIXIN_APP_ID";

    // Config
    public static class Config {
		/**
		 * A static final boolean fixed at false, so any test of Config.DEVELOPER_MODE elsewhere
		 * sees a compile-time constant; switching it to true takes effect only in classes
		 * recompiled after the change.
		 */
		public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Non-final with no initializer, so it starts as false when the class loads and afterwards
     * holds whatever was last assigned; being static, it is one value shared by all code that
     * reads it.
     */
    public static boolean sBound;

    // 网络异常时的提示语
    public static String clientMsg = "\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u54e6\uff01";

    /**
     * A string flag, "1", rather than a boolean, so readers must compare it as text. Like debugTag
     * below, it is not final, so its value is fetched at run time and an assignment anywhere
     * changes it for every later reader.
     */
    public static String debugLog = "1";
    public static String debugTag = "icity3.0";

    // 第三方接口
    public static final String WEICHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_REDIRECT_URL = "https://openapi.baidu.com/social/oauth/2.0/receiver";
    /**
     * Built from four literal pieces joined with +, which Java folds into one constant: eight
     * comma-separated scope names with no spaces. Each piece but the last ends in a comma, so a
     * piece added or reordered without its trailing comma would merge two names into one.
     */
    public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
            +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            +
            "follow_app_official_microblog," + "invitation_write";

    public static final String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
    public static final String TENCENT_APP_SECRET = "YOUR_TENCENT_APP_SECRET";

    public static final String ICCE = "icce";
    public static final String ICCE2 = "icce2";
    public static final String ICCE5 = "icce5";
    // 请求类型
    public static final String APP_TYPE_WEB = "1";
    /**
     * With APP_TYPE_WEB above and APP_TYPE_BUILD below, the six type values run from "0" to "5",
     * each distinct, so one switch on the string can pick a type; CLIENT_TYPE further down also
     * holds "2", the same value as this one.
     */
    public static final String APP_TYPE_CLIENT = "2";
    public static final String APP_TYPE_CODE = "3";
    public static final String APP_TYPE_ACTIVITY = "4";//活动
    public static final String APP_TYPE_MERCHANT = "5";//商户服务
    public static final String APP_TYPE_BUILD = "0";

    /**
     * 查看类型
     **/
    // 资讯或者娱乐详细页面
    public static final String VIEW_TYPE_DETAIL = "0";
    // 资讯或者娱乐列表页面
    public static final String VIEW_TYPE_LIST = "1";

    /**
     * 查看样式
     **/
    // 资讯或者娱乐详细页面 普通新闻（图文混排）
    public static final String VIEW_STYLE_DETAIL_MIX = "8";
    // 资讯或者娱乐详细页面 网页新闻
    public static final String VIEW_STYLE_DETAIL_WEB = "7";
    //资讯或者娱乐详细页面 地铁
    public static final String VIEW_STYLE_LIST_METRO = "6";
    //资讯或者娱乐详细页面 视频（图文混排）
    public static final String VIEW_STYLE_DETAIL_DYNAMIC = "9";
    // 资讯列表页面 简单新闻
    public static final String VIEW_STYLE_LIST_SIMPLE = "1";
    // 资讯列表页面 简单新闻带icon
    public static final String VIEW_STYLE_LIST_SIMPLE_ICON = "2";
    // 资讯列表页面 图文混编左右模式
    public static final String VIEW_STYLE_LIST_MIX_HORIZONTAL = "3";
    // 资讯列表页面 图文混编上下模式
    public static final String VIEW_STYLE_LIST_MIX_VERTICAL = "4";
    // 资讯列表页面 视频模式
    public static final String VIEW_STYLE_LIST_VIDEO = "5";
    // 资讯列表页面 新的图文混编模式，处理多图
    public static final String VIEW_STYLE_LIST_MIX_NEW = "10";
    // 资讯列表页面 视频(视频放正中间)
    public static final String VIEW_STYLE_LIST_VIDEO_SDHD = "11";
    //资讯列表页面 视频(千变万化)
    public static final String VIEW_STYLE_LIST_NEWS_VIDEO = "12";
    // 没有更多新闻
    public static final String LATEST = "9999";
    // 分享数量Key
    public static final String SHARE_COUNT = "share_count";
    /**
     * This value is lower-case "view_count", while DATA_COUNT further down holds upper-case
     * "VIEW_COUNT"; string matching is case-sensitive, so the two name different fields and are
     * not interchangeable.
     */
    public static final String VIEW_COUNT = "view_count";

    public static final String SYS_TAG = "DANGJIAN";

    /**
     * 通用API
     **/
    public static final String API_APP_USE = "icity_save_use_log";
    public static final String API_APP_DETAIL = "icity_app_detail";
    public static final String ICITY_APP_LIST = "icity_app_list";
    // 版本信息
    public static final String API_CLIENT_INIT = "ic_welcome_info";
    public static final String JSON_VERSION = "json_version";
    // 用户token
    public static final String USER_ID = "user_id";
    public static final String USER_ACCOUNT = "user_account";
    public static final String MY_REFRESH_DATA = "ic_refresh_data";

    public static final String MERCHANT_SEARCH_HISTORY = "icity_merchant_search_history";
    /**
     * Sits beside the key MERCHANT_SEARCH_HISTORY, as the other COUTN ints sit beside their keys:
     * 20 here, 40 for the index, smart-search and work searches, 30 and 6 for smart-bus history
     * and collected lines, and 10 each for traffic, parking and bike searches.
     */
    public static final int MERCHANT_SEARCH_HISTORY_COUTN = 20;
    public static final String MERCHANT_SEARCH_BY_NAME = "icity_search_merchant_by_name";
    // 后台地址和底图更新时间等
    public static final String CLIENT_INFO = "client_info";

    public static final String CLIENT_BANNER = "icBanner_info";

    // 后台地址
    public static final String UPDATE_ADDRESS = "client_url";

    public static final String USER_INFO = "user_info";

    public static final String USER_NICK = "user_nick";
    // 客户端底图更新url,json串
    public static final String CLIENT_IMAGE = "client_image";
    // 客户端记录上传url,json串
    public static final String CLIENT_UPLOAD = "client_upload";
    // 客户端配置信息url,json串
    public static final String CLIENT_FLAG = "flag";
    // 客户端版本号
    public static final String SYS_VERSION = "client_version";
    // 是否强制更新
    public static final String IS_FORCE_UPDATE = "is_force_update";
    public static final String CITY_CODE = "city_code";
    /**
     * Unlike the final keys around it, this one can be reassigned, and its value is read at run
     * time rather than copied into callers, so a change made while the app runs is seen by later
     * readers.
     */
    public static String CITY_IMAGES = "city_image";
    public static final String WEATHER_INFO = "weather_info";
    // 业务类型
    public static final String APP_SEARCH = "app_search";
    public static final String API_GET_APP_AD = "ic_get_adver_info";

    // 我收藏的所有app列表
    public static final String API_USER_FAV = "app_favorites_list";
    public static final String API_SAVE_BANNER_COMMENT = "ic_add_comment";
    // 根据卡券查找商户服务
    public static final String MERCHANT_GET_LIST_BY_CARDS = "icity_get_merchants_list_by_card";
    /**
     * SET_MERCHANT_COMMENT_STATE and SAVE_MERCHANT_COMMENT further down are distinct strings,
     * icity_update_merchant_comment_state and icity_save_merchant_comment, so they name separate
     * commands despite both concerning merchant comments.
     */
    public static final String SET_MERCHANT_COMMENT_STATE = "icity_update_merchant_comment_state";
    public static final int AUTHOR_POSITION = 4;
    public static final String API_GET_LINES_BY_STATION = "ic_get_lines_by_station";//根据站点获取经过该站点的线路
    public static final String API_GET_LINES_BY_NAME = "ic_get_lines_by_name";//根据线路名获取所有站点及线路
    public static final String API_GET_BUS_LINE_INFO = "ic_get_bus_line_info";
    public static final String API_GET_NEAR_STATIONS_LINES = "icity_near_stations_and_lines";


    public static final String USER_LINK_INFO = "app_list";



    public static final int INDEX_SEARCH_HISTORY_COUTN = 40;  //首页搜索保存多少条记录
    public static final String SAVE_INDEX_SEARCH_HISTORY_INFO = "ic_index_search_history";

    /**
     * Each GD_SAVE_* value equals its own field name, while the SAVE_SMART_BUS_NEW_* keys below
     * use lower-case ic_ values; so the two groups never share a key string even where their names
     * line up, and entries kept under one group are not found by the other.
     */
    public static final String GD_SAVE_SMART_BUS_NEW_COLLECT_LINES_INFO = "GD_SAVE_SMART_BUS_NEW_COLLECT_LINES_INFO";  //公交智能免费搜索历史记录线路
    public static final String GD_SAVE_SMART_BUS_NEW_TRANSFER_POSITION_SEARCH_HISTORY_INFO = "GD_SAVE_SMART_BUS_NEW_TRANSFER_POSITION_SEARCH_HISTORY_INFO";  //公交智能免费搜索历史记录站点
    public static final String GD_SAVE_SMART_BUS_NEW_HISTORY_LINES_INFO = "GD_SAVE_SMART_BUS_NEW_HISTORY_LINES_INFO";  //公交智能免费历史记录线路
    public static final String GD_SAVE_SMART_BUS_NEW_SEARCH_HISTORY_INFO = "GD_SAVE_SMART_BUS_NEW_SEARCH_HISTORY_INFO";  //公交智能免费搜索历史记录
    public static final String GD_SAVE_SMART_BUS_NEW_HISTORY_TRANSFER_INFO = "GD_SAVE_SMART_BUS_NEW_HISTORY_TRANSFER_INFO";  //公交智能换乘查询历史记录

    // 智能公交本地记录的key
    public static final String SAVE_SMART_BUS_COLLECT_LINES_INFO = "ic_smart_bus_collect_lines";
    /**
     * The plain and _NEW_ smart-bus keys differ in value, e.g. ic_smart_bus_history_lines against
     * ic_smart_bus_new_history_lines, so each names its own record and moving code from one to the
     * other does not carry over what was kept under the first.
     */
    public static final String SAVE_SMART_BUS_HISTORY_LINES_INFO = "ic_smart_bus_history_lines";
    public static final String SAVE_SMART_BUS_HISTORY_TRANSFER_INFO = "ic_smart_bus_history_transfer";
    public static final String SAVE_SMART_BUS_NEW_COLLECT_LINES_INFO = "ic_smart_bus_new_collect_lines";
    public static final String SAVE_SMART_BUS_NEW_HISTORY_LINES_INFO = "ic_smart_bus_new_history_lines";
    public static final String SAVE_SMART_BUS_NEW_HISTORY_TRANSFER_INFO = "ic_smart_bus_new_history_transfer";
    public static final String SAVE_SMART_BUS_NEW_REMIND_INFO = "ic_smart_bus_new_remind_info";
    public static final String SAVE_SMART_BUS_NEW_SEARCH_HISTORY_INFO = "ic_smart_bus_new_search_history";
    public static final String SAVE_SMART_BUS_NEW_TRANSFER_POSITION_SEARCH_HISTORY_INFO = "ic_smart_bus_new_transfer_position_search_history";
    /**
     * SMART_SEARCH_HISTORY_COUTN below equals INDEX_SEARCH_HISTORY_COUTN at 40, but each is its
     * own constant; raising one leaves the other at 40.
     */
    public static final int SMART_BUS_COLLECT_COUTN = 6;
    public static final int SMART_BUS_HISTORY_COUTN = 30;
    public static final int SMART_SEARCH_HISTORY_COUTN = 40;


    public static final String ITV_SAVE_SETTING_INFO = "tap_setting_info";  //是否开启蓝牙控制功能
    public static final String SAVE_SETTING_INFO = "icity_save_setting_info";
    public static final String SAVE_REGISTER_INFO = "icity_save_register_info";


    /**
     * TOP_REC and TOP_REC_INTERVAL are not final, so they are read at run time and any assignment
     * changes them for every later reader; the interval key is its own string, "top_rec_interval",
     * not built from TOP_REC.
     */
    public static String TOP_REC = "top_rec";
	public static String TOP_REC_INTERVAL = "top_rec_interval";


    public static final String LOADING_IMGJSON = "loading_imgjson";  //启动图
    // api

    /*******************
     * 接口
     *******************/
    public static final String API_GOODS_DETAIL_NEW = "ic_BussGoodDetail_new";//商品详情

    /**
     * A string, "11", not an int; code needing a number must parse it, and Integer.parseInt gives
     * 11. A value with spaces or letters would make that parse throw NumberFormatException.
     */
    public static final String PAGE_SIZE = "11";
    //轨迹查询
    public static final String API_GET_MEDIA_RECORDS = "ic_get_media";
    //轨迹历史查询
    public static final String API_GET_MEDIA_LIST_RECORDS = "ic_get_media_list";
    public static final String API_FEED_BACK = "feed_back";
    // 头条新闻
    public static final String API_NEWS_LIST = "app_invoke_news";
    public static final String HEAD_NEWS = "head_news";
    public static final String API_Child_INVOKE = "video_story_list";
    public static final String VIDEO_LOG = "video_log";

    public static final String API_MESSAGE_LIST = "user_msg_center";// 消息
    /**
     * Holds the same "user_msg_center" as API_MESSAGE_LIST, so a request named by either constant
     * carries an identical command string; anything that separates the two uses must come from the
     * other values sent with it.
     */
    public static final String API_SAVE_MSG_TIME = "user_msg_center";// 消息
    public static final String API_USER_AUTH = "user_login";
    public static final String API_VERIF_CODE = "get_verif_code";
    /**
     * Equal to API_VERIF_CODE, both "get_verif_code"; API_VERIF_CODE_CHECK further down is a
     * different command, "ic_ver_code_check".
     */
    public static final String VER_CODE = "get_verif_code";
    public static final String API_USER_REG = "ic_user_register";
    public static final String API_APP_UPGRADE = "client_upgrade";
    public static final String API_USER_REG_VER = "ver_code_send";

    public static final String API_APP_HOT = "app_stat";// 热门活动列表
    public static final String API_NEWS_LIST_COUNT = "app_news_count";// 新闻列表总数

    /**
     * This car-service group, with GET_CAR_MAIN, GET_CAR_LOAN, GET_ADD_CAR_MAIN and
     * SET_ADD_CAR_MAIN further down, is declared without final, so each value is read at run time
     * and can be reassigned by any class. For the loan, inspection, insurance and
     * added-maintenance reminders, the SET value is the GET value plus _save, e.g.
     * icity_vehicle_service_inspect_remind and icity_vehicle_service_inspect_remind_save.
     */
    public static String GET_CAR_BRAND = "icity_vehicle_brand_info";
    public static String GET_CAR_SERIES = "icity_vehicle_brand_detail";

    public static String SET_CAR_BASE = "icity_vehicle_service_save";

    public static String SET_CAR_LOAN = "icity_vehicle_service_loan_remind_save";
    public static String GET_CAR_YEAR = "icity_vehicle_service_inspect_remind";

    public static String SET_CAR_YEAR = "icity_vehicle_service_inspect_remind_save";
    public static String GET_CAR_INSURANCE = "icity_vehicle_service_insurance_remind";
    public static String SET_CAR_INSURANCE = "icity_vehicle_service_insurance_remind_save";

    //极光推送
    public static final String JPUSH_STATE = "push_state";
    public static final String SHAKE_STATE = "shake_state";
    public static final String VOICE_STATE = "voice_state";
    //夜间免打扰时间设置json
    public static final String JPUSH_TIME_STATE = "push_time_state";
    //设置别名
    public static final String ALIAS_MOBILE = "alias_mobile";
    //设置终端类型
    public static final String MOBILE_TYPE = "mobile_type";
    // 消息类型
    public static final int MSSAGE_TYPE_JPUSH = 0;
    /**
     * Message types are ints, 0 and 1, compared by value, unlike the string codes elsewhere;
     * MSG_SET_ALIAS and MSG_SET_TAGS further down use 1001 and 1002, so the two groups share no
     * number.
     */
    public static final int MSSAGE_TYPE_TASK = 1;
    public static final String KEY_CHATTING = "chatting";



    public static final int TRAFFIC_SEARCH_HISTORY_COUTN = 10;  //交通搜索保存多少条记录
    public static final String SAVE_TRAFFIC_SEARCH_INFO = "ic_traffic_search_info";
    public static final int PARKING_SEARCH_HISTORY_COUTN = 10;
    public static final String SAVE_PARKING_SEARCH_INFO = "ic_parking_search_info";
    public static final String SAVE_PARKING_REPORT_TIME = "ic_parking_report_time";
    public static final String MY_CALLS_FLOW_SEARCH = "calls_flow_search";


    public static String SHARE_APP = "share_app";
    public static final String AUTHOR_LIST = "icity_author_list"; //作者文章列表
    public static final String AUTHOR_DETAIL = "icity_author_info"; //作者信息
    //低版本电话搜索
    public static final String CALLS_SEARCH = "calls_search";
    /**
     * Same value, "calls_flow_search", as MY_CALLS_FLOW_SEARCH above, so the two constants are
     * interchangeable wherever the value is compared; CALLS_SEARCH and FLOW_SEARCH are separate
     * strings.
     */
    public static final String CALLS_FLOW_SEARCH = "calls_flow_search";
    public static final String FLOW_SEARCH = "flow_search";
    public static final String FLOW_ACTIVITY = "flow_activity";


    //icc
    public static final String API_GET_TRAFFIC_PARKING = "ic_get_parking_list";
    public static final String API_PARKING_INFO_LIST = "ic_parking_info_list";
    public static final String API_PARKING_REPORT_ERROR = "ic_parking_error";
    public static final String API_PARKING_PRAISE_LIST = "ic_parking_praise_list";
    public static final String API_PARKING_REPORT = "ic_parking_report";
    public static final String API_PARKING_PRAISE_SAVE = "ic_parking_praise_save";

    //ICITY API
    public static final String API_SAVE_PARKINGS = "ic_save_parkings_service";


    // icc
    public static final String API_TRAFFIC_DATA = "ic_get_traffic_list";

    public static final String API_SECOND_MESSAGE_LIST = "ic_user_message_list"; //第二次请求（以便后续切换到最近联系人功能）
    public static final String API_GET_BIKE = "ic_bicycle_point";
    public static final String SAVE_BIKE_SEARCH_INFO = "ic_bike_search_info";
    public static final String API_GET_VISITOR_LIST = "ic_visitor_list";//刷新访客列表
    public static final String API_EXCHANGE_APP = "ic_exchange_app";//转盘抽奖请求
    public static final String API_HSR_DETAIL_SUMMARY = "icity_hsr_detail_summary"; //广高数据和道路信息
    /*******
     * 特产商城
     ****/
    public static final String API_INTEGRAL_GOODS_LIST = "ic_orange_list";//积分商品列表
    public static final String API_GET_INTEGRAL_GOOD_DETAIL = "ic_market_good_detail";//积分商品详情
    public static final String API_GET_BALANCE_MONYE = "ic_user_order_money";//可兑换余额
    public static final String API_INSERT_ORDER = "ic_order_save";//兑换生成新的订单
    public static final String API_SAVE_ORDER_TIME = "ic_my_order";//按时间请求订单数据
    public static final String API_GET_ACTIVES_LIST = "icity_activity_list";//获取最新活动
    public static final String API_QUERY_ORDER_STATUS = "ic_update_order";//根据订单号获取订单信息
    public static final String API_FEEDBACK_LIST = "icity_feedback_list";//意见反馈列表
    public static final String API_ICITY_AD_VISIT = "icity_ad_visit"; //记录访问量
    public static final String API_ICOMMENT_LIST = "ic_good_comment_list";
    public static final String SAVE_GOOD_COMMENT = "ic_save_good_comment";
    public static final String API_PHONE_LIST = "ic_get_used_phone";
    /**
     * 接口请求参数
     * **/
    public static final String DATA_DURATION = "DURATION";
    /**
     * Each DATA_* value is an upper-case field name. Most match the part of the constant name
     * after DATA_, but DATA_COUNT holds "VIEW_COUNT" and DATA_TITLE holds "NEWS_TITLE", so code
     * must use the constant rather than a value guessed from its name.
     */
    public static final String DATA_ADJUNCT = "ADJUNCT";
    public static final String DATA_PACKAGE = "PACKAGE";
    public static final String DATA_STATE = "STATE";
    public static final String DATA_MAIN_ACTIVITY = "MAIN_ACTIVITY";
    public static final String DATA_ID = "ID";
    public static final String DATA_THUMB = "THUMB";
    public static final String DATA_COUNT = "VIEW_COUNT";
    public static final String DATA_IMG = "IMG";// 图标
    public static final String DATA_APK_URL = "APK_URL";
    public static final String DATA_DESCRIPTION = "DESCRIPTION";
    public static final String DATA_TITLE = "NEWS_TITLE";// 名称

    public static final String DATA_SOURCE = "SOURCE";
    public static final String DATA_TIME = "TIME";
    public static final String DATA_VIDEO = "VIDEO";
    public static final String DATA_SUB_TITLE = "SUB_TITLE";
    public static final String DATA_CONTENT = "CONTENT";
    public static final String DATA_LOCATION = "LOCATION";
    public static final String DATA_DIRECTION = "DIRECTION";
    /***
     * icity 应用上传API 和服务接口
     **/
    public static final String ALL_CITY_CODES = "ic_area_code"; //目前已上线的城市编码
    public static final String API_ADDRESS = "ic_address";
    /**
     * "2", the same string as APP_TYPE_CLIENT, but declared apart from it, so the two stay equal
     * only if edited together.
     */
    public static final String CLIENT_TYPE = "2";
    public static final int BIKE_SEARCH_HISTORY_COUTN = 10;
    public static final String API_HSR_RODALIST = "ic_hsr_name_and_code";
    public static final String API_HSR_STATION = "ic_hsr_station";
    public static final String API_HSR_LINEBYROAD = "ic_hsr_lines_by_name";
    public static final String API_HSR_DATA = "ic_hsr_lines";
    public static final String API_HSR_TUNNELS = "ic_hsr_tunnels";
    public static final String API_HSR_HERVICE = "ic_hsr_service";
    public static final String API_HSR_GET_NEW_NOTICE = "ic_get_hsr_newtrafficnotice";
    public static final String API_HSR_GET_IN_OUT = "ic_get_hsr_passageway";
    public static final String API_HSR_GET_MONEY = "ic_get_hsr_mileage";
    public static final String API_HSR_GET_SUMMARY = "ic_get_hsr_summary";
    public static final String API_HSR_GET_VOICE = "ic_get_hsr_voice";
    public static final String API_HSR_GET_NEAR_STATION = "ic_get_nearly_station";

    /**
     * icity 最新的接口API
     **/
    public static final String API_SAVE_USER_INFO = "ic_update_user_info";//修改个人信息
    public static final String API_IC_BANK_CARD_DELETE = "ic_bank_card_delete";  //删除银行卡
    public static final String API_SAVE_BANK = "ic_bank_card_save";  //保存银行卡
    public static final String API_TASK_LIST = "ic_task_list";//查询任务列表
    public static final String API_Task_DETAIL = "ic_task_desc";//任务详情
    public static final String API_TASK_COMPLATE = "ic_task_complate";//任务完
    /**
     * The API_TASK_CODE_* values are six-digit strings; with API_TASK_CODE_INVITE_FRIDEN further
     * down ("620021") there are seven, all distinct, and a new code must differ from every one of
     * them. Being strings, they compare with equals, not ==.
     */
    public static final String API_TASK_CODE_SIGN_IN = "620018";//用户签到
    public static final String API_TASK_CODE_COMPLETE_USER_INFO = "620019";//完善用户个人信息
    public static final String API_TASK_CODE_NEWS_COMMENT = "620020";//新闻评论
    public static final String API_TASK_CODE_CLICK_AD = "620023";//首页三张图点击完成
    public static final String API_TASK_CODE_SHARE = "620025";//分享任务
    public static final String API_TASK_CODE_OPEN_WALLET = "620028";//开通钱包
    public static final String API_PUBLISH_SHARE_SAVE = "ic_user_share_save";//分享功能接口
    public static final String API_GET_LLB = "ic_user_llb";
    public static final int MSG_SET_ALIAS = 1001;
    public static final int MSG_SET_TAGS = 1002;
    public static final String API_CONFIRM_GOODS = "ic_confirm_goods";
    /**
     * "ic_user_login" differs from API_USER_AUTH's "user_login", and THIRD_LOGIN holds a third
     * value, so these are three separate commands rather than aliases of one another.
     */
    public static final String LOGIN = "ic_user_login";//登
    public static final String API_SAVE_EXCHANGE = "ic_user_exchange";//提交转换订单（进行积分兑换）
    public static final String API_SAVE_APP_VOTE = "icity_save_app_vote";//一到十投票
    /**
     * API_SAVE_APP_VOTE above carries the same comment but a different value, icity_save_app_vote
     * against ic_save_news_vote, so each names its own command.
     */
    public static final String API_SAVE_NEWS_VOTE = "ic_save_news_vote";//一到十投票
    public static final String API_GET_AD_INFO = "ic_get_ad_info";//获取广告（启动页，主页三张图）
    public static final String API_AD_COMMENT_DETAIL = "icity_get_ad_details_detail";//最新最快查看评论详情
    public static final String API_SPECIAL_NEWS = "ic_get_news_topics_list";//特别新闻
    public static final String API_WEATHER_DETAIL = "ic_get_weather";//获取天气详情（JSON）
    public static final String API_INDEX_INIT = "ic_index_info";
    public static final String ICTY_WEATHER = "icty_weather";
    public static final String API_VIEW_CLICK = "icity_nicolas_cage";//最新最快点击查看统计接口
    public static final String API_SHIELD_COMMENT = "icity_shield_comment";//最新最快屏蔽评论
    public static final String API_DELETE_COMMENT = "icity_delete_comment";//最新最快删除评论
    public static final String API_REPORT_COMMENT = "ic_report_comment";//最新最快举报评论
    public static final String API_PUBLISH_COMMENT = "ic_publish_comment_save";//发布评论
    public static final String API_INIT_LOCAL_CAR = "ic_init_local_motor"; //初始化默认车主邦车辆
    public static final String API_DELETE_CAR = "ic_delete_motor";//删除车辆
    public static final String API_LIST_MOTOR = "ic_list_motor";//获取车辆列表
    public static final String API_SAVE_CAR = "ic_save_motor";//添加车辆
    public static final String API_GET_MY_FAVOURITE = "icity_my_collection_list";//我的收藏列表接
    public static final String API_DELETE_MY_FAVOURITE = "icity_my_collection_delete";//我的收藏删除接口
    public static final String API_SET_ATTENTION = "ic_attention";//关注
    public static final String API_REPORT_MESSAGE = "ic_report_message";//举报
    public static final String API_SET_BLACK = "ic_add_black";//拉黑
    public static final String API_USER_BALANCE_LOG = "ic_user_balance_log";//用户余额变化(撤消）
    public static final String API_PUBLISH_MSG_DELETE = "ic_publish_delete";//删除发布的信息
    public static final String API_BLACK_LIST = "ic_black_list";//黑名单列表
    public static final String API_DELETE_BLACK_LIST = "ic_delete_black";//从黑名单列表中删除
    public static final String API_PUBLISH_MSG_VERFIY = "ic_publish_verify";//审核发布的信息
    public static final String API_GET_ATTENTION_LIST = "ic_attention_fans_list";//关注我以及我关注的人列表
    public static final String API_GET_USER_FRIENDS = "ic_json_save";//用户联系人
    public static final String API_GET_MY_COMMENT = "icity_my_comment";//我的评论列表
    public static final String API_IC_BANK_CHOICE = "ic_bank_choice";//选择银行卡
    public static final String API_TOGE_MSG = "ic_publish_list";//头顶一个点啊的首页
    public static final String API_DELETE_ORDERS_NEW = "ic_delete_order_log_new";//删除没有支付成功的订单

    public static final String API_CAN_ORDER = "ic_judge_can_order";//能不能抢单接口
    public static final String API_TOGE_MSG_OTHER = "ic_user_publish_list";//个人主页提交的信息
    public static final String API_TOGE_MSG_RIGHT = "ic_get_my_attention";//右边我关注的朋友 （筛选）
    public static final String API_TOGE_MSG_DETAIL = "ic_get_message_detail";//详情
    public static final String API_MY_PART_MSG = "ic_join_list";//我参与的一个点啊
    public static final String API_TOGE_MSG_PRAISE = "ic_praise_news_comment";//点赞
    public static final String IC_PUBLISH_MESSAGE_SAVE = "ic_publish_message_save";//我要一个点啊
    public static final String SAVE_CIRCLE_SEARCH_HISTORY_INFO = "ic_circle_search_history";
    public static final String API_SAVE_HEAD_IMG = "ic_save_head_img";//保存头像
    public static final String API_LOAD_HEAD_IMG = "ic_user_head_img_info";//加载头像
    public static final String API_APP_FAV = "app_favorites";//用户收藏
    public static final String API_NEWS_COMMENT_SAVE = "ic_save_news_comment";//最新新闻发布评论
    public static final String API_NEWS_COMMENT_DETAIL = "ic_news_comment_detail";//最新新闻评论详情
    public static final String API_NEWS_DELETE_COMMENT_PUBLISH = "ic_news_comment_delete";//最新新闻我的发布评论删除
    public static final String API_USER_SYNC = "user_sync";//同步用户登录

    public static final String API_ILLEGAL_SAVE_CAR_INFO = "icity_illegal_save";//车辆信息保存
    public static final String API_ILLEGAL_INDEX = "icity_illegal_home";//车辆信息更新以及违章查询
    public static final String API_APP_INIT = "client_init";
    public static final String API_FIRST_MESSAGE_LIST = "ic_user_message";//消息列表
    /**
     * Its value, "ic_update_order_log", is unrelated to that of API_DELETE_ORDERS_NEW
     * ("ic_delete_order_log_new"), so the two name separate commands and one cannot stand in for
     * the other.
     */
    public static final String API_DELETE_ORDERS = "ic_update_order_log";
    public static final String API_ORDER_SAVE_THIRD = "ic_order_save_third";//下单入口
    public static final String API_WITHDRAW_BALANCE = "ic_withdraw_balance_log";
    public static final String API_PAY_ORDER = "icity_pay_order";//余额快捷支付保存订单接口
    public static final String API_UPDATE_PSW = "icity_set_pay_pwd";//修改密码
    public static final String API_GET_PACKET_FLOWS = "ic_user_cllb_info";//运营商流量
    public static final String API_GET_NEAR_STATIONS = "ic_get_near_stations";//手机定位获取附近站点
    public static final String API_GET_LATEST_BUS_INFO = "ic_get_latest_bus_info";//送出公交距离和时间

    public static final String API_SAVE_INVITE_MSG = "ic_invite_message";//邀请码搜索关键字
    public static final String API_SP_SEND_SAVE_INVITE_MSG = "ic_sp_send_sms";//运营商邀请码短息发送
    public static final String API_GET_USER_BANK_CARD_LIST = "icity_user_bank_card_list";//用户银行卡列表
    public static final String API_GET_USER_INVITE_INFO = "icity_user_invite_friends_List";//邀请好友信息
    public static final String API_SAVE_SEND_MSG = "ic_send_message";//发送消息
    public static final String API_ORDER_DETAIL_NEW = "ic_order_detail_new";//订单详情
    public static final String API_ORDER_SAVE_NEW = "ic_order_save_new";//保存订单
    public static final String API_MY_ORDERS_NEW = "ic_my_order_new";//我的订单列表
    public static final String API_JPUSH_INTERFACE = "ic_jpush";//极光推送

    public static final String API_WALLET_APPLY = "ic_wallet_apply";//申请开通钱包
    public static final String API_GET_WALLET_INFO = "ic_wallet_info";//获取钱包额度

    public static final String API_LIST_ADDRESS = "ic_list_address_manager";//查询地址

    public static final String API_DELETE_ADDRESS = "ic_delete_address_manager";//删除地址
    public static final String API_SAVE_ADDRESS = "ic_save_address_manager";//保存地址
    public static final String API_NEW_DELETE_MESSAGES = "ic_new_message_delete";
    public static final String API_APP_INVOKE = "ic_app_invoke";//APP 调用次数
    public static final String THIRD_LOGIN = "ic_save_third_login";//第三方登录
    /**
     * API_DELETE_MESSAGES ("ic_message_delete") and API_NEW_DELETE_MESSAGES
     * ("ic_new_message_delete") are distinct commands, as are API_FIRST_MESSAGE_LIST and
     * API_SECOND_MESSAGE_LIST.
     */
    public static final String API_DELETE_MESSAGES = "ic_message_delete";
    public static final String API_ICITY_NEWS_VISIT = "icity_news_visit";//用户查看新闻
    public static final String SAVE_LINK = "ic_user_link";  //保存用户与应用之间的关联
    public static final String API_ISUPDATE = "ic_sys_update";
    public static final String CIRCLE_MESSAGE_INFO = "ic_circle_message_info";
    public static final String SAVE_MY_MESSAGE_INFO = "ic_my_message_info";
    public static final String API_INIT_USER_DOT = "ic_my_info";//请求个人信息里面的积分
    public static final String API_REFUND_LIST = "ic_refund_list";//退款列表
    public static final String API_REFUND_NEW = "ic_refund_new";//申请退款
    public static final String API_GOODS_LIST = "buss_good_list";//商品列表
    public static final String API_GOODS_LIST_NEW = "buss_good_list_new";//商品列表
    /**
     * Like API_GOODS_DETAIL_NEW near the top ("ic_BussGoodDetail_new"), this value keeps mixed
     * case; matching is case-sensitive, so an all-lower-case "ic_bussgooddetail" would not match
     * it.
     */
    public static final String API_GOODS_DETAIL = "ic_BussGoodDetail";//商品详情
    public static final String API_GET_STATION_NAME_LIST = "ic_get_station_name";//获取所有的站点名称
    public static final String API_GET_STATION_BY_NAME = "ic_get_station_by_name";//根据站点名称获取站点信息及经过的公交车
    public static final String API_GET_BUS_LINE_LIST = "ic_get_bus_lines_info";//根据公交名称获取公交信息
    public static final String API_GET_BUS_LIST = "ic_get_bus_info";//获取滨而少公交
    public static final String API_VERIF_CODE_CHECK = "ic_ver_code_check";//验证码校验
    public static final String FIND_PWD = "find_psd";//找回密码
    public static final String API_GET_BUS_AD_INFO = "icity_get_bus_ad";//获取公交广告页信息接口
    public static final String API_GET_BANNER_COMMENT = "ic_get_comment";//获取Banner广告评论信息
    public static final String API_GET_BUSES_BEFORE_WAIT = "ic_get_buses_before_wait";//根据站点Id获取经过公交站点的所有公交
    public static final String API_SWICTH_CITY = "city_swicth";
    /**
     * Belongs to the task-code series begun with API_TASK_CODE_SIGN_IN; its value falls between
     * 620020 and 620023, so the series is not in declaration order and a free code cannot be found
     * just by reading the last one declared.
     */
    public static final String API_TASK_CODE_INVITE_FRIDEN = "620021";

    public static final String API_ICITY_BUSINESS_IS_COLLECTED = "icity_is_collection";//查看商家是否被收藏
    public static final String API_ICITY_MY_COLLECTION_SAVE = "icity_my_collection_save";//保存商家收藏
    public static final String API_SAVE_INVITATION = "ic_invitation_code";


    public static final String API_GET_ACCOUNT_TRADE_LIST = "icity_user_wallet_bill_list";//获取用户账户交易记录

    //行車精靈
    public static final String CarServiceInfo = "icity_vehicle_service_index";//车辆服务信息首页
    /**
     * These four use camel-case field names but are ordinary static final command strings like the
     * rest; their values share the icity_vehicle_service_ prefix with most of the non-final
     * car-service fields.
     */
    public static final String CarRemindNotice = "icity_vehicle_service_remind_detail";//车辆详细信息
    public static final String CarServiceApp = "icity_vehicle_service_app_detail";//APP 全部服务
    public static final String CarServiceDelete = "icity_vehicle_service_delete";//删除车辆
    public static String GET_CAR_MAIN = "icity_vehicle_service_maintain_remind_list";//保养提醒
    public static String GET_CAR_LOAN = "icity_vehicle_service_loan_remind";
    public static String GET_ADD_CAR_MAIN = "icity_vehicle_service_maintain_remind";//添加保养提醒 （行驶里程）

    public static String SET_ADD_CAR_MAIN = "icity_vehicle_service_maintain_remind_save";

    //获取商家卡券详情
    public static final String GET_MERCHANT_CARDS_DETAILS = "icity_get_cards_details";

    //保存商户评论
    public static final String SAVE_MERCHANT_COMMENT = "icity_save_merchant_comment";

    //商户评论点赞
    public static final String SAVE_MERCHANT_COMMENT_PRAISE = "icity_save_merchant_comment_praise";

    //查询用户卡券使用记录
    public static final String GET_CARDS_USED_LOG = "icity_get_cards_use_log";

    //获取用户卡券列表
    public static final String GET_CARDS_LIST_BY_USER = "icity_get_cards_list_by_user";

    //删除用户卡券
    public static final String DELETE_USER_CARD_SERVICE = "icity_delete_user_card_service";

    //获取卡券验证码、有效期
    public static final String GET_CARDS_CODE = "icity_get_cards_code";

    //查询用户优惠券列表
    public static final String GET_COUPONS_LIST_BY_USER = "icity_get_coupons_list_by_user";

    //查询用户已验证的优惠券列表
    public static final String GET_VERIFY_COUPONS_BY_USER = "icity_verify_coupons_by_user";

    //获取商户评论信息
    public static final String GET_MERCHANT_COMMENT_INFO = "icity_get_merchant_comments";

    //获取商家优惠券详情
    public static final String GET_MERCHANT_COUPON_INFO = "icity_get_merchant_coupons_details";

    //删除操作
    public static final String DEL_MERCHANT_USER_COUPONS = "icity_delete_user_coupons";//删除已验证状态下的优惠券信息

    //查询用户卡券最新验证记录
    public static final String GET_MERCHANT_VERIFY_RESULT = "icity_get_verify_result";

    //查询商户详细信息
    public static final String GET_MERCHANT_DETAIL_INFO = "icity_get_merchant_details";

    /**
     * Distinct from GET_MERCHANT_DETAIL_INFO above by its _new suffix, so the older and newer
     * detail commands can both be sent and neither replaces the other.
     */
    public static final String GET_MERCHANT_DETAIL_INFO_NEW = "icity_get_merchant_details_new";
    //获取商家列表
    public static final String MERCHANT_GET_LIST = "icity_get_merchants_list";

    //获取活动详情
    public static final String GET_MERCHANT_DISCOUNT_INFO = "icity_get_merchant_discount_details";

    // 日志类型
    public static final int LOG_TYPE_OP_TASK = 1;
    /**
     * Log types are ints, 1 and 2; this field's name begins with a lower-case l, so code must
     * refer to it exactly as lOG_APP_DOWLOAD.
     */
    public static final int lOG_APP_DOWLOAD = 2;

    //获取商户分类
    public static final String MERCHANT_GET_CATEGORY = "icity_get_merchant_category";


    //获取商家所在商圈
    public static final String MERCHANT_GET_CIRCLE = "icity_get_business_circle";

    public static final String PAY_LOG = "ic_pay_log";

    public static final String PLAY_3G = "ic_save_play3G";


    public static final String API_GET_MY_COMMENT_DETAIL = "icity_my_comment_detail";
    /**
     * "ic_delete_comment_publish" differs from API_NEWS_DELETE_COMMENT_PUBLISH's
     * "ic_news_comment_delete", so the two comment-deletion constants name separate commands.
     */
    public static final String API_DELETE_COMMENT_PUBLISH = "ic_delete_comment_publish";



    public static final String API_APP_USER_SHARE = "app_user_share";


    /**
     * 反馈意见
     */
    public static final String API_FEEDBACK_SAVE = "ic_feedback_save";//反馈的命令代码

    /**
     * ICITY_NEWS_LIST below, "icity_news_list", is a different command from API_NEWS_LIST's
     * "app_invoke_news", so the two news-list constants are not interchangeable.
     */
    public static final String ICITY_NEWS_CHANNEL = "icity_news_channel";
    public static final String ICITY_NEWS_LIST = "icity_news_list";  //根据频道获取新闻列表
    public static final String ICITY_KEYWORDS_LIST = "icity_keywords_list";//关键字获取新闻列表
    public static final String ICITY_KEYWORDS_NEWS_LIST = "icity_keywords_news_list"; //根据关键字获取新闻列表
    public static final String ICITY_GET_COMMENTED_CONSUME_LOG = "icity_get_commented_consume_log"; //已评论商户消费记录
    public static final String ICITY_GET_UNCOMMENT_CONSUME_LOG = "icity_get_uncomment_consume_log"; //未评论商户花费
    public static final String ICITY_COMMODITY_INFO = "icity_commodity_info";  //商品信息
    public static final String ICITY_COMMODITY_SUB_LIST = "icity_commodity_sub_list";  //商品子订单列表
    public static final String ICITY_COMMODITY_SUB_INFO = "icity_commodity_sub_info";  //商品子订单信息
    public static final String ICITY_USER_EXISTENCE = "icity_user_existence";  //用户是否存在
    /**
     * The ICITY_WORK_* values all begin with icity_zw_, while SAVE_WORK_SEARCH_HISTORY_INFO uses
     * ic_work_, so a prefix test for one group does not pick up the other.
     */
    public static final String ICITY_WORK_MY_QUESTION_LIST = "icity_zw_my_question_list";  //我的问题列表
    public static final String ICITY_WORK_BUSSINESS_INTRO = "icity_zw_business_intro";  //政务业务简介
    public static final String ICITY_WORK_DEPT = "icity_zw_dept";  //政务部门
    public static final String ICITY_WORK_ADD_ANSWER = "icity_zw_add_answer";  //回复问题
    public static final String ICITY_WORK_QUESTION_INFO = "icity_zw_question_info";  //问题信息
    public static final String ICITY_WORK_ADD_QUESTION = "icity_zw_add_question";  //发布提问，包括提问更新
    public static final String ICITY_WORK_LIST = "icity_zw_list";  //政务列表
    public static final String ICITY_WORK_SEARCH = "icity_zw_search";  //政务搜索
    public static final String ICITY_WORK_INDEX = "icity_zw_index";  //综合政务主页
    public static final String ICITY_WORK_QUESTION_LIST = "icity_zw_question_list";  //问题列表
    public static final String ICITY_WORK_SEARCH_QUESTION_LIST = "icity_zw_search_question_list";  //问题搜索列表
    public static final String SAVE_WORK_SEARCH_HISTORY_INFO = "ic_work_search_history";  //政务搜索历史
    /**
     * Sits next to SAVE_WORK_SEARCH_HISTORY_INFO and equals the index and smart-search limits at
     * 40, yet it is a separate constant, so changing any one of these limits leaves the others as
     * they are.
     */
    public static final int WORK_SEARCH_HISTORY_COUTN = 40;



    /**
     * The city-service and work-service keys differ only in one word, city against work, and so
     * are distinct strings; records kept under one are not read through the other.
     */
    public static final String SAVE_CITY_SERVICE_INFO = "icity_save_city_service_info";  //公交或者地铁信息保存

    public static final String SAVE_WORK_SERVICE_INFO = "icity_save_work_service_info";  //政务信息保存

}
