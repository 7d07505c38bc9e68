/*
 * Lays out a generated header text, the single pullable child and a generated footer text in one
 * column, and shifts all three by pullDownY plus pullUpY. dispatchTouchEvent turns finger movement
 * into those offsets and steps a small state machine from INIT to RELEASE_TO_REFRESH or
 * RELEASE_TO_LOAD, then on release to REFRESHING or LOADING, calling the listener. The caller
 * reports the result with refreshFinish or loadmoreFinish. One second later the state becomes DONE
 * and hideRunnable animates the offsets back to zero on the main-thread handler.
 */
package com.ralralor.hayl.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局。布局中只放一个实现了Pullable的控件（如PullableListView），
 * 刷新头和加载尾由本布局自己生成。
 */
public class PullToRefreshLayout extends ViewGroup {

    /** 刷新/加载结果：成功 */
    public static final int SUCCEED = 0;
    /** 刷新/加载结果：失败 */
    public static final int FAIL = 1;

    /**
     * The current state decides the header or footer text, and whether a release starts a refresh
     * or a load.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** 手指移动距离与下拉距离的比 */
    private static final float RADIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;

    /**
     * Y of the previous touch event; each move uses only the difference from it.
     */
    private float lastY;
    /** 下拉的距离（为正） */
    private float pullDownY = 0;
    /** 上拉的距离（为负） */
    private float pullUpY = 0;
    /**
     * Pull needed to arm a refresh, and also the header's fixed height; set to 60dp in initView.
     */
    private int refreshDist;
    /**
     * Pull needed to arm a load, and also the footer's fixed height.
     */
    private int loadmoreDist;

    private TextView refreshView;
    private TextView loadmoreView;
    private View pullableView;

