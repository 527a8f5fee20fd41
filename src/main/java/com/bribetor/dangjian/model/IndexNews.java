/*
 * Serializable bean for one news list entry, holding title, ids, time, counts, ad and share fields
 * all as raw strings, numeric ones such as commentNum and viewCount included. Setters store values
 * as given and getters return them unchanged. The only derived value is getImgList, which splits
 * imgs into separate image addresses anew on each call. IndexNewsNew extends it with source,
 * author and video fields.
 */
package com.bribetor.dangjian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页新闻列表项
 */
public class IndexNews implements Serializable {

    private String imgs;
    private String title;
    private String subTitle;
    private String id;
    private String collectId;
    private String time;
    private String listType;
    private String newsType;
    /**
     * Counts are kept as text, so any parsing is up to the reader.
     */
    private String commentNum;
    private String viewCount;
    private String recommend;
    private String marker;
    private String adType;
    private String adUrl;
    private String adContent;
    private String shareUrl;
    private String isShare;

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    /**
     * imgs（LIST_IMG）中逗号分隔的图片地址，空白项略去；没有图片时为空列表
     */
    public List<String> getImgList() {
        // A new list is built on every call, so callers may change it without touching imgs.
        List<String> list = new ArrayList<String>();
        if (imgs != null) {
            // split keeps leading and inner empty pieces but drops trailing empty ones;
            // "a.jpg,,b.jpg, " gives "a.jpg", "", "b.jpg" and " ", and the blank test keeps only
            // "a.jpg" and "b.jpg".
            for (String img : imgs.split(",")) {
                if (img.trim().length() > 0) {
                    // The untrimmed piece is added, so " b.jpg" keeps its leading space.
                    list.add(img);
                }
            }
        }
        return list;
    }
}
