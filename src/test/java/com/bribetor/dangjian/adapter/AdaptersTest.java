/*
 * Binds rows of each list adapter from data built in the test and checks the texts, visibilities,
 * widths and callbacks of the returned views. A plain BaseActivity built by Robolectric serves as
 * the context. The handler field collects the messages that the edit adapters send on delete. The
 * Rows subclass drives the generic recycler adapter inside a real RecyclerView with a grid.
 * Pictures come from the shared test backend, so the tests that load them idle the main looper
 * until they arrive.
 */
package com.bribetor.dangjian.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The list adapters of com.bribetor.dangjian.adapter, each binding rows from data made here. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private BaseActivity host;
    /**
     * Filled on the main looper by handler, and read only after that looper is idled.
     */
    private final List<Message> sent = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Stores a copy, because the looper recycles each message after handleMessage returns and
        // its fields would be cleared.
        @Override public void handleMessage(Message m) { sent.add(Message.obtain(m)); }
    };

    @Before
    public void setUp() {
        TestBackend.get();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Sets the four fields every list item here needs and returns the same object typed as its
     * subclass, so IndexNewsNew setters stay callable.
     */
    private static <T extends IndexNews> T news(T n, String title, String listType, String newsType, String imgs) {
        n.setTitle(title);
        n.setListType(listType);
        n.setNewsType(newsType);
        n.setImgs(imgs);
        return n;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads the arguments as key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    private static int vis(View row, int id) { return row.findViewById(id).getVisibility(); }

    /**
     * A null convertView makes the adapter build a fresh row.
     */
    private static View row(BaseAdapter a, int pos) { return a.getView(pos, null, null); }

    @Test
    public void indexAndRelationAdaptersShowTitleCountsMarkerAndImages() {
        IndexNews one = news(new IndexNews(), "一图", "00B", "00A", "a.png");
        one.setCommentNum("5");
        one.setViewCount("12000");
        one.setMarker("热");
        one.setTime("2020-01-02 10:00:00");
        // Holds two comma-separated image names, against one for the first item and none for the
        // text item.
        IndexNews many = news(new IndexNews(), "多图", "00B", "00B", "1.png,2.png");
        many.setViewCount("300");
        IndexAdapter a = new IndexAdapter(host, List.of(one, news(new IndexNews(), "文字", "00A", "00A", ""), many));
        View r = row(a, 0);
        // The time is cut to its date part, and 12000 views show as 1.2 in units of ten thousand;
        // smaller counts such as 300 further down stay as they are.
        assertEquals(List.of("一图", "2020-01-02", "5评论", "1.2万阅读", "热"), List.of(text(r, R.id.newsTitle),
                text(r, R.id.newsTime), text(r, R.id.commentCount), text(r, R.id.viewCount), text(r, R.id.marker_tv)));
        assertEquals(View.VISIBLE, vis(r, R.id.imgLy));
        r = a.getView(1, r, null); // recycled for the text item: no count, marker or image
        assertEquals("文字", text(r, R.id.newsTitle));
        assertEquals(List.of(View.GONE, View.GONE, View.GONE),
                List.of(vis(r, R.id.commentCount), vis(r, R.id.marker_tv), vis(r, R.id.imgLy)));
        assertEquals("300阅读", text(row(a, 2), R.id.second_view_count)); // the images' own info line
        // The relation adapter hides the image block even for an item that has an image.
        r = row(new RelationNewsAdapter(host, List.of(one)), 0);
        assertEquals("一图", text(r, R.id.newsTitle));
        assertEquals(View.GONE, vis(r, R.id.imgLy));
    }

    @Test
    public void indexNewsAdapterShowsAdsAndNewsWithSourceAndTypeLabel() {
        IndexNewsNew ad = news(new IndexNewsNew(), "广告一", "00C", "00F", "ad.png");
        IndexNewsNew photo = news(new IndexNewsNew(), "图集一", "00B", "00B", "1.png,2.png,3.png");
        photo.setViewCount("300");
        photo.setAuthorShow("00A");
        photo.setNewsSource("新华社");
        IndexNewsAdapter a = new IndexNewsAdapter(host, List.of(ad, photo), 0, null);
        View r = row(a, 0);
        assertEquals(View.VISIBLE, vis(r, R.id.adRL));
        assertEquals("广告一", text(r, R.id.onepic_ad_title));
        r = row(a, 1);
        assertEquals(View.GONE, vis(r, R.id.adRL));
        // View count and source are joined by two spaces.
        assertEquals("300阅读  新华社", text(r, R.id.viewInfo));
        assertEquals("图集", text(r, R.id.type1_tv));
        // The third image slot shows when the item lists three images.
        assertEquals(View.VISIBLE, vis(r, R.id.newsImage3Rl));
    }

    @Test
    public void newsAdapterShowsDecodedTitlesAndSourcesAndForwardsTileClicks() {
        // The literal string "null" for TIME shows as empty, leaving only the source and its
        // two-space separator.
        Map<String, Object> second = map("NEWS_TITLE", "second", "SOURCE", "人民网", "TIME", "null");
        // One group of two items: a headline whose URL-encoded title is decoded when shown, and a
        // second tile. IMG holds two names split by a bar.
        List<List<Map>> groups = List.of(List.of(map("NEWS_TITLE", "%E5%A4%B4%E6%9D%A1",
                "IMG", TestBackend.get().url() + "img/head.png|x.png"), second));
        List<Object> clicked = new ArrayList<>();
        View r = row(new NewsAdapter(host, groups, (v, data) -> clicked.add(data)), 0);
        assertEquals("头条", text(r, R.id.tv_news1_title));
        assertEquals("人民网  ", text(r, R.id.tv_news2_desc));
        r.findViewById(R.id.layout_news2).performClick();
        r.findViewById(R.id.layout_news3).performClick();
        // The third tile has no data behind it, so the listener gets null; Arrays.asList is used
        // because List.of rejects null.
        assertEquals(Arrays.asList(second, null), clicked);
        ImageView image = r.findViewById(R.id.iv_news1_image);
        // The headline picture is fetched in the background, so the check idles the main looper
        // until a drawable is set.
        assertTrue("headline image loaded", AppLauncher.waitFor(() -> image.getDrawable() != null));
    }

    @Test
    public void editAdaptersShowRowsAndReportDeleteToTheHandler() {
        IndexNewsNew fav = news(new IndexNewsNew(), "收藏一", "00A", "00A", "");
        fav.setNewsSource("光明网");
        fav.setCollectId("C1");
        View r = row(new NewsEditAdapter(host, List.of(fav), handler), 0);
        assertEquals("来源 光明网", text(r, R.id.tv_source));
        // The divider of the single, and therefore last, row is hidden but keeps its space.
        assertEquals(View.INVISIBLE, vis(r, R.id.line));
        r.findViewById(R.id.delButton).performClick();
        // An empty map comes first so that row 0 covers missing fields; the integer collect key 7
        // comes back as the string "7".
        ShopsEditAdapter sa = new ShopsEditAdapter(host, List.of(map(), map("MERCHANT_NAME", "小店",
                "ADDRESS", "一路1号", "SERVICE_TYPE_NAME", "餐饮", "IC_COLLECT_KEY", 7)), handler);
        r = row(sa, 1);
        assertEquals(List.of("小店", "一路1号", "餐饮"),
                List.of(text(r, R.id.newsTitle), text(r, R.id.newsTime), text(r, R.id.shops_label)));
        // With no service type, the label stays invisible.
        assertEquals(View.INVISIBLE, vis(row(sa, 0), R.id.shops_label));
        r.findViewById(R.id.delButton).performClick();
        // The handler runs on the main looper, so the queued delete messages arrive only once that
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Each delete message carries what 1, the collect id or key as obj, and the row position
        // as arg1.
        assertEquals(List.of(1, "C1", 0, 1, "7", 1), List.of(sent.get(0).what, sent.get(0).obj, sent.get(0).arg1,
                sent.get(1).what, sent.get(1).obj, sent.get(1).arg1));
    }

    @Test
    public void videoInfoListAdapterShowsTitleAndDuration() {
        // 3725000 ms is 3725 s, shown as 01:02:05; the empty map at position 1 leaves only the
        // label prefix.
        Map<String, String> v = new HashMap<>(Map.of("NEWS_TITLE", "%E8%A7%86%E9%A2%91", "DURATION", "3725000"));
        VideoInfoListAdapter a = new VideoInfoListAdapter(host, List.of(v, new HashMap<>()));
        assertEquals("视频", text(row(a, 0), R.id.news_video_detail_title));
        assertEquals("时长：01:02:05", text(row(a, 0), R.id.news_vide_detail_time));
        assertEquals("时长：", text(row(a, 1), R.id.news_vide_detail_time));
    }

    private static int res(View row) {
        // Robolectric records which drawable resource the select image was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.vote_item_select_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void voteAdaptersShowCountsBarsSelectionAndPercentages() {
        List<Map<String, Object>> items = List.of(map("INV_ITEM_ID", "1", "ITEM_CONTENT", "赞成", "ITEM_COUNT", 2),
                map("INV_ITEM_ID", "2", "ITEM_CONTENT", "反对", "ITEM_COUNT", 1));
        Map<String, Object> info = map("INV_VOTE_COUNT", 3);
        // The chosen item id 1 matches the first option, so its bar takes the highlight colour.
        VoteAdapter va = new VoteAdapter(host, map("VOTE_ITEM_ID", "1"), items, info);
        View r = row(va, 0);
        assertEquals("赞成", text(r, R.id.vote_child_title));
        assertEquals("2人", text(r, R.id.vote_count));
        float dp = host.getResources().getDisplayMetrics().density;
        // The bar's full width is the screen width less 75 dp rounded to pixels, and each bar is
        // full times count over total, here 2 of 3.
        int full = host.getResources().getDisplayMetrics().widthPixels - (int) (75 * dp + 0.5f);
        assertEquals(full * 2 / 3, r.findViewById(R.id.vote_count_bar).getLayoutParams().width);
        assertEquals(0xFFFF6600, ((ColorDrawable) r.findViewById(R.id.vote_count_bar).getBackground()).getColor());
        r = va.getView(1, r, null); // recycled for the option not chosen
        // The recycled row for the unchosen option gets the other colour.
        assertEquals(0xFFBBBBBB, ((ColorDrawable) r.findViewById(R.id.vote_count_bar).getBackground()).getColor());
        // 1000 of 2000 gives half the full width, here with no choice map.
        r = row(new VoteAdapter(host, null, List.of(map("INV_ITEM_ID", "3", "ITEM_COUNT", 1000)), map("INV_VOTE_COUNT", 2000)), 0);
        assertEquals(full / 2, r.findViewById(R.id.vote_count_bar).getLayoutParams().width);
        r = row(new VoteAdapter(host, null, items, map("INV_VOTE_COUNT", 0)), 0);
        // A total of zero gives a width of 1 instead of failing on the division.
        assertEquals(1, r.findViewById(R.id.vote_count_bar).getLayoutParams().width);
        VoteOptionAdapter oa = new VoteOptionAdapter(host, "2", items, info);
        // Only the option whose id matches the selected "2" shows the selected drawable.
        assertEquals(List.of(R.drawable.ic_news_vote_unselect_img, R.drawable.ic_news_vote_select_img),
                List.of(res(row(oa, 0)), res(row(oa, 1))));
        // Percentages use two decimals: 2 of 3 gives 66.67, a missing total gives 0.00, and 1 of
        // 300 gives 0.33.
        assertEquals("66.67%", text(row(new VoteResultAdapter(host, null, items, info), 0), R.id.vote_child_percentage));
        assertEquals("0.00%", text(row(new VoteResultAdapter(host, null, items, map()), 1), R.id.vote_child_percentage));
        assertEquals("0.33%", text(row(new VoteResultAdapter(host, null, items, map("INV_VOTE_COUNT", 300)), 1), R.id.vote_child_percentage));
    }

    /** Every row a TextView showing the value of its kind. */
    static class Rows extends AdRecyclerViewAdapter<RecyclerView.ViewHolder, String, String, String, String, String, String> {
        /**
         * ViewHolder is abstract, so an empty anonymous subclass wraps a bare TextView.
         */
        private RecyclerView.ViewHolder h(ViewGroup p) { return new RecyclerView.ViewHolder(new TextView(p.getContext())) { }; }
        private void set(RecyclerView.ViewHolder h, String s) { ((TextView) h.itemView).setText(s); }
        @Override protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup p, int t) { return h(p); }
        @Override protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup p, int t) { return h(p); }
        @Override protected RecyclerView.ViewHolder onCreateShareViewHolder(ViewGroup p, int t) { return h(p); }
        @Override protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup p, int t) { return h(p); }
        @Override protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup p, int t) { return h(p); }
        @Override protected RecyclerView.ViewHolder onCreateSofaViewHolder(ViewGroup p, int t) { return h(p); }
        @Override protected void onBindHeaderViewHolder(RecyclerView.ViewHolder h, int i) { set(h, getHeader()); }
        @Override protected void onBindContentViewHolder(RecyclerView.ViewHolder h, int i) { set(h, getContent()); }
        @Override protected void onBindShareViewHolder(RecyclerView.ViewHolder h, int i) { set(h, getShare()); }
        /**
         * Items are the only kind bound by position; each of the other kinds holds one value.
         */
        @Override protected void onBindItemViewHolder(RecyclerView.ViewHolder h, int i) { set(h, getItem(i)); }
        @Override protected void onBindFooterViewHolder(RecyclerView.ViewHolder h, int i) { set(h, getFooter()); }
        @Override protected void onBindSofaViewHolder(RecyclerView.ViewHolder h, int i) { set(h, getSofa()); }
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
        // The span lookup gives the header and the footer both grid columns and every other row
        // one column.
        grid.setSpanSizeLookup(new AdHeaderSpanSizeLookup(a, grid));
        list.setLayoutManager(grid);
        list.setAdapter(a);
        host.setContentView(list);
        // Idling lets the RecyclerView lay out and bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        List<Integer> spans = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
            // Child index equals adapter position here, because the list is unscrolled and all
            // seven rows are laid out.
            spans.add(grid.getSpanSizeLookup().getSpanSize(i));
        }
        // The order is header, content, share, items, footer, and then sofa last.
        assertEquals(List.of("H", "C", "S", "i0", "i1", "F", "Z"), shown);
        assertEquals(List.of(2, 1, 1, 1, 1, 2, 1), spans);
        // Hiding the sofa drops the last row and leaves the footer at the end.
        a.hideSofa();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, list.getChildCount());
        assertEquals("F", ((TextView) list.getChildAt(5)).getText().toString());
    }

    @Test
    public void urlPagerAdapterMakesOnePagePerUrlWithTheClickListener() throws Exception {
        GalleryViewPager pager = new GalleryViewPager(host);
        List<View> clicks = new ArrayList<>();
        String img = TestBackend.get().url() + "img/";
        UrlPagerAdapter a = new UrlPagerAdapter(host, List.of(img + "1.png", img + "2.png"), "news", clicks::add);
        assertEquals(2, a.getCount());
        // instantiateItem adds the page to the pager, which was empty, so the page is child 0.
        UrlTouchImageView page = (UrlTouchImageView) a.instantiateItem(pager, 1);
        assertSame(page, pager.getChildAt(0));
        // Making the page primary sets the pager's current view to that page's image view.
        a.setPrimaryItem(pager, 1, page);
        assertSame(page.getImageView(), pager.mCurrentView);
        page.getImageView().performClick();
        assertEquals(List.of(page.getImageView()), clicks);

        File gif = new File(host.getCacheDir(), "sent_gif.gif"); // a picture being sent: a local GIF
        try (FileOutputStream out = new FileOutputStream(gif)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UrlTouchImageView sent = new UrlTouchImageView(host);
        sent.setUrl(gif.getPath(), "send");
        // Idling lets the load finish before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sent.getImageView().getVisibility()); // the GIF shows in place of the preview
    }
}
