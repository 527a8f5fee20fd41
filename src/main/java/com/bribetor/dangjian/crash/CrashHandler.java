/*
 * Installs itself as the process-wide handler for uncaught exceptions. init remembers the handler
 * active before it and replaces it. On a crash, it logs the throwable, writes a timestamped report
 * with device model, SDK level, thread name and stack trace under the app's files directory, then
 * passes the same exception on to the earlier handler so normal crash handling still follows. init
 * must run first, because writing the report needs the stored context.
 */
package com.bribetor.dangjian.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常信息写入应用目录下crash/的日志文件，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Keeping the application context means the long-lived singleton holds no activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA).format(new Date());
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            // The mkdirs result is not checked; if the folder is missing, opening the writer
            // throws and the catch below logs it.
            dir.mkdirs();
            PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            pw.println("time: " + time);
            pw.println("model: " + Build.MODEL + ", sdk: " + Build.VERSION.SDK_INT);
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
            pw.close();
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        }
    }
}
