package com.bribetor.dangjian.ui.sys;

import static com.bribetor.dangjian.ui.LoginActivityTest.register;
import static com.bribetor.dangjian.ui.LoginActivityTest.toastAfter;
import static com.bribetor.dangjian.ui.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.protocol.IcityDataApi;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.ui.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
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
        type(nick, R.id.user_name, "  ");
        nick.findViewById(R.id.shareButton).performClick();
        assertEquals("用户昵称不能为空!", ((EditText) nick.findViewById(R.id.user_name)).getError().toString());
        type(nick, R.id.user_name, "张三");
        assertEquals("修改成功", toastAfter(nick, R.id.shareButton));
        assertTrue(nick.isFinishing());
        UserInfoSetActivity sex = open("00B");
        assertEquals("修改成功", toastAfter(sex, R.id.sex_woman_layout));
        assertEquals("张三", sex.getUserNick());
        assertEquals("女", sex.getUserSex());
        Map saved = (Map) LoginActivityTest.login("13790090301", LoginActivityTest.PW).get("userInfo");
        assertEquals("张三", saved.get("USER_NAME"));
        assertEquals("女", saved.get("sex"));
    }

    @Test
    public void aHeadImageIsUploadedToThePhotoUrlAndSaved() throws Exception {
        Map user = register("13790090302");
        String id = (String) user.get("USER_ID");
        String path = Robolectric.buildActivity(BaseActivity.class).get()
                .saveBitmapToFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "head.jpg");
        String url = new IcityDataApi().uploadFile2Svr("head.jpg", "13790090302", id);
        assertTrue(url, url.startsWith(server.url() + "upload/"));
        assertFalse(new File(path).exists());
        Map<String, Object> reply = new IcityDataApi().saveUserInfo(id, "13790090302", "", url, "", "", "");
        assertEquals(url, ((Map) reply.get("userInfo")).get("USER_HEADER"));
    }
}
