/*
 * Tests the photo gallery screen: paging by swipe, swapping a GIF in after it loads, hiding the
 * caption on a tap, and locking paging while zoomed. open passes the photo URLs plus a fixed pair
 * of captions. touch sends one gesture through the given x positions, and swipe follows it by
 * advancing the looper and running computeScroll, since no frames are drawn. Captions and counters
 * are read as the texts of the window's views.
 */
package com.bribetor.dangjian.ui.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.widget.GalleryViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
public class PhotosViewActivityTest {

    private static PhotosViewActivity open(String... photos) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PhotosViewActivity.class)
                .putStringArrayListExtra("photoList", new ArrayList<>(Arrays.asList(photos)))
                .putStringArrayListExtra("descList", new ArrayList<>(Arrays.asList("第一张", "第二张")));
        return Robolectric.buildActivity(PhotosViewActivity.class, it).setup().get();
    }

    private static void touch(View v, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first point is DOWN, the last is UP and the ones between are MOVE. With a single
            // x only DOWN is sent, because i == 0 is tested first.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares downTime t and is stamped 20 ms after the previous one, all at y
            // = 200.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], 200, 0));
        }
    }

    /** Swipes, then lets the page settle over a few frames (this host draws none, so their scroll step is run here). */
    private static void swipe(View pager, float... xs) {
        touch(pager, xs);
        // Three rounds of 500 ms each, with a scroll step after each, let the page finish
        // settling.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            pager.computeScroll();
        }
    }

    private static String texts(PhotosViewActivity a) {
        return AppLauncher.texts(a.getWindow().getDecorView()).toString();
    }

    @Test
    public void gallerySwipesToAGifHidesCaptionsOnTapAndHoldsWhenZoomed() {
        String base = TestBackend.get().url();
        PhotosViewActivity a = open(base + "img/1.png", base + "img/7_gif_small.png");
        GalleryViewPager pager = (GalleryViewPager) a.findViewById(R.id.photos_view_page);
        // The texts show the back label, the position counter as "1/2" and the caption of the
        // current photo.
        assertEquals("[返回, 1/2, 第一张]", texts(a));
        // x falls from 260 to 60, a 200-pixel drag to the left, which moves to the second photo.
        swipe(pager, 260, 220, 180, 140, 100, 60);
        assertEquals("[返回, 2/2, 第二张]", texts(a));
        // The current view's parent is the page. Its child at index 1 becomes a visible
        // GifImageView with a GifDrawable background once the GIF has loaded.
        ViewGroup page = (ViewGroup) pager.mCurrentView.getParent();   // the GIF is fetched and swapped in
        assertTrue(AppLauncher.waitFor(() -> page.getChildAt(1).getBackground() instanceof GifDrawable));
        assertTrue(page.getChildAt(1) instanceof GifImageView && page.getChildAt(1).getVisibility() == View.VISIBLE);

        swipe(pager, 60, 100, 140, 180, 220, 260);
        assertEquals(0, pager.getCurrentItem());
        // Two x values give a DOWN then UP at the same point, which is a tap.
        touch(pager.mCurrentView, 100, 100);                             // a single tap hides the caption
        // The clock is advanced two seconds before the caption is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, a.findViewById(R.id.photos_des_tv).getVisibility());
        long t = SystemClock.uptimeMillis();                             // a double tap zooms in
        // Four events at the same point alternate DOWN, UP, DOWN, UP, 50 ms apart, forming a
        // double tap.
        for (int i = 0; i < 4; i++) {
            pager.mCurrentView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i,
                    i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0));
        }
        // Once zoomed in, the view refuses to let the pager scroll, so the next swipe leaves the
        // gallery on item 0.
        assertFalse(pager.mCurrentView.pagerCanScroll());
        swipe(pager, 260, 220, 180, 140, 100, 60);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void emptyGalleryClosesWithAMessage() {
        // With an empty photo list, the screen shows a toast and finishes.
        PhotosViewActivity a = open();
        assertEquals("图集地址为空", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
