/*
 * Main screen with a bottom tab bar that swaps fragments inside one container. The home and more
 * tabs switch straight away. The two middle tabs, and the title-bar radio group on the lending
 * view, first send a customer-status request for the current mobile number. fragIndex records
 * which action was asked for, and onResult carries that action out only when the reply has result
 * true and status "1". Tabs that need a login open the login screen and go back to the last plain
 * tab, which is remembered in select.
 */
package xh.xinhehuijin.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.activity.person.IDCardActivity;
import xh.xinhehuijin.bean.CustermStatue;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.fragment.HomeFragment;
import xh.xinhehuijin.fragment.MoreFragment;
import xh.xinhehuijin.fragment.PersonFragment;
import xh.xinhehuijin.fragment.lendfrag.HistoryLendFragment;
import xh.xinhehuijin.fragment.lendfrag.NowLendFragment;
import xh.xinhehuijin.fragment.lendfrag.NowMonthFragment;
import xh.xinhehuijin.library.application.MyApplication;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.library.util.ImageUtil;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.Urls;

public class HomeActivity extends MyActivity {
	/**
	 * index is the lending sub-fragment last shown (3, 4 or 5) and starts at 3. select is the last
	 * plain tab and is only ever 0 or 3. fragIndex is the action that the next status reply will
	 * perform.
	 */
	private int index = 3, select = 0, fragIndex;
	private RadioGroup mRadioGroup;
	private RadioButton home, more;
	/**
	 * True while the lending title bar and its fragments are on screen.
	 */
	private boolean state = false;

	@Override
	protected int setlayout() {
		return R.layout.activity_home;
	}

	@Override
	protected void initView() {
		IncludeUtil.include(IncludeUtil.HOME, this, null);
		mRadioGroup = $(R.id.radioGroup);
		home = $(R.id.radioButton1);
		more = $(R.id.radioButton4);
	}

