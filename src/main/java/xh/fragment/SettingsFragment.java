/*
 * Shows the settings screen: the signed-in customer's name, phone and picture, rows that open the
 * safety, feedback, contact and service screens, a logout button and an app update check. load
 * reads the stored customer id from the "login" preferences. It then either fetches the profile
 * over HTTP or shows the logged-out state, and it runs both when the view is created and on every
 * onStart. The update check fetches the server's version and compares it with the installed
 * versionName, then opens one of two dialogs whose close buttons route back to onClick through the
 * shared mDialog field. Accepting an update downloads the APK to a fixed path with progress shown
 * in a notification, checks its package name and signatures, and then opens the installer.
 */
package xh.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import xh.activity.LoginActivity1;
import xh.activity.MainActivity;
import xh.definedlayout.HondaTextView;
import xh.settingactivity.ContectucActivity;
import xh.settingactivity.FeedBack;
import xh.settingactivity.SafetyActivity;
import xh.settingactivity.ServiceActivity;
import xh.util.Urls;
import xh.vo.CustomerInfo;
import xh.vo.Judge;
import xh.vo.version.Version;
import xh.xinhehuijin.R;

/**
 * Serves as the click listener for the rows, the logout button and the dialog close buttons, so
 * onClick dispatches on the clicked view's id.
 */
public class SettingsFragment extends Fragment implements OnClickListener{
	//这两个变量是用户身份证类型和号码，为了验证身份信息准备。
	private String certificateType=new String();
	/**
	 * Both start empty and are filled only when the profile response arrives, so SafetyActivity
	 * receives empty strings if it is opened before then.
	 */
	private String cxertificateNo=new String();
	private Gson gson=new Gson();
	/**
	 * Shared by the version request and the APK download.
	 */
	private HttpUtils httpUtils = new HttpUtils(); 
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private HondaTextView mVer;
	
