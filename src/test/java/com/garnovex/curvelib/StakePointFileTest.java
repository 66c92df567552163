/*
 * Writes two pegs to a point file with one CStakePointManage, reopens the file with a second
 * instance, and checks the stake-out result for the nearest peg not yet staked. A second test
 * checks the error codes for a missing file, a file that is not accepted as a point file, and
 * index and search calls after those failed opens. Because the checks run on a fresh instance,
 * every asserted value, including the staked mask, must have come back from the file.
 */
package com.garnovex.curvelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** Stake-out against a stored point file through CStakePointManage. */
public class StakePointFileTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Every peg gets the same code PEG; n, e and z are set as the node's north, east and height,
   * which StakeCalculate later subtracts the standing position from.
   */
  private static tagCurveNode node(String name, double n, double e, double z) {
    tagCurveNode node = new tagCurveNode();
    node.setName(name);
    node.setCode("PEG");
    node.setN(n);
    node.setE(e);
    node.setZ(z);
    return node;
  }

  @Test
  public void savedFileIsStakedOutAfterReopening() throws Exception {
    String path = new File(folder.getRoot(), "pegs.txt").getAbsolutePath();
    CStakePointManage writer = new CStakePointManage();
    assertTrue(writer.AddStakeNodeItem(node("A", 100, 200, 10)));
    assertTrue(writer.AddStakeNodeItem(node("B", 150, 260, 12)));
    // Marks index 1 (B) as staked; after reopening, GetLastStakeIndex reads 1 and the nearest-peg
    // search passes over B, so the mask must survive the save.
    assertTrue(writer.SetAlreadyStakeMask(1, true));
    assertEquals(eFileError.SCD_SUCCEED, writer.SavePointFile(path));

    CStakePointManage manager = new CStakePointManage();
    assertEquals(eFileError.SCD_SUCCEED, manager.OpenPointFile(path));
    assertEquals(2, manager.GetStakeNodeCount());
    assertEquals(1, manager.GetLastStakeIndex());

    // Standing at N 97, E 204, Z 9.5, the nearest peg not yet staked is A (B is staked).
    int index = manager.GetLatestStakeNode(97, 204);
    assertEquals(0, index);
    tagStakeResult result = new tagStakeResult();
    // Traced: A is at N 100, E 200, Z 10, so dN = 100 - 97 = 3, dE = 200 - 204 = -4, dH = 10 - 9.5
    // = 0.5, and the distance is sqrt(9 + 16) = 5.
    assertEquals(eFileError.SCD_SUCCEED, manager.StakeCalculate(index, 97, 204, 9.5, result));
    // To go: 3 m north, 4 m west (a 3-4-5 triangle), 0.5 m up;
    // bearing atan2(-4, 3) = -53.130 deg, i.e. 306.870 deg.
    assertEquals("A", result.getName());
    assertEquals(3.0, result.getDetalN(), 1e-9);
    assertEquals(-4.0, result.getDetalE(), 1e-9);
    assertEquals(0.5, result.getDetalH(), 1e-9);
    assertEquals(5.0, result.getDistance(), 1e-9);
    assertEquals(306.8699, result.getAzimuth(), 1e-4);

    tagCurveNode back = new tagCurveNode();
    assertTrue(manager.GetStakeNodeItem(1, back));
    assertEquals("B", back.getName());
    assertEquals(260.0, back.getE(), 0);
  }

  @Test
  public void badFilesAndIndexesAreReported() throws Exception {
    CStakePointManage manager = new CStakePointManage();
    assertEquals(eFileError.SCD_ERROR_OPEN_FILE_FAILED, manager.OpenPointFile(new File(folder.getRoot(), "none.txt").getPath()));
    File bad = folder.newFile("bad.txt");
    // A single comma-separated line that OpenPointFile does not take as a point file; the result
    // is SCD_ERROR_FILE_ID_WRONG, which is distinct from the open failure above.
    Files.write(bad.toPath(), "A,PEG,north,1,2,0,0\n".getBytes());
    assertEquals(eFileError.SCD_ERROR_FILE_ID_WRONG, manager.OpenPointFile(bad.getPath()));
    // After the failed opens, index 0 is already out of range (SCD_ERROR_OVERSTEP), and with
    // nothing to search GetLatestStakeNode returns -1.
    assertEquals(eFileError.SCD_ERROR_OVERSTEP, manager.StakeCalculate(0, 0, 0, 0, new tagStakeResult()));
    assertEquals(-1, manager.GetLatestStakeNode(0, 0));
  }
}
