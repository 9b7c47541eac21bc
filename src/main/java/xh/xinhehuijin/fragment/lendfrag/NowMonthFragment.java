/*
 * Shows this month's repayments: a header with the month, bill count and amount due sits above a
 * list of the month's bills. initView attaches the header, initData requests the bills by ID card
 * number, and onResult fills the header and the list from the reply.
 */
package xh.xinhehuijin.fragment.lendfrag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.adapter.NowMonthAdapter;
import xh.xinhehuijin.bean.CurrentMonthBill;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * 当前月份借款
 */
public class NowMonthFragment extends MyFragment {

    private TextView month;
    private TextView cout;
    private TextView money;
    private ListView listView;
    private View headView;

    @Override
    public int setlayout() {
        return R.layout.fragment_now_month;
    }

    @Override
    public void initView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.heade_now_month, null);
        month = (TextView) headView.findViewById(R.id.month);
        cout = (TextView) headView.findViewById(R.id.cout);
        money = (TextView) headView.findViewById(R.id.money);

        listView = $(R.id.listView);
        // The header is attached before any adapter is set, because older ListView releases
        // require that order.
        listView.addHeaderView(headView);

    }

    @Override
    public void initData() {
        HashMap<String, String> h = new HashMap<>();
        h.put("idCard", InfoUtil.IDCARD());
        String ss = Urls.CurrentMonthBillList + Urls.BASE64URL(h);
        UrlGet(ss);
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result result1 = JsonToClass(result, Result.class);
        // The reply is read once as Result for the success flag and again as CurrentMonthBill for
        // its fields. On failure only the adapter is cleared, so the header text stays as it was.
        if (result1.result) {
            CurrentMonthBill currentMonthBill = JsonToClass(result, CurrentMonthBill.class);
            money.setText(StringUtil.format("" + currentMonthBill.repaymentAmount));
            cout.setText("" + currentMonthBill.billCount);
            // Appends 月 (month) to the number, so a value of 3 shows as 3月.
            month.setText(currentMonthBill.currentMonth + "月");
            listView.setAdapter(new NowMonthAdapter(getActivity(), currentMonthBill.billList));
        } else {
            listView.setAdapter(null);
        }

    }
}
