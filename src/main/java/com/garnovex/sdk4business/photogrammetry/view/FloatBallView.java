/*
 * A floating button that inflates a layout holding an image and a tip text, follows the finger
 * when dragged, and keeps itself inside the screen width and the parent's height. A touch that
 * ends close to where it started is passed on as a click. setmStatue chooses which of the two
 * children are shown. onChangeXY2 writes two computed values into the tip, at most once per 300
 * ms.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.test.R;

import java.util.Locale;

public class FloatBallView extends LinearLayout {
    /**
     * Status code read by setmStatue: 1 hides the tip text, 2 hides the image, and any other value
     * shows both.
     */
    private int mStatue = 1;
    /**
     * Time of the last tip update. It is seeded at construction, so an onChangeXY2 call within 300
     * ms of creating the view is ignored.
     */
    private long realtime = SystemClock.elapsedRealtime();

    protected ImageView imageView;
    protected TextView textViewTip;
    public FloatBallView(Context context) {
        super(context);
        init(context);
    }
    public FloatBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getmStatue() {
        return mStatue;
    }

    /**
     * Called from every constructor, so it runs before any subclass constructor body.
     */
    protected void init(Context context) {
        // Passing this with attach set to true adds the inflated children directly to this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_photogrammetry_floatball_view,
                this, true);
        imageView = (ImageView) findViewById(R.id.ImageView);
        textViewTip = (TextView) findViewById(R.id.textViewLevelView);
        setOnTouchListener(new OnTouchListener() {
            // startX and startY keep the down position for the click test, and lastX and lastY
            // keep the previous event for the move deltas.
            private float startX, startY;
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used so the deltas do not shift as the view itself
                // moves under the finger.
                float x = event.getRawX();
                float y = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setSelected(true);
                        startX = x;
                        startY = y;
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The new edge is the current position plus the finger delta, clamped to
                        // the range 0 to screen width minus view width. For example, with a 1080
                        // px screen and a 120 px view, a target of 1000 becomes 960.
                        float left = getX() + x - lastX;
                        left = Math.max(0, Math.min(getResources().getDisplayMetrics().widthPixels - getWidth(), left));
                        float top = getY() + y - lastY;
                        // The vertical limit uses the parent's height, so the parent must be a
                        // ViewGroup.
                        top = Math.max(0, Math.min(((ViewGroup)getParent()).getHeight() - getHeight(), top));
                        setX(left);
                        setY(top);
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a total movement under 5 px on both axes counts as a click, so a
                        // drag never fires one.
                        if (Math.abs(x - startX) < 5 && Math.abs(y - startY) < 5) {
                            v.performClick();
                        }
                        v.setSelected(false);
                        break;
                }
                // Every event is consumed, so this view keeps receiving the MOVE and UP events of
                // the gesture.
                return true;
            }
        });
    }

    public void onChangeXY2(double range, double pitch, double angle){
        // Throttle: calls that come within 300 ms of the last accepted update are dropped.
        if (SystemClock.elapsedRealtime() - realtime < 300) return;
        realtime = SystemClock.elapsedRealtime();
        double[] value = CommonFunction.getSlopeDistAngle(AdvancedSettingsManager .getInstance().getConfig().getAntennaHigh(), pitch, angle);
        if (textViewTip != null){
            // Both values are shown to three decimals on two lines, the first with an "m" suffix.
            textViewTip.setText(String.format(Locale.ENGLISH, "%.3fm\n%.3f", value[0], value[1]));
        }
    }
    @Override
    public void setBackgroundResource(int resid){
        if (imageView != null){
            imageView.setBackgroundResource(resid);
        }
    }

    public void setmStatue(int statue){
        mStatue = statue;
        // Redraws, then maps the status to visibility: the tip is hidden only for 1, and the image
        // is removed only for 2.
        invalidate();
        if (textViewTip != null){
            textViewTip.setVisibility(statue == 1 ? INVISIBLE : VISIBLE);
        }
        if (imageView != null){
            imageView.setVisibility(statue == 2 ? GONE : VISIBLE);
        }
    }
}
