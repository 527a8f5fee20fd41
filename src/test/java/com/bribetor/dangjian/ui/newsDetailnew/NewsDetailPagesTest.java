/*
 * Robolectric tests that open the news detail pages through the app's own paths: feed rows, a
 * banner tap, a push Intent and openNewsDescNew. Before each test the backend receives a plain
 * news item t1 with a vote and a topic t6; after it, t1, t2 and t6 are removed so tests do not
 * depend on each other. follow() turns each started Intent into a running activity after checking
 * its class. Shares are read from ShareSDK.SHARES by noting its size before a menu tap and taking
 * the one new entry. signIn registers a new user on the backend and saves the returned user on the
 * page.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.model.BannerInfo;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.LoginActivity;
import com.bribetor.dangjian.ui.MainActivity;
import com.bribetor.dangjian.ui.app.PushMainActivity;
import com.bribetor.dangjian.util.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import standin.backend.BackendServer;

/** The news detail pages (plain 00A, banner/pushed article, special topic 00E) opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPagesTest {
    /**
     * Titles the tests search for when clicking rows and waiting for pages to load.
     */
    private static final String NEWS = "示例测试：支部换届选举";
    private static final String TOPIC = "示例测试：换届专题";
    private BackendServer server;

    @Before
    public void makeNews() {
        server = TestBackend.get();
        // The vote totals 4, with items of 3 and 1, which the page must show as 3/4 = 75.00% and
        // 1/4 = 25.00%.
        Map<String, Object> vote = map("INV_TITLE", "换届方案", "INV_VOTE_COUNT", "4");
        // The ids after the map are further arguments to addNews; t1's page later lists n2 as a
        // related item, and the test expects that.
        server.addNews(map("ICITY_NEWS_INFO_ID", "t1", "NEWS_TYPE", "00A", "LIST_TYPE", "00A", "NEWS_TITLE", NEWS,
                "NEWS_SOURCE", "测试来源", "AUTHOR_SHOW", "00A", "NEWS_AUTHOR", "张三",
                "NEWS_CONTENT", "<p>换届正文。</p>", "voteInfo", vote,
                "voteItems", Arrays.asList(map("INV_ITEM_ID", "v1", "ITEM_CONTENT", "赞成", "ITEM_COUNT", "3"),
                        map("INV_ITEM_ID", "v2", "ITEM_CONTENT", "反对", "ITEM_COUNT", "1"))), "n2");
        // The topic's list is expected to show NEWS (t1) and the three-picture item, matching the
        // ids passed after the map.
        server.addNews(map("ICITY_NEWS_INFO_ID", "t6", "NEWS_TYPE", "00E", "LIST_TYPE", "00C", "NEWS_TITLE", TOPIC,
                "LIST_IMG", server.url() + "img/t6.png", "TOPIC_PIC", server.url() + "img/t6p.png"), "n3", "t1");
    }

    @After
    public void dropNews() {
        // t2 is removed as well because the failed-load test adds it during the test.
        for (String id : new String[]{"t1", "t2", "t6"}) server.removeNews(id);
    }

    @Test
    public void plainNewsFromTheFeedShowsItsPartsChangesFontSharesAndOpensRelated() {
        MainActivity main = AppLauncher.start();
        NewsCommonDetailActivity page = follow(main, clickText(main, NEWS), NewsCommonDetailActivity.class);
        // The page fills asynchronously; the author line shows that the detail response has
        // arrived.
        assertTrue(AppLauncher.waitFor(() -> texts(page).contains("作者：张三")));
        List<String> texts = texts(page);
        for (String t : new String[]{NEWS, "投票：换届方案", "赞成", "75.00%", "反对", "25.00%"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // The text right after the title must begin with the source, two spaces and "20", so the
        // date follows the source on the same line.
        assertTrue(texts.toString(), texts.get(texts.indexOf(NEWS) + 1).startsWith("测试来源  20"));
        assertTrue(shadowOf(web(page)).getLastLoadDataWithBaseURL().data.contains("<p>换届正文。</p>"));
        // Default body size is 16; one tap of the font button raises it to 18 in both the page
        // field and the WebView.
        assertEquals(16, web(page).getSettings().getDefaultFontSize());

        page.findViewById(R.id.font_button).performClick();
        AppLauncher.idle(100);
        assertEquals("正文字号：大", ShadowToast.getTextOfLatestToast());
        assertEquals(18, page.getNewsFontSize());
        assertEquals(18, web(page).getSettings().getDefaultFontSize());

        Platform.ShareParams shared = shareFromMenu(page, "朋友圈");
        // The shared link is the news share base URL followed by the item's id.
        assertEquals(Configuration.getNewsShareUrl() + "t1", shared.get("url"));
        assertEquals(NEWS, shared.get("title"));

        RecyclerView list = (RecyclerView) page.findViewById(R.id.zListView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);  // the user scrolls down
        AppLauncher.idle(50);
        assertTrue(texts(page).containsAll(Arrays.asList("相关新闻", "示例资讯：单图资讯", "没有更多了")));
        Intent related = clickText(page, "示例资讯：单图资讯");
        assertEquals(NewsCommonDetailActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("n2", related.getStringExtra("news_id"));
    }

    @Test
    public void favouriteAsksSignedOutUserToLoginAndTogglesForSignedInUser() {
        NewsCommonDetailActivity page = open("t1");
        // Signed out, the favourite button only starts the login page.
        page.findViewById(R.id.collect_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        signIn(page, "13900008108");
        TextView collect = (TextView) page.findViewById(R.id.collect_button);
        collect.performClick();
        assertTrue(AppLauncher.waitFor(() -> "已收藏".equals(collect.getText().toString())));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A fresh page for t1 reads the favourite state back from the backend, so the change was
        // saved there, not just on the button.
        NewsCommonDetailActivity again = open("t1");
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.collect_button)).getText().toString());
        again.findViewById(R.id.collect_button).performClick();
        assertTrue(AppLauncher.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        // A third open shows the plain label again, so cancelling the favourite was saved too.
        assertEquals("收藏", ((TextView) open("t1").findViewById(R.id.collect_button)).getText().toString());
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoadsThePage() {
        // t2 does not exist yet, so the first load fails with the not-found notice and the reload
        // layout.
        NewsCommonDetailActivity page = start(host(), "00A", "t2", NewsCommonDetailActivity.class);
        View reload = page.findViewById(R.id.reload_layout);
        assertTrue(AppLauncher.waitFor(() -> reload.getVisibility() == View.VISIBLE));
        assertEquals("资讯不存在", ShadowToast.getTextOfLatestToast());

        // The item is added only now, so the reload tap is what loads it.
        server.addNews(map("ICITY_NEWS_INFO_ID", "t2", "NEWS_TYPE", "00A", "NEWS_TITLE", "示例测试：补发通知"));
        reload.performClick();
        assertTrue(AppLauncher.waitFor(() -> texts(page).contains("示例测试：补发通知")));
        assertEquals(View.GONE, reload.getVisibility());
    }

    @Test
    public void detailListWithoutHeaderOrContentShowsEveryRelatedItem() {
        NewsCommonDetailActivity page = open("t1");
        // DetailAdapter is an inner class and needs the page instance to be built.
        NewsCommonDetailActivity.DetailAdapter related = page.new DetailAdapter();
        related.setItems(Arrays.asList(map("NEWS_TITLE", "示例资讯：单图资讯"), map("NEWS_TITLE", "示例资讯：三图资讯")));
        related.setFooter("没有更多了");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.zListView);
        list.setAdapter(related);
        AppLauncher.idle(50);
        // With only items and a footer set, every item and the footer must be listed, and nothing
        // else.
        assertEquals(Arrays.asList("示例资讯：单图资讯", "示例资讯：三图资讯", "没有更多了"), AppLauncher.texts(list));
    }

    @Test
    public void bannerAndPushedArticleShowTheirContentAndMenu() {
        MainActivity main = AppLauncher.start();
        // The banner view is found by the BannerInfo tag whose key is b2, not by its text.
        View banner = bannerView(main.getWindow().getDecorView(), "b2");
        banner.performClick();
        BannerDetailActivity page = follow(main, shadowOf(main).getNextStartedActivity(), BannerDetailActivity.class);
        assertTrue(texts(page).contains("支部活动"));
        assertTrue(shadowOf(web(page)).getLastLoadDataWithBaseURL().data.contains("<p>支部活动示例内容。</p>"));
        page.findViewById(R.id.shareButton).performClick();
        AppLauncher.idle(100);
        // The copy entry puts the banner share URL plus b2 on the clipboard and shows a notice.
        clickShareItem(popup(), "复制");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Configuration.getBannerShareUrl() + "b2", clip.getText().toString());
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());

        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushMainActivity.class)
                .putExtra("extra", "{\"type\":\"41\",\"id\":\"t1\",\"app_name\":\"推送\"}");
        PushMainActivity receiver = Robolectric.buildActivity(PushMainActivity.class, push).setup().get();
        Intent[] next = new Intent[1];
        // One-element array so the lambda can store the Intent it polls for; local variables
        // captured in a lambda must be effectively final.
        assertTrue(AppLauncher.waitFor(() -> (next[0] = shadowOf(receiver).getNextStartedActivity()) != null));
        BannerDetailActivity pushed = follow(receiver, next[0], BannerDetailActivity.class);
        assertTrue(AppLauncher.waitFor(() -> texts(pushed).contains(NEWS)));
        assertTrue(shadowOf(web(pushed)).getLastLoadDataWithBaseURL().data.contains("<p>换届正文。</p>"));
        assertEquals(Configuration.getBannerShareUrl() + "t1", shareFromMenu(pushed, "微信好友").get("url"));
    }

    @Test
    public void specialTopicShowsHeadAndListOpensItsNewsAndShares() {
        MainActivity main = AppLauncher.start();
        NewsSpecialActivity page = follow(main, clickText(main, TOPIC), NewsSpecialActivity.class);
        assertTrue(AppLauncher.waitFor(() -> texts(page).contains(NEWS)));
        assertTrue(texts(page).toString(), texts(page).contains("示例资讯：三图资讯"));
        // The topic head image must be visible once the list has loaded.
        assertEquals(View.VISIBLE, page.findViewById(R.id.speialImg).getVisibility());

        Intent item = clickText(page, NEWS);
        assertEquals(NewsCommonDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("t1", item.getStringExtra("news_id"));
        assertEquals(Configuration.getNewsShareUrl() + "t6", shareFromMenu(page, "新浪微博").get("url"));
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> map(Object... kv) {
        // Arguments alternate key and value; keys must be Strings or the cast throws, and an odd
        // count throws on kv[i + 1].
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static BaseActivity host() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** Starts the page the app opens for a news item of this type and id. */
    private static <A extends Activity> A start(BaseActivity from, String type, String id, Class<A> page) {
        // Only type and id are set; openNewsDescNew decides which page to start, and follow checks
        // it is the expected class.
        IndexNewsNew news = new IndexNewsNew();
        news.setNewsType(type);
        news.setId(id);
        from.openNewsDescNew(from, news, "", "");
        return follow(from, shadowOf(from).getNextStartedActivity(), page);
    }

    private NewsCommonDetailActivity open(String id) {
        // Always type 00A, and it waits for the NEWS title, so it is meant for t1.
        NewsCommonDetailActivity page = start(host(), "00A", id, NewsCommonDetailActivity.class);
        assertTrue(AppLauncher.waitFor(() -> texts(page).contains(NEWS)));
        return page;
    }

    private static <A extends Activity> A follow(Activity from, Intent intent, Class<A> page) {
        // Fails at once if nothing was started or the wrong page was started.
        assertNotNull(intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        A a = Robolectric.buildActivity(page, intent).setup().get();
        // A short idle so the new page's first requests can run before the caller checks it.
        AppLauncher.idle(50);
        return a;
    }

    /** Signs a new user up through the backend and saves the user as LoginActivity does after login. */
    private void signIn(BaseActivity a, String mobile) {
        // Asks the backend for a code so that lastVerCode can return it for the registration
        // below.
        IcityClient.getInstance().getVerCode(mobile, "00B", new MapResponseCallBack());
        assertTrue(AppLauncher.waitFor(() -> server.lastVerCode(mobile) != null));
        Map<?, ?>[] user = new Map[1];
        // The code the backend just issued is passed in; on success the callback keeps the
        // userInfo map from the response.
        IcityClient.getInstance().UserRegister("model", "35", mobile, "", "00A", "6.0.3",
                com.bribetor.dangjian.util.MD5Util.toMD5("pw123456"), server.lastVerCode(mobile), mobile, "", "", "2",
                new MapResponseCallBack() {
                    @Override
                    public void onSuccess(Map m) {
                        user[0] = (Map<?, ?>) m.get("userInfo");
                    }
                });
        assertTrue(AppLauncher.waitFor(() -> user[0] != null));
        // Saving the user on the activity is what makes the later favourite taps run signed in.
        a.savaInitParams(user[0]);
    }

    private static List<String> texts(Activity a) {
        return AppLauncher.texts(a.getWindow().getDecorView());
    }

    private static View find(View v, String text) {
        // Exact match on the text as a String, depth-first; null when nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Clicks the row holding the text, as the user taps it, and returns the Intent it starts. */
    private static Intent clickText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        AppLauncher.idle(100);
        return shadowOf(a).getNextStartedActivity();
    }

    private static View bannerView(View v, String key) {
        // Matches by the BannerInfo tag's key, depth-first; null when no view carries it.
        if (v.getTag() instanceof BannerInfo && key.equals(((BannerInfo) v.getTag()).getBannerKey())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = bannerView(((ViewGroup) v).getChildAt(i), key);
            if (f != null) return f;
        }
        return null;
    }

    private static WebView web(Activity a) {
        return (WebView) findWeb(a.getWindow().getDecorView());
    }

    private static View findWeb(View v) {
        if (v instanceof WebView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findWeb(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void clickShareItem(android.widget.PopupWindow menu, String name) {
        assertTrue(menu.isShowing());
        ((View) find(menu.getContentView(), name).getParent()).findViewById(R.id.share_item_image).performClick();
        AppLauncher.idle(50);
        assertTrue(!menu.isShowing());
    }

    /** Opens the page's top menu and shares to the named platform; returns what was shared. */
    private static Platform.ShareParams shareFromMenu(Activity page, String name) {
        page.findViewById(R.id.shareButton).performClick();
        AppLauncher.idle(100);
        // SHARES grows by one per share, so the entry at the old size is the one this tap made.
        int before = ShareSDK.SHARES.size();
        clickShareItem(popup(), name);
        assertEquals(before + 1, ShareSDK.SHARES.size());
        return ShareSDK.SHARES.get(before);
    }
}
