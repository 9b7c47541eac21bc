/*
 * Checks the gesture lock through the set-lock screen, the lock view on its own, the two unlock
 * screens and the change screen. A pattern is drawn as a list of point indices and stored as their
 * digit string, e.g. 0,1,2,5 as "0125" under pwd in the lock preferences. After loggedIn, 0,1,2,4
 * is the pattern that unlocks. Five wrong draws on the unlock or change screen, or a tap on
 * forget, clear both the stored pattern and InfoUtil.info and open login. One test fakes the
 * process and task lists so that the app counts as backgrounded past a minute.
 */
package xh.xinhehuijin;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.LockLoginActivity;
import xh.xinhehuijin.activity.LockLoginActivity2;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.login.SetLockActivity;
import xh.xinhehuijin.activity.person.ReSetLockActivity;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.lockview.GestureLockView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting, unlocking and changing the gesture lock, and the rules of the lock. */
public class LockTest extends AppTest {
    /**
     * Opens the set-lock screen with the login answer as its info extra, as login does on a first
     * sign-in.
     */
    private void startSetLock() throws Exception {
        Intent intent = new Intent(host.app, SetLockActivity.class);
        intent.putExtra("info", loginAnswer("13800000001"));
        host.start(intent);
    }

    @Test
    public void theSamePatternTwiceIsSavedWithTheLoginInfo() throws Exception {
        startSetLock();
        // The first draw is held; an equal second draw saves the pattern, stores state "1" and
        // saves the login info before home opens.
        draw(0, 1, 2, 5);
        assertEquals("再次绘制手势密码", text(R.id.state));
        draw(0, 1, 2, 5);
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertEquals("0125", prefs("lock").getString("pwd", null));
        assertEquals("1", prefs("lock").getString("state", null));
        assertEquals("张三", InfoUtil.NAME());
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void aShortOrUnequalPatternIsDrawnAgain() throws Exception {
        startSetLock();
        // Three points are refused and nothing is held, so the next four-point draw starts a fresh
        // pair, which the unequal draw after it breaks.
        draw(0, 1, 2);
        assertEquals("至少连接四个点，请重新绘制！", text(R.id.state));
        draw(0, 1, 2, 5);
        draw(0, 1, 2, 4);
        assertEquals("与上次绘制不一致，请重新绘制！", text(R.id.state));
        assertEquals(View.VISIBLE, view(R.id.reSet).getVisibility());
        // reSet discards the held first draw so a new pair can be drawn.
        click(R.id.reSet);
        assertEquals("请绘制新的手势密码", text(R.id.state));
        draw(3, 4, 5, 8);
        draw(3, 4, 5, 8);
        assertEquals("3458", prefs("lock").getString("pwd", null));
    }

    @Test
    public void theViewIsRightWithFourPointsOrMoreUntilAPasswordIsSetThenOnlyWithThePassword() {
        // The view is laid out by hand so that its points get positions; the listener records
        // count, pattern and result for each finished gesture.
        GestureLockView lock = new GestureLockView(host.app);
        lock.layout(0, 0, 300, 300);
        final List<String> finished = new ArrayList<>();
        lock.setOnGestureFinishListener((count, pattern, result) -> finished.add(count + " " + pattern + " " + result));
        draw(lock, 0, 1, 2);
        draw(lock, 0, 1, 2, 5);
        lock.setPassword("0125");
        draw(lock, 0, 1, 2, 5);
        draw(lock, 0, 1, 2, 5, 8);
        draw(lock, 2, 1, 0, 5);
        // Without a password, any draw of four or more points is right. Once one is set, only the
        // same points in the same order are right, so 0,1,2,5,8 fails although it contains the
        // password, and 2,1,0,5 fails although it has the same points.
        assertEquals(Arrays.asList("3 012 false", "4 0125 true", "4 0125 true", "5 01258 false", "4 2105 false"), finished);
    }

    @Test
    public void theRightPatternUnlocks() throws Exception {
        loggedIn("13800000001");
        host.start(LockLoginActivity.class);
        draw(0, 1, 2, 4);
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void theFifthWrongPatternClearsPatternAndLoginAndOpensLogin() throws Exception {
        loggedIn("13800000001");
        host.start(LockLoginActivity.class);
        // After each wrong draw the error shows the tries left, from 4 down to 1, and the lock
        // screen stays on top.
        for (int left = 4; left > 0; left--) {
            draw(0, 1, 2, 5);
            assertEquals("手机密码错误，还可以输入" + left + "次", text(R.id.error));
            assertTrue(host.top() instanceof LockLoginActivity);
        }
        draw(0, 1, 2, 5);
        // After the fifth wrong draw the lock screen is no longer on top, so its error text is
        // read from the activity the host still finds.
        assertEquals("手机密码错误，还可以输入0次", ((android.widget.TextView) host.find(LockLoginActivity.class).findViewById(R.id.error)).getText().toString());
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(prefs("lock").getString("pwd", null));
        assertNull(InfoUtil.info);
    }

    @Test
    public void theFifthWrongOldPatternWhenChangingItAlsoClearsPatternAndLogin() throws Exception {
        loggedIn("13800000001");
        host.start(ReSetLockActivity.class);
        // Five wrong old patterns is the same limit as on the unlock screen.
        for (int tries = 0; tries < 5; tries++) {
            draw(0, 1, 2, 5);
        }
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(prefs("lock").getString("pwd", null));
        assertNull(InfoUtil.info);
    }

    @Test
    public void aForgottenPatternClearsPatternAndLoginAtOnce() throws Exception {
        loggedIn("13800000001");
        LockLoginActivity lock = host.start(LockLoginActivity.class);
        click(R.id.lockforget);
        // Forget destroys the lock screen at once, not just finishes it.
        assertTrue(lock.isDestroyed());
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(prefs("lock").getString("pwd", null));
        assertNull(InfoUtil.info);
    }

    @Test
    public void aMinuteInTheBackgroundLocksTheApp() throws Exception {
        loggedIn("13800000001");
        prefs("lock").edit().putString("state", "1").commit();
        host.start(HomeActivity.class);
        // The shadow activity manager is given one background process for this package and a task
        // topped by home, so the app sees itself in the background.
        ActivityManager manager = (ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(host.app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(host.app, HomeActivity.class);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        host.background();
        // 61000 ms is just over a minute, so on return to the foreground the second lock screen
        // must show, with its include view hidden.
        host.run(61000);
        host.foreground();
        assertTrue(host.top() instanceof LockLoginActivity2);
        assertEquals(View.GONE, view(R.id.include).getVisibility());
        draw(0, 1, 2, 4);
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void changeTheGestureWithTheOldPatternThenTheNewOneTwice() throws Exception {
        loggedIn("13800000001");
        ReSetLockActivity reset = host.start(ReSetLockActivity.class);
        // A wrong old pattern costs a try and leaves 4; the right one moves on to drawing the new
        // pattern.
        draw(0, 1, 2, 5);
        assertEquals("手机密码错误，还可以输入4次", text(R.id.error));
        draw(0, 1, 2, 4);
        assertEquals("请绘制新的手势密码", text(R.id.state));
        // On this screen a short new pattern is reported in the error view, not in the state view
        // as on the set-lock screen.
        draw(3, 4, 5);
        assertEquals("至少连接四个点！", text(R.id.error));
        draw(3, 4, 5, 8);
        assertEquals("请再次绘制手势密码", text(R.id.state));
        draw(3, 4, 5, 8);
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertEquals("3458", prefs("lock").getString("pwd", null));
        assertTrue(reset.isFinishing());
    }
}
