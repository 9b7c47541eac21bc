/*
 * Adapter drawing the steps of the current loan, with each NowLend either active or inactive.
 * Active rows show the yes layout with a clickable button; inactive rows show the no layout, whose
 * button gets no listener. A tap stores the button and asks the server for the customer's status.
 * When onResult sees status "1", it maps the button's text to one of Step1 to Step7; otherwise it
 * shows a dialog that clears stored info and returns to HomeActivity.
 */
package xh.xinhehuijin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.lend.nowlend.Step1;
import xh.xinhehuijin.activity.lend.nowlend.Step2;
import xh.xinhehuijin.activity.lend.nowlend.Step3;
import xh.xinhehuijin.activity.lend.nowlend.Step4;
import xh.xinhehuijin.activity.lend.nowlend.Step5;
import xh.xinhehuijin.activity.lend.nowlend.Step6;
import xh.xinhehuijin.activity.lend.nowlend.Step7;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.NowLend;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyAdapter;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

public class NowLendAdapter extends MyAdapter<NowLend> {

    private Button butno, butyes;
    private TextView textViewno, textViewyes;
    private RelativeLayout no, yes;
    private Context context;
    /**
     * Button of the last tap; onResult reads its text once the status reply arrives, so it has to
     * be set before the request.
     */
    private Button clickedButton;


    public NowLendAdapter(Context context, List<NowLend> datas) {
        super(context, datas);

        this.context=context;
    }

    @Override
    public int setItemLayout() {
        return R.layout.item_now_lend;
    }

    @Override
    public void getViewId() {

        textViewyes = $(R.id.t);
        textViewno = $(R.id.tt);
        butno = $(R.id.bb);
        butyes = $(R.id.b);
        no = $(R.id.stateno);
        yes = $(R.id.stateyes);


    }

    @Override
    public void setData(final NowLend now, int i) {

        // Both layouts get an explicit visibility in each branch, so exactly one of them shows for
        // the row.
        if (now.isState()) {
            yes.setVisibility(View.VISIBLE);
            no.setVisibility(View.GONE);
            textViewyes.setText(now.getTime());
            butyes.setText(now.getName());


            butyes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickedButton=(Button) v;
                    HashMap<String, String> h = new HashMap<>();
                    h.put("mobileNo", InfoUtil.mobileNo());
                    String ss = Urls.CustomerStatus + Urls.BASE64URL(h);
                    UrlGet(ss);

                }
            });
        } else {
            no.setVisibility(View.VISIBLE);
            yes.setVisibility(View.GONE);

            textViewno.setText(now.getTime());
            butno.setText(now.getName());

        }

    }

    /**
     * Each text is compared exactly against seven step names in separate ifs, and at most one can
     * match. For "审核", Step2 opens with name "审核"; any text matching none opens nothing. statename
     * must not be null.
     */
    public void selectActivity(String statename) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", statename);

        if (statename.equals("申请处理")) {
            intentValue(Step1.class, hashMap);
        }
        if (statename.equals("审核")) {
            intentValue(Step2.class, hashMap);
        }
        if (statename.equals("合同处理")) {
            intentValue(Step3.class, hashMap);
        }
        if (statename.equals("放款")) {
            intentValue(Step4.class, hashMap);
        }
        if (statename.equals("放款完成")) {
            intentValue(Step5.class, hashMap);
        }
        if (statename.equals("还款")) {
            intentValue(Step6.class, hashMap);
        }
        if (statename.equals("结清审核")) {
            intentValue(Step7.class, hashMap);
        }

    }


    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result r = JsonToClass(result, Result.class);
        // A reply with result false leads to nothing further here.
        if(r.result){
            CustermStatue custermStatue= JsonToClass(result,CustermStatue.class);
            if ("1".equals(custermStatue.status)){

                // Spaces are removed first, so a button reading "放 款" still matches "放款" and opens
                // Step4.
                selectActivity(clickedButton.getText().toString().replace(" ",""));

            }else {
                setDialog(""+custermStatue.memo);
            }
        }
    }



    //弹出提示框方法
    public void setDialog(String s){
        // The dialog text comes from the server memo; its button clears the stored info before
        // going to HomeActivity.
        DialogUtils dialogUtils=new DialogUtils(context);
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
