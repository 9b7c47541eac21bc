/*
 * Binds a list of Money loan records to rows showing the product type, status, formatted contract
 * amount, first repayment date, due date, and a picture loaded through xUtils BitmapUtils. Each
 * row's views are found once when the row is inflated and kept in a ViewHolder set as the view's
 * tag, so recycled rows skip the lookups.
 */
package xh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import xh.util.Urls;
import xh.vo.loan.Money;
import xh.xinhehuijin.R;

public class MoneyAdapter extends BaseAdapter {

	private List<Money> li;
	private Context mContext;
	private ViewHolder mHolder;
	private BitmapUtils bitmapUtils;
	/**
	 * Groups thousands and keeps at most two decimals without padding, so 1234567.891 formats as
	 * "1,234,567.89" and 1000 as "1,000".
	 */
	private NumberFormat numberFormat = new DecimalFormat("###,###.##");

	public MoneyAdapter(List<Money> li, Context mContext) {
		this.li = li;
		this.mContext = mContext;
		// One BitmapUtils instance per adapter serves the image requests of every row.
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated with no parent, so layout parameters set on the layout's root
			// are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.money_list, null);
			mHolder = new ViewHolder();
			mHolder.productType = (TextView) convertView
					.findViewById(R.id.textView);
			mHolder.loanStatus = (TextView) convertView.findViewById(R.id.mform);
			mHolder.contractAmount = (TextView) convertView
					.findViewById(R.id.mSum);
			mHolder.firstRepaymentDate = (TextView) convertView
					.findViewById(R.id.mfirstDay);
			mHolder.dueDate = (TextView) convertView
					.findViewById(R.id.mexpireDay);
			mHolder.pictureUrl = (ImageView) convertView
					.findViewById(R.id.image1);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Money money = li.get(position);
		mHolder.productType.setText(money.getProductType());
		mHolder.loanStatus.setText(money.getLoanStatus());
		mHolder.contractAmount.setText(numberFormat.format(money.getContractAmount()));
		mHolder.firstRepaymentDate.setText(money.getFirstRepaymentDate());
		mHolder.dueDate.setText(money.getDueDate());
		// The image address is Urls.HEADPICTURE followed by the trimmed picture path, and
		// getPictureUrl must not return null because trim is called on it.
		bitmapUtils.display(mHolder.pictureUrl, Urls.HEADPICTURE
				+ money.getPictureUrl().trim());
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
		TextView productType;
		TextView loanStatus;
		TextView contractAmount;
		TextView firstRepaymentDate;
		TextView dueDate;
		ImageView pictureUrl;
	}
}
