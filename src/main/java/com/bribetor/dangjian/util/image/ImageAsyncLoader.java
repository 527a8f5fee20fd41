/*
 * Loads one image bitmap off the UI thread, trying the memory cache first, then the local file
 * cache, then an HTTP download. Back on the UI thread, it stores any bitmap it got in both caches
 * and passes the bitmap, or null, with the target ImageView to the listener. urlPath is set in
 * doInBackground and read in onPostExecute, so each instance serves one execute call. Files whose
 * last path segment contains "MSG_" or "CMT_" are never downloaded and come only from the caches.
 */
package com.bribetor.dangjian.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bribetor.dangjian.util.Base64Coder;
import com.bribetor.dangjian.util.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageAsyncLoader extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageView;
    private OnBitmapFinished listener;
    private ImageMemoryCache memoryCache;
    private ImageLocalCache localCache;
    /**
     * Cache key for both caches: it is set from the first execute parameter and reused in
     * onPostExecute, even when the download went to a longer address.
     */
    private String urlPath;

    public ImageAsyncLoader(OnBitmapFinished listener, ImageView imageView, ImageMemoryCache memoryCache, ImageLocalCache localCache) {
        this.listener = listener;
        this.imageView = imageView;
        this.memoryCache = memoryCache;
        this.localCache = localCache;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        // Only the first parameter is used. An empty path splits to a single "" segment, reaches
        // new URL(""), and fails in the catch below, so the result is null.
        urlPath = params[0];

        InputStream is = null;
        HttpURLConnection conn = null;
        Bitmap bitmap = memoryCache.getImageFromCache(urlPath);

        if (bitmap == null) {
            //如果没有得到就使用本地文件缓存
            bitmap = localCache.getImageFromFile(urlPath);
        }

        if (bitmap == null) {
            // The last path segment decides the branch, e.g. "a/b/head_12.jpg" gives
            // "head_12.jpg", which is downloaded with the server prefix.
            String[] split = urlPath.split("/");
            String image = split[split.length - 1];
            if(!image.contains("MSG_") && !image.contains("CMT_")){
                try {
                    // Avatar names are relative paths and are fetched with the image server base
                    // and "upload/publishMessage/" prefixed; urlPath stays as given, so
                    // onPostExecute caches under the path the caches are looked up by.
                    String address = urlPath;
                    if(image.contains("head_")){//头像 拼服务地址
                        try {
                            // If getImageServer throws, address keeps the bare urlPath and the
                            // request is tried with that.
                            address = Configuration.getImageServer()+"upload/publishMessage/"+urlPath;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    URL url = new URL(address);
                    conn = (HttpURLConnection) url.openConnection();
                    // The connect timeout is 500 ms and the read timeout is 1200 ms. A timeout
                    // lands in the catch below and leaves bitmap null.
                    conn.setConnectTimeout(500);
                    conn.setReadTimeout(1200);
                    conn.connect();
                    // Any status other than 200 leaves bitmap null. decodeStream also yields null
                    // for data it cannot decode.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        is = conn.getInputStream();
                        //如果需要压缩图片，这里可以自己在BitmapFactory使用相关压缩API来设置
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed and the connection released on every path, including
                    // after an exception.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result is never cached. A bitmap found in a cache is written back too, which
        // refreshes its memory-cache entry and saves the file again.
        if (bitmap != null) {
            //存入内存缓存
            memoryCache.addImageToCache(urlPath, bitmap);
            //存入本地缓存
            localCache.saveBitmap(urlPath, bitmap);
        }

        // The listener is called even when all three sources failed, in which case it receives
        // null.
        if (listener != null) {
            //显示图片
            listener.doInAfterDownLoad(bitmap, imageView);
        }
    }

    /**
     *  解码图像用的工具方法
     */
    private Bitmap baseDecoding(String imgStr){

        Bitmap bitmap = null;

        if (imgStr != null){
            try {
                // Decodes the Base64 text into raw bytes before handing them to BitmapFactory.
                // Null input skips decoding and returns null.
                byte[] b = Base64Coder.decodeLines(imgStr);

                for (int i = 0; i < b.length; i++) {
                    if (b[i] < 0) {
                        b[i] += 256;// 调整异常数据
                    }
                }

                //解码为图片
                bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);

            } catch (OutOfMemoryError e){
                // Running out of memory while decoding is caught here and makes the method return
                // null.
                e.printStackTrace();
            }

        }


        return bitmap;
    }

    /**
     * Called on the UI thread from onPostExecute with the loaded bitmap, or null, and the
     * ImageView given to the constructor.
     */
    public interface OnBitmapFinished {
        public void doInAfterDownLoad(Bitmap bitmap, ImageView imageView);
    }
}
