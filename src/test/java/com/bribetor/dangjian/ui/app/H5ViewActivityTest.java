/*
 * Tests the web page activity, and provides static helpers that ShareTest imports. find searches a
 * view tree, start builds the activity from an intent, open goes through BaseActivity.viewH5Url as
 * the app does, and web returns the WebView's shadow. js calls the object registered as "dangjian"
 * on a thread named JavaBridge, waits for it to finish, then calls AppLauncher.idle(0). The tests
 * invoke the WebViewClient, WebChromeClient and activity-result callbacks by hand, and mostly
 * check the outcome through the last URL loaded into the WebView.
 */
package com.bribetor.dangjian.ui.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.*;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;

import com.bribetor.dangjian.*;
import com.bribetor.dangjian.model.BannerInfo;
import com.bribetor.dangjian.ui.*;
import com.bribetor.dangjian.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.net.URL;
import java.util.*;
import java.util.function.*;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.entity.PhotoSelectedResult;

/** Web pages: the page, the injected bridge and the calls it answers, the error page, picture upload. */
@RunWith(RobolectricTestRunner.class)
public class H5ViewActivityTest {

    /**
     * Depth-first search in pre-order: returns v if it matches, otherwise the first match among
     * its children in order, otherwise null. For a view that is not a ViewGroup, the loop
     * condition fails at once.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    public static H5ViewActivity start(Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(H5ViewActivity.class, intent).setup().get();
    }

    /** Opens the page as BaseActivity.viewH5Url does. */
    public static H5ViewActivity open(String path) {
        // A plain BaseActivity acts as host. The intent it starts is then replayed into start.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.viewH5Url(host, TestBackend.get().url() + path, "页面");
        return start(shadowOf(host).getNextStartedActivity());
    }

    public static ShadowWebView web(Activity h5) {
        return shadowOf((WebView) h5.findViewById(R.id.web_view));
    }

    /** Calls the bridge as a page's script does, on the WebView's JavaBridge thread. */
    public static void js(H5ViewActivity h5, Consumer<H5ViewActivity> call) throws Exception {
        // The registered interface object is the activity itself, hence the cast. join makes the
        // bridge call complete before the looper is idled and the caller asserts.
        Thread t = new Thread(() -> call.accept((H5ViewActivity) web(h5).getJavascriptInterface("dangjian")), "JavaBridge");
        t.start();
        t.join();
        AppLauncher.idle(0);
    }

    @Test
    public void bannerOpensThePageWhoseInjectedBridgeAnswersItsCalls() throws Exception {
        MainActivity main = AppLauncher.start();
        // Matches only views tagged with a BannerInfo whose type is "00A".
        Predicate<View> banner = v -> v.getTag() instanceof BannerInfo && "00A".equals(((BannerInfo) v.getTag()).getBannerType());
        // The home feed loads asynchronously, so the test polls until the banner view exists.
        assertTrue(AppLauncher.waitFor(() -> find(main.getWindow().getDecorView(), banner) != null));
        find(main.getWindow().getDecorView(), banner).performClick();
        H5ViewActivity h5 = start(shadowOf(main).getNextStartedActivity());
        ShadowWebView web = web(h5);
        String page = web.getLastLoadedUrl();
        // The page URL gets mobile and imsi query parameters, both empty here, and a from=dangjian
        // parameter.
        assertTrue(page, page.startsWith(TestBackend.get().url() + "h5/b1.html?mobile=&imsi=") && page.contains("&from=dangjian&"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) h5.findViewById(R.id.web_view)).getSettings().getMixedContentMode());

        // A separate WebView is passed to onPageFinished so the injected script can be read from
        // its shadow. The activity's own view then shows icityJsReady as its last load.
        WebView loaded = new WebView(h5);                 // the page finished: the bridge goes in, then icityJsReady()
        web.getWebViewClient().onPageFinished(loaded, page);
        // The injected script is the jsInterface.js asset prefixed with "javascript:".
        assertEquals("javascript:" + OpenFiles.getFromAssets(h5, "jsInterface.js"), shadowOf(loaded).getLastLoadedUrl());
        assertTrue(shadowOf(loaded).getLastLoadedUrl().contains("window.dangjian || window.demo"));
        assertEquals("javascript:icityJsReady();", web.getLastLoadedUrl());

