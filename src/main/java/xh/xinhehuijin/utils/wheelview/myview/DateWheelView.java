/*
 * Builds a Dialog with a DatePicker and a confirm button in the constructor, and showDialog shows
 * it. The confirm click dismisses the dialog and formats the picked date for the listener, if one
 * is set.
 */
package xh.xinhehuijin.utils.wheelview.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

import xh.xinhehuijin.R;

/**
 * 日期选择对话框，确定后回调yyyy-MM-dd
 */
public class DateWheelView {
	private Dialog dialog;
	private DatePicker picker;
	private ResultListener listener;

	public DateWheelView(Context context, String title) {
		dialog = new Dialog(context, R.style.DialogNull);
		dialog.setContentView(R.layout.dialog_date);
		((TextView) dialog.findViewById(R.id.tempValue)).setText(title);
		picker = (DatePicker) dialog.findViewById(R.id.wv);
		dialog.findViewById(R.id.selectDate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					// DatePicker months are zero-based, hence the +1. Locale.US keeps the digits
					// ASCII, so month index 0 and day 5 give the tail -01-05.
					listener.onResult(String.format(Locale.US, "%04d-%02d-%02d",
							picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
				}
			}
		});
	}

	public void showDialog() {
		dialog.show();
	}

	public void addResultListener(ResultListener listener) {
		this.listener = listener;
	}

	public interface ResultListener {
		void onResult(String date);
	}
}
