package xh.xinhehuijin.utils.lockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3×3的点，按住拖动连接各点，松开时回调OnFinish。
 * The pattern is the indices (0–8, row by row) of the connected points in order.
 */
public class GestureLockView extends View {
	private List<Integer> points = new ArrayList<Integer>();
	private String password;
	private OnGestureFinishListener listener;
	private float moveX, moveY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GestureLockView(Context context) {
		super(context);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * null: no password yet, so a drawing of at least four points is right.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setOnGestureFinishListener(OnGestureFinishListener listener) {
		this.listener = listener;
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	private float centerX(int i) {
		return (getWidth() - 3 * cell()) / 2 + (i % 3 + 0.5f) * cell();
	}

	private float centerY(int i) {
		return (getHeight() - 3 * cell()) / 2 + (i / 3 + 0.5f) * cell();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				points.clear();
				// falls through: the point under the finger counts from the first touch
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < 9; i++) {
					if (!points.contains(i) && Math.hypot(moveX - centerX(i), moveY - centerY(i)) < cell() / 3) {
						points.add(i);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				StringBuilder pattern = new StringBuilder();
				for (int i : points) {
					pattern.append(i);
				}
				int count = points.size();
				points.clear();
				if (count > 0 && listener != null) {
					boolean result = password == null ? count >= 4 : password.equals(pattern.toString());
					listener.OnFinish(count, pattern.toString(), result);
				}
				break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = cell() / 4;
		paint.setStrokeWidth(radius / 4);
		for (int i = 0; i < 9; i++) {
			boolean on = points.contains(i);
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(on ? Color.parseColor("#55a4ff") : Color.parseColor("#cccccc"));
			canvas.drawCircle(centerX(i), centerY(i), on ? radius / 2 : radius, paint);
		}
		paint.setColor(Color.parseColor("#55a4ff"));
		for (int i = 0; i < points.size(); i++) {
			int from = points.get(i);
			float toX = i + 1 < points.size() ? centerX(points.get(i + 1)) : moveX;
			float toY = i + 1 < points.size() ? centerY(points.get(i + 1)) : moveY;
			canvas.drawLine(centerX(from), centerY(from), toX, toY, paint);
		}
	}

	public interface OnGestureFinishListener {
		/**
		 * @param count   how many points were connected
		 * @param pattern the connected points' indices in order
		 * @param result  no password set: count >= 4; else: pattern equals the password
		 */
		void OnFinish(int count, String pattern, boolean result);
	}
}
