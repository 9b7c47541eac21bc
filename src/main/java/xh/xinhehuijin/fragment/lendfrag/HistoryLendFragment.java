/*
 * Shows the user's past loans: a header with the loan count and total contract amount sits above a
 * list with one row per loan. initView inflates the header and attaches it to the list. initData
 * requests the history keyed by the stored ID card number, and onResult fills the header and the
 * list from the reply.
 */
package xh.xinhehuijin.fragment.lendfrag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.adapter.HistoryLendAdapter;
import xh.xinhehuijin.bean.HistoryLoanInfo;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * 历史借款
 */
public class HistoryLendFragment extends MyFragment {

    private View headView;
    private TextView bishu;
    private ListView listView;
    private TextView hetongjine;

    @Override
    public int setlayout() {
        return R.layout.fragment_history_lend;
    }

    @Override
    public void initView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.heade_history_lend, null);
        bishu = (TextView) headView.findViewById(R.id.bishu);
        hetongjine = (TextView) headView.findViewById(R.id.hetongjine);
        listView = $(R.id.listView);
        // The header is attached in initView, before onResult sets any adapter, because older
        // ListView releases reject a header added after setAdapter.
        listView.addHeaderView(headView);
    }

    @Override
    public void initData() {
        HashMap<String, String> h = new HashMap<>();
        h.put("idCard", InfoUtil.IDCARD());
        String ss = Urls.HistoryLoanInfoList + Urls.BASE64URL(h);
        UrlGet(ss);
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result result1 = JsonToClass(result, Result.class);
        // The same reply is parsed twice: first as Result to read the success flag, then as
        // HistoryLoanInfo for the data. On failure only the adapter is cleared, so the header
        // keeps its previous text.
        if (result1.result) {
            HistoryLoanInfo historyLoanInfo = JsonToClass(result, HistoryLoanInfo.class);
            List<HistoryLoanInfo.LoanInfo> loanInfo = historyLoanInfo.loanInfoList;
            listView.setAdapter(new HistoryLendAdapter(getActivity(), loanInfo));
            bishu.setText("" + historyLoanInfo.loanCount);
            hetongjine.setText(StringUtil.format("" + historyLoanInfo.totalAmount));
        } else {
            listView.setAdapter(null);
        }

    }
}
