/*
 * Base list adapter that binds a list of items of type T to row views and bundles helpers used
 * while binding: toasts, string preferences, starting activities with string extras, image
 * loading, a GET request whose body reaches onResult, and Gson parsing. Each getView call builds a
 * ViewHolder for the row, then calls getViewId and setData in that order, so subclasses look up
 * views through $ and fill them for the current item. Before sending, the request checks
 * connectivity; with no active network it shows a toast and sends nothing.
 */
package xh.xinhehuijin.library.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xh.xinhehuijin.library.application.MyApplication;

/**
 *
 * @描述 自定义适配器
 */
public abstract class MyAdapter<T> extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list reference is stored as given, so getCount and getItem read its current
     * contents; later changes to that list appear once notifyDataSetChanged is called.
     */
    private List<T> mDatas;
    /**
     * Holds the row being bound; $ reads from it, so $ refers to the right row only while getView
     * is running.
     */
    private ViewHolder holder;

    public MyAdapter(Context context, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getCount() {

        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder is replaced on every call, and getViewId and setData must run after this line
        // because $ resolves ids through it.
        holder = new ViewHolder(mContext, convertView, parent, setItemLayout(), position);
        getViewId();
        setData(mDatas.get(position), position);

        return holder.getConvertView();
    }

    public abstract int setItemLayout();

    public abstract void getViewId();

    public abstract void setData(T item, int position);

    /**
     * The method's own T hides the class's item type and is inferred from the assignment, e.g.
     * ImageView iv = $(id) asks for an ImageView.
     */
    public <T extends View> T $(int id) {
        return holder.getViewHolder().getView(id);
    }

    public void toast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes every map entry as a string into the preference file named User and commits
     * synchronously; an empty map still commits with no changes.
     */
    public void setSharedPreferences(String User, HashMap<String, String> mHashMap) {
        SharedPreferences s = mContext.getSharedPreferences(User, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        for (Map.Entry<String, String> entry : mHashMap.entrySet()) {
            edit.putString(entry.getKey(), entry.getValue());
        }
        edit.commit();
    }

    public String getSharedPreferences(String User, String key) {
        SharedPreferences s = mContext.getSharedPreferences(User, Context.MODE_PRIVATE);
        // Returns null, not an empty string, when the key is absent.
        return s.getString(key, null);
    }

    public void intentValue(Class<?> clas, HashMap<String, String> map) {
        intent(clas, map);
    }

    public void intentNull(Class<?> clas) {
        intent(clas, new HashMap<String, String>());

    }

    /**
     * Each map entry becomes a string extra under its key, so the started activity reads them with
     * getStringExtra; an empty map starts it with no extras.
     */
    private void intent(Class<?> clas, HashMap<String, String> map) {
        Intent in = new Intent(mContext, clas);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            in.putExtra(entry.getKey(), entry.getValue());
        }
        mContext.startActivity(in);
    }

    public void Bitmap(ImageView imageView, String imgUrl) {
        BitmapUtils bu = new BitmapUtils(mContext);
        bu.display(imageView, imgUrl);

    }

    /**
     * get获取URL数据
     */

    public void UrlGet(String url) {
        setUrl(url, HttpRequest.HttpMethod.GET);

    }

    private void setUrl(String url, HttpRequest.HttpMethod method) {
        if (isActiveNetwork()) {
            HttpUtils utils = new HttpUtils(10000);

            //设置缓存时间
            utils.configDefaultHttpCacheExpiry(5000);
            //当前请求的缓存时间
            utils.configCurrentHttpCacheExpiry(5000);

            // The response arrives asynchronously; onSuccess hands the body string to onResult,
            // which does nothing unless a subclass overrides it, and onFailure only shows a toast,
            // so onResult is not called then.
            utils.send(method, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    onResult(responseInfo.result.toString());
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(MyApplication.getContext(),"访问网络失败！",Toast.LENGTH_SHORT).show();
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
        // A null active network, or one not available, counts as offline and shows a toast, and
        // setUrl then skips the request.
        if (netInfor != null && netInfor.isAvailable()) {
            available = true;
        } else {
            Toast.makeText(MyApplication.getContext(), "网络未连接！", Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    public void onResult(String result) {
    }

    //json转list类
    public <T> List<T> JsonToListClass(String jsonString, Class<T> c) {

        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            // Builds the runtime type List of c so Gson creates elements of class c; for example c
            // = Item yields a List of Item.
            Type t = TypeToken.getParameterized(List.class, c).getType();
            list = gson.fromJson(jsonString, t);


        } catch (Exception e) {

        }
        // When parsing throws, the empty list created above is what gets returned.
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
}
