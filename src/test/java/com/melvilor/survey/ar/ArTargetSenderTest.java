/*
 * Checks that ArTargetSender turns a grid target into geodetic coordinates through the global
 * Proj.ProjectCrs. It keeps the result, minus the project origin, as a pending value that can be
 * taken only once, and only for a ZX-type command device. The expected northing comes from this
 * file's own numerical integration of the meridian arc, not from the library. setUp replaces the
 * projection, the command device and the origin, and tearDown restores all three.
 */
package com.melvilor.survey.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.project.data.ProjectData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The AR target handed to the receiver as latitude/longitude/height differences from the
 * project origin. Grid values rest on the meridian arc M(phi) = a(1-e^2)/(1-e^2 sin^2 phi)^1.5
 * integrated here (a point on the central meridian has northing k0·arc and the false easting).
 */
@RunWith(RobolectricTestRunner.class)
public class ArTargetSenderTest {
	/**
	 * Semi-major axis in metres; together with the inverse flattening RF it gives the semi-minor
	 * axis A - A/RF used below.
	 */
	private static final double A = 6378137.0;
	private static final double RF = 298.257222101;
	private CoordinateReferenceSystem saved;
	/**
	 * The command device before the test, restored in tearDown.
	 */
	private DeviceCommandBase savedDevice;
	/**
	 * Holds copied values, because originCoord is a shared object that the test changes in place.
	 */
	private final tagBLHCoord savedOrigin = new tagBLHCoord();

	@Before
	public void setUp() {
		// The CRS workspace is initialised before Proj.ProjectCrs is replaced.
		CoordinateTransformUtil.initCRSDefaultWorkspace(ApplicationProvider.getApplicationContext(), null);
		saved = Proj.ProjectCrs;
		CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
		crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
		// A Gauss projection on meridian 117 with false easting 500000 and scale 0.9996.
		crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
		crs.getProjection().setLon0(117);
		crs.getProjection().setFalseEast(500000);
		crs.getProjection().setK0(0.9996);
		Proj.ProjectCrs = crs;
		savedDevice = CommandManager.getInstance().getDevice();
		tagBLHCoord origin = ProjectData.getInstance().originCoord;
		savedOrigin.setLatitude(origin.getLatitude());
		savedOrigin.setLongitude(origin.getLongitude());
		savedOrigin.setHeight(origin.getHeight());
	}

	@After
	public void tearDown() {
		Proj.ProjectCrs = saved;
		CommandManager.getInstance().setDevice(savedDevice);
		ProjectData.getInstance().originCoord.setLatitude(savedOrigin.getLatitude());
		ProjectData.getInstance().originCoord.setLongitude(savedOrigin.getLongitude());
		ProjectData.getInstance().originCoord.setHeight(savedOrigin.getHeight());
	}

	private static double meridianArc(double latDeg) {
		// e2 = 2f - f^2 is the first eccentricity squared.
		double f = 1 / RF, e2 = 2 * f - f * f;
		// Simpson's rule needs an even interval count.
		int n = 2000;
		double h = Math.toRadians(latDeg) / n, sum = 0;
		for (int i = 0; i <= n; i++) {
			double s = Math.sin(i * h);
			// Simpson weights 1, 4, 2, 4, ..., 2, 4, 1: the ends get 1, odd i gets 4 and even i
			// gets 2.
			sum += (i == 0 || i == n ? 1 : (i % 2 == 1 ? 4 : 2)) * A * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
		}
		// Times the step h over 3, as Simpson's rule requires.
		return sum * h / 3;
	}

	/**
	 * Installs an anonymous command device that only reports the given type.
	 */
	private static void device(final CommandType type) {
		CommandManager.getInstance().setDevice(new DeviceCommandBase() {
			@Override
			public CommandType getType() {
				return type;
			}
		});
	}

	@Test
	public void targetIsKeptAsDifferenceFromTheProjectOrigin() {
		tagBLHCoord origin = ProjectData.getInstance().originCoord;
		origin.setLatitude(30.0);
		origin.setLongitude(117.0);
		origin.setHeight(50.0);

		ArTargetSender sender = new ArTargetSender();
		device(CommandType.TYPE_COMMAND_ZX);
		// On the central meridian the grid point is (0.9996·arc(30.001), 500000), so it maps back
		// to latitude 30.001 and longitude 117. Minus the origin (30, 117, 50) and with height 60,
		// that gives 0.001, 0 and 10.
		sender.setTargetCoord(0.9996 * meridianArc(30.001), 500000.0, 60.0);
		tagBLHCoord target = sender.takePendingTarget();
		assertEquals(0.001, target.getLatitude(), 1e-8);
		assertEquals(0.0, target.getLongitude(), 1e-8);
		assertEquals(10.0, target.getHeight(), 1e-3);
		// Taken once.
		assertNull(sender.takePendingTarget());

		// Other receivers keep no pending target.
		device(CommandType.TYPE_COMMAND_NMEA);
		// The same target with an NMEA-type device leaves nothing pending.
		sender.setTargetCoord(0.9996 * meridianArc(30.001), 500000.0, 60.0);
		assertNull(sender.takePendingTarget());
	}
}
