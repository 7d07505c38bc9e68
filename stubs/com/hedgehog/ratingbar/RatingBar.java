// Stand-in for the hedgehog RatingBar: a row of five stars (Android's own star images), as many
// lit as the rating, rounded to the nearest star.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.star_off);
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setStar(float starCount) {
        int lit = Math.round(starCount);
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < lit ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }
}
