/*
 * Shows the details of one past loan. initData reads the loan chosen in HistoryLendAdapter through
 * its static loanInfo field, so that field must be set before this screen starts. It requests the
 * full record by its loanInfoId, and onResult fills the text views from the answer. A failed
 * result leaves the views as they are, with no message.
 */
package xh.xinhehuijin.activity.lend;

import android.widget.TextView;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.adapter.HistoryLendAdapter;
import xh.xinhehuijin.bean.HistoryLoan;
import xh.xinhehuijin.bean.HistoryLoanInfo;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.Urls;

public class HistoryIntroducteActivity extends MyActivity {
    private TextView yuehuanqigong,jiekuanqixian,huankuanriqi,huankuanqizhiriqi,hetongbianhao,yihuanzongqigong,leijiqishu,huankuanyinhang,huankuankahao;
    @Override
    protected int setlayout() {
        return R.layout.activity_history_introducte;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE,this,"历史借款详情");
        yuehuanqigong=$(R.id.yuehuanqigong);
        jiekuanqixian=$(R.id.jiekuanqishu);
        huankuanriqi=$(R.id.huankuanriqi);
        huankuanqizhiriqi=$(R.id.huankuanqizhiriqi);
        hetongbianhao=$(R.id.hetongbianhao);
        yihuanzongqigong=$(R.id.yihuanzongqigong);
        leijiqishu=$(R.id.leijiqishu);
        huankuanyinhang=$(R.id.huankuanyinhang);
        huankuankahao=$(R.id.huankuankahao);
    }

    @Override
    protected void initData() {
        // A null loanInfo here would throw when its id is read.
        HistoryLoanInfo.LoanInfo loanInfo= HistoryLendAdapter.loanInfo;
        HashMap<String,String> h = new HashMap<String, String>();
        h.put("infoId",loanInfo.loanInfoId);
        String ss = Urls.HistoryLoanInfo + Urls.BASE64URL(h);
        UrlGet(ss);
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result s=JsonToClass(result, Result.class);
        if (s.result){
            HistoryLoan.LoanInfo loanInfo=JsonToClass(result, HistoryLoan.class).loanInfo;
            // The two money amounts pass through StringUtil.format, while the other fields are
            // shown as received.
            yuehuanqigong.setText(StringUtil.format(loanInfo.monthRepaymentAmount));
            jiekuanqixian.setText(loanInfo.allowMonth);
            // An empty repayment day gives a blank field; otherwise the day is wrapped as a
            // monthly date, so "15" becomes "每月15日".
            if (StringUtil.isEmpty(loanInfo.repaymentDate)){
                huankuanriqi.setText("");
            }else {
                huankuanriqi.setText("每月"+loanInfo.repaymentDate+"日");
            }
            // Shows the repayment period as first repayment date, a tilde, then due date.
            huankuanqizhiriqi.setText(loanInfo.firstRepaymentDate+"~"+loanInfo.dueDate);
            hetongbianhao.setText(loanInfo.contractCode);
            yihuanzongqigong.setText(StringUtil.format(loanInfo.repaymentAmount));
            leijiqishu.setText(loanInfo.repaymentCount);
            huankuanyinhang.setText(loanInfo.repaymentBankName);
            huankuankahao.setText(loanInfo.repaymentBankCard);
        }
    }
}
