/*
 * A progress indicator drawn as a circle that fills with colour from the bottom, with a centred
 * percentage. setPercent clamps and stores the fraction and redraws; onDraw clips a rectangle to
 * the circle for the water, then draws the border and the text. clear resets the fraction and
 * hides the view.
 */
package com.ralralor.hayl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片加载进度：圆形容器中的水面随进度（0~1）上升，中间显示百分比；加载结束后调用 clear() 隐藏
 */
public class SinkingView extends View {

	private float mPercent;
	private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();

	public SinkingView(Context context) {
		this(context, null);
	}

	public SinkingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWaterPaint.setColor(Color.parseColor("#1976D2"));
		mBorderPaint.setColor(Color.parseColor("#1976D2"));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(3);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(28);
	}

	/** 设置进度，0~1 */
	public void setPercent(float percent) {
		// Values outside 0 to 1 are clamped: 1.3 becomes 1 and -0.2 becomes 0.
		mPercent = Math.max(0f, Math.min(1f, percent));
		invalidate();
	}

	/** 结束：进度归零并隐藏 */
	public void clear() {
		mPercent = 0f;
		setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius is reduced by the stroke width so the border stays inside the view; a view
		// too small for that draws nothing.
		float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth();
		if (radius <= 0) {
			return;
		}
		canvas.save();
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(mClipPath);
		// The water top rises from the circle's bottom by the fraction of its diameter: with cy
		// 50, radius 47 and 0.25 it is 50 + 47 - 23.5 = 73.5.
		float waterTop = cy + radius - 2 * radius * mPercent;
		canvas.drawRect(cx - radius, waterTop, cx + radius, cy + radius, mWaterPaint);
		// Restoring drops the clip so the border circle is drawn in full.
		canvas.restore();
		canvas.drawCircle(cx, cy, radius, mBorderPaint);
		// Above half the text sits on the water and is white; otherwise it takes the water colour
		// over the empty part.
		mTextPaint.setColor(mPercent > 0.5f ? Color.WHITE : Color.parseColor("#1976D2"));
		// Subtracting half of ascent plus descent centres the glyphs vertically on cy; the
		// percentage is truncated, so 0.999 shows 99%.
		canvas.drawText((int) (mPercent * 100) + "%", cx, cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2,
				mTextPaint);
	}
}
