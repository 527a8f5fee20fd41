/*
 * Runs the copy in doInBackground and reports on the main thread in onPostExecute, which receives
 * the saved path or null. Only params[0] is used. The source file is found first, then a name is
 * built from the url's extension, the bytes are copied, and the new file is handed to the media
 * scanner; any exception along the way turns into the null result.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import me.iwf.photopicker.R;

/**
 * Saves an image (http url or local path) into the picker's folder in the gallery and toasts the
 * outcome.
 */
public class SaveFileTask extends AsyncTask<String, Void, String> {
    private Context context;

    public SaveFileTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        try {
            // Remote images come from Glide's disk cache, downloading them when not yet cached.
            File source = url.startsWith("http")
                    ? Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
                    : new File(url);
            // The suffix comes from the last path segment, e.g. a/b/cat.png gives .png; a segment
            // without a dot falls back to .jpg.
            String name = Uri.parse(url).getLastPathSegment();
            int dot = name == null ? -1 : name.lastIndexOf('.');
            String suffix = dot >= 0 ? name.substring(dot) : ".jpg";
            File dest = new File(ImageCaptureManager.getDirPath(), "IMG_" + System.currentTimeMillis() + suffix);
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(dest);
            try {
                FileUtils.copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            // The file is scanned only after both streams are closed, so the gallery picks up the
            // finished copy.
            MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, null, null);
            return dest.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            Toast.makeText(context, context.getString(R.string.__picker_saved_to, path), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, R.string.__picker_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
