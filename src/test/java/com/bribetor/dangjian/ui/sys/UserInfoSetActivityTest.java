/*
 * Covers the user-info editor in its modes: "00A" edits the nickname and "00B" picks the sex, each
 * saving at the backend and closing on success. A mobile number requested by a web page goes
 * through an SMS code and is handed back to that page's script. A head image is uploaded and its
 * URL is saved. Saved values are read back through a fresh login, and the backend can be switched
 * down to test failure handling.
 */
package com.bribetor.dangjian.ui.sys;

import static com.bribetor.dangjian.ui.LoginActivityTest.register;
import static com.bribetor.dangjian.ui.LoginActivityTest.toastAfter;
import static com.bribetor.dangjian.ui.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.protocol.IcityDataApi;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.LoginActivityTest;
import com.bribetor.dangjian.ui.app.H5ViewActivity;
import com.bribetor.dangjian.ui.app.H5ViewActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSetActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.get();
    }

    private static UserInfoSetActivity open(String type) {
        return Robolectric.buildActivity(UserInfoSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSetActivity.class).putExtra("type", type)).setup().get();
    }

    @Test
    public void nickNameAndSexAreSavedAtTheBackend() {
        LoginActivityTest.signIn(register("13790090301"));
        UserInfoSetActivity nick = open("00A");
        // A nickname of only spaces counts as empty.
        type(nick, R.id.user_name, "  ");
        nick.findViewById(R.id.shareButton).performClick();
        assertEquals("用户昵称不能为空!", ((EditText) nick.findViewById(R.id.user_name)).getError().toString());
        type(nick, R.id.user_name, "张三");
        assertEquals("修改成功", toastAfter(nick, R.id.shareButton));
        assertTrue(nick.isFinishing());
        UserInfoSetActivity sex = open("00B");
        // Tapping the woman option saves immediately, with no separate confirm.
        assertEquals("修改成功", toastAfter(sex, R.id.sex_woman_layout));
        // The sex page shows the nickname saved on the earlier page.
        assertEquals("张三", sex.getUserNick());
        assertEquals("女", sex.getUserSex());
        // Login returns the stored profile under userInfo.
        Map saved = (Map) LoginActivityTest.login("13790090301", LoginActivityTest.PW).get("userInfo");
        assertEquals("张三", saved.get("USER_NAME"));
        assertEquals("女", saved.get("sex"));

        UserInfoSetActivity unsaved = open("00B");
        // The backend is restored in finally so a failed assertion cannot leave it down for later
        // tests.
        server.setDown(true);
        try {
            assertEquals("出现异常，请联系客服", toastAfter(unsaved, R.id.sex_man_layout));
        } finally {
            server.setDown(false);
        }
        // On a failed save the page stays open.
        assertFalse(unsaved.isFinishing());
    }

    @Test
    public void aMobileSetForAWebPageTakesACodeAndIsHandedBackToIt() throws Exception {
        LoginActivityTest.signIn(register("13790090303"));
        H5ViewActivity h5 = H5ViewActivityTest.open("h5/b1.html");
        // Calls the page's toSetUserMobile as its script would, which starts the editor for a
        // result.
        H5ViewActivityTest.js(h5, H5ViewActivity::toSetUserMobile);
        IntentForResult asked = shadowOf(h5).getNextStartedActivityForResult();
        // The editor is built from the exact intent the web page launched, so its mode comes from
        // that page.
        UserInfoSetActivity set = Robolectric.buildActivity(UserInfoSetActivity.class, asked.intent).setup().get();
        type(set, R.id.user_mobile, "13790090304");
        set.findViewById(R.id.shareButton).performClick();
        View codePage = set.findViewById(R.id.second_page);
        assertTrue(AppLauncher.waitFor(() -> codePage.getVisibility() == View.VISIBLE));
        assertEquals("短信验证码已发送至 13790090304", ((TextView) set.findViewById(R.id.send_mobile)).getText().toString());
        TextView resend = (TextView) set.findViewById(R.id.send_again);
        // Resending is blocked while the countdown runs.
        assertFalse(resend.isClickable());
        // Moving the main looper 61 seconds ahead ends the countdown and re-enables resending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重发验证码", resend.getText().toString());
        resend.performClick();
        // A resend restarts the countdown, which disables the button again.
        assertTrue(AppLauncher.waitFor(() -> !resend.isClickable()));
        type(set, R.id.vercode_tip, "0000");
        assertEquals("验证码错误", toastAfter(set, R.id.shareButton));
        // A wrong code leaves the user on the code page.
        assertEquals(View.VISIBLE, codePage.getVisibility());
        type(set, R.id.vercode_tip, server.lastVerCode("13790090304"));
        assertEquals("修改成功", toastAfter(set, R.id.shareButton));
        assertTrue(set.isFinishing());
        // The editor's result is delivered back to the web page by hand, since the activities are
        // not linked here.
        shadowOf(h5).receiveResult(asked.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // The page passes the new number to its script callback icityToSetUserMobileResult.
        assertEquals("javascript:icityToSetUserMobileResult('13790090304');", H5ViewActivityTest.web(h5).getLastLoadedUrl());
        Map saved = (Map) LoginActivityTest.login("13790090303", LoginActivityTest.PW).get("userInfo");
        assertEquals("13790090304", saved.get("user_mobile"));
    }

    @Test
    public void aHeadImageIsUploadedToThePhotoUrlAndSaved() throws Exception {
        Map user = register("13790090302");
        String id = (String) user.get("USER_ID");
        // Writes an 8x8 bitmap to a file named head.jpg and returns its path.
        String path = Robolectric.buildActivity(BaseActivity.class).get()
                .saveBitmapToFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "head.jpg");
        // The upload is addressed by file name together with the user's mobile number and id.
        String url = new IcityDataApi().uploadFile2Svr("head.jpg", "13790090302", id);
        assertTrue(url, url.startsWith(server.url() + "upload/"));
        // The local file is deleted once it has been uploaded.
        assertFalse(new File(path).exists());
        Map<String, Object> reply = new IcityDataApi().saveUserInfo(id, "13790090302", "", url, "", "", "");
        // The uploaded URL is stored as the user's header image.
        assertEquals(url, ((Map) reply.get("userInfo")).get("USER_HEADER"));
    }
}
