package com.garnovex.app.component.device.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarChart;

/**
 * Bar chart placed in a ViewPager2 page: while a finger is on it the pager does not take the
 * touch, so dragging the chart does not turn the page.
 */
public class BarChartInViewPage extends BarChart {

    public BarChartInViewPage(Context context) {
        super(context);
    }

    public BarChartInViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartInViewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
