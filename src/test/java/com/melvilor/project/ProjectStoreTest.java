/*
 * Exercises project handling under Robolectric. ProjectManager2 creates, opens, closes and deletes
 * projects, while ProjectData, ProjectSettings, ProjectDataSet, LayerManager and TrackRecorder
 * read and write the project that is open. A project must be created or opened before records,
 * settings, layers or track points are written. Persistence is checked by closing and reopening,
 * then reading back. tearDown removes every project, so no test sees another's data.
 */
package com.melvilor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.project.config.ProjectSettings;
import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.config.SettingManager;
import com.melvilor.project.data.LayerManager;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.project.setting.NameType;
import com.melvilor.survey.record.SurveyRecord;

import geo.cad.layer.CadLayerItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Projects created, listed, opened, deleted; survey records stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class ProjectStoreTest {

	@After
	public void tearDown() {
		// Closing comes first because deleteProject refuses the open project (see
		// createOpenListDeleteWithRecords); without close() the last opened project would survive
		// into the next test.
		ProjectManager2 manager = ProjectManager2.getInstance();
		manager.close();
		for (String name : manager.getProjectList()) {
			manager.deleteProject(name);
		}
	}

	/**
	 * Builds an unsaved record with the fixed code TREE and the given plane coordinates; it gets
	 * into the store only through ProjectData.insertPoint.
	 */
	private static SurveyRecord point(String name, double north, double east, double height) {
		SurveyRecord record = new SurveyRecord();
		record.name = name;
		record.code = "TREE";
		record.getNEh().setNorth(north);
		record.getNEh().setEast(east);
		record.getNEh().setHeight(height);
		return record;
	}

	@Test
	public void createOpenListDeleteWithRecords() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		// createProject also opens the new project, which is why its name and operator (third
		// argument) read back at once.
		assertTrue(manager.createProject("Site A", "north field", "Ann", "Acme", ""));
		assertEquals("Site A", manager.getProjectName());
		assertEquals("Ann", manager.getOperator());

		ProjectData data = ProjectData.getInstance();
		SurveyRecord first = point("P1", 3012345.678, 512345.123, 12.5);
		long id1 = data.insertPoint(first);
		long id2 = data.insertPoint(point("P2", 3012350.0, 512340.0, 13.0));
		// Ids must be non-negative and grow with each insert; the id list check further down
		// relies on that order.
		assertTrue(id1 >= 0 && id2 > id1);

		first.remark = "checked";
		assertTrue(data.updatePoint(first));

		// Creating Site B switches the shared ProjectData to the new project's empty database, so
		// Site A's two points are not seen here.
		assertTrue(manager.createProject("Site B", "", "Bob", "", ""));
		assertEquals(0, data.getRecordList().size());

		// Reopen the first project by name: its records come back from its own database.
		assertTrue(manager.openProject("Site A", "", ""));
		ArrayList<SurveyRecord> records = data.getRecordList();
		assertEquals(2, records.size());
		SurveyRecord back = data.getRecord(id1);
		assertEquals("P1", back.name);
		assertEquals("checked", back.remark);
		assertEquals(3012345.678, back.getNEh().getN(), 0);
		assertEquals(512345.123, back.getNEh().getE(), 0);
		// Ids come back in insertion order; the expected text is built from the returned ids, so
		// for ids 1 and 2 it reads [1, 2], whatever number the store starts from.
		assertEquals("[" + id1 + ", " + id2 + "]", data.getAllRecordIds().toString());

		assertEquals("[Site A, Site B]", manager.getProjectList().toString());
		// The open project is not deleted; another one is.
		assertFalse(manager.deleteProject("Site A"));
		assertTrue(manager.deleteProject("Site B"));
		assertEquals("[Site A]", manager.getProjectList().toString());

		// The last project opened is the one opened at the next start.
		manager.close();
		// With no project loaded, the no-argument openProject below must find the last opened
		// project by itself.
		assertFalse(manager.isLoaded());
		assertTrue(manager.openProject());
		assertEquals("Site A", manager.getProjectName());
	}

	@Test
	public void duplicateOrEmptyNamesAreRefused() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		assertTrue(manager.createProject("Dup", "", "", "", ""));
		// A second project with a name already in use is refused, and so is a name of a single
		// space.
		assertFalse(manager.createProject("Dup", "", "", "", ""));
		assertFalse(manager.createProject(" ", "", "", "", ""));
		// A failed open leaves nothing loaded, not even Dup, and getRecord then yields null rather
		// than throwing.
		assertFalse(manager.openProject("Missing", "", ""));
		assertFalse(manager.isLoaded());
		assertNull(ProjectData.getInstance().getRecord(1));
	}

	@Test
	public void settingsAreKeptPerProject() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		assertTrue(manager.createProject("S1", "", "", "", ""));
		// The road id is saved through ProjectSettings and read back at the end through
		// ProjectData.getConfig under SelectedRoadId, so these settings live in the project's own
		// data.
		ProjectSettings.getInstance().setSelectedRoadId("road-7");
		ProjectSettings.getInstance().save();
		assertTrue(manager.createProject("S2", "", "", "", ""));
		// S2 starts from the default name type and does not inherit S1's settings.
		assertEquals(NameType.DEFAULT_TYPE_SAME_PRE, ProjectSettings.getInstance().getDefaultNameType());
		assertTrue(manager.openProject("S1", "", ""));
		assertEquals("road-7", ProjectData.getInstance().getConfig("SelectedRoadId", ""));
	}

	@Test
	public void lastPointAndPointStakeOut() {
		assertTrue(ProjectManager2.getInstance().createProject("Stake", "", "", "", ""));
		ProjectDataSet set = ProjectDataSet.getInstance();
		// load() binds the data set to the open project; with no points yet the last point name is
		// the empty string.
		set.load();
		assertEquals("", set.getLastPointName());
		ProjectData.getInstance().insertPoint(point("K1", 100, 200, 10));
		ProjectData.getInstance().insertPoint(point("K2", 130, 240, 12));
		// Points inserted through ProjectData show up in the set already loaded, with no second
		// load().
		assertEquals("K2", set.getLastPointName());
		assertEquals(2, set.getSurveyPointList().size());

		// No stake point has been chosen yet, so there is nothing to compute and null comes back.
		assertNull(set.updateStakeResult(100, 200, 10));
		// Index 1 is K2, the second point inserted; the position passed next is K1's coordinates.
		set.setStakePoint(set.getSurveyPointList().get(1));
		// From K1 to K2: 30 north, 40 east (a 3-4-5 triangle), 2 up; bearing atan2(40, 30) = 53.130 deg.
		tagStakeResult result = set.updateStakeResult(100, 200, 10);
		assertEquals("K2", result.getName());
		assertEquals(50.0, result.getDistance(), 1e-9);
		assertEquals(2.0, result.getDeltaHeight(), 1e-9);
		assertEquals(53.1301, result.getAzimuth(), 1e-4);
	}

	@Test
	public void cadLayersAreKeptInTheProject() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		assertTrue(manager.createProject("Layers", "", "", "", ""));
		LayerManager layers = LayerManager.getInstance();
		layers.load();
		for (String name : new String[]{"Roads", "Fences"}) {
			CadLayerItem layer = new CadLayerItem();
			layer.setName(name);
			layer.setColor(0xFF0000FF);
			layer.setLineStyle((short) 2);
			layers.addLayer(layer);
		}
		// updateLayer writes the visibility change; the isVisible check after reopening relies on
		// it.
		layers.getLayer(1).setVisible(false);
		layers.updateLayer(layers.getLayer(1));
		// The current layer is set in LayerManager with a new colour and saved by name in
		// SettingManager; after reopening, Fences is current with 0xFF00FF00.
		layers.setCurrentLayer("Fences", 0xFF00FF00);
		SettingManager.getInstance().setCurrentLayerName("Fences");
		SettingManager.getInstance().save();

		// A CAD entity on "Roads" goes with its layer.
		ContentValues entity = new ContentValues();
		// This first row has LayerID only. The same ContentValues is reused below, so the later
		// rows keep this LayerID while EntityType and ValueDetails are overwritten.
		entity.put("LayerID", layers.getLayer(0).id);
		ProjectData.getInstance().getDatabase().insert("CadEntityTable", null, entity);
		// a 3-4-5 polyline rising 12 (slope length 13) and a 30 x 40 rectangle (perimeter 140,
		// area 1200), stored open: the ring is closed when read
		entity.put("EntityType", 3);
		// The second |-field is read back as the code K1; the vertices are x,y,z triples split by
		// semicolons, so the plan length is 5 and the 3D length is sqrt(25 + 144) = 13.
		entity.put("ValueDetails", "Kerb|K1|0,0,0;3,4,12");
		ProjectData.getInstance().getDatabase().insert("CadEntityTable", null, entity);
		entity.put("EntityType", 5);
		entity.put("ValueDetails", "Lot|L1|0,0,5;30,0,5;30,40,5;0,40,5");
		ProjectData.getInstance().getDatabase().insert("CadEntityTable", null, entity);

		// Closing, reopening and calling load() again makes every later check read what was
		// stored, not objects held in memory.
		manager.close();
		assertTrue(manager.openProject("Layers", "", ""));
		layers.load();
		assertEquals(2, layers.getLayerCount());
		assertEquals("Fences", layers.getCurrentLayer().getName());
		assertEquals(0xFF00FF00, layers.getCurrentLayer().getColor());
		assertFalse(layers.getLayer(1).isVisible());
		assertEquals(2, layers.getLayer(0).getLineStyle());
		// Three rows carry Roads' id, yet only two entities load: the bare row without EntityType
		// does not become one.
		assertEquals(2, layers.getLayer(0).getEntityCount());
		core.cad.entity.CadPolylineEntity kerb = (core.cad.entity.CadPolylineEntity) layers.getLayer(0).getEntity(0);
		assertEquals("K1", kerb.getCode());
		assertEquals(5.0, kerb.getLength(), 1e-9);
		assertEquals(13.0, kerb.getLength3D(), 1e-9);
		core.cad.entity.CadPolygonEntity lot = (core.cad.entity.CadPolygonEntity) layers.getLayer(0).getEntity(1);
		assertTrue(lot.isValid());
		// Four stored vertices plus the repeated closing vertex make 5; the constant height 5
		// keeps the 3D area equal to the plan area 30 × 40 = 1200.
		assertEquals(5, lot.getPointCount());
		assertEquals(140.0, lot.getLength(), 1e-9);
		assertEquals(1200.0, lot.getArea(), 1e-9);
		assertEquals(1200.0, lot.getArea3D(), 1e-9);

		// layers of a DXF drawing join the project; a name taken already is skipped
		java.io.File dxf = new java.io.File(manager.getTempPath(), "site.dxf");
		try (java.io.PrintWriter out = new java.io.PrintWriter(dxf)) {
			// A DXF LAYER table with Pipes (colour -5) and Roads (colour 1); in DXF a negative
			// colour number marks a layer as off.
			out.print("0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n70\n2\n0\nLAYER\n2\nPipes\n70\n0\n62\n-5\n0\nLAYER\n2\nRoads\n70\n0\n62\n1\n0\nENDTAB\n0\nENDSEC\n0\nEOF\n");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		// The result is checked right after importLayerFile returns, so the test expects
		// onFinished to have run by then.
		final boolean[] finished = new boolean[1];
		layers.importLayerFile(dxf.getPath(), new geo.cad.layer.LayerImporter.ImportListener() {
			@Override
			public void onProgress(String fileName) {
				assertEquals("site.dxf", fileName);
			}

			@Override
			public void onFinished(boolean bSuccess) {
				finished[0] = bSuccess;
			}
		});
		assertTrue(finished[0]);
		// Roads already exists and is skipped, so only Pipes is added: 2 + 1 = 3 layers, with
		// Pipes at index 2.
		assertEquals(3, layers.getLayerCount());
		assertEquals("Pipes", layers.getLayer(2).getName());
		assertEquals(0xFF0000FF, layers.getLayer(2).getColor());
		assertFalse(layers.getLayer(2).isVisible());

		// Removing Roads also removes its three CadEntityTable rows, the bare one included, so the
		// table ends up empty.
		layers.removeLayer(0);
		layers.load();
		assertEquals(2, layers.getLayerCount());
		assertEquals(0, DatabaseUtils.queryNumEntries(ProjectData.getInstance().getDatabase(), "CadEntityTable"));
	}

	@Test
	public void journalBytesRoundTrip() {
		SurveyRecord record = point("B7", 1.5, -2.25, 3.125);
		record.id = 42;
		record.setPointTypeValue(3);
		SurveyRecord copy = new SurveyRecord();
		// The id, name, point type value and coordinates must survive toBytes and fromBytes; a
		// 3-byte buffer is rejected with false.
		assertTrue(copy.fromBytes(record.toBytes()));
		assertEquals(42, copy.id);
		assertEquals("B7", copy.name);
		assertEquals(3, copy.getPointTypeValue());
		assertEquals(-2.25, copy.getNEhCoord().getEast(), 0);
		assertFalse(new SurveyRecord().fromBytes(new byte[3]));
	}

	@Test
	public void trackPointsGoToTheOpenProject() throws Exception {
		com.melvilor.project.track.TrackRecorder recorder = com.melvilor.project.track.TrackRecorder.getInstance();
		com.melvilor.nmeaparse.tagDateTime time = new com.melvilor.nmeaparse.tagDateTime();
		time.setYear(2026);
		time.setMonth(12);
		time.setDay(15);
		time.setHour(8);
		time.setMinute(30);
		time.setSecond(5);
		com.melvilor.coordconvert.tagBLHCoord blh = new com.melvilor.coordconvert.tagBLHCoord();
		blh.setLatitude(22.5);
		blh.setLongitude(114.1);
		blh.setHeight(30.25);
		com.melvilor.coordconvert.tagNEhCoord neh = new com.melvilor.coordconvert.tagNEhCoord();
		neh.setNorth(2489000.5);
		neh.setEast(510300.25);
		neh.setHeight(32.5);

		// no project open: nothing is written
		assertNull(recorder.getTrackFile());
		// With no project open this point is dropped, so the file read later holds only the two
		// points added after createProject.
		recorder.addPoint(time, blh, neh, com.melvilor.nmeaparse.FixType.FIX_TYPE_FIXED, 1.0f, 18);

		assertTrue(ProjectManager2.getInstance().createProject("Track", "", "", "", ""));
		recorder.addPoint(time, blh, neh, com.melvilor.nmeaparse.FixType.FIX_TYPE_FIXED, 1.0f, 18);
		time.setSecond(6);
		recorder.addPoint(time, blh, neh, com.melvilor.nmeaparse.FixType.FIX_TYPE_FRTK, 2.0f, 17);
		java.util.List<String> lines = java.nio.file.Files.readAllLines(recorder.getTrackFile().toPath());
		assertEquals(2, lines.size());
		// Each line holds the time to milliseconds, latitude and longitude to 10 decimals, and the
		// ellipsoid height and N, E, h to 4 decimals, then the fix type name and the last two
		// arguments as passed.
		assertEquals("2026-12-15 08:30:05.000,22.5000000000,114.1000000000,30.2500,2489000.5000,510300.2500,32.5000,FIX_TYPE_FIXED,1.0,18", lines.get(0));
		assertTrue(lines.get(1).startsWith("2026-12-15 08:30:06.000,") && lines.get(1).endsWith(",FIX_TYPE_FRTK,2.0,17"));
	}

	@Test
	public void shapefileProjectionNamesTheProjectCoordinateSystem() throws Exception {
		ProjectManager2 manager = ProjectManager2.getInstance();
		assertTrue(manager.createProject("Prj", "", "", "", ""));
		String prj = new java.io.File(manager.getTempPath(), "out.prj").getPath();
		// no coordinate system saved in the project yet: no projected .prj
		assertFalse(core.cad.projection.ProjectionFiles.writeProjectedPrj(prj));

		com.garnovex.core.transform.CoordinateReferenceSystem crs = new com.garnovex.core.transform.CoordinateReferenceSystem();
		crs.getProjection().setProjectType(com.garnovex.core.transform.CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
		crs.getProjection().setLon0(114);
		crs.getProjection().setFalseEast(500000);
		// A Gauss projection with lon0 114 and false easting 500000, saved to the project's system
		// file, lets writeProjectedPrj succeed, and the WKT then carries both numbers.
		assertTrue(com.garnovex.core.transform.CoordinateTransformUtil.saveCrsToXml(crs, manager.getSysFilePath()));
		assertTrue(core.cad.projection.ProjectionFiles.writeProjectedPrj(prj));
		String wkt = new String(java.nio.file.Files.readAllBytes(new java.io.File(prj).toPath()));
		assertTrue(wkt, wkt.startsWith("PROJCS["));
		assertTrue(wkt, wkt.contains("114"));
		assertTrue(wkt, wkt.contains("500000"));
	}
}
