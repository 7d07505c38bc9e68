/*
 * Forwards width-based proportional scaling to the image package's ImageUtils, so both classes
 * return the same result for a bitmap.
 */
package com.ralralor.hayl.activity;

import android.graphics.Bitmap;

/**
 * 图片处理（同 com.ralralor.hayl.image.ImageUtils）
 */
public class ImageUtils {

    /** 按宽度等比缩放图片 */
    public static Bitmap resizeImageByWidth(Bitmap bitmap, int targetWidth) {
        return com.ralralor.hayl.image.ImageUtils.resizeImageByWidth(bitmap, targetWidth);
    }
}
