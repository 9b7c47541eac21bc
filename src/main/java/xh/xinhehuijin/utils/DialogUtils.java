/*
 * A confirm dialog built from one fixed layout with a message and a left and right button. Every
 * constructor applies the same style and calls setView, which inflates the layout and sizes it
 * from the current activity's screen width. setValue then sets the button texts for a numbered
 * dialog type. The right button hides the dialog and calls the listener given to
 * setDialogButtonClickListener, while the left button only hides it.
 */
package xh.xinhehuijin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.library.application.MyApplication;

public class DialogUtils extends Dialog implements View.OnClickListener {
	private TextView right, left, content, textLin;
	private View inflate;
	/**
	 * Only the right button calls this, with no null check, so it must be set before that button
	 * can be tapped.
	 */
	private DialogButtonClickListener onButtonClickListener;

	public DialogUtils(Context context) {
		super(context, R.style.DialogNull);
		setView();
	}

	public DialogUtils(Context context, int theme) {
		super(context, R.style.DialogNull);
		setView();
	}

	protected DialogUtils(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.DialogNull);
		setView();
	}

	protected void setView() {
		inflate = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_login, null);
		left = (TextView) inflate.findViewById(R.id.left);
		content = (TextView) inflate.findViewById(R.id.content);
		right = (TextView) inflate.findViewById(R.id.right);
		textLin = (TextView) inflate.findViewById(R.id.textLin);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		super.setContentView(inflate);
		// Default display width of MyApplication.getActivity() divided by 1.57 and truncated, e.g.
		// 1080 px gives 687 px.
		int width = (int) (MyApplication.getActivity().getWindowManager().getDefaultDisplay().getWidth() / 1.57);
		// Read after setContentView, which gives the root MATCH_PARENT params when it attaches it
		// to the window; inflated with a null parent, the root had none before.
		ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
		layoutParams.width = width;
		inflate.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			dismiss();
			onButtonClickListener.DialogButton();
			break;
		case R.id.left:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Types 1 and 5 hide the left button and the divider, leaving a single button; types 2, 3 and
	 * 4 keep both, and type 2 picks the right label by whether the message contains the literal
	 * below. Any other type changes nothing.
	 */
	public void setValue(String cont, int type) {
		if (type == 1) {
			left.setVisibility(View.GONE);
			textLin.setVisibility(View.GONE);
			right.setText("知道了");
			content.setText(cont);
		}
		if (type == 2) {
			if (!cont.contains("请先进行身份认证")) {
				right.setText("确定");
			} else {
				right.setText("去认证");
			}
			left.setText("取消");

			content.setText(cont);
		}
		if (type == 3) {
			right.setText("下载");
			left.setText("取消");
			content.setText(cont);
		}
		if (type == 4) {
			right.setText("拨打");
			left.setText("取消");
			content.setText(cont);
		}
		if (type == 5) {
			left.setVisibility(View.GONE);
			textLin.setVisibility(View.GONE);
			right.setText("确  定");
			content.setText(cont);
		}
	}

	public interface DialogButtonClickListener {
		public void DialogButton();
	}

	public void setDialogButtonClickListener(
			DialogButtonClickListener dialogButtonClickListener) {
		this.onButtonClickListener = dialogButtonClickListener;
	}
}
