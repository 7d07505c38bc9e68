/*
 * Callback contract that hands a loaded bitmap back together with its target ImageView.
 */
package com.ralralor.hayl.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 图片加载之后的回调接口
 */
public interface ImgCallBack {
    void resultImgCall(ImageView imageView, Bitmap bitmap);
}
