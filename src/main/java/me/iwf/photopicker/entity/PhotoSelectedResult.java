/*
 * Holds the outcome for one picked photo: its source path, the path to show or hand back after
 * filtering, and the filter applied. It implements Serializable, so it can be written with Java
 * serialization.
 */
package me.iwf.photopicker.entity;

import java.io.Serializable;

import me.iwf.photopicker.utils.GPUImageFilterTools;

public class PhotoSelectedResult implements Serializable{
    // 原图路径
    private String normalPath;
    // 滤镜图路径
    private String filterPath;
    // 滤镜类型
    private GPUImageFilterTools.FilterType filterType;

    /**
     * Starts unfiltered: the filter path equals the source path and the type is NORMAL, which is
     * the same state the save loop builds for an image left on the default filter.
     */
    public PhotoSelectedResult(String normalPath) {
        this.normalPath = normalPath;
        this.filterPath = normalPath;
        this.filterType = GPUImageFilterTools.FilterType.NORMAL;
    }

    /**
     * Leaves every field null. The save loop fills them in through the setters, and a filter path
     * that is still null marks a failed save.
     */
    public PhotoSelectedResult(){}

    public String getNormalPath() {
        return normalPath;
    }

    public void setNormalPath(String normalPath) {
        this.normalPath = normalPath;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public GPUImageFilterTools.FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUImageFilterTools.FilterType filterType) {
        this.filterType = filterType;
    }
}
