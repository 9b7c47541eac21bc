/*
 * First step of identity verification: validates a real name and ID card number locally, then asks
 * the server to check them for the logged-in customer. Depending on the returned identifiedSource,
 * the check either succeeds outright or continues in CheckMobileNO with the phone number the
 * server returns. onResume closes this screen whenever InfoUtil reports the ID state as set.
 */
package xh.xinhehuijin.activity.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xh.xinhehuijin.R;
import xh.xinhehuijin.bean.RegiestIDCRAD;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.MyTextWatcher;
import xh.xinhehuijin.utils.Urls;

/**
 * Description: 身份验证
 */
public class IDCardActivity extends MyActivity implements View.OnClickListener {

    private Button next;
    private ImageView imgClear;
    private EditText userName;
    private EditText idcard;

    @Override
    protected int setlayout() {
        return R.layout.activity_idcard;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "身份认证");
        next = $(R.id.next);
        userName = $(R.id.name);
        idcard = $(R.id.idcard);
        imgClear = $(R.id.img1);
        next.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        MyTextWatcher.clearText(imgClear, userName);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (!StringUtil.isEmpty(userName.getText().toString())) {
                    String regex = "[\\u4E00-\\u9FA5]{1,5}";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(userName.getText().toString());
                    if (m.matches()) {
                        if (userName.getText().toString().length() > 1) {
                            if (!StringUtil.isEmpty(idcard.getText().toString())) {


                                // The checks run in order: name empty, name pattern, name length,
                                // card empty, card format. Only the first failure is toasted, and
                                // nothing is sent unless all pass.
                                if (StringUtil.isIDcard(idcard.getText().toString())) {
                                    HashMap<String, String> h = new HashMap<>();
                                    h.put("customerName", userName.getText().toString());
                                    h.put("idCard", idcard.getText().toString());
                                    h.put("loanAppCustomerId", InfoUtil.id());
                                    String ss = Urls.CHECK_IDCARD + Urls.BASE64URL(h);
                                    UrlGet(ss);
                                } else {
                                    toast("请输入正确的身份证号！");
                                }
                            } else {
                                toast("身份证号不能为空！");
                            }


                        } else {
                            toast("真实姓名长度不能小于两个字符！");
                        }

                    } else {
                        toast("真实姓名需为中文！");
                    }
                } else {
                    toast("真实姓名不能为空！");
                }

                break;
        }
    }

    @Override
    public void onResult(String result) {
        Result r = JsonToClass(result, Result.class);
        if (r.result) {
            // identifiedSource "2" finishes verification here and is recorded with source "2". Any
            // other value forwards the name, the ID card and the server's mobileNoIdentified to
            // CheckMobileNO as extras.
            RegiestIDCRAD regiestIDCRAD = JsonToClass(result, RegiestIDCRAD.class);
            if (regiestIDCRAD.identifiedSource.equals("2")) {
                setDialog("身份认证成功！", true);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("name", userName.getText().toString().trim());
                // The card number is upper-cased so a lowercase x check character is passed on as
                // X.
                hashMap.put("idcard", idcard.getText().toString().toUpperCase());
                hashMap.put("phone", regiestIDCRAD.mobileNoIdentified);
                intentValue(CheckMobileNO.class, hashMap);
            }

        } else {
            setDialog(r.memo, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from CheckMobileNO, so a verification
        // completed there also closes this screen.
        if (InfoUtil.IDState()) {
            finish();

        }
    }

    public void setDialog(String message, final boolean verified) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setValue(message, 1);
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {
                // A failed check only shows the server memo; the entered values stay for another
                // try.
                if (verified) {
                    InfoUtil.updateIdcard(userName.getText().toString(), idcard.getText().toString().toUpperCase(), "2");
                    finish();
                }
            }
        });
        dialogUtils.show();

    }
}
