/*
 * A singleton that loads Drawables by URL through three tiers. It checks an in-memory map of soft
 * references first, then a file in dangjian/temp on external storage named by the URL's hex MD5,
 * and finally downloads into that file over HTTP. loadLocalTempDrawable returns a cached drawable
 * at once, or returns null and queues the work on a three-thread pool. The result comes back
 * through a Handler to the ImageCallback together with the same ImageView and URL, so the caller
 * can check the view still wants that image. imageCache is shared between the caller and pool
 * threads, so every access to it is synchronized.
 */
package com.bribetor.dangjian.util;

import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：先查内存(软引用)，再查本地临时文件，最后下载并存入临时文件
 */
public class AsyncImageLoader {
    private static AsyncImageLoader instance;
    /**
     * Soft references let the garbage collector reclaim drawables under memory pressure; an entry
     * whose referent is gone counts as a miss.
     */
    private final Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();
    /**
     * At most three loads run at once, and further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private File tempDir;

    public static synchronized AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    private AsyncImageLoader() {
        tempDir = new File(Environment.getExternalStorageDirectory(), "dangjian/temp");
    }

    /**
     * 有缓存时直接返回，否则返回null，加载完成后在主线程回调
     */
    public Drawable loadLocalTempDrawable(final String imageUrl, final ImageView imageView, final ImageCallback callback) {
        synchronized (imageCache) {
            SoftReference<Drawable> ref = imageCache.get(imageUrl);
            if (ref != null && ref.get() != null) {
                return ref.get();
            }
        }
        // The Handler binds to the calling thread's Looper, so this method must be called on a
        // looper thread (normally the main thread), and the callback runs there.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                callback.imageLoaded((Drawable) msg.obj, imageView, imageUrl);
            }
        };
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = loadDrawable(imageUrl);
                if (drawable != null) {
                    synchronized (imageCache) {
                        imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    }
                }
                // The message is sent even when the drawable is null, so the callback always fires
                // and gets null on failure.
                handler.sendMessage(handler.obtainMessage(0, drawable));
            }
        });
        return null;
    }

    private Drawable loadDrawable(String imageUrl) {
        if (imageUrl == null || imageUrl.length() == 0) {
            return null;
        }
        File file = null;
        try {
            // The same URL always maps to the same file. BigInteger.toString(16) drops leading
            // zeros, so a name may be shorter than 32 characters.
            file = new File(tempDir, new BigInteger(1, MessageDigest.getInstance("MD5").digest(imageUrl.getBytes("UTF-8"))).toString(16));
            // An existing file is reused with no network call and no expiry check.
            if (!file.exists()) {
                tempDir.mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                // A status other than 200 returns null and leaves no file behind.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                is.close();
            }
            // createFromPath gives null if the file cannot be decoded.
            return Drawable.createFromPath(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception deletes the possibly partial file, so the next request downloads again
            // instead of reading a truncated image.
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    public interface ImageCallback {
        public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);
    }
}
