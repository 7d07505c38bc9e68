/*
 * Universal Image Loader displayer that shows each loaded bitmap on its target after passing it
 * through ImageUtils.resizeImageByWidth with the width given at construction.
 */
package com.ralralor.hayl.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 自定义 BitmapDisplayer
 */
public class SimpleImageDisplayer implements BitmapDisplayer {
    private Integer targetWidth;
    private Integer targetHeight;

    public SimpleImageDisplayer(Integer targetWidth, Integer targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageView, LoadedFrom loadedFrom) {
        // A null bitmap skips the resize and is set as null, so the resize helper is never called
        // with null.
        imageView.setImageBitmap(bitmap != null ? ImageUtils.resizeImageByWidth(bitmap, targetWidth) : bitmap);
    }
}
