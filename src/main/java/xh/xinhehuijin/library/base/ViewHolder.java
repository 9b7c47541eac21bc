package xh.xinhehuijin.library.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的控件缓存：一行只加载一次布局，控件只查找一次
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<View>();
    private View mConvertView;

    /**
     * A new row is inflated and keeps this holder in its tag; a recycled row keeps the holder it
     * already has, which getViewHolder returns.
     */
    public ViewHolder(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(this);
        }
        mConvertView = convertView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ViewHolder getViewHolder() {
        return (ViewHolder) mConvertView.getTag();
    }

    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
