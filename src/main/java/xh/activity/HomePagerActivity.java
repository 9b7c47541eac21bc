/*
 * Hosts four fragments in one container and switches between them by showing one and hiding the
 * rest, while updating the bottom menu icons, two top toggle images and a title. btn() finds the
 * views, then adds all four fragments, hidden, in one transaction. It then selects the index
 * passed in the intent's "code" extra. Clicks map to indexes 0 to 3, while the home button and the
 * back key finish the activity.
 */
package xh.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xh.fragment.BillFragment;
import xh.fragment.HMoneyFragment;
import xh.fragment.MyMoneyFragment;
import xh.fragment.SettingsFragment;
import xh.util.MyActivityManager;
import xh.xinhehuijin.R;

public class HomePagerActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView mHomePagerBtn,mMoneyBtn, mBillBtn, mSettingsBtn;
	private List<ImageView> btnList;
	
	/**
	 * Index into fragmentList as read from the intent; later clicks do not update it.
	 */
	private int selectedIndex;

	private Fragment mMoney,mHMoney, mBill, mSettings;
	private ImageView mMoneyFrag, mHMoneyFrag;
	private TextView mTitle;
	/**
	 * The order fixes the indexes used by selectedFragment and onClick: 0 is MyMoneyFragment, 1
	 * HMoneyFragment, 2 BillFragment and 3 SettingsFragment.
	 */
	private List<Fragment> fragmentList;
	long time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// No fragments are restored: btn() adds the whole set anew, and restored ones would stay
		// beside it.
		super.onCreate(null);
		setContentView(R.layout.homepager_activity);
		MyActivityManager.getInstance().addActivity(this);
		btnList = new ArrayList<ImageView>();
		fragmentList = new ArrayList<Fragment>();
		btn();
	}

	public void btn() {
		mTitle=(TextView)findViewById(R.id.mTitle);
		mHomePagerBtn=(ImageView)findViewById(R.id.mHomePagerBtn);
		mMoneyBtn = (ImageView) findViewById(R.id.mMyMoneyBtn);
		mBillBtn = (ImageView) findViewById(R.id.mBillBtn);
		mSettingsBtn = (ImageView) findViewById(R.id.mSettingsBtn);
		mMoneyFrag = (ImageView) findViewById(R.id.imageView11);
		mHMoneyFrag = (ImageView) findViewById(R.id.imageView22);
		btnList.add(mHomePagerBtn);
		btnList.add(mBillBtn);
		btnList.add(mSettingsBtn);
		btnList.add(mMoneyBtn);
		mHomePagerBtn.setOnClickListener(this);
		mMoneyBtn.setOnClickListener(this);
		mBillBtn.setOnClickListener(this);
		mSettingsBtn.setOnClickListener(this);
		mMoneyFrag.setOnClickListener(this);
		mHMoneyFrag.setOnClickListener(this);
		mMoney = new MyMoneyFragment();
		mHMoney=new HMoneyFragment();
		mBill = new BillFragment();
		mSettings = new SettingsFragment();
		fragmentList.add(mMoney);
		fragmentList.add(mHMoney);
		fragmentList.add(mBill);
		fragmentList.add(mSettings);
		// All four go into the same container and are hidden in the same commit, so nothing shows
		// until selectedFragment picks one.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.mContent, mMoney).addToBackStack(null)
				.add(R.id.mContent, mHMoney).addToBackStack(null)
				.add(R.id.mContent, mBill).addToBackStack(null)
				.add(R.id.mContent, mSettings).addToBackStack(null).hide(mMoney)
				.hide(mHMoney)
				.hide(mBill)
				.hide(mSettings).commit();

		// 根据点击信息对不同的Fragment进行判断，显示

		selectedIndex = getIntent().getIntExtra("code", 0);
		// A missing extra gives 0, the MyMoneyFragment page.
		selectedFragment(selectedIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mHomePagerBtn:
			finish();
			break;
		case R.id.mMyMoneyBtn:
			selectedFragment(0);
			break;
		case R.id.mBillBtn:
			selectedFragment(2);
			break;
		case R.id.mSettingsBtn:
			selectedFragment(3);
			break;
		// The two top images switch between the paired money pages: imageView11 selects index 1
		// and imageView22 selects index 0.
		case R.id.imageView11:
			selectedFragment(1);
			break;
		case R.id.imageView22:
			// 我的资金
			selectedFragment(0);
			break;
		default:
			break;
		}
	}

	// 对Fragment显示进行调度
	private void selectedFragment(int position) {
		// Uses one transaction per fragment: the one at position is shown and every other is
		// hidden, so a position outside 0 to 3 hides all four and leaves the icons as they were.
		for (int i = 0; i < fragmentList.size(); i++) {
			if (position == i) {
				// 显示当前Fragment
				getSupportFragmentManager().beginTransaction()
						.show(fragmentList.get(i)).commit();
				switch (i) {
				case 0:
					mMoneyBtn.setImageResource(R.drawable.menu_click_05);
					mBillBtn.setImageResource(R.drawable.menu_not_07);
					mSettingsBtn.setImageResource(R.drawable.menu_not_09);
					// Pages 0 and 1 share the bottom money icon and show the two top toggles with
					// their pressed images swapped; pages 2 and 3 hide the toggles and show the
					// title instead.
					mHMoneyFrag.setImageResource(R.drawable.button_click2);
					mMoneyFrag.setImageResource(R.drawable.button_not2);
					mMoneyFrag.setVisibility(View.VISIBLE);
					mHMoneyFrag.setVisibility(View.VISIBLE);
					mTitle.setVisibility(View.GONE);
					break;
				case 1:
					mMoneyBtn.setImageResource(R.drawable.menu_click_05);
					mBillBtn.setImageResource(R.drawable.menu_not_07);
					mSettingsBtn.setImageResource(R.drawable.menu_not_09);
					mMoneyFrag.setImageResource(R.drawable.button_click);
					mHMoneyFrag.setImageResource(R.drawable.button_n);
					mMoneyFrag.setVisibility(View.VISIBLE);
					mHMoneyFrag.setVisibility(View.VISIBLE);
					mTitle.setVisibility(View.GONE);
					break;
				case 2:
					mTitle.setText("本月账单");
					mBillBtn.setImageResource(R.drawable.menu_click_07);
					mMoneyBtn.setImageResource(R.drawable.menu_not_05);
					mSettingsBtn.setImageResource(R.drawable.menu_not_09);
					mMoneyFrag.setVisibility(View.GONE);
					mHMoneyFrag.setVisibility(View.GONE);
					mTitle.setVisibility(View.VISIBLE);
					break;
				case 3:
					mTitle.setText("设置");
					mMoneyBtn.setImageResource(R.drawable.menu_not_05);
					mBillBtn.setImageResource(R.drawable.menu_not_07);
					mSettingsBtn.setImageResource(R.drawable.menu_click_09);
					mMoneyFrag.setVisibility(View.GONE);
					mHMoneyFrag.setVisibility(View.GONE);
					mTitle.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			} else {
				// 隐藏
				getSupportFragmentManager().beginTransaction()
						.hide(fragmentList.get(i)).commit();
			}
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		finish();
	}
}
