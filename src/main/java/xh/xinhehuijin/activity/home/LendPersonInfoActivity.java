/*
 * Collects the applicant's personal details for a loan application and passes them on to
 * LendInfoActivity. On start it fills name, ID card and phone from InfoUtil and requests the
 * product's loan info, whose industryList feeds the occupation picker. The user picks an
 * occupation, a start date and, when the "no" radio is checked, an end date; the date pickers
 * check each choice against today's date, held in `date`. Tapping next first requests the customer
 * status, and onResult only forwards the collected map when that status is "1" and the required
 * fields are filled. The shared `index` field tells onResult which request an answer belongs to.
 */
package xh.xinhehuijin.activity.home;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.bean.AppLoanInfo;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;
import xh.xinhehuijin.utils.wheelview.myview.DateWheelView;
import xh.xinhehuijin.utils.wheelview.myview.OnleyWheelView;

public class LendPersonInfoActivity extends MyActivity implements View.OnClickListener {
    private LinearLayout endLin;
    private RadioGroup radioGroup;
    private TextView startTime,endTime,zhiyeText,name,hintTe,idCard,phoneNumber;
    /**
     * Code of the chosen industry, taken from the code list at the same position as the chosen
     * name; it stays null until an occupation is picked.
     */
    private String codeStr;
    /**
     * True while the "yes" radio is checked, the default, when only a start date is needed; false
     * shows the end-date row and requires both dates.
     */
    private boolean che=true;
    /**
     * Set to 1 for the loan-info request and 2 for the customer-status request. It must be set
     * before each UrlGet so onResult parses the right type; an answer with an industryList is the
     * loan info whatever index says, as next may be tapped before it arrives.
     */
    private int index;
    /**
     * Null until the loan-info answer arrives, so the occupation picker shows nothing before then.
     */
    private ArrayList<AppLoanInfo.loanList> industryList;
    /**
     * Today as a yyyyMMdd integer, so comparing dates as numbers keeps calendar order.
     */
    private int date;

    @Override
    protected int setlayout() {
        return R.layout.activity_lend_person_info;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE,this,"借款申请-个人信息");
        radioGroup=$(R.id.radioGroup);
        zhiyeText=$(R.id.zhiyeText);
        startTime=$(R.id.startTime);
        endTime=$(R.id.endTime);
        name=$(R.id.name);
        hintTe=$(R.id.hintTe);
        endLin=$(R.id.endLin);
        idCard=$(R.id.idcard);

        phoneNumber=$(R.id.phoneNumber);

        $(R.id.startLin).setOnClickListener(this);
        $(R.id.endLin).setOnClickListener(this);
        $(R.id.zhiye).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Calendar calendar=Calendar.getInstance();
        String month,day;
        // Months and days below 10 get a leading zero so the number always has eight digits; month
        // 3 and day 5 become "03" and "05", so the number ends in 0305 rather than 35.
        if (calendar.get(Calendar.MONTH)+1>9){
            month=""+(calendar.get(Calendar.MONTH)+1);
        }else{
            month="0"+(calendar.get(Calendar.MONTH)+1);
        }
        if (calendar.get(Calendar.DAY_OF_MONTH)>9){
            day=""+calendar.get(Calendar.DAY_OF_MONTH);
        }else{
            day="0"+calendar.get(Calendar.DAY_OF_MONTH);
        }
        date= Integer.valueOf(""+calendar.get(Calendar.YEAR)+month+day);

