/*
 * The banner calls this for each page, and path is handed to Glide unchanged. The no_pic drawable
 * shows while the image loads and stays if loading fails.
 */
package com.ralralor.hayl.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralralor.haylandroidclient.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图（youth Banner）的图片加载器：用 Glide 把图片地址加载进每一页的 ImageView
 */
public class GlideBannerLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.no_pic)
                .error(R.drawable.no_pic)
                .into(imageView);
    }
}
