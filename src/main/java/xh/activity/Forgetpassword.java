/*
 * Lets a user reset a forgotten six-digit password by phone number. The code button works only
 * once 11 characters are typed. It sends a GET carrying the Base64-encoded JSON of the number to
 * request an SMS code, and it starts a 60-second countdown that relabels the button. The reset
 * button checks the input, then POSTs the encoded number, password and code. The countdown `time`
 * is shared by the click handler, the SMS callbacks and onDestroy, so it must be built in onCreate
 * before any click. A successful reset opens LoginActivity1 and closes this screen.
 */
package xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import xh.util.LoadDialog;
import xh.util.SecurityPasswordEditText;
import xh.util.Urls;
import xh.vo.Judge;
import xh.vo.SetPassword;
import xh.vo.UpImage;
import xh.xinhehuijin.R;

public class Forgetpassword extends Activity implements View.OnClickListener {
	private SecurityPasswordEditText mpassword1, mpassword2;
	private Button mVerify_time;
	private Button resetpassword;
	private ImageView mPassBack;
	private EditText mLoginEditText, mVerifyCode;
	/**
	 * Static, so one HttpUtils client and one Gson are shared by every instance of this screen;
	 * reSetPassword uses both.
	 */
	private static HttpUtils httpUtils = new HttpUtils();
	private static Gson gson = new Gson();
	private LoadDialog load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		load = new LoadDialog(this);
		initView();
		// 60000 ms in total with a tick each 1000 ms, so onTick relabels the button about once a
		// second for one minute.
		time = new TimeCount(60000, 1000);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so the timer does not keep relabelling the button after the screen
		// is gone.
		time.cancel();
	}

	private void initView() {
		mVerify_time = (Button) findViewById(R.id.mVerify_time);
		mPassBack = (ImageView) findViewById(R.id.mPassBack);
		mLoginEditText = (EditText) findViewById(R.id.mLoginEditText);
		mVerifyCode = (EditText) findViewById(R.id.mVerifyCode);
		mpassword1 = (SecurityPasswordEditText) findViewById(R.id.p1);
		mpassword2 = (SecurityPasswordEditText) findViewById(R.id.p2);
		resetpassword = (Button) findViewById(R.id.resetpassword);
		// Stays disabled until the watcher sees exactly 11 characters: with 10 digits it stays
		// grey and off, and the 11th enables it.
		mVerify_time.setEnabled(false);
		mLoginEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mLoginEditText.length() == 11) {
					mVerify_time
							.setBackgroundResource(R.drawable.button_orange2_not);
					mVerify_time.setEnabled(true);
				} else {
					mVerify_time.setBackgroundResource(R.drawable.not_clink);
					mVerify_time.setEnabled(false);
				}

			}
		});
		mPassBack.setOnClickListener(this);
		mVerify_time.setOnClickListener(this);
		resetpassword.setOnClickListener(this);
	}

	TimeCount time;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPassBack:
			finish();
			break;
		case R.id.mVerify_time:
			// The button greys and the countdown starts before the request is sent, so it can't be
			// pressed again while the SMS is pending; the failure callback undoes both.
			mVerify_time.setBackgroundResource(R.drawable.not_clink);
			time.start();
			Map<String, String> mMap = new HashMap<String, String>();
			mMap.put("mobileNo", mLoginEditText.getText().toString());
			mMap.put("source", "2");
			// Base64.DEFAULT ends its output with a line break, which trim() drops before the text
			// is appended to the address.
			String base64 = new String(Base64.encode(
					JSON.toJSONString(mMap).getBytes(), Base64.DEFAULT));
			resultInvestMentInfo(Urls.COD + base64.trim());
			break;
		case R.id.resetpassword:
			String pass1 = mpassword1.getInputnumber();
			String pass2 = mpassword2.getInputnumber();
			String phone = mLoginEditText.getText().toString();
			String code = mVerifyCode.getText().toString();
			if (phone.length() > 0) {
				if (pass1 != null && pass2 != null) {
					// Both entries must match and be exactly six characters: 123456 twice passes,
					// while 12345 twice fails with the same message as a mismatch.
					if (!pass1.equals(pass2) || !(pass1.length() == 6)) {
						Toast.makeText(getApplicationContext(),
								"两次输入密码不一致", Toast.LENGTH_SHORT).show();
						break;
					}
					if (code.equals("")) {
						Toast.makeText(getApplicationContext(), "请输入验证码",
								Toast.LENGTH_SHORT).show();
						break;
					}

					Map<String, String> m = new HashMap<String, String>();
					m.put("mobileNo", phone);
					m.put("password", pass1);
					m.put("identifyingCode", code);
					String strBase64 = new String(Base64.encode(JSON
							.toJSONString(m).getBytes(), Base64.DEFAULT));

					// DEFAULT encoding also breaks long output into lines, so every CR and LF is
					// removed to keep the whole value on one line before reSetPassword splits the
					// address.
					String sss = (Urls.resetPassword + strBase64.trim())
							.replaceAll("\n", "").replaceAll("\r", "").trim();
					// The dialog stays up until a callback in reSetPassword closes it, which
					// happens in each success, failure and error branch.
					load.showAlertDialog();
					reSetPassword(sss, this);
				} else {
					Toast.makeText(getApplicationContext(), "请输入6位数密码",
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(getApplicationContext(), "手机号不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
		default:
			break;
		}

	}

	/**
	 * Drives the resend label: onTick blocks clicks and shows the seconds left, and onFinish
	 * restores the text, background and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			mVerify_time.setText("重新获取验证码");
			mVerify_time.setBackgroundResource(R.drawable.button_orange2_not);
			mVerify_time.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mVerify_time.setClickable(false);
			// Integer division drops the fraction, so 42500 ms left shows 42.
			mVerify_time.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
		}
	}

	public void resultInvestMentInfo(String url) {
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// cancel() does not call onFinish, so it is called by hand to give the button back
				// at once instead of after the minute.
				time.cancel();
				time.onFinish();
				Toast.makeText(getApplicationContext(), "短信发送失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Gson g = new Gson();
				// Only the reply's result flag decides which toast is shown; after a sent code the
				// countdown keeps running.
				UpImage upImage = g.fromJson(arg0.result.toString(),
						UpImage.class);
				if (upImage.isResult()) {
					Toast.makeText(getApplicationContext(), "短信发送成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "短信发送失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Sends the reset request. loginUrl must hold an address, then '?', a parameter name and '=',
	 * and then the value.
	 */
	public void reSetPassword(String loginUrl, final Activity activity) {
		// the parameter goes in the body, out of the address: it holds the password
		String[] query = loginUrl.split("[?=]", 3);
		// query comes from splitting at the first two '?' or '=' with limit 3, so "h/r?p=QUJD=="
		// gives "h/r", "p" and "QUJD==", and the '=' padding stays in the value.
		RequestParams params = new RequestParams();
		params.addBodyParameter(query[1], query[2]);
		httpUtils.send(HttpRequest.HttpMethod.POST, query[0], params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						load.cancelAlertDialog();
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The reply is read twice: first as Judge to catch the service-error memo,
						// then as SetPassword for the result flag.
						Judge mag = gson.fromJson(arg0.result.toString(),
								Judge.class);
						if (!mag.getMemo().equals("服务异常!")) {
							SetPassword l = gson.fromJson(arg0.result
									.toString(), SetPassword.class);
							if (l.isResult()) {
								// After a reset the user goes to the login screen and this one
								// finishes, so back does not return here.
								Intent it = new Intent(activity,
										LoginActivity1.class);
								activity.startActivity(it);
								load.cancelAlertDialog();
								activity.finish();
								Toast.makeText(activity, "重置密码成功",
										Toast.LENGTH_SHORT).show();
							} else {
								load.cancelAlertDialog();
								Toast.makeText(activity, "重置密码失败",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							load.cancelAlertDialog();
							Toast.makeText(activity, "服务异常!", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}
}
