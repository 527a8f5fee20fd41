/*
 * Singleton entry point to the image caches. getInstance creates the shared ImageMemoryCache on
 * its first call, loadCacheImage looks up memory then disk synchronously, and loadImage starts an
 * ImageAsyncLoader that can also download. getInstance must run before the other methods, because
 * memoryCache stays null until then.
 */
package com.bribetor.dangjian.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageLoadUtil {

    private ImageLocalCache localCache;
    private static ImageLoadUtil instance = new ImageLoadUtil();
    private static ImageMemoryCache memoryCache;

    private ImageLoadUtil() {
        localCache = ImageLocalCache.getInstance();
    }

    public static ImageLoadUtil getInstance(Context context) {
        // Double-checked creation locks on the singleton, so only the first caller's Context
        // builds the memory cache and later contexts are ignored.
        if (memoryCache == null) {
            synchronized (instance) {
                if (memoryCache == null) {
                    memoryCache = new ImageMemoryCache(context);
                }
            }
        }

        return instance;
    }

    /**
     *  加载缓存中图片
     */
    public Bitmap loadCacheImage(String urlPath){

        if (urlPath == null) {
            urlPath = "";
        }
        //先从内存缓存中查找图片
        Bitmap bitmap = memoryCache.getImageFromCache(urlPath);
        if (bitmap == null) {
            //如果没有得到就使用本地文件缓存
            bitmap = localCache.getImageFromFile(urlPath);
        }

        return bitmap;
    }

    public void loadImage(String urlPath, ImageView imageView, ImageAsyncLoader.OnBitmapFinished listener){

        if (urlPath == null) {
            urlPath = "";
        }

        // A new task is made for every call, since an AsyncTask instance executes only once.
        ImageAsyncLoader myAsyncTask = new ImageAsyncLoader(listener, imageView, memoryCache, localCache);
        myAsyncTask.execute(urlPath);
    }
}
