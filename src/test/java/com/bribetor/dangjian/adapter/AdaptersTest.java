package com.bribetor.dangjian.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.model.IndexNews;
import com.bribetor.dangjian.model.IndexNewsNew;
import com.bribetor.dangjian.touchview.UrlTouchImageView;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.widget.GalleryViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The list adapters of com.bribetor.dangjian.adapter, each binding rows from data made here. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private BaseActivity host;
    private final List<Message> sent = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message m) { sent.add(Message.obtain(m)); }
    };

    @Before
    public void setUp() {
        TestBackend.get();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private static <T extends IndexNews> T news(T n, String title, String listType, String imgs) {
        n.setTitle(title);
        n.setListType(listType);
        n.setNewsType("00A");
        n.setImgs(imgs);
        n.setTime("2020-01-02 10:00:00");
        return n;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int vis(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static View row(BaseAdapter a, int pos) {
        return a.getView(pos, null, null);
    }

    @Test
    public void indexAdapterShowsTitleCountsMarkerAndImageLayout() {
        IndexNews one = news(new IndexNews(), "一图", "00B", "a.png");
        one.setCommentNum("5");
        one.setViewCount("12000");
        one.setMarker("热");
        IndexNews plain = news(new IndexNews(), "文字", "00A", "");
        IndexAdapter a = new IndexAdapter(host, List.of(one, plain));
        View r = row(a, 0);
        assertEquals("一图", text(r, R.id.newsTitle));
        assertEquals("2020-01-02", text(r, R.id.newsTime));
        assertEquals("5评论", text(r, R.id.commentCount));
        assertEquals("1.2万阅读", text(r, R.id.viewCount));
        assertEquals("热", text(r, R.id.marker_tv));
        assertEquals(View.VISIBLE, vis(r, R.id.imgLy));
        assertEquals(View.GONE, vis(r, R.id.manyImgLL));
        // the recycled row shows the text item: no comment count, marker or images
        r = a.getView(1, r, null);
        assertEquals("文字", text(r, R.id.newsTitle));
        assertEquals(View.GONE, vis(r, R.id.commentCount));
        assertEquals(View.GONE, vis(r, R.id.marker_tv));
        assertEquals(View.GONE, vis(r, R.id.imgLy));
    }

    @Test
    public void indexNewsAdapterShowsAdsAndNewsWithSourceAndTypeLabel() {
        IndexNewsNew ad = news(new IndexNewsNew(), "广告一", "00C", "ad.png");
        ad.setNewsType("00F");
        IndexNewsNew photo = news(new IndexNewsNew(), "图集一", "00B", "1.png,2.png,3.png");
        photo.setNewsType("00B");
        photo.setViewCount("300");
        photo.setAuthorShow("00A");
        photo.setNewsSource("新华社");
        IndexNewsAdapter a = new IndexNewsAdapter(host, List.of(ad, photo), 0, null);
        View r = row(a, 0);
        assertEquals(View.VISIBLE, vis(r, R.id.adRL));
        assertEquals("广告一", text(r, R.id.onepic_ad_title));
        r = row(a, 1);
        assertEquals(View.GONE, vis(r, R.id.adRL));
        assertEquals("300阅读  新华社", text(r, R.id.viewInfo));
        assertEquals("图集", text(r, R.id.type1_tv));
        assertEquals(View.VISIBLE, vis(r, R.id.manyImgLL));
        assertEquals(View.VISIBLE, vis(r, R.id.newsImage3Rl));
    }

    @Test
    public void newsAdapterShowsDecodedTitlesAndSourcesAndForwardsTileClicks() {
        String img = TestBackend.get().url() + "img/head.png";
        Map<String, Object> first = map("NEWS_TITLE", "%E5%A4%B4%E6%9D%A1", "IMG", img + "|x.png");
        Map<String, Object> second = map("NEWS_TITLE", "second", "SOURCE", "人民网", "TIME", "null");
        List<Object> clicked = new ArrayList<>();
        List<List<Map>> groups = new ArrayList<>();
        groups.add(List.of(first, second));
        View r = row(new NewsAdapter(host, groups, (v, data) -> clicked.add(data)), 0);
        assertEquals("头条", text(r, R.id.tv_news1_title));
        assertEquals("second", text(r, R.id.tv_news2_title));
        assertEquals("人民网  ", text(r, R.id.tv_news2_desc));
        r.findViewById(R.id.layout_news2).performClick();
        r.findViewById(R.id.layout_news3).performClick();
        assertEquals(java.util.Arrays.asList(second, null), clicked);
        ImageView image = r.findViewById(R.id.iv_news1_image);
        assertTrue("headline image loaded", AppLauncher.waitFor(() -> image.getDrawable() != null));
    }

    @Test
    public void editAdaptersShowRowsAndReportDeleteToTheHandler() {
        IndexNewsNew fav = news(new IndexNewsNew(), "收藏一", "00A", "");
        fav.setNewsSource("光明网");
        fav.setCollectId("C1");
        NewsEditAdapter na = new NewsEditAdapter(host, List.of(fav), handler);
        View r = row(na, 0);
        assertEquals("收藏一", text(r, R.id.newsTitle));
        assertEquals("来源 光明网", text(r, R.id.tv_source));
        assertEquals(View.INVISIBLE, vis(r, R.id.line));
        r.findViewById(R.id.delButton).performClick();

        Map<String, Object> shop = map("MERCHANT_NAME", "小店", "ADDRESS", "一路1号", "SERVICE_TYPE_NAME", "餐饮",
                "IC_COLLECT_KEY", 7, "MERCHANT_PIC", "");
        ShopsEditAdapter sa = new ShopsEditAdapter(host, List.of(map("MERCHANT_NAME", "甲"), shop), handler);
        r = row(sa, 1);
        assertEquals("小店", text(r, R.id.newsTitle));
        assertEquals("一路1号", text(r, R.id.newsTime));
        assertEquals("餐饮", text(r, R.id.shops_label));
        assertEquals(View.INVISIBLE, vis(row(sa, 0), R.id.shops_label));
        r.findViewById(R.id.delButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(0).what);
        assertEquals("C1", sent.get(0).obj);
        assertEquals(0, sent.get(0).arg1);
        assertEquals("7", sent.get(1).obj);
        assertEquals(1, sent.get(1).arg1);
    }

    @Test
    public void relationNewsAdapterShowsTextRowsOnly() {
        View r = row(new RelationNewsAdapter(host, List.of(news(new IndexNews(), "相关", "00B", "a.png"))), 0);
        assertEquals("相关", text(r, R.id.newsTitle));
        assertEquals(View.GONE, vis(r, R.id.imgLy));
        assertEquals(View.GONE, vis(r, R.id.oneImageLL));
    }

    @Test
    public void videoInfoListAdapterShowsTitleAndDuration() {
        Map<String, String> v = new HashMap<>();
        v.put("NEWS_TITLE", "%E8%A7%86%E9%A2%91");
        v.put("DURATION", "3725000");
        List<Map<String, String>> list = new ArrayList<>(List.of(v, new HashMap<>()));
        VideoInfoListAdapter a = new VideoInfoListAdapter(host, list);
        View r = a.getView(0, null, null);
        assertEquals("视频", text(r, R.id.news_video_detail_title));
        assertEquals("时长：01:02:05", text(r, R.id.news_vide_detail_time));
        assertEquals("时长：", text(a.getView(1, null, null), R.id.news_vide_detail_time));
    }

    @Test
    public void voteAdaptersShowCountsBarsSelectionAndPercentages() {
        List<Map<String, Object>> items = List.of(map("INV_ITEM_ID", "1", "ITEM_CONTENT", "赞成", "ITEM_COUNT", 2),
                map("INV_ITEM_ID", "2", "ITEM_CONTENT", "反对", "ITEM_COUNT", 1));
        Map<String, Object> info = map("INV_VOTE_COUNT", 3);
        View r = row(new VoteAdapter(host, map("VOTE_ITEM_ID", "1"), items, info), 0);
        assertEquals("赞成", text(r, R.id.vote_child_title));
        assertEquals("2人", text(r, R.id.vote_count));
        int full = host.getResources().getDisplayMetrics().widthPixels
                - (int) (75 * host.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(full / 3 * 2, r.findViewById(R.id.vote_count_bar).getLayoutParams().width);
        assertEquals(1, row(new VoteAdapter(host, null, items, map("INV_VOTE_COUNT", 0)), 0)
                .findViewById(R.id.vote_count_bar).getLayoutParams().width);

        VoteOptionAdapter oa = new VoteOptionAdapter(host, "2", items, info);
        assertEquals(R.drawable.ic_news_vote_unselect_img, shadowOf(((ImageView) row(oa, 0)
                .findViewById(R.id.vote_item_select_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_news_vote_select_img, shadowOf(((ImageView) row(oa, 1)
                .findViewById(R.id.vote_item_select_img)).getDrawable()).getCreatedFromResId());

        VoteResultAdapter ra = new VoteResultAdapter(host, null, items, info);
        assertEquals("66.67%", text(row(ra, 0), R.id.vote_child_percentage));
        assertEquals("0.00%", text(row(new VoteResultAdapter(host, null, items, map()), 1), R.id.vote_child_percentage));
    }

    /** An AdRecyclerViewAdapter with every optional row, each row a TextView naming its kind. */
    static class Rows extends AdRecyclerViewAdapter<RecyclerView.ViewHolder, String, String, String, String, String, String> {
        private RecyclerView.ViewHolder holder(ViewGroup p, String kind) {
            TextView t = new TextView(p.getContext());
            t.setTag(kind);
            return new RecyclerView.ViewHolder(t) { };
        }
        @Override protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup p, int t) { return holder(p, "header"); }
        @Override protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup p, int t) { return holder(p, "content"); }
        @Override protected RecyclerView.ViewHolder onCreateShareViewHolder(ViewGroup p, int t) { return holder(p, "share"); }
        @Override protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup p, int t) { return holder(p, "item"); }
        @Override protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup p, int t) { return holder(p, "footer"); }
        @Override protected RecyclerView.ViewHolder onCreateSofaViewHolder(ViewGroup p, int t) { return holder(p, "sofa"); }
        private void bind(RecyclerView.ViewHolder h, String s) { ((TextView) h.itemView).setText(s); }
        @Override protected void onBindHeaderViewHolder(RecyclerView.ViewHolder h, int pos) { bind(h, getHeader()); }
        @Override protected void onBindContentViewHolder(RecyclerView.ViewHolder h, int pos) { bind(h, getContent()); }
        @Override protected void onBindShareViewHolder(RecyclerView.ViewHolder h, int pos) { bind(h, getShare()); }
        @Override protected void onBindItemViewHolder(RecyclerView.ViewHolder h, int pos) { bind(h, getItem(pos)); }
        @Override protected void onBindFooterViewHolder(RecyclerView.ViewHolder h, int pos) { bind(h, getFooter()); }
        @Override protected void onBindSofaViewHolder(RecyclerView.ViewHolder h, int pos) { bind(h, getSofa()); }
    }

    @Test
    public void adRecyclerViewAdapterLaysOutFixedRowsItemsFooterAndSofa() {
        Rows a = new Rows();
        a.setHeader("H");
        a.setContent("C");
        a.setShare("S");
        a.setItems(List.of("i0", "i1"));
        a.setFooter("F");
        a.setSofa("Z");
        RecyclerView list = new RecyclerView(host);
        GridLayoutManager grid = new GridLayoutManager(host, 2);
        grid.setSpanSizeLookup(new AdHeaderSpanSizeLookup(a, grid));
        list.setLayoutManager(grid);
        list.setAdapter(a);
        host.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) shown.add(((TextView) list.getChildAt(i)).getText().toString());
        assertEquals(List.of("H", "C", "S", "i0", "i1", "F", "Z"), shown);
        assertEquals(List.of(2, 1, 1, 1, 1, 2, 1), List.of(grid.getSpanSizeLookup().getSpanSize(0),
                grid.getSpanSizeLookup().getSpanSize(1), grid.getSpanSizeLookup().getSpanSize(2),
                grid.getSpanSizeLookup().getSpanSize(3), grid.getSpanSizeLookup().getSpanSize(4),
                grid.getSpanSizeLookup().getSpanSize(5), grid.getSpanSizeLookup().getSpanSize(6)));
        a.hideSofa();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getChildCount());
        assertEquals("F", ((TextView) list.getChildAt(5)).getText().toString());
        try {
            a.setItems(null);
            fail("null items accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void urlPagerAdapterMakesOnePagePerUrlWithTheClickListener() {
        GalleryViewPager pager = new GalleryViewPager(host);
        List<View> clicks = new ArrayList<>();
        String img = TestBackend.get().url() + "img/";
        UrlPagerAdapter a = new UrlPagerAdapter(host, List.of(img + "1.png", img + "2.png"), "news", clicks::add);
        assertEquals(2, a.getCount());
        UrlTouchImageView page = (UrlTouchImageView) a.instantiateItem(pager, 1);
        assertSame(page, pager.getChildAt(0));
        a.setPrimaryItem(pager, 1, page);
        assertSame(page.getImageView(), pager.mCurrentView);
        page.getImageView().performClick();
        assertEquals(Collections.singletonList(page.getImageView()), clicks);
        a.destroyItem(pager, 1, page);
        assertEquals(0, pager.getChildCount());
    }
}
