/*
 * Gesture-check screen opened from other screens, using the same layout and pattern as the startup
 * lock. The "guan" intent extra sets its mode. Without the extra, the title bar is hidden and keys
 * go to the application-wide handler. With the extra, the titled bar stays and back simply closes
 * the screen. A match closes the screen and hands control back to the caller. Repeated misses or
 * the forgot link log the user out and open login.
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
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.RoundAngleImageView;
import xh.xinhehuijin.utils.Urls;
import xh.xinhehuijin.utils.lockview.GestureLockView;

public class LockLoginActivity2 extends MyActivity {
	private GestureLockView lockView;
	private RoundAngleImageView userImg;
	private TextView state, error, lockForget;
	private String pwd, lock;
	private SharedPreferences sp;
	private int count = 4;

	@Override
	protected int setlayout() {
		return R.layout.activity_lock_login;
	}

	@Override
	protected void initView() {
		IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "验证手势密码");
		lockView = $(R.id.lock);
		state = $(R.id.state);
		error = $(R.id.error);
		userImg = $(R.id.img);
		lockForget = $(R.id.lockforget);
		pwd = getSharedPreferences("lock", "pwd");
		// Null when the starting intent carries no "guan" extra. StringUtil.isEmpty then treats
		// this as the plain mode.
		lock = getIntent().getStringExtra("guan");
		lockView.setPassword(pwd);
	}

	@Override
	protected void initData() {
		if (StringUtil.isEmpty(lock)) {
			$(R.id.include).setVisibility(View.GONE);
		}
		lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

			@Override
			public void OnFinish(int size, String text, boolean matched) {
				if (matched) {
					if ("guan".equals(lock)) {
						// State "2" turns the lock off: the splash in GuideActivity only routes to
						// the lock screen when the state is "1".
						setSharedPreferences("lock", "state", "2");
					}
					finish();
				} else {
					// Same countdown as the startup lock: the fifth consecutive miss, shown as 0,
					// clears the pattern and opens login.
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
				Bitmap(userImg, Urls.IMAGE + InfoUtil.imageUrl());
			} else {
				userImg.setBackgroundResource(R.drawable.d1);
			}
		}
	}

	public void clearPwd() {
		InfoUtil.clearInfo();
		SharedPreferences references = this.getSharedPreferences("lock", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = references.edit();
		editor.remove("pwd");
		editor.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In titled mode this returns true for every key, so all keys are consumed; only back does
		// anything, and it closes the screen.
		boolean state = true;
		if (StringUtil.isEmpty(lock)) {
			state = MyApplication.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return state;
	}
}
