/*
 * Signs a user in, opens settings from the main screen's popup, changes the news font size through
 * its dialog, and logs out. Logout must clear the user id but keep the font setting, and the popup
 * must then show the sign-in prompt.
 */
package com.bribetor.dangjian.ui.user;

import static com.bribetor.dangjian.ui.LoginActivityTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.ui.LoginActivityTest;
import com.bribetor.dangjian.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsFromThePopupSetTheFontSizeAndLogOut() {
        TestBackend.get();
        LoginActivityTest.signIn(LoginActivityTest.register("13790090501"));
        MainActivity main = AppLauncher.start();
        // When signed in, the popup's first text is the account's mobile number.
        assertEquals("13790090501", AppLauncher.texts(popup(main).getContentView()).get(0));
        popup(main).getContentView().findViewById(R.id.setting_frame).performClick();
        SettingActivity set = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        TextView font = (TextView) set.findViewById(R.id.font_size_tv);
        assertEquals("中", font.getText().toString());
        set.findViewById(R.id.font_size_layout).performClick();
        // The third dialog item (index 2) sets the largest label, stored as size 18.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("大", font.getText().toString());
        assertEquals(18, set.getNewsFontSize());

        set.findViewById(R.id.logout_button).performClick();
        // Logout only happens after the confirm dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBt).performClick();
        assertTrue(set.isFinishing());
        // The stored user id becomes an empty string, not null.
        assertEquals("", set.getUserId_2());
        // The font size is kept across logout.
        assertEquals(18, set.getNewsFontSize());
        // Lets queued work on the main screen run so the popup reflects the logout.
        AppLauncher.idle(100);
        assertEquals("请登录", AppLauncher.texts(popup(main).getContentView()).get(0));
    }
}
