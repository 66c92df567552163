/*
 * Checks the project change journal. Edits to records and layers are appended to backup.bak in the
 * project folder, and its header gives the project name. BackupManager.restoreBackup replays a
 * journal into a new, renamed project that keeps a journal of its own. The second test shows that
 * a file without the journal header, or a missing file, is refused. tearDown closes and deletes
 * every project.
 */
package com.melvilor.project.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.PointType;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.LayerManager;
import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.SurveyRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import geo.cad.layer.CadLayerItem;

/** A project's edits go into its change journal, and restoring the journal rebuilds them. */
@RunWith(RobolectricTestRunner.class)
public class BackupJournalTest {

	@After
	public void tearDown() {
		ProjectManager2 manager = ProjectManager2.getInstance();
		// Close first, since the open project cannot be deleted.
		manager.close();
		for (String name : manager.getProjectList()) {
			manager.deleteProject(name);
		}
	}

	/**
	 * Like the store test's helper but with the survey point type, whose value deleteSurveyPoint
	 * is later given.
	 */
	private static SurveyRecord point(String name, double north, double east, double height) {
		SurveyRecord record = new SurveyRecord(PointType.POINT_TYPE_SURVEY);
		record.name = name;
		record.code = "KERB";
		record.getNEh().setNorth(north);
		record.getNEh().setEast(east);
		record.getNEh().setHeight(height);
		return record;
	}

	@Test
	public void editsAreJournaledAndReplayedIntoANewProject() throws Exception {
		ProjectManager2 manager = ProjectManager2.getInstance();
		assertTrue(manager.createProject("Journal", "north field", "Ann", "Acme", ""));
		ProjectData data = ProjectData.getInstance();
		SurveyRecord first = point("P1", 3012345.678, 512345.123, 12.5);
		data.insertPoint(first);
		SurveyRecord second = point("P2", 3012350.0, 512340.0, 13.0);
		data.insertPoint(second);
		first.remark = "checked";
		assertTrue(data.updatePoint(first));
		// insertPoint has set second.id, which the delete uses; after this only P1 remains.
		assertTrue(data.deleteSurveyPoint(second.id, "", PointType.POINT_TYPE_SURVEY.getValue()));
		LayerManager layers = LayerManager.getInstance();
		layers.load();
		for (String name : new String[]{"Roads", "Fences"}) {
			CadLayerItem layer = new CadLayerItem();
			layer.setName(name);
			layers.addLayer(layer);
		}
		// A rename and then a removal: the replay must apply both, leaving one layer, named Main
		// roads.
		layers.getLayer(0).setName("Main roads");
		layers.updateLayer(layers.getLayer(0));
		layers.removeLayer(1);

		File journal = new File(manager.getProjectPath(), "backup.bak");
		assertTrue(journal.isFile());
		assertEquals("Journal", BackupManager.getInstance().readBackupName(journal.getPath()));
		File copy = new File(manager.getRootDirectory(), "journal-copy.bak");
		// The journal is copied out of the project folder before close, and the restore reads the
		// copy.
		Files.copy(journal.toPath(), copy.toPath());
		manager.close();

		// The restore creates and opens Restored, taking operator and company from the journal; of
		// 2 inserted points minus 1 deleted, P1 remains, with its update applied.
		assertTrue(BackupManager.getInstance().restoreBackup(copy.getPath(), "Restored", "from the journal"));
		assertEquals("Restored", manager.getProjectName());
		assertEquals("Ann", manager.getOperator());
		assertEquals("Acme", manager.getCompany());
		ArrayList<SurveyRecord> records = ProjectData.getInstance().getRecordList();
		assertEquals(1, records.size());
		SurveyRecord back = records.get(0);
		assertEquals("P1", back.name);
		assertEquals("checked", back.remark);
		assertEquals(3012345.678, back.getNEh().getNorth(), 0);
		assertEquals(512345.123, back.getNEh().getEast(), 0);
		LayerManager.getInstance().load();
		assertEquals(1, LayerManager.getInstance().getLayerCount());
		assertEquals("Main roads", LayerManager.getInstance().getLayer(0).getName());
		// the restored project keeps a journal of its own
		assertEquals("Restored", BackupManager.getInstance().readBackupName(new File(manager.getProjectPath(), "backup.bak").getPath()));
	}

	@Test
	public void aFileWithoutTheJournalHeaderIsRefused() throws Exception {
		ProjectManager2 manager = ProjectManager2.getInstance();
		File file = new File(manager.getRootDirectory(), "not-a-journal.bak");
		file.getParentFile().mkdirs();
		byte[] bytes = new byte[256];
		// A 256-byte file that starts with NotABackup followed by zeros: readBackupName gives the
		// empty string, and neither this restore nor the restore of a missing file creates the
		// project Never.
		System.arraycopy("NotABackup".getBytes(), 0, bytes, 0, 10);
		Files.write(file.toPath(), bytes);
		assertEquals("", BackupManager.getInstance().readBackupName(file.getPath()));
		assertFalse(BackupManager.getInstance().restoreBackup(file.getPath(), "Never", ""));
		assertFalse(BackupManager.getInstance().restoreBackup(new File(manager.getRootDirectory(), "missing.bak").getPath(), "Never", ""));
		assertFalse(manager.getProjectList().contains("Never"));
	}
}
