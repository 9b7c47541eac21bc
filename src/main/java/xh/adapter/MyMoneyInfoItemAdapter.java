/*
 * Binds RepaymentRecord entries to rows of a repayment schedule: term number, due date and amount,
 * overdue flag, and the actual paid amount and date. Both amounts pass through ParseJson.test
 * before they are displayed. Views are looked up once per inflated row and cached in a ViewHolder
 * tag for recycled rows.
 */
package xh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import xh.util.ParseJson;
import xh.vo.loaninfo.RepaymentRecord;
import xh.xinhehuijin.R;

public class MyMoneyInfoItemAdapter extends BaseAdapter {

	private List<RepaymentRecord> li;
	private Context mContext;
	private ViewHolder mHolder;

	public MyMoneyInfoItemAdapter(List<RepaymentRecord> li, Context mContext) {
		this.li = li;
		this.mContext = mContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mymoney_info_item, null);
			mHolder = new ViewHolder();
			mHolder.num = (TextView) convertView.findViewById(R.id.t1);
			// Fake bold is set only when the row is created, and recycled rows keep it because the
			// same TextView is reused.
			mHolder.num.getPaint().setFakeBoldText(true);
			mHolder.mMoneyHKDate = (TextView) convertView
					.findViewById(R.id.mMoneyHKDate);
			mHolder.mMoneyQG = (TextView) convertView
					.findViewById(R.id.mMoneyQG);
			mHolder.mMoneySF = (TextView) convertView
					.findViewById(R.id.mMoneySF);
			mHolder.mMoneySHQG = (TextView) convertView
					.findViewById(R.id.mMoneySHQG);
			mHolder.mMoneySJHKDate = (TextView) convertView
					.findViewById(R.id.mMoneySJHKDate);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		RepaymentRecord item = li.get(position);
		// Wraps the term in the period label, so a term of 3 shows as 第3期.
		mHolder.num.setText("第" + item.getLoanTerm() + "期");
		mHolder.mMoneyHKDate.setText(item.getRepaymentDate());
		mHolder.mMoneyQG.setText(ParseJson.test(item.getRepaymentAmount()));
		// getIsOverdue must not be null, since equals is called on it. Only the exact string "是"
		// sets the background; a reused row that showed one loses it.
		if (item.getIsOverdue().equals("是")) {
			mHolder.mMoneySF.setBackgroundColor(0xFF5153E8);
		} else {
			mHolder.mMoneySF.setBackgroundColor(Color.TRANSPARENT);
		}
		// The flag text is shown unchanged, so the cell displays the same value that chose its
		// background.
		mHolder.mMoneySF.setText(item.getIsOverdue());
		mHolder.mMoneySHQG.setText(ParseJson.test(item.getRealRepaymentAmount()));
		mHolder.mMoneySJHKDate.setText(item.getRealRepaymentDate());
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return li.get(position);
	}

	@Override
	public int getCount() {
		return li.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView num;
		TextView mMoneyHKDate;
		TextView mMoneyQG;
		TextView mMoneySF;
		TextView mMoneySHQG;
		TextView mMoneySJHKDate;
	}
}
