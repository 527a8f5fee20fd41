/*
 * Opens the related-stories photo page with a generated story list, then checks the slots, the
 * image loading, the two large-image viewers and the swipe that closes the page. open(n) builds n
 * stories with ids r1..rn, and each story's LIST_IMG holds two comma-separated URLs. For example,
 * open(3) makes the first images img/41.png, img/42.png and img/43.png, each followed by
 * img/50.png. A page with fewer than three stories finishes at once.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.ImageViewActivity;
import com.bribetor.dangjian.ui.ImageViewClickActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPreviewActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoNewsRelationActivityTest {
    private String base;

    @Before
    public void setUp() {
        base = TestBackend.get().url();
    }

    private PhotoNewsRelationActivity open(int count) {
        StringBuilder news = new StringBuilder("[");
        for (int i = 1; i <= count; i++) {
            // The comma goes before every entry but the first, so the array stays valid JSON for
            // any count of 1 or more.
            news.append(i > 1 ? "," : "").append("{\"ICITY_NEWS_INFO_ID\":\"r").append(i).append("\",\"NEWS_TITLE\":\"相关")
                    .append(i).append("\",\"LIST_IMG\":\"").append(base).append("img/4").append(i).append(".png,").append(base).append("img/50.png\"}");
        }
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PhotoNewsRelationActivity.class)
                .putExtra("news", news + "]").putExtra("newsAd", "{\"SHOW_CONTENT\":\"<p>广告</p>\",\"SHOW_TYPE\":\"2\"}");
        return Robolectric.buildActivity(PhotoNewsRelationActivity.class, it).setup().get();
    }

    @Test
    public void relatedStoriesShowAndTheImageViewersOpenSaveAndReturn() {
        PhotoNewsRelationActivity a = open(3);
        assertTrue(AppLauncher.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("相关1", "相关2", "相关3")));
        // With three stories, the fourth slot is kept but hidden (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, a.findViewById(R.id.news_layout4).getVisibility());
        ImageView img = (ImageView) a.findViewById(R.id.news_img1);
        // Glide loads asynchronously, and the finished drawable is either a cross-fade
        // TransitionDrawable or the GlideDrawable itself, so both count as loaded.
        assertTrue(AppLauncher.waitFor(() -> img.getDrawable() instanceof TransitionDrawable || img.getDrawable() instanceof GlideDrawable));

        // Two URLs with start position "1" open the preview on the second image, shown 1-based as
        // "2/2".
        a.showLargeImageView(a, img, base + "img/1.png," + base + "img/2.png", "1", "");
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(List.of("2/2"), AppLauncher.texts(preview.getWindow().getDecorView()));
        preview.findViewById(R.id.save_iv).performClick();
        // The save runs in the background, so the test polls the toast. String.valueOf turns a
        // missing toast into "null" rather than throwing.
        assertTrue(AppLauncher.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至")));
        // The toast prefix is six characters long, so substring(6) leaves the saved file's path,
        // which must point to a non-empty file.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring(6)).length() > 0);

        // Three images, start position "1", and request code 9 for the result.
        a.showLargeImageViewForResult(a, img, base + "img/1.png," + base + "img/2.png," + base + "img/3.png", "1", "topic", 9);
        ImageViewClickActivity viewer = Robolectric.buildActivity(ImageViewClickActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.image_view_page)).getCurrentItem());
        // The indicator strip holds one child per image.
        assertEquals(3, ((ViewGroup) viewer.findViewById(R.id.flowRadio)).getChildCount());
        assertEquals(View.GONE, viewer.findViewById(R.id.imgDelete).getVisibility());
        viewer.findViewById(R.id.toBack).performClick();
        // Going back returns RESULT_PICS_VIEW_CODE with all three image paths.
        assertEquals(ImageViewClickActivity.RESULT_PICS_VIEW_CODE, shadowOf(viewer).getResultCode());
        assertEquals(3, shadowOf(viewer).getResultIntent().getStringArrayListExtra(ImageViewClickActivity.RESULT_PICS_ARRAY).size());
        Intent plain = new Intent(a, ImageViewActivity.class).putStringArrayListExtra("resultList",
                new ArrayList<>(List.of(base + "img/1.png", base + "img/2.png")));
        ImageViewActivity pages = Robolectric.buildActivity(ImageViewActivity.class, plain).setup().get();
        assertEquals(2, ((ViewGroup) pages.findViewById(R.id.flowRadio)).getChildCount());
        // Reuses the plain intent's extras with only the target class changed, so no start
        // position is given.
        ImageViewClickActivity unplaced = Robolectric.buildActivity(ImageViewClickActivity.class,   // no start position
                new Intent(plain).setClass(a, ImageViewClickActivity.class)).setup().get();
        // Without a start position, the pager opens on the first image.
        assertEquals(0, ((ViewPager) unplaced.findViewById(R.id.image_view_page)).getCurrentItem());

        View page = a.findViewById(R.id.scroll_layout);            // a fast swipe to the right closes the page
        long t = SystemClock.uptimeMillis();
        // Pressing at x=10 does not close the page yet.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        assertFalse(a.isFinishing());
        // A move to x=200 within 50 ms is a 190-pixel swipe to the right, and that finishes the
        // page.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void fewerThanThreeStoriesCloseThePage() {
        assertTrue(open(2).isFinishing());
    }
}
