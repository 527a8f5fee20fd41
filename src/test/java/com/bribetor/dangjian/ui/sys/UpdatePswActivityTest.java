/*
 * Runs the three-page password flow (mobile number, SMS code, new password) in both its modes.
 * "00A" changes the password of the signed-in user, whose number field is disabled. "00D" recovers
 * it for a signed-out user who types the number. server.lastVerCode reads the code the backend
 * issued, and each test registers its own number so accounts don't clash. Success is proven by
 * logging in with the new password.
 */
package com.bribetor.dangjian.ui.sys;

import static com.bribetor.dangjian.ui.LoginActivityTest.login;
import static com.bribetor.dangjian.ui.LoginActivityTest.register;
import static com.bribetor.dangjian.ui.LoginActivityTest.toastAfter;
import static com.bribetor.dangjian.ui.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdatePswActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.get();
    }

    private static UpdatePswActivity open(String type) {
        return Robolectric.buildActivity(UpdatePswActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePswActivity.class).putExtra("type", type)).setup().get();
    }

    /**
     * Polls until the given page container becomes visible, since each step waits on a backend
     * reply.
     */
    private static void waitForPage(UpdatePswActivity a, int page) {
        assertTrue(AppLauncher.waitFor(() -> a.findViewById(page).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aSignedInUserChangesThePasswordWithACode() {
        LoginActivityTest.signIn(register("13790090201"));
        UpdatePswActivity up = open("00A");
        assertEquals("修改密码", ((TextView) up.findViewById(R.id.centerTitle)).getText().toString());
        // The number comes from the signed-in account and cannot be edited.
        assertFalse(up.findViewById(R.id.input_mobile).isEnabled());
        up.findViewById(R.id.login_next_step).performClick();
        waitForPage(up, R.id.second_page);
        type(up, R.id.vercode_tip, "0000");
        // A wrong code is refused by the backend with a toast and the flow stays on the code page.
        assertEquals("验证码错误", toastAfter(up, R.id.login_next_step_sec));
        type(up, R.id.vercode_tip, server.lastVerCode("13790090201"));
        up.findViewById(R.id.login_next_step_sec).performClick();
        waitForPage(up, R.id.third_page);
        up.findViewById(R.id.login_finish).performClick();
        // An empty password is caught on the field itself, before any request is sent.
        assertEquals("密码不能为空", ((EditText) up.findViewById(R.id.input_password)).getError().toString());
        type(up, R.id.input_password, "changed1");
        assertEquals("密码修改成功", toastAfter(up, R.id.login_finish));
        assertTrue(up.isFinishing());
        // The old password is no longer needed; the new one signs in.
        assertEquals("登录成功", login("13790090201", "changed1").get("res_msg"));
    }

    @Test
    public void aSignedOutUserRecoversThePasswordWithACode() {
        register("13790090202");
        UpdatePswActivity up = open("00D");
        assertEquals("找回密码", ((TextView) up.findViewById(R.id.centerTitle)).getText().toString());
        type(up, R.id.input_mobile, "13790090202");
        up.findViewById(R.id.login_next_step).performClick();
        waitForPage(up, R.id.second_page);
        // The code the backend issued for this number is typed in.
        type(up, R.id.vercode_tip, server.lastVerCode("13790090202"));
        up.findViewById(R.id.login_next_step_sec).performClick();
        waitForPage(up, R.id.third_page);
        type(up, R.id.input_password, "recovered1");
        assertEquals("密码修改成功", toastAfter(up, R.id.login_finish));
        // Recovery works without a session, and the recovered password signs in.
        assertEquals("登录成功", login("13790090202", "recovered1").get("res_msg"));
    }
}
