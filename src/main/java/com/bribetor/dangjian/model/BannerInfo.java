/*
 * Serializable bean for one carousel banner: image, name, type, link and business id, plus sharing
 * title, text, picture and flag. Every value, the share flag included, is a string stored exactly
 * as set, with no parsing or defaults, and unset fields stay null. No serialVersionUID is
 * declared, so the JVM derives one from the class shape; adding or removing fields changes it and
 * stops older serialized copies from being read back.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;

/**
 * 轮播图信息
 */
public class BannerInfo implements Serializable {

    private String bannerContent;
    private String bannerImage;
    private String bannerName;
    private String bannerType;
    private String bannerURL;
    private String bussID;
    private String shareTitle;
    private String shareContent;
    private String bannerKey;
    private String sharePic;
    /**
     * Held as text, not a boolean; nothing here interprets its value.
     */
    private String isShare;

    public String getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    public String getBussID() {
        return bussID;
    }

    public void setBussID(String bussID) {
        this.bussID = bussID;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getBannerKey() {
        return bannerKey;
    }

    public void setBannerKey(String bannerKey) {
        this.bannerKey = bannerKey;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }
}
