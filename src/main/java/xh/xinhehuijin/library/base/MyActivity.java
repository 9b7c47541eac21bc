/*
 * Base activity that subclasses complete through setlayout, initView and initData; onCreate calls
 * these in that order after registering the activity with MyApplication. It offers helpers for
 * swapping fragments in a container, paging fragments or images with timed auto-play, starting
 * activities with string extras, reading and writing string preferences, and sending GET or POST
 * requests. Successful replies reach the overridable onResult. When the app goes to the
 * background, a 60-second countdown starts and then sets a lock flag, and onRestart uses that flag
 * to open the lock screen.
 */
package xh.xinhehuijin.library.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import xh.xinhehuijin.activity.LockLoginActivity2;
import xh.xinhehuijin.library.application.MyApplication;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.InfoUtil;

/**
 * activity基类
 */
@SuppressLint("HandlerLeak")
public abstract class MyActivity extends FragmentActivity {

    /**
     * Shared by fragmentManager, viewPagerManager and ViewpagerAdapter; whichever of the first two
     * ran last decides which array is in use.
     */
    private MyFragment[] fragments;
    private MyAdapter myAdapter;
    private List<ImageView> img;
    private ViewPager viewPager;
    private int id;
    private Timer timer;

    public ProgressDialog mDialog;

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may move the pager; the timer's ticks reach it from the Timer thread.
     */
    private Handler mHandler = new Handler() {
        int p = 0;

        @Override
        public void handleMessage(Message msg) {
            // p counts pages in a loop, and img must already be set by splashViewpage. With 3
            // images the pages shown are 1, 2, 0, 1 and so on, because the first tick already
            // moves past page 0.
            p++;
            if (p == img.size()) {
                p = 0;
            }
            showViewPager(p);
        }
    };

