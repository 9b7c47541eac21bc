/*
 * Shows the signed-in user's profile: avatar, phone, name, ID-card status and a gesture-lock
 * switch. Each tap and each switch toggle first requests the customer status from the server; the
 * clicked view is kept in v and the switch choice in checked, and onResult carries out the pending
 * action only when the status is "1". The index field tells onResult which request answered: 1 for
 * the avatar upload started in onActivityResult, 2 for a status check. Any other status clears the
 * pending action and opens a dialog that clears the user info and returns the activity to its
 * first fragment.
 */
package xh.xinhehuijin.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.LockLoginActivity2;
import xh.xinhehuijin.activity.person.IDCardActivity;
import xh.xinhehuijin.activity.person.ReSetLockActivity;
import xh.xinhehuijin.activity.person.ReSetPasswordActivity;
import xh.xinhehuijin.activity.person.RegeistPhoneActivity;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.library.util.ImageUtil;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.PhotoUtil;
import xh.xinhehuijin.utils.RoundAngleImageView;
import xh.xinhehuijin.utils.Urls;

public class PersonFragment extends MyFragment implements View.OnClickListener{

	private CheckBox lock;
	private Button exit;
	private TextView idcard,phoneNO,userName;
	private RoundAngleImageView userImg;
	private Dialog mDialog;
	private PhotoUtil photoUtil;
	private TextView photo,cansle,camera;
	/**
	 * 1 means the last request was the avatar upload and 2 means a status check; onResult branches
	 * on it.
	 */
	private int index;
	private File file;
	/**
	 * The view whose action waits for the status check; onResult runs it and then clears it.
	 */
	private View v;
	private Bitmap bitmap;
	private boolean customerState;//客户状态
	/**
	 * 0 means no switch change is pending, 1 means the lock was turned on and 2 means it was
	 * turned off.
	 */
	private int checked=0;
	@Override
	public int setlayout() {
		return R.layout.fragment_person;
	}
	@Override
	public void initView() {
		lock = $(R.id.lock);
		exit = $(R.id.exitLin);
		idcard = $(R.id.idcard);
		phoneNO = $(R.id.phone);
		userImg = $(R.id.userImg);
		userName = $(R.id.userName);
		userImg.setOnClickListener(this);
		userName.setOnClickListener(this);
		$(R.id.relcard).setOnClickListener(this);
		$(R.id.relLockPass).setOnClickListener(this);
		$(R.id.relPhone).setOnClickListener(this);
		$(R.id.relpassword).setOnClickListener( this);
		// Logging out selects the first fragment of HomeActivity and then clears the stored user
		// info.
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity)getActivity()).selectFragment(0);
				InfoUtil.clearInfo();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here picks up changes made in screens opened from this one, such as ID
		// verification or lock reset.
		setValue();
		setLockState();
	}
	@Override
	public void initData() {
		photoUtil = new PhotoUtil(this);
		setValue();
		setLockState();
		
	}
	public void setLockState() {
		// Only the stored value "1" counts as enabled; a missing or other value hides the three
		// lock views.
		String state = getSharedPreferences("lock",	"state");
		if("1".equals(state)){
			lock.setChecked(true);
		}else{
			lock.setChecked(false);
			$(R.id.lockImg).setVisibility(View.GONE);
			$(R.id.lockLin).setVisibility(View.GONE);
			$(R.id.relLockPass).setVisibility(View.GONE);
		}
		// On the first call no listener is attached yet, so setting the initial state above sends
		// no request.
		lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					checked=1;
				}else{
					checked=2;
				}
				// The switch change is not applied here; it waits for the status check, and
				// onResult acts on checked.
				index = 2;
				HashMap<String, String> h = new HashMap<String, String>();
				h.put("mobileNo", InfoUtil.mobileNo());
				String ss = Urls.CustomerStatus+Urls.BASE64URL(h);
				UrlGet(ss);//判断用户状态
			}
		});
	}
	public void setValue(){
		if(InfoUtil.info!=null){
			// A blank image URL falls back to the default avatar drawable.
			if(!StringUtil.isEmpty(InfoUtil.imageUrl())){//如果头像url不为空
				Bitmap(userImg, Urls.IMAGE + InfoUtil.imageUrl());
			}else{
				userImg.setBackgroundResource(R.drawable.d1);//显示默认头像
			}
			phoneNO.setText(InfoUtil.mobileNo());
		// For an unverified user both fields show "未认证", and onResult compares the name text with
		// that string to decide whether to open ID verification.
		if(!InfoUtil.IDState()){
			userName.setTextColor(Color.parseColor("#55a4ff"));
			userName.setText("未认证");
			idcard.setTextColor(Color.parseColor("#55a4ff"));
			idcard.setText("未认证");
		}else{
			userName.setText(InfoUtil.NAME());
			userName.setTextColor(Color.WHITE);
			idcard.setText(InfoUtil.IDCARD());
			idcard.setTextColor(Color.parseColor("#9da8b1"));
		}
			exit.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		// Every click, including the avatar sheet's camera, album and cancel items, is only
		// recorded here and acted on after the status check succeeds.
		this.v = v;
		index = 2;
		HashMap<String, String> h = new HashMap<String, String>();
		h.put("mobileNo", InfoUtil.mobileNo());
		String ss = Urls.CustomerStatus+Urls.BASE64URL(h);
		UrlGet(ss);
	}
	public void openDialog(){
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_more, null);
		photo = (TextView) view.findViewById(R.id.photo);
		cansle = (TextView) view.findViewById(R.id.cansle);
		camera = (TextView) view.findViewById(R.id.camera);
		camera.setOnClickListener(this);
		photo.setOnClickListener(this);
		cansle.setOnClickListener(this);
		mDialog = new Dialog(getActivity(), R.style.DialogNull);
		// The sheet is 60 pixels narrower than the display and positioned at its bottom edge.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(display.getWidth()-60, LinearLayout.LayoutParams.WRAP_CONTENT);
		mDialog.setContentView(view,layoutParams);
		Window window = mDialog.getWindow();
		window.setWindowAnimations(R.style.dialog_more_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = display.getHeight();
		mDialog.onWindowAttributesChanged(wl);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PhotoUtil returns null for results that yield no image, and nothing is uploaded then.
		bitmap = photoUtil.onActivityResult(requestCode, resultCode, data);
		if(bitmap!=null){

			file = ImageUtil.getFile2Bitmap(bitmap);//拍照或者剪切后的图片转成file
			index = 1;
			HashMap<String, String> m = new HashMap<String, String>();
			m.put("loanAppCustomerId", InfoUtil.id());
			RequestParams re = new RequestParams();
			// The customer id is sent as an encoded jsonStr field beside the image file in a
			// multipart POST.
			re.addBodyParameter("jsonStr", Urls.BASE64URL(m));
			re.addBodyParameter("headImage", file);
			UrlPost(Urls.MODIFY_HEADER_IMG,re);//图片上传
		}
	}
	@Override
	public void onResult(String result) {
		super.onResult(result);
		Result r = JsonToClass(result, Result.class);
		if(r.result){
			 // After a successful upload the new URL is read from the raw JSON, the local bitmap
			 // is shown at once and the temporary file is deleted.
			 if(index==1){
				 String headImageUrl = (String) JSON.parseObject(result, Map.class).get("headImageUrl");
				 InfoUtil.updateHeadImg(headImageUrl);
				 userImg.setImageBitmap(bitmap);
				 toast("上传头像成功！");
				 file.delete();
			 }else{
				 CustermStatue custermStatue = JsonToClass(result, CustermStatue.class);
				 // Status "1" lets both pending actions run; a click and a switch change can both
				 // be handled by the same response.
				 if("1".equals(custermStatue.status)){
					customerState = true;
					if(v!=null){
						switch (v.getId()) {
						case R.id.camera:
							photoUtil.openCamera();//打开相机
							mDialog.cancel();
							break;
						case R.id.photo:
							photoUtil.openPhoto();//打开相册
							mDialog.cancel();
							break;
						case R.id.cansle:
							mDialog.cancel();
							break;
						case R.id.userImg://头像点击事件
							openDialog();//更换头像
							break;
						case R.id.userName://姓名点击事件
							// Verification opens only while the name still shows the unverified
							// text set in setValue.
							if(userName.getText().equals("未认证")){
								intentNull(IDCardActivity.class);
							}
							break;
						case R.id.relPhone://手机号码的点击事件
							intentNull(RegeistPhoneActivity.class);
							break;
						case R.id.relcard://身份证的点击事件
							if(userName.getText().equals("未认证")){
								intentNull(IDCardActivity.class);
							}
							break;
						case R.id.relpassword://修改密码的点击事件
							intentNull(ReSetPasswordActivity.class);
							break;
						case R.id.relLockPass://重置手势密码的点击事件
							intentNull(ReSetLockActivity.class);
							break;
						default:
							break;
						}
						// Clearing v means a later response with no new click does not repeat this
						// action.
						v = null;
					}if(checked>0){
						switch (checked) {
						case 1:
							// Turning the lock on is stored directly and its views are shown;
							// turning it off is handed to LockLoginActivity2 with the "guan" extra
							// instead of being stored here.
							setSharedPreferences("lock","state","1");
							$(R.id.lockImg).setVisibility(View.VISIBLE);
							$(R.id.lockLin).setVisibility(View.VISIBLE);
							$(R.id.relLockPass).setVisibility(View.VISIBLE);
							break;
						case 2:
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("guan", "guan");
							intentValue(LockLoginActivity2.class,hashMap);
							break;
						}
						checked=0;
					}
				 }else{
					 // A failing status drops the pending click and switch change, so neither is
					 // applied after the dialog closes.
					 customerState = false;
					 v = null;
					 checked = 0;
					setDialog(custermStatue.memo);
				 }
			 }
		}else{
			if(index==1){
				toast("上传头像失败！");
			}else{
				v = null;
				checked = 0;
				toast(""+r.memo);
			}
		}
	}
	public void setDialog(String s) {
		DialogUtils dialogUtils = new DialogUtils(getActivity());
		dialogUtils.setValue(s, 5);
		dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
			@Override
			public void DialogButton() {
				// The dialog's button clears the stored user info and switches HomeActivity to its
				// first fragment, the same steps as the exit button.
				InfoUtil.clearInfo();
				((HomeActivity)getActivity()).selectFragment(0);
			}
		});
		dialogUtils.show();
	}
}
