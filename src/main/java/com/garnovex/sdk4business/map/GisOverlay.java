/*
 * Draws a stakeout view on an osmdroid map: a target bitmap at the stake point, a line from the
 * device position to it, dashed rings once within the prompt range, and a position marker. Callers
 * push the latest state through the setters (screen location, plane north/east, distance to stake,
 * solution state, stake point), and each map redraw calls draw, which renders the target layer
 * first and the marker second. When the compass runs, the marker is an arrow turned by the phone
 * heading from MyInternalCompassOrientationProvider. Otherwise the arrow is turned by the bearing
 * from the previous position to the stake. On solution state 4 within 0.02 the marker becomes a
 * small circle. Entering the prompt range plays SoundManager clips once and can re-zoom the map.
 */
package com.garnovex.sdk4business.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;

import androidx.annotation.ColorInt;

import com.blankj.utilcode.util.ColorUtils;
import com.garnovex.sdk4business.manage.SoundManager;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.test.R;

import org.locationtech.jts.geom.Coordinate;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.compass.IOrientationConsumer;
import org.osmdroid.views.overlay.compass.IOrientationProvider;

public class GisOverlay extends Overlay implements IOrientationConsumer {

    private GisOverlay mGisOverlay = null;
    private Context mContext;
    /**
     * Position used by the previous marker draw. Each marker draw copies the current north/east
     * here, so the next bearing runs from this point to the stake.
     */
    private double dNorth = 0;
    private double dEast = 0;
    private double currentNorth = 0;
    private double currentEast = 0;

    private double stakeNorth = 0;
    private double stakeEast = 0;

    private double azimuth;


    /**
     * Distance to the stake as set by the caller. Starting at Integer.MAX_VALUE keeps draw from
     * showing the target until a distance under 2,000,000 arrives.
     */
    private double dtempDistance = Integer.MAX_VALUE;
    /**
     * -1 matches no state the drawing code tests for; only 4 changes the marker.
     */
    private int solutionState = -1;
    /**
     * Screen pixel of currentLocation. It is reused across frames and refreshed only by the marker
     * drawing step.
     */
    private final Point mGpsLocation = new Point();
    //当前位置
    private GeoPoint currentLocation = new GeoPoint(0, 0);
    /**
     * Radius in metres of the near zone. The constructor replaces this default with the stored
     * prompt range.
     */
    private double promptBound = 0.5;

    private Paint mtemPaint = new Paint();
    private Paint mtemGPSPaint = new Paint();
    private GeoPoint stakeGeoPoint = new GeoPoint(0, 0);
    private Bitmap mTargetBitmap = null;

    private boolean isVecTileSource = false;
    private boolean soundEnabled = true;
    /**
     * Latch that makes the near sounds play once per entry into the prompt range. draw clears it
     * when the distance leaves the range.
     */
    private boolean nearSoundPlayed = false;

    public GisOverlay() {
    }

    /**
     * Sets the ring and line colour by map type, black over vector tiles and white otherwise; the
     * marker is blue either way. Most drawing steps call this first, so a colour given to
     * setPaintColor does not outlast the next draw.
     */
    private void changePaintColor() {
        if (isVecTileSource) {
            mtemPaint.setColor(Color.BLACK);//移动大圆圈
            mtemGPSPaint.setColor(ColorUtils.getColor(R.color.blue));

        } else {
            mtemPaint.setColor(Color.WHITE);
            mtemGPSPaint.setColor(ColorUtils.getColor(R.color.blue));
        }
    }

    private void drawMyLocation(final Canvas canvas, final MapView mapView) {
        mapView.getProjection().toPixels(currentLocation, mGpsLocation);
        // Solution state 4 within 0.02 of the stake draws a filled 15 px circle instead of an
        // arrow.
        if (solutionState==4 && Math.abs(dtempDistance) < 0.02) {
            changePaintColor();
            mtemGPSPaint.setStrokeWidth(2);
            mtemGPSPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(mGpsLocation.x, mGpsLocation.y, 15, mtemGPSPaint);
            dNorth=currentNorth;
            dEast=currentEast;

        } else {
            // Vertex pairs relative to the position: the tip is 30 px above, the back corners are
            // 15 px below and 15 px to each side, and a notch sits at the position itself, closing
            // back at the tip. The loop visits the pairs at indexes 2, 4, 6 and 8.
            float f[] = {0, -30, -15, 15, 0, 0, 15, 15, 0, -30};
            // The bearing runs from last frame's position to the stake, and the canvas turns
            // clockwise by it around the marker, so the tip points at the stake.
            azimuth = getAzimuth(dNorth, dEast, stakeNorth, stakeEast);
            canvas.save();
            canvas.rotate((float) azimuth,mGpsLocation.x,mGpsLocation.y );
            changePaintColor();
            Path mpath = new Path();
            mpath.moveTo(f[0] + mGpsLocation.x, f[1] + mGpsLocation.y);
            for (int i = 2; i < f.length - 1; i = i + 2) {
                mpath.lineTo(f[i] + mGpsLocation.x, f[i + 1] + mGpsLocation.y);
            }
            canvas.drawPath(mpath, mtemGPSPaint);
            canvas.restore();
            dNorth=currentNorth;
            dEast=currentEast;
        }
    }