	private NotificationManager manager;
	private Notification notification;
	private ScrollView mSv;
	private RelativeLayout relativeLayout1;
	private RelativeLayout relativeLayout2;
	private RelativeLayout relativeLayout3;
	private RelativeLayout relativeLayout4;
	private RelativeLayout relativeLayout5;
	private ImageView pic;
	/**
	 * Holds whichever dialog was created last; the close buttons of both dialogs dismiss this one.
	 */
	private Dialog mDialog;
	private HondaTextView phone;
	private HondaTextView name;
	private HondaTextView mVersion;
	private Button exit;
	private HondaTextView mVersionCord2;
	private HondaTextView mVersionCord;
	private String couseId;
	private HondaTextView name2;
	private HondaTextView phone2;
	/**
	 * version2 is the server's version and version1 the installed one; getVersion sets both before
	 * either dialog reads them.
	 */
	private String version2;
	private String version1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext=getActivity();
		View view = inflater.inflate(R.layout.settings_fragment, null);
		bitmapUtils= new BitmapUtils(getActivity());
		relativeLayout1=(RelativeLayout)view.findViewById(R.id.relativeLayout1);
		relativeLayout2=(RelativeLayout)view.findViewById(R.id.relativeLayout2);
		relativeLayout3=(RelativeLayout)view.findViewById(R.id.relativeLayout3);
		relativeLayout4=(RelativeLayout)view.findViewById(R.id.relativeLayout4);
		relativeLayout5=(RelativeLayout)view.findViewById(R.id.mServer);
		mSv=(ScrollView)view.findViewById(R.id.SettingScr);
		pic=(ImageView)view.findViewById(R.id.mSettingPic);
		exit=(Button)view.findViewById(R.id.exit);
		name=(HondaTextView)view.findViewById(R.id.mName1);
		phone=(HondaTextView)view.findViewById(R.id.mPhone1);
		name2=(HondaTextView)view.findViewById(R.id.mName2);
		phone2=(HondaTextView)view.findViewById(R.id.mPhone2);
		pic.setImageResource(R.drawable.product_99);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		relativeLayout5.setOnClickListener(this);
		exit.setOnClickListener(this);
		mSv.setVerticalScrollBarEnabled(false);
		load();
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Reloading on every start lets the screen reflect a login or logout made in another
		// activity. On first display, load therefore runs both here and in onCreateView.
		load();
	}
	private void load() {
		SharedPreferences preferences = getActivity().getSharedPreferences("login", Activity.MODE_PRIVATE);
		couseId = preferences.getString("id", null);
		// Logout stores an empty id rather than removing the key, so both null and empty mean
		// logged out.
		if(couseId != null && couseId.length()>0){
			Map<String, String> m =new HashMap<String, String>();
			m.put("customerId", couseId);
			// The id is sent as Base64 of a JSON object, e.g. id 42 becomes {"customerId":"42"}
			// before encoding.
			String mString = JSON.toJSONString(m);
	  		// Flag 0 is Base64.DEFAULT, which ends the output with a newline; trim strips it
	  		// before the text is appended to the URL.
	  		String strBase64 = new String(Base64.encode(mString.getBytes(), 0));
	  		String loginUrl=Urls.myCustomerInfo + strBase64.trim();
	  		System.out.println(loginUrl);
	  		getCustomerInfoFromUrl(loginUrl);
	  		// Only visibility changes here; the name and phone texts are filled later by the
	  		// asynchronous response.
	  		name2.setVisibility(View.VISIBLE);
			phone2.setVisibility(View.VISIBLE);
			exit.setVisibility(View.VISIBLE);
		}else{
			pic.setImageResource(R.drawable.product_99);
	  		name.setText("未登录");
	  		phone.setText("未登录");
	  		name2.setVisibility(View.GONE);
			phone2.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.exit: {
			SharedPreferences preferences = getActivity().getSharedPreferences("login", Activity.MODE_PRIVATE);
			Editor editor = preferences.edit();
			// An empty id, not a removed key, is what load and the login check rely on afterwards.
			editor.putString("id", "");
			editor.commit();
			name.setText("未登录");
	  		phone.setText("未登录");
	  		name2.setVisibility(View.GONE);
			phone2.setVisibility(View.GONE);
			exit.setVisibility(View.GONE);
			Intent it=new Intent(mContext,MainActivity.class);
			mContext.startActivity(it);
			break;
		}
		case R.id.relativeLayout1:
			// Being logged in is judged by the text that load or logout put into the name view.
			if(name.getText().equals("未登录")){
				Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
				Intent it=new Intent(getActivity(),LoginActivity1.class);
				startActivity(it);
			}else{
				Intent it=new Intent(mContext,SafetyActivity.class);
				it.putExtra("cxertificateNo", cxertificateNo);
				it.putExtra("certificateType", certificateType);
			startActivity(it);
			}
			break;
		case R.id.relativeLayout2:
			getVersion(Urls.VERSION);
			break;
		case R.id.relativeLayout3:
			Intent it3=new Intent(getActivity(),FeedBack.class);
			startActivity(it3);
			break;
		case R.id.relativeLayout4:
			Intent it4=new Intent(getActivity(),ContectucActivity.class);
			startActivity(it4);
			break;
		case R.id.mServer:
			Intent it5=new Intent(getActivity(),ServiceActivity.class);
			startActivity(it5);
			break;
		// creatDialog and creatDialog2 register this fragment on these buttons.
		case R.id.mAlertEventBtn:
			mDialog.dismiss();
			break;
		case R.id.mAlert2DetermineBtn:
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}
	//请求用户信息获得相关信息
	public void getCustomerInfoFromUrl(final String  url) {			
	  		HttpUtils hu = new HttpUtils();
	  		final Gson g=new Gson();
	  		hu.send(HttpMethod.GET, url,new RequestCallBack<String>(){
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo <String> arg0) {
						// The body is parsed twice: first as Judge to check the memo for the
						// data-error marker, then as CustomerInfo for the profile fields.
						Judge mag = g.fromJson(arg0.result.toString(), Judge.class);
			    		if(mag.getMemo().equals("数据异常!")){
			    			Toast.makeText(mContext, "数据异常！", Toast.LENGTH_SHORT).show();
			    		}else{
			    			CustomerInfo customerInfo = g.fromJson(arg0.result.toString(), CustomerInfo.class);
			    			// An empty picture path falls back to the default drawable, set as the
			    			// background rather than the image.
			    			if(customerInfo.getCustomerInfo().getPictureUrl().equals("")){
			    				pic.setBackgroundResource(R.drawable.product_99);
				    			}else{
				    				// Clearing the bitmap cache first makes a replaced picture
				    				// load again instead of coming from the cache.
				    				bitmapUtils.clearCache();
				    				bitmapUtils.display(pic, Urls.HEADPICTURE+customerInfo.getCustomerInfo().getPictureUrl());
				    			}
			    			name.setText(customerInfo.getCustomerInfo().getCustomerName());
			    			phone.setText(customerInfo.getCustomerInfo().getMobileNo());
			    			// Kept for the safety row, which forwards them to SafetyActivity.
			    			cxertificateNo=customerInfo.getCustomerInfo().getCertificateNo();
			    			certificateType=customerInfo.getCustomerInfo().getCertificateType();
			    		}
					}
				});
		}
	//提示更新
			public void creatDialog(final String apkUrl,String mIntroduction){
				
				View view = LayoutInflater.from(mContext).inflate(R.layout.alert_version, null);
				Button dis=(Button)view.findViewById(R.id.mAlertEventBtn);
				Button send=(Button)view.findViewById(R.id.mAlertDetermineBtn);
				mVersion=(HondaTextView)view.findViewById(R.id.mVerifyphone);
				// mVersion and mVer are bound to the same view, which shows the release
				// introduction.
				mVer=(HondaTextView)view.findViewById(R.id.mVerifyphone);
				
				mVer.setText(mIntroduction);
				mDialog = new Dialog(mContext,R.style.dialog);
				mVersionCord2=(HondaTextView)view.findViewById(R.id.mVersionCord2);
				mDialog.setContentView(view);
				// Relies on getVersion having set version2 just before this dialog is built.
				mVersionCord2.setText(version2);
				mDialog.show();
				dis.setOnClickListener(this);
				send.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Starts the download and closes the dialog; progress then continues in
						// the notification.
						download(getActivity(),apkUrl);
						mDialog.dismiss();
					}
				});
				
			}
		//已经是最新版
			public void creatDialog2(){
				
				View view = LayoutInflater.from(mContext).inflate(R.layout.alert_version2, null);
				Button dis=(Button)view.findViewById(R.id.mAlert2DetermineBtn);
				mVersionCord=(HondaTextView)view.findViewById(R.id.mVersionCord);
				// Shows the installed version that getVersion stored.
				mVersionCord.setText(version1);
				mDialog = new Dialog(mContext,R.style.dialog);
				mDialog.setContentView(view);
				mDialog.show();
				dis.setOnClickListener(this);
				
			}
			
			//获取版本
			public void getVersion(String loginUrl) {
				httpUtils.send(HttpMethod.GET, loginUrl,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						Judge mag = gson.fromJson(arg0.result.toString(), Judge.class);
						// A memo equal to the service-error marker stops the check with a toast
						// and shows no dialog.
						if (mag.getMemo().equals("服务异常!")) {
							Toast.makeText(mContext, "服务异常！", Toast.LENGTH_SHORT)
									.show();
						} else {

							Version vs = gson.fromJson(arg0.result.toString(), Version.class);
							try {
								version1 = getVersionName();
								version2 = vs.getLendAppVersion().getVersion();
								// Plain string equality: "1.2.0" against "1.2.0" opens the
								// up-to-date dialog, while "1.2.0" against "1.2.1", or any other
								// difference, offers the update.
								if (version1.equals(version2)){
									creatDialog2();
								}else{
									creatDialog(vs.getLendAppVersion().getDownloadAddress(),vs.getLendAppVersion().getIntroduction());
								}
							} catch (Exception e) {
							
								// Exceptions from getVersionName or from missing version fields
								// end up here, and no dialog is shown.
								e.printStackTrace();
							}
						}
					}
				});
			 
			}
			/**
			 * Reads the versionName of this app's own package; a lookup failure is thrown to the
			 * caller.
			 */
			private String getVersionName() throws Exception{
				PackageManager packageManager = mContext.getPackageManager();
				PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(),0);
				String version = packInfo.versionName;
				return version;
			}
			/**
			 * Accepts the downloaded archive only if it parses, carries at least one signature,
			 * declares this app's package name and is signed exactly as the installed app is.
			 */
			private boolean hasSameSignature(Context context, String apkPath) {
				PackageManager pm = context.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
				if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
					return false;
				}
				try {
					PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
					// Arrays.equals compares element by element in order, so the signature arrays
					// must match in both length and order.
					return context.getPackageName().equals(archive.packageName)
							&& Arrays.equals(own.signatures, archive.signatures);
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
			//下载
			@SuppressLint("SdCardPath")
			public void download(final Context context, String url){
				 // The same fixed path is used for the download target, both install intents and
				 // the signature check.
				 final File tempFile = new File("/sdcard/xinhe.apk");
				 //要更新必须首先把原有的apk删除，在新的下载开始之前
				 if(tempFile.exists()){
					 tempFile.delete();
				 }
				 manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				 notification = new Notification();
				 notification.icon = R.drawable.notification;
				 notification.when = System.currentTimeMillis();
				 notification.tickerText="正在下载....";
				 final Intent intent = new Intent(Intent.ACTION_VIEW);
				 // Tapping the notification opens the package installer for the downloaded file.
				 intent.setDataAndType(Uri.parse("file://" + "/sdcard/xinhe.apk"),
			    		  "application/vnd.android.package-archive");
				 PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
					      PendingIntent.FLAG_UPDATE_CURRENT); 
				 notification.setLatestEventInfo(context, null, null, contentIntent);
				 final RemoteViews re = new RemoteViews(context.getPackageName(), R.layout.notification);
				 // The callbacks run in the order onStart, then onLoading repeatedly, then either
				 // onSuccess or onFailure.
				 httpUtils.download(url, "/sdcard/xinhe.apk", new RequestCallBack<File>(){
					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						// Checked only after the whole file has arrived. On a mismatch the file is
						// deleted and the installer is not opened.
						if (!hasSameSignature(context, "/sdcard/xinhe.apk")) {
							tempFile.delete();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new  Intent(Intent.ACTION_VIEW);
					    // NEW_TASK is set on this intent before the package installer is started.
					    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					    intent.setDataAndType(Uri.parse("file://" + "/sdcard/xinhe.apk"),
					    		  "application/vnd.android.package-archive");
					    startActivity(intent);
						
					}
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Progress is truncated to a whole percent, e.g. 512000 of 2048000 bytes
						// gives 0.25 × 100 = 25.
						int i = (int) ((float)current / (float)total *100);
						re.setTextViewText(R.id.text, i + "%");
						re.setProgressBar(R.id.progressBar1, 100, i, false);
						re.setImageViewResource(R.id.imageView1, R.drawable.notification);
						notification.contentView = re; 
						// Always using id 0 makes each progress update replace the same
						// notification instead of adding a new one.
						manager.notify(0, notification);
						// This toast appears when progress reaches 100, before onSuccess runs the
						// signature check.
						if(i==100){
							Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						
					}
					@Override
					public void onStart() {
						super.onStart();
						Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
					}
				});
			}
}
