/*
 * Lets a user identify themselves by a certificate type picked from a drop-down and a typed
 * certificate number, then asks the server whether a matching customer exists. selectType turns
 * the shown type label into a code from 0 to 4. getUrl packs the code and number into
 * Base64-encoded JSON appended to Urls.registUrl, and registerCertificate sends it as a GET and
 * acts on the numeric result. The chack flag, flipped by the checkbox image, enables or disables
 * the next button and is checked again in selectType. The load dialog is shown just before the
 * request and dismissed on failure, on each handled reply and in onRestart.
 */
package xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

import xh.spinerpopuwindow.AbstractSpinerAdapter;
import xh.spinerpopuwindow.SpinerPopWindow;
import xh.util.LoadDialog;
import xh.util.MyActivityManager;
import xh.util.Urls;
import xh.vo.RegisterCertificate;
import xh.xinhehuijin.R;

public class LoginActivity2 extends Activity implements View.OnClickListener {
	/**
	 * Shared by every instance of the screen, so all registration requests go through one
	 * HttpUtils and one Gson.
	 */
	private  static HttpUtils httpUtils = new HttpUtils();
	private  static  Gson gson = new Gson();
	private Button mNext;
	private LinearLayout mRoot;
	private Button mTypePopuwindow;
	private TextView mLoginTypeText;
	private EditText mLoginEditText;
	private ScrollView mLoginscroll;
	private TextView loginFinish;
	private ImageView chackboxBtn;
	/**
	 * Starts true, so selectType goes ahead until the checkbox image is tapped once.
	 */
	private boolean chack = true;
	private TextView mProtocol;
	private SpinerPopWindow SpinerCountry;
	private LoadDialog load;
	String[] country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_item2);
		MyActivityManager.getInstance().addActivity(this);
		load=new LoadDialog(this);
		initView();
		mLoginscroll.setVerticalScrollBarEnabled(false);
		// Keeps the next button above the soft keyboard; this needs initView to have run first so
		// mRoot and mNext are set.
		controlKeyboardLayout(mRoot, mNext);

	}

	public void initView() {
		mNext = (Button) findViewById(R.id.mNext);
		mRoot = (LinearLayout) findViewById(R.id.mLoginLinear);
		mTypePopuwindow = (Button) findViewById(R.id.mTypePopuwindow);
		loginFinish = (TextView) findViewById(R.id.loginFinish);
		mProtocol = (TextView) findViewById(R.id.mProtocol);
		mLoginTypeText = (TextView) findViewById(R.id.mLoginTypeText);
		mLoginEditText = (EditText) findViewById(R.id.mLoginPassWord);
		mLoginscroll = (ScrollView) findViewById(R.id.mLoginscroll);
		chackboxBtn = (ImageView) findViewById(R.id.chackboxBtn);

		mNext.setOnClickListener(this);
		mTypePopuwindow.setOnClickListener(this);
		loginFinish.setOnClickListener(this);
		chackboxBtn.setOnClickListener(this);
		mProtocol.setOnClickListener(this);
		// These labels are what setCountry shows and what selectType compares against, so they
		// must match the five labels tested there.
		country = getResources().getStringArray(R.array.spinner_country);
		SpinerCountry = new SpinerPopWindow(this);
		SpinerCountry.setSpinnerAdatper(country);
		SpinerCountry.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			@Override
			public void onItemClick(int pos) {
				setCountry(pos);

			}
		});
		// Read once here so the hint cleared on focus can be put back when the field loses focus.
		final String str = mLoginEditText.getHint().toString();
		mLoginEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mLoginEditText.setHint(null);
				} else {
					mLoginEditText.setHint(str);

				}
			}
		});
	}

	@Override
	protected void onRestart() {
		// Dismisses a loading dialog that is still up when the user comes back to this screen, for
		// example from VerifyActivity or the protocol page.
		load.cancelAlertDialog();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginFinish:
			finish();
			break;
		case R.id.mTypePopuwindow:
			showCountry();
			break;
		case R.id.mNext:
			selectType();
			break;
		case R.id.chackboxBtn:
			// Unticking disables the next button and swaps its background; ticking restores both.
			chack = !chack;
			if (chack) {
				chackboxBtn.setBackgroundResource(R.drawable.chackbox);
				mNext.setBackgroundResource(R.drawable.updatepassword1);
				mNext.setEnabled(true);
			} else {
				chackboxBtn.setBackgroundResource(R.drawable.chackbox_not);
				mNext.setBackgroundResource(R.drawable.not_clink2);
				mNext.setEnabled(false);

			}
			break;
		case R.id.mProtocol:
			Intent it = new Intent(this, WebViewProtocol.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the picked drop-down label into the type text that selectType matches on.
	 */
	private void setCountry(int pos) {

		if (pos >= 0 && pos <= country.length) {
			String value = country[pos];
			mLoginTypeText.setText(value);
		}
	}

	private void showCountry() {
		// Sizes the drop-down to the width of the type text before anchoring it below that view.
		int xPos = mLoginTypeText.getWidth();
		SpinerCountry.setWidth(xPos);
		SpinerCountry.showAsDropDown(mLoginTypeText);
	}
	/**
	 * On every layout pass, compares the full root height with the bottom of the visible window
	 * frame. A gap over 100 pixels is treated as the keyboard covering the bottom, and root is
	 * scrolled up just far enough for scrollToView's bottom edge to meet the visible bottom;
	 * otherwise the scroll is reset. Example: root height 1920 and visible bottom 1100 give a gap
	 * of 820, and a button at y 1200 that is 120 high gives a scroll of 1200 + 120 - 1100 = 220.
	 */
	private void controlKeyboardLayout(final View root,final View scrollToView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						root.getWindowVisibleDisplayFrame(r);
						int screenHeight = root.getRootView().getHeight();
						int heightDifference = screenHeight - r.bottom;
						if (heightDifference > 100) {
							int[] location = new int[2];

							scrollToView.getLocationInWindow(location);
							int srollHeight = (location[1] + scrollToView
									.getHeight()) - r.bottom;
							root.scrollTo(0, srollHeight);
						} else {
							root.scrollTo(0, 0);
						}
					}
				});
	}
	private void selectType() {
		String se = mLoginEditText.getText().toString().trim();
		String st = mLoginTypeText.getText().toString().trim();
		// When the box is unticked, nothing happens at all, with no message shown.
		if (chack) {
			// A type label equal to the placeholder means no type was picked yet.
			if(!st.equals("证件类型")){
				if (!se.equals("")) {
					// Each of the five labels maps to one type code. The labels differ, so at most
					// one request is sent, and a label matching none sends nothing.
					if (st.equals("身份证")) {
						getUrl(se, "0");
					}
					if (st.equals("军官证")) {
						getUrl(se, "1");
					}
					if (st.equals("护照")) {
						getUrl(se, "2");
					}
					if (st.equals("户口本")) {
						getUrl(se, "3");
					}
					if (st.equals("港澳居民往来大陆通行证")) {
						getUrl(se, "4");
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入证件号码", Toast.LENGTH_SHORT)
					.show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "请选择证件类型", Toast.LENGTH_SHORT)
				.show();
			}
		}
	}

	private void getUrl(String se, String certificateType) {
		// Builds a JSON object with the keys certificateType and certificateNo, which is then
		// Base64-encoded into the URL.
		Map<String, String> m = new HashMap<String, String>();
		m.put("certificateType", certificateType);
		m.put("certificateNo", se);
		// Base64.DEFAULT wraps its output every 76 characters and ends it with a newline, so every
		// line break is stripped from the joined URL before it is sent.
		String strBase64 = new String(Base64.encode(
				JSON.toJSONString(m).getBytes(), Base64.DEFAULT));
		String sss = (Urls.registUrl + strBase64).replaceAll("\n", "")
				.replaceAll("\r", "").trim();
		// The dialog shown here is dismissed by one of the registerCertificate callbacks or by
		// onRestart.
		load.showAlertDialog();
		registerCertificate(sss,this);
		
	}

	/**
	 * The passed activity is used for the toasts and for starting the next screen.
	 */
	public void registerCertificate(String loginUrl,final Activity activity) {

		httpUtils.send(HttpRequest.HttpMethod.GET, loginUrl, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				load.cancelAlertDialog();
				Toast.makeText(activity,
						"访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply body is parsed into RegisterCertificate, whose result is a number held
				// as a string.
				RegisterCertificate r = gson.fromJson(
						responseInfo.result.toString(),
						RegisterCertificate.class);
				// An empty or missing result is shown as a service error.
				if(r == null || r.getResult() == null || r.getResult().equals("")){
					load.cancelAlertDialog();
					Toast.makeText(activity, "服务异常!", Toast.LENGTH_SHORT).show();
				}else{
					// Result 0 moves on to VerifyActivity with the customer id and mobile number
					// from the reply; 1 and 2 only show a message and stay on this screen.
					switch (Integer.valueOf(r.getResult())) {
					case 0:
						Intent it = new Intent(activity,
								VerifyActivity.class);
						it.putExtra("id", r.getCustomerId());
						it.putExtra("phone", r.getMobileNo());	
						// The dialog is dismissed before leaving so it does not stay over the next
						// screen.
						load.cancelAlertDialog();
						activity.startActivity(it);
						break;
					case 1:
						load.cancelAlertDialog();
						Toast.makeText(activity, "客户存在（没有手机号码）",
								Toast.LENGTH_SHORT).show();
						break;
					case 2:
						load.cancelAlertDialog();
						Toast.makeText(activity, "客户不存在",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}

		});
	}
}
