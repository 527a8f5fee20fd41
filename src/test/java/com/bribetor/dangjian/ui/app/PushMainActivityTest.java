/*
 * Tests the screen a push notification opens. Its "extra" JSON with type "41" and id "b2" leads to
 * BannerDetailActivity with newsId "b2" and finishes the screen. The same screen started without
 * extras shows a toast and finishes.
 */
package com.bribetor.dangjian.ui.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.ui.newsDetailnew.BannerDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The screen a push notification opens with its extra. */
@RunWith(RobolectricTestRunner.class)
public class PushMainActivityTest {

    @Test
    public void anArticlePushOpensTheArticleAndAPushWithoutExtrasIsRefused() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushMainActivity.class)
                .putExtra("extra", "{\"type\":\"41\",\"id\":\"b2\",\"app_name\":\"支部活动\"}");
        PushMainActivity screen = Robolectric.buildActivity(PushMainActivity.class, push).setup().get();
        // Finishing happens asynchronously, so the test polls before reading the started intent.
        assertTrue(AppLauncher.waitFor(screen::isFinishing));
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("b2", article.getStringExtra("newsId"));

        PushMainActivity empty = Robolectric.buildActivity(PushMainActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("未传入有效的参数!", ShadowToast.getTextOfLatestToast());
    }
}
