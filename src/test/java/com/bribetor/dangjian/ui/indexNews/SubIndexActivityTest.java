/*
 * Robolectric tests that drive SubIndexActivity, its column pages, the channel popup rows and the
 * news list holders against the shared test backend. Most tests build SubIndexActivity from a
 * "channelInfo" JSON extra, then reach each tab's fragment view through the pager adapter and its
 * RecyclerView through the SpringRecyclerView. Helpers search views by exact text, fire raw touch
 * events for pull-to-refresh, and wait until asynchronous loads show text. Tests turn the server
 * off only inside try/finally, so later steps and later tests always see it back up.
 */
package com.bribetor.dangjian.ui.indexNews;

import static com.bribetor.dangjian.AppLauncher.texts;
import static com.bribetor.dangjian.AppLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.MainActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsCommonDetailActivity;
import com.bribetor.dangjian.ui.newsDetailnew.NewsVideoDetailActivity;
import com.bribetor.dangjian.widget.TabPagerIndicator;
import com.jude.easyrecyclerview.SpringRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/** Sub-channel tabs (SubIndexActivity), their column lists and the news list adapter, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubIndexActivityTest {
    /**
     * The two titles let a test tell pages apart: each page is checked both for the title it
     * should list and for the absence of the other.
     */
    private static final String N1 = "示例资讯：机关党支部召开学习会", N3 = "示例资讯：三图资讯";
    /**
     * The backend shared by every test; setDown(true) makes requests fail until setDown(false) is
     * called.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.get();
    }

    /** Opens the tabs of a channel map as the home feed's channel popup does. */
    private static SubIndexActivity open(String subChannels) {
        // setup() has already taken the activity through create, start and resume, so its first
        // page can start loading at once.
        return tabs(subChannels).get();
    }

    /**
     * The parent channel is always key "t"; the argument becomes the body of the subChannel array,
     * so one object gives one tab. The controller is returned so a test can recreate or destroy
     * the activity later.
     */
    private static ActivityController<SubIndexActivity> tabs(String subChannels) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubIndexActivity.class)
                .putExtra("channelInfo", "{\"CHANNEL_KEY\":\"t\",\"CHANNEL_NAME\":\"测试\",\"subChannel\":[" + subChannels + "]}");
        return Robolectric.buildActivity(SubIndexActivity.class, intent).setup();
    }

    private static View page(SubIndexActivity sub, int i) {
        ViewPager pager = (ViewPager) sub.findViewById(R.id.viewPager);
        // Both casts require the pager's adapter to be a FragmentStatePagerAdapter; the view read
        // is that of the fragment getItem(i) yields for tab i.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    private static RecyclerView list(View page) {
        // Tests scroll and query this inner RecyclerView, not the SpringRecyclerView that wraps
        // it.
        return ((SpringRecyclerView) page.findViewById(R.id.zListView)).getRecyclerView();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the argument exactly, or
     * null; contentEquals compares the text as a CharSequence without converting it first.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void touch(View v, int action, float y) {
        // Down time and event time are both now, x is fixed at 50 and meta state is 0; the event
        // is recycled after dispatch because obtain takes it from a shared pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void popupSubChannelOpensItsTabsAndEachTabListsItsChannel() {
        // Follows the real route: home screen, channels button, then a sub-channel row in the
        // popup.
        MainActivity main = AppLauncher.start();
        main.findViewById(R.id.channels_iv).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup rows appear only after the channel list arrives, so the row is polled for
        // before it is clicked.
        assertTrue(waitFor(() -> byText(popup, "国内") != null));
        byText(popup, "国内").performClick();
        // Robolectric records the started Intent rather than launching it, so the test builds the
        // activity from that Intent itself.
        SubIndexActivity sub = Robolectric.buildActivity(SubIndexActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        TabPagerIndicator tabs = (TabPagerIndicator) sub.findViewById(R.id.tabPagerIndicator);
        ViewPager pager = (ViewPager) sub.findViewById(R.id.viewPager);
        // The tapped sub-channel is the second tab, so the pager must open on index 1 rather than
        // 0.
        assertEquals(List.of("省内", "国内"), texts(tabs));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(waitFor(() -> texts(page(sub, 1)).contains(N3)));
        assertFalse(texts(page(sub, 1)).contains(N1));

        // Clicking a tab label moves the pager; page 0 then loads its own channel rather than the
        // items shown for page 1.
        byText(tabs, "省内").performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(waitFor(() -> texts(page(sub, 0)).contains(N1)));
        assertFalse(texts(page(sub, 0)).contains(N3));
    }

    @Test
    public void withoutChannelInfoTheTabsCloseWithANotice() {
        // No Intent extras at all: setup() must finish the activity and show the parameter notice
        // instead of crashing.
        SubIndexActivity sub = Robolectric.buildActivity(SubIndexActivity.class).setup().get();
        assertTrue(sub.isFinishing());
        assertTrue(ShadowToast.showedToast("参数异常"));
    }

    @Test
    public void columnShowsBannerAndNewsPagesByEndTimeRefreshesOnPullAndOpensAnItem() {
        SubIndexActivity sub = open("{\"CHANNEL_KEY\":\"2\",\"CHANNEL_NAME\":\"要闻\"}");
        assertTrue(waitFor(() -> texts(page(sub, 0)).contains(N1)));
        View page = page(sub, 0);
        RecyclerView rv = list(page);
        // The count excludes the banner header, which sits at adapter position 0.
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) rv.getAdapter();
        assertTrue(texts(page).contains("要闻速览"));   // the channel's banner
        assertEquals(6, adapter.getCount());            // channel 2 with its sub-channels 21 and 22

        // scrolling to the end asks for the items older than the last one: none, so "no more"
        rv.scrollToPosition(adapter.getItemCount() - 1);
        assertTrue(waitFor(() -> texts(page).contains("没有更多了")));
        assertEquals(6, adapter.getCount());

        // Back at the top, with an idle so the scroll settles, since the spring view only pulls
        // down from there.
        rv.scrollToPosition(0);
        AppLauncher.idle(50);
        View spring = ((SpringRecyclerView) page.findViewById(R.id.zListView)).getSpringView();
        // Dragging from y=10 through 60 to 300 pulls the spring view down 290 px; releasing there
        // starts a refresh.
        touch(spring, MotionEvent.ACTION_DOWN, 10);
        touch(spring, MotionEvent.ACTION_MOVE, 60);
        touch(spring, MotionEvent.ACTION_MOVE, 300);
        touch(spring, MotionEvent.ACTION_UP, 300);
        // Refreshing is already true right after release, before the reload's response arrives.
        assertTrue(((SpringRecyclerView) page.findViewById(R.id.zListView)).isRefreshing());
        assertTrue(waitFor(() -> !((SpringRecyclerView) page.findViewById(R.id.zListView)).isRefreshing()));
        // The refresh replaces the first page instead of appending it again, so the count stays 6.
        assertEquals(6, adapter.getCount());

        AppLauncher.idle(50);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();   // first item, under the banner
        Intent detail = shadowOf(sub).getNextStartedActivity();
        assertEquals(NewsCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n1", detail.getStringExtra("news_id"));
    }

    @Test
    public void columnFragmentListsItsChannelAndOpensAnItemByItsType() {
        // A bare BaseActivity hosts the column fragment on its own, without the tabs around it.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                ColumnNewFragment.newInstance("{\"CHANNEL_KEY\":\"3\",\"CHANNEL_NAME\":\"视频\"}", "0", "")).commitNow();
        View root = host.findViewById(android.R.id.content);
        assertTrue(waitFor(() -> texts(root).contains("示例视频：党课微视频")));
        // Position 1 is the first item under the banner; a video-type item must open the video
        // detail page.
        list(root).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n5", detail.getStringExtra("news_id"));
    }

    @Test
    public void columnFragmentRetriesAFailedLoadWhenShownAgainShowsAFailedPageAndStopsItsBannerAtDestroy() {
        ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
        ColumnNewFragment column = ColumnNewFragment.newInstance("{\"CHANNEL_KEY\":\"2\",\"CHANNEL_NAME\":\"要闻\"}", "0", "");
        View root = c.get().findViewById(android.R.id.content);
        // The first load fails, which must show the full-page reload layout.
        server.setDown(true);
        try {
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
            assertTrue(waitFor(() -> root.findViewById(R.id.reload_layout).getVisibility() == View.VISIBLE));
        } finally {
            server.setDown(false);
        }
        // Hiding and then showing the fragment is what triggers the retry here; no reload tap is
        // made.
        c.get().getSupportFragmentManager().beginTransaction().hide(column).commitNow();
        c.get().getSupportFragmentManager().beginTransaction().show(column).commitNow();
        assertTrue(waitFor(() -> texts(root).contains(N1)));
        ViewPager banner = (ViewPager) root.findViewById(R.id.bannerview_viewpager);

        server.setDown(true);
        try {
            // With the server down again, scrolling to the end makes the next-page request fail,
            // which shows the error footer.
            list(root).scrollToPosition(list(root).getAdapter().getItemCount() - 1);
            assertTrue(waitFor(() -> texts(root).contains("加载失败，点击重试")));   // the error footer
        } finally {
            server.setDown(false);
        }
        // The first page had loaded, so a later page failure must not bring back the full-page
        // reload layout.
        assertEquals(View.GONE, root.findViewById(R.id.reload_layout).getVisibility());
        // Tapping the footer retries the next page; with the server up there are no older items,
        // so "no more" appears.
        byText(root, "加载失败，点击重试").performClick();
        assertTrue(waitFor(() -> texts(root).contains("没有更多了")));

        // The banner's position is noted before destroy; after 13 s of main-looper time it must
        // not have moved, so nothing still advances the pages.
        int shown = banner.getCurrentItem();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(shown, banner.getCurrentItem());
    }

    @Test
    public void failedRequestShowsReloadAndATapRetries() {
        server.setDown(true);
        SubIndexActivity sub;
        try {
            // The activity is opened while requests fail; sub is assigned inside try and read
            // after the finally.
            sub = open("{\"CHANNEL_KEY\":\"2\",\"CHANNEL_NAME\":\"要闻\"}");
            assertTrue(waitFor(() -> page(sub, 0).findViewById(R.id.reload_layout).getVisibility() == View.VISIBLE));
        } finally {
            server.setDown(false);
        }
        View page = page(sub, 0);
        assertEquals("点击重新加载", ((TextView) page.findViewById(R.id.reload_text)).getText().toString());
        // A tap on the reload layout with the server back up must hide it and fill the list.
        page.findViewById(R.id.reload_layout).performClick();
        assertTrue(waitFor(() -> page.findViewById(R.id.reload_layout).getVisibility() == View.GONE));
        assertTrue(texts(page).contains(N1));
    }

    @Test
    public void tabPagesGoWithTheTabsAcrossARecreateAndStopTheirBannerWithThem() {
        ActivityController<SubIndexActivity> c = tabs("{\"CHANNEL_KEY\":\"2\",\"CHANNEL_NAME\":\"要闻\"}");
        assertTrue(waitFor(() -> texts(page(c.get(), 0)).contains(N1)));
        // After recreate, c.get() is a new activity, so every lookup below goes through the
        // controller again.
        c.recreate();   // e.g. on rotation
        assertTrue(waitFor(() -> texts(page(c.get(), 0)).contains(N1)));
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof SubColumnNewFragment);   // no stale page restored beside the new tabs
        }

        // The tab host fragment is looked up by the tag "index".
        SubIndexNewFragment index = (SubIndexNewFragment) c.get().getSupportFragmentManager().findFragmentByTag("index");
        index.updateAreaName();   // as the area-refresh receiver does first

        // The banner of the new activity's first page; as in the column test, destroying the
        // activity must stop it moving.
        ViewPager banner = (ViewPager) page(c.get(), 0).findViewById(R.id.bannerview_viewpager);
        int shown = banner.getCurrentItem();
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(shown, banner.getCurrentItem());
    }

    @Test
    public void channelPopupRowWithoutSubChannelsShowsNoneOfAnEarlierRow() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The popup is built directly on the host's content view, so its adapter can be bound by
        // hand.
        LeftPopuWin popup = new LeftPopuWin(host, host.findViewById(android.R.id.content));
        List<Map<String, Object>> channels = new ArrayList<>();
        // The first channel has one sub-channel; the second has no subChannel key at all.
        channels.add(Map.of("CHANNEL_NAME", "要闻", "subChannel", List.of(Map.of("CHANNEL_NAME", "省内"))));
        channels.add(Map.of("CHANNEL_NAME", "视频"));
        popup.setChannelList(channels);
        LeftPopuWin.MyRecyclerAdapter rows = (LeftPopuWin.MyRecyclerAdapter) popup.class_rv.getAdapter();
        // One holder is bound to row 0 and then to row 1, as RecyclerView does when it reuses a
        // row.
        LeftPopuWin.MyRecyclerAdapter.MyViewHolder row = rows.onCreateViewHolder(popup.class_rv, 0);
        rows.onBindViewHolder(row, 0);
        assertEquals(1, row.sub_class_rv.getAdapter().getItemCount());
        rows.onBindViewHolder(row, 1);   // the row recycled for the next channel
        // Either no adapter or an empty one passes; what matters is that row 0's sub-channel does
        // not remain.
        assertTrue(row.sub_class_rv.getAdapter() == null || row.sub_class_rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void adapterPicksTheHolderFromTheNewsTypesAndEachShowsItsFields() {
        SubIndexActivity sub = open("{\"CHANNEL_KEY\":\"1\",\"CHANNEL_NAME\":\"推荐\"}");   // every item
        assertTrue(waitFor(() -> texts(page(sub, 0)).contains(N1)));
        RecyclerView rv = list(page(sub, 0));
        List<String> shown = new ArrayList<>();
        // Position 0 is the banner, so positions 1 to 9 are the first nine items; each is scrolled
        // to and idled so its holder exists.
        for (int i = 1; i <= 9; i++) {
            rv.scrollToPosition(i);
            AppLauncher.idle(50);
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            // The holder's class name minus "IndexNews" and "ViewHolder" gives e.g. "OnePic" for
            // IndexNewsOnePicViewHolder, followed by that row's texts.
            shown.add(rv.findViewHolderForAdapterPosition(i).getClass().getSimpleName().replaceAll("IndexNews|ViewHolder", "") + texts(item));
        }
        assertEquals(List.of("NonePic[" + N1 + ", 置顶, 来自  示例来源]", "OnePic[示例资讯：单图资讯]", "OnePic[" + N3 + "]",
                "OnePic[示例资讯：大图资讯]", "Shipin[示例视频：党课微视频]", "Zhuanti[示例专题：学习专题, 专题]", "NonePic[示例广告]",
                "OnePic[示例资讯：昨日要闻]", "NonePic[示例资讯：上周通知]"), shown);
        rv.scrollToPosition(2);
        AppLauncher.idle(50);
        ImageView image = (ImageView) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.one_pic_iv);
        // The image loads asynchronously, so the drawable type is polled until Glide has set it.
        assertTrue(waitFor(() -> image.getDrawable() instanceof GlideBitmapDrawable));   // LIST_IMG from the backend

        // the holders the adapter does not pick, and the author row, bound with the same news
        List<IndexNewsNew> news = ((RecyclerArrayAdapter<IndexNewsNew>) rv.getAdapter()).getAllData();
        List<Map<String, Object>> authors = List.of(Map.of("AUTHOR_NAME", "张三", "AUTHOR_LABEL", "支部书记", "HEAD_IMG", ""));
        BaseViewHolder[] holders = {new IndexNewsAdViewHolder(rv, sub), new IndexNewsFullPicViewHolder(rv, sub),
                new IndexNewsMultPicViewHolder(rv, sub), new IndexNewsAuthorViewHolder(rv, sub, authors)};
        // Data index is adapter position minus one: index 6 is the ad (position 7), index 0 is N1,
        // index 2 is N3, and index 0 again goes to the author row.
        IndexNewsNew[] data = {news.get(6), news.get(0), news.get(2), news.get(0)};
        List<String> bound = new ArrayList<>();
        for (int i = 0; i < holders.length; i++) {
            holders[i].setData(data[i]);
            // Width is fixed at 320 px with unbounded height, then laid out at the measured
            // height, so the detached holders get real sizes before their texts are read.
            holders[i].itemView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            holders[i].itemView.layout(0, 0, 320, holders[i].itemView.getMeasuredHeight());
            bound.add(texts(holders[i].itemView).toString());
        }
        assertEquals("[[示例广告, 广告], [" + N1 + ", 专题, 置顶, 来自  示例来源], [" + N3 + "], [人物风采, 更多, 张三, 支部书记]]",
                bound.toString());
        // The multi-picture holder bound with N3 must show its third image view.
        assertEquals(View.VISIBLE, holders[2].itemView.findViewById(R.id.newsImage3).getVisibility());
    }
}
