/*
 * Second step of identity verification: confirms the phone number passed in the intent extra
 * "phone" with a verification code. The code button requests a code and starts a countdown on
 * itself; the next button sends the entered code with the customer id. Both share onResult and are
 * told apart by index. A confirmed result writes the "name" and "idcard" extras to InfoUtil with
 * source "1" before closing.
 */
package xh.xinhehuijin.activity.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.TimeCountUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * Description: 手机号码验证
 */
public class CheckMobileNO extends MyActivity implements View.OnClickListener {

    /**
     * 2 for the code request, 1 for the code check; onResult reads it to pick the branch.
     */
    private int index;

    private TextView phone, btnCode;
    private Button next;
    private EditText code;

    @Override
    protected int setlayout() {
        return R.layout.activity_check_mobile;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "身份认证");
        phone = $(R.id.mobileNo);
        btnCode = $(R.id.btnCode);
        next = $(R.id.next);
        code = $(R.id.code);
        btnCode.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String str = getIntent().getStringExtra("phone");
        // Only an 11-character number is masked, keeping the first three and last four characters:
        // 12345678901 shows as 123****8901. Any other value leaves the label as laid out.
        if (!StringUtil.isEmpty(str) && str.length() == 11) {
            String s = str.substring(0, 3) + "****" + str.substring(7);
            phone.setText(s);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCode:
                index = 2;
                HashMap<String, String> h = new HashMap<>();
                // The empty-string prefix turns a missing extra into the text "null" instead of a
                // null map value.
                h.put("mobileNo", "" + getIntent().getStringExtra("phone"));
                h.put("source", "3");
                String ss = Urls.CODE + Urls.BASE64URL(h);
                // The countdown starts before the request is sent, so a failed send stops it again
                // in onResult.
                TimeCountUtil.startTime(btnCode);
                UrlGet(ss);
                break;
            case R.id.next:
                // index is set even when the code field is empty and nothing is sent.
                index = 1;
                if (!StringUtil.isEmpty(code.getText().toString())) {
                    HashMap<String, String> h1 = new HashMap<>();
                    h1.put("identifyingCode", "" + code.getText().toString());
                    h1.put("mobileNoIdentified", getIntent().getStringExtra("phone"));
                    h1.put("loanAppCustomerId", InfoUtil.id());
                    String ss1 = Urls.CHECK_PHONE + Urls.BASE64URL(h1);
                    UrlGet(ss1);
                } else {
                    toast("请输入验证码");
                }
                break;
        }
    }

    @Override
    public void onResult(String result) {
        Result r = JsonToClass(result, Result.class);
        switch (index) {
            case 1:
                if (r.result) {
                    setDialog("身份认证成功！", true);
                } else {
                    setDialog("身份认证失败,请联系客服！", false);

                }
                break;
            case 2:
                if (r.result) {
                    toast("验证码发送成功！");
                } else {
                    // Ends the countdown started in onClick; no message is shown in this case.
                    TimeCountUtil.endTime();
                }
                break;
        }
    }

    public void setDialog(String message, final boolean verified) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setValue(message, 1);
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {
                // Only a success dialog records the result and closes the screen; after a failure
                // the button does nothing here.
                if (verified) {
                    InfoUtil.updateIdcard(getIntent().getStringExtra("name"), getIntent().getStringExtra("idcard"), "1");
                    finish();
                }
            }
        });
        dialogUtils.show();

    }
}
