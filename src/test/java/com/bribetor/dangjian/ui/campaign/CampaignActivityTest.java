/*
 * Tests that the campaign page, opened with key "c1", shows its back label, title and sign-up
 * button, and finishes when the first child of the top bar is clicked.
 */
package com.bribetor.dangjian.ui.campaign;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;

import com.bribetor.dangjian.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CampaignActivityTest {

    @Test
    public void theCampaignPageShowsItsFrameAndBackLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignActivity.class).putExtra("key", "c1");
        CampaignActivity page = Robolectric.buildActivity(CampaignActivity.class, intent).setup().get();
        assertEquals("[返回, 活动详情, 我要报名]", AppLauncher.texts(page.getWindow().getDecorView()).toString());
        ((ViewGroup) page.findViewById(R.id.top)).getChildAt(0).performClick();   // 返回
        assertTrue(page.isFinishing());
    }
}
