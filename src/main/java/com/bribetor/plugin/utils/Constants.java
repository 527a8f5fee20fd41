/*
 * Holds the app's shared constants: client identity, tab keys, yes/no flags, share and recommend
 * type codes, request command names, user keys and response codes. Every member is static and
 * every one is final except CHAR_SET, OPERATOR_ADD and OPERATOR_SUB. Most codes are strings even
 * when they look numeric, so they match only by exact, case-sensitive string equality.
 */
package com.bribetor.plugin.utils;

/**
 * APP 静态化变量常用
 * 
 */
public class Constants {
	
	/**客户端信息**/
	public static final String ESURFING_CLIENT_NAME = "翼起玩3G";
	public static final String ESURFING_CLIENT_OEMID = "1";
	public static final String INEWS = "趣闻";
	public static final String ESURFING_APK = "mobileNurse1.3.6_uc_11-15.apk";
	/**
	 * The same version text also sits inside the ESURFING_APK file name, but the two are separate
	 * literals, so editing one leaves the other unchanged.
	 */
	public static final String APKVERSION = "1.3.6";
	public static final String ESURFING_HELP_DEFINED = "";
	
	/**公共**/
	public static final String VIDEO = "视频";
	public static final String APP = "应用";
	/**
	 * Both sizes are strings, not ints; a count must be parsed, e.g. Integer.parseInt("99") gives
	 * 99.
	 */
	public static final String BINNER_SIZE = "99";
	public static final String COMMEND_SIZE = "99";
	/**
	 * History, click, good and checked flags use "1" for yes and "0" for no; as strings,
	 * "1".equals(flag) is the test and an Integer 1 does not match.
	 */
	public static final String ISHISTERY_YES = "1";
	public static final String ISHISTERY_NO = "0";
	public static final String ISCLICK_YES = "1";
	public static final String ISCLICK_NO = "0";
	/**
	 * These values are the strings compared, not the field names: PARA_TYPE_INEWS holds
	 * "INTEREST_TYPE".
	 */
	public static final String PARA_TYPE_VIDEO = "VIDEO_STORE_TYPE";
	public static final String PARA_TYPE_APP = "APP_STORE_TYPE";
	public static final String PARA_TYPE_INEWS = "INTEREST_TYPE";
	/**
	 * Tab keys match exactly, so case matters: TABHOST_FLOWBAG is "tabhost_flowBag" with a capital
	 * B, while TABHOST_FLOWPACKAGE is all lower case.
	 */
	public static final String TABHOST_VIDEO = "tabhost_video";
	public static final String TABHOST_ANECDOTE = "tabhost_anecdote";
	public static final String TABHOST_EVENT = "tabhost_event";
	public static final String TABHOST_FLOWBAG = "tabhost_flowBag";
	public static final String TABHOST_SETTING = "tabhost_setting";
	public static final String TABHOST_HOME = "tabhost_home";
	public static final String TABHOST_APP = "tabhost_app";
	public static final String TABHOST_GOODS = "tabhost_goods";
	public static final String TABHOST_PERSONAL = "tabhost_personal";
	public static final String TABHOST_FLOWPACKAGE = "tabhost_flowpackage";	//流量拍档
	public static final String WELCOME_URL="WELCOME_URL";
	/**
	 * Tab types are the ints 0 and 1, unlike the string tab keys above.
	 */
	public static final int TABHOST_TYPE_PUBLIC = 0;
	public static final int TABHOST_TYPE_FLOWPACKAGE = 1;	//流量拍档
	public static final String TABHOST_CHECKED = "1";
	/**
	 * The array holds the same four strings as the MOBILE_TYPE_* fields below, in the same order,
	 * so index 0 is "Android" and index 3 is "其它"; the reference is final but its slots can still
	 * be assigned.
	 */
	public static final String[] MOBILE_TYPE = {"Android","WindowsPhone","Iphone","其它"};
	public static final String MOBILE_TYPE_ANDROID = "Android";
	public static final String MOBILE_TYPE_WP7 = "WindowsPhone";
	public static final String MOBILE_TYPE_IPHONE = "Iphone";
	public static final String MOBILE_TYPE_OTHER = "其它";
	public static final String GOOD_YES = "1";
	public static final String GOOD_NO = "0";
	/**
	 * Here "0" and "1" name two branches rather than no and yes.
	 */
	public static final String  BRANCH_STUFF= "0";
	public static final String  BRANCH_CAMPUS= "1";
	public static final String EVENT_DETAIL = "EVENT_DETAIL";
	/**
	 * The polarity flips here: "0" marks the wap case and "1" the non-wap case, the reverse of the
	 * yes flags above.
	 */
	public static final String EVENT_WAP = "0";
	public static final String EVENT_NO_WAP = "1";
	
