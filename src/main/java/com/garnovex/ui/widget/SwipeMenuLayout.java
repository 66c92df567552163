/*
 * Lays out its children side by side: the first at the full width of the row, the rest after it,
 * off to the right until scrolled into view. The horizontal scroll position is the reveal, kept
 * between 0 and menuWidth, which is the summed width of the non-first children measured in
 * onMeasure. A horizontal drag past the touch slop is taken from the children and then followed in
 * onTouchEvent. On release, the row animates to fully open or fully closed, whichever half it is
 * in. setSwipeEnable(false) snaps it shut and skips all swipe handling.
 */
package com.garnovex.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row whose first child is the content and whose other children are menu buttons laid out to
 * its right. Swiping left reveals the menu; smoothExpand and smoothClose open and close it.
 */
public class SwipeMenuLayout extends ViewGroup {

    private boolean swipeEnable = true;
    private int menuWidth;
    private float downX;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Turning swipe off snaps the menu shut at once, with no animation.
        if (!swipeEnable) scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset on each pass, so only the menu children visible in this measure are summed.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            // The content is forced to exactly the row width; menu children keep the width their
            // layout params ask for.
            int childWidthSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
            // Counts by index, so any visible child after index 0 adds to the reveal distance.
            if (i > 0) menuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Every child spans the row's full measured height. The menu starts at x equal to the
            // row width, hidden until the row scrolls.
            child.layout(left, 0, left + child.getMeasuredWidth(), getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            // Once dragging, this asks the parents, such as a scrolling list, not to take over the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left makes lastX minus x positive, which raises the scroll. For
                // example, with menuWidth 200 and scrollX 150, a move of 80 px left gives 230,
                // which is clamped to 200.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This uses integer half. With menuWidth 200, scrollX 101 opens the menu and 100
                // closes it.
                if (getScrollX() > menuWidth / 2) smoothExpand();
                else smoothClose();
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void smoothExpand() {
        animateTo(menuWidth);
    }

    public void smoothClose() {
        animateTo(0);
    }

    private void animateTo(int target) {
        // Animates the scroll from where it is now to the target over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }
}
