/*
 * Tests sharing from a web page, both through the bridge's icityShare call and through the share
 * rows of the page's menu popup. Each share adds a Platform.ShareParams to the static
 * ShareSDK.SHARES list, and the tests read the newest one back through lastShare. Every test
 * starts with an empty list. Every test ends with both Cache messengers nulled, so messengers left
 * behind by one test's service connection do not carry into the next.
 */
package com.bribetor.dangjian.ui;

import static com.bribetor.dangjian.ui.app.H5ViewActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.bribetor.dangjian.*;
import com.bribetor.dangjian.ui.app.H5ViewActivity;
import com.bribetor.dangjian.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/** Sharing through the ShareSDK stand-in, and the share-task report to the bound service. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void clearShares() {
        // SHARES is static, so shares left by an earlier test would change what lastShare returns
        // and break the size check at the end of the menu test.
        ShareSDK.SHARES.clear();
    }

    @After
    public void tearDown() {
        // The chained assignment nulls both static fields in one statement.
        Cache.cMessenger = Cache.sMessenger = null;
    }

    private static Platform.ShareParams lastShare() {
        // Reads the newest entry. On an empty list the index is -1, so the call fails instead of
        // returning null.
        return ShareSDK.SHARES.get(ShareSDK.SHARES.size() - 1);
    }

    /** Opens the share popup with the menu button and taps the row at position. */
    private static PopupWindow tapShareRow(View button, int position) {
        button.performClick();
        // The popup is found through the application shadow as the most recently shown one, not
        // through the button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = (RecyclerView) popup.getContentView().findViewById(R.id.share_rv);
        // The rows have no size until they are measured and laid out, so
        // findViewHolderForAdapterPosition could return null. The width is exactly 1080, and the
        // height spec of 0 means unspecified with size 0, so each row takes its own height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        // The click goes to the row's image view rather than to the row itself.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.share_item_image).performClick();
        AppLauncher.idle(0);
        return popup;
    }

    @Test
    public void aPagesShareIsRecordedAndItsTaskReportedToTheBoundService() throws Exception {
        H5ViewActivity h5 = open("h5/b1.html");
        // The list is synchronized because the report may arrive from another thread.
        // Message.obtain(m) keeps a copy because the Looper recycles a message once the handler
        // returns.
        List<Message> service = Collections.synchronizedList(new ArrayList<>());
        Handler serviceHandler = new Handler(Looper.getMainLooper(), m -> service.add(Message.obtain(m)));
        // Calls the activity's ServiceConnection by hand with the binder of a Messenger around the
        // local handler, so the page reports to this handler and no real service runs.
        h5.mConnection.onServiceConnected(new ComponentName(h5, "TaskService"), new Messenger(serviceHandler).getBinder());

        js(h5, b -> b.icityShare("学习园地", "一起来学习", "http://x/p.html", "http://x/1.png"));
        assertNull(lastShare().getPlatform());                  // the user picks one in the share dialog
        assertEquals("学习园地", lastShare().get("title"));
        // The text is the description with the link appended directly, with no separator in
        // between.
        assertEquals("一起来学习http://x/p.html", lastShare().get("text"));
        assertEquals("http://x/1.png", lastShare().get("imageUrl"));

        assertTrue(AppLauncher.waitFor(() -> service.size() == 1));     // sent from the thread pool
        Message report = service.get(0);
        // Checks that the report carries what 1, the fixed obj code "620025" and a user_account
        // entry in its data bundle.
        assertEquals(1, report.what);
        assertEquals("620025", report.obj);
        assertTrue(report.getData().containsKey("user_account"));
        // Answers through the report's replyTo messenger with what 1 and a nested task_info map.
        // The wait below shows that its user_inte value "120" becomes the page's integral.
        report.replyTo.send(Message.obtain(null, 1, Map.of("task_info", Map.of("user_inte", "120", "task_inte", "5"))));
        assertTrue(AppLauncher.waitFor(() -> "120".equals(h5.getIntegral())));
    }

    @Test
    public void theShareRowsOfThePagesMenuShareToTheirPlatformOrCopyTheLink() {
        // the extras a column banner carries for a page that may be shared
        Intent page = new Intent(RuntimeEnvironment.getApplication(), H5ViewActivity.class).putExtra("HTTPURL", "")
                .putExtra("appName", "学习园地").putExtra("shareTitle", "学习园地专栏").putExtra("isShare", "00A");
        // Starts the activity directly with these extras instead of going through viewH5Url.
        H5ViewActivity h5 = start(page);
        View more = h5.findViewById(R.id.more_button);
        // Row 0 shares to WechatMoments and closes the popup, and its title comes from the
        // shareTitle extra rather than appName.
        assertFalse(tapShareRow(more, 0).isShowing());                 // 朋友圈
        assertEquals("WechatMoments", lastShare().getPlatform());
        assertEquals("学习园地专栏", lastShare().get("title"));
        tapShareRow(more, 3);                                           // 复制
        ClipboardManager clip = (ClipboardManager) h5.getSystemService(Context.CLIPBOARD_SERVICE);
        // Row 3 puts Configuration.getNewsShareUrl() on the clipboard and shows a toast.
        assertEquals(Configuration.getNewsShareUrl(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接复制成功", ShadowToast.getTextOfLatestToast());
        // The count is still 1, so copying the link records no share.
        assertEquals(1, ShareSDK.SHARES.size());
    }
}
