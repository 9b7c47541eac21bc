/*
 * Collects an appointment for an investment product and sends it to the server. The product id and
 * type come from the launching intent, and the user fills in name, sex, phone, amount, a date
 * range, a region and an SMS code. Asking for a code starts a 60-second countdown and a separate
 * GET that makes the server send the SMS. The appointment reply goes through a Handler. On success
 * a confirmation dialog opens, and its button comes back through onClick to close the dialog and
 * this screen. The loading dialog is shown before each request and cancelled in each callback
 * branch.
 */
package xh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import xh.selecttime.GetCity;
import xh.selecttime.GetDate;
import xh.selecttime.GetDate2;
import xh.util.LoadDialog;
import xh.util.ParseJson;
import xh.util.Urls;
import xh.vo.UpImage;
import xh.xinhehuijin.R;

public class OrderActivity extends Activity implements View.OnClickListener {
	private Gson gson = new Gson();
	private EditText mInvestMoney;
	private EditText mCode;
	private String jsonStr;
	private EditText name;
	private EditText phone;
	private TextView mInverstDataStart;
	private TextView mInverstDataEnd;
	private ScrollView mscr;
	private TextView address;
	/**
	 * Holds 男 or 女 as picked in the radio group; getStringUrl sends 男 as sex "1" and anything else
	 * as "2".
	 */
	private String mSex;
	private RadioGroup mRadioGrop;
	private Button mVerify_time;
	private TimeCount time;
	private Button mSend;
	private TextView mType;
	private String mInvestType;
	private TextView back;

