/*
 * Opens the common news page for news "n9" from a push payload and checks the order and values of
 * its vote results. Then, with one of the vote rows as the anchor, it builds six comment popups
 * and checks that each one shows. Clicking each popup's action button once must reach the same
 * shared counter.
 */
package com.bribetor.dangjian.ui.newsDetailnew;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.PopupWindow;

import com.bribetor.dangjian.AppLauncher;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.TestBackend;
import com.bribetor.dangjian.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsVoteAndCommentTest {

    @Test
    public void pushedNewsShowsItsVoteResultsAndCommentPopupsActOverThem() {
        // Called only so the backend is running; the returned server is not needed here.
        TestBackend.get();
        NewsCommonDetailActivity a = NewsVideoDetailActivityTest.openFromPush(NewsCommonDetailActivity.class,
                "{\"type\":\"44\",\"newsType\":\"00A\",\"id\":\"n9\"}");
        View decor = a.getWindow().getDecorView();
        assertTrue(AppLauncher.waitFor(() -> AppLauncher.texts(decor).contains("投票：学习会时间")));
        List<String> texts = AppLauncher.texts(decor);
        // Percentages are each count over the 12 votes, kept to two decimals: 3/12 = 25.00%, 9/12
        // = 75.00%, 0/12 = 0.00%.
        int at = texts.indexOf("投票：学习会时间");   // 3, 9 and 0 of 12 votes
        // The six texts after the title alternate percentage then option label, so the range is
        // at+1 up to at+7, exclusive.
        assertEquals(List.of("25.00%", "周三下午", "75.00%", "周五下午", "0.00%", "周末"), texts.subList(at + 1, at + 7));

        View row = NewsVideoDetailActivityTest.find(decor, "周五下午");
        // A one-element array acts as a counter the lambda can change.
        int[] clicks = {0};
        View.OnClickListener count = v -> clicks[0]++;
        // Unlike the sub-comment popups, this one and the delete popup show as soon as they are
        // built; the loop below checks that without calling showPopu on them.
        NewsMainCommentPopuWindow main = new NewsMainCommentPopuWindow(a, row);
        main.setOnCopyClickListener(count);
        NewsSubCommentPopuWindow sub = new NewsSubCommentPopuWindow(a, row);
        sub.setOnDelClickListener(count);
        assertFalse(sub.isShowing());                    // sub-comment popups wait for showPopu
        sub.showPopu();
        NewsSubComment2PopuWindow sub2 = new NewsSubComment2PopuWindow(a, row);
        sub2.setOnCopyClickListener(count);
        sub2.showPopu();
        NewsSubComment3PopuWindow sub3 = new NewsSubComment3PopuWindow(a, row);
        sub3.setOnShieldClickListener(count);
        sub3.showPopu();
        NewsSubComment4PopuWindow sub4 = new NewsSubComment4PopuWindow(a, row);
        sub4.setOnShieldClickListener(count);
        sub4.showPopu();
        DeleteCommentPopuWindow delete = new DeleteCommentPopuWindow(a, row);
        delete.setOnDeleteClickListener(count);
        // All six popups, anchored on the same row, must be open together.
        for (PopupWindow w : new PopupWindow[]{main, sub, sub2, sub3, sub4, delete}) assertTrue(w.isShowing());
        main.getContentView().findViewById(R.id.copy_comment_btn).performClick();
        sub.getContentView().findViewById(R.id.del_btn).performClick();
        sub2.getContentView().findViewById(R.id.copy_comment_btn).performClick();
        sub3.getContentView().findViewById(R.id.shield_btn).performClick();
        sub4.getContentView().findViewById(R.id.shield_btn).performClick();
        delete.getContentView().findViewById(R.id.del_comment_btn).performClick();
        // Each of the six button clicks reaches its listener exactly once.
        assertEquals(6, clicks[0]);
    }
}
