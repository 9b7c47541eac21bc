/*
 * Lets a logged-in customer fill in and submit a loan application for the product passed in the
 * Intent extras. initData asks for the province list and reads the term and purpose options from
 * cached loan info. Every tap first asks for the customer status, and click() acts on the tapped
 * view only when that status is "1". Picking a province or a city clears the fields below it and
 * requests the next address level. Submitting checks the fields, sends the application and, on
 * success, saves the store details and returns to HomeActivity.
 */
package xh.xinhehuijin.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.bean.Address;
import xh.xinhehuijin.bean.AppLoanInfo;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.Lend;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;
import xh.xinhehuijin.utils.wheelview.myview.OnleyWheelView;

/**
 * Collects the loan details (amount, term, purpose, province, city and store) and submits the
 * application. Every request goes through UrlGet and returns to onResult. An answer with an
 * addressList is read by addressIndex (1 provinces, 2 cities, 4 stores), any other by index (5 the
 * application, 6 the customer status), so a tap while an address list loads does not take its answer.
 */
public class LendInfoActivity extends MyActivity implements View.OnClickListener {
    /**
     * Purpose options from the cached loan info; each entry's name and code are copied into
     * nameList and codeList when the purpose row is tapped.
     */
    private ArrayList<AppLoanInfo.loanList> loanUseList;
    private TextView name, shengText, shiText, mendianText,monthText,wayText;
    private EditText money;
    /**
     * province, city and mendian stay null until their address answer arrives. nameList and
     * codeList are parallel, so the same index pairs a purpose name with its code.
     */
    private ArrayList<String> province,city,mendian,nameList,codeList,loanMonthList;
    /**
     * Which non-address answer is expected: 6 after the status check in onClick, 5 after
     * submitting the application.
     */
    private int index;
    private int addressIndex;
    /**
     * The last tapped view, kept so that click() can act on it once the status answer comes back.
     */
    private View v;
    private Intent startIntent;
    private Button next;

    @Override
    protected int setlayout() {
        return R.layout.activity_lend_info;
    }

