/*
 * Seeds twelve favourites through the client API, opens the favourites list from the main popup,
 * and pages through it. A page holds eleven rows plus a loading footer. The test then opens the
 * newest favourite and removes it, checking the count both in the list and at the backend. call
 * blocks until the client's callback returns a reply map.
 */
package com.bribetor.dangjian.ui.user;

import static com.bribetor.dangjian.ui.LoginActivityTest.call;
import static com.bribetor.dangjian.ui.LoginActivityTest.register;
import static com.bribetor.dangjian.ui.LoginActivityTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.LoginActivityTest;
import com.bribetor.dangjian.ui.MainActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsCommonDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyFavouriteActivityTest {

    @Test
    public void favouritesOpenFromThePopupPageOpenAndDelete() {
        BackendServer server = TestBackend.get();
        Map user = register("13790090401");
        String uid = (String) user.get("USER_ID");
        // twelve favourites, a page being eleven: the nine seed news (n1 first) and three older ones
        for (int i = 1; i <= 3; i++) server.archiveNews("a" + i, "归档资讯" + i);
        // Favourites are added in this order, and the list shows the newest first, so a3 leads and
        // n1 comes last.
        for (String id : "n1 n2 n3 n4 n5 n6 n7 n8 n9 a1 a2 a3".split(" ")) {
            call(cb -> IcityClient.getInstance().setCollection(uid, "13790090401", id, "00A", cb));
        }
        LoginActivityTest.signIn(user);
        MainActivity main = AppLauncher.start();
        LoginActivityTest.popup(main).getContentView().findViewById(R.id.shoucang_frame).performClick();
        MyFavouriteActivity fav = Robolectric.buildActivity(MyFavouriteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) fav.findViewById(R.id.news_list_view);
        // ListView counts include footers, so 12 here means 11 rows plus the loading footer.
        assertTrue(AppLauncher.waitFor(() -> list.getCount() == 12 && list.getFooterViewsCount() == 1));
        // Position 11 is the footer row on the first page.
        list.setSelection(11);
        AppLauncher.idle(100);
        shadowOf(list).performItemClick(11);   // the loading row
        // Reporting an idle scroll while the footer is in view asks for the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With no further pages, the footer is removed.
        assertTrue(AppLauncher.waitFor(() -> list.getFooterViewsCount() == 0));
        // Now 12 is all twelve favourites with no footer.
        assertEquals(12, list.getCount());
        // Row 11 is the earliest favourite, n1.
        assertEquals("示例资讯：机关党支部召开学习会", AppLauncher.texts(list.getAdapter().getView(11, null, list)).get(0));

        list.setSelection(0);
        AppLauncher.idle(100);
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(fav).getNextStartedActivity();
        assertEquals(NewsCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The top row is a3, the last one favourited.
        assertEquals("a3", detail.getStringExtra("news_id"));

        fav.findViewById(R.id.shareButton).performClick();
        // Deleting the first row removes a3 from the list.
        assertEquals("移除收藏成功!", toastAfter(list.getChildAt(0).findViewById(R.id.delButton)));
        assertEquals(11, list.getCount());
        // Asks the backend for up to 20 favourites, which returns them all in one reply.
        List<Map> left = (List<Map>) call(cb -> IcityClient.getInstance().getNewsCollection("20", uid, "", "00A", "", cb))
                .get("Collect_news");
        assertEquals(11, left.size());
        // With a3 gone, a2 is the newest remaining favourite.
        assertEquals("a2", left.get(0).get("ICITY_NEWS_INFO_ID"));
    }
}
