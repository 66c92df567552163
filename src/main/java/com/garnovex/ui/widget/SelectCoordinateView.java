package com.garnovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Two buttons for filling in a coordinate: pick a stored point, or take the receiver's position.
 * Both report to the SelectListener with this view, so one listener can serve several of them.
 */
public class SelectCoordinateView extends LinearLayout {

    public interface SelectListener {
        void toSelect(SelectCoordinateView view);

        void toGPS(SelectCoordinateView view);
    }

    private SelectListener mListener;

    public SelectCoordinateView(Context context) {
        this(context, null);
    }

    public SelectCoordinateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Button select = new Button(context);
        select.setText("Select");
        select.setOnClickListener(v -> {
            if (mListener != null) mListener.toSelect(this);
        });
        Button gps = new Button(context);
        gps.setText("GPS");
        gps.setOnClickListener(v -> {
            if (mListener != null) mListener.toGPS(this);
        });
        addView(select, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(gps, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectListener(SelectListener listener) {
        mListener = listener;
    }
}
