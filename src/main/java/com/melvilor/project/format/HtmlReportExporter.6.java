package com.melvilor.project.format;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import foundation.progress.dialog.ProgressUpdater;
import java.util.ArrayList;
import java.util.Calendar;

public class HtmlReportExporter extends DataFormatBase {
	private String errorText = "";
	private boolean cancelled = false;

	private boolean exportLss(ArrayList<Long> listRecords, final String fileName, final String commentCode) // LSS文件
	{
		com.melvilor.base.FileStreamWriter aStreamWriter = new com.melvilor.base.FileStreamWriter(fileName);
		if (aStreamWriter.isOpen() || !aStreamWriter.open()) {
			return false;
		}

		com.melvilor.base.DistanceUnit baseUnit = com.melvilor.base.DistanceUnit.UNIT_TYPE_METER;
		String strLine = com.melvilor.base.StringHelper.format("0, LSS load file converted from %s %s\r\n",
				com.melvilor.base.AppInfo.getAppName(), com.melvilor.base.AppInfo.getVersion());
		aStreamWriter.write(strLine, commentCode);

		strLine = com.melvilor.base.StringHelper.format("0, Created: %s\r\n",
				com.melvilor.base.StringHelper.formatDate("MM/dd/yyyy HH:mm", Calendar.getInstance().getTime()));
		aStreamWriter.write(strLine, commentCode);
		strLine = com.melvilor.base.StringHelper.format("0, Project name: %s\r\n",
				ProjectManager.getInstance().getProjectName());
		aStreamWriter.write(strLine, commentCode);
		strLine = com.melvilor.base.StringHelper.format("1, DMS, VASD, METRES\r\n");
		aStreamWriter.write(strLine, commentCode);

		int nProgressBar = 0;
		// Cancellation is checked before each record, so a cancel stops after the current line.
		for (int i = 0; i < listRecords.size() && !cancelled; i++) {
			// Integer percent of records done, so 3 records give 33, 66, 100. On an empty list the
			// loop never runs, so there is no division by zero and only the header and footer are
			// written.
			int nCurrentProgress = (i + 1) * 100 / listRecords.size();
			// Updates are sent only when the percent changes, at most 100 per export.
			if (nProgressBar != nCurrentProgress) {
				nProgressBar = nCurrentProgress;
				ProgressUpdater.setProgress(nProgressBar);
			}

			com.melvilor.survey.record.PointRecord pPointData = getDataStore().getRecord(listRecords.get(i));
			tagNEhCoord coord = pPointData.getNEhCoord();

			strLine = com.melvilor.base.StringHelper.format("21, %s, %s, %s, %s, %s\r\n", pPointData.name,
					com.melvilor.base.StringHelper.formatDouble(baseUnit.fromMeter(coord.getN()), this.getFallbackId()),
					com.melvilor.base.StringHelper.formatDouble(baseUnit.fromMeter(coord.getE()), this.getFallbackId()),
					com.melvilor.base.StringHelper.formatDouble(baseUnit.fromMeter(coord.getH()), this.getFallbackId()),
					pPointData.code);

			aStreamWriter.write(strLine, commentCode);
		}

		// The closing record is written even for an empty list.
		strLine = com.melvilor.base.StringHelper.format("9\r\n");
		aStreamWriter.write(strLine, commentCode);

		aStreamWriter.close();

		// A cancelled export leaves no partial file. Delete failures are ignored, and false is
		// still returned.
		if (cancelled) {
			try {
				aStreamWriter.delete();
			} catch (Exception e) {
			}
		}

		return !cancelled;
	}

	private boolean exportXyz(ArrayList<Long> listRecords, final String fileName, final String commentCode) // XYZ文件
	{
		com.melvilor.base.FileStreamWriter aStreamWriter = new com.melvilor.base.FileStreamWriter(fileName);
		if (aStreamWriter.isOpen() || !aStreamWriter.open()) {
			return false;
		}

		// 写头文件
		String strLine = com.melvilor.base.StringHelper.format("XYZ-COORD-FILE ,V1.0,%s\r\n",
				com.melvilor.base.StringHelper.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime()));
		aStreamWriter.write(strLine, commentCode);
		strLine = "                 ,                 ,\r\n";
		aStreamWriter.write(strLine, commentCode);

		com.melvilor.base.DistanceUnit baseUnit = getCoordTransformOrDefault();

		int nProgressBar = 0;

		// 写坐标数据
		for (int i = 0; i < listRecords.size() && !cancelled; i++) {
			int nCurrentProgress = (i + 1) * 100 / listRecords.size();
			if (nProgressBar != nCurrentProgress) {
				nProgressBar = nCurrentProgress;
				ProgressUpdater.setProgress(nProgressBar);
			}

			com.melvilor.survey.record.PointRecord pPointData = getDataStore().getRecord(listRecords.get(i));
			tagNEhCoord coord = pPointData.getNEhCoord();

			String strID = pPointData.name;
			// Names shorter than 12 characters are padded with spaces to keep columns aligned.
			// Longer names are kept whole and shift later columns right.
			while (strID.length() < 12) {
				strID += " ";
			}

			String strCode = pPointData.code;
			// Codes are padded to 8 characters the same way.
			while (strCode.length() < 8) {
				strCode += " ";
			}

			// Columns go E, N, H here, unlike the N, E, H order in the LSS file. Each value is
			// padded to width 11.
			strLine = com.melvilor.base.StringHelper.format("%s %s %s %s %s  ,\r\n", strID,
					com.melvilor.base.StringHelper.formatDoublePadded(baseUnit.fromMeter(coord.getE()), 11, this.getFallbackId()),
					com.melvilor.base.StringHelper.formatDoublePadded(baseUnit.fromMeter(coord.getN()), 11, this.getFallbackId()),
					com.melvilor.base.StringHelper.formatDoublePadded(baseUnit.fromMeter(coord.getH()), 11, this.getFallbackId()),
					strCode);
			aStreamWriter.write(strLine, commentCode);
		}

		aStreamWriter.close();

		if (cancelled) {
			try {
				aStreamWriter.delete();
			} catch (Exception e) {
			}
		}

		return !cancelled;
	}

}
