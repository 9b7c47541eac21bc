/*
 * Sends back-key events to the top activity to test the double-back exit. A first back shows the
 * hint toast and keeps the activities; a second back soon after finishes every started one; a
 * second back after a longer pause only shows the hint again.
 */
package xh.xinhehuijin;

import android.app.Activity;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.LockLoginActivity;
import xh.xinhehuijin.activity.more.ContactActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Exit: back twice within 3 s finishes every activity. */
public class ExitTest extends AppTest {
    private void back() {
        host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinThreeSecondsFinishesEveryActivity() throws Exception {
        loggedIn("13800000001");
        Activity home = host.start(HomeActivity.class);
        Activity contact = host.start(ContactActivity.class);
        // Three activities are stacked, so the checks below cover activities under the top, not
        // just the one that receives the keys.
        Activity lock = host.start(LockLoginActivity.class);
        back();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        back();
        assertTrue(home.isFinishing());
        assertTrue(contact.isFinishing());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aSecondBackAfterThreeSecondsOnlyShowsTheHintAgain() throws Exception {
        Activity home = host.start(HomeActivity.class);
        back();
        // A real sleep, not host.run, lets 3100 ms pass, just beyond the 3 s window.
        Thread.sleep(3100);
        back();
        assertFalse(home.isFinishing());
        // Two toasts show that the late second back started the hint over instead of exiting.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
