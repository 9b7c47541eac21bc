/*
 * Drives picking a profile photo for a fragment, and the fragment must pass its onActivityResult
 * here. openCamera and openPhoto start an outside activity. Its result starts a crop through
 * ImageUtil.photoZoom under code PHOTOZOOM, and only that crop's result yields a bitmap.
 */
package xh.xinhehuijin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.library.util.ImageUtil;

public class PhotoUtil {

	private MyFragment mFragment;
	private int CAMERA = 1;
	private int PHOTO = 2;
	private int PHOTOZOOM = 3;
	/**
	 * The camera writes its picture to this path, and the camera result hands the same file to the
	 * crop.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/user.png";
	Bitmap bitmap;

	public PhotoUtil(MyFragment mFragment) {
		this.mFragment = mFragment;
	}

	public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a crop that ends now gives a bitmap; a cancelled pick or crop gives null.
		bitmap = null;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PHOTOZOOM) {
				// The crop returns its image as the "data" extra, which goes through
				// ImageUtil.getRoundedCornerBitmap with 0.0F.
				bitmap = ImageUtil.getRoundedCornerBitmap(
						(Bitmap) (data.getExtras().getParcelable("data")), 0.0F);

			} else if (requestCode == CAMERA) {
				File file = new File(filePath);
				Intent intent = ImageUtil.photoZoom(Uri.fromFile(file));
				mFragment.startActivityForResult(intent, PHOTOZOOM);
			} else if (requestCode == PHOTO) {
				// The gallery result carries the chosen image's Uri, which goes straight to the
				// crop.
				Uri uri = data.getData();
				Intent intent = ImageUtil.photoZoom(uri);
				mFragment.startActivityForResult(intent, PHOTOZOOM);
			}
		}
		return bitmap;
	}

	public void openPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		mFragment.startActivityForResult(intent, PHOTO);
	}

	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(filePath)));
		mFragment.startActivityForResult(intent, CAMERA);
	}
}
