package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds the system camera intents that write into the picker's folder, and keeps the path of
 * the file being captured.
 */
public class ImageCaptureManager {

    /**
     * The codes are distinct, so a result handler can tell a photo capture from a video capture.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_TAKE_VIDEO = 2;

    private static final String KEY_CAPTURED_PATH = "captured_path";

    private String mCurrentPhotoPath;
    private Context mContext;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    /**
     * The folder that photos taken, filtered or saved by the picker go into (created if missing).
     */
    public static String getDirPath() {
        // This is the shared public DCIM folder, so the files stay visible to other gallery apps.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoPicker");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private Intent createIntent(String action, String prefix, String suffix) {
        // Names look like IMG_yyyyMMdd_HHmmss.jpg. Two intents built in the same second get the
        // same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File file = new File(getDirPath(), prefix + timeStamp + suffix);
        // The path is recorded before the camera runs. If the user cancels, no file may exist
        // there.
        mCurrentPhotoPath = file.getAbsolutePath();
        Intent intent = new Intent(action);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public Intent dispatchTakePictureIntent() {
        return createIntent(MediaStore.ACTION_IMAGE_CAPTURE, "IMG_", ".jpg");
    }

    public Intent dispatchTakeVideoIntent() {
        return createIntent(MediaStore.ACTION_VIDEO_CAPTURE, "VID_", ".mp4");
    }

    /**
     * Lets the media scanner add the captured file to the gallery.
     */
    public void galleryAddPic() {
        // Does nothing until an intent has been built or a saved path has been restored.
        if (mCurrentPhotoPath != null) {
            MediaScannerConnection.scanFile(mContext, new String[]{mCurrentPhotoPath}, null, null);
        }
    }

    /**
     * Keeps the path across the activity being recreated while the camera app is open.
     */
    public void onSaveInstanceState(Bundle outState) {
        // A null path is saved as null and restored as null.
        outState.putString(KEY_CAPTURED_PATH, mCurrentPhotoPath);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A null bundle, as on first creation, keeps the current path.
            mCurrentPhotoPath = savedInstanceState.getString(KEY_CAPTURED_PATH);
        }
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
