/*
 * Stores the record kinds that the exporters read through the ProjectData singleton, then reads
 * them back, mostly after the project is closed and opened again. Covered are a GNSS averaged
 * point with its observation group, a laser shot, total-station data and an attachment, then a
 * resection record and a point saved by RecordSaver. It also checks that a later set-up or
 * attachment replaces an earlier one. Each storage test first creates its own project, and
 * tearDown closes it and deletes every project. The last two tests work on SurveyLocation alone:
 * time snapshots, the baseline vector and the session length.
 */
package com.melvilor.survey.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.PointType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.station.GnssSolutionInfo;
import com.melvilor.survey.custom.CustomAttributes;

import instrument.tps.survey.result.observation.ObservationSet;
import survey.intersection.CoordinateHolder;
import surveylib.core.calc.station.observation.CoordinateGroup;
import surveylib.core.geometry.PointData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The record kinds the exporters read, stored through ProjectData and read back after the project
 * is opened again, as the exporters and the laser screen use them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

	@After
	public void tearDown() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		// The open project is closed first, and then every listed project is deleted, so that the
		// next test can create its project afresh.
		manager.close();
		for (String name : manager.getProjectList()) {
			manager.deleteProject(name);
		}
	}

	/**
	 * Builds one GNSS epoch. The antenna height is set before updateCoordinates, and the tests
	 * expect derived heights to be the altitude minus 1.8.
	 */
	private static SurveyLocation epoch(double latitude, double longitude, double altitude, float pdop, int satellites) {
		tagGnssLocationItem item = new tagGnssLocationItem();
		item.setLatitude(latitude);
		item.setLongitude(longitude);
		item.setAltitude(altitude);
		item.setPdop(pdop);
		item.setHrms(0.012f);
		item.setGgaSatInLock(satellites);
		SurveyLocation location = new SurveyLocation();
		location.update(item);
		location.setAntennaHeight(1.8);
		location.updateCoordinates();
		return location;
	}

	private static tagDateTime time(int hour, int minute, int second, int millisecond) {
		tagDateTime time = new tagDateTime();
		time.setYear(2026);
		time.setMonth(12);
		time.setDay(16);
		time.setHour(hour);
		time.setMinute(minute);
		time.setSecond(second);
		time.setMillisecond(millisecond);
		return time;
	}

	@Test
	public void subRecordsAndChildRecordsComeBackWithTheProject() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		assertTrue(manager.createProject("Records", "", "Ann", "", ""));
		ProjectData data = ProjectData.getInstance();

		tagGnssRefStationItem base = new tagGnssRefStationItem();
		base.setStationId("0042");
		base.setLatitude(30.5);
		base.setLongitude(114.25);
		base.setAltitude(20.0);
		// A parent id of -1 stores the base station on its own; the returned id becomes the
		// point's stationId and is resolved again after reopening.
		long stationId = data.insertItem(-1, base);

		// A GNSS point averaged from two observations kept as its point group.
		SurveyRecord point = new SurveyRecord(PointType.POINT_TYPE_SURVEY_AVERAGE);
		point.name = "G1";
		point.stationId = stationId;
		point.gnss = epoch(30.50001, 114.25002, 45.0, 1.4f, 18);
		point.gnss.setRefStation(base);
		point.update();
		// The group is created now but filled only after insertPoint, because its observation rows
		// are inserted with point.id as their parent.
		point.pointGroup = new RecordGroup(RecordGroup.KIND_GNSS);
		point.id = data.insertPoint(point);
		long first = data.insertItem(point.id, epoch(30.50001, 114.25002, 45.01, 1.5f, 17));
		long second = data.insertItem(point.id, epoch(30.50001, 114.25002, 44.99, 1.3f, 19));
		point.pointGroup.recordIds.add(first);
		point.pointGroup.recordIds.add(second);

		// Laser shots of an intersection, stored with the point's id (LaserIntersectCalculateLayout.savePoint).
		point.laserIntersection = new LaserIntersection();
		LaserRecord shot = new LaserRecord();
		shot.location.getNEhCoord().setN(100.0);
		shot.location.getNEhCoord().setE(200.0);
		shot.distance = 12.5;
		shot.attitude.yaw = 45.0;
		// The shot is stored with the point's id as parent, and its row id is kept on the
		// intersection.
		point.laserIntersection.laserRecordIds.add(data.insertLaserRecord(point.id, shot));

		// A total-station record measured from station ST1.
		ExtendedSurveyRecord tps = new ExtendedSurveyRecord();
		tps.getSolutionInfo().stationPoint.name = "ST1";
		tps.getSolutionInfo().id = "S1";
		tps.getSolutionInfo().instrumentHeight = 1.55;
		tps.measurement.distance = 25.0;
		tps.measurement.verticalAngle = 92.0;
		point.data = tps;
		// A single updatePoint call stores the group ids, the laser id and the total-station data
		// that were added after the first insert.
		assertTrue(data.updatePoint(point));

		CustomAttributes attributes = new CustomAttributes();
		attributes.keys.add("tree");
		attributes.values.add("oak");
		data.setAttachment(point.id, attributes);

		manager.close();
		// Reopening makes every following read come from storage rather than from the objects
		// built above.
		assertTrue(manager.openProject("Records", "", ""));

		SurveyRecord back = data.getRecordById(point.id);
		assertEquals(PointType.POINT_TYPE_SURVEY_AVERAGE, back.getPointType());
		assertEquals(1.4f, back.getGnssObservation().getPdop(), 0f);
		assertEquals(18, back.getGnssObservation().getSatelliteCount());
		assertEquals("0042", back.getGnssObservation().getRefStationItem().getBaseId());
		assertEquals(back.getBLH().getHeight(), back.gnss.getBlhCoord().getHeight(), 1e-9);
		// 45.0 - 1.8 = 43.2: the stored height is the epoch's altitude minus the antenna height.
		assertEquals(45.0 - 1.8, back.getBLH().getHeight(), 1e-9);
		assertEquals(30.5, data.getItemById(back.stationId).getLatitude(), 0);

		// The group's observations, each as its own row (the field-driven export).
		assertTrue(back.pointGroup.isGnssGroup());
		assertEquals(2, back.pointGroup.recordIds.size());
		// Index 1 is the second observation inserted, the one with 19 satellites and altitude
		// 44.99.
		SurveyLocation observation = data.getGnssObservation(back.pointGroup.recordIds.get(1));
		assertEquals(19, observation.getSatelliteCount());
		SurveyRecord subRecord = new SurveyRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
		subRecord.gnss = observation;
		subRecord.update();
		// A record rebuilt from that observation alone gives 44.99 - 1.8 = 43.19.
		assertEquals(44.99 - 1.8, subRecord.getBLH().getHeight(), 1e-9);
		assertEquals(observation.getNEhCoord().getNorth(), subRecord.getNEh().getNorth(), 0);

		// The laser shot comes back as laser record only; position and observation are its location.
		long shotId = back.laserIntersection.laserIds.get(0);
		LaserRecord laser = data.getLaserRecord(shotId);
		assertEquals(12.5, laser.getDistance(), 0);
		assertEquals(45.0, laser.getAngle(), 0);
		assertEquals(100.0, laser.position.getCoordinate().getN(), 0);
		assertSame(laser.location, laser.observation);
		// The shot's id resolves only as a laser record; the GNSS and extended lookups return null
		// for it.
		assertNull(data.getGnssObservation(shotId));
		assertNull(data.getExtendedRecord(shotId));

		// The total-station data keeps its kind; its station set-up is found by the station's name.
		assertTrue(back.data instanceof ExtendedSurveyRecord);
		ExtendedSurveyRecord tpsBack = (ExtendedSurveyRecord) back.data;
		assertEquals(25.0, tpsBack.getObservation().getSlopeDistance(), 0);
		// After reloading, measurement and observation are the same object, so the stored distance
		// of 25 reads back as the slope distance.
		assertSame(tpsBack.measurement, tpsBack.observation);
		GnssSolutionInfo solution = data.findSolution("ST1");
		assertEquals("S1", solution.id);
		assertEquals(1.55, solution.instrumentHeight, 0);
		// An unknown station name gives null, not an empty set-up.
		assertNull(data.findSolution("ST2"));

		CustomAttributes attributesBack = (CustomAttributes) data.getAttachment(point.id);
		assertEquals("oak", attributesBack.values.get(0));
		// An id with no attachment gives null.
		assertNull(data.getAttachment(point.id + 1));

		// The export's copy of a record (copyFrom) carries the sub-records too.
		SurveyRecord copy = new SurveyRecord();
		copy.copyFrom(back);
		// The copy's members hold both grouped observations.
		assertEquals(2, copy.pointGroup.members.size());
		assertEquals(18, copy.gnss.getSatelliteCount());
	}

	/** A resection station as the field-book and TPS report exports read it back: points, observation groups and sets. */
	@Test
	public void resectionComesBackWithItsObservations() {
		assertTrue(ProjectManager2.getInstance().createProject("Resection", "", "Ann", "", ""));
		ResectionRecord resection = new ResectionRecord();
		resection.pointName = "ST9";
		PointData known = new PointData();
		known.name = "K1";
		known.x = 10.0;
		resection.points.add(known);
		CoordinateGroup group = new CoordinateGroup();
		CoordinateHolder holder = new CoordinateHolder();
		holder.distance = 31.5;
		holder.position.setZ(1.62);
		group.add(holder);
		resection.groups.add(group);
		ObservationSet set = new ObservationSet();
		set.add(holder);
		resection.observationSets.add(set);
		SurveyRecord record = new SurveyRecord(PointType.POINT_TYPE_TPS_SURVEY);
		record.data = resection;
		// The resection is read back without reopening the project.
		long id = ProjectData.getInstance().insertPoint(record);

		ResectionRecord back = (ResectionRecord) ProjectData.getInstance().getRecord(id).data;
		assertEquals("ST9", back.getPointName());
		assertEquals(10.0, back.points.get(0).x, 0);
		assertEquals(31.5, back.groups.get(0).getHolder().getSlopeDistance(), 0);
		assertEquals(1.62, back.groups.get(0).getHolder().position.getZ(), 0);
		assertEquals(31.5, back.observationSets.get(0).getObservation(0).getDistance(), 0);
	}

	/** A point recorded from the receiver keeps its observation, which the GNSS reports read. */
	@Test
	public void savedPointKeepsItsObservation() {
		assertTrue(ProjectManager2.getInstance().createProject("Survey", "", "Ann", "", ""));
		// A one-element array lets the anonymous callback record success; checking it right after
		// save expects the callback to have run before save returns.
		boolean[] saved = new boolean[1];
		SurveyLocation location = epoch(30.5, 114.25, 45.0, 1.4f, 21);
		tagGnssRefStationItem base = new tagGnssRefStationItem();
		base.setStationId("0007");
		location.setRefStation(base);
		new RecordSaver(location).save("P7", "TREE", new RecordSaver.Callback() {
			@Override
			public void onSuccess() {
				saved[0] = true;
			}

			@Override
			public void onFailure() {
			}
		});
		assertTrue(saved[0]);
		// The project is new, so the saved point is the only record.
		SurveyRecord back = ProjectData.getInstance().getRecordList().get(0);
		assertEquals("P7", back.name);
		assertEquals(21, back.getGnssObservation().getSatelliteCount());
		assertEquals(1.8, back.getGnssObservation().getAntennaHeight(), 0);
		assertEquals("0007", ProjectData.getInstance().getItemById(back.stationId).getBaseId());
		// A control point's summary is its observation's.
		assertEquals(21, back.controlData.getSatelliteCount());
		// The observation's pdop of 1.4f is compared to 1.4 within 1e-6, which absorbs the
		// float-to-double difference.
		assertEquals(1.4, back.controlData.getPdop(), 1e-6);
	}

	@Test
	public void laterSetUpAndAttachmentReplaceEarlierOnes() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		assertTrue(manager.createProject("Stations", "", "Ann", "", ""));
		ProjectData data = ProjectData.getInstance();
		// Two set-ups share station name ST1; findSolution must return the one inserted later.
		for (String id : new String[]{"first", "second"}) {
			ExtendedSurveyRecord tps = new ExtendedSurveyRecord();
			tps.getSolutionInfo().stationPoint.name = "ST1";
			tps.getSolutionInfo().id = id;
			SurveyRecord record = new SurveyRecord(PointType.POINT_TYPE_TPS_SURVEY);
			record.data = tps;
			data.insertPoint(record);
		}
		assertEquals("second", data.findSolution("ST1").id);

		CustomAttributes first = new CustomAttributes();
		first.keys.add("a");
		data.setAttachment(7, first);
		CustomAttributes second = new CustomAttributes();
		second.keys.add("b");
		// A second attachment on id 7 replaces the first, so only key b remains; id 7 need not
		// belong to a stored point.
		data.setAttachment(7, second);
		assertEquals("[b]", ((CustomAttributes) data.getAttachment(7)).keys.toString());
	}

	/**
	 * Baseline to the reference station: a station 100 m straight above an antenna on the equator
	 * at longitude 0 lies 100 m further out along the earth-centred X axis, so the vector is
	 * (-100, 0, 0) and the distance 100 m. A session from 10:59:50.500 to 11:00:10.000 lasts 19.5 s.
	 */
	/** A snapshot keeps the epoch's time while the live item moves on. */
	@Test
	public void snapshotKeepsItsTime() {
		tagGnssLocationItem item = new tagGnssLocationItem();
		item.setDateTime(time(10, 0, 5, 0));
		SurveyLocation snapshot = new SurveyLocation();
		snapshot.update(item);
		// Moving the live item's time to second 6 must leave the snapshot's local and start times
		// at second 5.
		item.setDateTime(time(10, 0, 6, 0));
		assertEquals(5, snapshot.getLocalTime().getSecond());
		assertEquals(5, snapshot.getStartTime().getSecond());
	}

	@Test
	public void baselineAndSessionLength() {
		tagGnssLocationItem item = new tagGnssLocationItem();
		SurveyLocation location = new SurveyLocation();
		location.update(item);
		tagGnssRefStationItem station = new tagGnssRefStationItem();
		station.setAltitude(100.0);
		location.setRefStation(station);
		// With the antenna position left unset, the expected vector places the antenna on the
		// equator at longitude 0. A station 100 m above it lies 100 m further out along the
		// earth-centred X axis, so antenna minus station is (-100, 0, 0).
		assertEquals(-100.0, location.getVectorX(), 1e-6);
		assertEquals(0.0, location.getVectorY(), 1e-6);
		assertEquals(0.0, location.getVectorZ(), 1e-6);
		assertEquals(100.0, location.getRefStationDistance(), 1e-6);

		location.setRefStation(null);
		// Without a reference station the base distance is 0.
		assertEquals(0.0, location.getBaseDistance(), 0);

		// With no session set, the collected time is 0 seconds.
		assertEquals(0.0, location.getCollectSeconds(), 0);

		location.setSession(time(10, 59, 50, 500), time(11, 0, 10, 0));
		// 10:59:50.500 to 11:00:10.000 crosses a minute and an hour boundary: 9.5 s + 10 s = 19.5
		// s.
		assertEquals(19.5, location.getCollectSeconds(), 1e-9);
		assertNotNull(location.getStartTime());
	}
}
