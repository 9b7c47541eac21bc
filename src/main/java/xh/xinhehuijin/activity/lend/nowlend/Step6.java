/*
 * Shows the repayment stage of the current loan. A header inflated from huankuan_head holds the
 * loan summary and overdue, paid and bank-card details. The list below it shows the repayment
 * records. initView adds the header and binds its views, and initData parses the cached
 * NowLendList JSON once, fills the header from loanInfo and hands repaymentRecordList to a
 * NowLendQ adapter.
 */
package xh.xinhehuijin.activity.lend.nowlend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.adapter.NowLendQ;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;

public class Step6 extends MyActivity {

	private ListView listView;
	private TextView hetongjine, fangkuanjine, pijieqishu, huankuanriqi,
			huankuanqizhiriqi, hetongbianhao, yuqikaishishijian, yuqiqishu,
			yihuanzongqigong, yinghuanzongqigong, jiekuanqishu,
			huankuanyinhang, huankuankahao, benqihuankuanriqi;
	/**
	 * Container of the overdue row, hidden by initData when there is no overdue count.
	 */
	private LinearLayout linYuqi;

	@Override
	protected int setlayout() {
		return R.layout.huankuan;
	}

	@Override
	protected void initView() {
		IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, getIntent().getStringExtra("name") + "详情");

		// ListView comes from the activity layout, but the summary views live in the header, so
		// they are looked up on the inflated view rather than through $.
		listView = $(R.id.listView);
		View view = LayoutInflater.from(this)
				.inflate(R.layout.huankuan_head, null);
		// The header is added here in initView, before initData calls setAdapter, because older
		// ListView versions reject addHeaderView after an adapter is set.
		listView.addHeaderView(view);

		hetongjine = (TextView) view.findViewById(R.id.hetongjine);
		fangkuanjine = (TextView) view.findViewById(R.id.fangkuanjine);
		pijieqishu = (TextView) view.findViewById(R.id.pijieqishu);
		huankuanriqi = (TextView) view.findViewById(R.id.huankuanriqi);
		huankuanqizhiriqi = (TextView) view
				.findViewById(R.id.huankuanqizhiriqi);
		hetongbianhao = (TextView) view.findViewById(R.id.hetongbianhao);
		linYuqi = (LinearLayout) view.findViewById(R.id.linYuqi);
		yuqikaishishijian = (TextView) view.findViewById(R.id.yuqikaishishijian);
		yuqiqishu = (TextView) view.findViewById(R.id.yuqiqishu);
		yihuanzongqigong = (TextView) view.findViewById(R.id.yihuanzongqigong);
		yinghuanzongqigong = (TextView) view
				.findViewById(R.id.yinghuanzongqigong);
		jiekuanqishu = (TextView) view.findViewById(R.id.jiekuanqishu);
		huankuanyinhang = (TextView) view.findViewById(R.id.huankuanyinhang);
		huankuankahao = (TextView) view.findViewById(R.id.huankuankahao);
		benqihuankuanriqi = (TextView) view
				.findViewById(R.id.benqihuankuanriqi);

	}

	@Override
	protected void initData() {
		
		String json = getSharedPreferences("INFO", "nowlend");
		// Keeps the whole NowLendList, not just loanInfo, because the repayment record list is
		// needed for the adapter at the end.
		NowLendList loans = JsonToClass(json, NowLendList.class);
		NowLendList.LoanInfo loan = loans.loanInfo;
		hetongjine.setText(StringUtil.format(loan.contractAmount));
		fangkuanjine.setText(StringUtil.format(loan.monthRepaymentAmount));
		pijieqishu.setText(loan.allowMonth);
		huankuanriqi.setText(loan.repaymentDate);
		huankuanqizhiriqi.setText(loan.firstRepaymentDate+"~"+loan.dueDate);
		hetongbianhao.setText(loan.contractCode);
		yuqikaishishijian.setText(loan.overdueStartDate);
		// hide the overdue row when there is no overdue period
		if (StringUtil.isEmpty(loan.overdueCount)
				|| loan.overdueCount.equals("0"))
			linYuqi.setVisibility(View.GONE);
		else
			yuqiqishu.setText(loan.overdueCount + "期");
		
		// An empty repaid amount shows "0" instead of calling StringUtil.format on it.
		if(StringUtil.isEmpty(loan.repaymentAmount))yihuanzongqigong.setText("0");
		else yihuanzongqigong.setText(StringUtil.format(loan.repaymentAmount));
		
		yinghuanzongqigong.setText(StringUtil.format(loan.currentRepaymentAmount));
		
		// Same fallback for the repaid count: an empty value shows "0", otherwise the raw text.
		if(StringUtil.isEmpty(loan.repaymentCount))jiekuanqishu.setText("0");
		else jiekuanqishu.setText(loan.repaymentCount);
		
		huankuanyinhang.setText(loan.repaymentBankName);
		huankuankahao.setText(loan.repaymentBankCard);
		benqihuankuanriqi.setText(loan.currentRepaymentDate);
		
		// Rows come from repaymentRecordList, and the header stays above them as row zero of the
		// ListView.
		listView.setAdapter(new NowLendQ(this, loans.repaymentRecordList));
	}

}
