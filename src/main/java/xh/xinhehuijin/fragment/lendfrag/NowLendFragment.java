/*
 * Shows the progress of the current loan as a fixed seven-step timeline, newest step first, beside
 * a button whose height follows the list. initData builds the steps and requests the current loan
 * by ID card number. onResult then marks the steps from the loan status in setListView and sizes
 * the list to fit its rows. The stateMatched field is shared by every setState call and is cleared
 * only in onStop.
 */
package xh.xinhehuijin.fragment.lendfrag;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.adapter.NowLendAdapter;
import xh.xinhehuijin.bean.NowLend;
import xh.xinhehuijin.bean.NowLendList;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * 当前借款
 */

public class NowLendFragment extends MyFragment {

    private ListView listView;
    private Button tv;
    private TextView bianhao;
    private TextView state;
    private List<NowLend> lendItems;

    @Override
    public int setlayout() {
        return R.layout.fragment_now_lend;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initView() {
        listView = $(R.id.listView);
        tv = $(R.id.te);
        bianhao = $(R.id.bianhao);
        state = $(R.id.state);
        // The gradient runs top to bottom between the two colours; View.setBackground exists only
        // from Jelly Bean on, hence the TargetApi mark.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor("#ffb723"),
                Color.parseColor("#6a6a29")
        });
        tv.setBackground(gradientDrawable);
    }

    @Override
    public void initData() {
        // Index 0 is the last step and index 6 the first, and the index arguments in setListView
        // depend on this order.
        lendItems = new ArrayList<>();
        lendItems.add(addList("结清审核", "Step 7"));
        lendItems.add(addList("还  款", "Step 6"));
        lendItems.add(addList("放款完成", "Step 5"));
        lendItems.add(addList("放  款", "Step 4"));
        lendItems.add(addList("合同处理", "Step 3"));
        lendItems.add(addList("审  核", "Step 2"));
        lendItems.add(addList("申请处理", "Step 1"));
        HashMap<String, String> h = new HashMap<>();
        h.put("idCard", InfoUtil.IDCARD());
        String ss = Urls.CurrentLoanInfo + Urls.BASE64URL(h);
        UrlGet(ss);
    }

    public void setListView(String name) {

        // Each row is tested against every status label, and only the label equal to name acts.
        // Example, with stateMatched false at the start: for 审核中 (index 5), rows 0 to 4 are set
        // false, row 5 turns stateMatched on and is set true, and row 6 stays true, so the current
        // step and all earlier ones are marked. 还款中 and 逾期 share index 1.
        for (int i = 0; i < lendItems.size(); i++) {
            setState("申请处理中", name, i, 6);
            setState("审核中", name, i, 5);
            setState("合同处理中", name, i, 4);
            setState("放款中", name, i, 3);
            setState("已还款", name, i, 2);
            setState("还款中", name, i, 1);
            setState("逾期", name, i, 1);
            setState("结清待审核", name, i, 0);
        }
        listView.setAdapter(new NowLendAdapter(getActivity(), lendItems));
        setListViewHeightBasedOnChildren(listView);

    }

    //根据items的高度动态设置listview,表格的高度度
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // getView is called with no recycled view, so it builds a fresh row for each item.
            // measure(0, 0) passes an UNSPECIFIED spec, so each row reports its natural height.
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The height is the rows plus the gaps between them: seven 100 px rows with 2 px
            // dividers give 700 + 2 × 6 = 712.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            // The cast requires the list's parent layout to supply MarginLayoutParams; the margins
            // of 10 are raw pixels.
            ViewGroup.MarginLayoutParams ma = (ViewGroup.MarginLayoutParams) params;
            ma.setMargins(10, 10, 10, 10);
            //listView.getDividerHeight()获取子项间分隔符的高度
            // params.height设置ListView完全显示需要的高度
            tv.setHeight(params.height - params.height / 7 / 4);
            listView.setLayoutParams(params);
        }
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result result1 = JsonToClass(result, Result.class);
        if (result1.result) {
            // The raw reply is stored under file INFO, key nowlend, before it is parsed.
            setSharedPreferences("INFO", "nowlend", result);
            NowLendList.LoanInfo loanInfo = JsonToClass(result, NowLendList.class).loanInfo;
            setListView(loanInfo.loanStatus);
            bianhao.setText(loanInfo.loanCode);
            state.setText(loanInfo.loanStatus);

        } else {
            // An empty status matches no label, so the rows keep whatever state they already hold
            // when the adapter is set.
            setListView("");
        }
    }

    public NowLend addList(String name, String time) {
        NowLend nowLend = new NowLend();
        nowLend.setName(name);
        nowLend.setTime(time);
        return nowLend;
    }

    /**
     * Once set true, it stays true for later rows and later setListView calls until onStop resets
     * it.
     */
    boolean stateMatched = false;

    /**
     * Sets row i's flag only when local equals name. An i equal to index turns the shared flag on;
     * any other i copies the flag's current value.
     */
    public void setState(String local, String name, int i, int index) {
        if (local.equals(name)) {
            if (i == index) {
                stateMatched = true;
                lendItems.get(i).setState(stateMatched);
            } else {
                lendItems.get(i).setState(stateMatched);

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stateMatched = false;

    }
}
