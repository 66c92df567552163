package com.melvilor.survey.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lib.survey.data.SurveyPoint;
import survey.intersection.CoordinateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Points measured from an origin: the laser/total-station record SurveyLocator fills, and the
 * crossing of several laser shots. Expected values are plane trigonometry worked by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuredPointTest {

	private static SurveyPoint station() {
		SurveyPoint point = new SurveyPoint();
		point.north = 1000.0;
		point.east = 2000.0;
		point.height = 50.0;
		return point;
	}

	@Test
	public void observationFromTheStationGivesThePoint() {
		ExtendedSurveyRecord record = new ExtendedSurveyRecord();
		record.setStation(station());
		record.getSolutionInfo().instrumentHeight = 1.6;

		// 10 m due east (circle reading 90), zenith 60: horizontal 10 sin 60 = 8.6603, rise 10 cos 60 = 5,
		// instrument 1.6 m and target 1.5 m high: 50 + 1.6 + 5 - 1.5.
		CoordinateHolder shot = new CoordinateHolder();
		shot.distance = 10.0;
		shot.rawAngle = 90.0;
		shot.verticalAngle = 60.0;
		shot.target.height = 1.5;
		record.measurement.copyFrom(shot);
		record.calculate();
		assertEquals(30.0, record.measurement.pitch, 1e-9);
		assertEquals(1000.0, record.getResult().getN(), 1e-6);
		assertEquals(2008.660254, record.getResult().getE(), 1e-6);
		assertEquals(55.1, record.getResult().getH(), 1e-6);

		// The same shot on face right (circle 270, zenith 300) is the same point.
		shot.rawAngle = 270.0;
		shot.verticalAngle = 300.0;
		record.measurement.copyFrom(shot);
		record.calculate();
		assertEquals(2008.660254, record.getResult().getE(), 1e-6);
		assertEquals(55.1, record.getResult().getH(), 1e-6);

		// Azimuth mode as SurveyLocator.updateAzimuth sets it: 2 m drop at pitch -30 gives a 4 m slope,
		// 3.4641 m level, due north: 50 + 1.6 - 2.
		record.measurement.target.height = 0.0;
		record.measurement.azimuth = 0.0;
		record.measurement.pitch = -30.0;
		record.measurement.slopeDistance = 2.0 / Math.sin(Math.toRadians(30.0));
		record.measurement.horizontalDistance = record.measurement.slopeDistance * Math.cos(Math.toRadians(-30.0));
		record.calculate();
		assertEquals(1003.464102, record.getResult().getN(), 1e-6);
		assertEquals(2000.0, record.getResult().getE(), 1e-6);
		assertEquals(49.6, record.getResult().getH(), 1e-6);

		// With a receiver snapshot the point is measured from the receiver instead of the station.
		SurveyLocation snapshot = new SurveyLocation();
		snapshot.getNEhCoord().setN(10.0);
		snapshot.getNEhCoord().setE(20.0);
		snapshot.getNEhCoord().setH(3.0);
		record.setSnapshot(snapshot);
		record.calculate();
		assertEquals(13.464102, record.getResult().getN(), 1e-6);
		assertEquals(20.0, record.getResult().getE(), 1e-6);
		assertEquals(1.0, record.getResult().getH(), 1e-6);
	}

	@Test
	public void backSightOrientsTheCircle() {
		ExtendedSurveyRecord record = new ExtendedSurveyRecord();
		record.setStation(station());
		// No back sight: readings are azimuths.
		assertEquals(0.0, record.getAngleOffset(), 0);
		// Back sight due east (azimuth 90) read at 30 on face left: azimuth = reading + 60.
		record.getSolutionInfo().backSightPoint.north = 1000.0;
		record.getSolutionInfo().backSightPoint.east = 2100.0;
		record.getSolutionInfo().backSightObservation.rawAngle = 30.0;
		assertEquals(60.0, record.getAngleOffset(), 1e-9);
		// Due north read at 30: 330.
		record.getSolutionInfo().backSightPoint.north = 1100.0;
		record.getSolutionInfo().backSightPoint.east = 2000.0;
		assertEquals(330.0, record.getAngleOffset(), 1e-9);
	}

	private static LaserRecord shot(double north, double east, double azimuth, double pitch) {
		LaserRecord record = new LaserRecord();
		record.location.getNEhCoord().setN(north);
		record.location.getNEhCoord().setE(east);
		record.location.getNEhCoord().setH(10.0);
		record.attitude.yaw = azimuth;
		record.attitude.pitch = pitch;
		record.attitude.valid = true;
		return record;
	}

	@Test
	public void laserShotsCrossAtTheirIntersection() {
		// From (0,0) at 45 degrees and from (0,100) at 315 degrees the bearings meet at (50,50),
		// 70.7107 m from each; pitch -10 drops 70.7107 tan 10 = 12.4682 m below 10 m.
		LaserIntersection intersection = new LaserIntersection();
		intersection.laserRecords.add(shot(0.0, 0.0, 45.0, -10.0));
		intersection.laserRecords.add(shot(0.0, 100.0, 315.0, -10.0));
		assertTrue(intersection.calculate());
		assertEquals(50.0, intersection.intersectionPoint.getN(), 1e-6);
		assertEquals(50.0, intersection.intersectionPoint.getE(), 1e-6);
		assertEquals(-2.468200, intersection.intersectionPoint.getH(), 1e-6);

		// Parallel bearings do not cross; one shot is not enough.
		LaserIntersection parallel = new LaserIntersection();
		parallel.laserRecords.add(shot(0.0, 0.0, 45.0, 0.0));
		parallel.laserRecords.add(shot(0.0, 100.0, 45.0, 0.0));
		assertFalse(parallel.calculate());
		parallel.laserRecords.remove(1);
		assertFalse(parallel.calculate());
	}
}
