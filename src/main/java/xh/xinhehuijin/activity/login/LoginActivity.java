/*
 * Signs the user in with phone and password, then routes by whether a gesture lock is stored. next
 * validates both fields and posts them as an encoded jsonStr. On a successful reply, a missing
 * lock/pwd preference sends the raw reply to SetLockActivity as the info extra. Otherwise the
 * reply is saved through InfoUtil and the screen closes. The forgot-password link opens
 * ForgetPasswordActivity, and Back either closes the screen or opens HomeActivity, depending on an
 * activity/finsh flag.
 */
package xh.xinhehuijin.activity.login;

import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.MyTextWatcher;
import xh.xinhehuijin.utils.Urls;

public class LoginActivity extends MyActivity implements View.OnClickListener {


    private TextView forgetPassword;
    private Button next;
    private ImageView clear;
    private EditText phoneNumber;
    private EditText password;
    private String fogetLock;

    @Override
    protected int setlayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.REGIEST, this, "账户登录");
        forgetPassword = $(R.id.forgetPassword);
        next = $(R.id.next);
        clear = $(R.id.img1);
        phoneNumber = $(R.id.phoneNumber);
        password = $(R.id.password);
        forgetPassword.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        MyTextWatcher.clearText(clear, phoneNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next:
            if (StringUtil.isPhoneNO(phoneNumber.getText().toString())) {
                // Same negated isNotPassword rule as the reset screen; the username check is the
                // phone format test.
                if (!StringUtil.isNotPassword(password.getText().toString())) {
                    HashMap<String, String> h = new HashMap<String, String>();
                    h.put("mobileNo", phoneNumber.getText().toString());
                    h.put("password", password.getText().toString());
                    RequestParams re = new RequestParams();
                    re.addBodyParameter("jsonStr", Urls.BASE64URL(h));
                    UrlPost(Urls.LOGIN, re);
                } else
                    toast("请输入正确的密码！");
            } else {
                toast("请输入正确的用户名！");
            }
            break;
        case R.id.forgetPassword:
            intentNull(ForgetPasswordActivity.class);
            break;
        }

    }

    @Override
    public void onResult(String result) {
        Result r = JsonToClass(result, Result.class);
        if (r.result) {
            toast("登录成功");
            // A null lock/pwd lookup means no gesture lock exists yet, so the reply is passed on
            // unsaved; SetLockActivity stores it once the lock is drawn.
            if (getSharedPreferences("lock", "pwd") == null) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("info", result);
                intentValue(SetLockActivity.class, hashMap);
            } else {
                InfoUtil.saveInfo(result);
                // With a lock already stored, the session info is saved here and login just closes
                // instead of opening HomeActivity.
                finish();
            }

        } else {
            toast(r.memo);
        }
    }

    /**
     * Back键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // A flag of "1" is replaced by "2" and the screen closes; any other value opens
            // HomeActivity instead.
            if ("1".equals(getSharedPreferences("activity", "finsh"))) {
                clearSharedPreferences("activity", "finsh");
                setSharedPreferences("activity", "finsh", "2");
                finish();
            } else {
                intentNull(HomeActivity.class);
            }
        }
        // In both branches the event still goes to super.onKeyDown, so the default Back handling
        // runs as well.
        return super.onKeyDown(keyCode, event);
    }
}
