/*
 * Shows a three-page swipe guide with dot indicators on first launch and otherwise goes straight
 * to StartActivity. A "show" entry in the "logo" preferences records that the guide was seen. Each
 * launch also clears the stored login id to an empty string, which MaActivity treats as not logged
 * in. The button revealed on the last page leads to MainActivity.
 */
package xh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xh.util.MyActivityManager;
import xh.xinhehuijin.R;

public class LogoActivity extends Activity {
	private ViewPager mLogoPager;
	private TextView mCss;
	private List<ImageView> list;
	/**
	 * Drawables for the three pages; this array and img must both stay at the count of 3 used in
	 * isLogo's loop.
	 */
	private int[] resId = new int[] { R.drawable.vp, R.drawable.vp1,
			R.drawable.vp2 };
	private ImageView[] img = new ImageView[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo_activity);
		SharedPreferences settings = getSharedPreferences("logo", MODE_PRIVATE);
		// A missing entry defaults to 1, so only the first run shows the guide; the value is
		// overwritten before the guide is built.
		if (settings.getString("show", "1").equals("1")) {
			SharedPreferences.Editor localEditor = settings.edit();
			localEditor.putString("show", "NO");
			localEditor.commit();
			isLogo();
			
		} else {
			// finish() removes this screen from the back stack, but onCreate still runs on to the
			// login reset below.
			Intent it = new Intent(this, StartActivity.class);
			startActivity(it);
			finish();
		}
		// Runs on both branches, clearing the saved customer id every time this screen is created.
		SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("id", "");
		editor.commit();

	}

	private void isLogo() {
		// Only the guide path registers with MyActivityManager.
		MyActivityManager.getInstance().addActivity(this);
		initView();

		list = new ArrayList<ImageView>();
		ImageView imageView1 = (ImageView) findViewById(R.id.mPoint1);
		ImageView imageView2 = (ImageView) findViewById(R.id.mPoint2);
		ImageView imageView3 = (ImageView) findViewById(R.id.mPoint3);
		img[0] = imageView1;
		img[1] = imageView2;
		img[2] = imageView3;
		// One ImageView per page drawable; list holds them for MyAdapter, which reuses these same
		// views.
		for (int i = 0; i < 3; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(resId[i]);
			list.add(imageView);
		}
		mLogoPager.setAdapter(new MyAdapter());
		mLogoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectImg(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	public void initView() {
		mCss = (TextView) findViewById(R.id.mBtnCss);
		mLogoPager = (ViewPager) findViewById(R.id.mLogoViewPager);
		mCss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(LogoActivity.this, MainActivity.class);
				startActivity(it);
				finish();
			}
		});
	}

	/**
	 * Marks the dot at position as selected and the others as not, and shows the continue button
	 * only on index 2, the last page.
	 */
	public void selectImg(int position) {
		for (int i = 0; i < img.length; i++) {
			if (i == position) {
				if (i == 2) {
					mCss.setVisibility(View.VISIBLE);
				} else {
					mCss.setVisibility(View.GONE);
				}
				img[i].setBackgroundResource(R.drawable.click);
			} else {
				img[i].setBackgroundResource(R.drawable.noclick);
			}
		}
	}

	/*
	 * 自定义PagerAdapter
	 */
	class MyAdapter extends PagerAdapter {

		/**
		 * The page count comes from list, so it is 3 once isLogo has run.
		 */
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the views themselves as keys, so an identity comparison is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are the prebuilt views, added to the pager when needed and removed again in
			// destroyItem, so a page shown again reuses the same ImageView.
			ImageView view = list.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object p2) {
			ImageView view = list.get(position);
			container.removeView(view);
		}

	}
}
