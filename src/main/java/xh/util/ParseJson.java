/*
 * Static helpers for the app. GET requests go through one shared xUtils HttpUtils, and one shared
 * Gson parses the JSON replies into objects that drive toasts, list adapters or closing an
 * activity. There are also input checks for phone and ID numbers, a number formatter with
 * thousands separators, and soft keyboard toggles. Each request method returns at once, and its
 * result arrives later in a callback, which shows a toast on network failure. The formatter uses
 * one DecimalFormat that the static block sets to round down.
 */
package xh.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import xh.adapter.BillAdapter;
import xh.adapter.InvestAdapter;
import xh.vo.Judge;
import xh.vo.MessageCount;
import xh.vo.UpImage;
import xh.vo.bill.Bills;
import xh.vo.bill.MyBill;
import xh.vo.investmentmodel.InvestmentModels;

public class ParseJson {

	private static NumberFormat numberFormat = new DecimalFormat("###,###");
	private static HttpUtils httpUtils = new HttpUtils();
	private static Gson gson = new Gson();

	// 整数部分只截断，小数部分另行拼接
	static {
		// DOWN stops the integer part from rounding up: 1234.99 formats as 1,234, and test appends
		// the fraction itself.
		numberFormat.setRoundingMode(RoundingMode.DOWN);
	}
	
	/**
	 *  获取意见反馈
	 * @param url
	 * @param activity
	 */
	public static void getFeekBack(String url, final Activity activity) {

		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The reply is read as UpImage. Only a true result closes the activity.
				UpImage feedBack=gson.fromJson(arg0.result.toString(),UpImage.class); 
				if(feedBack.isResult()){
					Toast.makeText(activity, "反馈成功", Toast.LENGTH_SHORT).show();
					activity.finish();
				}else{
					Toast.makeText(activity, "反馈失败", Toast.LENGTH_SHORT).show();
				}
				
			
			}
		});

	}
	// 获取首页推荐融资列表model...
	public static void getInvestmentModels(String loginUrl, final Activity activity,
			final ListView lv,final LinearLayout mLogGif) {
		httpUtils.send(HttpRequest.HttpMethod.GET, loginUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException arg0,
							String arg1) {
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
						// mLogGif is hidden on network failure, on service error and on success
						// alike.
						mLogGif.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The same body is parsed twice: first as Judge, only to read its memo,
						// then as InvestmentModels for the list, unless the memo is the service
						// error text.
						Judge mag=gson.fromJson(arg0.result.toString(), Judge.class);
						if(mag.getMemo().equals("服务异常!")){
							Toast.makeText(activity, "服务异常!", Toast.LENGTH_SHORT).show();
							mLogGif.setVisibility(View.GONE);
						}else{
							InvestmentModels l=gson.fromJson(arg0.result.toString(), InvestmentModels.class);
							lv.setAdapter(new InvestAdapter(l.getLoanProducts(), activity, activity));
							mLogGif.setVisibility(View.GONE);
						}
					
					}
				});

	}

	
	/**
	 * 获取消息数量
	 * @param loginUrl
	 * @param activity
	 */
	public static void getMessageCount(String loginUrl, final Activity activity) {
		httpUtils.send(HttpRequest.HttpMethod.GET, loginUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException e,
							String arg1) {
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
				
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						//转换实体类
						MessageCount count = gson.fromJson(responseInfo.result.toString(), MessageCount.class);
					}
				});
		
	}
	
	/**
	 * 查询订单
	 * @param loginUrl
	 * @param activity
	 */
	public static void getMyBill(String loginUrl, final Activity activity,final ListView lv) {
		httpUtils.send(HttpRequest.HttpMethod.GET, loginUrl,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(com.lidroid.xutils.exception.HttpException e,
							String arg1) {
						Toast.makeText(activity, "访问网络失败", Toast.LENGTH_SHORT).show();
				
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					
						//转换成实体类
						MyBill m=gson.fromJson(responseInfo.result.toString(),MyBill.class);
						List<Bills> bill=m.getBills();
						// BillAdapter receives the application context, not the activity.
						lv.setAdapter(new BillAdapter(bill, activity.getApplicationContext()));
						
					}
				});
		
	}

	// 验证手机号码
	public static boolean isMobileNO(String mobiles) {

		// matches needs the whole string to fit, so it takes exactly 11 digits: 1, then 3 to 9,
		// then nine more.
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		// TextUtils.isEmpty is true for both null and "", so either returns false before the regex
		// runs.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	// 验证身份证号码
	public static boolean checkInfoCard(String cardNumber) {
		String regx = "[0-9]{17}X";// 代表是18位 最后一位为X
		String reg1 = "[0-9]{15}";// 代表是15位身份证
		String regex = "[0-9]{18}";// 代表是18位身份证
		// matches needs the whole string to fit, so 17 digits then an uppercase X, 15 digits, or
		// 18 digits pass; a lowercase x or 16 digits fail.
		boolean isNum = cardNumber.matches(regx);// 进行判断
		boolean isNum1 = cardNumber.matches(reg1);
		boolean isNum2 = cardNumber.matches(regex);
		if (isNum || isNum1 || isNum2) {
			return true;
		} else {

			return false;
		}

	}

	// 数字格式转化
	public static String test(double d) {
		String re = null;
		if (d == 0) {
			re = 0 + "";
		} else {
			// This is the integer part with thousands separators, rounded down: 1234.567 gives
			// 1,234.
			String format = numberFormat.format(d);
			// plain digits: Double.toString writes 1.0E7 for ten million
			String str = BigDecimal.valueOf(d).toPlainString();
			int index = str.indexOf(".");
			if (-1 != index) {
				// Keeps at most two fraction digits, cut rather than rounded: 1234.567 gives "56"
				// and 1234.5 gives "5".
				if (str.length() - index - 1 >= 2) {
					str = str.substring(index + 1, index + 3);
				} else {
					str = str.substring(index + 1, str.length());
				}
				// A lone zero fraction is dropped, so 12.0 gives "12", while 1234.5 gives
				// "1,234.5" and 1234.05 gives "1,234.05".
				if (str.equals("0")) {
					re = format;
				} else {
					re = format + "." + str;
				}
			}
		}
		return re;
	}

	// 隐藏软件盘
	public static void HideKeyboard(View v) {
		InputMethodManager imm = ((InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Hides the keyboard only while the input method is active, using the window token of the
		// view's application window.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
	}

	// 显示软件盘
	public static void ShowKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard for the view and keeps it open until it is closed
		// explicitly, for example by HideKeyboard.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

}
