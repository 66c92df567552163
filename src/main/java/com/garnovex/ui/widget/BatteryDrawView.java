/*
 * Draws from the view's current size alone on each onDraw, so the shape scales with the layout;
 * the paint is the only state.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery outline of the stake-out screen: a body and a terminal cap on its right.
 */
public class BatteryDrawView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BatteryDrawView(Context context) {
        this(context, null);
    }

    public BatteryDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The cap takes 8% of the width. At 100×40 px the body outline runs from x 1 to 92, and
        // the cap fills x 92–100, y 12–28.
        float cap = w * 0.08f;
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // The 1 px inset is half the 2 px stroke, which keeps the outline inside the view's
        // bounds.
        canvas.drawRect(1, 1, w - cap, h - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - cap, h * 0.3f, w, h * 0.7f, paint);
    }
}
