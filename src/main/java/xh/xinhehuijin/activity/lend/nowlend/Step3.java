/*
 * Shows contract-stage details of the current loan. initView sets the title from the intent's name
 * extra and binds six text views from the hetongchuli layout. initData parses the cached
 * NowLendList JSON and copies loanInfo fields into them.
 */
package xh.xinhehuijin.activity.lend.nowlend;

import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;

public class Step3 extends MyActivity {

	private TextView hetongjine, fangkuanjine, pijieqishu, jiekuanchanpin,
			yuehuankuane, jiekuanyongtu;

	@Override
	protected int setlayout() {
		return R.layout.hetongchuli;
	}

	@Override
	protected void initView() {
		IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, getIntent().getStringExtra("name") + "详情");
		hetongjine = $(R.id.hetongjine);
		fangkuanjine = $(R.id.fangkuanjine);
		pijieqishu = $(R.id.pijieqishu);
		jiekuanchanpin = $(R.id.jiekuanchanpin);
		jiekuanyongtu = $(R.id.jiekuanyongtu);
		yuehuankuane = $(R.id.yuehuankuane);

	}

	@Override
	protected void initData() {
		String json = getSharedPreferences("INFO", "nowlend");
		NowLendList.LoanInfo loaninfo = JsonToClass(json, NowLendList.class).loanInfo;
		// Amount fields pass through StringUtil.format. Month counts, product name and purpose are
		// set exactly as stored.
		hetongjine.setText(StringUtil.format(loaninfo.contractAmount));
		fangkuanjine.setText(StringUtil.format(loaninfo.realAmount));
		// Shows allowMonth here, whereas Step1 and Step2 show loanMonth in their month field.
		pijieqishu.setText(loaninfo.allowMonth);
		jiekuanchanpin.setText(loaninfo.productName);
		jiekuanyongtu.setText(loaninfo.loanUse);
		yuehuankuane.setText(StringUtil.format(loaninfo.monthRepaymentAmount));
	}

}