    /**
     * Runs the collapse animation and the delayed finish on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True from ACTION_DOWN until ACTION_UP or CANCEL; while it is set, hideRunnable does not stop
     * at the refresh or load height.
     */
    private boolean isTouch = false;
    /**
     * A second pointer clears both flags so it cannot start a pull, though an offset already above
     * zero still follows the finger. The next ACTION_DOWN sets them again.
     */
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    /** 把头部/尾部逐步收回到应在的位置 */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Speed grows with how far the content is pulled out. At zero offset it is 8 px per
            // step; at half the view height tan(pi/4) = 1 gives 13. The tangent grows without
            // bound as the offset nears the full height.
            float speed = (float) (8 + 5 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownY + Math.abs(pullUpY))));
            if (!isTouch) {
                // After release during a refresh, stop at the header height and do not post again,
                // so the header stays visible until refreshFinish.
                if (state == REFRESHING && pullDownY <= refreshDist) {
                    pullDownY = refreshDist;
                    requestLayout();
                    return;
                }
                if (state == LOADING && -pullUpY <= loadmoreDist) {
                    pullUpY = -loadmoreDist;
                    requestLayout();
                    return;
                }
            }
            // Only one side moves per step, and the clamps keep the offset from crossing zero.
            if (pullDownY > 0) {
                pullDownY = Math.max(0, pullDownY - speed);
            } else if (pullUpY < 0) {
                pullUpY = Math.min(0, pullUpY + speed);
            }
            // Fully collapsed: go back to INIT unless a refresh or load is still running, and end
            // the loop.
            if (pullDownY == 0 && pullUpY == 0) {
                if (state != REFRESHING && state != LOADING) {
                    changeState(INIT);
                }
                requestLayout();
                return;
            }
            requestLayout();
            // Repeats about every 5 ms until both offsets reach zero or one of the stops above
            // returns.
            mHandler.postDelayed(this, 5);
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 60dp converted to pixels; at density 2.0 that is 120 px.
        refreshDist = (int) (60 * density);
        loadmoreDist = (int) (60 * density);
        refreshView = newStateView(context, refreshDist);
        loadmoreView = newStateView(context, loadmoreDist);
    }

    /**
     * Builds the header or footer: a centred grey text view that matches the parent's width and
     * has the given fixed height.
     */
    private TextView newStateView(Context context, int height) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#616161"));
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This must run before the header is added, because the inflated child is at index 0 only
        // until refreshView is inserted there.
        pullableView = getChildAt(0);
        // The header goes first and the footer last, so the child order is header, content,
        // footer.
        addView(refreshView, 0);
        addView(loadmoreView);
        changeState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 刷新完成
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        // Only the text changes here; the state stays REFRESHING until the delayed task sets DONE.
        refreshView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finishAfterDelay();
    }

    /**
     * 加载完成
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void loadmoreFinish(int refreshResult) {
        loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finishAfterDelay();
    }

    /** 结果显示1秒后收回 */
    private void finishAfterDelay() {
        // For this second the state is still REFRESHING or LOADING, so the header or footer stays
        // at full height and shows the result text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(DONE);
                hide();
            }
        }, 1000);
    }

    private void hide() {
        // Removing before posting keeps a single collapse loop, so each 5 ms tick applies one step
        // rather than two.
        mHandler.removeCallbacks(hideRunnable);
        mHandler.post(hideRunnable);
    }

    private void changeState(int to) {
        state = to;
        // A state changes only the view it concerns. INIT resets both texts, and DONE keeps the
        // result text that is showing.
        switch (state) {
        case INIT:
            refreshView.setText("下拉刷新");
            loadmoreView.setText("上拉加载更多");
            break;
        case RELEASE_TO_REFRESH:
            refreshView.setText("释放立即刷新");
            break;
        case REFRESHING:
            refreshView.setText("正在刷新...");
            break;
        case RELEASE_TO_LOAD:
            loadmoreView.setText("释放立即加载");
            break;
        case LOADING:
            loadmoreView.setText("正在加载...");
            break;
        default:
            break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first inflated child is cast here, so it must implement Pullable or the first touch
        // throws ClassCastException.
        Pullable pullable = (Pullable) pullableView;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            isTouch = true;
            // A new touch stops any collapse in progress, so the finger takes over from the
            // current offset.
            mHandler.removeCallbacks(hideRunnable);
            canPullDown = true;
            canPullUp = true;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_POINTER_UP:
            // 多点触控时不再拉动
            canPullDown = false;
            canPullUp = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Finger movement is halved by RADIO: a 100 px drag moves the content 50 px.
            float dy = (ev.getY() - lastY) / RADIO;
            lastY = ev.getY();
            // An existing downward offset always keeps following the finger. Starting a new pull
            // needs no upward offset, the list at its top, a single pointer and no load in
            // progress.
            if (pullDownY > 0 || (pullUpY == 0 && pullable.canPullDown() && canPullDown && state != LOADING)) {
                // 下拉，刷新中也可以再拉
                pullDownY = Math.max(0, pullDownY + dy);
                // Capped at the layout's own height; the max with 0 above ends the pull instead of
                // letting it go negative.
                if (pullDownY > getMeasuredHeight()) {
                    pullDownY = getMeasuredHeight();
                }
                if (state == REFRESHING) {
                    // 刷新中不改变状态
                } else if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
                    // Dragging back under the threshold disarms a pending refresh. DONE also
                    // returns to INIT here, so a drag during the collapse after a result starts a
                    // fresh cycle.
                    changeState(INIT);
                } else if (pullDownY > refreshDist && state == INIT) {
                    // Crossing refreshDist from INIT arms a refresh. With refreshDist at 120 px, a
                    // 250 px drag gives 125 px and switches to RELEASE_TO_REFRESH.
                    changeState(RELEASE_TO_REFRESH);
                }
            } else if (pullUpY < 0 || (pullable.canPullUp() && canPullUp && state != REFRESHING)) {
                // 上拉
                pullUpY = Math.min(0, pullUpY + dy);
                // Mirrors the downward branch with negative offsets, and a load cannot start while
                // a refresh is running.
                if (pullUpY < -getMeasuredHeight()) {
                    pullUpY = -getMeasuredHeight();
                }
                if (state == LOADING) {
                    // 加载中不改变状态
                } else if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
                    changeState(INIT);
                } else if (-pullUpY > loadmoreDist && state == INIT) {
                    changeState(RELEASE_TO_LOAD);
                }
            }
            if (pullDownY > 0 || pullUpY < 0) {
                requestLayout();
                // 拉动时不让列表自己滚动或响应点击
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isTouch = false;
            // Releasing in an armed state starts the operation and calls the listener; in any
            // other state, release only collapses.
            if (state == RELEASE_TO_REFRESH) {
                changeState(REFRESHING);
                if (mListener != null) {
                    mListener.onRefresh(this);
                }
            } else if (state == RELEASE_TO_LOAD) {
                changeState(LOADING);
                if (mListener != null) {
                    mListener.onLoadMore(this);
                }
            }
            // Always collapse after a release; hideRunnable stops at the header or footer height
            // if a refresh or load is running.
            hide();
            break;
        default:
            break;
        }
        // The child still gets every event, with moves during a pull turned into CANCEL. Returning
        // true keeps the rest of the gesture coming to this layout.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken as given whatever the mode. The header and footer get their fixed
        // heights and the content gets exactly the full height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        refreshView.measure(w, MeasureSpec.makeMeasureSpec(refreshDist, MeasureSpec.EXACTLY));
        loadmoreView.measure(w, MeasureSpec.makeMeasureSpec(loadmoreDist, MeasureSpec.EXACTLY));
        if (pullableView != null) {
            pullableView.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // One offset moves all three children: pullDownY is positive, pullUpY is negative.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        // The header sits just above the content. With refreshDist 120, at offset 0 it spans -120
        // to 0 and is off screen; at offset 120 it spans 0 to 120.
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
        if (pullableView != null) {
            pullableView.layout(0, offset, width, offset + pullableView.getMeasuredHeight());
            int contentBottom = offset + pullableView.getMeasuredHeight();
            // The footer sits just below the content, which fills the layout's height, so it comes
            // into view only as pullUpY goes negative.
            loadmoreView.layout(0, contentBottom, width, contentBottom + loadmoreView.getMeasuredHeight());
        }
    }

    /**
     * 刷新和加载的回调
     */
    public interface OnRefreshListener {
        /** 刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