    /**
     * 60 s in total, ticking every second; only onFinish acts, by setting lock.
     */
    private TimeCount time = new TimeCount(60000, 1000);
    /**
     * Set true by TimeCount.onFinish, then read and cleared in onRestart.
     */
    private boolean lock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setlayout());
        // Registering before initView makes this activity MyApplication's current one while the
        // subclass sets up.
        MyApplication.addActivity(this);
        initView();
        initData();
    }

    //初始化布局
    protected abstract int setlayout();

    //初始化控件
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable overload is called only for activities declared to persist across
        // reboots; in that case both setup steps run again here.
        super.onSaveInstanceState(outState, outPersistentState);
        initView();
        initData();
    }

    /**
     * 便于访问控件
     */
    public <T extends View> T $(int id) {
        // This is an unchecked cast: T is taken from the assignment, and a wrong type fails with
        // ClassCastException where the result is used.
        return (T) findViewById(id);
    }

    public void toast(String toast) {
        Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
    }

    public boolean errorToast(String string, String hint, String error) {
        boolean b = true;
        // Returns false and shows error when string is empty or still equals hint. hint must be
        // non-null, since equals is called on it.
        if (StringUtil.isEmpty(string) || hint.equals(string)) {
            b = false;
            toast(error);
        }
        return b;
    }

    /**
     * 片段轮换控制
     */
    public void fragmentManager(MyFragment[] fragments, int id) {
        this.fragments = fragments;
        this.id = id;
    }

    /**
     * fragmentManager must be called first. Only index i replaces container id and goes onto the
     * back stack. An out-of-range i commits an empty transaction.
     */
    public void showFragment(int i) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        for (int j = 0; j < fragments.length; j++) {
            if (j == i) {
                beginTransaction.replace(id, fragments[j]);
                // Because each shown fragment is pushed, pressing Back returns to the fragment it
                // replaced.
                beginTransaction.addToBackStack(null);
            }
        }
        beginTransaction.commit();
    }

    public void viewPagerManager(MyFragment[] fragments, ViewPager viewPager) {
        this.fragments = fragments;
        this.viewPager = viewPager;
        // ViewpagerAdapter reads fragments by index, so the array must stay set while this pager
        // is in use.
        viewPager.setAdapter(new ViewpagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void showViewPager(int i) {
        viewPager.setCurrentItem(i);
    }

    public void startPlayViewPager() {
        // One Timer per activity, fired at once and then every 3000 ms; onDestroy cancels it.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // This runs on the Timer thread, so it only posts a message; the page change
                    // itself happens in mHandler.
                    mHandler.obtainMessage().sendToTarget();
                }
            }, 0, 3000);
        }
    }

    public void splashViewpage(int[] imgId, ViewPager viewPager) {
        this.viewPager = viewPager;
        img = new ArrayList<>();
        for (int i = 0; i < imgId.length; i++) {
            ImageView img1 = new ImageView(this);
            // Each resource becomes an ImageView background, in the order given by imgId.
            img1.setBackgroundResource(imgId[i]);
            img.add(img1);
        }
        myAdapter = new MyAdapter();
        viewPager.setAdapter(myAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    class ViewpagerAdapter extends FragmentPagerAdapter {

        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public MyFragment getItem(int arg0) {
            return fragments[arg0];
        }

        @Override
        public int getCount() {

            return fragments.length;
        }
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return img.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so identity is the page test.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = img.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // The same stored ImageView is detached here and re-added later, so pages are reused
            // rather than rebuilt.
            ImageView view = img.get(position);
            container.removeView(view);
        }

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Only the selection is forwarded; subclasses react to it by overriding
            // viewPagerIndex.
            viewPagerIndex(arg0);
        }

    }

    /**
     * viewpager 页面选中回调,子类可重写
     */
    public void viewPagerIndex(int index) {
    }

    public void intentValue(Class<?> clas, HashMap<String, String> map) {
        intent(clas, map);
    }

    public void intentNull(Class<?> clas) {
        intent(clas, new HashMap<String, String>());
    }

    private void intent(Class<?> clas, HashMap<String, String> map) {
        Intent in = new Intent(this, clas);
        // Each map entry becomes a string extra; intentNull passes an empty map, so it adds none.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            in.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(in);
    }

    public void setSharedPreferences(String fileName, String key, String value) {
        SharedPreferences s = getSharedPreferences(fileName, MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        edit.putString(key, value);
        // commit writes to disk before it returns.
        edit.commit();
    }

    public void clearSharedPreferences(String fileName, String key) {
        SharedPreferences s = getSharedPreferences(fileName, MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        edit.remove(key);
        edit.commit();
    }

    public String getSharedPreferences(String fileName, String key) {
        // Returns null when the key has never been stored.
        return getSharedPreferences(fileName, MODE_PRIVATE).getString(key, null);
    }

    public void UrlGet(String url) {
        setUrl(url, HttpRequest.HttpMethod.GET, new RequestParams());
    }

    /** The parameters go in the body, out of the URL: passwords are sent this way. */
    public void UrlPost(String url, RequestParams requestParams) {
        setUrl(url, HttpRequest.HttpMethod.POST, requestParams);
    }

    public void Bitmap(ImageView imageView, String imgUrl) {
        // The loader is tied to MyApplication's current activity, the one registered last, which
        // need not be this one.
        BitmapUtils bu = new BitmapUtils(MyApplication.getActivity());
        bu.display(imageView, imgUrl);
    }

    private void setUrl(String url, HttpRequest.HttpMethod method, RequestParams requestParams) {
        // When offline, isActiveNetwork shows its own toast and nothing is sent, so onResult is
        // not called.
        if (isActiveNetwork()) {
            loading();
            // Each request dismisses its own dialog, even when a later request has replaced mDialog.
            final ProgressDialog dialog = mDialog;
            // This creates an xUtils client with a 10 s timeout. Replies are cached for 5 s, so a
            // repeated request within that time may be served from the cache.
            HttpUtils utils = new HttpUtils(10000);
            utils.configDefaultHttpCacheExpiry(5000);
            utils.configCurrentHttpCacheExpiry(5000);
            utils.send(method, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismiss();
                    // Only successful replies reach onResult; failures just show a toast, so
                    // subclasses get no call for them.
                    onResult(responseInfo.result.toString());
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    Toast.makeText(MyApplication.getContext(), "访问网络失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 检查网络是否可用
     */
    private boolean isActiveNetwork() {
        boolean b = false;
        ConnectivityManager cManager;
        NetworkInfo netInfor;
        cManager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfor = cManager.getActiveNetworkInfo();
        // No active network, or one reported as unavailable, counts as offline.
        if (netInfor == null || !netInfor.isAvailable()) {
            Toast.makeText(MyApplication.getContext(), "网络未连接！", Toast.LENGTH_SHORT).show();
        } else {
            b = true;
        }
        return b;
    }

    public void onResult(String result) {
    }


    public <T> List<T> JsonToListClass(String jsonString, Class<T> c) {
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // Builds the List<c> type at run time so that Gson creates elements of class c.
            Type t = TypeToken.getParameterized(List.class, c).getType();
            list = gson.fromJson(jsonString, t);
        } catch (Exception e) {
        }
        // Any parse error is swallowed, which leaves the empty list created first.
        return list;
    }

    public <T> T JsonToClass(String jsonString, Class<T> cls) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {
        }
        // Returns null on any parse error, so callers must check the result before reading its
        // fields.
        return t;
    }

    /**
     * 加载对话框
     */
    public void loading() {
        // Each call creates a new dialog that replaces mDialog; it is shown only while the
        // activity is not finishing.
        mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setMessage("正在加载中...");
        mDialog.setIndeterminate(true);
        if (!this.isFinishing()) {
            mDialog.show();
        }
    }

    private String getRunningActivityName() {

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the class name of the top activity in the most recent task; onRestart uses it to
        // tell whether the lock screen is already up.
        return activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops the auto-play Timer so that it no longer posts to mHandler once the activity
            // is gone.
            timer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown starts only when the lock preference state is 1 and isBackground reports
        // that the app has left the foreground or the screen is off.
        if ("1".equals(getSharedPreferences("lock", "state")) && isBackground()) {
            Log.i("--------------", "后台");
            time.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both a non-null InfoUtil.info and lock state 1 are required. Example: returning after 70
        // s, the countdown has finished, so lock is cleared and the lock screen opens unless it is
        // already on top. Returning after 20 s, the countdown is cancelled and a fresh 60 s one
        // replaces it for the next stop.
        if (InfoUtil.info != null && "1".equals(getSharedPreferences("lock", "state"))) {
            if (lock) {
                lock = false;
                if (!getRunningActivityName().contains("LockLoginActivity")) {
                    intentNull(LockLoginActivity2.class);
                }
            } else {
                time.cancel();
                time = new TimeCount(60000, 1000);
            }

        }

    }

    public boolean isBackground() {
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only this package's process decides the result. Foreground importance counts as
        // background only when the screen is off, and any other importance counts as background.
        // With no matching process the result is false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                    isBackground = !pm.isScreenOn();
                } else {
                    isBackground = true;
                }
                return isBackground;
            } else {
                isBackground = false;
            }
        }
        return isBackground;
    }

    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // onRestart reads this flag; it stays set until the next restart clears it.
            lock = true;
        }
    }
}
