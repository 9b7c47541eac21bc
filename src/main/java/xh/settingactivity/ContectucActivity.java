/*
 * Shows the contact screen. onCreate inflates the layout, and initView binds the views, wires
 * their clicks and immediately fetches the manager and store details over HTTP using the id saved
 * in the "login" preferences. Tapping either service row opens a confirm dialog; its confirm
 * button starts a phone call to a fixed number, and its other button cancels the dialog. Both
 * dialog builders store their dialog in the shared mDialog field, so the cancel cases close
 * whichever dialog was built last. Fetched values are written into the five text views on success;
 * otherwise a toast is shown.
 */
package xh.settingactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import xh.definedlayout.HondaTextView;
import xh.util.Urls;
import xh.vo.CustomerInfo;
import xh.vo.Judge;
import xh.xinhehuijin.R;

/**
 * 联系我们界面
 * 
 */
@SuppressLint("CutPasteId")
public class ContectucActivity extends Activity implements OnClickListener {

	/** 返回按钮 **/
	private ImageView mBack;

	/** 客户线上服务 **/
	private RelativeLayout relativeLayout1;

	/** 客服热线 **/
	private RelativeLayout relativeLayout6;

	/** 提示对话框 **/
	private Dialog mDialog;

	/** ScrollerView **/
	private ScrollView mSv;

	/** 客服 **/
	private HondaTextView mMangerName;
	/**
	 * Manager phone, email, store and store address lines, each set by getCustomerInfoFromUrl to a
	 * label prefix followed by the fetched value.
	 */
	private HondaTextView mMangerPhone;
	private HondaTextView mMangerEmails;
	private HondaTextView mStore;
	private HondaTextView mStoreAddress;

	/** 上下文 **/
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, so this call comes first.
		// mContext is kept for the toasts raised inside the HTTP callback, where this refers to
		// the callback object.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contectuc_item);
		initView();

