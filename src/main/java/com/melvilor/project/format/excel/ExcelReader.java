package com.melvilor.project.format.excel;

/**
 * Reads the cells of a workbook as text, one sheet at a time.
 */
public abstract class ExcelReader {

	/** False when the file is not a workbook of this kind. */
	public abstract boolean open(String path);

	public abstract void close();

	public abstract int getSheetCount();

	public abstract void selectSheet(int index);

	/** Rows of the selected sheet, up to the last one holding a cell. */
	public abstract int getRowCount();

	/** The cell's text; "" for an empty or missing cell. */
	public abstract String getCell(int row, int column);
}
