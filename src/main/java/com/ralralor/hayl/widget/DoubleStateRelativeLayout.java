/*
 * Implements a clickable RelativeLayout around one inflated TextView that flips between a normal
 * look and a changed look on each click. XML attributes are read into fields once at construction,
 * and the TextView is then set up from them. changeToNormalState and changeToClickState swap the
 * text color and put the matching drawable on the side chosen by the position attribute. The
 * current state lives in the view's Integer tag, which the click listener reads to decide which
 * way to flip before it notifies an optional OnLayoutClickListener.
 */
package com.ralralor.hayl.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.haylandroidclient.R;

/**
 * 可点击的布局，可改变图标，文字颜色
 */
public class DoubleStateRelativeLayout extends RelativeLayout {

    /**
     * Values stored as the view's tag; the click handler checks only for TAG_NORMAL and treats any
     * other value as the changed state.
     */
    public static final int TAG_NORMAL = 0;
    public static final int TAG_CHANGE = 1;
    TextView mDoubelStateTv;
    /**
     * Side that receives the state drawable, with POSITION_TOP as the default; a value outside 0
     * to 3 matches no case in the state methods, so the drawables stay as they were and only the
     * text color changes.
     */
    public final static int POSITION_TOP = 0;
    public final static int POSITION_BOTTOM = 1;
    public final static int POSITION_LEFT = 2;
    public final static int POSITION_RIGHT = 3;
    protected int mNormalTextColor = 0XFFFC00D1;
    protected int mChangeTextColor = 0XFFFC00D1;
    protected Drawable mNormalDrawable = null;
    protected Drawable mChangeDrawable = null;
    protected String mTextStr = "";
    private int mDrawable_Padding_Text = 0;
    private int mDrawable_Position = 0;
    // 内部text距离上下边距
    private int mInnerTextPaddingTop = 0;
    private int mInnerTextPaddingBottom = 0;
    private ChooseLayoutClickListener mChooseLayoutClickListener;
    private OnLayoutClickListener mOnLayoutClickListener;
    /**
     * Background of the whole layout, falling back to R.drawable.selector_back_white_gray when the
     * attribute is absent.
     */
    private int mOutLayoutBackgroundId = 0;
    Context mContext;
    private static final int DEFAULT_DRAWABLE_PADDING_TEXT = 0;
    private static final String DEFAULT_TEXT_STR = "";
    private static final int DEFAULT_TEXT_COLOR = 0XFFFC00D1;

