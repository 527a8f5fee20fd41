/*
 * Opens the invite record page with one invite row and counts of 3 sent and 1 successful, and
 * checks that the summary and the row's fields appear. Opening it with no extras shows zero counts
 * and the empty view.
 */
package com.bribetor.dangjian.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyInviteAcitvityTest {

    @Test
    public void theInviteListShowsItsRowsOrTheEmptyView() {
        TestBackend.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInviteAcitvity.class)
                .putExtra("invite_info", "[{\"BE_INVITE_USER_ACCOUNT\":\"13790090699\",\"CREATE_TIME\":\"2024-05-01 10:00:00\","
                        + "\"PRIZE_TYPE\":\"00A\",\"PRIZE_NAME\":\"话费\"}]")
                .putExtra("inviteCount", "3").putExtra("inviteSuccessCount", "1");
        MyInviteAcitvity invite = Robolectric.buildActivity(MyInviteAcitvity.class, intent).setup().get();
        AppLauncher.idle(100);
        List<String> texts = AppLauncher.texts(invite.getWindow().getDecorView());
        // The collected texts are the failure message, so a mismatch shows what was actually
        // rendered.
        assertTrue(texts.toString(), texts.containsAll(List.of("我的邀请记录", "已邀请3人，成功1人", "话费", "13790090699",
                "2024-05-01 10:00:00")));

        // With no extras, both counts default to 0 and no rows exist.
        MyInviteAcitvity none = Robolectric.buildActivity(MyInviteAcitvity.class).setup().get();
        AppLauncher.idle(100);
        assertTrue(AppLauncher.texts(none.getWindow().getDecorView()).contains("已邀请0人，成功0人"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
    }
}
