/*
 * Entry screen that either runs a five-page first-run guide or, once that guide has been finished,
 * shows a splash image for two seconds and then moves on. A stored guide flag chooses the mode in
 * initView, and initData gives the page images to the pager. After the splash, a logged-in user
 * whose lock state is "1" is sent to the gesture lock screen; everyone else goes to the home
 * screen.
 */
package xh.xinhehuijin.activity;

import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.library.application.MyApplication;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.library.util.StringUtil;
import xh.xinhehuijin.utils.InfoUtil;

public class GuideActivity extends MyActivity {

	private ViewPager mViewPager;
	private Button tiyan;
	private ImageView imageView;

	protected int setlayout() {
		return R.layout.activity_guide;
	}

	@Override
	protected void initView() {
		// Fullscreen is set here, before any views are looked up.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mViewPager = $(R.id.splashViewpager);
		tiyan = $(R.id.tiyan);
		imageView = $(R.id.img);
		tiyan.setVisibility(View.GONE);
		// A non-empty flag means the guide was completed earlier, so the pager is hidden and only
		// the splash image stays visible.
		String ss = getSharedPreferences("引导", "Yin");
		if (!StringUtil.isEmpty(ss)) {
			mViewPager.setVisibility(View.GONE);
			// Runs for 2000 ms and ticks every 1000 ms; onTick is empty, so only onFinish has an
			// effect.
			TimeCount timeCount = new TimeCount(2000, 1000);
			timeCount.start();
		} else {
			imageView.setVisibility(View.GONE);
		}
		tiyan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Storing "1" makes the next launch take the splash branch.
				setSharedPreferences("引导", "Yin", "1");
				intentNull(HomeActivity.class);
				finish();
			}
		});
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			InfoUtil.update();
			if("1".equals(getSharedPreferences("lock", "state"))&&InfoUtil.info!=null){
				intentNull(LockLoginActivity.class);
				finish();
			}else{
				intentNull(HomeActivity.class);
				finish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

	@Override
	protected void initData() {
		int[] res = { R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3, R.drawable.guide_page4, R.drawable.guide_page5};

		splashViewpage(res, mViewPager);
	}

	@Override
	public void viewPagerIndex(int i) {
		super.viewPagerIndex(i);
		// Index 4 is the last of the five images passed in initData. The button therefore shows
		// only on the final page and hides again when the user swipes back.
		if (i == 4) {
			tiyan.setVisibility(View.VISIBLE);
		} else {
			tiyan.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return MyApplication.onKeyDown(keyCode, event);
	}
}
