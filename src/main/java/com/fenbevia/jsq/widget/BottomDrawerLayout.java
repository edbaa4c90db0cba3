/*
 * Lays out a bottom bar pinned to the parent's bottom edge and a drawer panel that slides
 * vertically above it, both inflated from one layout resource. A ViewDragHelper moves the drawer:
 * touch handling decides when a gesture becomes a drag, the callback clamps and records each new
 * top, and onLayout places the drawer at that recorded top. maximize, minimize and switchDrawer
 * animate to either end through smoothSlideTo, with computeScroll driving each animation frame.
 * The listener receives the parent height and the drawer's top after every move.
 */
package com.fenbevia.jsq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.fenbevia.jsq.R;

/**
 * 抽屉布局，只用到了底部单层次滑动
 */
public class BottomDrawerLayout extends ViewGroup {
    private static final String TAG = "BottomDrawerLayout";
    private View mBottomView, mDrawerView;

    private OnDrawerStatusChanged onDrawerStatusChanged;
    private ViewDragHelper mDragHelper;
    private int mParentHeight;
    private int mBottomHeight;
    private int mDrawerHeight;
    /**
     * Drawer top kept across layouts. -1 means not laid out yet, so the first onLayout puts the
     * drawer in the closed position.
     */
    private int mCurTop = -1;
    /**
     * 0 means fully open and 1 fully closed; it starts at 1 to match the closed first layout.
     */
    private float mDragOffset = 1;

    private float mInitialX, mInitialY;
    private int mTouchSlop;
    private View mHandleView;

    private boolean isUnderBottomView = false;
    private boolean isUnderDrawerView = false;
    private boolean isUnderHandleView = false;

