/*
 * Pairs a display title with the FilterType it applies; both are set once in the constructor and
 * are exposed through getters only.
 */
package me.iwf.photopicker.entity;

import me.iwf.photopicker.utils.GPUImageFilterTools;

/**
 * A named filter shown in the filter strip.
 */
public class FilterEffect {
    private String title;
    private GPUImageFilterTools.FilterType type;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }
}
