/*
 * Submits user feedback in two requests chained through onResult. A tap first checks the
 * customer's status with the mobile number. Only when the server reports status "1" is the
 * feedback text sent; otherwise a dialog shows the server memo and its button logs the user out to
 * the home screen. The index field tells onResult which request a response belongs to, so it is
 * set before each UrlGet.
 */
package xh.xinhehuijin.activity.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.MyTextWatcher;
import xh.xinhehuijin.utils.Urls;

/**
 * Description: 问题反馈
 */
public class QuestionActivity extends MyActivity {

    private EditText ques;
    private Button tijiao;
    private TextView number;

    /**
     * 1 while the status check is pending, 2 while the feedback upload is pending.
     */
    private int index;

    @Override
    protected int setlayout() {
        return R.layout.activity_question;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "问题反馈");
        ques = $(R.id.li);
        number = $(R.id.number);
        tijiao = $(R.id.tijiao);
    }

    @Override
    protected void initData() {
        MyTextWatcher.checkNumber(number, ques, this);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no InfoUtil.info the tap opens LoginActivity instead of sending anything;
                // empty text only shows a toast.
                if (InfoUtil.info != null) {
                    if (!StringUtil.isEmpty(ques.getText().toString())) {
                        index = 1;
                        HashMap<String, String> h = new HashMap<>();
                        h.put("mobileNo", InfoUtil.mobileNo());
                        String ss = Urls.CustomerStatus + Urls.BASE64URL(h);
                        UrlGet(ss);
                    } else {
                        toast("请输入反馈内容！");
                    }
                } else {
                    intentNull(LoginActivity.class);
                }
            }
        });
    }

    @Override
    public void onResult(String result) {
        // Every response is first read as a Result. A false result shows its memo whichever step
        // was pending, and the chain stops there.
        Result r = JsonToClass(result, Result.class);
        if (r.result) {
            switch (index) {
                case 1:
                    CustermStatue custermStatue = JsonToClass(result, CustermStatue.class);
                    if ("1".equals(custermStatue.status)) {
                        index = 2;
                        HashMap<String, String> h = new HashMap<>();
                        // The feedback carries the customer id, name, ID card and mobile number
                        // from InfoUtil, along with the text as it stands now rather than as it
                        // was at the first tap.
                        h.put("loanAppCustomerId", InfoUtil.id());
                        h.put("content", ques.getText().toString());
                        h.put("mobileNo", InfoUtil.mobileNo());
                        h.put("customerName", InfoUtil.NAME());
                        h.put("idCard", InfoUtil.IDCARD());
                        String ss = Urls.FEEDBACK + Urls.BASE64URL(h);
                        UrlGet(ss);
                    } else {
                        setDialog("" + custermStatue.memo);
                    }

                    break;
                case 2:
                    toast("反馈成功！");
                    finish();
                    break;
            }
        } else {
            toast(r.memo);
        }
    }


    public void setDialog(String message) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setValue(message, 5);
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {
                // Confirming clears the stored login info before opening HomeActivity.
                InfoUtil.clearInfo();
                intentNull(HomeActivity.class);
            }
        });
        dialogUtils.show();
    }
}
