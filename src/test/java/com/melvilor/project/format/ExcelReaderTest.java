/*
 * Writes a two-sheet xlsx with SpreadsheetWriter and reads it back with ExcelReader_Xlsx, then
 * builds an xls with jxl that only ExcelReader_Xls opens. Both readers are used through the same
 * ExcelReader calls: open, getSheetCount, getRowCount, getCell, selectSheet and close.
 */
package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvilor.project.format.excel.ExcelReader;
import com.melvilor.project.format.excel.ExcelReader_Xls;
import com.melvilor.project.format.excel.ExcelReader_Xlsx;
import com.melvilor.project.format.sheet.SpreadsheetWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Spreadsheets written by the exporters read back by the importers' readers (xlsx first, then xls). */
@RunWith(RobolectricTestRunner.class)
public class ExcelReaderTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void xlsxWrittenIsReadBackAndXlsIsRefusedByTheXlsxReader() throws Exception {
		File xlsx = new File(folder.getRoot(), "points.xlsx");
		SpreadsheetWriter writer = new SpreadsheetWriter();
		writer.open(xlsx.getPath());
		writer.createSheet("Point");
		writer.setColumnWidth(0, 2500);
		writer.setCell(0, 0, "Name");
		writer.setCell(0, 27, "AB");
		// Cells are addressed row first: writing row 2 makes the row count 3, and column 27 is the
		// one Excel labels AB, past the single-letter columns.
		writer.setCell(2, 1, "3012345.678 <N>");
		writer.createSheet("Second");
		writer.setCell(0, 0, "S2");
		writer.close();

		ExcelReader reader = new ExcelReader_Xlsx();
		assertTrue(reader.open(xlsx.getPath()));
		assertEquals(2, reader.getSheetCount());
		assertEquals(3, reader.getRowCount());
		assertEquals("Name", reader.getCell(0, 0));
		assertEquals("AB", reader.getCell(0, 27));
		// Row 1 was never written, so reading it gives the empty string.
		assertEquals("", reader.getCell(1, 0));
		assertEquals("3012345.678 <N>", reader.getCell(2, 1));
		reader.selectSheet(1);
		assertEquals("S2", reader.getCell(0, 0));
		reader.close();

		File xls = new File(folder.getRoot(), "points.xls");
		WritableWorkbook workbook = Workbook.createWorkbook(xls);
		WritableSheet sheet = workbook.createSheet("Point", 0);
		// jxl's Label takes the column, then the row; P7 is at (1, 1), so the sheet has 2 rows.
		sheet.addCell(new Label(1, 1, "P7"));
		workbook.write();
		workbook.close();

		ExcelReader xlsxReader = new ExcelReader_Xlsx();
		// The xlsx reader returns false on the xls file, and close is still called on it.
		assertFalse(xlsxReader.open(xls.getPath()));
		xlsxReader.close();
		ExcelReader xlsReader = new ExcelReader_Xls();
		assertTrue(xlsReader.open(xls.getPath()));
		assertEquals(1, xlsReader.getSheetCount());
		assertEquals(2, xlsReader.getRowCount());
		assertEquals("P7", xlsReader.getCell(1, 1));
		// A cell outside the written range reads as empty.
		assertEquals("", xlsReader.getCell(5, 5));
		xlsReader.close();
	}
}