        js(h5, b -> b.collectBusiness("", "", "b1"));
        // Empty arguments make collectBusiness answer with error code '1' through
        // icityCollectResult.
        assertEquals("javascript:icityCollectResult('1','缺少参数,操作失败!');", web.getLastLoadedUrl());
        Thread bridge = new Thread(h5::userRule, "JavaBridge");   // the WebView is touched on the main thread only
        bridge.start();
        bridge.join();
        // Without idling the main looper, userRule has not loaded anything yet, so the last URL is
        // still the collect result.
        assertEquals("javascript:icityCollectResult('1','缺少参数,操作失败!');", web.getLastLoadedUrl());
        AppLauncher.idle(0);
        assertEquals("file:///android_asset/about/rule.html", web.getLastLoadedUrl());
        js(h5, H5ViewActivity::toLogin);
        // toLogin starts LoginActivity for a result rather than a plain start.
        IntentForResult login = shadowOf(h5).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        js(h5, H5ViewActivity::closeCurrentActivity);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void aPageAsksForTheLocationAndGetsItOnlyOnTheUsersYes() {
        H5ViewActivity h5 = open("h5/b1.html");
        List<Boolean> granted = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted.add(allow);
        // The prompt only shows a dialog. The callback has not run until a button is pressed.
        web(h5).getWebChromeClient().onGeolocationPermissionsShowPrompt(TestBackend.get().url(), callback);
        assertEquals(List.of(), granted);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppLauncher.idle(0);
        web(h5).getWebChromeClient().onGeolocationPermissionsShowPrompt(TestBackend.get().url(), callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.idle(0);
        // The first prompt was refused and the second allowed, so the callback recorded false and
        // then true in that order.
        assertEquals(List.of(false, true), granted);
    }

    @Test
    public void aContactWithAPhoneIsHandedToThePageOneWithoutIsNot() throws Exception {
        H5ViewActivity h5 = open("h5/b1.html");
        // Asks the activity to start the contact picker for a result.
        js(h5, H5ViewActivity::openContacntsView);
        IntentForResult pick = shadowOf(h5).getNextStartedActivityForResult();
        Uri person = Uri.parse("content://contacts/people/1");
        // One cursor answers the picked contact URI with an id and a name, and the other answers
        // the phone query, empty at first.
        RoboCursor row = new RoboCursor(), phones = new RoboCursor();
        row.setColumnNames(List.of("_id", "display_name"));
        row.setResults(new Object[][]{{"1", "张三"}});
        phones.setColumnNames(List.of("data1"));
        phones.setResults(new Object[0][]);
        shadowOf(h5.getContentResolver()).setCursor(person, row);
        shadowOf(h5.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        String before = web(h5).getLastLoadedUrl();
        shadowOf(h5).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(person));
        // A contact with no phone number loads nothing into the page, so the last URL is
        // unchanged.
        assertEquals(before, web(h5).getLastLoadedUrl());

        // The same registered cursor now returns one number. The page receives it with the dash
        // and space removed, as 13800000000.
        phones.setResults(new Object[][]{{"138-0000 0000"}});
        shadowOf(h5).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(person));
        assertEquals("javascript:icityContanctsResult('张三','13800000000');", web(h5).getLastLoadedUrl());
    }

    @Test
    public void openedWithoutAUrlSaysSoAndCloses() {
        // Built with an empty intent and destroyed in the same chain. The toast and finishing
        // state come from that lifecycle.
        H5ViewActivity h5 = Robolectric.buildActivity(H5ViewActivity.class, new Intent()).setup().destroy().get();
        assertEquals("未接收到要访问的url地址！", ShadowToast.getTextOfLatestToast());
        assertTrue(h5.isFinishing());
    }

    @Test
    public void aPageThatFailsShowsTheErrorPageAndBackLeaves() {
        H5ViewActivity h5 = open("h5/b1.html");
        // Errors are reported with code -2 and an empty failing URL.
        web(h5).getWebViewClient().onReceivedError((WebView) h5.findViewById(R.id.web_view), -2, "net::ERR_NAME_NOT_RESOLVED", "");
        // The activity replaces the page with the error.html asset and shows a toast.
        assertEquals("file:///android_asset/error.html", web(h5).getLastLoadedUrl());
        assertEquals("网络出错了 -_-|||", ShadowToast.getTextOfLatestToast());
        // After the error page, a Back key press finishes the activity.
        h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(h5.isFinishing());
    }

    @Test
    public void picturesPickedForThePageAreUploadedAndHandedBackToIt() throws Exception {
        H5ViewActivity h5 = open("h5/b1.html");
        // The upload address comes from the photo.url system property. The call starts
        // PicUploadActivity for a result and passes the params string through.
        js(h5, b -> b.icityTakePhoto(System.getProperty("photo.url"), "activity_id=7", "2"));
        IntentForResult take = shadowOf(h5).getNextStartedActivityForResult();
        PicUploadActivity upload = Robolectric.buildActivity(PicUploadActivity.class, take.intent).setup().get();
        // Uploading with no picture only shows a toast.
        upload.findViewById(R.id.upload_button).performClick();          // nothing picked yet
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // Storage permissions are granted first, so tapping the add cell at position 0 starts the
        // picker.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ((GridView) upload.findViewById(R.id.pic_grid)).performItemClick(null, 0, 0);   // the add cell
        IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        File photo = new File(upload.getCacheDir(), "branch.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes an 8×8 PNG into the cache directory to act as the picked photo.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<PhotoSelectedResult> picked = new ArrayList<>(List.of(new PhotoSelectedResult(photo.getPath())));
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        upload.findViewById(R.id.upload_button).performClick();
        // The upload runs asynchronously, so the test polls until the upload screen finishes.
        assertTrue(AppLauncher.waitFor(upload::isFinishing));

        // The result's params JSON echoes the page's params and lists the uploaded image URLs.
        String params = shadowOf(upload).getResultIntent().getStringExtra("params");
        Map<String, Object> result = JSONUtil.readJsonMapObject(params);
        assertEquals("activity_id=7", result.get("params"));
        // Downloads the first returned URL and compares it byte for byte with the file that was
        // written, which shows the picture was stored unchanged.
        try (InputStream in = new URL(((List<String>) result.get("imgs")).get(0)).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        // Feeds the upload screen's result code and intent back to the page activity as its
        // activity result.
        shadowOf(h5).receiveResult(take.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // The page gets photoUploadSuccess with the same params JSON string.
        assertEquals("javascript:photoUploadSuccess('" + params + "');", web(h5).getLastLoadedUrl());
    }
}
