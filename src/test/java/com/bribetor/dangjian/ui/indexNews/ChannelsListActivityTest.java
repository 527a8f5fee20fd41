/*
 * Tests the channel grid. The channel list arrives as a JSON array under the "channles" extra, and
 * the grid is checked to lay the items out in two columns with equal spacing. Clicking a channel
 * finishes the screen with its zero-based position as the result. With no extra, the screen shows
 * a toast and finishes.
 */
package com.bribetor.dangjian.ui.indexNews;

import static com.bribetor.dangjian.AppLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelsListActivityTest {

    @Test
    public void gridShowsTheChannelsInTwoSpacedColumnsAndAChannelIsReturned() {
        String img = TestBackend.get().url() + "img/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelsListActivity.class).putExtra("channles",
                "[{\"CHANNEL_KEY\":\"2\",\"CHANNEL_NAME\":\"要闻\",\"CHANNEL_IMG\":\"" + img + "2.png\"},"
                        + "{\"CHANNEL_KEY\":\"3\",\"CHANNEL_NAME\":\"视频\",\"CHANNEL_IMG\":\"" + img + "5.png\"},"
                        + "{\"CHANNEL_KEY\":\"4\",\"CHANNEL_NAME\":\"专题\",\"CHANNEL_IMG\":\"" + img + "6.png\"}]");
        ChannelsListActivity activity = Robolectric.buildActivity(ChannelsListActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.content_rv);
        // The result of waitFor is not asserted. The assertions below fail if the three items
        // never appear.
        AppLauncher.waitFor(() -> grid.getChildCount() == 3);
        assertEquals(List.of("返回", "栏目", "要闻", "视频", "专题"), texts(activity.findViewById(android.R.id.content)));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
        // The spacing is 13 dp converted to pixels and rounded, for example 26 at a density of 2.
        int spacing = Math.round(13 * activity.getResources().getDisplayMetrics().density);
        // The first two items share a row with the spacing between them. The third starts the next
        // row under the first, one spacing below it.
        assertEquals(first.getTop(), second.getTop());
        assertEquals(spacing, second.getLeft() - first.getRight());
        assertEquals(first.getLeft(), third.getLeft());
        assertEquals(spacing, third.getTop() - first.getBottom());

        third.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Clicking the third channel returns pos 2, its zero-based index in the list.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("pos", -1));
    }

    @Test
    public void withoutChannelsTheGridClosesWithANotice() {
        // Started with no channels extra.
        ChannelsListActivity activity = Robolectric.buildActivity(ChannelsListActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("栏目列表为空", ShadowToast.getTextOfLatestToast());
    }
}
