/*
 * Base fragment that inflates the subclass layout, calls initView and then initData, and offers
 * helpers for switching child fragments, image banners in a ViewPager with automatic scrolling,
 * activity launches, string preferences, image loading, GET and POST requests, and Gson parsing.
 * Child fragments either share one container and are switched by show and hide through
 * fragmentManager then showFragment, or are paged through viewPagerManager. Banners come from
 * splashViewpage or splashViewpageUrlList; startPlayViewPager then posts a message every three
 * seconds to mHandler, which advances the shared viewPager. Each request builds a progress dialog
 * in loading, shows it while the request runs and passes the body to onResult.
 */
package xh.xinhehuijin.library.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.BanList;
import xh.xinhehuijin.library.application.MyApplication;

public abstract class MyFragment extends Fragment {
    /**
     * Root view from onCreateView; $ searches it, so $ can be used from initView onward.
     */
    private View view;
    /**
     * Shared by the banner and fragment pagers; the last setup call wins, and the auto-scroll
     * handler moves whichever pager is stored here.
     */
    private ViewPager viewPager;
    /**
     * Banner pages, read by the inner pager adapter and by mHandler when it picks the next page.
     */
    private List<ImageView> img;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Set by fragmentManager or viewPagerManager; showFragment and ViewpagerAdapter index into
     * this array.
     */
    private MyFragment[] fra;
    private FragmentTransaction beginTransaction;
    private MyAdapter myAdapter;
    /**
     * Replaced by every loading call; setUrl captures the current one per request.
     */
    private ProgressDialog mDialog;

    public abstract int setlayout();

