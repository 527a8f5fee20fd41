/*
 * Glide calls transform after decoding: NORMAL returns the decoded bitmap itself, and other types
 * are drawn into a same-size ARGB_8888 bitmap taken from Glide's pool. getId gives Glide its cache
 * key, built from the filter type, so results of different filters are cached apart and the same
 * filter reuses its cached result.
 */
package me.iwf.photopicker.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import me.iwf.photopicker.entity.FilterEffect;
import me.iwf.photopicker.utils.GPUImageFilterTools;

/**
 * Glide transformation that applies a FilterEffect to the decoded bitmap.
 */
public class GPUBitmapFilterTransformation extends BitmapTransformation {
    private FilterEffect filterEffect;

    public GPUBitmapFilterTransformation(Context context, FilterEffect filterEffect) {
        super(context);
        this.filterEffect = filterEffect;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (filterEffect.getType() == GPUImageFilterTools.FilterType.NORMAL) {
            return toTransform;
        }
        Bitmap out = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        return GPUImageFilterTools.applyFilter(toTransform, filterEffect.getType(), out);
    }

    @Override
    public String getId() {
        return "GPUBitmapFilterTransformation." + filterEffect.getType();
    }
}
