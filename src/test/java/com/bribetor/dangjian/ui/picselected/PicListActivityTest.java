/*
 * Fills a registered media provider with three images in two buckets, seeds the shared Bimp.drr
 * choice list with one earlier pick, and opens the album list with a limit of 2. The test opens
 * the Camera album, picks one image, has a second pick refused, and then finishes. Finishing must
 * append the pick to Bimp.drr and close both activities.
 */
package com.bribetor.dangjian.ui.picselected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPickerTest;

@RunWith(RobolectricTestRunner.class)
public class PicListActivityTest {

    @Test
    public void albumsOfTheMediaStoreOpenTheirImagesAndTheChoiceIsKeptWithinTheLimit() throws Exception {
        TestBackend.get();
        // Registers the provider under the "media" authority so MediaStore content URIs resolve to
        // it.
        Robolectric.setupContentProvider(PhotoPickerTest.MediaProvider.class, "media");
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        PhotoPickerTest.addMedia(images, "a.jpg", Color.RED, 100, "Camera");
        PhotoPickerTest.addMedia(images, "b.jpg", Color.BLUE, 300, "Screenshots");
        // Only c's returned path is kept, because c is the image that ends up chosen.
        String c = PhotoPickerTest.addMedia(images, "c.jpg", Color.GREEN, 200, "Camera");
        // Bimp.drr is static and shared across the app, so it is cleared before the earlier choice
        // is seeded.
        Bimp.drr.clear();
        // The earlier choice counts toward the limit: 1 seeded plus 1 pick makes 2, the maximum.
        Bimp.drr.add("/sdcard/chosen-before.jpg");

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PicListActivity.class).putExtra("max_size", 2);
        PicListActivity albums = Robolectric.buildActivity(PicListActivity.class, start).setup().get();
        AppLauncher.idle(0);
        List<String> texts = AppLauncher.texts(albums.getWindow().getDecorView());
        // Each album shows as name(count), with Screenshots listed before Camera.
        assertEquals(Arrays.asList("返回", "相册", "Screenshots(1)", "Camera(2)"), texts);

        GridView buckets = (GridView) albums.findViewById(R.id.gridview);
        // Position 1 is the Camera album.
        buckets.performItemClick(buckets.getChildAt(1), 1, 1);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(albums).getNextStartedActivity()).setup().get();
        AppLauncher.idle(0);
        ViewGroup root = (ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        GridView photos = (GridView) root.getChildAt(1);
        // The Camera album holds a.jpg and c.jpg.
        assertEquals(2, photos.getCount());
        // The first cell is c.jpg, as the final list confirms. The done label then counts 2.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        assertTrue(AppLauncher.texts(root).contains("完成(2)"));
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        // A third image would exceed max_size 2, so it is refused with a toast.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // The seeded path stays first and the new pick is appended after it.
        assertEquals(Arrays.asList("/sdcard/chosen-before.jpg", c), Bimp.drr);
        assertTrue(albums.isFinishing() && grid.isFinishing());
    }
}