	/**
	 * Back targets are distinct int constants 0 to 4, so they work as switch labels; a new target
	 * needs a value not yet taken.
	 */
	public static final int TO_BACK_INDEX = 0;
	public static final int TO_BACK_LIST = 1;
	public static final int TO_BACK_STORE = 2;
	public static final int TO_BACK_SEARCH = 3;
	public static final int TO_BACK_EVENT_DETAIL = 4;//事件（活动）详情会返回的监听
	
	/**分享***/
	public static final String ICITY_MICROBLOGGING = "http://t.qq.com/sample_account";//iCity微博
	public static final String YQW3G_MICROBLOGGING = "http://m.provider.example";//翼=起玩3G微博
	public static final String SINA_MICROBLOGGING = "http://weibo.com/sample_account";//新浪翼=起玩3G微博
	public static final String RENREN_MICROBLOGGING = "http://www.renren.com/000000000";//人人网翼=起玩3G
	/**
	 * Share types run "0" to "4" as strings.
	 */
	public static final String SHARE_TYPE_MYCUS = "0";
	public static final String SHARE_TYPE_SENDCUS = "1";
	public static final String SHARE_TYPE_BOOK = "2";
	public static final String SHARE_TYPE_PHONE = "3";
	public static final String SHARE_TYPE_GROUP = "4";
	/**
	 * The _SUM variants carry the same "0" and "1" as the plain recommend flags, and HIPSTER is
	 * the single character "-".
	 */
	public static final String SHARE_CUSTOMER_NOTCOMMEND = "0";
	public static final String SHARE_CUSTOMER_ISCOMMEND = "1";
	public static final String SHARE_CUSTOMER_HIPSTER = "-";
	public static final String SHARE_CUSTOMER_NOTCOMMEND_SUM = "0";
	public static final String SHARE_CUSTOMER_ISCOMMEND_SUM = "1";
	public static final int PRE_SMS_LENGTH = 50;
	public static final int SMS_CONTENT_LENGTH = 150;
	public static final int PHONE_NUMBER_LENGTH = 11;
	
	/**
	 * The action string contains the same cdyx segment as SYS_TAG, but the two are separate
	 * literals.
	 */
	public static final String ACTION_ERROR = "com.bribetor.cdyx.action.NOTIFY_ERROR";
	
	/**tab **/
	public static final String CONTENT_LIST_NAME = "ContentList";
	public static final String CUSTOMER_LIST_NAME = "CustomerList";
	public static final String RELATED_CONTENT_LIST_NAME = "RelatedContents";
	public static final String CONTENT_IMAGE = "ContentImgs";
	public static final String CONTENT_NAME = "ContentInfo";
	 