    @Override
    protected void initView() {
        startIntent = getIntent();
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "借款申请-借款信息");
        name = $(R.id.name);
        shengText = $(R.id.shengText);
        shiText = $(R.id.shiText);
        mendianText = $(R.id.mendianText);
        monthText = $(R.id.monthText);
        wayText = $(R.id.wayText);
        next = $(R.id.next);
        money = $(R.id.money);
        name.setText(startIntent.getStringExtra("chanpinname"));
        $(R.id.shengLin).setOnClickListener(this);
        $(R.id.shiLin).setOnClickListener(this);
        $(R.id.mendianLin).setOnClickListener(this);
        $(R.id.monthLin).setOnClickListener(this);
        $(R.id.wayLin).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // addressIndex 1 makes the country-level address response be read as the province list.
        addressIndex=1;
        cityUrl("","");
        // The JSON stored under "INFO"/"loaninfo" is parsed once for the purpose list and again
        // for the term list.
        String sharedPreferences = getSharedPreferences("INFO", "loaninfo");
        loanUseList = JsonToClass(sharedPreferences,AppLoanInfo.class).loanUseList;
        loanMonthList = JsonToClass(sharedPreferences,AppLoanInfo.class).loanMonthList;

    }

    @Override
    public void onClick(View v) {
        // Any tap, including the submit button, starts a status request. Index 6 sends its answer
        // to the branch that calls click().
        index=6;
        HashMap<String,String>h=new HashMap<>();
        h.put("mobileNo", InfoUtil.mobileNo());
        String ss= Urls.CustomerStatus+Urls.BASE64URL(h);
        UrlGet(ss);
        // Stored after the request is sent, and read by click() only when the status answer is
        // handled in onResult.
        this.v=v;
    }
    public void click() {
        switch (v.getId()) {
            case R.id.next:
                // Fields are checked in the order amount, term, purpose, store. The last three are
                // compared with the placeholder text they start with, so a field still showing its
                // placeholder counts as unchosen. Only the first missing field is reported.
                if (!StringUtil.isEmpty(money.getText().toString())) {
                    if (!monthText.getText().toString().equals("请选择借款期限（月）")) {
                        if (!wayText.getText().toString().equals("请选择借款用途")) {
                            if (!mendianText.getText().toString().equals("选择具体门店")) {
                                index=5;
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("productCode", startIntent.getStringExtra("chanpincode"));
                                hashMap.put("productName", startIntent.getStringExtra("chanpinname"));
                                hashMap.put("customerName", startIntent.getStringExtra("name"));
                                hashMap.put("mobileNo", startIntent.getStringExtra("phone"));
                                hashMap.put("certType", startIntent.getStringExtra("idcardState"));
                                hashMap.put("certNum", startIntent.getStringExtra("idcard"));
                                hashMap.put("idCardStartDate", startIntent.getStringExtra("startdate"));
                                hashMap.put("idCardEndDate", startIntent.getStringExtra("enddate"));
                                hashMap.put("industryCode", startIntent.getStringExtra("zhiyecode"));
                                hashMap.put("industryName", startIntent.getStringExtra("zhiyename"));
                                hashMap.put("loanAmount", money.getText().toString());
                                // The term is sent as the text shown in the field, which is the
                                // string picked from loanMonthList.
                                hashMap.put("loanMonth", monthText.getText().toString());
                                hashMap.put("loanUseName", wayText.getText().toString());
                                // The purpose code is found through the name's position in
                                // nameList. wayText only leaves its placeholder through the
                                // purpose dialog, so nameList is built by the time this runs.
                                hashMap.put("loanUseCode", codeList.get(nameList.indexOf(wayText.getText().toString())));
                                hashMap.put("storeName", mendianText.getText().toString());
                                hashMap.put("loanAppCustomerId", InfoUtil.id());
                                String ss = Urls.APPLY_LOAN + Urls.BASE64URL(hashMap);
                                UrlGet(ss);
                            }else{
                                toast("请选择门店！");
                            }
                        }else{
                            toast("请选择借款用途！");
                        }
                    }else{
                        toast("请输入借款期限！");
                    }
                }else{
                    toast("请输入借款金额！");
                }
                break;
            case R.id.monthLin:
                 // Type 4 has no case in setDialog's listener, so a picked term only updates the
                 // text.
                 if(loanMonthList.size()>0)
                setDialog("借款时长", monthText, loanMonthList,4);
                else
                toast("未加载到数据！");
                break;
            case R.id.wayLin:
                // Both lists are rebuilt from loanUseList on every tap, which keeps their indexes
                // aligned.
                nameList=new ArrayList<>();
                codeList=new ArrayList<>();
                for(int i=0;i<loanUseList.size();i++){
                    nameList.add(loanUseList.get(i).name);
                    codeList.add(loanUseList.get(i).code);
                }
                if(nameList.size()>0)
                setDialog("借款用途", wayText, nameList,5);
                else
                    toast("未加载到数据！");
                break;
            case R.id.shengLin:
                if(province!=null&&province.size()>0)
                setDialog("省", shengText, province,0);
                else
                    toast("未加载到省列表！");
                break;
            case R.id.shiLin:
                // Cities can only be chosen once the province field no longer shows its
                // placeholder.
                if (!shengText.getText().toString().equals("省")) {
                    if(city!=null&&city.size()>0)
                    setDialog("市", shiText, city,1);
                    else
                        toast(shengText.getText().toString()+"暂无门店");
                } else {
                    toast("请选择省后再选择市！");
                }
                break;
            case R.id.mendianLin:
                if (!shiText.getText().toString().equals("市")) {
                    if (mendian != null && mendian.size() > 0)
                        setDialog("门店", mendianText, mendian,3);
                    else
                        toast("非常抱歉，该市无门店，请选择离您最近的城市重新检索，或致电客服电话4001234567，联系我们。");
                } else {
                    toast("请选择市后再选择门店！");
                }
                break;
        }
    }
    /**
     * Shows a wheel picker over list. On a pick, type 0 (province) clears city and store and
     * requests that province's cities, and type 1 (city) clears the store and requests that city's
     * stores. Other types only set the text. The picked value is then written to tv in the dark
     * text colour.
     */
    public void setDialog(String title, final TextView tv, ArrayList<String> list, final int type){
        OnleyWheelView onleyWheelView = new OnleyWheelView(this,list,title);
        onleyWheelView.showDialog();
        onleyWheelView.addResultListener(new OnleyWheelView.ResultListener() {
            @Override
            public void onResult(String result) {
                switch (type){
                    case 0:
                        setText(0);
                        // addressIndex is set before the request so that onResult stores the
                        // answer as the city list.
                        addressIndex=2;
                        cityUrl(result,"");
                        break;
                    case 1:
                        setText(2);
                        addressIndex=4;
                        // shengText already holds the chosen province, so the store request
                        // carries both levels.
                        cityUrl(shengText.getText().toString(), result);
                        break;
                }
                tv.setText(result);
                tv.setTextColor(Color.parseColor("#353535"));
            }
        });
    }
    /**
     * Builds the address query: an empty province asks at country level, a province alone asks for
     * its cities, and a province with a city asks for stores. For example, cityUrl("A","") sends
     * only province=A.
     */
    public  void  cityUrl(String provinceName,String cityName){
        HashMap<String,String>h=new HashMap<>();
        if(StringUtil.isEmpty(provinceName)){
            h.put("country","中国");
        }else{
            if(StringUtil.isEmpty(cityName))
                h.put("province",provinceName);
            else{
                h.put("province",provinceName);
                h.put("city",cityName);
            }
        }
        String ss= Urls.ADDRESS_LIST+ Urls.BASE64URL(h);
        UrlGet(ss);
    }
    /**
     * Type 0 resets both the city and the store fields to their placeholders and grey colour. Any
     * other type resets only the store.
     */
    public  void setText(int type){
        switch (type){
            case 0:
                shiText.setText("市");
                shiText.setTextColor(Color.parseColor("#9da8b1"));

                break;
        }
        mendianText.setText("选择具体门店");
        mendianText.setTextColor(Color.parseColor("#9da8b1"));
    }
    @Override
    public void onResult(String result) {
        super.onResult(result);
        final Result result1= JsonToClass(result,Result.class);
        if(result1.result){
            // An answer that parses with a non-null addressList is routed by addressIndex. All
            // other answers are routed by index, so address answers and status or application
            // answers cannot be confused.
            switch (JsonToClass(result,Address.class).addressList!=null?addressIndex:index){
                case 1:
                    province=JsonToClass(result,Address.class).addressList;
                    break;
                case 2:
                    city=JsonToClass(result,Address.class).addressList;
                    break;
                case 4:
                    mendian=JsonToClass(result,Address.class).addressList;
                    // An empty store list shows the server's memo instead of leaving the picker
                    // silently empty.
                    if(mendian.size()<=0)
                        toast(""+result1.memo);
                    break;
                case 5:
                    toast("申请借款成功！");
                    Lend lend=JsonToClass(result,Lend.class);
                    // The store and customer manager returned by the application are saved through
                    // InfoUtil before going home.
                    InfoUtil.updateMenDian(lend.storeName,lend.customerManagerName);
                    intentNull(HomeActivity.class);
                    break;
                case 6:
                    CustermStatue custermStatue=JsonToClass(result,CustermStatue.class);
                    // Status "1" continues with the saved tap. Any other status shows the memo in
                    // a dialog whose button clears user info and returns home.
                    if("1".equals(custermStatue.status)){
                        click();
                    }else{
                        setDialog(custermStatue.memo,true,5);
                    }
                    break;
            }

        }else{
            // A failed application shows the memo in a dialog that stays on this screen. Other
            // failures only toast the memo.
            if(index==5)
                setDialog(""+result1.memo,false,1);
            else
                toast(""+result1.memo);
        }
    }
    /**
     * When leave is true, the dialog button clears the saved user info and opens HomeActivity.
     * When it is false, the button only closes the dialog.
     */
    public void setDialog(String message,final boolean leave,int type){
        DialogUtils dialogUtils=new DialogUtils(this);
        dialogUtils.setValue(message,type);
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {
                if(leave){
                    InfoUtil.clearInfo();
                    intentNull(HomeActivity.class);
                }
            }
        });
        dialogUtils.show();
    }
}
