/*
 * Extends the news entry with source, author display, author name and video address strings,
 * keeping every inherited field, getImgList and Serializable.
 */
package com.bribetor.dangjian.model;

/**
 * 首页新闻列表项（新版）：在 IndexNews 之外带来源、作者与视频地址
 */
public class IndexNewsNew extends IndexNews {

    private String newsSource;
    private String authorShow;
    private String newsAuthor;
    private String newsVedioUrl;

    public String getNewsSource() {
        return newsSource;
    }

    public void setNewsSource(String newsSource) {
        this.newsSource = newsSource;
    }

    public String getAuthorShow() {
        return authorShow;
    }

    public void setAuthorShow(String authorShow) {
        this.authorShow = authorShow;
    }

    public String getNewsAuthor() {
        return newsAuthor;
    }

    public void setNewsAuthor(String newsAuthor) {
        this.newsAuthor = newsAuthor;
    }

    public String getNewsVedioUrl() {
        return newsVedioUrl;
    }

    public void setNewsVedioUrl(String newsVedioUrl) {
        this.newsVedioUrl = newsVedioUrl;
    }
}
