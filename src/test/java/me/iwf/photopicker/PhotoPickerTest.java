package me.iwf.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import me.iwf.photopicker.adapter.PhotosPagerAdapter;
import me.iwf.photopicker.entity.PhotoSelectedResult;
import me.iwf.photopicker.utils.GPUImageFilterTools.FilterType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The device's media store: rows in SQLite, queried with the caller's projection, selection and order. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, kind TEXT, _data TEXT, date_added INTEGER,"
                    + " mime_type TEXT, bucket_id TEXT, bucket_display_name TEXT, image_id TEXT)");
            return true;
        }

        /** "images/media", "video/media" or "images/thumbnails" from content://media/external/... */
        private static String kind(Uri uri) {
            return uri.getPathSegments().get(1) + "/" + uri.getPathSegments().get(2);
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String where = "kind='" + kind(uri) + "'" + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("files", projection, where, args, null, null, sort);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            values.put("kind", kind(uri));
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("files", null, values)));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Adds a media row of the uri's kind; a name ending in .jpg/.gif/.png also gets a real small image file. */
    public static String addMedia(Uri uri, String name, int color, long dateAdded, String bucket) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(null), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DATE_ADDED, dateAdded);
        v.put(MediaStore.MediaColumns.MIME_TYPE, name.endsWith(".gif") ? "image/gif" : name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
        v.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        context.getContentResolver().insert(uri, v);
        return file.getAbsolutePath();
    }

    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.get();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View item(RecyclerView rv, int position, int id) {
        AppLauncher.idle(0);
        View view = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? view : view.findViewById(id);
    }

    @Test
    public void pickerFromHomeListsPhotosGifsAndVideosNewestFirstPreviewsAndReturnsOneFilterPerPhoto() throws Exception {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        addMedia(images, "old.jpg", Color.RED, 100, "Camera");
        String gif = addMedia(images, "anim.gif", Color.GREEN, 200, "Camera");
        String video = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "clip.mp4", Color.BLACK, 250, "Camera");
        String mid = addMedia(images, "mid.jpg", Color.BLUE, 300, "Camera");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.toPhotoView();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, started.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();

        // 4 columns, no camera tile, newest first: mid, the video, the gif, old
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.__picker_photos_rv);
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, item(rv, 1, R.id.__picker_video_tv).getVisibility());
        assertEquals(View.GONE, item(rv, 1, R.id.__picker_check_tv).getVisibility());
        item(rv, 0, R.id.__picker_check_tv).performClick();
        item(rv, 2, R.id.__picker_check_tv).performClick();
        assertEquals("完成(2/9)", ((TextView) picker.findViewById(R.id.__picker_done_tv)).getText().toString());

        // the video previews and plays; a tap on the picture closes the preview
        item(rv, 1, 0).performClick();
        AppLauncher.idle(100);
        ViewPager preview = (ViewPager) picker.findViewById(R.id.__picker_preview_vp);
        assertEquals(1, preview.getCurrentItem());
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
        AppLauncher.idle(1500);
        assertTrue(AppLauncher.texts(picker.getWindow().getDecorView()).contains("编辑(2/2)"));
        item((RecyclerView) picker.findViewById(R.id.small_filters_rv), 3, 0).performClick();
        picker.findViewById(R.id.right_txt_ll).performClick();
        assertTrue(AppLauncher.waitFor(picker::isFinishing));
        List<PhotoSelectedResult> results = (List<PhotoSelectedResult>) shadowOf(picker).getResultIntent()
                .getSerializableExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        assertEquals(mid, results.get(0).getFilterPath());
        assertEquals(FilterType.NORMAL, results.get(0).getFilterType());
        assertEquals(gif, results.get(1).getNormalPath());
        assertEquals(FilterType.INVERT, results.get(1).getFilterType());
        int pixel = BitmapFactory.decodeFile(results.get(1).getFilterPath()).getPixel(5, 5);
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    @Test
    public void pickerWaitsForStorageAndSortsManyPhotosOfOneSecondAndRefusesATenth() throws Exception {
        ContentValues v = new ContentValues();
        for (int i = 0; i < 40; i++) {
            v.put(MediaStore.MediaColumns.DATA, "/sdcard/DCIM/p" + i + ".jpg");
            v.put(MediaStore.MediaColumns.DATE_ADDED, 1000 + i * 2 % 3);
            main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        main.toPhotoView();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        main.onRequestPermissionsResult(103, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onRequestPermissionsResult(103, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.__picker_photos_rv);
        assertEquals(40, rv.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            item(rv, i, R.id.__picker_check_tv).performClick();
        }
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(9/9)", ((TextView) picker.findViewById(R.id.__picker_done_tv)).getText().toString());
    }

    @Test
    public void largeImagePreviewSavesTheShownImageAndReportsAFailedSave() throws Exception {
        String local = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", Color.RED, 100, "Camera");
        main.showLargeImageView(main, null, local + "," + TestBackend.get().url() + "img/1.png", "1", null);
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(AppLauncher.texts(preview.getWindow().getDecorView()).contains("2/2"));
        int toasts = ShadowToast.shownToastCount();
        preview.findViewById(R.id.save_iv).performClick();
        assertTrue(AppLauncher.waitFor(() -> ShadowToast.shownToastCount() == toasts + 1));
        String saved = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(saved, saved.endsWith(".png") && BitmapFactory.decodeFile(saved) != null);

        ((ViewPager) preview.findViewById(R.id.vp_photos)).setCurrentItem(0);
        assertTrue(AppLauncher.texts(preview.getWindow().getDecorView()).contains("1/2"));
        new File(local).delete();
        preview.findViewById(R.id.save_iv).performClick();
        assertTrue(AppLauncher.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }
}
