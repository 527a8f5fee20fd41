/*
 * Builds ACTION_VIEW intents that open a local file with a fixed MIME type for each kind of
 * document. Every builder goes through getViewIntent; the audio and video builders also add
 * CLEAR_TOP and two integer extras. getFromAssets reads a whole text asset into a String.
 */
package com.bribetor.dangjian.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 按文件类型生成打开文件的Intent(类型由R.array.fileEnding*后缀判断)
 */
public class OpenFiles {

    private static Intent getViewIntent(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type);
        return intent;
    }

    public static Intent getHtmlFileIntent(File file) {
        return getViewIntent(file, "text/html");
    }

    public static Intent getImageFileIntent(File file) {
        return getViewIntent(file, "image/*");
    }

    public static Intent getPdfFileIntent(File file) {
        return getViewIntent(file, "application/pdf");
    }

    public static Intent getTextFileIntent(File file) {
        return getViewIntent(file, "text/plain");
    }

    public static Intent getAudioFileIntent(File file) {
        Intent intent = getViewIntent(file, "audio/*");
        // The audio and video intents add the same flag and the same two extras, each set to 0.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent getVideoFileIntent(File file) {
        Intent intent = getViewIntent(file, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        return intent;
    }

    public static Intent getWordFileIntent(File file) {
        return getViewIntent(file, "application/msword");
    }

    public static Intent getExcelFileIntent(File file) {
        return getViewIntent(file, "application/vnd.ms-excel");
    }

    public static Intent getPPTFileIntent(File file) {
        return getViewIntent(file, "application/vnd.ms-powerpoint");
    }

    public static Intent getApkFileIntent(File file) {
        // Uses the same package-archive MIME type that AndroidHelper.getMIMEType returns for
        // ".apk".
        return getViewIntent(file, "application/vnd.android.package-archive");
    }

    /**
     * 读取assets下的文本文件，失败返回""
     */
    public static String getFromAssets(Context context, String fileName) {
        // Reads in 1 KB chunks and decodes as UTF-8 only once at the end, so a multi-byte
        // character split across two chunks still decodes correctly.
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Failure returns an empty string, which callers cannot tell apart from an empty
            // asset.
            return "";
        }
    }
}
