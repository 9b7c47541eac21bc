/*
 * Changes the login password. The old password and a new one typed twice are checked locally, then
 * sent to the server as one POST. The server's Result decides whether the screen shows its memo or
 * reports success and closes.
 */
package xh.xinhehuijin.activity.person;

import android.text.method.PasswordTransformationMethod;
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
 * Description: 重设密码
 */
public class ReSetPasswordActivity extends MyActivity implements View.OnClickListener {

    private EditText yuanshi;
    private EditText password;
    private EditText aginPass;
    private Button next;
    private CheckBox seeCheck;
    private CheckBox seeCheckAgin;
    private ImageView imgClear;

    @Override
    protected int setlayout() {
        return R.layout.activity_resetpassword;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "更改登录密码");
        yuanshi = $(R.id.yuanshi);
        password = $(R.id.password);
        aginPass = $(R.id.aginPass);
        next = $(R.id.next);
        seeCheck = $(R.id.seeCheck);
        seeCheckAgin = $(R.id.seeCheckAgin);
        imgClear = $(R.id.img1);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Only the old-password field is masked here; the two new-password fields are handled by
        // the check boxes wired through MyTextWatcher.
        yuanshi.setTransformationMethod(PasswordTransformationMethod.getInstance());
        MyTextWatcher.clearText(imgClear,yuanshi);
        MyTextWatcher.seePassword(seeCheck, password);
        MyTextWatcher.seePasswordAgain(seeCheckAgin, aginPass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                String newAginpass = aginPass.getText().toString();
                String yuanPass = yuanshi.getText().toString();
                String newpass = password.getText().toString();
                // A true result from StringUtil.isNotPassword is treated as invalid, hence the
                // negation, and the toasts describe the expected form as six digits. Checks stop
                // at the first failure: old, then new, then match.
                if (!StringUtil.isNotPassword(yuanPass)) {
                    if (!StringUtil.isNotPassword(newpass)) {
                        if (newAginpass.equals(newpass)) {
                            HashMap<String, String> h = new HashMap<>();
                            h.put("mobileNo", InfoUtil.mobileNo());
                            // newPassword is taken from the repeat field, which equals the first
                            // field after the check above.
                            h.put("newPassword", aginPass.getText().toString());
                            h.put("password", yuanshi.getText().toString());
                            RequestParams re = new RequestParams();
                            // The map is encoded with Urls.BASE64URL and carried as the single
                            // jsonStr body parameter rather than in the URL, unlike the GET calls
                            // elsewhere.
                            re.addBodyParameter("jsonStr", Urls.BASE64URL(h));
                            UrlPost(Urls.MODIFY_PASSWORD, re);
                        } else {
                            toast("两次输入的新密码不一致！");
                        }
                    } else {
                        toast("新密码为六位数字！");
                    }
                } else {
                    toast("旧密码为六位数字！");

                }
                break;
        }
    }

    @Override
    public void onResult(String result) {
        // A failed change shows the server memo and leaves the fields for another attempt.
        Result r = JsonToClass(result, Result.class);
        if (r.result) {
            toast("修改成功");
            finish();
        } else {
            toast(r.memo);
        }
    }
}
