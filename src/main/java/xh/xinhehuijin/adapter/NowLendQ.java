/*
 * Adapter for a repayment schedule: each row shows the term number, the planned date and amount,
 * the overdue flag, and the amount and date actually repaid.
 */
package xh.xinhehuijin.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.library.base.MyAdapter;

public class NowLendQ extends MyAdapter<NowLendList.RepaymentRecord>{

    private TextView shifouyuqi,shihuanqigong,shijihuankuanriqi,qishu,huankuanri,benqiqigong;

    public NowLendQ(Context context, List<NowLendList.RepaymentRecord> datas) {
        super(context, datas);
    }

    @Override
    public int setItemLayout() {
        return R.layout.item_qishu;
    }

    @Override
    public void getViewId() {


        qishu= $(R.id.qishu);
        huankuanri= $(R.id.huankuanri);
        benqiqigong= $(R.id.benqiqigong);
        shifouyuqi= $(R.id.shifouyuqi);
        shihuanqigong= $(R.id.shihuanqigong);
        shijihuankuanriqi= $(R.id.shijihuankuanriqi);


    }

    @Override
    public void setData(NowLendList.RepaymentRecord repaymentRecord, int position) {
         // The term number is wrapped in "第" and "期", so loanTerm 3 shows as "第3期".
         qishu.setText("第"+repaymentRecord.loanTerm+"期");
         huankuanri.setText(repaymentRecord.repaymentDate);
         // Prefixing "" makes setText receive text whatever the amount field's type, and a null
         // becomes "null".
         benqiqigong.setText(""+repaymentRecord.repaymentAmount);
         shifouyuqi.setText(repaymentRecord.isOverdue);
         shihuanqigong.setText(""+repaymentRecord.realRepaymentAmount);
        shijihuankuanriqi.setText(repaymentRecord.realRepaymentDate);
    }
}
