/*
 * Shows the completed-disbursement stage. It uses the same fields as Step4 plus an extra view for
 * the actual disbursed amount. initView binds seven text views, and initData fills them from the
 * loanInfo of the cached NowLendList JSON.
 */
package xh.xinhehuijin.activity.lend.nowlend;

import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;

public class Step5 extends MyActivity {

	private TextView hetongjine, fangkuanjine, pijieqishu, huankuanriqi,
			huankuanqizhiriqi, hetongbianhao, shijifangkuanjine;

	@Override
	protected int setlayout() {
		return R.layout.fangkuanwancheng;
	}

	@Override
	protected void initView() {
		// A missing "name" extra yields the title "null详情".
		IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, getIntent().getStringExtra("name") + "详情");
		hetongjine = $(R.id.hetongjine);
		fangkuanjine = $(R.id.fangkuanjine);
		pijieqishu = $(R.id.pijieqishu);
		huankuanriqi = $(R.id.huankuanriqi);
		huankuanqizhiriqi = $(R.id.huankuanqizhiriqi);
		hetongbianhao = $(R.id.hetongbianhao);
		shijifangkuanjine = $(R.id.shijifangkuanjine);

	}

	@Override
	protected void initData() {
		String json = getSharedPreferences("INFO", "nowlend");
		NowLendList.LoanInfo loaninfo = JsonToClass(json, NowLendList.class).loanInfo;
		hetongjine.setText(StringUtil.format(loaninfo.contractAmount));
		fangkuanjine.setText(StringUtil.format(loaninfo.monthRepaymentAmount));
		pijieqishu.setText(loaninfo.allowMonth);
		huankuanriqi.setText(loaninfo.repaymentDate);
		// Prints first repayment date and due date as "first~due".
		huankuanqizhiriqi.setText(loaninfo.firstRepaymentDate+"~"+loaninfo.dueDate);
		hetongbianhao.setText(loaninfo.contractCode);
		// This extra view shows realAmount, passed through StringUtil.format like the other
		// amounts.
		shijifangkuanjine.setText(StringUtil.format(loaninfo.realAmount));
		
	}

}