	/**手机服务推荐内容类型**/
	public static final String RECOM_TYPE = "recom_type";//最新推荐列表点击列表类型
	/**
	 * The two list kinds use two-digit codes while content kinds use one digit, so RECOM_TYPE_LAST
	 * "01" and RECOM_TYPE_APPPAG "1" are different keys.
	 */
	public static final String RECOM_TYPE_LAST = "01";	//最新推荐
	public static final String RECOM_TYPE_HOT = "02";	//热点推荐
	public static final String RECOM_TYPE_APP = "0";	//最新推荐app
	public static final String RECOM_TYPE_VIDEO = "2";	//最新推荐视频
	public static final String RECOM_TYPE_INEWS = "3";	//最新推荐趣闻
	public static final String RECOM_TYPE_EVENT = "4";	//最新活动
	public static final String RECOM_TYPE_FLOWPACKAGE = "5";	//最新流量
	public static final String RECOM_TYPE_SCHOOL = "6";	//校讯通公告
	public static final String RECOM_TYPE_APPPAG = "1";	//最新推荐app流量包
	
	
	/**商品兑换**/
	public static final String PRODUCT_SHIWU = "01";   //实物
	public static final String PRODUCT_DIANZI_KAMI = "02";//电子卡密
	public static final String PRODUCT_DIANZI_MIMA = "03";//电子密码
	
	
	/**客户中心**/
	public static final String CMD_CUS_ADD = "0";
	public static final String CMD_CUS_EDIT = "1";
	/**
	 * Command values need not equal their field names: CMD_CUS_DISTRIBUTE holds
	 * "SEND_CUSTOMER_INFO_LIST", so trace a command by its value.
	 */
	public static final String CMD_CUS_LIST = "CUSTOMER_INFO_LIST";
	public static final String CMD_CUS_VIEW = "CUSTOMER_INFO_VIEW";
	public static final String CMD_CUS_IMPORT = "CUSTOMER_INFO_IMPORT";
	public static final String CMD_CUS_DISTRIBUTE = "SEND_CUSTOMER_INFO_LIST";
	public static final String CMD_CUS_DEL = "CUSTOMER_INFO_DELETE";//删除客户信息
	public static final String CMD_GROUP_CUS_LIST = "CUSTOMER_GROUP_LIST";//获取群组客户列表
	public static final String CMD_GROUP_SEL = "CUSTOMER_GROUP_LIST";//查询群组信息
	public static final String CMD_GROUP_CUS_DEL = "DELETE_GROUP_CUSTOMER";//删除群组客户
	public static final String CMD_GROUP_ADD = "GROUP_CUSTOMER_SAVE";//添加分组信息
	public static final String CMD_GROUP_DELETE = "GROUP_DELETE";//删除群
	public static final String CMD_GROUP_LIST = "GROUP_LIST";//群组列表
	public static final String CMD_FEEDBACK = "FEEDBACK_INFO_ADD";//反馈意见服务
	public static final String CMD_FEED_BACK = "FEED_BACK";//投诉建议
	public static final String CMD_CARD_EXCHANGE = "CARD_INFO_CHANGE_LIST";//兑吧积分兑换登录
	
	public static final String CMD_REC_PACKAGE_LIST = "NETWORK_PACKAGE_LIST";//流量拍档
	
	public static final String CMD_SHARE_LOG = "SHARE_LOG";//客户中心推荐记录返回列表
	public static final String CMD_SHARE_GROUP = "SHARE_GROUP_LIST";//群组分享推荐返回列表
	public static final String CMD_SHARE_CUST = "SHARE_CUST";//推送客户内容
	
	//应用中心
	public static final String CMD_REC_APPType_LISTS = "CONTENT_AppType_LIST";//应用分类列表
	public static final String CMD_REC_APP_LISTS = "CONTENT_App_LIST";//应用列表
	public static final String CMD_REC_APP_BAG_LIST = "APP_BAG_LIST";//应用流量包列表
	public static final String CMD_REC_APP_BAG_INFO = "APP_BAG_INFO";//应用流量包内容介绍和下载链接
	
	public static final String CMD_REC_APP_SEARCH = "CONTENT_QUERY_LIST";//应用搜索
	public static final String CMD_REC_APP_DOWN = "APP_DOWNLOAD";//app下载链接接口
	public static final String CMD_REC_APP_LIST = "COMMENTED_APP_LIST";//自由推荐应用列表
	