	private LoadDialog load;
	private HttpUtils httpUtils = new HttpUtils();
	private UpImage upImage;
	private Dialog mDialog;
	private Context mContext;
/**
 * Sent as productId through mInvestId+"", so a missing extra reaches the server as the text
 * "null".
 */
private String mInvestId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		setContentView(R.layout.yuyue_activity);
		Intent intent = getIntent();
		// Both extras are read as Serializable and cast to String; an absent extra leaves the
		// field null.
		mInvestId = (String) intent.getSerializableExtra("id");
		mInvestType = (String) intent.getSerializableExtra("type");
		load = new LoadDialog(this);
		initView();
		// Runs for 60000 ms with a tick each 1000 ms, so the code button label counts down once
		// per second.
		time = new TimeCount(60000, 1000);
		mscr.setVerticalScrollBarEnabled(false);
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		back = (TextView) findViewById(R.id.back);
		mVerify_time = (Button) findViewById(R.id.mVerify_time);
		mSend = (Button) findViewById(R.id.send);
		mInverstDataStart = (TextView) findViewById(R.id.editText1);
		mInverstDataEnd = (TextView) findViewById(R.id.editText2);
		mType = (TextView) findViewById(R.id.type);
		address = (TextView) findViewById(R.id.address);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		mscr = (ScrollView) findViewById(R.id.mscr);
		mInvestMoney = (EditText) findViewById(R.id.planmoney);
		mRadioGrop = (RadioGroup) findViewById(R.id.radioGroup1);
		mCode = (EditText) findViewById(R.id.identifyingCode);
		// Starts as 男, so a form sent without touching the radio group reports sex "1".
		mSex = "男";
		mRadioGrop
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked button other than radio0 counts as 女.
						if (group.getCheckedRadioButtonId() == R.id.radio0) {
							mSex = "男";
						} else {
							mSex = "女";
						}
					}
				});
		mType.setText(mInvestType);
		address.setOnClickListener(this);
		back.setOnClickListener(this);
		mVerify_time.setOnClickListener(this);
		mInverstDataStart.setOnClickListener(this);
		mInverstDataEnd.setOnClickListener(this);
		mSend.setOnClickListener(this);
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirm button inside the dialog built by okDialog uses this activity as its
		// listener, so its click lands here and closes both the dialog and the screen.
		case R.id.mAlertDetermineBtn:
			mDialog.dismiss();
			finish();
			break;
		case R.id.send:
			getStringUrl();
			break;
		case R.id.back:
			OrderActivity.this.finish();
			break;
		case R.id.mVerify_time:
			// Only TimeCount.onTick makes the button unclickable, so starting the timer locks it.
			// The payload is JSON {mobileNo, source "3"}, Base64-encoded and appended to Urls.COD;
			// trim drops the trailing newline that Base64.DEFAULT adds.
			if (ParseJson.isMobileNO(phone.getText().toString())) {
				mVerify_time
						.setBackgroundResource(R.drawable.not_clink);
				time.start();
				Map<String, String> mMap = new HashMap<String, String>();
				mMap.put("mobileNo", phone.getText().toString());
				mMap.put("source", "3");
				String jsonStr = JSON.toJSONString(mMap);
				String base64 = new String(Base64.encode(jsonStr.getBytes(),
						Base64.DEFAULT));
				load.showAlertDialog();
				getCode(Urls.COD + base64.trim());

			} else
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.address:
			new GetCity(this, address);
			break;
		case R.id.editText1:
			new GetDate(getLayoutInflater(), this, mInverstDataStart,
					mInverstDataEnd);
			break;
		case R.id.editText2:
			new GetDate2(getLayoutInflater(), this, mInverstDataEnd,
					mInverstDataStart);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick touches the button after the activity is destroyed.
		time.cancel();
	}

	/**
	 * 发起预约接口
	 */
	public void getStringUrl() {
		try {
			// Every field must be non-empty; otherwise only a toast appears and no request or
			// loading dialog starts.
			if (name.getText().toString().equals("") || phone.getText().toString().equals("")
					|| mInvestMoney.getText().toString().equals("")
					|| address.getText().toString().equals("")
					|| mInverstDataStart.getText().toString().equals("")
					|| mInverstDataEnd.getText().toString().equals("")
					|| mCode.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "输入信息不完整",
						Toast.LENGTH_SHORT).show();

			} else {
				Map<String, String> m = new HashMap<String, String>();
				m.put("productId",mInvestId+"");
				m.put("productType",mInvestType);
				m.put("customerName", name.getText().toString());
				if(mSex.equals("男")){
					m.put("sex", "1");
				}else{
					m.put("sex", "2");
				}
				m.put("mobileNo", phone.getText().toString());
				m.put("amount", mInvestMoney.getText().toString());
				m.put("startDate",
						mInverstDataStart.getText().toString());
				m.put("endDate", mInverstDataEnd.getText().toString());
				m.put("identifyingCode", mCode.getText().toString());
				// The region text must contain a "-": the first part becomes province and the
				// second city, with spaces removed, e.g. "广东 - 深圳" gives "广东" and "深圳".
				String[] split = address.getText().toString().split("-");
				
				// The String(bytes, "utf-8") constructor declares UnsupportedEncodingException,
				// which is the one caught at the end of this method.
				m.put("province",new String(split[0].replaceAll(" ", "").trim().getBytes(),"utf-8"));
				m.put("city", new String(split[1].replaceAll(" ", "").trim().getBytes(),"utf-8"));
				
				String	j =JSON.toJSONString(m);
				// Unlike the code request, the JSON is URL-encoded before Base64, so the server
				// receives Base64 of a percent-encoded string, e.g. {"sex":"1"} is encoded as
				// %7B%22sex%22%3A%221%22%7D first.
				String	jsonStr = URLEncoder.encode(j, "utf-8");
				
				String b = new String(Base64.encode(jsonStr.getBytes(),
						Base64.DEFAULT));
				load.showAlertDialog();
				// Base64.DEFAULT wraps long output every 76 characters, so every \n and \r is
				// removed; trim alone would leave the inner breaks inside the URL.
				resultInvestMentInfo((Urls.OPPOINTMENT + b.trim().toString())
						.replaceAll("\n", "").replaceAll("\r", "").trim());
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the appointment reply posted by resultInvestMentInfo as what 0 with the raw body;
	 * no other code is handled.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// the appointment's own answer, not the earlier code answer
				if (gson.fromJson((String) msg.obj, UpImage.class).isResult()) {
					load.cancelAlertDialog();
					okDialog();
				} else {
					load.cancelAlertDialog();
					Toast.makeText(getApplicationContext(), "预约失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * 发起预约
	 * 
	 * @param url
	 */
	public void resultInvestMentInfo(String url) {
		// Clearing the shared HTTP cache keeps a repeated GET with the same URL from being
		// answered from cache.
		HttpUtils.sHttpCache.clear();
		httpUtils.configTimeout(0);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load.cancelAlertDialog();
				Toast.makeText(getApplicationContext(), "访问网络失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The raw response text travels as the message object and is parsed in
				// handleMessage.
				Message message = mHandler.obtainMessage(0, arg0.result
						.toString());
				mHandler.sendMessage(message);
			}
		});
	}

	public void getCode(String url) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load.cancelAlertDialog();
				Toast.makeText(getApplicationContext(), "访问网络失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				// The SMS reply is kept in the upImage field and judged only by its result flag.
				upImage = gson.fromJson(arg0.result.toString(), UpImage.class);
				if (upImage.isResult()) {
					load.cancelAlertDialog();
					Toast.makeText(getApplicationContext(), "短信发送成功",
							Toast.LENGTH_SHORT).show();
				} else {
					load.cancelAlertDialog();
					Toast.makeText(getApplicationContext(), "短信发送失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds a new dialog view on each call; mDialog is replaced here and is the one onClick later
	 * dismisses.
	 */
	public void okDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.alert_order,
				null);
		Button ok = (Button) v.findViewById(R.id.mAlertDetermineBtn);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(v);
		mDialog.show();
		ok.setOnClickListener(this);
	}

	/**
	 * 验证码等待时间
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, background and clickability once the 60 seconds end, so a new
			// code can be requested.
			mVerify_time.setText("重新获取验证码");
			mVerify_time
					.setBackgroundResource(R.drawable.button_orange2_not);
			mVerify_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds, e.g. 42500 ms left shows "42秒后重新获取验证码".
			mVerify_time.setClickable(false);
			mVerify_time.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
		}
	}
}