        name.setText(InfoUtil.NAME());
        idCard.setText(InfoUtil.IDCARD());
        phoneNumber.setText(InfoUtil.mobileNo());
        index=1;
        HashMap<String,String> h = new HashMap<String, String>();
        // The product code comes from the "code" intent extra; the "name" extra is read later for
        // the forwarded map.
        h.put("productCode",getIntent().getStringExtra("code"));
        String ss = Urls.APPLY_LOAN_INFO + Urls.BASE64URL(h);//  获取当前的行业信息
        UrlGet(ss);
        // "yes" hides the end-date row and needs only a start date; "no" shows the row and needs
        // both dates.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case  R.id.yes:
                        endLin.setVisibility(View.GONE);
                        hintTe.setText("请选择生效日期");
                        che=true;
                        break;
                    case  R.id.no:
                        endLin.setVisibility(View.VISIBLE);
                        hintTe.setText("请选择有效日期");
                        che=false;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                // Marks the coming answer as customer status; the form itself is checked only when
                // that answer arrives.
                index =2;
                HashMap<String,String> h = new HashMap<String, String>();
                h.put("mobileNo", InfoUtil.mobileNo());
                String ss = Urls.CustomerStatus+Urls.BASE64URL(h) ;
                UrlGet(ss);
                break;
            case R.id.startLin:
                DateWheelView dateWheelView = new DateWheelView(this, "开始时间");
                dateWheelView.showDialog();
                dateWheelView.addResultListener(new DateWheelView.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        // The picker result has its dashes removed to compare with today; a start
                        // date after today resets the field to its placeholder text, which later
                        // checks treat as "not chosen".
                        if ( date >= Integer.valueOf(result.replace("-","").trim())){
                            startTime.setTextColor(Color.parseColor("#353535"));
                            startTime.setText(result);
                        }else {
                            startTime.setTextColor(Color.parseColor("#9da8b1"));
                            startTime.setText("生效日期");
                            toast("生效日期必须小于等于当前日期！");
                        }
                    }
                });
                break;
            case R.id.endLin:
                DateWheelView endWheelView = new DateWheelView(this, "到期时间");
                endWheelView.showDialog();
                endWheelView.addResultListener(new DateWheelView.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        // An end date needs a chosen start date, must be strictly after it and
                        // strictly after today; if the start ends in 0101 and today in 0110, an
                        // end ending in 0105 passes the first check but is rejected by the second.
                        if (!startTime.getText().equals("生效日期")){
                            int start=Integer.valueOf(startTime.getText().toString().replace("-","").trim());
                            int end=Integer.valueOf(result.replace("-","").trim());
                            if (start<end){
                                if ( date < end){
                                    endTime.setTextColor(Color.parseColor("#353535"));
                                    endTime.setText(result);
                                }else {
                                    endTime.setTextColor(Color.parseColor("#9da8b1"));
                                    endTime.setText("失效日期");
                                    toast("失效日期必须大于当前日期！");
                                }
                            }else {
                                toast("失效日期必须大于生效日期！");
                            }
                        }else {
                            toast("请选择生效日期!");
                        }
                    }
                });
                break;
            case R.id.zhiye:
                final ArrayList<String> nameList=new ArrayList<>();
                final ArrayList<String> codeList=new ArrayList<>();
                // The null check lets the loop run zero times before the loan info has loaded, and
                // an empty name list means no picker is shown.
                for (int i = 0; industryList != null && i <industryList .size() ; i++) {
                    nameList.add(industryList.get(i).name);
                    codeList.add(industryList.get(i).code);
                }
                if (nameList.size()>0){
                    OnleyWheelView onleyWheelView=new OnleyWheelView(this,nameList,"职业选择");
                    onleyWheelView.showDialog();
                    onleyWheelView.addResultListener(new OnleyWheelView.ResultListener() {
                        @Override
                        public void onResult(String result) {
                            zhiyeText.setTextColor(Color.parseColor("#353535"));
                            zhiyeText.setText(result);
                            // Maps the chosen name back to its code by position; with duplicate
                            // names the first match's code is used.
                            codeStr = codeList.get(nameList.indexOf(result));
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        Result s=JsonToClass(result, Result.class);
        if (s.result){
            // An answer carrying an industryList is handled as loan info whatever index holds; any
            // other answer uses index, so case 2 runs for the customer-status reply.
            switch (JsonToClass(result, AppLoanInfo.class).industryList != null ? 1 : index){
                case 1:
                    // Keeps the raw loan-info JSON in the "INFO" preferences under "loaninfo".
                    setSharedPreferences("INFO", "loaninfo",result);
                    industryList=JsonToClass(result, AppLoanInfo.class).industryList;
                    break;
                case 2:
                    CustermStatue custermStatue=JsonToClass(result, CustermStatue.class);
                    // Any status other than "1", including a null one, shows the server memo in a
                    // dialog instead of going on.
                    if (!"1".equals(custermStatue.status)){
                        setDialog(""+custermStatue.memo);
                    }else {
                        // The occupation counts as chosen only once the text differs from its
                        // placeholder.
                        if (!zhiyeText.getText().toString().equals("请选择您的行业")){
                            HashMap<String,String> h = new HashMap<String, String>();
                            h.put("name",""+ name.getText().toString());
                            h.put("chanpinname",""+ getIntent().getStringExtra("name"));
                            h.put("chanpincode",""+ getIntent().getStringExtra("code"));
                            h.put("phone",""+ phoneNumber.getText().toString());
                            h.put("idcard",""+ idCard.getText().toString());
                            h.put("idcardState","0");
                            h.put("zhiyename",""+ zhiyeText.getText().toString());
                            h.put("zhiyecode",""+ codeStr);
                            // With only a start date, enddate is sent as an empty string.
                            if (che){
                                if (startTime.getText().toString().equals("生效日期")){
                                    toast("请选择生效日期！");
                                }else {
                                    h.put("startdate",""+ startTime.getText().toString());
                                    h.put("enddate","");
                                    intentValue(LendInfoActivity.class,h);
                                }
                            }else {
                                // When both dates are missing, both toasts are shown, one after
                                // the other.
                                if (endTime.getText().toString().equals("失效日期")||startTime.getText().toString().equals("生效日期")){
                                    if (startTime.getText().toString().equals("生效日期")){
                                        toast("请选择生效日期！");
                                    }
                                    if (endTime.getText().toString().equals("失效日期")){
                                        toast("请选择失效日期！");
                                    }
                                }else {
                                    h.put("startdate",""+ startTime.getText().toString());
                                    h.put("enddate",""+ endTime.getText().toString());
                                    intentValue(LendInfoActivity.class,h);
                                }
                            }
                        }else {
                            toast("请选择您的行业！");
                        }
                    }
                    break;
            }
        }else {
            // A failed result of either request shows the server memo.
            toast(""+s.memo);
        }
    }

    /**
     * Shows the message in a dialog whose button clears the stored user info and opens
     * HomeActivity.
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
