/*
 * Adapter for this month's bill rows, showing product name, repayment date and four amounts, each
 * amount formatted through StringUtil.format.
 */
package xh.xinhehuijin.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.CurrentMonthBill;
import xh.xinhehuijin.library.base.MyAdapter;
import xh.xinhehuijin.library.util.StringUtil;

public class NowMonthAdapter extends MyAdapter<CurrentMonthBill.BillList>{

    private TextView name,money,date,yuehuan,zong,yuqi;
    public NowMonthAdapter(Context context, List<CurrentMonthBill.BillList> datas) {
        super(context, datas);
    }

    @Override
    public int setItemLayout() {
        return R.layout.item_now_month;
    }

    @Override
    public void getViewId() {
        name= $(R.id.chanpin);
        money=$(R.id.money);
        date= $(R.id.riqi);
        yuehuan= $(R.id.yuehuan);
        zong= $(R.id.zong);
        yuqi= $(R.id.yuqi);


    }

    @Override
    public void setData(CurrentMonthBill.BillList billList, int position) {
        name.setText(""+billList.productName);
        // Each amount is turned into text with "" before formatting, so a null field reaches
        // StringUtil.format as "null".
        money.setText(StringUtil.format(""+billList.contractAmount));
        // Only the part before the first space is kept, so a value "day time" shows as "day"; a
        // null date shows "null".
        date.setText((""+billList.repaymentDate).split(" ")[0]);
        yuehuan.setText(StringUtil.format(""+billList.monthRepaymentAmount));
        zong.setText(StringUtil.format(""+billList.repaymentAmount));
        yuqi.setText(StringUtil.format(""+billList.overdueRepaymentAmount));
    }
}
