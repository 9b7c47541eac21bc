/*
 * Lists investment products with an image, type and introduction, plus a button on each row that
 * starts an application. The button checks the login preference: with no user id it offers a
 * choice of logging in or opening OrderActivity, and with one it opens a form for the amount and
 * start and end dates. The tapped row's product id and type and the user id are stored in fields
 * at tap time, and the dialog buttons, which all report to this adapter's onClick, read them
 * later. A complete form is sent as a GET request and the reply is shown in a toast.
 */
package xh.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xh.activity.LoginActivity1;
import xh.activity.OrderActivity;
import xh.selecttime.ShowPickDatePopu;
import xh.selecttime.ShowPickDatePopu2;
import xh.util.LoadDialog;
import xh.util.ParseJson;
import xh.util.Urls;
import xh.vo.UpImage;
import xh.vo.investmentmodel.Model;
import xh.xinhehuijin.R;

/**
 * 这是投资信息界面的适配器
 * 
 *
 */
public class InvestAdapter extends BaseAdapter implements View.OnClickListener{

	private List<Model> list;
	private Context mContext;
	private Activity activity;
	private BitmapUtils bu;
	/**
	 * Shared by all getView calls; it only points at the holder of the row being bound at that
	 * moment.
	 */
	private ViewHodler mViewHodler;
	/**
	 * Holds the model of the row bound last, not the row whose button is tapped.
	 */
	private Model mo;
	private Dialog mDialog;
	private EditText mInverstMoney;//请输入投资金额
	private TextView mInverstDataStart,mInverstDataEnd;//请选择计划投资开始/结束日期
	/**
	 * This and the type and user id below are set by a row's button before any dialog opens, and
	 * are read when a dialog button is pressed.
	 */
	private int id;
	private LoadDialog load;
	private String type;
	private String mStart,mEnd,mUrl,userId,mMoney;
	public InvestAdapter(List<Model> list, Context mContext,Activity activity) {
		this.list = list;
		this.mContext = mContext;
		this.activity = activity;
		load = new LoadDialog(activity);
		bu = new BitmapUtils(mContext);
	}
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.invest_item, null);
			mViewHodler = new ViewHodler();
			mViewHodler.mMode = (TextView) convertView.findViewById(R.id.textView5);
			mViewHodler.mDeadLine = (TextView) convertView.findViewById(R.id.mModelContent);
			mViewHodler.mPic = (ImageView) convertView.findViewById(R.id.mInPic);//图片
			mViewHodler.mBtn = (Button) convertView.findViewById(R.id.myLoanBtn1);//投资
			convertView.setTag(mViewHodler);
		}else{
			mViewHodler = (ViewHodler) convertView.getTag();
		}
		mo = list.get(position);
		// The image URL is the HEADPICTURE prefix plus the model's trimmed picture path.
		bu.display(mViewHodler.mPic, Urls.HEADPICTURE + mo.getPictureUrl().trim());
		mViewHodler.mMode.setText(mo.getProductType());//借款模式
		mViewHodler.mDeadLine.setText(mo.getIntroduction());
		// A fresh listener is attached each time the row is bound, replacing the one from the
		// row's previous position.
		mViewHodler.mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SharedPreferences preferences = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);
				userId = preferences.getString("id", "");//用户id
				// Reads from list by the captured position rather than from mo, which may by now
				// hold another row.
				id = list.get(position).getProductId();//获取产品ID
				type = list.get(position).getProductType();//获取类型
				// An empty or missing "id" preference counts as logged out, since getString falls
				// back to "".
				if (userId.length() > 0) {//已经登陆
					creatDialog();
				}else{//没有登录
					creatLoginDialog();
				}
			}
		});
		return convertView;
	}
	
	class ViewHodler{
		TextView mMode,mDeadLine;
		ImageView mPic;
		Button mBtn;
	}
	
	/**
	 * 判断是否登录dialog
	 */
	public void creatLoginDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_mode, null);
		Button login = (Button) view.findViewById(R.id.mLogin);
		Button invest = (Button) view.findViewById(R.id.mInvest);
		login.setOnClickListener(this);
		invest.setOnClickListener(this);
		// mDialog is replaced by each new dialog, so onClick always dismisses the one shown last.
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
	}

	/**
	 * 投资的date
	 */
	public void creatDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.alert_mode2,null);
		Button dis = (Button) view.findViewById(R.id.dis);
		Button send = (Button) view.findViewById(R.id.send);
		mInverstMoney = (EditText) view.findViewById(R.id.mInverstMoney);
		mInverstDataStart = (TextView) view.findViewById(R.id.mInverstDataStart);
		mInverstDataEnd = (TextView) view.findViewById(R.id.mInverstDataEnd);
		mDialog = new Dialog(mContext, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.show();
		// 设置起始获得焦点
		mInverstMoney.requestFocus();
		// 日期输入框获得焦点时弹出日期选择
		mInverstDataStart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //当有焦点改变时调用  
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ParseJson.HideKeyboard(v);
					// After the keyboard is hidden and the date picker opens, focus returns to the
					// amount field, so this date field can gain focus, and fire this listener,
					// again on a later tap.
					new ShowPickDatePopu(LayoutInflater.from(mContext), activity, mInverstDataStart, v);
					mInverstMoney.requestFocus();
				}
			}
		});
		mInverstDataEnd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ParseJson.HideKeyboard(v);
					// The end-date picker also receives the start-date field.
					new ShowPickDatePopu2(LayoutInflater.from(mContext), activity, mInverstDataEnd, mInverstDataStart, v);
					mInverstMoney.requestFocus();
				}
			}
		});
		dis.setOnClickListener(this);
		send.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mLogin:
			mDialog.dismiss();
			Intent it = new Intent(mContext,LoginActivity1.class);
			mContext.startActivity(it);
			break;

		case R.id.mInvest:
			mDialog.dismiss();
			Intent it2 = new Intent(mContext,OrderActivity.class);
			// The product id is sent as a string; it and type come from the row tapped last.
			it2.putExtra("id", id+""); 
			it2.putExtra("type", type);
			mContext.startActivity(it2);
			break;
		case R.id.dis:
			mDialog.dismiss();
			break;
		case R.id.send:
			//投资的内容
			mMoney = mInverstMoney.getText().toString();
			mStart = mInverstDataStart.getText().toString();
			mEnd = mInverstDataEnd.getText().toString();
			try {
				Map<String,String> m = new HashMap<>();
				m.put("productId", id+"");
				m.put("productType", type);
				m.put("amount", mMoney);//投资金额
				m.put("startDate", mStart);
				m.put("endDate", mEnd);
				m.put("customerId", userId);
				// All three inputs must be non-empty; otherwise only a toast is shown and the form
				// stays open.
				if (!mInverstMoney.getText().toString().equals("") && !mInverstDataStart.getText().toString().equals("") && !mInverstDataEnd.getText().toString().equals("")) {
					// The JSON is URL-encoded as UTF-8 and then Base64-encoded, and the line
					// breaks that default Base64 adds are removed so the payload fits on one URL
					// line.
					String str = URLEncoder.encode(JSON.toJSONString(m), "utf-8");
					mUrl = new String(Base64.encode(str.getBytes(), 0)).replaceAll("\n", "").replaceAll("\r", "").trim();
					load.showAlertDialog();
					resultInvestMentInfo(Urls.APPLYINVESTMENT + mUrl);
					mDialog.dismiss();
				} else {
					Toast.makeText(mContext, "输入数据不完整", Toast.LENGTH_SHORT).show();
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset every Java platform must support, so this exception is not
				// expected here.
				e.printStackTrace();
			}
			break;
		}
	}
	
	
	/**
	 * 申请投资数据上传及结果返回
	 */
	public void resultInvestMentInfo(String loginUrl) {
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.GET, loginUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Both outcomes dismiss what load showed before the form closed, then report the
				// result in a toast.
				load.cancelAlertDialog();
				Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Gson g = new Gson();
				UpImage upImage = g.fromJson(response.result.toString(), UpImage.class);
				if (upImage.isResult()) {
					load.cancelAlertDialog();
					Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
				}else{
					load.cancelAlertDialog();
					Toast.makeText(mContext, "申请失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	
	
}
