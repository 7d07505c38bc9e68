/*
 * Builds Universal Image Loader display options and a shared first-display listener.
 * initDisplayOptions returns options that scale exactly, cache in memory and on disk, decode to
 * RGB_565 and pass each bitmap to SimpleImageDisplayer with the target width. getAnimateInstance
 * lazily creates one listener, and its static URI list limits the fade-in to the first time each
 * URI is shown in the process.
 */
package com.ralralor.hayl.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ralralor.haylandroidclient.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载（Universal-Image-Loader）的显示配置
 */
public class ImageLoaderConfig {

    private static AnimateFirstDisplayListener animateFirstDisplayListener;

    /**
     * 显示图片的配置
     *
     * @param targetWidth   图片按这个宽度等比缩放后显示
     * @param isShowDefault 加载中、地址为空、加载失败时是否显示默认图片
     */
    public static DisplayImageOptions initDisplayOptions(int targetWidth, boolean isShowDefault) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(ImageScaleType.EXACTLY);
        if (isShowDefault) {
            builder.showImageOnLoading(R.drawable.no_pic);
            builder.showImageForEmptyUri(R.drawable.no_pic);
            builder.showImageOnFail(R.drawable.no_pic);
        }
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping the
        // alpha channel.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new SimpleImageDisplayer(targetWidth, null));
        return builder.build();
    }

    /** 第一次显示某张图片时渐显 */
    public static ImageLoadingListener getAnimateInstance() {
        if (animateFirstDisplayListener == null) {
            animateFirstDisplayListener = new AnimateFirstDisplayListener();
        }
        return animateFirstDisplayListener;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized because load callbacks may arrive on several threads; entries
         * are only ever added, so it keeps every URI shown so far.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // With no bitmap nothing is animated or recorded, so a later successful load of the
            // same URI still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the image in over 500 milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
