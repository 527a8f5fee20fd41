/*
 * Exercises the home feed inside MainActivity against the shared test backend. setUp adds five
 * older news items so that a second page exists, starts the app, and drains the intents fired
 * during start-up. tearDown removes those items again. Each test finds views by visible text or by
 * tag with a recursive walk of the window, clicks them, and reads the activities the app started
 * from the shadow application's queue in start order. Network replies arrive asynchronously, so
 * checks wait through AppLauncher.waitFor, while timed work such as banner turns and the row
 * animation is advanced by idling the main looper.
 */
package com.bribetor.dangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.model.BannerInfo;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.app.H5ViewActivity;
import com.bribetor.dangjian.ui.indexNews.SubIndexActivity;
import com.bribetor.dangjian.ui.newsDetailnew.BannerDetailActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsCommonDetailActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsSpecialActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsVideoDetailActivity;
import com.bribetor.dangjian.ui.user.MyFavouriteActivity;
import com.bribetor.dangjian.ui.user.SettingActivity;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.widget.NoneNetWorkDialog;
import com.jude.easyrecyclerview.SpringRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import standin.backend.BackendServer;

/** Job 3: the home feed (IndexNewFragment) in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class IndexNewFragmentTest {
    private BackendServer server;
    private MainActivity main;

    /** Five older news items of our own (a second page), then the app's start. */
    @Before
    public void setUp() {
        server = TestBackend.get();
        // The AGO_MINUTES values of 100001 to 100005 make these the oldest items. The paging test
        // relies on that, since it finds the last of them, with title index 5, at the end of the
        // list.
        for (int i = 1; i <= 5; i++) {
            Map<String, Object> n = new HashMap<>();
            n.put("ICITY_NEWS_INFO_ID", "p" + i);
            n.put("CHANNEL_KEY", "90");
            n.put("AGO_MINUTES", 100000 + i);
            n.put("NEWS_TYPE", "00A");
            n.put("LIST_TYPE", "00A");
            n.put("NEWS_TITLE", "往期资讯" + i);
            server.addNews(n);
        }
        // The empty loop that follows drains every intent fired during start-up, so each test's
        // next() sees only the activities its own steps start.
        main = AppLauncher.start();
        while (next() != null) ;
    }

    @After
    public void tearDown() {
        // Removes the items by the same ids, so that other tests on the shared backend never see
        // them.
        for (int i = 1; i <= 5; i++) server.removeNews("p" + i);
    }

    /**
     * Depth-first search that skips a view that is not VISIBLE along with its whole subtree. It
     * returns the first match in child order, or null.
     */
    private static View find(View v, Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    private static View text(View root, String text) {
        View[] f = new View[1];
        // Repeats the whole search until the text shows up, because feed rows arrive after a
        // network reply. The one-element array carries the match out of the lambda, and the text
        // itself is the failure message.
        assertTrue(text, AppLauncher.waitFor(() ->
                (f[0] = find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()))) != null));
        return f[0];
    }

    /** Clicks where the user taps the text: its nearest view that takes clicks. */
    private static void click(View root, String title) {
        View v = text(root, title);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click posted to the main looper before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next() {
        Intent i;
        // Skips intents without a component, which the trailing comment marks as permission
        // requests, and returns null once the queue is empty.
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (i != null && i.getComponent() == null);   // permission requests
        return i;
    }

    private static String started() {
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }

    private View feed() { return main.getWindow().getDecorView(); }

    private RecyclerArrayAdapter<?> adapter() {
        return (RecyclerArrayAdapter<?>) ((SpringRecyclerView) main.findViewById(R.id.zListView)).getRecyclerView().getAdapter();
    }

    /**
     * Clicks the opener, takes the most recent popup of the shadow application, asserts that it is
     * showing, and returns its content view for lookups.
     */
    private View popup(int opener) {
        main.findViewById(opener).performClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w.getContentView();
    }

    @Test
    public void feedSavesInitParamsShowsNewsAndOpensThemByType() {
        // The init params hold what start-up saved. The loading_imgjson entry is a JSON string of
        // its own, so it is parsed a second time to reach JUMP_TYPE.
        Map init = main.getInitParams();
        assertEquals("6.0.3", init.get("client_version"));
        assertEquals("00C", JSONUtil.readJsonMapObject("" + init.get("loading_imgjson")).get("JUMP_TYPE"));
        click(feed(), "示例资讯：机关党支部召开学习会");
        Intent detail = next();
        assertEquals(NewsCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The common detail screen receives the item's id, here n1, as the string extra news_id.
        assertEquals("n1", detail.getStringExtra("news_id"));

        click(popup(R.id.channels_iv), "视频");    // a channel without sub-channels: the feed shows it
        assertEquals("视频", ((TextView) main.findViewById(R.id.center_title)).getText().toString());
        click(feed(), "示例视频：党课微视频");
        assertEquals(NewsVideoDetailActivity.class.getName(), started());
        click(popup(R.id.channels_iv), "专题");
        click(feed(), "示例专题：学习专题");
        assertEquals(NewsSpecialActivity.class.getName(), started());

        click(popup(R.id.channels_iv), "要闻");    // with sub-channels: SubIndexActivity
        Intent sub = next();
        assertEquals(SubIndexActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("要闻", JSONUtil.readJsonMapObject(sub.getStringExtra("channelInfo")).get("CHANNEL_NAME"));
        click(popup(R.id.channels_iv), "国内");
        // The sub-channel picked in the popup is passed to SubIndexActivity as the string extra
        // position, here "1".
        assertEquals("1", next().getStringExtra("position"));
    }

    @Test
    public void bannersOpenH5OrTheirDetail() {
        // Each row pairs a banner name with the activity it must open. Banners are found by their
        // BannerInfo tag rather than by text. Only the H5 case checks its URL, which is the server
        // base followed by the banner's page path.
        for (String[] c : new String[][]{{"学习园地", H5ViewActivity.class.getName()}, {"支部活动", BannerDetailActivity.class.getName()}}) {
            find(feed(), v -> v.getTag() instanceof BannerInfo && c[0].equals(((BannerInfo) v.getTag()).getBannerName())).performClick();
            Intent i = next();
            assertEquals(c[1], i.getComponent().getClassName());
            if (c[0].equals("学习园地")) assertEquals(server.url() + "h5/b1.html", i.getExtras().getString("HTTPURL"));
        }
    }

    @Test
    public void theBannerTurnsEverySixSecondsUntilTheFeedIsGone() {
        ViewPager banner = (ViewPager) main.findViewById(R.id.bannerview_viewpager);
        int page = banner.getCurrentItem();
        // Seven seconds covers one six-second turn, so the current page must have moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNotEquals(page, banner.getCurrentItem());
        page = banner.getCurrentItem();
        FragmentManager fm = main.getSupportFragmentManager();
        // commitNow removes the index fragment synchronously. Thirteen more seconds would cover
        // two further turns, so an unchanged page shows the rotation stopped with the fragment.
        fm.beginTransaction().remove(fm.findFragmentByTag("index")).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(page, banner.getCurrentItem());
    }

    @Test
    public void pagingLoadsOlderNewsByEndTimeUntilAnEmptyPageAndRefreshReplaces() {
        // The first page holds ten rows.
        assertTrue(AppLauncher.waitFor(() -> adapter().getCount() == 10));   // one page
        RecyclerView list = ((SpringRecyclerView) main.findViewById(R.id.zListView)).getRecyclerView();
        // With the backend down, scrolling to the last row triggers the load-more request and it
        // fails. The finally block brings the server back even if the footer never appears.
        server.setDown(true);
        try {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            text(feed(), "加载失败，点击重试");              // the error footer, the list stays
        } finally {
            server.setDown(false);
        }
        // A paging failure keeps the full-screen reload view hidden, and the rows already loaded
        // stay in place.
        assertEquals(View.GONE, main.findViewById(R.id.reload_layout).getVisibility());
        click(feed(), "加载失败，点击重试");
        // The retry appends the older items, taking 10 rows to 14, with the oldest added item last
        // at index 13.
        assertTrue(AppLauncher.waitFor(() -> adapter().getCount() == 14));
        assertEquals("往期资讯5", ((IndexNewsNew) adapter().getItem(13)).getTitle());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // One more scroll gets an empty page, so the footer reports the end and the count stays at
        // 14.
        text(feed(), "没有更多了");
        assertEquals(14, adapter().getCount());

        list.scrollToPosition(0);                       // the user pulls at the top of the list
        AppLauncher.idle(0);
        ((SpringRecyclerView) main.findViewById(R.id.zListView)).getSpringView().callFresh();
        // A pull-to-refresh replaces rather than appends: the 14 rows go back to one page of ten.
        assertTrue(AppLauncher.waitFor(() -> adapter().getCount() == 10));
    }

    @Test
    public void aFailedRefreshShowsTheReloadViewWhichLoadsAgain() {
        assertTrue(AppLauncher.waitFor(() -> adapter().getCount() == 10));
        // Unlike a paging failure, a failed refresh shows the full-screen reload text. The server
        // is restored in finally.
        server.setDown(true);
        try {
            ((SpringRecyclerView) main.findViewById(R.id.zListView)).getSpringView().callFresh();
            text(feed(), "点击重新加载");
        } finally {
            server.setDown(false);
        }
        click(feed(), "点击重新加载");
        // Waiting until the reload text has gone shows that the click started a successful load,
        // which brings back the ten rows.
        assertTrue(AppLauncher.waitFor(() -> find(feed(), v -> v instanceof TextView
                && "点击重新加载".contentEquals(((TextView) v).getText())) == null));
        assertEquals(10, adapter().getCount());
    }

    @Test
    public void userPopupAsksToLogInFirstAndNoNetworkShowsTheNetworkDialog() {
        View user = popup(R.id.user_photo);
        // Before any sign-in, the popup shows its login prompt as the nick, and both the
        // favourites entry and the settings entry lead to LoginActivity.
        assertEquals("请登录", ((TextView) user.findViewById(R.id.user_nick_tv)).getText().toString());
        user.findViewById(R.id.shoucang_frame).performClick();
        assertEquals(LoginActivity.class.getName(), started());
        user.findViewById(R.id.setting_frame).performClick();
        assertEquals(LoginActivity.class.getName(), started());

        // Saving a USER_ID through savaInitParams counts as signed in. The same popup view then
        // opens favourites, and a fresh popup opens settings.
        main.savaInitParams(Collections.singletonMap("USER_ID", "1001"));   // signed in
        user.findViewById(R.id.shoucang_frame).performClick();
        assertEquals(MyFavouriteActivity.class.getName(), started());
        popup(R.id.user_photo).findViewById(R.id.setting_frame).performClick();
        assertEquals(SettingActivity.class.getName(), started());

        // With no active network, tapping a news row shows NoneNetWorkDialog and starts no
        // activity.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(feed(), "示例资讯：机关党支部召开学习会");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoneNetWorkDialog);
        assertNull(started());
    }

    @Test
    public void donghuaGrowsTheRowThenOpensTheNews() {
        IndexNewsNew news = (IndexNewsNew) adapter().getItem(0);
        // donghua receives the tapped title view, the item and two strings, and the first string
        // arrives in the detail intent as the extra from.
        main.donghua(text(feed(), news.getTitle()), news, "index", "1");
        assertEquals(View.VISIBLE, main.findViewById(R.id.animView).getVisibility());
        // After 600 ms the row animation has run: the detail screen has been started and animView
        // is hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent i = next();
        assertEquals(NewsCommonDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("index", i.getStringExtra("from"));
        assertEquals(View.GONE, main.findViewById(R.id.animView).getVisibility());
    }
}
