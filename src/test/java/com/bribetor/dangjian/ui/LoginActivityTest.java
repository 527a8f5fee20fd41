/*
 * Tests LoginActivity's flows against the shared test backend: registration, password login, SMS
 * code login with its countdown, password reset, a login requested by a web page, and a
 * third-party sign-in. The public static helpers are also usable from other test classes. call
 * turns one asynchronous IcityClient request into a blocking Map, register and login build on it
 * to prepare or check accounts directly at the backend, and toastAfter clicks a view and waits for
 * a new toast. Each test uses its own mobile number, so no number registered in one test is reused
 * by another.
 */
package com.bribetor.dangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bribetor.basic.icityrequest.IcityClient;
import com.bribetor.basic.icityrequest.MapResponseCallBack;
import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.app.H5ViewActivity;
import com.bribetor.dangjian.ui.app.H5ViewActivityTest;
import com.bribetor.dangjian.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The plain password for accounts created by register. Requests always carry it as
     * MD5Util.toMD5(PW), matching what the app sends.
     */
    public static final String PW = "secret1";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.get();
    }

    /** Runs one request of the app's client and returns its reply (a failed one as its res_msg). */
    public static Map call(Consumer<MapResponseCallBack> request) {
        // Whichever callback fires fills the single slot, and waitFor polls until it is set,
        // failing with "no reply" if it never is. A failure message is wrapped as res_msg so
        // callers read both outcomes the same way.
        Object[] out = new Object[1];
        request.accept(new MapResponseCallBack() {
            @Override public void onSuccess(Map m) { out[0] = m; }
            @Override public void onFail(String m) { out[0] = Collections.singletonMap("res_msg", m); }
        });
        assertTrue("no reply", AppLauncher.waitFor(() -> out[0] != null));
        return (Map) out[0];
    }

    /** Registers a user at the backend stand-in with password PW; returns its userInfo. */
    public static Map register(String mobile) {
        // Requests a code of type 00B first, then reads it back from the backend, so the
        // registration call carries a code the backend accepts.
        call(cb -> IcityClient.getInstance().getVerCode(mobile, "00B", cb));
        String code = TestBackend.get().lastVerCode(mobile);
        return (Map) call(cb -> IcityClient.getInstance().UserRegister("m", "35", mobile, "", "", "6.0.3",
                MD5Util.toMD5(PW), code, mobile, "", "", "2", cb)).get("userInfo");
    }

    /** Saves the user as the app does after a login. */
    public static void signIn(Map user) {
        // The activity is built but never created, and only its setUserInfo is used.
        Robolectric.buildActivity(BaseActivity.class).get().setUserInfo(user);
    }

    /** The backend's answer to a password login: res_msg, and the user's userInfo on success. */
    public static Map login(String mobile, String pw) {
        // Hashes the password the same way the app does, so this reply matches what the login
        // screen would get for the same input.
        return call(cb -> IcityClient.getInstance().UserLogin("m", "35", mobile, "", "1", "2", "6.0.3",
                MD5Util.toMD5(pw), "", "", "", "", "00B", "", cb));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it leads to. */
    public static String toastAfter(Activity a, int id) {
        return toastAfter(a.findViewById(id));
    }

    public static String toastAfter(View view) {
        // The count taken before the click is the baseline. Waiting for it to grow catches a new
        // toast even when its text equals the previous one.
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        assertTrue("no toast", AppLauncher.waitFor(() -> ShadowToast.shownToastCount() > shown));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the home screen's side popup (RightPopuWin). */
    public static PopupWindow popup(MainActivity main) {
        // Clicking the user photo opens the popup. The latest popup of the shadow application is
        // returned without checking whether it is showing.
        main.findViewById(R.id.user_photo).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the login screen as BaseActivity.toLogin does and enters an existing number. */
    private LoginActivity toPasswordPage(String mobile) {
        return toPasswordPage(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), mobile);
    }

    private LoginActivity toPasswordPage(Intent intent, String mobile) {
        // With a registered number, tapping the right button switches to the password page. The
        // wait ends when the button shows its login label.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.mobile_et, mobile);
        login.findViewById(R.id.rightBt).performClick();
        assertTrue(AppLauncher.waitFor(() -> "登录".equals(text(login, R.id.rightBt))));
        return login;
    }

    @Test
    public void aNewNumberRegistersFromThePopupAndTheHomeShowsTheUser() {
        MainActivity main = AppLauncher.start();
        popup(main).getContentView().findViewById(R.id.user_frame).performClick();
        // The intent MainActivity started from the popup's user frame is used to build the login
        // screen, so its extras reach LoginActivity unchanged.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        type(login, R.id.mobile_et, "13790090101");
        // For a new number, the first tap sends a code and relabels the button for registration. A
        // tap without a code only asks for one. A wrong code is refused by the backend before the
        // real code from lastVerCode succeeds.
        assertEquals("短信验证码已发送至 13790090101", toastAfter(login, R.id.rightBt));
        assertEquals("注册并登录", text(login, R.id.rightBt));
        assertEquals("请输入验证码", toastAfter(login, R.id.rightBt));
        type(login, R.id.vercode_et, "0000");
        type(login, R.id.password_et, PW);
        assertEquals("验证码错误", toastAfter(login, R.id.rightBt));
        type(login, R.id.vercode_et, server.lastVerCode("13790090101"));
        assertEquals("注册成功", toastAfter(login, R.id.rightBt));
        assertTrue(login.isFinishing());
        assertEquals("13790090101", login.getUserAccount());
        // A backend login with PW now succeeds, showing that registration stored the password.
        assertEquals("登录成功", login("13790090101", PW).get("res_msg"));
        // the login broadcast refreshed the popup
        assertEquals("13790090101", AppLauncher.texts(popup(main).getContentView()).get(0));
    }

    @Test
    public void anExistingNumberLogsInWithItsPassword() {
        Map user = register("13790090102");
        LoginActivity login = toPasswordPage("13790090102");
        // An empty password is refused with a toast; a wrong password is refused by the backend.
        assertEquals("请输入密码", toastAfter(login, R.id.rightBt));
        type(login, R.id.password_et, "wrong12");
        assertEquals("密码错误", toastAfter(login, R.id.rightBt));
        EditText pw = (EditText) login.findViewById(R.id.password_et);
        // Each click of visible_btn toggles the password field between showing and masking its
        // text.
        login.findViewById(R.id.visible_btn).performClick();
        assertTrue(pw.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.visible_btn).performClick();
        assertTrue(pw.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(login, R.id.password_et, PW);
        login.findViewById(R.id.rightBt).performClick();
        assertTrue(AppLauncher.waitFor(login::isFinishing));
        assertEquals(user.get("USER_ID"), login.getUserId_2());
        // A successful login sends the ACTION_LOGIN_REFRESHED broadcast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> LoginActivity.ACTION_LOGIN_REFRESHED.equals(i.getAction())));
    }

    @Test
    public void aLoginAskedForByAWebPageIsHandedBackToIt() throws Exception {
        Map user = register("13790090107");
        H5ViewActivity h5 = H5ViewActivityTest.open("h5/b1.html");
        H5ViewActivityTest.js(h5, H5ViewActivity::toLogin);
        // The page's toLogin call started LoginActivity for a result. Its intent is reused so the
        // login screen gets the same extras.
        IntentForResult asked = shadowOf(h5).getNextStartedActivityForResult();
        LoginActivity login = toPasswordPage(asked.intent, "13790090107");
        type(login, R.id.password_et, PW);
        login.findViewById(R.id.rightBt).performClick();
        assertTrue(AppLauncher.waitFor(login::isFinishing));
        // The login's result code and intent are delivered back to the H5 activity explicitly.
        shadowOf(h5).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String answer = H5ViewActivityTest.web(h5).getLastLoadedUrl();
        // The answer reaches the page as a javascript: URL that calls icityLoginResult with the
        // user id and then the mobile.
        assertTrue(answer, answer.startsWith("javascript:icityLoginResult('" + user.get("USER_ID") + "','13790090107',"));
    }

    @Test
    public void fastLoginTakesAFreshCodeAndAsksAgainOnceTheCountdownIsOver() {
        Map user = register("13790090103");
        LoginActivity login = toPasswordPage("13790090103");
        assertEquals("短信验证码已发送至 13790090103", toastAfter(login, R.id.fast_login_tv));
        type(login, R.id.vercode_et, "0000");
        assertEquals("验证码错误", toastAfter(login, R.id.rightBt));
        // Ageing the stored codes by six minutes makes the latest code expire, so even the correct
        // code is refused.
        server.ageVerCodes(Duration.ofMinutes(6).toMillis());
        type(login, R.id.vercode_et, server.lastVerCode("13790090103"));
        assertEquals("验证码已过期", toastAfter(login, R.id.rightBt));
        // back to the password page while the countdown runs out: the next tap sends a new code
        login.findViewById(R.id.leftBt).performClick();
        // Sixty-one seconds outlasts the 60-second countdown. The next tap therefore sends a fresh
        // code, and the timer starts again at 60.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("短信验证码已发送至 13790090103", toastAfter(login, R.id.fast_login_tv));
        assertEquals("60秒", text(login, R.id.timer_tv));
        type(login, R.id.vercode_et, server.lastVerCode("13790090103"));
        // The fresh code logs in the existing user, whose id matches the one from register.
        login.findViewById(R.id.rightBt).performClick();
        assertTrue(AppLauncher.waitFor(login::isFinishing));
        assertEquals(user.get("USER_ID"), login.getUserId_2());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithACode() {
        register("13790090104");
        LoginActivity login = toPasswordPage("13790090104");
        // The forgotten-password link sends a code. With the code typed but no new password, the
        // button asks for one. After the change, the old PW is refused and the new password works.
        assertEquals("短信验证码已发送至 13790090104", toastAfter(login, R.id.forget_psw_tv));
        type(login, R.id.vercode_et, server.lastVerCode("13790090104"));
        assertEquals("请输入新密码", toastAfter(login, R.id.rightBt));
        type(login, R.id.password_et, "newpass1");
        assertEquals("密码修改成功", toastAfter(login, R.id.rightBt));
        assertTrue(login.isFinishing());
        assertEquals("13790090104", login.getUserAccount());
        assertEquals("密码错误", login("13790090104", PW).get("res_msg"));
        assertEquals("登录成功", login("13790090104", "newpass1").get("res_msg"));
    }

    @Test
    public void aThirdPartyUserSignsInAndAddsAMobile() {
        register("13790090105");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView otherWays = (TextView) login.findViewById(R.id.center_tip_tv);  // the only way in: it must show
        // A width above zero shows that the view was laid out. Its label is the hint, while its
        // text is empty.
        assertTrue(otherWays.getWidth() > 0);
        assertEquals("", otherWays.getText().toString());
        assertEquals("其他方式登录", otherWays.getHint().toString());
        otherWays.performClick();
        // Two seconds of looper time pass before the third-party panel's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, login.findViewById(R.id.third_login_rl).getVisibility());
        PlatformDb qq = ShareSDK.getPlatform(login, QQ.NAME).getDb();
        // With no stored account, the third-party login fails with a toast. Putting userId and
        // userName into the platform's PlatformDb lets the next tap sign in as that account.
        qq.removeAccount();
        assertEquals("登录失败，请重试...", toastAfter(login, R.id.login_qq_layout));
        qq.put("userId", "qq-9001");
        qq.put("userName", "QQ用户");
        login.findViewById(R.id.login_qq_layout).performClick();
        assertTrue(AppLauncher.waitFor(() -> "完善手机号码".equals(text(login, R.id.mobile_tv))));
        type(login, R.id.mobile_et, "13790090105");
        // The signed-in third-party user is asked for a mobile. The number registered at the start
        // of the test is refused as already bound, while a new number gets a code.
        assertEquals("该手机号已被绑定", toastAfter(login, R.id.rightBt));
        type(login, R.id.mobile_et, "13790090106");
        assertEquals("短信验证码已发送至 13790090106", toastAfter(login, R.id.rightBt));
        type(login, R.id.vercode_et, server.lastVerCode("13790090106"));
        assertEquals("修改成功", toastAfter(login, R.id.rightBt));
        assertTrue(login.isFinishing());
        assertEquals("qq-9001", login.getUserAccount());
        assertEquals("QQ用户", login.getUserNick());
        assertEquals("13790090106", login.getUserMobile());
        // Clears the stored platform account again at the end.
        qq.removeAccount();
    }
}
