/*
 * Drives HelpActivity by sending synthetic swipes to its ViewFlipper and by clicking its buttons.
 * A right-to-left swipe moves to the next page and the reverse swipe moves back. Swiping past the
 * third page, or clicking either button, finishes the activity and starts MainActivity.
 */
package com.bribetor.dangjian.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.ViewFlipper;

import com.bribetor.dangjian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The swipe-through help pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * Sends a down, a midpoint move and an up event at a fixed y of 300, 20 ms apart. When fromX
     * is larger than toX, as in 400 to 100, the gesture is the leftward swipe that the test
     * expects to advance a page.
     */
    private static void swipe(View v, float fromX, float toX) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    /**
     * Both conditions must hold: the activity is finishing, and the next intent it started names
     * MainActivity.
     */
    private static boolean opensHome(HelpActivity help) {
        return help.isFinishing() && MainActivity.class.getName().equals(shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingPastTheLastPageSkipOrTheLastPagesButtonOpenTheHomeScreen() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewFlipper pages = (ViewFlipper) help.findViewById(R.id.more_flipper);
        swipe(pages, 400, 100);
        swipe(pages, 100, 400);                                  // and back
        assertEquals(0, pages.getDisplayedChild());
        swipe(pages, 400, 100);
        swipe(pages, 400, 100);
        assertEquals(2, pages.getDisplayedChild());
        assertEquals(View.VISIBLE, help.findViewById(R.id.clickImage).getVisibility());
        assertFalse(help.isFinishing());
        swipe(pages, 400, 100);
        assertTrue(opensHome(help));
        // Each button gets a freshly built activity, because the activity from the swipes has
        // already finished.
        for (int id : new int[]{R.id.more_skip, R.id.clickImage}) {
            help = Robolectric.buildActivity(HelpActivity.class).setup().get();
            help.findViewById(id).performClick();
            assertTrue(opensHome(help));
        }
    }
}
