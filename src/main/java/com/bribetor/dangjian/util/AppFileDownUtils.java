/*
 * Downloads one file over HTTP on its own thread into a "dangjian/apps" folder under external
 * storage, and shows progress in a notification built on a custom RemoteViews layout. The caller's
 * Handler gets a MSG_DOWNING message once storage is found mounted. It then gets a final message,
 * sent from run's finally block, carrying MSG_FINISH or MSG_FAILURE. run must set up
 * mDownNotification, mContentView and mDownPendingIntent before it calls downloadFile, which
 * reuses them for each progress update. After a successful download, a ".apk" name starts the
 * package installer; any other name gets a notification that opens the file by type or, failing a
 * match, its folder.
 */
package com.bribetor.dangjian.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bribetor.dangjian.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppFileDownUtils extends Thread {
	/**
	 * Codes placed in Message.what for the Handler; FAILURE is 2 and FINISH is 3, so compare by
	 * name rather than by numeric order, and MSG_UNDOWN equals the what of a fresh Message.
	 */
	public static final int MSG_UNDOWN = 0;
    public static final int MSG_DOWNING = 1;  //正在下载
    public static final int MSG_FINISH = 3; //下载结束
    public static final int MSG_FAILURE = 2;

    private NotificationManager mNotifManager;
    private Context mContext;
    private Handler mHandler;
    /**
     * The single result message, created in the constructor and sent from run's finally block;
     * each exit path sets its what before that.
     */
    private Message msg;
    private String mDownloadUrl;
    private String mFileName;
    private RemoteViews mContentView;
    private Notification mDownNotification;
    private final String APP_FOLDER = "dangjian";
    private final String APK_FOLDER = "apps";
    private PendingIntent mDownPendingIntent;
    private OpenFiles openFiles;

    /**
     * Fetches the NotificationManager once; the Context also supplies resources and starts the
     * installer, and the Handler both receives status messages and runs the toast.
     */
    public AppFileDownUtils(Context context, Handler h, String url, String fileName) {
        this.mContext = context;
        this.mHandler = h;
        this.mDownloadUrl = url;
        this.mFileName = fileName;
        this.mNotifManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        msg = new Message();
    }

    public void run() {
        try {
            // When storage is not mounted, the state text (for example "removed") is toasted and
            // run returns early; the finally block still sends msg as MSG_FAILURE.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final String state = Environment.getExternalStorageState();
                mHandler.post(new Runnable() { // 下载线程没有Looper,提示交给Handler所在线程
                    public void run() {
                        Toast.makeText(mContext, state, Toast.LENGTH_SHORT).show();
                    }
                });
                msg.what = MSG_FAILURE;
                return;
            }

            //通知正在下载
            Message downingMsg = new Message();
            // A separate Message is needed here because msg is kept for the final result, and one
            // Message instance cannot be queued twice.
            downingMsg.what = MSG_DOWNING;
            mHandler.sendMessage(downingMsg);

            File sdcardDir = Environment.getExternalStorageDirectory();
            // For a file named "a.pdf" the folder is <external root>/dangjian/apps and the file
            // becomes <external root>/dangjian/apps/a.pdf, replacing any existing file of that
            // name.
            String sdPath = sdcardDir + File.separator + APP_FOLDER + File.separator + APK_FOLDER;
            File folder = new File(sdPath);
            // If mkdirs fails, opening the output stream in downloadFile throws, and downloadFile
            // reports that as false.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File saveFilePath = new File(folder, mFileName);
            openFiles = new OpenFiles();

            // NotificationCompat is used from API 11 up; older releases fall back to the
            // Notification constructor, and both get the same flags below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                mDownNotification = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.drawable.ic_icity)
                        .setTicker(mFileName)
                        .setContentTitle(mFileName)
                        .setContentText(mFileName).setAutoCancel(false)
                        .setWhen(System.currentTimeMillis()).build();
            } else {
                mDownNotification = new Notification(R.drawable.ic_icity, mFileName, System.currentTimeMillis());
            }
            // ONGOING keeps the progress notification from being swiped away; AUTO_CANCEL, OR'd in
            // after it, lets a tap remove it.
            mDownNotification.flags = Notification.FLAG_ONGOING_EVENT;
            mDownNotification.flags |= Notification.FLAG_AUTO_CANCEL;

            // downloadFile fills in the layout's percent text, time text and progress bar, and
            // that is also where this view is attached to mDownNotification.
            mContentView = new RemoteViews(mContext.getPackageName(), R.layout.custom_notification);
            mContentView.setImageViewResource(R.id.downLoadIcon, R.drawable.ic_icity);
            // An empty Intent, so a tap on the progress notification opens nothing in particular.
            mDownPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);

            // Blocks this thread until the body is fully written or the download fails.
            boolean downSuc = downloadFile(mDownloadUrl, saveFilePath);
            // Both outcomes need a dot in mFileName: without one, lastIndexOf or indexOf returns
            // -1, substring throws, and the catch turns the result into MSG_FAILURE.
            if (downSuc) {
                // 后缀名为.apk则执行安装,否则打开文件
                if (mFileName.substring(mFileName.lastIndexOf(".")).equals(".apk")) {
                    // Reached only when the text from the last dot is exactly ".apk",
                    // case-sensitive: "app.v2.apk" qualifies, while "APP.APK" goes to the type
                    // checks below.
                    msg.what = MSG_FINISH;

                    //加入通知栏执行
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK is required to start an activity from a Context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(saveFilePath), "application/vnd.android.package-archive");

                    // The same install intent backs the notification, so the installer can be
                    // opened again from the tray after the direct launch below.
                    PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
                    Notification notification = new NotificationCompat.Builder(mContext)
                            .setSmallIcon(R.drawable.ic_icity)
                            .setTicker(mFileName + mContext.getString(R.string.downloadSuccess))
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle(mFileName + mContext.getString(R.string.downloadSuccess))
                            .setContentText(null)
                            .setContentIntent(contentIntent).build();
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // Every result notification in this class posts under R.drawable.ic_icity as
                    // its id, so a newer one replaces the older; progress uses the separate id
                    // R.id.downLoadIcon.
                    mNotifManager.notify(R.drawable.ic_icity, notification);
                    // Opens the installer right away, in addition to the notification.
                    mContext.startActivity(intent);  //执行安装
                } else {
                    // fileEnds keeps the dot, e.g. ".docx", and is tested against string-array
                    // resources in a fixed order; the first array with a matching suffix chooses
                    // the OpenFiles intent.
                    msg.what = MSG_FINISH;
                    //需要先获取该文件的后缀名
                    String fileEnds = mFileName.substring(mFileName.lastIndexOf("."));
                    //根据文件类型选择打开方式
                    if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingImage))) {
                        Intent intent = OpenFiles.getImageFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingWebText))) {
                        Intent intent = OpenFiles.getHtmlFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingPackage))) {
                        Intent intent = OpenFiles.getApkFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingAudio))) {
                        Intent intent = OpenFiles.getAudioFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingVideo))) {
                        Intent intent = OpenFiles.getVideoFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingText))) {
                        Intent intent = OpenFiles.getTextFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingPdf))) {
                        Intent intent = OpenFiles.getPdfFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingWord))) {
                        Intent intent = OpenFiles.getWordFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingExcel))) {
                        Intent intent = OpenFiles.getExcelFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else if (checkEndsWithInStringArray(fileEnds, mContext.getResources().getStringArray(R.array.fileEndingPPT))) {
                        Intent intent = OpenFiles.getPPTFileIntent(saveFilePath);
                        notifyOpenFile(intent);
                    } else {
                        //未匹配到已知类型,打开所在目录
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);

                        // 任意MIME类型
                        String type = "*/*";
                        // 设置intent的data和Type属,然后打开
                        intent.setDataAndType(Uri.fromFile(folder), type);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // notifyOpenFiles sets the same flag, action and category again, which
                        // changes nothing since flags are OR'd and categories form a set.
                        notifyOpenFiles(intent);
                    }
                }
            } else {
                //下载失败
                msg.what = MSG_FAILURE;
                PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
                // The title keeps only the text before the first dot, so "report.v2.pdf" shows as
                // "report" followed by the failure string.
                Notification failureNotification = new NotificationCompat.Builder(mContext)
                        .setSmallIcon(R.drawable.ic_icity)
                        .setTicker(mFileName.substring(0, mFileName.indexOf("."))
                                + mContext.getString(R.string.downloadFailure))
                        .setContentTitle(mFileName.substring(0, mFileName.indexOf("."))
                                + mContext.getString(R.string.downloadFailure))
                        .setContentText(null).setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis()).build();
                // AUTO_CANCEL alone, so with its empty content intent a tap simply removes the
                // notification.
                failureNotification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotifManager.notify(R.drawable.ic_icity, failureNotification);
            }

        } catch (Exception e) {
            // Any exception in the steps above, including the substring cases, ends as
            // MSG_FAILURE.
            e.printStackTrace();
            msg.what = MSG_FAILURE;
        } finally {
            // Runs on every exit, including the early return for unmounted storage, so the Handler
            // receives the final status once per run.
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Streams a GET response to saveFilePath in 1024-byte chunks. Returns true only after a 200
     * response is read to the end and flushed; any other status or any exception gives false.
     * Progress goes into the notification that run prepared.
     */
    public boolean downloadFile(String apkUrl, File saveFilePath) {

        InputStream is;
        FileOutputStream fos;
        URL url;
        int downFileSize = 0;
        // Starting at -1 makes the first update appear at 5%: 5 - (-1) = 6 > 5, while 4% gives 5
        // and is skipped.
        int tempProgress = -1;

        try {
            url = new URL(apkUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                return false;
            }
            // Only the read timeout is set: 10 000 ms without data makes the read throw, which
            // gives false.
            conn.setReadTimeout(10000); // 超时时间，超过该时间，取消操作
            conn.setRequestMethod("GET"); // 获取资源
            conn.setDoInput(true);
            conn.connect(); // 建立连接

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the server sends no length; progress is then
                // negative, the step test below never passes, and no progress is shown.
                int fileSize = conn.getContentLength(); // 根据响应获取文件大小
                is = conn.getInputStream();// 获取服务器资源的字节输入流
                // The file is opened only after a 200, so other statuses leave any earlier file
                // untouched.
                fos = new FileOutputStream(saveFilePath);
                byte[] buffer = new byte[1024];
                int readCount = 0;
                while ((readCount = is.read(buffer)) != -1) {
                    downFileSize += readCount; // 累计读取的文件具体长度
                    // Computed in double, so downFileSize * 100 cannot overflow int on files above
                    // about 21 MB; e.g. 512 000 of 1 024 000 bytes gives 50.
                    int progress = (int) (downFileSize * 100.0 / fileSize);// 当前进度
                    fos.write(buffer, 0, readCount); // 写到文件中

                    synchronized (this) {// 更新通知栏进度
                        // When the count reaches the declared length exactly, the progress
                        // notification is removed instead of updated, so the last shown percent
                        // can be below 100, e.g. 96.
                        if (downFileSize == fileSize) {
                            mNotifManager.cancel(R.id.downLoadIcon);
                        } else {
                            // Updates only when progress has risen more than 5 points since the
                            // last shown value: after 6 is shown, the next update comes at 12 or
                            // higher.
                            if ((progress - tempProgress) > 5) { //下载进度改变大于5%才显示变化
                                mContentView.setTextViewText(R.id.progressPercent, progress + "%");
                                mContentView.setTextViewText(R.id.timeTv,TimeHelper.getCurrentMs());
                                mContentView.setProgressBar(R.id.downLoadProgress, 100, progress, false);
                                // The content view and intent are reassigned and the notification
                                // is posted again under the same id, which updates it in place.
                                mDownNotification.contentView = mContentView;
                                mDownNotification.contentIntent = mDownPendingIntent;
                                mNotifManager.notify(R.id.downLoadIcon, mDownNotification);
                                tempProgress = progress;
                            }
                        }
                    }
                }
                // Flushing and closing before returning true means the file is complete when run
                // acts on it.
                fos.flush();
                fos.close();
                is.close();
                return true;
            } else {
                // For example 404 or 500: nothing is read and no file is written.
                return false; //异常
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断字符串是否以数组中任一后缀结尾
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd, String[] fileEndings) {
        // Returns true at the first entry that is a suffix of checkItsEnd; an empty array gives
        // false, and an empty-string entry matches any input.
        for (String aEnd : fileEndings) {
            if (checkItsEnd.endsWith(aEnd))
                return true;
        }
        return false;
    }

    /**
     * 存储卡文件读取通知
     */
    private void notifyOpenFile(Intent intent) {
        // Builds a completion notification whose tap launches the given intent; it uses the shared
        // result id, so it replaces the previous result notification.
        CharSequence contentTitle = "甘肃机关党建提示";
        String fileName = mFileName;
        CharSequence contentText = fileName + "已下载完成,点击查看详情。";
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.ic_icity)
                .setTicker(fileName + "已下载完成！")
                .setContentTitle(contentTitle)
                .setContentText(contentText).setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis()).build();
        mNotifManager.notify(R.drawable.ic_icity, notification);
    }

    /**
     * 文件选择框
     */
    private void notifyOpenFiles(Intent intent) {
        // Repeats the setup the caller already did, so this method also works for an intent built
        // without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        CharSequence contentTitle = "甘肃机关党建提示";
        String fileName = mFileName;
        CharSequence contentText = fileName + "已下载完成,点击查看详情。";
        // Wrapping the intent in a chooser makes the system ask which app should open the folder
        // each time, under the title "选择文件".
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, Intent.createChooser(intent, "选择文件"), 0);
        Notification notification = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.ic_icity)
                .setTicker(fileName + "已下载完成！").setContentTitle(contentTitle)
                .setContentText(contentText).setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis()).build();
        mNotifManager.notify(R.drawable.ic_icity, notification);
    }
}
