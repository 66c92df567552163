/*
 * Checks how a receiver position becomes a ground point on a grid. setUp swaps the shared
 * Proj.ProjectCrs for a Gauss projection with its central meridian at 117° east, and tearDown puts
 * the saved one back. The first test feeds a location item straight into SurveyLocation and checks
 * the height, northing and easting against that projection. The second test pushes a fix through
 * GnssDeviceLocationListener and the CommandSender singleton, and reads the altitude handed to a
 * solution listener. Both tests change static state, so each restores what it found.
 */
package com.melvilor.survey.record;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.DeviceManager;
import com.garnovex.sdk4business.bean.SdkGnssLocation;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.location.GnssDeviceLocationListener;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * A receiver epoch to the ground point's grid coordinate (what SolutionLocation and the records
 * rest on). Expected northing: k0 times the meridian arc M(phi) = a(1-e^2)/(1-e^2 sin^2 phi)^1.5
 * integrated here; a point on the central meridian has the false easting.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyLocationTest {
	/**
	 * Semi-major axis and inverse flattening. The ellipsoid below takes the semi-minor axis A -
	 * A/RF, about 6356752.3 m, and meridianArc derives e^2 from the same 1/RF, so the expected
	 * value and the projection share one shape.
	 */
	private static final double A = 6378137.0;
	private static final double RF = 298.257222101;
	/**
	 * Proj.ProjectCrs is static and outlives a single test, so the value found here is put back in
	 * tearDown.
	 */
	private CoordinateReferenceSystem saved;

	@Before
	public void setUp() {
		CoordinateTransformUtil.initCRSDefaultWorkspace(ApplicationProvider.getApplicationContext(), null);
		saved = Proj.ProjectCrs;
		CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
		crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
		crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
		// The point used below sits at longitude 117, on this central meridian, so its easting is
		// exactly the false easting and its northing is k0 times the meridian arc.
		crs.getProjection().setLon0(117);
		crs.getProjection().setFalseEast(500000);
		crs.getProjection().setK0(0.9996);
		Proj.ProjectCrs = crs;
	}

	@After
	public void tearDown() {
		Proj.ProjectCrs = saved;
	}

	/**
	 * Simpson's rule over [0, phi] for the integrand a(1-e^2)/(1-e^2 sin^2)^1.5. At 30° the step h
	 * is 0.5236/2000, about 2.6e-4 rad, and the result is about 3.32 million metres.
	 */
	private static double meridianArc(double latDeg) {
		// e2 = 2f - f^2 is about 0.00669, the first eccentricity squared.
		double f = 1 / RF, e2 = 2 * f - f * f;
		// Simpson's rule needs an even interval count, and 2000 keeps the integration error far
		// below the 1 mm tolerance used on the northing.
		int n = 2000;
		double h = Math.toRadians(latDeg) / n, sum = 0;
		for (int i = 0; i <= n; i++) {
			double s = Math.sin(i * h);
			// The weights run 1, 4, 2, 4, ..., 2, 4, 1, with the ends weighted 1, odd points 4 and
			// even inner points 2.
			sum += (i == 0 || i == n ? 1 : (i % 2 == 1 ? 4 : 2)) * A * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
		}
		// The h/3 factor completes the Simpson sum.
		return sum * h / 3;
	}

	@Test
	public void epochGivesTheGroundPointInTheGrid() {
		tagGnssLocationItem item = new tagGnssLocationItem();
		item.setLatitude(30.0);
		item.setLongitude(117.0);
		item.setAltitude(52.0);

		SurveyLocation location = new SurveyLocation();
		// The item is read first. The offset set next only reaches the coordinates because
		// updateCoordinates runs after it.
		location.update(item);
		// 2 m between the antenna and the ground point.
		location.setHeightOffset(2.0);
		location.updateCoordinates();

		// The 52 m antenna altitude less the 2 m offset gives 50 m, so the offset is taken off
		// before the geodetic height is kept.
		assertEquals(50.0, location.getBlhCoord().getHeight(), 1e-9);
		// The northing carries no false northing, so it is 0.9996 times the meridian arc, checked
		// to 1 mm.
		assertEquals(0.9996 * meridianArc(30.0), location.getNEhCoord().getN(), 0.001);
		assertEquals(500000.0, location.getNEhCoord().getE(), 1e-6);
		// The grid height equals the geodetic height, so no height transform is applied on top of
		// the projection.
		assertEquals(50.0, location.getNEhCoord().getH(), 1e-3);

		// A copy carries the same point.
		SurveyLocation copy = new SurveyLocation();
		copy.copyFrom(location);
		// A zero delta demands that the copy's northing is bit-for-bit the same.
		assertEquals(location.getNEhCoord().getN(), copy.getNEhCoord().getN(), 0);
	}

	/** A receiver fix without tilt, 1.8 m of antenna height on the receiver: the ground point lies that far below the antenna. */
	@Test
	public void fixWithoutTiltPutsTheGroundPointBelowTheAntenna() {
		Application app = ApplicationProvider.getApplicationContext();
		GarnoVexDecodeConfig.initGnssDecoderJava(app);
		// Cleared so that DeviceConnectModule.init sets up the device that the rest of the test
		// reads through DeviceManager.rtkDevice.
		DeviceManager.rtkDevice = null;
		new DeviceConnectModule().init(app);
		CommandSender sender = CommandSender.getInstance();
		// Read by field name through ReflectionHelpers so the listener in place before the test
		// can be reinstated in finally.
		CommandSender.SolutionListener before = ReflectionHelpers.getField(sender, "solutionListener");
		boolean tiltBefore = sender.isTiltEnabled();
		// A one-element array lets the anonymous listener write the result. NaN stays if no
		// callback arrives.
		double[] altitude = {Double.NaN};
		try {
			DeviceManager.rtkDevice.getContent().setUserAntennaMethod(0);
			// Method 0 with a 1.8 m antenna height, and tilt off just after, so the height
			// correction is a plain vertical one.
			DeviceManager.rtkDevice.getContent().setUserAntennaHeight(1.8);
			sender.setSensorEnabled(false);
			sender.setSolutionListener(new CommandSender.SolutionListener() {
				@Override
				public void updateLocation(tagGnssLocationItem locationItem) {
					altitude[0] = locationItem.getAltitude();
				}

				@Override
				public void setSatelliteInfo(tagSatelliteInfoListItem satelliteInfo) {
				}
			});
			SdkGnssLocation fix = new SdkGnssLocation();
			fix.setLat(30.0);
			fix.setLon(117.0);
			fix.setAlt(52.0);
			fix.setSolutionState(4);
			// The assertion right after expects the listener to have been called before this call
			// returns.
			new GnssDeviceLocationListener().onGarnoVexDeviceLocation(fix);

			// 52 - 1.8 = 50.2.
			assertEquals(50.2, altitude[0], 1e-9);

			// Method index 2 (the receiver's code 16): the antenna's H and HL1 add to the height.
			DeviceManager.rtkDevice.getContent().setUserAntennaMethod(2);
			DeviceManager.rtkDevice.getContent().setAntennaInfoH(0.1);
			DeviceManager.rtkDevice.getContent().setAntennaInfoHL1(0.02);
			new GnssDeviceLocationListener().onGarnoVexDeviceLocation(fix);
			// The 1.8 m height set earlier still holds: 52 - (1.8 + 0.1 + 0.02) = 50.08.
			assertEquals(50.08, altitude[0], 1e-9);
		} finally {
			sender.setSolutionListener(before);
			sender.setSensorEnabled(tiltBefore);
			// The device is destroyed and cleared so a later test finds no device left over from
			// this one.
			DeviceManager.rtkDevice.destroy();
			DeviceManager.rtkDevice = null;
		}
	}
}
