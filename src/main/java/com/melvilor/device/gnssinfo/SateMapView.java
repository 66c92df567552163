/*
 * Draws a polar sky plot from satellite records passed to setResource, which puts the list's items
 * into the view's own list so that drawing never reads the source list. The seven show flags and
 * that list are read only in onDraw. Every setter calls invalidate, so the next frame picks up the
 * new state. All sizes derive from the view's measured size, so the plot fills the shorter side.
 */
package com.melvilor.device.gnssinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.nmeaparse.SatelliteSystem;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;

import java.util.ArrayList;

/**
 * Sky plot of the satellites: north up, elevation rings at 0, 30 and 60 degrees, each satellite a
 * dot in its system's colour at its azimuth (clockwise from north) and elevation (zenith in the
 * centre), with its PRN. setSystemFilter hides whole systems.
 */
public class SateMapView extends View {
    /**
     * Only four systems get a colour of their own; SBAS, QZSS, IRNSS and any other system share
     * COLOR_OTHER.
     */
    public static final int COLOR_GPS = Color.rgb(0, 150, 0);
    public static final int COLOR_BDS = Color.rgb(220, 0, 0);
    public static final int COLOR_GLONASS = Color.rgb(0, 90, 220);
    public static final int COLOR_GALILEO = Color.rgb(230, 140, 0);
    public static final int COLOR_OTHER = Color.rgb(120, 0, 160);

    private final ArrayList<tagSatelliteInfo> satellites = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Every system starts shown; setSystemFilter replaces all seven flags at once.
     */
    private boolean showBd = true, showGps = true, showGlonass = true, showGalileo = true;
    private boolean showSbas = true, showQzss = true, showIrnss = true;

    public SateMapView(Context context) {
        super(context);
    }

    public SateMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSystemFilter(boolean bd, boolean gps, boolean glonass, boolean galileo, boolean sbas, boolean qzss, boolean irnss) {
        showBd = bd;
        showGps = gps;
        showGlonass = glonass;
        showGalileo = galileo;
        showSbas = sbas;
        showQzss = qzss;
        showIrnss = irnss;
        invalidate();
    }

    /** Forgets the satellites shown. */
    public void resetDisplay() {
        satellites.clear();
        invalidate();
    }

    public void setResource(tagVectorSatelliteInfoList list) {
        satellites.clear();
        // A null list leaves the plot empty, as resetDisplay does.
        if (list != null) {
            for (int i = 0; i < list.count(); i++)
                satellites.add(list.getItem(i));
        }
        invalidate();
    }

    private boolean isShown(SatelliteSystem system) {
        switch (system) {
            case SATSYS_GPS:
                return showGps;
            case SATSYS_BD:
                return showBd;
            case SATSYS_GLONASS:
                return showGlonass;
            case SATSYS_GALILEO:
                return showGalileo;
            case SATSYS_SBAS:
                return showSbas;
            case SATSYS_QZSS:
                return showQzss;
            case SATSYS_IRNSS:
                return showIrnss;
            // A system outside the seven filtered ones is never drawn, whatever the flags say.
            default:
                return false;
        }
    }

    private static int colorOf(SatelliteSystem system) {
        switch (system) {
            case SATSYS_GPS:
                return COLOR_GPS;
            case SATSYS_BD:
                return COLOR_BDS;
            case SATSYS_GLONASS:
                return COLOR_GLONASS;
            case SATSYS_GALILEO:
                return COLOR_GALILEO;
            default:
                return COLOR_OTHER;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is the width, limited by the parent through resolveSize: a width of
        // 600 under an AT_MOST height of 400 gives 600 x 400.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 600 x 400 view, cx is 300 and cy is 200, the radius is 0.9 x 200 = 180, and the
        // dot is max(4, 9) = 9 px.
        float radius = Math.min(cx, cy) * 0.9f;
        float dot = Math.max(4f, radius / 20f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        // Rings for elevations 0, 30 and 60 get the full, two-thirds and one-third radius: 180,
        // 120 and 60 px when the radius is 180.
        for (int elevation = 0; elevation < 90; elevation += 30)
            canvas.drawCircle(cx, cy, radius * (90 - elevation) / 90f, paint);
        canvas.drawLine(cx - radius, cy, cx + radius, cy, paint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, paint);

        // The one Paint is shared, so its style and colour are set again before each use; the grid
        // is grey and drawn as stroke, while the label and dots are filled.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dot * 2f);
        canvas.drawText("N", cx - dot / 2f, cy - radius - dot / 2f, paint);
        for (tagSatelliteInfo satellite : satellites) {
            if (!isShown(satellite.getSatelliteSystem()))
                continue;
            // Elevation is clamped to 0..90 so that no dot falls outside the rim. The distance
            // from the centre falls linearly from the rim at 0 degrees to the centre at 90
            // degrees: elevation 45 with a radius of 180 gives r = 90.
            double r = radius * (90.0 - Math.max(0f, Math.min(90f, satellite.getElevation()))) / 90.0;
            double azimuth = Math.toRadians(satellite.getAzimuth());
            // Screen y grows downward, so north is at cy - r and east at cx + r. With azimuth 90
            // and r = 90, x = cx + 90 and y = cy.
            float x = (float) (cx + r * Math.sin(azimuth));
            float y = (float) (cy - r * Math.cos(azimuth));
            paint.setColor(colorOf(satellite.getSatelliteSystem()));
            canvas.drawCircle(x, y, dot, paint);
            // The PRN is drawn up and to the right of its dot, in the same colour.
            canvas.drawText(String.valueOf(satellite.getPrn()), x + dot, y - dot, paint);
        }
    }
}
