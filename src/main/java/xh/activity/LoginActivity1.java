/*
 * Logs a user in with a phone number and a six-character password. The input is checked, encoded
 * as Base64 JSON, appended to the login address, and sent by login() as a POST body parameter. On
 * success the customer id and phone are saved in the "login" preferences and the screen closes.
 * onCreate reads the saved phone back to fill in the field. The forgotten-password and register
 * links open their screens and close this one.
 */
package xh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import xh.util.MyActivityManager;
import xh.util.ParseJson;
import xh.util.Urls;
import xh.vo.Login;
import xh.xinhehuijin.R;

public class LoginActivity1 extends Activity implements View.OnClickListener {
	private EditText mLoginCode1, mLoginPassWord;
	private LinearLayout mLoginforgetpass, mLoginregister;
	private Button mNext;
	private TextView mLoginfinish;
	private String mNumber, mPass;
	/**
	 * Static, so it is shared by every instance; only login() uses it.
	 */
	private static HttpUtils httpUtils = new HttpUtils();
	private static Gson gson = new Gson();
	private LoadDialog load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_item1);
		MyActivityManager.getInstance().addActivity(this);
		load = new LoadDialog(this);
		initView();
		// Holds what login() saved, so a returning user sees the last phone number, while a first
		// run gets the empty default.
		SharedPreferences perference = getSharedPreferences("login",
				MODE_PRIVATE);
		String phone = perference.getString("phone", "");
		mLoginCode1.setText(phone);
	}

	public void initView() {
		mNext = (Button) findViewById(R.id.mNext1);
		mLoginCode1 = (EditText) findViewById(R.id.mLoginCode1);
		mLoginPassWord = (EditText) findViewById(R.id.mLoginPassWord);
		mLoginforgetpass = (LinearLayout) findViewById(R.id.mLoginforgetpass);
		mLoginregister = (LinearLayout) findViewById(R.id.mLoginregister);
		mLoginfinish = (TextView) findViewById(R.id.loginFinish1);
		mNext.setOnClickListener(this);
		mLoginforgetpass.setOnClickListener(this);
		mLoginregister.setOnClickListener(this);
		mLoginfinish.setOnClickListener(this);
		// The original hint is captured once, so each field clears its hint while focused and gets
		// it back when it loses focus.
		final String str = mLoginCode1.getHint().toString();
		mLoginCode1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					mLoginCode1.setHint(null);
				} else {
					mLoginCode1.setHint(str);
				}
			}
		});
		final String str2 = mLoginPassWord.getHint().toString();
		mLoginPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					mLoginPassWord.setHint(null);
				} else {
					mLoginPassWord.setHint(str2);
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mNext1:
			mNumber = mLoginCode1.getText().toString().trim();
			mPass = mLoginPassWord.getText().toString().trim();
			// ParseJson.isMobileNO checks the phone format before the empty and length checks run.
			if (ParseJson.isMobileNO(mNumber)) {
				if (mNumber.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入手机号码",
							Toast.LENGTH_SHORT).show();
					break;
				}
				// Counts characters after trimming, so " 123456 " passes as six.
				if (!(mPass.length() == 6)) {
					Toast.makeText(getApplicationContext(), "请输入6位数字密码",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if (mNumber != null && mPass != null) {
					Map<String, String> m = new HashMap<String, String>();
					m.put("mobileNo", mNumber);
					m.put("password", mPass);
					// The JSON map is Base64-encoded with DEFAULT flags, and trim() drops the
					// trailing line break before the value is appended to Urls.loginUrl.
					String strBase64 = new String(Base64.encode(JSON
							.toJSONString(m).getBytes(), Base64.DEFAULT));

					String loginUrl = Urls.loginUrl + strBase64.trim();

					// The dialog is closed in every branch of the login callbacks.
					load.showAlertDialog();
					login(loginUrl, this, mNumber);
				}
				break;
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				break;
			}
		case R.id.mLoginforgetpass:
			Intent it1 = new Intent(this, Forgetpassword.class);
			startActivity(it1);
			// Finishing here keeps the login screens from stacking, because Forgetpassword opens a
			// new LoginActivity1 after a successful reset.
			finish();
			break;
		case R.id.loginFinish1:
			finish();
			break;
		case R.id.mLoginregister:
			Intent it2 = new Intent(this, LoginActivity2.class);
			startActivity(it2);
			finish();
			break;
		default:
			break;

		}
	}

	public void login(String loginUrl, final Activity activity,
			final String phone) {
		// the parameter goes in the body, out of the address: it holds the password
		String[] query = loginUrl.split("[?=]", 3);
		// As in Forgetpassword, the split with limit 3 yields the address, the parameter name and
		// the Base64 value, keeping any '=' padding in the value.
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
						Login l = gson.fromJson(arg0.result.toString(),
								Login.class);
						// On a true result the customer id and phone go into the "login"
						// preferences that onCreate reads; commit() writes them before the screen
						// finishes.
						if (l.getResult()) {
							SharedPreferences preferences = activity
									.getSharedPreferences("login",
											Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences
									.edit();
							editor.putString("id", l.getCustomerId());
							editor.putString("phone", phone);
							editor.commit();
							load.cancelAlertDialog();
							activity.finish();
						} else {
							Toast.makeText(activity, "用户名或密码错误",
									Toast.LENGTH_SHORT).show();
							load.cancelAlertDialog();
						}
					}
				});
	}
}
