package com.ralralor.hayl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类：按目标尺寸从Uri解码图片
 */
public class Util {

	private Context context;

	public Util(Context context) {
		this.context = context;
	}

	/**
	 * 按指定宽高解码图片，先只读尺寸，再按比例缩小采样，避免大图占用过多内存
	 */
	public Bitmap getPathBitmap(Uri imageFilePath, int dw, int dh) throws FileNotFoundException {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		decode(imageFilePath, op);
		int wRatio = (int) Math.ceil(op.outWidth / (float) dw);
		int hRatio = (int) Math.ceil(op.outHeight / (float) dh);
		// 任一边超出时，按超出较多的一边缩小
		if (wRatio > 1 || hRatio > 1) {
			op.inSampleSize = Math.max(wRatio, hRatio);
		}
		op.inJustDecodeBounds = false;
		return decode(imageFilePath, op);
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options op) throws FileNotFoundException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, op);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
