/*
 * Static helpers for images that share no state: loading a resource as a Drawable or Bitmap,
 * copying a bitmap with rounded corners, saving a bitmap as a PNG on external storage, and
 * building a crop Intent.
 */
package xh.xinhehuijin.library.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	public static Drawable getDrawableById(Context context, int id) {
		return context.getResources().getDrawable(id);
	}

	public static Bitmap getBitmapById(Context context, int id) {
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * 圆角图片，roundPx为圆角半径
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		// ARGB_8888 gives the copy an alpha channel, so the corners outside the rounded rectangle
		// stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was already painted,
		// so the rectangle must be drawn first; in the other order the bitmap would come out
		// square.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * 图片存为PNG文件
	 */
	public static File getFile2Bitmap(Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// If the write fails, the trace is printed and the File is still returned, so the
			// result alone does not show whether the PNG was written.
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 裁剪图片，结果的"data"里是裁剪后的Bitmap
	 */
	public static Intent photoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with a 200 by 200 output gives a square crop, and return-data asks for the
		// Bitmap in the result extras.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		return intent;
	}
}
