/*
 * Sets a six-digit password for the phone number passed in the intent and then logs the user in.
 * The no-argument setPassword checks the two entries and Base64-encodes {mobileNo, password} once.
 * From that one payload it builds both the set-password URL and the login URL. The set-password
 * POST runs first, and only its success starts the static login. Login stores the customer id and
 * phone in the "login" preferences and opens MainActivity.
 */
package xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import xh.util.MyActivityManager;
import xh.util.SecurityPasswordEditText;
import xh.util.Urls;
import xh.vo.Judge;
import xh.vo.Login;
import xh.vo.SetPassword;
import xh.xinhehuijin.R;

public class PassWorkActivity extends Activity implements View.OnClickListener {
	private ImageView mBack;
	private SecurityPasswordEditText pass;
	private SecurityPasswordEditText pass1;
	private LoadDialog load;
	private Button mFinish;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingspassword_item);
		MyActivityManager.getInstance().addActivity(this);
		load = new LoadDialog(this);
		initView();
		// Read after initView; this number is sent as mobileNo and later stored as "phone" after
		// login.
		phone = (String) getIntent().getSerializableExtra("phone");
	}

	/**
	 * 控件初始化
	 */
	public void initView() {

		mBack = (ImageView) findViewById(R.id.mPassBack);
		mFinish = (Button) findViewById(R.id.mFinish);
		pass = (SecurityPasswordEditText) findViewById(R.id.password1);
		pass1 = (SecurityPasswordEditText) findViewById(R.id.password2);
		mBack.setOnClickListener(this);
		mFinish.setOnClickListener(this);
	}

	/**
	 * 返回,设置密码按键
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mPassBack:
			finish();
			break;
		case R.id.mFinish:
			setPassword();
			break;
		}
	}

	/**
	 * 设置密码接口与登录接口
	 */
	private void setPassword() {
		String pas1 = pass.getInputnumber();
		String pas2 = pass1.getInputnumber();
		// A null from either password field shows the six-digit prompt instead of any request.
		if (pas1 != null && pas2 != null) {
			// Entries that differ, or that are not exactly 6 characters long, are rejected before
			// any network call.
			if (!pas1.equals(pas2) || pas1.length() != 6) {
				load.cancelAlertDialog();
				Toast.makeText(getApplicationContext(), "您输入的密码有误",
						Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> m = new HashMap<String, String>();
				m.put("mobileNo", phone);
				m.put("password", pas1);
				// The same Base64 payload feeds both URLs, so login sends the very mobileNo and
				// password that were just set.
				String strBase64 = new String(Base64.encode(JSON.toJSONString(m)
						.getBytes(), Base64.DEFAULT));
				String sss = Urls.setPassword + strBase64.toString();
				// The set-password URL has every newline stripped, while the login URL only loses
				// its trailing whitespace.
				String cc = sss.replaceAll("\n", "").replaceAll("\r", "")
						.trim();
				String loginUrl = Urls.loginUrl + strBase64.trim();
				load.showAlertDialog();
				setPassword(cc, this, phone, loginUrl);
			}
		} else {
			Toast.makeText(getApplicationContext(), "请输入6位数密码",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置密码接口
	 * 
	 * @param url
	 * @param activity
	 * @param phone2
	 * @param loginUrl
	 */
	public void setPassword(final String url, final Activity activity,
			final String phone2, final String loginUrl) {
		final Gson gson = new Gson();
		HttpUtils h = new HttpUtils();
		// the parameter goes in the body, out of the address: it holds the password
		String[] query = url.split("[?=]", 3);
		RequestParams params = new RequestParams();
		params.addBodyParameter(query[1], query[2]);
		h.send(HttpRequest.HttpMethod.POST, query[0], params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				load.cancelAlertDialog();
				Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				SetPassword setPass = gson.fromJson(arg0.result.toString(),
						SetPassword.class);
				if (setPass.isResult()) {
					// Login is only started here, before the success toast; its own result arrives
					// later in its callback.
					login(loginUrl, activity, phone2);
					load.cancelAlertDialog();
					Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
				} else {
					load.cancelAlertDialog();
					Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 注册成功进行登录信息存进sharedpereference，之后与登录相同
	 * 
	 * @param loginUrl
	 * @param activity
	 * @param phone2
	 */
	public static void login(final String loginUrl, final Activity activity,
			final String phone2) {
		final Gson gson = new Gson();
		HttpUtils h = new HttpUtils();
		// the parameter goes in the body, out of the address: it holds the password
		String[] query = loginUrl.split("[?=]", 3);
		RequestParams params = new RequestParams();
		// Same split as in setPassword: query[0] is the address, query[1] the parameter name and
		// query[2] its value.
		params.addBodyParameter(query[1], query[2]);
		h.send(HttpRequest.HttpMethod.POST, query[0], params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Judge judge = gson.fromJson(arg0.result.toString(),
						Judge.class);
				// The reply is first read as Judge only to test its memo; it is parsed again as
				// Login only when that memo is not "服务异常!".
				if (judge.getMemo().equals("服务异常!")) {
					Toast.makeText(activity, "服务异常!", Toast.LENGTH_SHORT).show();

				} else {
					Login login = gson.fromJson(arg0.result.toString(),
							Login.class);
					if (login.getResult()) {
						SharedPreferences sharedPreferences = activity
								.getSharedPreferences("login",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// The customer id and phone are saved under "id" and "phone"; commit
						// writes them synchronously before MainActivity starts.
						editor.putString("id", login.getCustomerId());
						editor.putString("phone", phone2);
						editor.commit();
						// The new screen is started from the passed activity, which is not
						// finished here.
						Intent it = new Intent(activity, MainActivity.class);
						activity.startActivity(it);
					} else {
						Toast.makeText(activity, "登陆失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});
	}
}