    /**
     * Returns the bearing from (fromA, fromB) to (toA, toB), with A used as north and B as east by
     * the callers, in degrees clockwise from north within [0, 360). Example: from (0, 0) to (-1,
     * -1), atan2(-1, -1) gives -135, plus 360 gives 225, south-west; equal points give 0.
     */
    public static double getAzimuth(double fromA, double fromB, double toA, double toB) {
        double n1 = toB - fromB;
        double n2 = toA - fromA;
        double angle = Math.atan2(n1, n2) * 180 / Math.PI;

        if (angle < 0) {
            angle += 360;
        }
        if (angle > 360) {
            angle -= 360;
        }
        return angle;
    }

    /**
     * Runs only after the provider has delivered a heading (mAzimuth starts as NaN), and skips
     * drawing while the plane position is still (0, 0).
     */
    private void invalidateCompass(final Canvas canvas, final MapView mapView) {
        if (isCompassEnabled() && !Float.isNaN(mAzimuth) ) {
            if (currentEast == 0 && currentNorth == 0) {
                return;
            }
            final Projection projection = mMapView.getProjection();
            mapView.getProjection().toPixels(currentLocation, mGpsLocation);
            // Same near case as drawMyLocation, but drawn as a translucent circle with the ring
            // paint. A distance of 1e-6 or less still gets the arrow.
            if ((solutionState==4  ) && Math.abs(dtempDistance) < 0.02 && Math.abs(dtempDistance) > 1.e-6 ) {
                mtemPaint.setStrokeWidth(1);
                changePaintColor();
                mtemPaint.setStyle(Paint.Style.FILL);
                mtemPaint.setAlpha(80);
                projection.save(canvas, false, true);
                canvas.drawCircle(mGpsLocation.x, mGpsLocation.y, 15, mtemPaint);
                projection.restore(canvas, true);
                dNorth=currentNorth;
                dEast=currentEast;
            } else {
                    // The stake bearing is still refreshed for getAzimuth, but the arrow turns by
                    // the device heading mAzimuth instead.
                    azimuth = getAzimuth(dNorth, dEast, stakeNorth, stakeEast);
                    projection.save(canvas, false, true);
                    canvas.rotate(mAzimuth,mGpsLocation.x ,mGpsLocation.y);
                    changePaintColor();
                    mtemGPSPaint.setStrokeWidth(2);
                    mtemGPSPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    float f[] = {0, -30, -15, 15, 0, 0, 15, 15, 0, -30};
                    Path mpath = new Path();
                    mpath.moveTo(f[0] + mGpsLocation.x, f[1] + mGpsLocation.y);
                    for (int i = 2; i < f.length - 1; i = i + 2) {
                        mpath.lineTo(f[i] + mGpsLocation.x, f[i + 1] + mGpsLocation.y);
                    }
                    canvas.drawPath(mpath, mtemGPSPaint);
                    dNorth=currentNorth;
                    dEast=currentEast;
                    projection.restore(canvas, true);
            }
        }
    }

    /**
     * Frames a plane-coordinate box in metres, with A as north and B as east. It picks a zoom that
     * fits the box into 70% of the view and centres the map on the box middle converted to
     * latitude/longitude. Nothing happens for a null map or while the map is animating.
     */
    public static void zoomToBoundingBox(final MapView map, double minA, double maxA, double minB, double maxB) {

        if (map == null || map.isAnimating()) {
            return;
        }

        Coordinate right = CoordTransformService.getInstance().transformNEH2BLH(maxA, maxB, 0);
        Coordinate left = CoordTransformService.getInstance().transformNEH2BLH(minA, minB, 0);

        // The corners become a latitude/longitude box, with Y as latitude and X as longitude. It
        // is used only to find the centre latitude for the scale.
        BoundingBox boundingBox = new BoundingBox(right.getY(), right.getX(), left.getY(), left.getX());

        // Holds metres per pixel: the larger of the north span over 70% of the height and the east
        // span over 70% of the width.
        double requestedLatitudeSpan = Math.max((maxA - minA) / (map.getHeight() * 0.7), (maxB - minB) / (map.getWidth() * 0.7));
        // Solves the Web Mercator scale cos(lat)*2*pi*6378137/(256*2^z) = metres per pixel for z.
        // Example: 100 m east over a 1000 px wide view gives 100/700 = 0.143 m/px; at the equator
        // 40,075,017/0.143/256 is about 1,096,000, whose log2 is about 20.06.
        double minLatitude = Math.log(Math.cos(boundingBox.getCenterWithDateLine().getLatitude() * Math.PI / 180.) * 2. * Math.PI * 6378137 / requestedLatitudeSpan / 256.) / Math.log(2);
        double requestedZoom = minLatitude;
        if (requestedZoom == Double.MIN_VALUE)
            return;

        // Clamps the zoom into the map's range. A zero-size box yields an infinite zoom, which
        // becomes the maximum zoom here.
        final double constrainedZoom = Math.min(map.getMaxZoomLevel(), Math.max(requestedZoom, map.getMinZoomLevel()));

        // The centre is averaged in the plane and only then converted, rather than averaging
        // latitudes and longitudes.
        double[] center = {(minA + maxA) / 2, (minB + maxB) / 2};//这里中心点 需要进行 高斯投影
        Coordinate coordinate = CoordTransformService.getInstance().transformNEH2BLH(center[0], center[1], 0);


        map.getController().setZoom(constrainedZoom);
        map.getController().setCenter(new GeoPoint(coordinate.getY(), coordinate.getX()));

    }


