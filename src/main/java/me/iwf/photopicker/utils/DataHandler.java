/*
 * Holds the static filter list built once in the static initializer, with lookups that map a
 * FilterType to its position or entry. getFilterEffect relies on getFilterIndex falling back to 0,
 * so a type absent from the list resolves to the NORMAL entry instead of failing. recycleBitmap
 * wraps Bitmap.recycle and ignores null or already recycled bitmaps.
 */
package me.iwf.photopicker.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.FilterEffect;

/**
 * The filters offered in the editor, in strip order; index 0 is the unfiltered original.
 */
public class DataHandler {

    /**
     * The list is public and mutable; any change to its order changes the indexes getFilterIndex
     * returns.
     */
    public static final List<FilterEffect> filters = new ArrayList<>();

    static {
        filters.add(new FilterEffect("原图", GPUImageFilterTools.FilterType.NORMAL));
        filters.add(new FilterEffect("怀旧", GPUImageFilterTools.FilterType.SEPIA));
        filters.add(new FilterEffect("黑白", GPUImageFilterTools.FilterType.GRAYSCALE));
        filters.add(new FilterEffect("反色", GPUImageFilterTools.FilterType.INVERT));
        filters.add(new FilterEffect("对比", GPUImageFilterTools.FilterType.CONTRAST));
        filters.add(new FilterEffect("明亮", GPUImageFilterTools.FilterType.BRIGHTNESS));
        filters.add(new FilterEffect("鲜艳", GPUImageFilterTools.FilterType.SATURATION));
        filters.add(new FilterEffect("暖色", GPUImageFilterTools.FilterType.WARM));
        filters.add(new FilterEffect("冷色", GPUImageFilterTools.FilterType.COOL));
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Index of the filter of this type, 0 (original) when there is none.
     */
    public static int getFilterIndex(GPUImageFilterTools.FilterType type) {
        // A linear scan by identity where the first match wins, e.g. WARM gives 7; a null type
        // matches nothing and yields 0.
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getType() == type) {
                return i;
            }
        }
        return 0;
    }

    public static FilterEffect getFilterEffect(GPUImageFilterTools.FilterType type) {
        return filters.get(getFilterIndex(type));
    }
}
