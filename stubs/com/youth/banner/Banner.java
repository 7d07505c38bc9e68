// Stand-in for the youth Banner library's Banner: pages of images (one ImageView per image, filled
// by the app's ImageLoader) that the user swipes through, with a row of dots for style 1 (circle
// indicator). It does not turn the pages by itself.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** The banner style with a dot per image. */
    private static final int CIRCLE_INDICATOR = 1;

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<?> images = new ArrayList<Object>();
    private ImageLoader imageLoader;
    private int bannerStyle = CIRCLE_INDICATOR;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** Makes the pages (and dots) for the images set. */
    public Banner start() {
        imageViews.clear();
        for (Object path : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), path, imageView);
            imageViews.add(imageView);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per image, so a swipe stops at the first and the last image, while the
                // library's banner by default loops from the last image back round to the first.
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = imageViews.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        if (bannerStyle == CIRCLE_INDICATOR && imageViews.size() > 1) {
            for (int i = 0; i < imageViews.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                indicator.addView(dot, params);
            }
            selectDot(0);
        }
        pager.setCurrentItem(0);
        return this;
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