	/**
	 * CMD_REC_VIDEO_SEARCH holds "VIDEO_STORE_LIST", so the value alone does not show which field
	 * it came from.
	 */
	public static final String CMD_REC_VIDEO_LIST = "CONTENT_POPULAR_LIST";//视频列表
	public static final String CMD_REC_VIDEO_SEARCH = "VIDEO_STORE_LIST";//视频搜索列表
	public static final String CMD_REC_CONTENT_DETAIL = "CONTENT_DETAIL_QUERY";//视频详情
	public static final String CMD_REC_FAV_ADD = "FAVORITES_INFO_ADD";//添加视频收藏
	public static final String CMD_REC_FAV_DEL = "FAVORITES_INFO_DEL";//删除视频收藏
	public static final String CMD_REC_FAV_LIST = "FAVORITES_INFO_LIST";//视频收藏列表
	public static final String CMD_REC_FAV_END = "COMMEND_INFO_CI";//视频推荐
	
	//趣闻相关
	public static final String CMD_GET_SORT_LIST = "CONTENT_SORT_LIST";//趣闻分类列表
	public static final String CMD_MR_INFO_LIST = "MARKETING_INFO_LIST";//热点推荐列表
	public static final String CMD_MR_INFO_DETAIL = "MARKETING_INFO_VIEW";//热点推荐内容详情
	public static final String CMD_STATIC = "COMMENTED_STATIC";//推荐积分统计
	
	//下拉列表参数
	public static final String USER_MOBILE= "USER_MOBILE";
	public static final String USER_ID= "USER_ID";
	public static final String USER_NAME= "USER_NAME";
	public static final String USER_ORG= "USER_ORG";
	public static final String USER_BRANCH= "USER_BRANCH";
	public static final String USER_TRAFFICUSER= "USER_TRAFFICUSER";
	public static final String USER_ISAUTOLOGIN= "USER_ISAUTOLOGIN";
	public static final String USER_ISMANAGER= "USER_ISMANAGER";
	
	
	//校讯通相关
	public static final String CMD_TR_INFO_LIST = "TRAINING_INFO_LIST";//公告列表
	public static final String CMD_TR_INFO_DETAIL = "TRAINING_INFO_VIEW";//公告详细信息
	
	
	public static final String CMD_STATIC_COMMEND_lIST = "MY_COMMEND_STATIC";//推荐完成统计
	public static final String CMD_STATIC_COMMEND_DETAIL = "MY_COMMEND_DETAIL";//推荐完成详情
	
	//积分兑换
	public static final String CMD_INTEGRAL_MALL = "CARD_INFO_LIST";//积分兑换
	public static final String CMD_STATIC_DETAIL = "COMMENTED_STATIC_INFO";//推荐完成详情
	public static final String CMD_HOME_HOT_LIST = "HOME_POPULAR_COMMEND";
	public static final String CMD_HOME_BANNER_LIST = "HOME_BANNER";
	
	
	public static final String CMD_SYS_AUTH = "USER_LOGIN";//登录验证
	public static final String CMD_SYS_AUTHCODE = "AUTH_CODE";//验证码
	public static final String CMD_USER_ENC = "USER_ENCOURAGE";//扫描二维码
	public static final String CMD_USER_RECHARG = "USER_RECHARG";//上送充值
	public static final String CMD_RELAY_HISTORY = "RELAY_HISTORY";//接力记录
	public static final String CMD_EXCHANGE_INTER_INFO = "EXCHANGE_INTER_INFO";//我要兑换
	