	@Override
	protected void initData() {
		InfoUtil.update();
		// The array position is what showFragment takes: 0 home, 1 person, 2 more, 3 to 5 the
		// three lending views.
		MyFragment[] fragments = { new HomeFragment(), new PersonFragment(), new MoreFragment(), new NowLendFragment(), new HistoryLendFragment(), new NowMonthFragment() };
		fragmentManager(fragments, R.id.lin);
		showFragment(0);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.radioButton1:
						selectFragment(0);
						break;
					case R.id.radioButton2:
						selectFragment(1);
						break;
					case R.id.radioButton3:
						selectFragment(2);
						break;
					case R.id.radioButton4:
						selectFragment(3);
						break;
				}
			}
		});
		// The title-bar radio group only sets fragIndex 1 to 3 and requests the status. The
		// matching lending fragment is shown from onResult.
		IncludeUtil.titleRadioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				HashMap<String, String> h = new HashMap<String, String>();
				h.put("mobileNo", InfoUtil.mobileNo());
				String ss = Urls.CustomerStatus + Urls.BASE64URL(h);
				switch (checkedId) {
					case R.id.one:
						fragIndex = 1;
						UrlGet(ss);
						break;
					case R.id.two:
						fragIndex = 2;
						UrlGet(ss);
						break;
					case R.id.three:
						fragIndex = 3;
						UrlGet(ss);
						break;
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// When the user comes back to this screen while the lending view is active, the lending
		// title bar is included again.
		if (state) {
			IncludeUtil.include(IncludeUtil.LEND, this, null);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return MyApplication.onKeyDown(keyCode, event);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void selectFragment(int position) {
		switch (position) {
			case 0:
				state = false;
				home.setChecked(true);
				IncludeUtil.include(IncludeUtil.HOME, this, null);
				showFragment(0);
				select = 0;
				break;
			case 1:
				if (InfoUtil.info == null) {
					intentNull(LoginActivity.class);
					// Re-selects tab 0 or 3. Those cases never recurse, so this returns at once;
					// checking the button fires the tab listener one more time, with the same
					// result.
					selectFragment(select);
					break;
				} else {
					fragIndex = 0;
					HashMap<String, String> h = new HashMap<String, String>();
					h.put("mobileNo", InfoUtil.mobileNo());
					String ss = Urls.CustomerStatus + Urls.BASE64URL(h);
					UrlGet(ss);
					break;
				}
			case 2:
				if (InfoUtil.info == null) {
					intentNull(LoginActivity.class);
					selectFragment(select);
					break;
				} else {
					// fragIndex 4 makes onResult show the person fragment at array position 1
					// under the home title bar.
					fragIndex = 4;
					HashMap<String, String> h = new HashMap<String, String>();
					h.put("mobileNo", InfoUtil.mobileNo());
					String ss = Urls.CustomerStatus + Urls.BASE64URL(h);
					UrlGet(ss);
					break;
				}
			case 3:
				state = false;
				more.setChecked(true);
				IncludeUtil.include(IncludeUtil.MIDDLE, this, "更多");
				showFragment(2);
				select = 3;
				break;

		}
	}

	/**
	 * The dialog's button opens ID verification when toIdCard is true. Otherwise it clears the
	 * stored login and checks the home button, and the tab listener then shows the home fragment.
	 */
	public void setDialog(String message, final boolean toIdCard, int dialogType) {
		DialogUtils dialogUtils = new DialogUtils(this);
		dialogUtils.setValue(message, dialogType);
		dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {

			@Override
			public void DialogButton() {
				if (toIdCard) {
					intentNull(IDCardActivity.class);
				} else {
					InfoUtil.clearInfo();
					home.setChecked(true);
				}
			}
		});
		dialogUtils.show();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onResult(String result) {
		super.onResult(result);
		// The same JSON is parsed twice: as Result for the result flag and memo, then as
		// CustermStatue for the status and its memo.
		Result r = JsonToClass(result, Result.class);
		if (r.result) {
			CustermStatue custermStatue = JsonToClass(result, CustermStatue.class);
			if ("1".equals(custermStatue.status)) {
				switch (fragIndex) {
					case 0:
						// The lending tab also needs identity verification. Without it, a dialog
						// is shown and the previous plain tab is restored.
						if (InfoUtil.IDState()) {
							state = true;
							IncludeUtil.include(IncludeUtil.LEND, this, null);
							// Shows the sub-view last chosen. For example, after the title button
							// two, index is 4, so the history fragment and its background come
							// back.
							showFragment(index);
							switch (index) {
								case 3:
									IncludeUtil.titleRadioGroup().setBackground(ImageUtil.getDrawableById(this, R.drawable.current));
									break;
								case 4:
									IncludeUtil.titleRadioGroup().setBackground(ImageUtil.getDrawableById(this, R.drawable.history));
									break;
								case 5:
									IncludeUtil.titleRadioGroup().setBackground(ImageUtil.getDrawableById(this, R.drawable.month));
									break;
							}
						} else {
							setDialog("您未进行身份认证，请先进行身份认证！", true, 2);
							selectFragment(select);
						}
						break;
					case 1:
						IncludeUtil.titleRadioGroup().setBackground(ImageUtil.getDrawableById(this, R.drawable.current));
						index = 3;
						showFragment(3);
						break;
					case 2:
						IncludeUtil.titleRadioGroup().setBackground(ImageUtil.getDrawableById(this, R.drawable.history));
						index = 4;
						showFragment(4);
						break;
					case 3:
						IncludeUtil.titleRadioGroup().setBackground(ImageUtil.getDrawableById(this, R.drawable.month));
						index = 5;
						showFragment(5);
						break;
					case 4:
						state = false;
						IncludeUtil.include(IncludeUtil.HOME, this, null);
						showFragment(1);
						break;
				}
			} else {
				// Any status other than "1" only shows the server memo. The dialog's button then
				// logs the user out and returns to home.
				setDialog(custermStatue.memo, false, 5);
			}
		} else {
			// When the request fails, the app returns to the home tab and shows the server memo as
			// a toast.
			selectFragment(0);
			toast("" + r.memo);
		}
	}
}
