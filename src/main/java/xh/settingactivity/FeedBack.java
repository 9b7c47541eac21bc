/*
 * Collects feedback text and sends it. On submit, the trimmed text and the customer id from the
 * "login" preferences are packed into JSON, URL-encoded, Base64-encoded and appended to
 * Urls.FEEDBACK. The result is then passed with this activity to ParseJson.getFeekBack. Without a
 * saved id, a dialog offers to open the login screen instead. The input's hint is cleared while it
 * has focus and is set from mFeedStr when focus leaves.
 */
package xh.settingactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import xh.activity.LoginActivity1;
import xh.util.MyActivityManager;
import xh.util.ParseJson;
import xh.util.Urls;
import xh.xinhehuijin.R;

/**
 * 意见反馈界面
 * 
 */
public class FeedBack extends Activity implements OnClickListener{
	/**上下文*/
	private Context mContext;
	/**返回按钮*/
	private ImageView  mBackBtn;
	/**提交按钮*/
	private Button mSubmitButton;
	/**输入框*/
	private EditText mFeedText;
	/**弹窗*/
	private static Dialog mDialog;
	/**提示提交文本*/
	private String mFeedStr;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_item);
		
        MyActivityManager.getInstance().addActivity(this);
		mBackBtn= (ImageView) findViewById(R.id.mFeedBackBtn);
		mFeedText=(EditText) findViewById(R.id.mFeedText);
		mSubmitButton =(Button) findViewById(R.id.mSubmitButton);
		mBackBtn.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		
		//焦点监听
		mFeedText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// mFeedStr is null until the first submit and afterwards holds the last text read
				// on submit, so that is what the hint shows after focus is lost.
				if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                   mFeedText.setHint(null);
                } else {
                    // 此处为失去焦点时的处理内容 
                	mFeedText.setHint(mFeedStr);
                }
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mAlertEventBtn:
			mDialog.dismiss();
			break;
		case R.id.mAlertDetermineBtn:
			Intent it = new Intent(mContext, LoginActivity1.class);
			startActivity(it);
			mDialog.dismiss();
			break;
		case R.id.mFeedBackBtn:
			finish();
			break;
		case R.id.mSubmitButton:
			mFeedStr =mFeedText.getText().toString().trim();

			// Blank or whitespace-only input stops here with a toast, and nothing is sent.
			if(mFeedStr.equals("")){
			Toast.makeText(getApplicationContext(), "请输入反馈内容",Toast.LENGTH_SHORT).show();
			
			break;
			}
			
			SharedPreferences sp =getSharedPreferences("login", Context.MODE_PRIVATE);
            // The null default lets the check below treat a missing key and an empty id the same
            // way.
            String customerId=sp.getString("id", null);
			if(customerId != null && customerId.length()>0){
			try {
				HashMap<String , String> map=new HashMap<String, String>();
				map.put("content", mFeedStr);
				map.put("customerId", customerId);
				
				// The JSON is percent-encoded as UTF-8 before Base64. For example, content "ok"
				// with id "42" gives a two-key JSON object, which is URL-encoded and then
				// Base64-encoded.
				String  encode =URLEncoder.encode(JSON.toJSONString(map), "utf-8");
				String mString = new String(Base64.encode(encode.getBytes(), Base64.DEFAULT));
				
				// Base64.DEFAULT inserts line breaks, so every \n and \r is removed to keep the
				// URL on one line.
				String url=new StringBuilder(String.valueOf(Urls.FEEDBACK))
				.append(mString.trim())
				.toString().replaceAll("\n", "").replaceAll("\r", "").trim();
				ParseJson.getFeekBack(url,FeedBack.this);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			}else{
				creatDialog2();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提示对话框
	 */
	public void creatDialog2(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View layout = inflater.inflate(R.layout.alertdialog, null);
		Button mAlertEvent=( Button) layout.findViewById(R.id.mAlertEventBtn);
		Button mAlertDetermine=( Button) layout.findViewById(R.id.mAlertDetermineBtn);
		mDialog =new Dialog(mContext,R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.show();
		
		// Clicks on both buttons go to onClick. mAlertEventBtn only dismisses the dialog, while
		// mAlertDetermineBtn first opens LoginActivity1 and then dismisses it.
		mAlertEvent.setOnClickListener(this);
		mAlertDetermine.setOnClickListener(this);
	}
}
