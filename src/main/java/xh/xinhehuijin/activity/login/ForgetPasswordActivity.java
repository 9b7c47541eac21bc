/*
 * Drives the password-reset screen through three server requests chained by the index field.
 * Tapping the code button validates the phone, the new password and its repeat, then sends the
 * registration check. When that reply has result true and exist "1", onResult requests a
 * verification code and starts the button countdown. Tapping next re-validates everything,
 * requires a non-empty code, posts the reset and closes the screen on success. All replies come
 * back through the one onResult, so index has to be set before each request goes out.
 */
package xh.xinhehuijin.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.MyTextWatcher;
import xh.xinhehuijin.utils.TimeCountUtil;
import xh.xinhehuijin.utils.Urls;

/**
 * 描述：忘记密码界面
 */
public class ForgetPasswordActivity extends MyActivity implements View.OnClickListener {
    private ImageView imgClear;
    private EditText aginPass;
    private EditText password;
    private EditText phoneNumber;
    private EditText code;
    private Button next;
    private TextView btnCode;
    // 1: 检查手机号是否注册, 2: 重置密码, 3: 获取验证码
    private int index;

    @Override
    protected int setlayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "重置密码");
        imgClear = $(R.id.img1);
        phoneNumber = $(R.id.phoneNumber);
        password = $(R.id.password);
        aginPass = $(R.id.aginPass);
        code = $(R.id.code);
        next = $(R.id.next);
        btnCode = $(R.id.btnCode);
        next.setOnClickListener(this);
        btnCode.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        MyTextWatcher.clearText(imgClear, phoneNumber);

    }

    @Override
    public void onClick(View v) {
        // All four inputs are read up front for both buttons, even though the code button never
        // uses the code field.
        String phone = phoneNumber.getText().toString();
        String pass = password.getText().toString();
        String againPass = aginPass.getText().toString();
        String codeInput = code.getText().toString();
        switch (v.getId()) {
        case R.id.btnCode:
            // Set before validation, so index changes even when only a toast is shown and nothing
            // is sent.
            index = 1;
            if (StringUtil.isPhoneNO(phone)) {
                // isNotPassword is negated here; the else toast names the format it enforces, six
                // digits.
                if (!StringUtil.isNotPassword(pass)) {
                    if (pass.equals(againPass)) {
                        HashMap<String, String> h = new HashMap<String, String>();
                        h.put("mobileNo", "" + phone);
                        // The encoded phone map is concatenated onto the CheckMobileNoRegister
                        // address and sent as a GET.
                        String ss = Urls.CheckMobileNoRegister + Urls.BASE64URL(h);
                        UrlGet(ss);
                    } else {
                        toast("两次输入的新密码不一致！！");
                    }
                } else
                    toast("新密码为六位数字！");
            } else
                toast("请输入正确的手机号！");
            break;
        case R.id.next:
            // The reset checks phone and passwords again because the fields may have been edited
            // after the code was requested.
            index = 2;
            if (StringUtil.isPhoneNO(phone)) {
                if (!StringUtil.isNotPassword(pass)) {
                    if (pass.equals(againPass)) {
                        if (!StringUtil.isEmpty(codeInput)) {
                            HashMap<String, String> h = new HashMap<String, String>();
                            h.put("mobileNo", phone);
                            h.put("password", pass);
                            h.put("identifyingCode", codeInput);
                            RequestParams re = new RequestParams();
                            // Unlike the check, the reset sends its encoded map as a POST body
                            // field named jsonStr.
                            re.addBodyParameter("jsonStr", Urls.BASE64URL(h));
                            UrlPost(Urls.RESET_PASSWORD, re);
                        } else {
                            toast("请输入验证码！");
                        }
                    } else {
                        toast("两次输入的新密码不一致！！");
                    }
                } else
                    toast("新密码为六位数字！");
            } else
                toast("请输入正确的手机号！");
            break;
        }
    }

    @Override
    public void onResult(String result) {
        // Every reply is parsed into the same Result type; which fields matter depends on index.
        Result r = JsonToClass(result, Result.class);
        switch (index) {
        case 1:
            if (r.result) {
                // Only an exist value of "1" moves on to the code request; any other reply just
                // shows the server memo.
                if ("1".equals(r.exist)) {
                    // index switches to 3 before the second request so its reply is handled by
                    // case 3.
                    index = 3;
                    HashMap<String, String> h = new HashMap<String, String>();
                    h.put("mobileNo", "" + phoneNumber.getText().toString());
                    // source is "2" here, while the registration screen sends "1" with the same
                    // CODE request.
                    h.put("source", "2");
                    String ss = Urls.CODE + Urls.BASE64URL(h);
                    // The countdown starts before the request goes out; case 3 calls endTime if
                    // the server refuses.
                    TimeCountUtil.startTime(btnCode);
                    UrlGet(ss);
                } else
                    toast(r.memo);
            } else
                toast(r.memo);
            break;
        case 3:
            if (r.result) {
                toast("验证码获取成功！");
            } else {
                // A failed code request stops the countdown without showing any message.
                TimeCountUtil.endTime();
            }
            break;
        case 2:
            if (r.result) {
                toast("重置密码成功！");
                finish();
            } else
                toast(r.memo);
            break;

        }

    }
}
