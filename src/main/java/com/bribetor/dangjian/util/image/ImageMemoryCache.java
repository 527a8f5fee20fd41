/*
 * Keeps decoded bitmaps in memory at two levels. An LruCache is bounded in bytes by a quarter of
 * the app's memory class, and a soft-reference LinkedHashMap keeps the 20 most recently used
 * bitmaps that leave the LruCache. Both maps are static, so all instances share them and a new
 * instance replaces them. Lookups try the LruCache first, then the soft map, and move a still-live
 * soft hit back into the LruCache. Every access is synchronized on mLruCache.
 */
package com.bribetor.dangjian.util.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片内存强引用缓存,软引用缓存
 */
public class ImageMemoryCache {

    private static LruCache<String, Bitmap> mLruCache;

    private static LinkedHashMap<String, SoftReference<Bitmap>> mSoftCache;

    private static final int SOFT_CACHE_SIZE = 20;

    public ImageMemoryCache(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memClass = activityManager.getMemoryClass();
            // Budget in bytes: a memory class of 64 gives 1024*1024*64/4 = 16,777,216 bytes, about
            // 16 MB.
            int cacheSize = 1024 * 1024 * memClass / 4;

            mLruCache = new LruCache<String, Bitmap>(cacheSize) {

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    if (value != null) {
                        // Each entry is charged its pixel bytes, e.g. a 100x100 ARGB_8888 bitmap
                        // costs 400 * 100 = 40,000.
                        return value.getRowBytes() * value.getHeight();
                    } else {
                        return 0;
                    }
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    if (oldValue != null) {
                        // 硬引用缓存区满，将一个最不经常使用的oldValue推入到软引用缓存区
                        mSoftCache.put(key, new SoftReference<Bitmap>(oldValue));
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The third argument true orders entries by access, and removeEldestEntry drops the least
        // recently used one once a 21st is added.
        mSoftCache = new LinkedHashMap<String, SoftReference<Bitmap>>(SOFT_CACHE_SIZE, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
                if (size() > SOFT_CACHE_SIZE){
                    return true;
                }
                return false;
            }
        };
    }

    public Bitmap getImageFromCache(String urlPath) {

        Bitmap bitmap;
        synchronized (mLruCache) {
            bitmap = mLruCache.get(urlPath);
            if (bitmap != null) {
                // 如果找到的话，把元素移到LinkedHashMap的最前面，从而保证在LRU算法中是最后被删除
                mLruCache.remove(urlPath);
                mLruCache.put(urlPath, bitmap);
                return bitmap;
            }
        }

        // The soft cache is also written from entryRemoved inside mLruCache.put, so both maps are
        // guarded by the one lock, mLruCache.
        synchronized (mLruCache) {
            SoftReference<Bitmap> bitmapReference = mSoftCache.get(urlPath);
            if (bitmapReference != null) {
                // The garbage collector may have cleared the reference. A cleared entry is removed
                // so the key is not looked up again.
                bitmap = bitmapReference.get();
                if (bitmap != null) {
                    // 将最近访问的元素放到硬引用缓存的最前面，这样就不会最先被LRU算法删掉
                    mLruCache.put(urlPath, bitmap);
                    mSoftCache.remove(urlPath);
                    return bitmap;
                } else {
                    mSoftCache.remove(urlPath);
                }
            }
        }

        return null;
    }

    /**
     * 添加图片到缓存
     */
    public void addImageToCache(String urlPath, Bitmap bitmap) {
        // Null bitmaps are skipped, since LruCache does not accept null values.
        if (bitmap != null) {
            synchronized (mLruCache) {
                mLruCache.put(urlPath, bitmap);
            }
        }
    }
}
