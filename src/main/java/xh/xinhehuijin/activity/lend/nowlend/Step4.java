/*
 * Shows disbursement-stage details of the current loan. It uses the fangkuan layout, binds six
 * text views in initView and fills them in initData from the loanInfo of the cached NowLendList
 * JSON. The repayment period and contract code appear here for the first time in the flow.
 */
package xh.xinhehuijin.activity.lend.nowlend;

import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;

public class Step4 extends MyActivity {

	private TextView hetongjine, fangkuanjine, pijieqishu, huankuanriqi,
			huankuanqizhiriqi, hetongbianhao;

	@Override
	protected int setlayout() {
		return R.layout.fangkuan;
	}

	@Override
	protected void initView() {
		IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, getIntent().getStringExtra("name") + "详情");

		hetongjine = $(R.id.hetongjine);
		fangkuanjine = $(R.id.fangkuanjine);
		pijieqishu = $(R.id.pijieqishu);
		huankuanriqi = $(R.id.huankuanriqi);
		huankuanqizhiriqi = $(R.id.huankuanqizhiriqi);
		hetongbianhao = $(R.id.hetongbianhao);

	}

	@Override
	protected void initData() {
		String json = getSharedPreferences("INFO", "nowlend");
		NowLendList.LoanInfo loaninfo = JsonToClass(json, NowLendList.class).loanInfo;
		hetongjine.setText(StringUtil.format(loaninfo.contractAmount));
		fangkuanjine.setText(StringUtil.format(loaninfo.monthRepaymentAmount));
		pijieqishu.setText(loaninfo.allowMonth);
		huankuanriqi.setText(loaninfo.repaymentDate);
		// Joins two dates with "~". A first repayment date A and due date B display as "A~B", and
		// a null date prints as the word "null".
		huankuanqizhiriqi.setText(loaninfo.firstRepaymentDate+"~"+loaninfo.dueDate);
		hetongbianhao.setText(loaninfo.contractCode);
		
		
	}

}
