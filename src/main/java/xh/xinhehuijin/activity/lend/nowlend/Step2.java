/*
 * Same screen and layout as Step1, used for the second stage. It binds amount, months, product and
 * purpose from the loanInfo of the cached NowLendList JSON.
 */
package xh.xinhehuijin.activity.lend.nowlend;

import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;

public class Step2 extends MyActivity {

	private TextView money, month, name, way;

	@Override
	protected int setlayout() {
		return R.layout.shenqingchuli_shenhe;
	}

	@Override
	protected void initView() {
		// A missing "name" extra turns the title into "null详情".
		IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, getIntent().getStringExtra("name") + "详情");

		money = $(R.id.jiekuanjine);
		month = $(R.id.jiekuanqishu);
		name = $(R.id.jiekuanchanpin);
		way = $(R.id.jiekuanyongtu);
	}

	@Override
	protected void initData() {
		// Reads the string cached under "INFO"/"nowlend" and uses only its loanInfo part.
		String json = getSharedPreferences("INFO", "nowlend");
		NowLendList.LoanInfo loaninfo = JsonToClass(json, NowLendList.class).loanInfo;
		money.setText(StringUtil.format(loaninfo.loanAmount));
		month.setText(loaninfo.loanMonth);
		name.setText(loaninfo.productName);
		way.setText(loaninfo.loanUse);
		
	}

}
