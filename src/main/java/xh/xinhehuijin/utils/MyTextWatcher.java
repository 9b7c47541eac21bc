/*
 * Adds behaviour to text fields: a 300-character limit with a live counter, a clear icon shown
 * only while there is text, and check boxes that switch a password field between masked and plain
 * text. The two password helpers keep their state in separate static fields, so each one handles
 * one field at a time, and a later call replaces the earlier field.
 */
package xh.xinhehuijin.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import xh.xinhehuijin.library.base.MyActivity;

public class MyTextWatcher {
	private static boolean seeState;
	private static boolean passwordAgainShown;
	private static EditText passwordAgainEdit;
	private static EditText editText;

	public static void checkNumber(final TextView textView, final EditText e,
			final MyActivity activity) {
		e.addTextChangedListener(new TextWatcher() {

			private int selectionStart;
			private int selectionEnd;
			private CharSequence content;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Kept so afterTextChanged can read the length of the text after the change.
				content = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				int number = content.length();
				selectionStart = e.getSelectionStart();
				selectionEnd = e.getSelectionEnd();
				// With one extra character, as from one keystroke, the character before the cursor
				// is removed, e.g. a cursor at 301 deletes the range 300 to 301. A larger
				// overflow, as from a paste, keeps the first 300 characters, trimmed, with the
				// cursor at the end. setText runs this watcher again, and that pass sees at most
				// 300 characters and only updates the counter.
				if (number > 300) {
					if (number - 300 == 1) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionStart;
						e.setText(s);
						e.setSelection(tempSelection);
					} else {
						e.setText(s.toString().substring(0, 300).trim());
						e.setSelection(e.getText().length());
					}
					// Set after setText, so the counter shows the limit over whatever the nested
					// pass wrote.
					textView.setText("300");
					activity.toast("您已超过字数限制");
				} else {
					textView.setText("" + number);
				}
			}
		});
	}

	public static void clearText(final ImageView imag, final EditText e) {
		e.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the clear icon visible only while the field holds text.
				if (s.length() > 0) {
					imag.setVisibility(View.VISIBLE);
				} else {
					imag.setVisibility(View.GONE);
				}
			}
		});
		imag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged with empty text, which hides the icon again.
				e.setText(null);
			}
		});
	}

	public static void seePassword(final CheckBox checkBox, final EditText e) {
		// The field starts masked: in stateCheck true picks the password transformation and false
		// shows plain text, so a checked box masks.
		seeState = true;
		editText = e;
		stateCheck(seeState, editText);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				seeState = isChecked;
				stateCheck(seeState, e);
				if (e.toString().length() != 0) {
					Editable etext = e.getText();
					// After the transformation changes, the cursor is put back at the end of the
					// text.
					if (etext instanceof Spannable) {
						Spannable spanText = (Spannable) etext;
						Selection.setSelection(spanText, etext.length());
					}
				}
			}
		});
	}

	public static void seePasswordAgain(final CheckBox checkBox,
			final EditText e) {
		// Works like seePassword, but with its own state and field, so a confirm field toggles
		// apart from the first.
		passwordAgainShown = true;
		passwordAgainEdit = e;
		stateCheck(passwordAgainShown, passwordAgainEdit);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				passwordAgainShown = isChecked;
				stateCheck(passwordAgainShown, e);
				if (e.toString().length() != 0) {
					Editable etext = e.getText();
					if (etext instanceof Spannable) {
						Spannable spanText = (Spannable) etext;
						Selection.setSelection(spanText, etext.length());
					}
				}
			}
		});
	}

	private static void stateCheck(boolean state, EditText e) {
		if (!state) {
			e.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			e.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}
}
