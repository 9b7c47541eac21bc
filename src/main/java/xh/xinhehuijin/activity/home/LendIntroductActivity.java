/*
 * Shows a product's introduction page, loaded from Urls.H5 plus the product code plus ".html",
 * with either two elite-loan buttons or one ordinary button depending on the product name. A tap
 * without login info sets a flag and opens login. Otherwise the tap starts a status request, then
 * a loan-condition check by ID card, and finally opens LendPersonInfoActivity with the chosen
 * product's code and name. index records which of the two server answers is expected.
 */
package xh.xinhehuijin.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.person.IDCardActivity;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

public class LendIntroductActivity extends MyActivity implements View.OnClickListener {
    private LinearLayout jingying;
    private Button putong;
    /**
     * 2 while waiting for the customer status, 1 while waiting for the loan-condition check.
     */
    private int index;
    private String code,name;
    /**
     * Code and name of the chosen product. It is filled before the condition check and passed to
     * LendPersonInfoActivity when that check succeeds.
     */
    private HashMap<String,String> inth;
    private WebView webView;

    @Override
    protected int setlayout() {
        return R.layout.activity_lend_introduct;
    }
    @Override
    protected void initView() {
        Intent intent=getIntent();
        name=intent.getStringExtra("name");
        code=intent.getStringExtra("code");
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, name);
        jingying = $(R.id.jingying);
        putong= $(R.id.putong);
        webView= $(R.id.web);
        $(R.id.lendBtnA).setOnClickListener(this);
        $(R.id.lendBtnB).setOnClickListener(this);
        putong.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        WebSettings setting=webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDatabaseEnabled(true);
        webView.loadUrl(Urls.H5+code+".html");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the progress dialog that onPageFinished closes through mDialog.
                loading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mDialog.dismiss();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the link keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        // Only the exact elite product name shows the A/B buttons; every other product gets the
        // single ordinary button.
        if("精英借".equals(name)){
            jingying.setVisibility(View.VISIBLE);
            putong.setVisibility(View.GONE);
        }else{
            jingying.setVisibility(View.GONE);
            putong.setVisibility(View.VISIBLE);
        }

    }
    /**
     * The tapped view, used when the status answer arrives to decide which product is applied for.
     */
    private View v;
    @Override
    public void onClick(View v) {
        if(InfoUtil.info!=null){
                index=2;
                HashMap<String,String>h=new HashMap<>();
                h.put("mobileNo", InfoUtil.mobileNo());
                String ss= Urls.CustomerStatus+Urls.BASE64URL(h);
                UrlGet(ss);
                this.v=v;
        }else{
            // The "activity"/"finsh" flag is cleared and then set to "1" before the login screen
            // opens.
            clearSharedPreferences("activity", "finsh");
            setSharedPreferences("activity", "finsh", "1");
            intentNull(LoginActivity.class);
        }

    }
    /**
     * When goToIdCard is true, the button opens IDCardActivity. Otherwise it only closes the
     * dialog.
     */
    public void setDialog(String message,final boolean goToIdCard,int type){
        DialogUtils dialogUtils=new DialogUtils(this);
        dialogUtils.setValue(message,type);
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {
                if(goToIdCard)
                    intentNull(IDCardActivity.class);
            }
        });
        dialogUtils.show();
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
            Result r=JsonToClass(result,Result.class);
                // A failure from either request shows the server memo in a type 2 dialog and does
                // not navigate.
                if (r.result) {
                    switch (index) {
                        case 1:
                            // Reached only after the condition check, because index is set to 1
                            // just before that request.
                            intentValue(LendPersonInfoActivity.class, inth);
                            break;
                        case 2:
                            CustermStatue custermStatue=JsonToClass(result,CustermStatue.class);
                            if("1".equals(custermStatue.status)){
                                if(InfoUtil.IDState()) {
                                    index = 1;
                                     inth=new HashMap<>();
                                    switch(v.getId()) {
                                        case R.id.lendBtnA:
                                            // Button A uses the fixed code "3" and button B uses
                                            // "6". The ordinary button passes this page's own code
                                            // and name.
                                            inth.put("code", "3");
                                            inth.put("name", "精英借A");
                                            HashMap<String,String>h=new HashMap<>();
                                            h.put("idCard", InfoUtil.IDCARD());
                                            String ss=Urls.CheckLoanCondition+Urls.BASE64URL(h);
                                            UrlGet(ss);
                                            break;
                                        case R.id.lendBtnB:
                                            inth.put("code", "6");
                                            inth.put("name", "精英借B");
                                            HashMap<String,String>h1=new HashMap<>();
                                            h1.put("idCard", InfoUtil.IDCARD());
                                            String ss1=Urls.CheckLoanCondition+Urls.BASE64URL(h1);
                                            UrlGet(ss1);
                                            break;
                                        case R.id.putong:
                                            inth.put("code", code);
                                            inth.put("name", ""+name);
                                            HashMap<String,String>h2=new HashMap<>();
                                            h2.put("idCard", InfoUtil.IDCARD());
                                            String ss2=Urls.CheckLoanCondition+Urls.BASE64URL(h2);
                                            UrlGet(ss2);
                                            break;
                                    }
                                }else{
                                    // Customers with status "1" but no ID verification are sent to
                                    // the ID card screen.
                                    setDialog("您未进行身份认证，请先进行身份认证！",true,2);
                                }
                            }else{
                               // A status other than "1" uses the one-argument dialog, which logs
                               // the user out.
                               setDialog(custermStatue.memo);
                            }
                            break;
                    }
                } else
                    setDialog(r.memo,false,2);
           }
    /**
     * A type 5 dialog whose button always clears the stored user info and returns to HomeActivity.
     */
    public void setDialog(String s){
        DialogUtils dialogUtils=new DialogUtils(this);
        dialogUtils.setValue(s,5);
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {

                InfoUtil.clearInfo();
                intentNull(HomeActivity.class);
            }
        });
        dialogUtils.show();
    }
}
