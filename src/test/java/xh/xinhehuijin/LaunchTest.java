/*
 * Tests what a launcher start shows. A first run shows the guide pager. Later runs show an image
 * for about two seconds and then home. With the lock on and a logged-in user, the gesture-lock
 * screen follows the image.
 */
package xh.xinhehuijin;

import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import xh.xinhehuijin.activity.GuideActivity;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.LockLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTest {
    @Test
    public void firstLaunchShowsTheFivePageGuideThenHome() {
        GuideActivity guide = (GuideActivity) host.launch();
        ViewPager pager = view(R.id.splashViewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The button stays hidden until the pager reaches index 4, the last of the five pages.
        assertEquals(View.GONE, view(R.id.tiyan).getVisibility());
        pager.setCurrentItem(4);
        assertEquals(View.VISIBLE, view(R.id.tiyan).getVisibility());
        click(R.id.tiyan);
        // The button stores Yin = 1, which the later tests set in advance to skip the pager.
        assertEquals("1", prefs("引导").getString("Yin", null));
        assertTrue(host.top() instanceof HomeActivity);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchShowsTheImageForTwoSecondsThenHome() {
        prefs("引导").edit().putString("Yin", "1").commit();
        GuideActivity guide = (GuideActivity) host.launch();
        assertEquals(View.GONE, view(R.id.splashViewpager).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img).getVisibility());
        // 1900 ms and then 200 more bracket the two-second delay: the guide is still on top at 1.9
        // s and home is on top by 2.1 s.
        host.run(1900);
        assertTrue(host.top() instanceof GuideActivity);
        host.run(200);
        assertTrue(host.top() instanceof HomeActivity);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterLaunchWithTheLockOnAsksForThePattern() throws Exception {
        loggedIn("13800000001");
        prefs("引导").edit().putString("Yin", "1").commit();
        prefs("lock").edit().putString("state", "1").commit();
        host.launch();
        // 2100 ms gets past the image delay.
        host.run(2100);
        assertTrue(host.top() instanceof LockLoginActivity);
    }
}
