/*
 * Screen that replaces the logged-in customer's registered mobile number. Tapping the code button
 * asks the server whether the typed number is already registered. When the reply's exist field is
 * "0", it requests a verification code and starts the button's countdown. Tapping next validates
 * the inputs and posts them with the stored old number and customer id; on success the new number
 * is saved through InfoUtil and the screen closes. Every reply arrives in onResult, which tells
 * the requests apart only by the state field set before each one.
 */
package xh.xinhehuijin.activity.person;

import android.view.View;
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
import xh.xinhehuijin.utils.TimeCountUtil;
import xh.xinhehuijin.utils.Urls;

public class RegeistPhoneActivity extends MyActivity implements View.OnClickListener {

    private EditText phoneNumber, password, code;
    private ImageView imgClear;
    private CheckBox seeCheck;

    /**
     * Tells which request the next reply belongs to: 1 is the registration check, 2 the number
     * change, 3 the code send. onResult switches on it, so it has to be set before the request
     * goes out.
     */
    private int state;

    @Override
    protected int setlayout() {
        return R.layout.activity_regeist_phone;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE,this,"更改注册手机号");
        imgClear = $(R.id.img1);
        seeCheck = $(R.id.seeCheck);
        phoneNumber = $(R.id.phoneNumber);
        password = $(R.id.password);
        code = $(R.id.codeEditText);
        $(R.id.btnCode).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //初始化方法存放在此
        MyTextWatcher.clearText(imgClear,phoneNumber);//清除输入框
        MyTextWatcher.seePassword(seeCheck,password);//设置密码是否可见
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCode:

                // Set before the number is validated, so an invalid number leaves state at 1
                // without any request being sent.
                state = 1;
                if (StringUtil.isPhoneNO(phoneNumber.getText().toString())) {
                    HashMap<String, String> h = new HashMap<>();
                    h.put("mobileNo", "" + phoneNumber.getText().toString());
                    // The parameter map is encoded with Urls.BASE64URL and appended to the check
                    // URL, so this request is a GET with the data in the URL.
                    String ss = Urls.CheckMobileNoRegister + Urls.BASE64URL(h);
                    UrlGet(ss);
                } else {
                    toast("请输入正确的手机号！");
                }

                break;


            case R.id.next:

                // Checks run in order: phone number, then non-empty code, then password. The first
                // one that fails shows its toast, and nothing is posted.
                if (StringUtil.isPhoneNO(phoneNumber.getText().toString())){

                    if (!StringUtil.isEmpty(code.getText().toString())) {

                        if (!StringUtil.isNotPassword(password.getText().toString())) {

                            state = 2;

                            HashMap<String, String> h = new HashMap<>();
                            h.put("identifyingCode", "" + code.getText().toString());
                            h.put("newMobileNo", phoneNumber.getText().toString());
                            // mobileNo is the number currently stored in InfoUtil, while
                            // newMobileNo is the one typed on this screen.
                            h.put("mobileNo", InfoUtil.mobileNo());
                            h.put("password", password.getText().toString());
                            h.put("loanAppCustomerId", InfoUtil.id());

                            RequestParams re = new RequestParams();
                            // The whole encoded map travels as the single body field jsonStr.
                            re.addBodyParameter("jsonStr", Urls.BASE64URL(h));
                            UrlPost(Urls.MODIFY_PHONE, re);


                        } else {
                            toast("请输入正确的密码！");
                        }

                    } else {
                        toast("请输入验证码！");
                    }

                }else{
                    toast("请输入正确的手机号！");
                }

                break;

        }
    }



    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result result1 = JsonToClass(result, Result.class);
        if (result1.result) {

            switch (state) {

                case 1:

                    // Only an exist value of exactly "0" leads on to the code request; anything
                    // else, including null, shows the server's memo.
                    if ("0".equals(result1.exist)) {
                        state = 3;
                        HashMap<String, String> h = new HashMap<>();
                        h.put("mobileNo", "" + phoneNumber.getText().toString());
                        h.put("source", "4");
                        String ss = Urls.CODE + Urls.BASE64URL(h);
                        // The countdown starts before the code request returns; a failed reply in
                        // state 3 stops it again below.
                        TimeCountUtil.startTime($(R.id.btnCode));
                        UrlGet(ss);
                    }else {
                        toast("" + result1.memo);
                    }

                    break;
                case 2:
                        InfoUtil.updateMobileNo(phoneNumber.getText().toString());
                        toast("修改成功！！");
                        finish();

                    break;
                case 3:
                    toast("验证码发送成功！");
                    break;
            }




        } else {
            // A failed code send only stops the countdown, with no toast; failures of the other
            // requests show the server's memo.
            if (state == 3) {
                TimeCountUtil.endTime();
            } else {
                toast(result1.memo);
            }
        }
    }
}
