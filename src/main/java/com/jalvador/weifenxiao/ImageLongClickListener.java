/*
 * On a long press, saves the pressed image's current drawing as a JPEG under the external
 * DCIM/Camera folder, then hands that path to the activity's saveImage on a new thread.
 */
package com.jalvador.weifenxiao;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvador.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class ImageLongClickListener implements View.OnLongClickListener {
	final ImagePagerActivity activity;

	ImageLongClickListener(ImagePagerActivity imagepageractivity) {
		super();
		activity = imagepageractivity;
	}

	public boolean onLongClick(View view) {
		ImageView imageview = (ImageView) view;
		// The drawing cache must be enabled before getDrawingCache can return the view's
		// rendering.
		imageview.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(imageview.getDrawingCache());
		// The timestamp has one-second resolution, so this static counter keeps names distinct
		// when several images are saved within the same second. For example, the third save in the
		// process gets a name ending in "-3.jpg".
		ImagePagerActivity.savedCount = ImagePagerActivity.savedCount + 1;
		String str = (Environment.getExternalStorageDirectory() + "/DCIM/Camera/")
				+ (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date())
				+ "-" + ImagePagerActivity.savedCount + ".jpg";
		ImageUtil.saveBitmap(bitmap, str);
		Toast.makeText(activity, "图片保存成功", Toast.LENGTH_SHORT).show();
		(new SaveImageThread(this, str)).start();
		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