    /**
     * Draws nothing on the shadow pass; otherwise it draws the target layer first and the position
     * marker second.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }

        // The target layer appears only once a stake point exists and the distance is under
        // 2,000,000.
        if (stakeGeoPoint != null && dtempDistance < 2000000) {
            Point stakePoint = new Point();
            mapView.getProjection().toPixels(stakeGeoPoint, stakePoint);
            float[] p1 = {stakePoint.x, stakePoint.y};

            // Inside the prompt range, dashed rings are drawn at the full, two-thirds and
            // one-third radius, converted from metres so they follow the zoom. The dash effect is
            // swapped in and the previous one restored, so the guide line keeps the constructor's
            // 5-on/3-off dash.
            if (dtempDistance <= promptBound) {
                float radius = mapView.getProjection().metersToPixels((float) promptBound);
                changePaintColor();
                mtemPaint.setStrokeWidth(2);
                mtemPaint.setStyle(Paint.Style.STROKE);
                DashPathEffect effects = new DashPathEffect(new float[]{5, 6}, 1);
                PathEffect pathEffectOld = mtemPaint.setPathEffect(effects);
                canvas.drawCircle(p1[0], p1[1], radius, mtemPaint);
                mtemPaint.setStrokeWidth(1);
                canvas.drawCircle(p1[0], p1[1], 2 * radius / 3, mtemPaint);
                canvas.drawCircle(p1[0], p1[1], radius / 3, mtemPaint);
                mtemPaint.setPathEffect(pathEffectOld);
                // Plays the near and stake clips once on entry, and only while sound is enabled.
                if (nearSoundPlayed == false && soundEnabled) {
                    nearSoundPlayed = true;
                    SoundManager.getInstance().playNearSound();
                    SoundManager.getInstance().playStakeSound();
                }
                // With zoom method 0, the view is refit around last frame's position so it spans
                // the stake offset on both sides. Example: dNorth 100 and stakeNorth 100.3 give
                // north limits 99.7 and 100.3, keeping the position centred.
                if (AppPrefs.getInstance(mContext).getScreenZoomMethod() == 0) {
                    double dminNorth = Math.min(dNorth, dNorth - Math.abs(dNorth - stakeNorth));
                    double dmaxNorth = Math.max(dNorth, dNorth + Math.abs(dNorth - stakeNorth));

                    double dminEast = Math.min(dEast, dEast - Math.abs(dEast - stakeEast));
                    double dmaxEast = Math.max(dEast, dEast + Math.abs(dEast - stakeEast));

                    zoomToBoundingBox(mapView, dminNorth, dmaxNorth, dminEast, dmaxEast);
                }

            } else {
                // Leaving the range re-arms the near sounds.
                nearSoundPlayed = false;
            }

            // The bitmap is centred horizontally, with three quarters of its height above the
            // stake pixel and its lower quarter below it.
            canvas.drawBitmap(mTargetBitmap, p1[0] - mTargetBitmap.getWidth() / 2, p1[1] - mTargetBitmap.getHeight() * 3 / 4, new Paint());

            // The line starts at mGpsLocation, which the marker step refreshes only afterwards, so
            // it uses the position pixel from the previous draw.
            Path mpath = new Path();
            mpath.moveTo(mGpsLocation.x, mGpsLocation.y);
            mpath.lineTo(stakePoint.x, stakePoint.y);
            canvas.drawPath(mpath, mtemPaint);
        }
        if (isCompassEnabled()) {
            invalidateCompass(canvas, mapView);
        } else {
            drawMyLocation(canvas, mapView);
        }
    }

    /**
     * Bearing from the previous position to the stake, as last computed by a marker draw, in
     * degrees within [0, 360).
     */
    public double getAzimuth() {
        return azimuth;
    }

