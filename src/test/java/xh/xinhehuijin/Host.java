package xh.xinhehuijin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import xh.xinhehuijin.library.application.MyApplication;
import xh.xinhehuijin.utils.InfoUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app, for the start command and the tests: a new process, the launcher
 * intent, starting the activities the app asks for (other apps' intents are only kept), finishing and
 * resuming them, and the main looper.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents meant for other apps: camera, album, crop, call, share, installer. */
    public final List<Intent> external = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static boolean used;

    /** Robolectric keeps classes loaded between tests: give the app the static state of a new process. */
    public Host() throws ReflectiveOperationException {
        if (!used) {
            used = true;
            return;
        }
        set(InfoUtil.class, "dbUtils", DbUtils.create(app));
        InfoUtil.info = null;
        set(MyApplication.class, "time", 0L);
        ((List<?>) get(MyApplication.class, "activityList")).clear();
        ((Map<?, ?>) get(com.lidroid.xutils.HttpUtils.class, "CACHE")).clear();
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** What the launcher does: the manifest's MAIN/LAUNCHER activity. */
    public Activity launch() {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public <T extends Activity> T start(Class<T> type) {
        return type.cast(start(new Intent(app, type)));
    }

    public Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(controller);
        if (below != null) {
            below.stop();
        }
        return controller.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activity of that class that was started last and is still there, or null. */
    public <T extends Activity> T find(Class<T> type) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (type.isInstance(stack.get(i).get())) {
                return type.cast(stack.get(i).get());
            }
        }
        return null;
    }

    /** The person leaves the app (home key), and comes back. */
    public void background() {
        stack.get(stack.size() - 1).pause().stop();
    }

    public void foreground() {
        stack.get(stack.size() - 1).restart().resume();
        step();
    }

    /** Starts what the app asked for and closes what it finished. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            boolean ours = next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName());
            if (ours) {
                start(next);
            } else {
                external.add(next);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                controller.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    /** Lets the app's own time pass: timers and delayed messages run, as do answers that arrive. */
    public void run(long millis) {
        for (long passed = 0; passed < millis; passed += 50) {
            step();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        step();
    }

    /** Waits in real time, up to 10 s, for what the server's answers and the app make true. */
    public void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on top: " + top());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a person sees on the activity, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