	/**
	 * LogUtils.makeLogTag prefixes every tag with this value, so ProtocolHelper's tag is
	 * cdyx_ProtocolHelper; changing it renames all tags.
	 */
	public static final String SYS_TAG = "cdyx";
	public static final String CMD_INTEGRATION_HERO = "INTEGRATION_HERO";//积分英雄榜
	public static final String CMD_SOFTWAREUPDATE = "SYSTEM_UPDATE";//软件更新
	/**
	 * These two type values are camelCase, unlike the upper-case command names around them.
	 */
	public static final String TYPE_DS_INTEGRAL = "distributeIngegral";//我下发的积分
	public static final String TYPE_MY_INTEGRAL = "myIntegral";//我获得的积分
	public static final String CMD_STATIC_MY = "MY_INTEGRATION_STATIC";//我的积分统计
	public static final String CMD_STATIC_INTEGRAL_MYAll = "MY_ALL_INTEGRATION_STATIC";//数据字典积分
	public static final String CMD_STATIC_SEND = "SEND_INTEGRATION_STATIC";//赠送积分统计
	public static final String CMD_STATIC_INTEGRAL_RANKING_ACC = "MY_TOTAL_INTEGRATION";//工号累计积分排行
	public static final String CMD_STATIC_INTEGRAL_RANKING_CUR = "MY_INTEGRATION";//工号当前积分排行
	public static final String CMD_STATIC_INTEGRAL_DETAIL_CUS = "MY_INTEGRATION_DETAIL";//客户积分详细
	public static final String CMD_STATIC_INTEGRAL_DIS = "SEND_CUSTOMER_INTEGRATION";//下发积分统计
	
	public static final String USER_EXCHANGE_RECORDS = "USER_EXCHANGE_RECORDS";
	
	
	/**
	 * Several values here repeat their field names, but CMD_WORK_SHEET holds "WORK_SHEET".
	 */
	public static final String SIGN_COLLAR_METER = "SIGN_COLLAR_METER";

	public static final String CMD_WORK_SHEET = "WORK_SHEET";
	
	/**
	 * Message ids are ints with 1 for success and 0 for failure, while RESPONSE_VALUE_SUCCESS
	 * below is the string "0"; the two conventions run opposite.
	 */
	public static final int MESSAGE_ID_SUCCESS = 1;
	public static final int MESSAGE_ID_FAIL = 0;
	/**
	 * These two fields have lower-case names and short lower-case values.
	 */
	public static final String main_item="zrsp";
	public static final String main_flip="zxsp";
	
	
	
	/**
	 * Success is "0" and error "1" as strings, the reverse of the MESSAGE_ID ints and of the yes
	 * flags.
	 */
	public static final String RESPONSE_VALUE_SUCCESS = "0";
	public static final String RESPONSE_VALUE_ERROR = "1";
	
	/**
	 * These three are not final, so any code can reassign them and every later read sees the new
	 * value; CHAR_SET starts as "UTF-8".
	 */
	public static String CHAR_SET = "UTF-8";
	public static String OPERATOR_ADD = "ADD";
	public static String OPERATOR_SUB = "SUB";
	
	public static final String HIPSTER_RELAY_SAVE = "HIPSTER_RELAY_SAVE";
	
	public static final String SAVE_SETTING_INFO="SAVE_SETTING_INFO";
	
	/**
	 * PACKAGE_INTEGRATION_DETAIL and PACKAGE_PACKLOG_DETAIL hold NETWORK_* values rather than
	 * PACKAGE_* ones.
	 */
	public static final String PACKAGE_COMMEND_LIST = "PACKAGE_COMMEND_LIST";//流量推荐  【流量宝典】
	public static final String PACKAGE_INTEGRATION_LIST = "PACKAGE_INTEGRATION_LIST";//流量推荐积分  【流量宝典】
	public static final String PACKAGE_INTEGRATION_DETAIL = "NETWORK_INTEGRATION";//流量推荐积分详情  【流量宝典】
	public static final String PACKAGE_PACKLOG_DETAIL = "NETWORK_RECORD";//流量推荐记录详情  【流量宝典】
	public static final String SYS_VERSION = "sys_version";
	
}
