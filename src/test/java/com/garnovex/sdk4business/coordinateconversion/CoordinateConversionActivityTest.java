/*
 * Runs the coordinate conversion screen in both directions against a CRS built here. setUp
 * initialises the CRS workspace, builds a Gauss projection on the CGCS2000 ellipsoid with scale 1,
 * and swaps it into the static Proj.ProjectCrs, which tearDown restores. The test fills the three
 * input bars, clicks convert and reads the three output bars. It converts latitude, longitude and
 * height to north, east and height, then switches the source to NEH and converts back. meridianArc
 * computes the expected northing without using the library.
 */
package com.garnovex.sdk4business.coordinateconversion;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.RadioButton;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The coordinate conversion screen on a project CRS of CGCS2000, Gauss projection at 117°E,
 * false east 500 000 m. Expected: on the central meridian the easting is the false east and the
 * northing the meridian arc, here from numerical integration of M(phi) = a(1-e^2)/(1-e^2 sin^2)^1.5.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class CoordinateConversionActivityTest {
    private static final double A = 6378137.0;
    // Inverse flattening; setUp passes the semi-minor axis as a − a/rf.
    private static final double RF = 298.257222101;
    private CoordinateReferenceSystem saved;

    // Composite Simpson's rule on 2000 intervals from 0 to the latitude. The interval count must
    // be even; the weights run 1, 4, 2, …, 4, 1 and the sum is scaled by h/3. With e² = 2f − f²,
    // the integrand is the meridian radius of curvature.
    private static double meridianArc(double latDeg) {
        double f = 1 / RF, e2 = 2 * f - f * f;
        int n = 2000;
        double h = Math.toRadians(latDeg) / n, sum = 0;
        for (int i = 0; i <= n; i++) {
            double s = Math.sin(i * h);
            // The ends get weight 1; since n is even, odd i gets 4 and even interior i gets 2.
            sum += (i == 0 || i == n ? 1 : (i % 2 == 1 ? 4 : 2)) * A * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
        }
        return sum * h / 3;
    }

    @Before
    public void setUp() {
        CoordinateTransformUtil.initCRSDefaultWorkspace(ApplicationProvider.getApplicationContext(), null);
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
        crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
        crs.getProjection().setLon0(117);
        crs.getProjection().setFalseEast(500000);
        crs.getProjection().setK0(1);
        // ProjectCrs is a static global, so the previous value is kept for tearDown to put back.
        saved = Proj.ProjectCrs;
        Proj.ProjectCrs = crs;
    }

    @After
    public void tearDown() {
        Proj.ProjectCrs = saved;
    }

    @Test
    public void convertsLatitudeLongitudeToNorthEastAndBack() {
        CoordinateConversionActivity activity = Robolectric.buildActivity(CoordinateConversionActivity.class).setup().get();
        SettingItemEditTextBar in1 = activity.findViewById(R.id.etb_key_1);
        SettingItemEditTextBar in2 = activity.findViewById(R.id.etb_key_2);
        SettingItemEditTextBar in3 = activity.findViewById(R.id.etb_key_3);
        SettingItemEditTextBar out1 = activity.findViewById(R.id.etb_value_1);
        SettingItemEditTextBar out2 = activity.findViewById(R.id.etb_value_2);
        SettingItemEditTextBar out3 = activity.findViewById(R.id.etb_value_3);
        Button convert = activity.findViewById(R.id.btn_conversion);

        in1.setValue("30");
        in2.setValue("117");
        in3.setValue("50");
        convert.performClick();
        // At 30°N on the 117°E central meridian with k0 1, the northing equals the arc and the
        // easting is exactly the 500000 false east; the height passes through as 50.
        assertEquals(meridianArc(30), Double.parseDouble(out1.getValue()), 0.001);
        assertEquals(500000.0, Double.parseDouble(out2.getValue()), 0.001);
        assertEquals(50.0, Double.parseDouble(out3.getValue()), 0.001);

        // NEH source: the same point back to latitude / longitude; switching clears the results.
        ((RadioButton) activity.findViewById(R.id.radioRourceNEH)).setChecked(true);
        assertEquals("", out1.getValue());
        // String.valueOf keeps the arc's full double precision, so the reverse conversion must
        // land on 30 and 117 within 1e-8 degree.
        in1.setValue(String.valueOf(meridianArc(30)));
        in2.setValue("500000");
        in3.setValue("50");
        convert.performClick();
        assertEquals(30.0, Double.parseDouble(out1.getValue()), 1e-8);
        assertEquals(117.0, Double.parseDouble(out2.getValue()), 1e-8);
    }
}
