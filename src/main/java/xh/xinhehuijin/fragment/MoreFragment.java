/*
 * Shows the "more" page: its rows open info screens, a bottom share sheet or an app version check.
 * A version response that reports a number above 2.0 opens an update dialog, whose button
 * downloads the APK to a fixed sdcard path while a notification shows progress. The download is
 * opened with the package installer only if the file carries this app's package name and signing
 * certificates. One click listener serves both the page rows and the share icons, and the fields
 * apkUrl, mDialog, manager and notification carry state between the dialog, the response handler
 * and the download callbacks.
 */
package xh.xinhehuijin.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.more.ContactActivity;
import xh.xinhehuijin.activity.more.IntroducteActivity;
import xh.xinhehuijin.activity.more.QuestionActivity;
import xh.xinhehuijin.bean.Version;
import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.library.util.ImageUtil;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

public class MoreFragment extends MyFragment implements View.OnClickListener{

	/**
	 * One HTTP client for the fragment, used by download for the APK transfer.
	 */
	private HttpUtils hu = new HttpUtils();
	/**
	 * Set by onResult only when the server reports a newer version, and read later when the update
	 * dialog's button calls download.
	 */
	private String apkUrl;
	@Override
	public int setlayout() {
		return R.layout.fragment_more;
	}
	@Override
	public void initView() {
		$(R.id.pinpai).setOnClickListener(this);
		$(R.id.wenti).setOnClickListener(this);
		$(R.id.fenxiang).setOnClickListener(this);
		$(R.id.lianxi).setOnClickListener(this);
		$(R.id.banben).setOnClickListener(this);
	}
	@Override
	public void initData() {
		
	}
	@Override
	public void onClick(View v) {
		// Page rows and the four icons of the share sheet built in openDialog all send their
		// clicks here.
		switch (v.getId()) {
		case R.id.weChat:
			// Each share icon closes the sheet before handing its platform name to share.
			mDialog.cancel();
			share(Wechat.NAME);
			break;
		case R.id.circle:
			mDialog.cancel();
			share(WechatMoments.NAME);
			break;
		case R.id.qq:
			mDialog.cancel();
			share(QQ.NAME);
			break;
		case R.id.message:
			mDialog.cancel();
			share(ShortMessage.NAME);
			break;
		case R.id.pinpai:
			intentNull(IntroducteActivity.class);
			break;
		case R.id.fenxiang:
			openDialog();
			break;
		case R.id.wenti:
			intentNull(QuestionActivity.class);
			break;
		case R.id.lianxi://联系我们
			intentNull(ContactActivity.class);
			break;
		case R.id.banben:
			// The version response is handled by onResult below.
			UrlGet(Urls.Version);
			break;
		default:
			break;
		}
	}
	private Dialog mDialog;
	private ImageView weChat,qq,message,circle;//分享按钮（微信，朋友圈，qq，短信）
	public void openDialog(){
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_share, null);
		weChat = (ImageView) view.findViewById(R.id.weChat);
		qq = (ImageView) view.findViewById(R.id.qq);
		message = (ImageView) view.findViewById(R.id.message);
		circle = (ImageView) view.findViewById(R.id.circle);
		weChat.setOnClickListener(this);
		qq.setOnClickListener(this);
		message.setOnClickListener(this);
		circle.setOnClickListener(this);