    public BottomDrawerLayout(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_drawer_child_layout, this);
        // Only this constructor calls onFinishInflate itself, so the bar and drawer are found when
        // the view is built from code.
        onFinishInflate();
        init(context);
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_drawer_child_layout, this);
        init(context);
    }

    public BottomDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_drawer_child_layout, this);
        init(context);
    }

    private void init(Context context) {
        // Sensitivity 1.0 leaves the helper's default touch slop unchanged; the scaled system slop
        // is also kept for the intercept checks.
        mDragHelper = ViewDragHelper.create(this, 1.f, new DragerCallBack());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private boolean smoothSlideTo(float slideOffset) {
        // Maps an offset to a drawer top. With parent 1000, bar 100 and drawer 400, offset 0 gives
        // top 500 (open) and offset 1 gives 900 (closed, top edge at the bar).
        final int topBound = mParentHeight - mDrawerHeight - mBottomHeight;

        final int top = (int) (topBound + slideOffset * mDrawerHeight);
        // When an animation starts, frames are requested so computeScroll keeps moving the drawer
        // until it settles.
        if (mDragHelper.smoothSlideViewTo(mDrawerView, mDrawerView.getLeft(), top)) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void maximize() {
        smoothSlideTo(0);
    }

    public void minimize() {
        smoothSlideTo(1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBottomView = findViewById(R.id.layout_bottom_bar);
        mDrawerView = findViewById(R.id.layout_drawer_view);
        // Tapping the bar opens the drawer, and tapping the drawer closes it.
        if (mBottomView != null) {
            mBottomView.setOnClickListener(v -> maximize());
        }
        mDrawerView.setOnClickListener(v -> minimize());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down point and which views it hit, and takes the gesture once it moves past
        // touch slop over the bar or drawer. Otherwise events stay with the children, so clicks still work.
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialX = ev.getX();
                mInitialY = ev.getY();
                // The down event goes to the helper so it has the start point when the drag is
                // later taken over.
                mDragHelper.processTouchEvent(ev);
                isUnderBottomView = mBottomView != null ? mDragHelper.isViewUnder(mBottomView, (int) mInitialX, (int) mInitialY) : false;
                isUnderDrawerView = mDragHelper.isViewUnder(mDrawerView, (int) mInitialX, (int) mInitialY);
                isUnderHandleView = mDragHelper.isViewUnder(mHandleView, (int) mInitialX, (int) mInitialY);

                break;
            case MotionEvent.ACTION_MOVE:
                // A move past slop on either axis counts, but only over the bar or drawer; the
                // handle flag is recorded but not tested here.
                if ((Math.abs(ev.getX() - mInitialX) > mTouchSlop || Math.abs(ev.getY() - mInitialY) > mTouchSlop)
                        && (isUnderBottomView || isUnderDrawerView)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mDragHelper.processTouchEvent(ev);

                break;

            case MotionEvent.ACTION_POINTER_UP:
                mDragHelper.processTouchEvent(ev);

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The bar sits at the bottom across the full width. The drawer is laid out from mCurTop,
        // so a drag position survives the requestLayout that each move triggers.
        mParentHeight = getHeight();
        mBottomHeight = mBottomView == null ? 0 : mBottomView.getMeasuredHeight();
        mDrawerHeight = mDrawerView.getMeasuredHeight();
        if (mBottomView != null) {
            mBottomView.layout(0, mParentHeight - mBottomHeight, r - l, mParentHeight);
        }
        if (mCurTop == -1) {
            mCurTop = mParentHeight - mBottomHeight;
        }

        mDrawerView.layout(0, mCurTop, r - l, mCurTop + mDrawerHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        mDragHelper.processTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float x = event.getX();
            final float y = event.getY();
            int xDiff = (int) Math.abs(x - mInitialX);
            int yDiff = (int) Math.abs(y - mInitialY);
            // Returns true only for a move past slop that began over the bar or drawer; the helper
            // has already received the event either way.
            if ((yDiff > mTouchSlop || xDiff > mTouchSlop) && (isUnderBottomView || isUnderDrawerView)) {

                return true;
            }
        }
        return false;
    }

    public void setOnDrawerStatusChanged(OnDrawerStatusChanged onDrawerStatusChanged) {
        this.onDrawerStatusChanged = onDrawerStatusChanged;
    }

    public void setmHandleView(View handleView) {
        mHandleView = handleView;
        invalidate();

    }

    /**
     * 切换抽屉
     */
    public void switchDrawer() {
        // Any partly open state, with offset below 1, counts as open and closes; only a fully
        // closed drawer opens.
        if (mDragOffset < 1) {
            minimize();
        } else {
            maximize();
        }
    }

    private class DragerCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the drawer can be dragged; the bar never moves.
            return child == mDrawerView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int bottomViewHeight = mBottomView != null ? mBottomView.getHeight() : 0;

            final int topBound = getHeight() - mDrawerView.getMeasuredHeight() - bottomViewHeight;
            final int bottomBound = getHeight() - bottomViewHeight;

            // Keeps the top between fully open and fully closed. With the numbers above, a drag to
            // 300 is held at 500.
            final int newTop = Math.min(Math.max(top, topBound), bottomBound);

            return newTop;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return super.clampViewPositionHorizontal(child, left, dx);
        }

        @Override
        public int getOrderedChildIndex(int index) {
            // Reverses child order so the last drawn, topmost child is checked first for capture.
            return getChildCount() - index - 1;
        }


        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mCurTop = top;
            // The offset is the distance from the open top divided by the drawer height. Top 700,
            // with open top 500 and height 400, gives 0.5, so alpha becomes 0.5 and the drawer
            // fades as it closes.
            mDragOffset = ((float) top - (mParentHeight - mDrawerHeight - mBottomHeight)) / mDrawerHeight;
            mDrawerView.setAlpha(1 - mDragOffset);

            requestLayout();

            if (onDrawerStatusChanged != null) {
                onDrawerStatusChanged.onChanged(mParentHeight, top);
            }

        }

        @Override

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // 向上和向下滑动的松手，位置处理
            int top = mParentHeight - mDrawerHeight - mBottomHeight;

            // Any downward speed closes the drawer. With no vertical speed it closes past halfway
            // and opens otherwise, and any upward speed opens it.
            if (yvel > 0 || (yvel == 0 && mDragOffset > 0.5f)) {// 向下滑动,mDrawerHeight出该抽屉可以滑动的最大距离
                top += mDrawerHeight;
            }
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
            invalidate();

        }

    }

    public interface OnDrawerStatusChanged {
        void onChanged(int parentHeight, int drawerTop);
    }
}
