/*
 * Drives the photo picker from the app's home screen through selection, preview, filter editing,
 * camera capture and large-image saving. An in-memory MediaProvider registered under the "media"
 * authority answers MediaStore queries. Each row's kind comes from the URI path, so images, videos
 * and thumbnails share one table, and addMedia writes a real image file for each row. Tests start
 * activities from the intents the home screen records, build them with Robolectric, and pass
 * results back by hand. They flush posted work with AppLauncher.idle before looking at recycler
 * items.
 */
package me.iwf.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.adapter.PhotosPagerAdapter;
import me.iwf.photopicker.entity.PhotoSelectedResult;
import me.iwf.photopicker.utils.DataHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {
    /**
     * Both storage permissions, in the order the home screen's permission result is reported.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The images URI; its path after "/external/" becomes the row's kind.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /** The device's media store: rows in SQLite, kind "images/media", "video/media" or "images/thumbnails". */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate. A single files table holds every kind, with the MediaStore column
         * names the picker asks for.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database, so each test starts with an empty store.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, date_added INTEGER,"
                    + " mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, image_id TEXT)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> values = new ArrayList<>(Arrays.asList(uri.getPath().substring(10))); // after "/external/"
            // The kind comes first and the caller's arguments follow, which matches the
            // placeholder order of "kind=? AND (selection)".
            values.addAll(Arrays.asList(args == null ? new String[0] : args));
            // The caller's selection is wrapped in parentheses so an OR inside it cannot escape
            // the kind filter.
            return db.query("files", projection, "kind=?" + (selection == null ? "" : " AND (" + selection + ")"),
                    values.toArray(new String[0]), null, null, sort);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Rows are tagged with the URI's kind, so a video row is never returned for an images
            // query.
            values.put("kind", uri.getPath().substring(10));
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A small real image file: JPEG for .jpg, else PNG. */
    private static void writeImage(File file, int color) throws Exception {
        // 40 by 30 pixels in one colour, compressed at quality 95.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
        }
    }

    /** Writes a small image file and adds its row to the media store. */
    public static String addMedia(Uri uri, String name, int color, long dateAdded, String bucket) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file lives in the app's external files directory, and its absolute path is stored as
        // the row's data.
        File file = new File(context.getExternalFilesDir(null), name);
        writeImage(file, color);
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        // Only .gif names get image/gif; every other name, including the .mp4, is stored as
        // image/jpeg.
        v.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".gif") ? "image/gif" : "image/jpeg");
        // The bucket string serves as both the folder id and its display name.
        v.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        context.getContentResolver().insert(uri, v);
        return file.getAbsolutePath();
    }

    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.get();
        // Registered before the activity is built so that MediaStore URIs resolve to this
        // provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view with this id (or the item itself for 0) of the grid or strip item at position. */
    private static View item(View recycler, int position, int id) {
        // Pending layout is flushed first. findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        AppLauncher.idle(0);
        View view = ((RecyclerView) recycler).findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? view : view.findViewById(id);
    }

    private static ShadowApplication app() {
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickerFromHomeListsPhotosGifsAndVideosNewestFirstPreviewsAndReturnsOneFilterPerPhoto() throws Exception {
        addMedia(IMAGES, "old.jpg", Color.RED, 100, "Camera");
        String gif = addMedia(IMAGES, "anim.gif", Color.GREEN, 200, "Camera");
        String video = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", Color.BLACK, 250, "Camera");
        String mid = addMedia(IMAGES, "mid.jpg", Color.BLUE, 300, "Camera");
        // Granted before opening, so the home screen starts the picker straight away instead of
        // requesting permissions.
        app().grantPermissions(STORAGE);
        main.toPhotoView();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, started.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();

        // 4 columns, no camera tile, newest first: mid, the video (not selectable), the gif, old
        View rv = picker.findViewById(R.id.__picker_photos_rv);
        assertEquals(4, ((GridLayoutManager) ((RecyclerView) rv).getLayoutManager()).getSpanCount());
        // All four rows are listed, the video included. Dates 300, 250, 200 and 100 put mid,
        // video, gif and old at positions 0 to 3.
        assertEquals(4, ((RecyclerView) rv).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(rv, 1, R.id.__picker_video_tv).getVisibility());
        assertEquals(View.GONE, item(rv, 1, R.id.__picker_check_tv).getVisibility());
        item(rv, 0, R.id.__picker_check_tv).performClick();
        item(rv, 2, R.id.__picker_check_tv).performClick();
        // The counter reads selected count over the maximum: two chosen out of 9.
        assertEquals("完成(2/9)", text(picker, R.id.__picker_done_tv));

        // the video previews and plays; a tap on the picture closes the preview
        item(rv, 1, 0).performClick();
        AppLauncher.idle(100);
        ViewPager preview = (ViewPager) picker.findViewById(R.id.__picker_preview_vp);
        View page = ((PhotosPagerAdapter) preview.getAdapter()).getmCurrentView();
        page.findViewById(R.id.iv_dir_video).performClick();
        Intent play = shadowOf(picker).getNextStartedActivity();
        assertEquals(PictureVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("video_path"));
        page.findViewById(R.id.iv_pager).performClick();
        assertEquals(View.GONE, preview.getVisibility());

        // done opens the editor; only the second photo gets a filter (反色)
        picker.findViewById(R.id.__picker_done_tv).performClick();
        AppLauncher.idle(100);
        ((ViewPager) picker.findViewById(R.id.vp_photos)).setCurrentItem(1);
        AppLauncher.idle(100);
        assertEquals("编辑(2/2)", text(picker, R.id.title_tv));
        // Filter item 3 is applied to the gif only.
        item(picker.findViewById(R.id.small_filters_rv), 3, 0).performClick();
        picker.findViewById(R.id.right_txt_ll).performClick();
        assertTrue(AppLauncher.waitFor(picker::isFinishing));
        List<PhotoSelectedResult> results = (List<PhotoSelectedResult>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        // The untouched photo returns its own path as the filter path, with type NORMAL.
        assertEquals(mid + " NORMAL", results.get(0).getFilterPath() + " " + results.get(0).getFilterType());
        assertEquals(gif + " INVERT", results.get(1).getNormalPath() + " " + results.get(1).getFilterType());
        // The filtered gif is written out as a new file.
        assertTrue(new File(results.get(1).getFilterPath()).isFile());
    }

    @Test
    public void pickerWaitsForStorageAndSortsManyPhotosOfOneSecondAndRefusesATenth() throws Exception {
        ContentValues v = new ContentValues();
        // One ContentValues is reused, and each put overwrites the last value. The files never
        // exist on disk.
        for (int i = 0; i < 40; i++) {
            v.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/p" + i + ".jpg");
            // Precedence makes this 1000 + ((i * 2) % 3): for example i = 1 gives 1002, i = 2
            // gives 1001 and i = 3 gives 1000, so many rows tie on each second.
            v.put(MediaStore.MediaColumns.DATE_ADDED, 1000 + i * 2 % 3);
            main.getContentResolver().insert(IMAGES, v);
        }
        main.toPhotoView();
        // Without storage permissions, the home screen asks for them instead of opening the
        // picker.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With request code 103 and both permissions denied, the home screen shows the failure
        // toast and starts nothing.
        main.onRequestPermissionsResult(103, STORAGE, denied);
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // new int[2] is all zeros, and 0 is PERMISSION_GRANTED, so both permissions count as
        // granted.
        main.onRequestPermissionsResult(103, STORAGE, new int[2]); // both granted
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View rv = picker.findViewById(R.id.__picker_photos_rv);
        assertEquals(40, ((RecyclerView) rv).getAdapter().getItemCount());
        // The tenth check is refused with the nine-image limit toast, and the counter stays at 9.
        for (int i = 0; i < 10; i++) {
            item(rv, i, R.id.__picker_check_tv).performClick();
        }
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(9/9)", text(picker, R.id.__picker_done_tv));
    }

    @Test
    public void largeImagePreviewSavesTheShownImage() throws Exception {
        // Two paths separated by a comma with index "1", so the preview opens on the second, the
        // backend image.
        main.showLargeImageView(main, null, "/sdcard/a.jpg," + TestBackend.get().url() + "img/1.png", "1", null);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("2/2", text(preview, R.id.center_title_tv));
        // Toasts are counted first so the wait can tell when the save's own toast arrives.
        int toasts = ShadowToast.shownToastCount();
        preview.findViewById(R.id.save_iv).performClick();
        assertTrue(AppLauncher.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1));
        // The toast ends with the saved path. That file must be a .png that decodes.
        String saved = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(saved, saved.endsWith(".png") && BitmapFactory.decodeFile(saved) != null);
    }

    /** Opens the camera as the home screen does and picks 拍照 (photo) in the photo/video dialog. */
    private PhotoPickerActivity openCameraAndTakePhoto(ShadowActivity.IntentForResult[] opener) {
        // Camera, audio and both storage permissions are granted up front, so the home screen
        // opens the camera without asking.
        app().grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, STORAGE[0], STORAGE[1]);
        main.toCamear();
        opener[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraOpener.REQUEST_CODE, opener[0].requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, opener[0].intent).setup().get();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 0 of the photo/video choice dialog is the photo option.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        return picker;
    }

    @Test
    public void cameraPhotoFromHomeOpensTheEditorThatReturnsTheFilteredCopy() throws Exception {
        ShadowActivity.IntentForResult[] opener = new ShadowActivity.IntentForResult[1];
        PhotoPickerActivity picker = openCameraAndTakePhoto(opener);
        // the camera app writes its shot where the capture intent asks
        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera app's output path comes from the capture intent's EXTRA_OUTPUT URI.
        String shot = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        writeImage(new File(shot), Color.rgb(200, 40, 40));
        // A RESULT_OK capture makes the picker finish with the shot as its result.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to the home screen's pending request, which then starts
        // the editor.
        shadowOf(main).receiveResult(opener[0].intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoEditor.REQUEST_CODE, edit.requestCode);
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit.intent).setup().get();
        AppLauncher.idle(100);
        View filters = editor.findViewById(R.id.small_filters_rv);
        // The strip holds one item per entry in DataHandler.filters.
        assertEquals(DataHandler.filters.size(), ((RecyclerView) filters).getAdapter().getItemCount());
        assertEquals("[返回, 编辑(1/1), 完成, 原图, 怀旧, 黑白]",
                AppLauncher.texts(editor.getWindow().getDecorView()).subList(0, 6).toString());
        // Item 2 is 黑白, the third label after 原图 and 怀旧.
        item(filters, 2, 0).performClick();
        AppLauncher.idle(300);
        editor.findViewById(R.id.right_txt_ll).performClick();
        editor.findViewById(R.id.right_txt_ll).performClick(); // a second tap while saving
        assertTrue(AppLauncher.waitFor(editor::isFinishing));
        List<PhotoSelectedResult> results = (List<PhotoSelectedResult>) shadowOf(editor).getResultIntent()
                .getSerializableExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        // The double tap still yields a single result.
        assertEquals(1, results.size());
        assertEquals(shot + " GRAYSCALE", results.get(0).getNormalPath() + " " + results.get(0).getFilterType());
        int pixel = BitmapFactory.decodeFile(results.get(0).getFilterPath()).getPixel(5, 5);
        // The grey copy of a red 200, blue 40 pixel must have red and blue within 8 of each other,
        // and red below 120.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.blue(pixel)) < 8 && Color.red(pixel) < 120);
    }

    @Test
    public void editorOnAPhotoThatCannotBeReadEndsTheFilterAndSaysTheSaveFailed() {
        // The path names no file, so loading the photo fails.
        PhotoEditor.builder().setPhotos(new ArrayList<>(List.of(new PhotoSelectedResult("/sdcard/DCIM/gone.jpg")))).start(main);
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        item(editor.findViewById(R.id.small_filters_rv), 2, 0).performClick();
        View loading = editor.findViewById(R.id.loading);
        assertTrue(AppLauncher.waitFor(() -> { // the spinner goes 100 ms after the load ends
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return loading.getVisibility() == View.GONE;
        }));
        // Saving an unreadable photo toasts the failure and leaves the editor open.
        editor.findViewById(R.id.right_txt_ll).performClick();
        assertTrue(AppLauncher.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void withoutACameraAppTheCameraSaysSoAndCloses() {
        // checkActivities(true) makes starting an activity fail when nothing resolves the intent,
        // so the capture intent finds no camera app.
        app().checkActivities(true);
        PhotoPickerActivity picker = openCameraAndTakePhoto(new ShadowActivity.IntentForResult[1]);
        assertEquals("没有可用的相机", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isFinishing());
    }
}