    public DoubleStateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Attributes must be read first, because every later step sets up the TextView from the
        // fields this fills in.
        obtainStyledAttributes(attrs);
        // Inflating with this as the root attaches the layout's content to this view, and the
        // TextView is then found by id inside it.
        mDoubelStateTv = (TextView) LayoutInflater.from(context).inflate(R.layout.difstate_textview, this).findViewById(
                R.id.difftv);
        mDoubelStateTv.setText(mTextStr);
        mDoubelStateTv.setPadding(0, mInnerTextPaddingTop, 0, mInnerTextPaddingBottom);
        mDoubelStateTv.setCompoundDrawablePadding(mDrawable_Padding_Text);
        // Sets the first drawable and color and tags the view TAG_NORMAL, so the first click moves
        // it to the changed state.
        changeToNormalState();
        setBackgroundResource(mOutLayoutBackgroundId);
        setTag(0);
        // Clicks anywhere on the layout, not only on the TextView, drive the toggle.
        mChooseLayoutClickListener = new ChooseLayoutClickListener();
        setOnClickListener(mChooseLayoutClickListener);
    }

    public DoubleStateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        obtainStyledAttributes(attrs);
        mDoubelStateTv = (TextView) LayoutInflater.from(context).inflate(R.layout.difstate_textview, this).findViewById(
                R.id.difftv);
        mDoubelStateTv.setText(mTextStr);
        mDoubelStateTv.setPadding(0, mInnerTextPaddingTop, 0, mInnerTextPaddingBottom);
        mDoubelStateTv.setCompoundDrawablePadding(mDrawable_Padding_Text);
        changeToNormalState();
        setBackgroundResource(mOutLayoutBackgroundId);
        setTag(0);
        mChooseLayoutClickListener = new ChooseLayoutClickListener();
        setOnClickListener(mChooseLayoutClickListener);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DoubleStateRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public void setmOnLayoutClickListener(OnLayoutClickListener mOnLayoutClickListener) {
        this.mOnLayoutClickListener = mOnLayoutClickListener;
    }

    /**
     * Reports the clicked view's id and the state just entered; the click handler always passes 0
     * as the position.
     */
    public interface OnLayoutClickListener {
        public void OnLayoutClick(int layoutId, int tag, int position);
    }

    // 读取xml配置属性
    private void obtainStyledAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DoubleStateRelativeLayout);
        // Both colors fall back to the same DEFAULT_TEXT_COLOR, so unless one is set in XML the
        // two states show the same text color.
        mNormalTextColor = typedArray.getColor(8,
                DEFAULT_TEXT_COLOR);
        mChangeTextColor = typedArray.getColor(1,
                DEFAULT_TEXT_COLOR);
        mTextStr = typedArray.getString(6);
        mNormalDrawable = typedArray.getDrawable(7);
        mChangeDrawable = typedArray.getDrawable(0);
        // These paddings come back as pixel sizes and default to 0 when the attribute is absent.
        mDrawable_Padding_Text = typedArray.getLayoutDimension(2,
                DEFAULT_DRAWABLE_PADDING_TEXT);
        mDrawable_Position = typedArray.getInt(3, POSITION_TOP);
        // 内部文字的上边距
        mInnerTextPaddingTop = typedArray.getLayoutDimension(5,
                0);
        mInnerTextPaddingBottom = typedArray.getLayoutDimension(
                4, 0);
        mOutLayoutBackgroundId = typedArray.getResourceId(9,
                R.drawable.selector_back_white_gray);
        typedArray.recycle();
    }

    public void setText(String str) {
        mDoubelStateTv.setText(str);
    }

    /**
     * A matching case replaces all four compound drawables, so a drawable set earlier on another
     * side is cleared.
     */
    public void changeToNormalState() {
        setTag(TAG_NORMAL);
        switch (mDrawable_Position) {
            case POSITION_TOP:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(null, mNormalDrawable, null, null);
                break;
            case POSITION_BOTTOM:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mNormalDrawable);
                break;
            case POSITION_LEFT:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(mNormalDrawable, null, null, null);
                break;
            case POSITION_RIGHT:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, mNormalDrawable, null);
                break;
        }
        mDoubelStateTv.setTextColor(mNormalTextColor);
    }

    /**
     * Mirror of changeToNormalState that uses mChangeDrawable and mChangeTextColor and tags the
     * view TAG_CHANGE.
     */
    public void changeToClickState() {
        setTag(TAG_CHANGE);
        switch (mDrawable_Position) {
            case POSITION_TOP:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(null, mChangeDrawable, null, null);
                break;
            case POSITION_BOTTOM:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mChangeDrawable);
                break;
            case POSITION_LEFT:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(mChangeDrawable, null, null, null);
                break;
            case POSITION_RIGHT:
                mDoubelStateTv.setCompoundDrawablesWithIntrinsicBounds(null, null, mChangeDrawable, null);
                break;
        }

        mDoubelStateTv.setTextColor(mChangeTextColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setInnerText(String str) {
        mDoubelStateTv.setText(str);
    }

    class ChooseLayoutClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must hold an Integer, since the cast and the unboxing in the comparison
            // depend on it.
            Integer tag = (Integer) v.getTag();
            // Example: a fresh view has tag 0, so the first click enters the changed state and
            // reports TAG_CHANGE, and a second click reverts it and reports TAG_NORMAL.
            if (tag == TAG_NORMAL) {
                changeToClickState();
                if (mOnLayoutClickListener != null) {
                    mOnLayoutClickListener.OnLayoutClick(v.getId(), TAG_CHANGE, 0);
                }
            } else {
                changeToNormalState();
                if (mOnLayoutClickListener != null) {
                    mOnLayoutClickListener.OnLayoutClick(v.getId(), TAG_NORMAL, 0);
                }
            }
        }
    }
}
