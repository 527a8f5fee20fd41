/*
 * Holds up to two sources for a player, an auth-based one and a URL-based one, and reports which
 * of them is set. Each setter replaces its stored reference, so passing null clears that source.
 * getVideoId prefers the auth object when both are set, then falls back to the data source, then
 * to null.
 */
package com.aliyun.vodplayer.core;

import com.aliyun.vodplayer.media.AliyunDataSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;

/**
 * 数据源信息代理，对 点播鉴权播放 和 url播放 做统一代理
 */
public class DataSourceProxy {

    /** 私有属性授权地址播放对象**/
    private AliyunPlayAuth mAuthInfo;

    /** 私有属性源地址播放对象**/
    private AliyunDataSource mDataSource;
    private Object authInfo;

    public void setDataSource(AliyunDataSource mDataSource) {
        this.mDataSource = mDataSource;
    }

    public void setAuthInfo(AliyunPlayAuth mAuthInfo) {
        this.mAuthInfo = mAuthInfo;
    }

    public boolean isUseDataSource() {
        return mDataSource != null;
    }

    public boolean isUseAuthInfo() {
        return mAuthInfo != null;
    }

    /**
     * 用于判断是否已经设置了数据源
     * @param dataSourceProxy 数据源代理
     * @return true表示已经设置了数据源
     */
    public static boolean hasSetSource(DataSourceProxy dataSourceProxy) {
        if (dataSourceProxy == null) {
            return false;
        }
        return dataSourceProxy.isUseAuthInfo() || dataSourceProxy.isUseDataSource();
    }

    /**
     * 返回当前设置的阿里云视频数据源对象
     * @return 如果没有设置数据源返回null
     */
    public AliyunDataSource getDataSource() {
        return mDataSource;
    }

    /**
     * 返回当前设置的点播鉴权地址播放对象
     * @return 如果没有设置返回null
     */
    public AliyunPlayAuth getAuthInfo() {
        return mAuthInfo;
    }

    /**
     * 返回当前VideoId
     * @return 如果没有设置数据源返回null
     */
    public String getVideoId() {
        // Auth info wins on a tie: if both sources are set with different ids, the auth object's
        // id is returned and the data source's id is ignored.
        return isUseAuthInfo() ? mAuthInfo.getVideoId() : (isUseDataSource() ? mDataSource.getVideoId() : null);
    }



}
