/*
 * Builds each widget, dialog and popup on a BaseActivity host and checks what it draws or does.
 * The star rating bar is built from attributes, and its stars are identified by the drawable
 * resource they were created from. Radio dots are drawn into a bitmap and judged by their centre
 * pixel, and the merchant banner is driven through its page calls. Further checks cover the scroll
 * listener's threshold, confirm dialogs and the network dialog's buttons, and the comment popup's
 * click forwarding. Main-looper work is flushed with idle wherever the views post tasks.
 */
package com.bribetor.dangjian.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.model.BannerInfo;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.widget.merchant.MerchantBannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Widgets, dialogs and the popup that no screen opens yet, run through their own calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * A fresh activity built in setUp before each test, and the context and window every widget
     * uses.
     */
    private BaseActivity host;

    @Before
    public void setUp() {
        // Called first so the shared test backend is up before the activity and the banner images
        // need it.
        TestBackend.get();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task posted to the main looper, such as pager layout and page-change
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int res(View star) {
        // The resource id the star's drawable was created from, which tells empty, filled and half
        // faces apart.
        return shadowOf(((ImageView) star).getDrawable()).getCreatedFromResId();
    }

    private NewRatingBar ratingBar(String half, String filled) {
        // Four stars 30 px wide, using three distinct faces for empty, filled and half. starNum
        // sets the count of stars already filled before the clickable ones, and halfstart turns
        // half-star steps on.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.starCount, "4")
                .addAttribute(R.attr.starNum, filled)
                .addAttribute(R.attr.starImageWidth, "30px")
                .addAttribute(R.attr.starEmpty, "@drawable/static_face_01")
                .addAttribute(R.attr.starFill, "@drawable/static_face_02")
                .addAttribute(R.attr.starHalf, "@drawable/static_face_03")
                .addAttribute(R.attr.halfstart, half).build();
        return new NewRatingBar(host, attrs);
    }

    @Test
    public void ratingBarTakesItsAttributesAndRatesTheTouchedStar() {
        NewRatingBar bar = ratingBar("false", "0");
        assertEquals(4, bar.getChildCount());
        assertEquals(30, bar.getChildAt(0).getLayoutParams().width);
        List<Float> rated = new ArrayList<>();
        bar.setOnRatingChangeListener(rated::add);
        // Tapping the third star fills stars 0 to 2, leaves star 3 empty, and reports a rating of
        // 3.
        bar.getChildAt(2).performClick();
        assertEquals(List.of(R.drawable.static_face_02, R.drawable.static_face_02, R.drawable.static_face_01),
                List.of(res(bar.getChildAt(0)), res(bar.getChildAt(2)), res(bar.getChildAt(3))));
        NewRatingBar half = ratingBar("true", "0");
        half.setOnRatingChangeListener(rated::add);
        // In half mode the first tap on star 1 shows the half face and reports 1.5.
        half.getChildAt(1).performClick();
        assertEquals(R.drawable.static_face_03, res(half.getChildAt(1)));
        // A second tap on the same star fills it and reports 2.
        half.getChildAt(1).performClick();
        // With clicking off, the tap on star 3 reports nothing, so the list ends at three ratings.
        half.setmClickable(false);
        half.getChildAt(3).performClick();
        assertEquals(List.of(3f, 1.5f, 2f), rated);
        assertEquals(R.drawable.static_face_02, res(half.getChildAt(1)));
        NewRatingBar led = ratingBar("false", "1"); // one filled star before the four clickable ones
        // Child 4 is the last of the clickable stars, after the one leading filled star.
        led.getChildAt(4).performClick();
        assertEquals(R.drawable.static_face_02, res(led.getChildAt(4)));
        led.setStarCount(6);
        // After resizing to six stars and setting 2, child 1 is filled and child 4 is empty.
        led.setStar(2);
        assertEquals(List.of(R.drawable.static_face_02, R.drawable.static_face_01),
                List.of(res(led.getChildAt(1)), res(led.getChildAt(4))));
    }

    /**
     * Measuring with 0, an unspecified spec, lets the view choose its own size. The view is laid
     * out at that size, drawn into a bitmap of the same size, and the middle pixel is returned.
     */
    private static int centre(View v) {
        v.measure(0, 0);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getMeasuredWidth() / 2, v.getMeasuredHeight() / 2);
    }

    @Test
    public void flowRadiosDrawTheirSelectedState() {
        FlowRadioView dot = new FlowRadioView(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "20px").build());
        // Unselected, the dot's centre is opaque white. The 20 px layout width becomes its
        // measured width.
        assertEquals(0xFFFFFFFF, centre(dot));
        assertEquals(20, dot.getMeasuredWidth());
        dot.setSelected();
        assertTrue(dot.isSelected());
        // Selecting it paints the centre 0xFFFF3000.
        assertEquals(0xFFFF3000, centre(dot));
        NewFlowRadioView ring = new NewFlowRadioView(host, 20, 2);
        // The ring's centre is transparent until it is selected, and white afterwards.
        assertEquals(0, centre(ring));
        ring.setSelected();
        assertEquals(0xFFFFFFFF, centre(ring));
        NewFlowRadioView inflated = new NewFlowRadioView(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "20px").build());
        assertEquals(0, centre(inflated)); // an outline until selected
        NewFlowRadioView wide = new NewFlowRadioView(host, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent").build());
        wide.measure(0, 0);
        // With match_parent and an unspecified measure spec, the view measures 0 wide.
        assertEquals(0, wide.getMeasuredWidth());
    }

    /**
     * A banner named name whose image is the backend's "img/" path of that name.
     */
    private static BannerInfo banner(String name) {
        BannerInfo b = new BannerInfo();
        b.setBannerName(name);
        b.setBannerImage(TestBackend.get().url() + "img/" + name + ".png");
        return b;
    }

    @Test
    public void merchantBannerShowsTitleAndDotOfThePageAndReportsClicks() {
        MerchantBannerView view = new MerchantBannerView(host);
        host.setContentView(view);
        List<BannerInfo> clicked = new ArrayList<>();
        ViewPager pager = view.findViewById(R.id.bannerview_viewpager);
        List<BannerInfo> banners = List.of(banner("b0"), banner("b1"), banner("b2"));
        // The listener receives the banner object of a tapped page.
        view.setBannerInfo(banners, clicked::add);
        idle();
        TextView title = view.findViewById(R.id.bannerTitle);
        LinearLayout dots = view.findViewById(R.id.flowRadio);
        assertEquals("b0", title.getText().toString());
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // The pager height is the screen width times 180 / 375; a 750 px wide screen gives 360.
        assertEquals(host.getResources().getDisplayMetrics().widthPixels * 180 / 375, pager.getLayoutParams().height);
        view.setCurrentItem(2);
        // The out-of-range 7 leaves page 2 showing, as the title and dot checks below confirm.
        view.setCurrentItem(7);
        idle();
        assertEquals("b2", title.getText().toString());
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        // The no-argument call returns to the first banner.
        view.setCurrentItem();
        idle();
        assertEquals("b0", title.getText().toString());
        for (int i = 0; clicked.isEmpty() && i < pager.getChildCount(); i++) {
            // Pages are matched by a tag identical to the banner object, and only the first match
            // is tapped.
            if (pager.getChildAt(i).getTag() == banners.get(0)) pager.getChildAt(i).performClick();
        }
        assertEquals(List.of(banners.get(0)), clicked);
        view.setBannerInfo(new ArrayList<>(), clicked::add); // the banners are gone: the pager lays out empty
        pager.requestLayout();
        idle();
        // Once the list is replaced by an empty one, the adapter reports zero pages.
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void hidingScrollListenerHidesAndShowsAfterTwentyPixels() {
        List<String> events = new ArrayList<>();
        HidingScrollListener l = new HidingScrollListener() {
            @Override public void onHide() { events.add("hide"); }
            @Override public void onShow() { events.add("show"); }
        };
        // 15 then 10 passes 20 px and hides. The -30 swing shows again, and the small moves in
        // between fire nothing.
        for (int dy : new int[] {15, 10, -5, 1, -30, 5, -1}) l.onScrolled(dy); // acts on the event after 20 px
        assertEquals(List.of("hide", "show"), events);
    }

    @Test
    public void confirmDialogsCallTheirListenerAndNetworkDialogActs() {
        List<String> done = new ArrayList<>();
        InviteSpreeConfirmDialog invite = new InviteSpreeConfirmDialog(host);
        invite.setListener(() -> done.add("invite"));
        invite.show();
        int width = host.getResources().getDisplayMetrics().widthPixels;
        // The invite dialog's window is 75% of the screen width.
        assertEquals((int) (width * 0.75), invite.getWindow().getAttributes().width);
        // Back does not dismiss this dialog, so the confirm button is the way out.
        invite.onBackPressed();
        assertTrue(invite.isShowing());
        invite.findViewById(R.id.confirmBt).performClick();

        OpenWalletConfirmDialog wallet = new OpenWalletConfirmDialog(host);
        wallet.setListener(() -> done.add("wallet"));
        wallet.show();
        ViewGroup.LayoutParams image = wallet.findViewById(R.id.open_wallet_iv).getLayoutParams();
        // The wallet image is laid out square.
        assertEquals(image.width, image.height);
        wallet.findViewById(R.id.confirmBt).performClick();
        assertEquals(List.of("invite", "wallet"), done);

        WifiManager wifi = (WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the Wi-Fi button must switch it on, toast a message mentioning Wifi, and
        // dismiss the dialog.
        wifi.setWifiEnabled(false);
        NoneNetWorkDialog none = new NoneNetWorkDialog(host);
        none.show();
        none.findViewById(R.id.btn_newtwork_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Wifi"));
        assertFalse(none.isShowing());
        // Shown again so the settings button can be tapped. That button starts the system settings
        // screen.
        none.show();
        none.findViewById(R.id.btn_action_setting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void merchantCommentPopupShowsByItsParentAndForwardsClicks() {
        CanClickRelativeLayout parent = new CanClickRelativeLayout(host);
        host.setContentView(parent);
        // Idled so the parent is attached and laid out before the popup is shown by it.
        idle();
        MerchantMainCommentPopuWindow popup = new MerchantMainCommentPopuWindow(host, parent);
        List<String> clicks = new ArrayList<>();
        // Each button click is forwarded to the listener set for it, in the order tapped.
        popup.setOnReplyClickListener(v -> clicks.add("reply"));
        popup.setOnPraiseClickListener(v -> clicks.add("praise"));
        popup.showPopu();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.reply_btn).performClick();
        popup.getContentView().findViewById(R.id.praise_btn).performClick();
        assertEquals(List.of("reply", "praise"), clicks);
    }
}