    protected long mLastRender;
    protected MapView mMapView;
    /**
     * Latest device heading in degrees from the orientation provider; NaN until the first reading.
     */
    private float mAzimuth;

    private IOrientationProvider mOrientationProvider;

    private boolean mIsCompassEnabled;


    /**
     * Constructor
     */
    public GisOverlay(Context context, final MapView mapView) {
        // Starts with no heading, a phone-sensor compass provider, dashed ring paint, the stored
        // prompt range and the target bitmap, then starts the compass. If the sensors cannot be
        // registered, isCompassEnabled stays false and draw uses the bearing arrow.
        super();
        mContext = context;
        mAzimuth = Float.NaN;
        mLastRender = 0;
        mMapView = mapView;
        setOrientationProvider(new MyInternalCompassOrientationProvider(context));
        mtemPaint.setStrokeWidth(2);
        mtemPaint.setStyle(Paint.Style.STROKE);
        PathEffect effects = new DashPathEffect(new float[]{5, 3}, 1);
        mtemPaint.setPathEffect(effects);
        promptBound = AppPrefs.getInstance(mContext).getPromptRange();

        mtemGPSPaint.setStrokeWidth(2);
        mtemGPSPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        changePaintColor();
        mTargetBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.es_stakeouttarget);

        enableCompass();
    }

    /**
     * @param orientationProvider the provider that will be used for calculating north positions
     * @return If the Provider was successfully started
     */
    public boolean enableCompass(final IOrientationProvider orientationProvider) {
        // Replaces the provider, stopping the old one if it was running, and starts the new one
        // with this overlay as consumer. The result says whether sensor delivery started.
        setOrientationProvider(orientationProvider);
        mIsCompassEnabled = mOrientationProvider.startOrientationProvider(this);
        return mIsCompassEnabled;
    }

    public boolean enableCompass() {
        return enableCompass(mOrientationProvider);
    }

    public float getOrientation() {
        return mAzimuth;
    }

    public boolean isCompassEnabled() {
        return mIsCompassEnabled;
    }

    @Override
    public void onDetach(MapView mapView) {
        // Stops sensor delivery when the overlay leaves the map and marks the compass off.
        if (mOrientationProvider != null) {
            mOrientationProvider.stopOrientationProvider();
        }
        mIsCompassEnabled = false;
        super.onDetach(mapView);
    }

    @Override
    public void onOrientationChanged(final float pOrientation, final IOrientationProvider pSource) {
        // Called by the provider on each sensor update. The value is only stored here and used on
        // the next draw.
        mAzimuth = pOrientation;
    }

    public void setCurrentEast(double currentEast) {
        this.currentEast = currentEast;
    }

    public void setCurrentLocation(GeoPoint currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setCurrentNorth(double currentNorth) {
        this.currentNorth = currentNorth;
    }

    public void setDtempDistance(double dtempDistance) {
        this.dtempDistance = dtempDistance;
    }

    public void setOrientationProvider(final IOrientationProvider orientationProvider) {
        // A null provider is rejected before anything is stopped, so the current provider keeps
        // running.
        if (orientationProvider == null) {
            throw new RuntimeException("You must pass an IOrientationProvider to setOrientationProvider()");
        }
        // A running provider is stopped before being replaced. The enabled flag is left for
        // enableCompass to set.
        if (isCompassEnabled()) {
            mOrientationProvider.stopOrientationProvider();
        }

        mOrientationProvider = orientationProvider;
    }

    //设置画笔颜色
    public void setPaintColor(@ColorInt int color) {
        mtemPaint.setColor(color);
    }

    public void setPlaySound(boolean playSound) {
        soundEnabled = playSound;
    }

    public void setPlaySoundNumber(boolean played) {
        // Lets a caller set the once-per-entry latch directly; for example, false lets the near
        // sounds play again while the position is still inside the range.
        nearSoundPlayed = played;

    }

    public void setPromptBound(double promptBound) {
        this.promptBound = promptBound;
    }

    public void setSolutionState(int solution) {
        solutionState = solution;
    }

    public void setStakeGeoPoint(GeoPoint stakeGeoPoint) {
        // Also converts the point to plane coordinates, X as east and Y as north, which the
        // bearing and zoom code use.
        this.stakeGeoPoint = stakeGeoPoint;
        Coordinate coordinate = CoordTransformService.getInstance().transformBLH2NEH(stakeGeoPoint.getLatitude(), stakeGeoPoint.getLongitude(), stakeGeoPoint.getAltitude());
        stakeEast = coordinate.getX();
        stakeNorth = coordinate.getY();
    }

    public void setVecTileSource(boolean vecTileSource) {
        isVecTileSource = vecTileSource;
    }
}
