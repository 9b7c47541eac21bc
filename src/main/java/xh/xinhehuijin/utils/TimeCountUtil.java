/*
 * Runs one shared 60-second countdown, ticking each second, that writes the seconds left and then
 * a final label to the view last passed to startTime; endTime cancels it and makes a fresh timer
 * for the next start.
 */
package xh.xinhehuijin.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCountUtil {
	private static TextView tv;
	private static TimeCount time = new TimeCount(60000, 1000);

	private static class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tv.setText("重新发送");
			tv.setTextColor(Color.parseColor("#55a4ff"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, rounded down, e.g. 59400 ms shows 59.
			tv.setText(millisUntilFinished / 1000 + "s后重发");
			tv.setTextColor(Color.parseColor("#cccccc"));
		}
	}

	public static void startTime(TextView mtext) {
		tv = mtext;
		time.start();
	}

	public static void endTime() {
		time.cancel();
		time = new TimeCount(60000, 1000);
	}
}