		mDialog = new Dialog(getActivity(), R.style.DialogNull);
		// Full screen width and wrap-content height, so the sheet spans the display.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(view,layoutParams);
		Window window = mDialog.getWindow();
		window.setWindowAnimations(R.style.dialog_more_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height pushes the window toward the bottom edge, where the
		// sheet slides in with the animation style set above.
		wl.y = display.getHeight();
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	private void share(String name) {
		// Sharing needs a loaded user; without one the user is sent to login instead.
		if(InfoUtil.info!=null){
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(name);
		// SMS gets a single text body with the download link appended; every other platform gets a
		// separate title, link, text and image.
		if(!"ShortMessage".equals(name)){
			oks.setTitleUrl(Urls.Download_H5);
			oks.setUrl(Urls.Download_H5);
			oks.setTitle("推荐一个借款“服务平台”APP神器，无抵押到账快，亲测棒棒哒！");
			oks.setText("示例借贷服务于有创业、学习深造、资金周转、日常消费等有资金需求的客户，并为其提供相应的借款咨询服务。");
			// The drawable is turned into a Bitmap and written to a file, because the share call
			// takes an image path rather than a resource.
			oks.setImagePath(ImageUtil.getFile2Bitmap(ImageUtil.getBitmapById(getActivity(), R.drawable.share_icon)).getPath());
		}else{
			oks.setText("推荐一个借款“服务平台”APP神器，无抵押到账快，亲测棒棒哒！示例借贷服务于有创业、学习深造、资金周转、日常消费等有资金需求的客户，并为其提供相应的借款咨询服务。客服热线：400-555-0123，APP下载地址："+Urls.Download_H5);
		}
		oks.show(getActivity());
		}else {
			// The preference is cleared and then set to "1" before opening LoginActivity.
			clearSharedPreferences("activity","finsh");
			setSharedPreferences("activity","finsh","1");
			intentNull(LoginActivity.class);
		}
}
	@Override
	public void onResult(String result) {
		super.onResult(result);
		Version version = JsonToClass(result, Version.class);
		// A true result with a blank version string does nothing; a false result only shows the
		// server's memo.
		if(version.result){
			if(!StringUtil.isEmpty(version.loanAppVersion.version)){
				// Versions compare as decimals: "2.1" becomes 2.1, which is above 2.0, so an
				// update dialog of type 3 appears, while "2.0" or "1.9" gives the up-to-date
				// dialog of type 2. A non-numeric string makes Double.valueOf throw
				// NumberFormatException.
				if(Double.valueOf(version.loanAppVersion.version)<=Double.valueOf("2.0")){
					setDialog("已是最新版本",false,2);
				}else {
					apkUrl = version.loanAppVersion.downloadAddress;
					setDialog(version.loanAppVersion.introduction,true,3);
				}
			}
		}else {
			toast(version.memo);
		}
	}
	/**
	 * The dialog button starts a download only when hasUpdate is true. type is passed unchanged to
	 * DialogUtils.
	 */
	public void setDialog(String message,final boolean hasUpdate,int type) {
		DialogUtils dialogUtils = new DialogUtils(getActivity());
		dialogUtils.setValue(message, type);
		dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
			
			@Override
			public void DialogButton() {
				if(hasUpdate){
					// apkUrl was stored by onResult just before this dialog was shown.
					download(getActivity(), apkUrl);
				}
			}
		});
		dialogUtils.show();
	}

	private NotificationManager manager;
	private Notification notification;
	@SuppressLint("SdCardPath")
	public void download(final Context context,String url){
		// The APK always goes to the same path, and that path is also the target of the install
		// intents below.
		final File tempFile = new File("/sdcard/loanapp.apk");
		if (tempFile.exists()) {
			// A leftover file from an earlier download is deleted before the new one starts.
			tempFile.delete();
		}
		// 新建一个NotificationManager来托管Notification的实例化
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// 实例化一个通知,指定图标、概要、时间
		notification = new Notification();

		notification.icon = R.drawable.icon;

		notification.when = System.currentTimeMillis();

		notification.tickerText = "正在下载....";
		Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		notificationIntent.setDataAndType(Uri.parse("file:///sdcard/loanapp.apk"), "application/vnd.android.package-archive");
		 // Tapping the notification opens the downloaded file with the package installer;
		 // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
		 // request code.
		 PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, null, null,contentIntent);
		// 自定义显示下载进度的布局
		final RemoteViews re = new RemoteViews(context.getPackageName(),R.layout.notification);

		// The callbacks below run after download returns, which is why context, tempFile and re
		// are final and the notification objects are fields.
		hu.download(url, "/sdcard/loanapp.apk", new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				// A downloaded file that fails the signature check is removed and reported as a
				// failed download, and the installer is never started for it.
				if (!hasOwnSignature(context, "/sdcard/loanapp.apk")) {
					tempFile.delete();
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file:///sdcard/loanapp.apk"), "application/vnd.android.package-archive");
				startActivity(i);
			}
			//下载过程中的回调，更新通知栏进度
			@Override
			public void onLoading(long total, long current,	boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Float division avoids integer truncation: current 512 of total 2048 gives 0.25 ×
				// 100 = 25.
				int progress = (int) (((float)current/(float)total)*100);
				re.setTextViewText(R.id.text, progress + "%");
				re.setProgressBar(R.id.progressBar1, 100, progress, false);
				re.setImageViewResource(R.id.imageView1, R.drawable.icon);
				notification.contentView = re;
				// Each update reuses notification id 0, so the same entry is refreshed rather than
				// stacked.
				manager.notify(0, notification);
				if(progress==100){
					Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
			}
			//开始下载的监听
			@Override
			public void onStart() {
				super.onStart();
				Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Returns true only when the archive can be parsed with at least one signature, declares this
	 * app's package name, and has a signature array equal, element by element and in order, to the
	 * installed app's; any missing piece or a lookup failure gives false.
	 */
	private boolean hasOwnSignature(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
