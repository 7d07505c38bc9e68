package com.ralralor.hayl.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 图片压缩工具：把图片文件按屏幕大小缩小采样后解码
 */
public class ImgeCompressUtil {

	/**
	 * 解码图片文件，宽高超过屏幕时按比例缩小采样
	 *
	 * @param imgPath 图片文件路径
	 * @return 压缩后的Bitmap，文件无法解码时为null
	 */
	public static Bitmap compressImgFitScreen(String imgPath) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		int widthRatio = (int) Math.ceil(options.outWidth / (float) dm.widthPixels);
		int heightRatio = (int) Math.ceil(options.outHeight / (float) dm.heightPixels);
		options.inSampleSize = 1;
		if (widthRatio > 1 || heightRatio > 1) {
			options.inSampleSize = Math.max(widthRatio, heightRatio);
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imgPath, options);
	}
}
