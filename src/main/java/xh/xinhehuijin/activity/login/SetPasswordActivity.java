/*
 * Sets the password for a number that has passed the registration code check. The phone arrives as
 * the phone extra from RegiestActivity. next requires both fields to pass the password format
 * check and to match, then posts mobileNo and password as an encoded jsonStr to REGIEST. On
 * success clearPwd drops stored session info and the saved gesture pattern before LoginActivity
 * opens, so the next login is sent on to draw a new lock.
 */
package xh.xinhehuijin.activity.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.MyTextWatcher;
import xh.xinhehuijin.utils.Urls;

/**
 * 描述：密码设置界面
 */
public class SetPasswordActivity extends MyActivity {
    private CheckBox seeCheck;
    private CheckBox seeCheck1;
    private EditText aginPass;
    private EditText password;
    private ImageView imgClear;
    private String phone;
    private Button next;

    @Override
    protected int setlayout() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "设置密码");
        seeCheck = $(R.id.forgetPassword);
        seeCheck1 = $(R.id.forgetPassword1);
        aginPass = $(R.id.aginPass);
        password = $(R.id.password);
        imgClear = $(R.id.img1);
        next = $(R.id.next);
        phone = getIntent().getStringExtra("phone");

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field fails the format check, the flow stops here, so the match test
                // below only compares well-formed values.
                if (StringUtil.isNotPassword(password.getText().toString()) || StringUtil.isNotPassword(aginPass.getText().toString())) {
                    toast("请输入6位数密码！");
                } else {
                    if (password.getText().toString().equals(aginPass.getText().toString())) {
                        HashMap<String, String> h = new HashMap<String, String>();
                        // The "" prefix turns a missing phone extra into the text "null" rather
                        // than a null value.
                        h.put("mobileNo", "" + phone);
                        h.put("password", aginPass.getText().toString());
                        RequestParams re = new RequestParams();
                        re.addBodyParameter("jsonStr", Urls.BASE64URL(h));
                        UrlPost(Urls.REGIEST, re);
                    } else {
                        toast("密码不一致！");
                    }
                }
            }
        });
    }


    @Override
    protected void initData() {
        MyTextWatcher.seePassword(seeCheck, aginPass);
        MyTextWatcher.seePasswordAgain(seeCheck1, password);
    }

    @Override
    public void onResult(String result) {
        Result r = JsonToClass(result, Result.class);
        if (!r.result) {
            toast(r.memo);
        } else {
            clearPwd();
            intentNull(LoginActivity.class);
        }
    }

    /**
     * Removing lock/pwd makes LoginActivity's null check send the next successful login through
     * SetLockActivity.
     */
    public void clearPwd() {
        InfoUtil.clearInfo();
        SharedPreferences sharedPreferences = getSharedPreferences("lock", MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.remove("pwd");
        // commit writes synchronously, so the removal is done before LoginActivity starts.
        edit.commit();
    }
}