		// This comes after initView because initView is what assigns mSv.
		mSv.setVerticalScrollBarEnabled(false);
	}

	/**
	 * 初始化
	 */
	public void initView() {
		mBack = (ImageView) findViewById(R.id.mUCBackBtn);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout6 = (RelativeLayout) findViewById(R.id.relativeLayout6);
		mSv = (ScrollView) findViewById(R.id.contScr);

		// These views must be found before getCustomerInfoFromUrl runs at the end of this method,
		// because both of its branches write to them.
		mMangerName = (HondaTextView) findViewById(R.id.textView5);
		mMangerPhone = (HondaTextView) findViewById(R.id.textView6);
		mMangerEmails = (HondaTextView) findViewById(R.id.textView7);
		mStore = (HondaTextView) findViewById(R.id.textView4);
		mStoreAddress = (HondaTextView) findViewById(R.id.textView8);

		// All three views share this activity's onClick, which dispatches on the view id.
		mBack.setOnClickListener(this);
		relativeLayout1.setOnClickListener(this);
		relativeLayout6.setOnClickListener(this);

		// 根据网络请求来展示值
		getCustomerInfoFromUrl();
	}

	/**
	 * 提示对话框
	 */
	public void creatDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.alertdialog, null);
		Button mAlertEvent = (Button) layout.findViewById(R.id.mAlertEventBtn);
		Button mAlertDetermine = (Button) layout
				.findViewById(R.id.mAlertDetermineBtn);

		mAlertEvent.setOnClickListener(this);
		mAlertDetermine.setOnClickListener(this);
		// Each call builds a new Dialog and replaces mDialog, so onClick can only cancel the most
		// recent one.
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.show();
	}

	/**
	 * 提示对话框
	 */
	public void creatDialog2() {
		// Same pattern as creatDialog but with the alertdialog2 layout and its own button ids,
		// which onClick maps to the second phone number.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.alertdialog2, null);
		Button mAlertEvent = (Button) layout.findViewById(R.id.mAlertEventBtn2);
		Button mAlertDetermine = (Button) layout
				.findViewById(R.id.mAlertDetermineBtn2);

		mAlertEvent.setOnClickListener(this);
		mAlertDetermine.setOnClickListener(this);
		mDialog = new Dialog(this, R.style.dialog);
		mDialog.setContentView(layout);
		mDialog.show();
	}

	@Override
	public void onClick(View v) {

		// Ids from both dialog layouts and from the activity layout are handled here. Any other id
		// matches no case and has no effect.
		switch (v.getId()) {

		/**
		 * 提示对话框
		 */
		case R.id.mAlertEventBtn:
			mDialog.cancel();
			break;

		case R.id.mAlertDetermineBtn:

			// ACTION_CALL places the call directly rather than opening the dialer, and the dialog
			// is left open.
			Intent intent = new Intent(Intent.ACTION_CALL);
			Uri data = Uri.parse("tel:4000000000");
			intent.setData(data);
			startActivity(intent);

			break;

		case R.id.mAlertEventBtn2:
			mDialog.cancel();
			break;

		case R.id.mAlertDetermineBtn2:

			Intent intent2 = new Intent(Intent.ACTION_CALL);
			Uri data2 = Uri.parse("tel:13000000000");
			intent2.setData(data2);
			startActivity(intent2);

			break;

		/**
		 * 客服
		 */
		case R.id.relativeLayout1:

			creatDialog();

			break;

		case R.id.relativeLayout6:

			creatDialog2();

			break;

		/**
		 * 返回后退
		 */
		case R.id.mUCBackBtn:
			finish();
			break;

		}
	}

	/**
	 * 从网络中请求要显示的客户信息
	 * 本地有客户ID时才请求，否则只显示空的标题
	 * 
	 */
	public void getCustomerInfoFromUrl(){
		// The "" default makes a missing key behave like an empty id. In that case the request is
		// skipped and only the bare labels are shown.
		SharedPreferences sp =getSharedPreferences("login", Context.MODE_PRIVATE);
		String cIDStr=sp.getString("id", "");
		if(cIDStr.length()>0){
			Map<String, String> map = new HashMap<String, String>();
			map.put("customerId", cIDStr);
			// Example: id "42" becomes {"customerId":"42"}, which is Base64-encoded and appended
			// to Urls.myCustomerInfo. trim drops the trailing line break that Base64.DEFAULT adds.
			String string = new String(Base64.encode(JSON.toJSONString(map).getBytes(), Base64.DEFAULT));
			String loginurl = Urls.myCustomerInfo+string.trim();
			
			//http请求
			HttpUtils httpUtils = new HttpUtils();
			final Gson gson = new Gson();
			httpUtils.send(HttpRequest.HttpMethod.GET, loginurl, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> T) {
					// The body is first parsed as a Judge only to read its memo. A memo equal to
					// the fixed error marker leads to a toast; any other memo causes the same body
					// to be parsed again as CustomerInfo.
					Judge mag = gson.fromJson(T.result.toString(), Judge.class);
					if (!mag.getMemo().equals("数据异常!")) {
						// 数据请求成功
						CustomerInfo customerInfo = gson.fromJson(
					              T.result.toString(), CustomerInfo.class);
					      /** 客服 **/
					      mMangerName.setText("客户经理："+customerInfo.getCustomerInfo().getCustomerManager());
					      mMangerPhone.setText("客户经理电话："+customerInfo.getCustomerInfo().getCustomerManagerTelephone());
					      mMangerEmails.setText("客户经理邮箱："+customerInfo.getCustomerInfo().getCustomerManagerEmail());
					      mStore.setText("门店："+customerInfo.getCustomerInfo().getStore());
					      mStoreAddress.setText("门店地点："+customerInfo.getCustomerInfo().getStoreAddress());
						
					} else {
						Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A transport failure only shows a toast, and the text views keep the text the
					// layout gave them.
					Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			/** 客服 **/
		      mMangerName.setText("客户经理：");
		      mMangerPhone.setText("客户经理电话：");
		      mMangerEmails.setText("客户经理邮箱：");
		      mStore.setText("门店：");
		      mStoreAddress.setText("门店地点：");
			
			  /** 客服 **/
		      mMangerName.setText("理财经理：");
		      mMangerPhone.setText("理财经理电话：");
		      mMangerEmails.setText("理财经理邮箱：");
		      mStore.setText("门店：");
		      mStoreAddress.setText("门店地点：");
		}
	}
}
