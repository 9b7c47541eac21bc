/*
 * Shows the settlement-review stage of the current loan. The list header, inflated from
 * jieqingshenhe_head, carries the loan summary, paid count and amount, and bank card. The list
 * itself shows past repayments. initView adds the header and binds its ten views, and initData
 * parses the cached NowLendList JSON, fills the header from loanInfo and attaches a NowLendQ
 * adapter over repaymentRecordList.
 */
package xh.xinhehuijin.activity.lend.nowlend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.adapter.NowLendQ;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;

public class Step7 extends MyActivity {

	private ListView listView;
	private TextView hetongjine, fangkuanjine, pijieqishu, huankuanriqi,
			huankuanqizhiriqi, hetongbianhao, yihuanqishu, yihuanzongqigong,
			huankuanyinhang, huankuankahao;

	@Override
	protected int setlayout() {
		return R.layout.jieqingshenhe;
	}

	@Override
	protected void initView() {
		IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, getIntent().getStringExtra("name") + "详情");

		listView = $(R.id.listView);

		// Inflating with a null root makes this view stand alone, so its views are found with
		// view.findViewById and then added as the list header before any adapter is set.
		View view = LayoutInflater.from(this).inflate(
				R.layout.jieqingshenhe_head, null);
		listView.addHeaderView(view);

		hetongjine = (TextView) view.findViewById(R.id.hetongjine);
		fangkuanjine = (TextView) view.findViewById(R.id.fangkuanjine);
		pijieqishu = (TextView) view.findViewById(R.id.pijieqishu);
		huankuanriqi = (TextView) view.findViewById(R.id.huankuanriqi);
		// The period field is bound to the id qizhiriqi, not huankuanqizhiriqi as in the other
		// steps' layouts.
		huankuanqizhiriqi = (TextView) view.findViewById(R.id.qizhiriqi);
		hetongbianhao = (TextView) view.findViewById(R.id.hetongbianhao);
		yihuanqishu = (TextView) view.findViewById(R.id.yihuanqishu);
		yihuanzongqigong = (TextView) view.findViewById(R.id.yihuanzongqigong);
		huankuanyinhang = (TextView) view.findViewById(R.id.huankuanyinhang);
		huankuankahao = (TextView) view.findViewById(R.id.huankuankahao);

	}

	@Override
	protected void initData() {
		String json = getSharedPreferences("INFO", "nowlend");
		NowLendList loans = JsonToClass(json, NowLendList.class);
		NowLendList.LoanInfo loan = loans.loanInfo;
		hetongjine.setText(StringUtil.format(loan.contractAmount));
		fangkuanjine.setText(StringUtil.format(loan.monthRepaymentAmount));
		pijieqishu.setText(loan.allowMonth);
		huankuanriqi.setText(loan.repaymentDate);
		// Period is shown as "firstRepaymentDate~dueDate", and a null date prints as "null".
		huankuanqizhiriqi.setText(loan.firstRepaymentDate+"~"+loan.dueDate);
		hetongbianhao.setText(loan.contractCode);
		// Unlike Step6, the paid count and paid amount are written without an empty-to-"0"
		// fallback.
		yihuanqishu.setText(loan.repaymentCount);
		yihuanzongqigong.setText(StringUtil.format(loan.repaymentAmount));
		huankuanyinhang.setText(loan.repaymentBankName);
		huankuankahao.setText(loan.repaymentBankCard);

		// The records share the NowLendQ adapter used by Step6, so both screens list repayments
		// the same way.
		listView.setAdapter(new NowLendQ(this, loans.repaymentRecordList));
	}

}
