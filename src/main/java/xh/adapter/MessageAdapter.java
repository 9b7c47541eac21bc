/*
 * Binds a list of MessageContent objects to swipeable rows showing the content text and send time,
 * with either an image or a checkbox depending on a mode flag. Checkbox clicks write into the
 * static checkStateArray by row position. getMessageId reads that array to collect the selected
 * ids, and delItem removes the checked entries from the list. The array is indexed in step with
 * mMessageContent, so initCheckBox must run again after clearList or addList changes the size and
 * before selections are read.
 */
package xh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xh.swipemenulistview.SwipeListView;
import xh.vo.messages.MessageContent;
import xh.xinhehuijin.R;

public class MessageAdapter extends BaseAdapter{


    /** 列表项控件 */
    ViewHolder holder = null;
    /** 数据源 */
    public List<MessageContent> mMessageContent;
    /** 上下文 */
    private Context mContext;
    /** false，不显示checkbox true，显示checkbox */
    private boolean isShowCheckBox;
    /**  标记复选框状态 **/
    public static boolean[] checkStateArray;
    /**  messageId数组  */
    private List<String> messageId;
    
    /**
     * The list view whose closeAnimate and dismiss are called for a row when that row's delete
     * button is pressed.
     */
    private SwipeListView mSwipeListView;

    public MessageAdapter(Context context, List<MessageContent> messageContent,SwipeListView mSwipeListView) {
    	this.mSwipeListView=mSwipeListView;
        mMessageContent = messageContent;
        mContext = context;
        // Every entry starts unchecked, and the array's length is fixed at the list size at this
        // moment.
        initCheckBox(false);
    }

    /** 初始化标记数组 **/
    public void initCheckBox(boolean isChecked) {

        checkStateArray = new boolean[mMessageContent.size()];

        for (int i = 0; i < mMessageContent.size(); i++) {
            checkStateArray[i] = isChecked;
        }
    }

    /** 获取选中的ID **/
    public List<String> getMessageId() {

        messageId = new ArrayList<String>();
        for (int i = 0; i < mMessageContent.size(); i++) {
            if (checkStateArray[i]) {
                // Concatenating with an empty string turns the id into a string, so an id of 42
                // becomes "42".
                messageId.add(mMessageContent.get(i).getMessageId() + "");
            }
        }
        return messageId;
    }

    /** 清理集合内容 */
    public void clearList() {
        mMessageContent.clear();
    }
    /** 添加数据 */
    public void addList(List<MessageContent> list) {

        for (MessageContent m : list) {
            mMessageContent.add(m);
        }
    }

    
    /**
     * 设置是否显示复选框
     * */
    public void setIsShowCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_route, parent, false);
            holder = new ViewHolder();
            holder.mTitleText = (TextView) convertView.findViewById(R.id.acc_item_route_title);
            holder.mTime = (TextView) convertView.findViewById(R.id.acc_item_route_text1);
            holder.delete = (Button) convertView.findViewById(R.id.route_delete);
            holder.cb = (CheckBox) convertView.findViewById(R.id.mMessagecCheckBox);
            convertView.setTag(holder);
            holder.mImage = (ImageView) convertView.findViewById(R.id.img);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        /**  删除Item  **/
        holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Closes and dismisses the swiped row, then delItem deletes every checked entry,
				// not only the entry at this position.
				mSwipeListView.closeAnimate(position);
                mSwipeListView.dismiss(position);
                delItem();
			}
		});
        
        /**  设置选中状态  **/
        holder.cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new listener is set on every bind, so a recycled view always writes to the
                // position it currently shows.
                checkStateArray[position] = ((CheckBox) view).isChecked();
            }
        });

        /** 当需要隐藏的时候则隐藏 */
        if (isShowCheckBox) {
            holder.cb.setVisibility(View.VISIBLE);
            holder.mImage.setVisibility(View.GONE);
            holder.cb.setChecked(checkStateArray[position]);
        } else {
            holder.cb.setVisibility(View.GONE);
            holder.mImage.setVisibility(View.VISIBLE);
            // Outside checkbox mode, every bind resets all selections to false, so selections last
            // only while the checkboxes are shown.
            initCheckBox(false);
        }
        
        holder.mTitleText.setText(mMessageContent.get(position).getContent());
        holder.mTime.setText(mMessageContent.get(position).getSendTime()+"");


        return convertView;
    }
    
    @Override
    public int getCount() {
        return mMessageContent.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageContent.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 删除数据 **/
    public boolean delItem() {

        // 从后往前删除，避免下标移位
        for (int i = checkStateArray.length - 1; i >= 0; i--) {
            // Walking from the end keeps the lower indices valid. For example, with entries 1 and
            // 3 checked, removing 3 first leaves entry 1 at index 1.
            if (checkStateArray[i] == true) {
                mMessageContent.remove(i);
            }
        }
        // Always returns false, whatever was removed.
        return false;
    }

    
    class ViewHolder {
        ImageView mUpdateR;
        TextView mTitleText;
        TextView mTime;
        Button delete;
        CheckBox cb;
        ImageView mImage;
    }
}
