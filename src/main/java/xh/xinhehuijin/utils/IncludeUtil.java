/*
 * Sets up the shared title bar that an activity includes under R.id.include. include looks up the
 * bar's views and stores them in static fields. It shows or hides the title, back, register, reset
 * and radio-group views according to the type constant, and wires the back and register clicks to
 * the given activity. Because the views sit in static fields, they and titleRadioGroup refer to
 * the bar from the most recent include call.
 */
package xh.xinhehuijin.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.activity.login.RegiestActivity;
import xh.xinhehuijin.library.util.ImageUtil;

public class IncludeUtil {
	private static LinearLayout back;
	/**
	 * Public so callers can reach the reset view of the last configured bar; each typed case of
	 * include hides it or the whole bar.
	 */
	public static TextView reSet;
	private static TextView nameTv;
	private static TextView regiest;
	private static TextView tback;
	private static TextView line;
	/**
	 * Type constants for include; any other value leaves the bar visible with its children as the
	 * layout set them.
	 */
	public static final int HOME = 1;
	public static final int LEND = 2;
	public static final int LEFT2MIDDLE = 3;
	public static final int MIDDLE = 4;
	public static final int REGIEST = 5;
	private static ImageView backimg;
	private static RadioGroup mRadioGroup;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void include(int type, final Activity activity, final String name) {
		View view = activity.findViewById(R.id.include);
		back = (LinearLayout) view.findViewById(R.id.back);
		nameTv = (TextView) view.findViewById(R.id.title);
		regiest = (TextView) view.findViewById(R.id.regiest);
		tback = (TextView) view.findViewById(R.id.backtext);
		line = (TextView) view.findViewById(R.id.line);
		reSet = (TextView) view.findViewById(R.id.reSet);
		backimg = (ImageView) view.findViewById(R.id.backImg);
		mRadioGroup = (RadioGroup) view.findViewById(R.id.group);
		view.setVisibility(View.VISIBLE);
		// HOME hides the whole bar, and LEND swaps the title and back views for the radio group.
		switch (type) {
		case HOME:
			view.setVisibility(View.GONE);
			break;
		case LEND:
			nameTv.setVisibility(View.GONE);
			regiest.setVisibility(View.GONE);
			reSet.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			mRadioGroup.setVisibility(View.VISIBLE);
			break;
		case LEFT2MIDDLE:
			nameTv.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);
			mRadioGroup.setVisibility(View.GONE);
			reSet.setVisibility(View.GONE);
			regiest.setVisibility(View.GONE);
			nameTv.setText(name);
			break;
		case MIDDLE:
			nameTv.setVisibility(View.VISIBLE);
			mRadioGroup.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			regiest.setVisibility(View.GONE);
			reSet.setVisibility(View.GONE);
			nameTv.setText(name);
			break;
		case REGIEST:
			nameTv.setVisibility(View.VISIBLE);
			back.setVisibility(View.VISIBLE);
			regiest.setVisibility(View.VISIBLE);
			mRadioGroup.setVisibility(View.GONE);
			reSet.setVisibility(View.GONE);
			regiest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, RegiestActivity.class);
					activity.startActivity(intent);
				}
			});
			nameTv.setText(name);
			break;
		}
		// Runs after the switch, so for any type a title containing this literal gets white text,
		// no bar background, no divider and a white back arrow.
		if (name != null && name.contains("手势密码")) {
			nameTv.setTextColor(Color.WHITE);
			tback.setTextColor(Color.WHITE);
			view.setBackground(null);
			line.setVisibility(View.GONE);
			backimg.setImageBitmap(ImageUtil.getBitmapById(activity,
					R.drawable.back_white));
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For this exact title, back reads "finsh" from the "activity" preferences: "1" is
				// changed to "2" and the activity finishes, while any other value, a missing one
				// read as "", opens HomeActivity without finishing. Every other title just
				// finishes.
				if ("账户登录".equals(name)) {
					SharedPreferences sharedPreferences = activity
							.getSharedPreferences("activity", Context.MODE_PRIVATE);
					if ("1".equals(sharedPreferences.getString("finsh", ""))) {
						SharedPreferences.Editor edit = sharedPreferences.edit();
						edit.putString("finsh", "2");
						edit.commit();
						activity.finish();
					} else {
						Intent intent = new Intent(activity, HomeActivity.class);
						activity.startActivity(intent);
					}
				} else {
					activity.finish();
				}
			}
		});
	}

	/**
	 * Radio group of the last bar passed to include, or null before any call.
	 */
	public static RadioGroup titleRadioGroup() {
		return mRadioGroup;
	}
}
