/*
 * Launches the app through the splash and checks that the home screen shows two news titles served
 * by the test backend.
 */
package com.bribetor.dangjian;

import static org.junit.Assert.assertTrue;

import com.bribetor.dangjian.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToTheHomeFeedWithTheBackendsNews() {
        // start waits for more than eight visible texts, so the feed has loaded before the check
        // runs.
        MainActivity main = AppLauncher.start();
        List<String> texts = AppLauncher.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("示例资讯：机关党支部召开学习会"));
        assertTrue(texts.toString(), texts.contains("示例资讯：单图资讯"));
    }
}
