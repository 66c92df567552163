/*
 * The setters store their input and call invalidate, so every change is drawn on the next onDraw.
 * onDraw draws three range rings and a cross, then a dot and label for each satellite whose system
 * is switched on. The satellite list is a private copy, so only setGpsSatellitesList changes what
 * is drawn.
 */
package com.garnovex.app.component.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.device.imp.gnss.data.Nmea0183Data;

import java.util.ArrayList;
import java.util.List;

/**
 * Sky plot of the satellites in view: north up, the rim is the horizon, the centre the zenith.
 * Each satellite is a dot coloured by its system (hollow when not used in the fix) with its PRN;
 * each system can be hidden.
 */
public class GnssSatelliteInfoView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copied on set, so the caller can keep changing its own list without affecting the plot.
     */
    private List<Nmea0183Data.GnssSatInfo> satellites = new ArrayList<>();
    /**
     * Every system is shown until its setter turns it off.
     */
    private boolean showGps = true, showBd = true, showGlonass = true, showGalileo = true, showQzss = true;

    public GnssSatelliteInfoView(Context context) {
        super(context);
    }

    public GnssSatelliteInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GnssSatelliteInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSateDisplayGps(boolean show) {
        showGps = show;
        invalidate();
    }

    public void setSateDisplayBd(boolean show) {
        showBd = show;
        invalidate();
    }

    public void setSateDisplayGlonass(boolean show) {
        showGlonass = show;
        invalidate();
    }

    public void setSateDisplayGalileo(boolean show) {
        showGalileo = show;
        invalidate();
    }

    public void setSateDisplayQZSS(boolean show) {
        showQzss = show;
        invalidate();
    }

    public void setGpsSatellitesList(List<Nmea0183Data.GnssSatInfo> list) {
        satellites = list == null ? new ArrayList<Nmea0183Data.GnssSatInfo>() : new ArrayList<>(list);
        invalidate();
    }

    /** Whether the satellite's system is shown; SBAS and unknown systems always are. */
    boolean isShown(Nmea0183Data.GnssSatInfo sat) {
        // A satellite with no system is always drawn.
        if (sat.sataType == null)
            return true;
        switch (sat.sataType) {
            case GPS: return showGps;
            case BDS: return showBd;
            case GLO: return showGlonass;
            case GAL: return showGalileo;
            case QZS: return showQzss;
            default: return true;
        }
    }

    /**
     * Each named system has its own colour; null and any other system are gray.
     */
    private static int colorOf(Nmea0183Data.GnssSatType type) {
        if (type == null)
            return Color.GRAY;
        switch (type) {
            case GPS: return Color.rgb(0, 150, 0);
            case BDS: return Color.rgb(220, 0, 0);
            case GLO: return Color.rgb(0, 90, 220);
            case GAL: return Color.rgb(230, 150, 0);
            case QZS: return Color.rgb(150, 0, 180);
            default: return Color.GRAY;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is 90% of the smaller half-size, which leaves a margin at the rim. For
        // example, a 400x300 view gives a centre of (200, 150) and a radius of 135.
        float radius = Math.min(cx, cy) * 0.9f;
        // A view with no size draws nothing.
        if (radius <= 0)
            return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        // Rings at one third, two thirds and the full radius mark elevations of 60, 30 and 0
        // degrees.
        for (int ring = 1; ring <= 3; ring++)
            canvas.drawCircle(cx, cy, radius * ring / 3f, paint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, paint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, paint);
        paint.setTextSize(radius / 10f);
        for (Nmea0183Data.GnssSatInfo sat : satellites) {
            if (!isShown(sat))
                continue;
            // Elevation is clamped to 0..90 and mapped linearly, so 90 falls at the centre and 0
            // on the rim. With radius 135, an elevation of 30 gives r = 90.
            double r = radius * (90 - Math.max(0, Math.min(90, sat.elev))) / 90.0;
            double az = Math.toRadians(sat.azimuth);
            // Azimuth runs clockwise from north. Screen y grows downward, so y subtracts the
            // cosine, and an azimuth of 90 lands to the right of the centre.
            float x = (float) (cx + r * Math.sin(az));
            float y = (float) (cy - r * Math.cos(az));
            paint.setColor(colorOf(sat.sataType));
            // A non-zero statue gives a filled dot; zero gives a hollow outline.
            paint.setStyle(sat.statue != 0 ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, radius / 18f, paint);
            paint.setStyle(Paint.Style.FILL);
            // The label is drawn just right of the dot, using statePrn when set and the numeric
            // prn otherwise.
            canvas.drawText(sat.statePrn != null ? sat.statePrn : String.valueOf(sat.prn), x + radius / 16f, y, paint);
        }
    }
}
