package com.melvilor.project.format.excel;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/**
 * Reads an Excel 97-2003 workbook (.xls) through jxl.
 */
public class ExcelReader_Xls extends ExcelReader {
	private Workbook workbook = null;
	private Sheet sheet = null;

	@Override
	public boolean open(String path) {
		try {
			workbook = Workbook.getWorkbook(new File(path));
			sheet = workbook.getNumberOfSheets() > 0 ? workbook.getSheet(0) : null;
			return true;
		} catch (Exception e) {
			workbook = null;
			return false;
		}
	}

	@Override
	public void close() {
		if (workbook != null) {
			workbook.close();
			workbook = null;
		}
		sheet = null;
	}

	@Override
	public int getSheetCount() {
		return workbook == null ? 0 : workbook.getNumberOfSheets();
	}

	@Override
	public void selectSheet(int index) {
		if (workbook != null && index >= 0 && index < workbook.getNumberOfSheets()) {
			sheet = workbook.getSheet(index);
		}
	}

	@Override
	public int getRowCount() {
		return sheet == null ? 0 : sheet.getRows();
	}

	@Override
	public String getCell(int row, int column) {
		if (sheet == null || row < 0 || row >= sheet.getRows() || column < 0 || column >= sheet.getColumns()) {
			return "";
		}
		return sheet.getCell(column, row).getContents();
	}
}
