/*
 * Shows a Dialog with a NumberPicker whose displayed values are the given strings, so the wheel's
 * value is an index into that list. Confirming dismisses the dialog and hands the listener, if one
 * is set, the string at that index.
 */
package xh.xinhehuijin.utils.wheelview.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

import xh.xinhehuijin.R;

/**
 * 单列选择对话框：滚轮选一项，确定后回调选中的文字
 */
public class OnleyWheelView {
	private Dialog dialog;
	private NumberPicker wheel;
	private ArrayList<String> items;
	private ResultListener listener;

	public OnleyWheelView(Context context, ArrayList<String> items, String title) {
		this.items = items;
		dialog = new Dialog(context, R.style.DialogNull);
		dialog.setContentView(R.layout.dialog_other);
		((TextView) dialog.findViewById(R.id.tempValue)).setText(title);
		wheel = (NumberPicker) dialog.findViewById(R.id.wv);
		wheel.setDisplayedValues(items.toArray(new String[items.size()]));
		wheel.setMinValue(0);
		// The range 0 to size - 1 matches the indices of items, one wheel position per string.
		wheel.setMaxValue(items.size() - 1);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so the
		// value changes only by scrolling.
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		dialog.findViewById(R.id.selectDate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					// The string is looked up in the items field, the same list the displayed
					// values were built from.
					listener.onResult(OnleyWheelView.this.items.get(wheel.getValue()));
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
		void onResult(String item);
	}
}