    public abstract void initView();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view is assigned before initView runs, so lookups through $ work inside initView, and
        // initData runs after initView.
        view = inflater.inflate(setlayout(), null);
        initView();
        initData();
        return view;
    }

    public <T extends View> T $(int id) {
        return (T) view.findViewById(id);
    }

    public void toast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * fragment嵌套
     */
    public void fragmentManager(MyFragment[] fra, int id) {
        this.fra = fra;
        beginTransaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fra.length; i++) {
            // All fragments are added into container id and hidden in one transaction, so none is
            // visible until showFragment is called; array order is the index showFragment uses.
            beginTransaction.add(id, fra[i]).addToBackStack(null).hide(fra[i]);
        }
        beginTransaction.commit();
    }

    public void showFragment(int index) {
        // a committed transaction cannot be committed again
        beginTransaction = getChildFragmentManager().beginTransaction();
        // Only the fragment at index is shown and every other one hidden; an index outside 0 to
        // length minus one hides all of them.
        for (int i = 0; i < fra.length; i++) {
            if (i == index) {
                beginTransaction.show(fra[i]);
            } else {
                beginTransaction.hide(fra[i]);
            }
        }
        beginTransaction.commit();
    }

    /**
     * Fragment自动轮播
     */

    public void startPlayViewPager() {
        // The null check makes repeat calls a no-op while a scroll task exists; the first tick
        // comes after one second, then one every three seconds, and each tick only posts a message
        // so the page change runs in mHandler.
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            //每隔三秒钟切换一张图片
            scheduledExecutorService.scheduleAtFixedRate(new
                            ScrollTask(),
                    1, 3, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banners stop with the view; a new view starts them again.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
            scheduledExecutorService = null;
        }
    }

    /**
     * 本地图片
     */
    public void splashViewpage(int[] imgId, ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each resource id becomes one ImageView with that drawable as background; img is
        // replaced, dropping earlier banners.
        img = new ArrayList<ImageView>();
        for (int i = 0; i < imgId.length; i++) {
            ImageView img1 = new ImageView(getActivity());
            img1.setBackgroundResource(imgId[i]);
            img.add(img1);
        }
        // This MyAdapter is the inner PagerAdapter below, not the list adapter class of the same
        // name in this package.
        myAdapter = new MyAdapter();
        viewPager.setAdapter(myAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * *网络图片
     */
    public void splashViewpageUrlList(String start, List<BanList.LoanAppCarouselImage> imgList, ViewPager viewPager) {
        this.viewPager = viewPager;

        BitmapUtils bu = new BitmapUtils(getActivity());
        img = new ArrayList<ImageView>();
        for (int i = 0; i < imgList.size(); i++) {
            ImageView img1 = new ImageView(getActivity());
            img1.setScaleType(ImageView.ScaleType.FIT_XY);
            bu.configDefaultLoadingImage(R.drawable.banner_default);
            // Shows the banner placeholder while loading; each URL is start followed directly by
            // the item's carouselImageUrl, with nothing inserted between them.
            bu.display(img1, start + imgList.get(i).carouselImageUrl);
            img.add(img1);
        }
        myAdapter = new MyAdapter();
        viewPager.setAdapter(myAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void viewPagerManager(MyFragment[] fra, ViewPager viewPager) {
        this.fra = fra;
        this.viewPager = viewPager;
        // Pages are the given fragments in array order, held by the child fragment manager, and
        // page changes are reported to viewPagerIndex.
        viewPager.setAdapter(new ViewpagerAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public void showViewPager(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Hook called with the selected page index on each page change in either pager; empty unless
     * overridden.
     */
    public void viewPagerIndex(int index) {
    }

    class ViewpagerAdapter extends FragmentPagerAdapter {


        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MyFragment getItem(int position) {
            return fra[position];
        }

        @Override
        public int getCount() {
            return fra.length;
        }
    }

    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per banner image; each position always maps to the same ImageView object.
            return img.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ImageViews themselves, so identity comparison matches a page view to
            // its key.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = img.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container,
                                int position, Object object) {
            // Detaches the stored ImageView without discarding it, so instantiateItem can add the
            // same view again later.
            ImageView view = img.get(position);
            container.removeView(view);
        }
    }

    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            mHandler.obtainMessage().sendToTarget();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // page is incremented before use, so with three images the ticks show pages 1, 2, 0, 1 and
        // so on; it counts ticks on its own and does not follow manual swipes.
        int page = 0;

        public void handleMessage(Message msg) {
            page++;
            // With no images the counter still rises but no page is set.
            if (img.size() > 0) {
                if (page == img.size()) {
                    page = 0;
                }
                showViewPager(page);
            }
        }
    };

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            viewPagerIndex(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    public void intentValue(Class<?> clas, HashMap<String, String> map) {
        intent(clas, map);
    }

    public void intentNull(Class<?> clas) {
        intent(clas, new HashMap<String, String>());
    }

    /**
     * Same extras rule as in the list adapter: every entry becomes a string extra and an empty map
     * sends none.
     */
    private void intent(Class<?> clas, HashMap<String, String> map) {
        Intent in = new Intent(getActivity(), clas);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            in.putExtra(entry.getKey(), entry.getValue());
        }
        startActivity(in);
    }

    /**
     * 存储
     */
    public void setSharedPreferences(String User, String name, String value) {
        // Writes one string and commits synchronously, leaving other keys in the User file
        // unchanged.
        SharedPreferences s = getActivity().getSharedPreferences(User, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        edit.putString(name, value);
        edit.commit();
    }

    /**
     * 清除
     */
    public void clearSharedPreferences(String User, String name) {
        SharedPreferences s = getActivity().getSharedPreferences(User, Context.MODE_PRIVATE + Context.MODE_APPEND);
        SharedPreferences.Editor edit = s.edit();
        // Removes only the named key; other keys in the User file stay.
        edit.remove(name);
        edit.commit();

    }

    /**
     * 读取
     */
    public String getSharedPreferences(String User, String name) {
        SharedPreferences s = getActivity().getSharedPreferences(User, Context.MODE_PRIVATE);
        // Returns null when the name is absent.
        return s.getString(name, null);
    }

    /**
     * 加载图片
     */
    public void Bitmap(ImageView imageView, String imgUrl) {
        BitmapUtils bu = new BitmapUtils(getActivity());
        // The bitmap cache is cleared before every display, so cached images are not reused by
        // this call.
        bu.clearCache();
        bu.display(imageView, imgUrl);
    }



    public void UrlGet(String url) {
        // loading must run first: setUrl calls show on the dialog it creates.
        loading();
        // An empty RequestParams sends the GET with no extra parameters.
        setUrl(url, HttpRequest.HttpMethod.GET, new RequestParams());
    }

    public void UrlPost(String url, RequestParams requestParams) {
        // Same order as UrlGet: the dialog is built before setUrl shows it.
        loading();
        setUrl(url, HttpRequest.HttpMethod.POST, requestParams);
    }


    private void setUrl(String url, HttpRequest.HttpMethod method, RequestParams requestParams) {
        // When offline, isActiveNetwork shows its toast and nothing is sent, so the dialog built
        // by loading is never shown.
        if (isActiveNetwork()) {
            // Each request dismisses its own dialog, even when a later request has replaced mDialog.
            final ProgressDialog dialog = mDialog;
            dialog.show();
            HttpUtils utils = new HttpUtils();

            //设置缓存时间
            utils.configDefaultHttpCacheExpiry(5000);
            //当前请求的缓存时间
            utils.configCurrentHttpCacheExpiry(5000);

            // The dialog is dismissed before onResult runs; on failure only a toast follows and
            // onResult is not called.
            utils.send(method, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismiss();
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
     * 判断网络连接是否可用
     */
    private boolean isActiveNetwork() {
        boolean available = false;
        ConnectivityManager cManager = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfor = cManager.getActiveNetworkInfo();
        // A null active network, or one not available, counts as offline.
        if (netInfor != null && netInfor.isAvailable()) {
            available = true;
        } else {
            Toast.makeText(MyApplication.getContext(), "网络未连接！", Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    /**
     * Override to receive the response body; GET and POST both arrive here, so a subclass issuing
     * several requests must tell the responses apart by content.
     */
    public void onResult(String result) {

    }

    //json转list类
    public <T> List<T> JsonToListClass(String jsonString, Class<T> c) {

        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            // The runtime type List of c makes Gson build elements of class c rather than generic
            // maps.
            Type t = TypeToken.getParameterized(List.class, c).getType();
            list = gson.fromJson(jsonString, t);


        } catch (Exception e) {

        }
        // The empty list from above is returned when parsing throws.
        return list;
    }

    //json转类
    public <T> T JsonToClass(String jsonString,
                             Class<T> cls) {

        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, cls);
        } catch (Exception e) {

        }
        // Stays null when parsing throws.
        return t;
    }

    /**
     * Builds a fresh indeterminate spinner with a loading message but does not show it;
     * getActivity is used, so the fragment must be attached when a request starts.
     */
    private void loading() {
        mDialog = new ProgressDialog(getActivity());
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
        mDialog.setMessage("正在加载中...");
        mDialog.setIndeterminate(true);//设置进度条是否为不明确
    }
}
