/*
 * Registers a phone number in two steps, then hands off to SetPasswordActivity. The code button
 * sends a registration check with index 3. onResult continues only when that reply has result true
 * and exist "0"; it then sets index 2, starts the button countdown and requests a code. next
 * requires the agreement checkbox, a valid phone and a non-empty code, and sends them for checking
 * with index 1. On success it opens SetPasswordActivity with the number as the phone extra, and
 * the xieyi link opens XieYiActivity.
 */
package xh.xinhehuijin.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.MyTextWatcher;
import xh.xinhehuijin.utils.TimeCountUtil;
import xh.xinhehuijin.utils.Urls;

public class RegiestActivity extends MyActivity implements View.OnClickListener {
    private CheckBox checkBox;
    private Button next;
    private ImageView imgClear;
    private TextView xieyi;
    private TextView codeText;
    private EditText phoneNumber;
    private EditText code;
    // 1: 校验验证码, 2: 获取验证码, 3: 检查手机号是否注册
    private int index;

    @Override
    protected int setlayout() {
        return R.layout.activity_regiest;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "用户注册");
        checkBox = $(R.id.checkbox);
        next = $(R.id.next);
        imgClear = $(R.id.img1);
        codeText = $(R.id.codeBtn);
        phoneNumber = $(R.id.phoneNumber);
        code = $(R.id.code);
        xieyi = $(R.id.xieyi);
        codeText.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MyTextWatcher.clearText(imgClear, phoneNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next:
            // The agreement checkbox is tested first, so while it is unchecked no other validation
            // message appears.
            if (checkBox.isChecked()) {
                if (StringUtil.isPhoneNO(phoneNumber.getText().toString())) {
                    if (!StringUtil.isEmpty(code.getText().toString())) {
                        index = 1;

                        HashMap<String, String> h = new HashMap<String, String>();
                        h.put("identifyingCode", "" + code.getText().toString());
                        h.put("mobileNo", phoneNumber.getText().toString());
                        // Code and phone travel as an encoded query appended to REGIEST_CODE, the
                        // same GET style as the registration check.
                        String ss = Urls.REGIEST_CODE + Urls.BASE64URL(h);
                        UrlGet(ss);
                    } else {
                        toast("请输入验证码！");
                    }
                } else {
                    toast("请输入正确的手机号！");

                }
            } else {
                toast("请阅读协议");
            }

            break;
        case R.id.codeBtn:
            if (StringUtil.isPhoneNO(phoneNumber.getText().toString())) {
                // Here index is set only after the phone passes validation, so a rejected tap
                // leaves it unchanged.
                index = 3;
                HashMap<String, String> h = new HashMap<String, String>();
                h.put("mobileNo", "" + phoneNumber.getText().toString());
                String ss = Urls.CheckMobileNoRegister + Urls.BASE64URL(h);
                UrlGet(ss);

            } else
                toast("请输入正确的手机号！");
            break;
        case R.id.xieyi:
            intentNull(XieYiActivity.class);
            break;
        }

    }

    @Override
    public void onResult(String result) {
        Result r = JsonToClass(result, Result.class);
        switch (index) {
        case 3:
            if (r.result) {
                // The reverse of the reset flow: only exist "0" leads to a code request, and any
                // other value shows the memo.
                if ("0".equals(r.exist)) {
                    index = 2;
                    HashMap<String, String> h = new HashMap<String, String>();
                    h.put("mobileNo", "" + phoneNumber.getText().toString());
                    h.put("source", "1");
                    String ss = Urls.CODE + Urls.BASE64URL(h);
                    // The countdown starts before the request; case 2 ends it if the code request
                    // fails.
                    TimeCountUtil.startTime(codeText);
                    UrlGet(ss);
                } else {
                    toast("" + r.memo);
                }
            } else
                toast("" + r.memo);
            break;
        case 1:
            if (r.result) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("phone", phoneNumber.getText().toString());
                // Only the phone number is passed on; SetPasswordActivity reads it from the phone
                // extra and sends it with the new password.
                intentValue(SetPasswordActivity.class, hashMap);
            } else {
                toast(r.memo);
            }

            break;
        case 2:
            if (r.result) {
                toast("获取成功");
            } else {
                TimeCountUtil.endTime();
            }
            break;
        }
    }
}
