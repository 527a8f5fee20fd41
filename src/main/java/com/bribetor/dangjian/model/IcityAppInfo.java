/*
 * Describes one entry in a customised or public app list. It covers identity (appId, appCode,
 * name, area), icons, how to open the app (URL, method, Android package), sharing and display
 * settings, and orange requirements. Every field is a String, including the flags documented as
 * 0/1, the sequence and the counts, and setters store values without parsing or checking. In
 * collections, identity comes from appId alone, through equals and hashCode.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

/**
 * 获取订制或公共应用列表实体
 * @ClassName: IcityAppInfo
 * @Description: 获取订制或公共应用列表实体
 */
public class IcityAppInfo implements Serializable {

	/* 地区编码 */
	private String areaCode;
	/* 商家分类标识 */
	private String merchantCategoryKey;
	/* 排序 */
	private String seq;
	// 应用唯一标识
	private String appId;
	//应用 CODE
	private String appCode;
	// 应用名称
	private String appName;
	// 应用图标
	private String appImage;
	// 应用图标
	private String appUnUsedImage;
	// 应用类型(字典表实现)
	private String appType;
	// 立即打开：打开地址
	private String openURL;
	// 立即打开：打开方式
	private String method;
	// 立即打开（Android）：包名
	private String packageName;
	// 应用简介
	private String appIntroduction;
	//是否可用 1可用
	private String useable;
	// 是否新增应用（应用文件更新时标记为 1 否则为 0）
	private String flag;
	// 是否分享应用
	private String isShare;
	// 分内容内容
	private String shareContent;

	// 应用是否全屏显示( 0否,1是)
	private String isScreen;
	// 分享图标
	private String shareImgPath;

	// 是否需要撩橙子 （0 否，1是）
	private String isOrange;
	// 需要撩橙子数
	private String needOrangeCount;
	//是否需要展示右上角的AD广告 否-0，是-1
	private String isShowAD;
	/**
	 * Equality is on appId alone, and hashCode matches it; null or another type is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so null never matches; subclasses pass this check and are
		// compared by appId as well.
		if (!(o instanceof IcityAppInfo)) {
			return false;
		}
		IcityAppInfo appInfo = (IcityAppInfo) o;
		// Two entries that both lack an appId are equal, so a HashSet holding entries named A and
		// B with null appIds keeps only one of them.
		return this.appId == null ? appInfo.appId == null : this.appId.equals(appInfo.appId);
	}

	@Override
	public int hashCode() {
		// A null appId hashes to 0, consistent with the null case in equals.
		return appId == null ? 0 : appId.hashCode();
	}
	/**
	 * seq is held as text, so comparing two values as strings puts "10" before "9".
	 */
	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * appId drives equals and hashCode, so changing it on an entry already stored in a HashSet, or
	 * used as a HashMap key, leaves the entry filed under its old hash.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppImage() {
		return appImage;
	}

	public void setAppImage(String appImage) {
		this.appImage = appImage;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	/**
	 * openURL, method and packageName are stored independently, and nothing here checks that they
	 * agree with one another.
	 */
	public String getOpenURL() {
		return openURL;
	}

	public void setOpenURL(String openURL) {
		this.openURL = openURL;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppIntroduction() {
		return appIntroduction;
	}

	public void setAppIntroduction(String appIntroduction) {
		this.appIntroduction = appIntroduction;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getIsScreen() {
		return isScreen;
	}

	public void setIsScreen(String isScreen) {
		this.isScreen = isScreen;
	}

	public String getShareImgPath() {
		return shareImgPath;
	}

	public void setShareImgPath(String shareImgPath) {
		this.shareImgPath = shareImgPath;
	}

	/**
	 * Per its field comment, 1 means usable; any other value, including null, is left to callers
	 * to interpret.
	 */
	public String getUseable() {
		return useable;
	}

	public void setUseable(String useable) {
		this.useable = useable;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getIsOrange() {
		return isOrange;
	}

	public void setIsOrange(String isOrange) {
		this.isOrange = isOrange;
	}

	public String getMerchantCategoryKey() {
		return merchantCategoryKey;
	}

	public void setMerchantCategoryKey(String merchantCategoryKey) {
		this.merchantCategoryKey = merchantCategoryKey;
	}

	/**
	 * The count is text like the other counts, so code that parses it has to handle null and
	 * non-numeric values.
	 */
	public String getNeedOrangeCount() {
		return needOrangeCount;
	}

	public void setNeedOrangeCount(String needOrangeCount) {
		this.needOrangeCount = needOrangeCount;
	}

	public String getAppUnUsedImage() {
		return appUnUsedImage;
	}

	public void setAppUnUsedImage(String appUnUsedImage) {
		this.appUnUsedImage = appUnUsedImage;
	}
	/**
	 * Follows the same 0/1 string convention as the other flags and returns null when never set.
	 */
	public String getIsShowAD() {
		return isShowAD;
	}
	public void setIsShowAD(String isShowAD) {
		this.isShowAD = isShowAD;
	}

}
