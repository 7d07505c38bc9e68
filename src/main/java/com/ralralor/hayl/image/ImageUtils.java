/*
 * Scales a bitmap to a target width while keeping its aspect ratio.
 */
package com.ralralor.hayl.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理
 */
public class ImageUtils {

    /** 按宽度等比缩放图片 */
    public static Bitmap resizeImageByWidth(Bitmap bitmap, int targetWidth) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == 0 || width == targetWidth) {
            return bitmap;
        }
        // Both axes use target over width: a 400x300 bitmap scaled to width 200 gives 0.5 and a
        // 200x150 result, while width 0 or a width already at 200 returns the input as is.
        float scale = (float) targetWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
}
