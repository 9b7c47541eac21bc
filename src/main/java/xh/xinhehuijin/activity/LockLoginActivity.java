/*
 * Gesture-lock gate reached at startup. It compares the drawn pattern with the one stored under
 * "lock"/"pwd", hides the title bar, and shows the user's avatar when logged in. A match opens the
 * home screen. Repeated misses, or the forgot link, erase the stored pattern, clear the login and
 * open the login screen.
 */
package xh.xinhehuijin.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.library.application.MyApplication;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.RoundAngleImageView;
import xh.xinhehuijin.utils.Urls;
import xh.xinhehuijin.utils.lockview.GestureLockView;

public class LockLoginActivity extends MyActivity {
	private GestureLockView lockView;
	private RoundAngleImageView userImg;
	private TextView state, error, lockForget;
	private String pwd;
	private SharedPreferences sp;
	private int count = 4;

	@Override
	protected int setlayout() {
		return R.layout.activity_lock_login;
	}

	@Override
	protected void initView() {
		lockView = $(R.id.lock);
		state = $(R.id.state);
		error = $(R.id.error);
		userImg = $(R.id.img);
		lockForget = $(R.id.lockforget);
		pwd = getSharedPreferences("lock", "pwd");
		// The stored pattern goes to the lock view, which reports whether each gesture matched.
		lockView.setPassword(pwd);
		$(R.id.include).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

			@Override
			public void OnFinish(int size, String text, boolean matched) {
				if (matched) {
					intentNull(HomeActivity.class);
				} else {
					// The count is shown before it is decremented. Starting at 4, failures show 4,
					// 3, 2, 1 and then 0, so the fifth miss clears the pattern and opens login.
					error.setText("手机密码错误，还可以输入" + count + "次");
					if (count == 0) {
						clearPwd();
						intentNull(LoginActivity.class);
					}
					count--;
				}
			}
		});
		lockForget.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearPwd();
				intentNull(LoginActivity.class);
				finish();
			}
		});
		if (InfoUtil.info != null) {
			if (!StringUtil.isEmpty(InfoUtil.imageUrl())) {
				// The avatar URL is the image base address plus the user's stored path. When there
				// is no path, drawable d1 is used instead.
				Bitmap(userImg, Urls.IMAGE + InfoUtil.imageUrl());
			} else {
				userImg.setBackgroundResource(R.drawable.d1);
			}
		}
	}

	public void clearPwd() {
		// The commit writes the removal synchronously, so the pattern is already gone when the
		// login screen starts.
		SharedPreferences references = this.getSharedPreferences("lock", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = references.edit();
		editor.remove("pwd");
		editor.commit();
		InfoUtil.clearInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return MyApplication.onKeyDown(keyCode, event);
	}
}
