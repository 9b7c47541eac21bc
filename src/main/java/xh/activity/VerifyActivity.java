/*
 * Runs the screen where a user asks for an SMS code for a phone number and then submits it. The
 * number arrives as the "phone" extra. The code button opens a confirm dialog, or a notice dialog
 * when the number is empty, and confirming starts a 60-second countdown and sends the request. The
 * next button sends the number and the typed code, and a positive reply opens PassWorkActivity.
 * Every button, including those in the dialogs, is handled in one onClick, and fields carry the
 * current dialog and the confirmed number between taps.
 */
package xh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import xh.util.LoadDialog;
import xh.util.MyActivityManager;
import xh.util.Urls;
import xh.vo.Judge;
import xh.vo.UpImage;
import xh.xinhehuijin.R;

/**
 * 这是验证码界面
 */
public class VerifyActivity extends Activity implements View.OnClickListener {

	private Button mVerify_time;
	private Button mNext;
	private ImageView mBack;//返回
	private EditText mVerifyCode;//验证码
	private TextView mVerifyphone;
	private Dialog mDialog;
	private LoadDialog load;
	/**
	 * Phone number read from the launching intent; both request paths use it, and the code path
	 * compares it to the empty string.
	 */
	private String getPhoneNumber;
	/**
	 * Copy of the number taken when the code button is tapped; the dialog's confirm button later
	 * sends this value, so it must be set first.
	 */
	private String number2;
	private Context mContext;
	private TimeCount time;//计时器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.verify_item);
		MyActivityManager.getInstance().addActivity(this);
		load = new LoadDialog(this);
		initView();
		
		//通过界面传值获取到手机号码
		getPhoneNumber = (String) getIntent().getSerializableExtra("phone");
		
