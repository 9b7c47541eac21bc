/*
 * Binds a list of bill records to list rows. Each row's view holder is reused, and the money
 * fields are formatted with grouping separators.
 */
package xh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import xh.vo.bill.Bills;
import xh.xinhehuijin.R;

/**
 * 我的账单界面的适配器
 * 
 *
 */
public class BillAdapter extends BaseAdapter{
	private Context mContext;
	private List<Bills> list;
	private ViewHodler mViewHodler;
	/**
	 * Allows at most two decimal places and puts a comma every three digits; for instance 1234.567
	 * is shown as 1,234.57 and 1000 as 1,000.
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");
	
	public BillAdapter(List<Bills> list,Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and stores its text views in a holder set as the view's
		// tag; a recycled row reads that holder back, so the view lookups happen once per row
		// view.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_item, null);
			mViewHodler = new ViewHodler();
			mViewHodler.productType = (TextView) convertView.findViewById(R.id.mBillModel);//借款模式
			mViewHodler.contractAmount = (TextView) convertView.findViewById(R.id.mBillMoney);//贷款金额
			mViewHodler.monthRepaymentAmount = (TextView) convertView.findViewById(R.id.mBillMoney2);//每月还款金额
			mViewHodler.repaymentDate = (TextView) convertView.findViewById(R.id.mBilldate);//还款日期
			mViewHodler.overdueRepaymentAmount = (TextView) convertView.findViewById(R.id.mBillhuan);//逾期还款金额
			mViewHodler.repaymentAmount = (TextView) convertView.findViewById(R.id.mBillMoney3);//实际还款金额
			convertView.setTag(mViewHodler);
		}else{
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		// Every field is set on each call, so recycled rows never keep values from their previous
		// bill.
		Bills bill = list.get(position);
		mViewHodler.productType.setText(bill.getProductType());
		mViewHodler.contractAmount.setText(f.format(bill.getContractAmount()));
		mViewHodler.monthRepaymentAmount.setText(f.format(bill.getMonthRepaymentAmount()));
		mViewHodler.repaymentDate.setText(bill.getRepaymentDate());
		mViewHodler.overdueRepaymentAmount.setText(f.format(bill.getOverdueRepaymentAmount()));
		mViewHodler.repaymentAmount.setText(f.format(bill.getRepaymentAmount()));
		return convertView;
	}
	
	//定义内部类
	class ViewHodler{
		TextView productType,contractAmount,monthRepaymentAmount,repaymentDate,overdueRepaymentAmount,repaymentAmount;
	}
}
