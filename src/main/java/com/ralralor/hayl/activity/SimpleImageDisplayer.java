/*
 * Image loader displayer that rescales a loaded bitmap to the configured width with
 * ImageUtils.resizeImageByWidth before setting it on the target view.
 */
package com.ralralor.hayl.activity;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 类描述：<br>简单的图片显示器, 可根据宽度调整图片大小
 */
public class SimpleImageDisplayer implements BitmapDisplayer {
    private Integer targetWidth;
    private Integer targetHeight;


    /**
     * The target sizes are boxed Integers, so null can be passed and is handed to the resize call
     * as is.
     */
    public SimpleImageDisplayer(Integer targetWidth, Integer targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }
    @Override
    public void display(Bitmap bitmap, ImageAware imageView, LoadedFrom loadedFrom) {

        // A null bitmap skips resizing and is passed straight to setImageBitmap.
        if(bitmap != null) {
            bitmap = ImageUtils.resizeImageByWidth(bitmap, this.targetWidth);
        }

        imageView.setImageBitmap(bitmap);
    }
}
