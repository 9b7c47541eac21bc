/*
 * Clips everything this view draws to a rounded rectangle the size of the view. The radii come
 * from the XML attributes when they are given, and are 5 otherwise.
 */
package xh.xinhehuijin.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import xh.xinhehuijin.R;

/**
 * 圆角ImageView，圆角大小取自roundWidth、roundHeight
 */
public class RoundAngleImageView extends ImageView {
	private float roundWidth = 5;
	private float roundHeight = 5;
	private Path path = new Path();

	public RoundAngleImageView(Context context) {
		super(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
		roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
		a.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		// clips the background as well as the image
		path.reset();
		// The path is rebuilt on every draw, so it follows the current width and height after a
		// resize.
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundWidth, roundHeight, Path.Direction.CW);
		// save and restore keep the clip from staying on the canvas for whatever is drawn after
		// this view.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
