/*
 * An eager singleton that caches bitmaps as files under dangjian/imageCache on external storage.
 * Each file is named by the hex MD5 of its URL, or by the hex hashCode of the URL if hashing
 * throws. getImageFromFile decodes a cached file, refreshes its last-modified time on a hit, and
 * deletes a file that will not decode. saveBitmap writes PNG when the URL ends in ".png" and JPEG
 * at quality 100 otherwise.
 */
package com.bribetor.dangjian.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片本地文件缓存，文件名为图片地址的MD5
 */
public class ImageLocalCache {
    private static final String CACHE_DIR = "dangjian/imageCache";
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static ImageLocalCache instance = new ImageLocalCache();

    private ImageLocalCache() {
    }

    public static ImageLocalCache getInstance() {
        return instance;
    }

    private File getFile(String urlPath) {
        File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
        String name;
        try {
            // BigInteger.toString(16) drops leading zeros, so names can be shorter than 32 hex
            // characters; the same URL always gives the same name.
            name = new BigInteger(1, MessageDigest.getInstance("MD5").digest(urlPath.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            name = Integer.toHexString(urlPath.hashCode());
        }
        return new File(dir, name);
    }

    /**
     * 从本地缓存读取图片，没有时返回null
     */
    public Bitmap getImageFromFile(String urlPath) {
        File file = getFile(urlPath);
        // Returns null both when no file exists and when the path is a directory.
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // An undecodable file is deleted so a later save can replace it; a good hit gets a
            // fresh last-modified time instead.
            file.delete();
        } else {
            file.setLastModified(System.currentTimeMillis());
        }
        return bitmap;
    }

    /**
     * 保存图片到本地缓存
     */
    public void saveBitmap(String urlPath, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        File file = getFile(urlPath);
        // The cache directory is created before writing, because FileOutputStream fails if the
        // parent is missing.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The format is chosen from the URL's ending, ignoring case. A URL like "a.png?x=1"
            // does not end in ".png" and is saved as JPEG; PNG ignores the quality value.
            bitmap.compress(urlPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