		//创建计时器，总时长60秒，间隔1秒
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the countdown here keeps onTick and onFinish from updating the button after the
		// screen is gone.
		time.cancel();
	}
	
	public void initView(){
		//实例化控件
		mBack = (ImageView) findViewById(R.id.mVerifyBack);
		mNext = (Button) findViewById(R.id.mVerifyNext);
		mVerify_time = (Button) findViewById(R.id.mVerify_time);
		mVerifyCode = (EditText) findViewById(R.id.mVerifyCode);
		//监听事件
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mVerify_time.setOnClickListener(this);
		
		// The hint from the layout is captured once so it can be put back: it is cleared while the
		// field has focus and restored when focus leaves.
		final String str = mVerifyCode.getHint().toString();
		mVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mVerifyCode.setHint(null);
				}else{
					mVerifyCode.setHint(str);
				}
			}
		});
	}
	
	@Override
	protected void onRestart() {
		// Dismisses whatever was shown through load when the user comes back to this screen.
		load.cancelAlertDialog();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		// Taps on the screen's buttons and on the buttons of whichever dialog is open all arrive
		// here and are told apart by view id.
		String number = null;
		Map<String,String> mMap = null;
		String base64code = "";
		String checkJson = "";
		switch (v.getId()) {
		//返回
		case R.id.mVerifyBack:
			finish();
			break;
		//下一步----验证码校验
		case R.id.mVerifyNext:
			//手机号码和用户输入的验证码校验
			number = getPhoneNumber;
			mMap = new HashMap<>();
			mMap.put("mobileNo", number);
			mMap.put("identifyingCode", mVerifyCode.getText().toString());
			// The two fields become a JSON object, which is Base64-encoded with default flags and
			// appended to the check URL; next strips the line breaks that default encoding adds.
			base64code = new String(Base64.encode(JSON.toJSONString(mMap).getBytes(), 0));
			load.showAlertDialog();
			checkJson = Urls.CHECKCOD+base64code;
			next(checkJson);
			break;
		//获取验证码
		case R.id.mVerify_time:
			//动态给界面的提示框确定赋值要发验证码的手机号码
			number2 = getPhoneNumber;
			if (number2.equals("")) {
				notCreatDialog();
			}else{
				creatDialog();
				// mVerifyphone is only assigned inside creatDialog, so this setText has to come
				// after that call.
				mVerifyphone.setText(number2);
			}
			break;
			//弹出dialog的监听事件
		case R.id.mAlert2DetermineBtn:
			mDialog.dismiss();
			break;
		case R.id.mAlertEventBtn:
			mDialog.dismiss();
			break;
		case R.id.mAlertDetermineBtn:
			//给定时器的背景设置为按钮不可用颜色
			mVerify_time.setBackgroundResource(R.drawable.not_clink);
			//调用计时器方法，开始计时
			time.start();
			//发送获取验证码的请求
			Map<String,String> m = new HashMap<>();
			// Uses number2, saved when the code button was tapped, so the number sent matches the
			// one shown in the dialog.
			m.put("mobileNo", number2);//手机号码
			m.put("source", "1");//客户端
			String base64 = new String(Base64.encode(JSON.toJSONString(m).getBytes(), 0));
			// Only trim is applied here, which removes the trailing newline of default Base64
			// output.
			resultInvestMentInfo(Urls.COD + base64.trim());
			mDialog.dismiss();
			break;

		}
	}
	
	/**
	 * 定义一个倒计时的内部类 实例TimeCount类的对象
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		// 计时结束，回调
		@Override
		public void onFinish() {
			// Resets the text, background and clickability; the send request's failure path also
			// calls this directly.
			mVerify_time.setText("重新获取验证码");
			mVerify_time.setBackgroundResource(R.drawable.button_orange2_not);
			mVerify_time.setClickable(true);// 恢复可点击
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is turned off on every tick and only restored in onFinish, so repeat
			// requests are blocked for the whole countdown; with 42,800 ms left, integer division
			// shows 42.
			mVerify_time.setClickable(false);
			mVerify_time.setText((millisUntilFinished / 1000)+ "秒后重新获取验证码");
		}
	}
	/**
	 * 弹出Dialog模块
	 */
	public void creatDialog() {
		// A new dialog is built on each call and stored in mDialog, so the dismiss calls in
		// onClick act on the latest one.
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_verify, null);
		Button dis = (Button) view.findViewById(R.id.mAlertEventBtn);
		Button send = (Button) view.findViewById(R.id.mAlertDetermineBtn);
		mVerifyphone = (TextView) view.findViewById(R.id.mVerifyphone);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
		dis.setOnClickListener(this);
		send.setOnClickListener(this);
	}
	
	public void notCreatDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_verify2, null);
		Button send = (Button) view.findViewById(R.id.mAlert2DetermineBtn);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
		send.setOnClickListener(this);
	}

	/**
	 * 发送验证码请求及结果返回
	 */
	public void resultInvestMentInfo(String investmentUrl) {
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, investmentUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the countdown stops and onFinish runs at once, so the
				// button is usable again right away rather than after 60 seconds.
				time.cancel();
				time.onFinish();
				Toast.makeText(getApplicationContext(), "短信发送失败", Toast.LENGTH_SHORT).show();
			}

			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Gson g = new Gson();
				UpImage upImage = g.fromJson(response.result.toString(), UpImage.class);
				if (upImage.isResult()) {
					Toast.makeText(getApplicationContext(), "短信发送成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "短信发送失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 验证码校验的结果解析
	 * @param mUrl
	 */
	public void next(String mUrl) {
		HttpUtils hu = new HttpUtils();
		// Removing carriage returns and newlines keeps the Base64 payload on one line inside the
		// URL.
		String urlPath = mUrl.replaceAll("\n", "").replaceAll("\r", "").trim();
		hu.send(HttpRequest.HttpMethod.GET, urlPath, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load.cancelAlertDialog();
				Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Gson g = new Gson();
				// The same body is parsed twice: the UpImage view decides success, and the Judge
				// view supplies the memo shown on failure.
				Judge mJudge = g.fromJson(response.result.toString(), Judge.class);
				UpImage upImage = g.fromJson(response.result.toString(), UpImage.class);
				if (upImage.isResult()) {
					//如果验证码正确，进入下一步
					Intent it = new Intent(VerifyActivity.this,PassWorkActivity.class);
					// The number is passed on under the same "phone" key this screen reads.
					it.putExtra("phone", getPhoneNumber);
					load.cancelAlertDialog();
					startActivity(it);
				}else{
					load.cancelAlertDialog();
					Toast.makeText(VerifyActivity.this, mJudge.getMemo(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
