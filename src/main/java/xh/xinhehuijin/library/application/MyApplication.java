/*
 * Holds app-wide static state: the application context, a reusable exit toast, and the list of
 * open activities, with the most recently registered one as current. Activities register and
 * unregister themselves. exitAPP finishes every listed activity, and onKeyDown turns two Back
 * presses within three seconds into that exit.
 */
package xh.xinhehuijin.library.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局的Activity集合
 */
@SuppressLint("ShowToast")
public class MyApplication extends Application {
    private static List<Activity> activityList = new ArrayList<Activity>();
    private static Context mContext;//上下文
    private static Activity mActivity;//Activity

    public static Toast mToast;//Toast
    static long time;

    //获取上下文
    @Override
    public void onCreate() {
        mContext = getApplicationContext();
        // The toast is built once here, so every first Back press shows the same instance.
        mToast = Toast.makeText(mContext, "再按一次退出应用", Toast.LENGTH_SHORT);
    }

    //返回上下文
    public static Context getContext() {
        return mContext;
    }

    //返回Activity
    public static Activity getActivity() {
        return mActivity;
    }

    //添加Activity到容器中并设置为目标activyty
    public static void addActivity(Activity activity) {
        // The most recently added activity becomes the one returned by getActivity. Removing it
        // hands the role back to the one added before it.
        mActivity = activity;
        activityList.add(activity);
    }

    //遍历Activity容器,并结束所有activity
    public static void exitAPP() {
        // Null entries are skipped. The list is cleared afterwards, but mActivity keeps its last
        // value.
        for (Activity activity : activityList) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    //移除Activity从容器中
    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activityList.remove(activity);
            if (mActivity == activity) {
                // Falls back to the activity added last among those left, or to null when none
                // remain.
                mActivity = activityList.isEmpty() ? null : activityList.get(activityList.size() - 1);
            }
        }
    }

    /**
     * 退出函数
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            // time starts at 0, so the first press always shows the toast. Example: a press at 10
            // 000 ms stores that time; another at 12 000 ms comes 2 000 ms later and exits,
            // whereas one at 14 000 ms would only show the toast again.
            if ((now - time) > 3000) {
                time = now;
                mToast.show();
            } else {
                exitAPP();
            }
        }
        // Returns true for every key, Back included, so each event is reported as handled.
        return true;
    }

}
