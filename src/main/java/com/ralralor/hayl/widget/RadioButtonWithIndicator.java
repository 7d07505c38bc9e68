/*
 * Draws a radio button with a horizontal line along its bottom edge, whose color and stroke width
 * come from the indicator_rb attributes, with black and 20 px as defaults.
 */
package com.ralralor.hayl.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ralralor.haylandroidclient.R;

@SuppressLint("AppCompatCustomView")
public class RadioButtonWithIndicator extends RadioButton {

	private int indicatorColor;  
	private int indicatorWidth;
	private Paint paint = new Paint();
	
	public RadioButtonWithIndicator(Context context) {
		this(context, null);
	}

	public RadioButtonWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RadioButtonWithIndicator(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.indicator_rb);
		indicatorColor = typedArray.getColor(
				0, Color.BLACK);

		// Stroke width in pixels; the default of 20 is used as is, with no density scaling.
		indicatorWidth = typedArray.getDimensionPixelSize(
				1, 20);
		typedArray.recycle();

		paint = new Paint();
		paint.setColor(indicatorColor);

		paint.setStrokeWidth(indicatorWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line is drawn on every draw, checked or not, and since the stroke is centered at y =
		// getHeight(), half of its width lies below the view's bottom edge.
		canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
	}
	
}
