/*
 * Adapter listing a customer's past loans with product, formatted contract amount, status and
 * repayment period. Tapping a row whose status is not "放款未成功" remembers the row in index and asks
 * the server for the customer's status. When that reply's status is "1", onResult copies the
 * remembered row into the static loanInfo field and opens HistoryIntroducteActivity. Any other
 * status shows a dialog whose button clears the stored customer info and returns to HomeActivity.
 */
package xh.xinhehuijin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.lend.HistoryIntroducteActivity;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.HistoryLoanInfo;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyAdapter;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

public class HistoryLendAdapter extends MyAdapter<HistoryLoanInfo.LoanInfo> {


    private TextView  jiekuanchanpin, jiekuanjine, jiekuanzhuangtai, qizhiriqi;
    private LinearLayout linearLayout;

    private List<HistoryLoanInfo.LoanInfo>datas;
    private Context mContext;
    /**
     * Static, so one value is shared by every instance; it holds the row opened last and is
     * assigned just before the detail activity starts.
     */
    public static HistoryLoanInfo.LoanInfo loanInfo;
    public HistoryLendAdapter(Context context, List<HistoryLoanInfo.LoanInfo> datas) {
        super(context, datas);
        this.mContext=context;
        this.datas=datas;
    }

    @Override
    public int setItemLayout() {
        return R.layout.item_history_lend;
    }

    @Override
    public void getViewId() {
        //$方法里面的参数是布局中的ID,通过它找到相应的组件
        linearLayout = $(R.id.linearlayout);
        jiekuanchanpin= $(R.id.jiekuanchanpin);
        jiekuanjine=$(R.id.hetongjine);
        jiekuanzhuangtai=$(R.id.jiekuanzhuangtai);
        qizhiriqi=$(R.id.qizhiriqi);


    }

    /**
     * Row of the most recent tap; onResult reads it when the reply comes, so a later tap before
     * the reply changes which row is opened.
     */
    private int index;
    @Override
    public void setData(final HistoryLoanInfo.LoanInfo son, final int i) {
        //son为集合里面的数据，为实体类

        jiekuanchanpin.setText(son.productName);
        jiekuanjine.setText(StringUtil.format(""+son.contractAmount));
        jiekuanzhuangtai.setText(son.loanStatus);
        // Shown as the first repayment date and the due date joined by "~".
        qizhiriqi.setText(son.firstRepaymentDate+"~"+son.dueDate);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose status is exactly "放款未成功" only get a toast and send no request.
                if (!"放款未成功".equals(datas.get(i).loanStatus)){
                    index=i;
                    HashMap<String, String> h = new HashMap<>();
                    h.put("mobileNo", InfoUtil.mobileNo());
                    String ss = Urls.CustomerStatus + Urls.BASE64URL(h);
                    UrlGet(ss);
                }else {

                    toast("该笔借款放款未成功，无法查看详情！");
                }
            }
        });
    }
    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result r = JsonToClass(result, Result.class);
        // A reply with result false is ignored here apart from super.onResult.
        if(r.result){
            final CustermStatue custermStatue= JsonToClass(result,CustermStatue.class);
            if ("1".equals(custermStatue.status)){

                loanInfo=datas.get(index);
                intentNull(HistoryIntroducteActivity.class);

            }else {

                setDialog(""+custermStatue.memo);

            }

        }
    }
    //弹出提示框方法
    public void setDialog(String s){
        // Each call builds a new dialog; the listener set on it clears the stored info and
        // navigates home.
        DialogUtils dialogUtils=new DialogUtils(mContext);
        dialogUtils.setValue(s,5);//添加提示文字,选择样式
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {

                InfoUtil.clearInfo();//清空info中的sp
                intentNull(HomeActivity.class);

            }
        });
        dialogUtils.show();
    }






}
