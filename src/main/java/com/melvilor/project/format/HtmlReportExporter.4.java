package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.ByteUtil;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.PointInfo;
import com.melvilor.survey.record.ReportWriter;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.triangle.StakeTriangleData;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import lib.common.triangle.Triangle;
import lib.common.triangle.TrianglePoint;
import lib.common.ui.ProgressHelper;
import java.io.File;
import java.util.ArrayList;

/**
 * Writes the selected records in several report and exchange formats. Every export checks
 * cancelled before each record, deletes its partial output when cancelled, and returns false in
 * that case.
 */
public class HtmlReportExporter extends DataFormatBase {
	private boolean	optionFlag	= false;

	private String	errorText	= "";

	private boolean	cancelled	= false;

	private boolean	exportControlReports(ArrayList<Long> recordIdArray, String fileName, ArrayList<String> resultArray, boolean bOutputXls) {
		ArrayList<SurveyRecord> recordControlList = new ArrayList<>();

		// Filter record list, remove non control point
		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			// Cancelling during filtering returns before any file is written, so there is nothing
			// to clean up.
			if (cancelled) {
				return false;
			}

			// Integer division keeps this between 0 and 30, and progress is sent only when the
			// value changes, so 200 records produce at most 30 updates.
			int percent = 30 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressHelper.setProgress(percent);
			}

			SurveyRecord pRecord = getDataStore().getRecord(id);

			// Only survey control records get a report; all others are skipped.
			if (pRecord.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL) {
				recordControlList.add(pRecord);
			}
		}

		// no control result
		if (recordControlList.size() <= 0) {
			return false;
		}

		// fileName must contain a '.', otherwise lastIndexOf returns -1 and substring throws.
		// "site.html" gives the header "site", and point P1 is then written as "site(P1).html" or
		// "site(P1).xls".
		String fileNameHeader = fileName.substring(0, fileName.lastIndexOf('.'));

		for (int i = 0; i < recordControlList.size(); ++i) {
			// The second pass covers 30 to 100 percent after the filtering pass took 0 to 30. With
			// 3 control points the steps are 53, 76 and 100.
			int percent = 70 * (i + 1) / recordControlList.size() + 30;
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressHelper.setProgress(percent);
			}

			if (cancelled) {
				break;
			}

			SurveyRecord pRecord = recordControlList.get(i);

			PointInfo planeGrid = new PointInfo();
			planeGrid.observationTime = pRecord.controlData.getObservationTime();
			planeGrid.satelliteCount = pRecord.controlData.getSatelliteCount();
			planeGrid.epochCount = pRecord.controlData.getEpochCount();
			planeGrid.pdop = pRecord.controlData.getPdop();
			planeGrid.hrms = pRecord.controlData.getHrms();
			planeGrid.vrms = pRecord.controlData.getVrms();
			planeGrid.solutionType = pRecord.controlData.getSolutionType();

			ReportWriter reportWriter = new ReportWriter();
			reportWriter.setUnitType(getCoordTransformOrDefault());
			reportWriter.setDecimalCount(getFallbackId());
			reportWriter.setDefaultCoordSystem(getCoordSystemOrDefault());
			reportWriter.setCoordSystem(getCoordSystem());
			reportWriter.setControlInfo(pRecord.controlData.getSurveyInfo(), planeGrid);

			reportWriter.setStationItem(ProjectData.getInstance().getItemById(pRecord.stationId), pRecord.controlData.getObservationTime());

			reportWriter.prepare();

			reportWriter.setPointName(pRecord.name);
			String pControlFile = "";
			if (bOutputXls) {
				pControlFile = StringUtils2.format("%s(%s).xls", fileNameHeader, pRecord.name);
				// 报告文档存储到文件
				if (reportWriter.saveAsXls(pControlFile)) {
					if (!pControlFile.isEmpty()) {
						resultArray.add(pControlFile);
					}
				}
			}
			else {
				pControlFile = StringUtils2.format("%s(%s).html", fileNameHeader, pRecord.name);
				// 报告文档存储到文件
				if (reportWriter.saveAsHtml(pControlFile)) {
					if (!pControlFile.isEmpty()) {
						resultArray.add(pControlFile);
					}
				}
			}
		}

		// Cancelling deletes every file listed in resultArray, including any the caller put there
		// before this call. It then empties the list, so the method returns false.
		if (cancelled) {
			for (int i = 0; i < resultArray.size(); ++i) {
				File cRectangleFile = new File(resultArray.get(i));
				if (cRectangleFile.exists()) {
					boolean ret = cRectangleFile.delete();
				}
			}
			resultArray.clear();
		}

		// True only when at least one report was saved and the export was not cancelled.
		return (resultArray.size() > 0);
	}

	private boolean exportTriangleNet(ArrayList<Long> recordIdArray, String fileName) {
		// Protected targets are written to the project temp folder first and copied afterwards
		String tempFileName = fileName;
		if (FileUtils2.isProtectedPath(fileName)) {
			// A leftover file with the same name in the temp folder is removed first.
			tempFileName = ProjectManager2.getInstance().getTempPath() + "/" + new File(fileName).getName();
			File targetFile = new File(tempFileName);
			if (targetFile.exists()) {
				boolean ret = targetFile.delete();
			}
		}

		CTriangleNetCalculate triangleCalculate = new CTriangleNetCalculate();

		StakeTriangleData stakeTriangleData = new StakeTriangleData();

		int lastPercent = 0;
		int index = 0;
		try {
			for (long id : recordIdArray) {
				if (cancelled) {
					break;
				}

				int percent = 100 * (++index) / recordIdArray.size();
				if (lastPercent != percent) {
					lastPercent = percent;
					ProgressHelper.setProgress(percent);
				}

				SurveyRecord textRecord = getDataStore().getRecord(id);
				tagNEhCoord pkt = textRecord.getNehCoord();
				triangleCalculate.addPoint(pkt.getE(), pkt.getN(), pkt.getH());

				TrianglePoint cTrianglePoint = new TrianglePoint();
				cTrianglePoint.name = textRecord.name;
				cTrianglePoint.code = textRecord.code;
				cTrianglePoint.east = pkt.getE();
				cTrianglePoint.north = pkt.getN();
				cTrianglePoint.height = pkt.getH();
				stakeTriangleData.pointList.add(cTrianglePoint);
			}
		}
		catch (Exception e) {
			// If reading any record throws, the partial output is removed and false is returned.
			// When the target is not protected, tempFileName is the target itself, so the target
			// is what gets deleted.
			try {
				new File(tempFileName).delete();
			}
			catch (Exception e1) {

			}
			return false;
		}

		if (!cancelled) {
			// Triangulation runs once, only after every point has been added.
			triangleCalculate.calculate();
			for (int i = 0; i < triangleCalculate.getTriangleCount(); ++i) {
				Triangle cTriangle = triangleCalculate.getTriangle(i);

				stakeTriangleData.addTriangle(cTriangle);
			}
			// A failed save is treated like a cancel, so the cleanup below deletes the partial
			// file and the method returns false.
			if (!stakeTriangleData.saveFile(tempFileName, UnitConverter.UNIT_TYPE_METER, getFallbackId())) {
				cancelled = true;
			}
		}

		if (cancelled) {
			try {
				File targetFile = new File(tempFileName);
				boolean ret = targetFile.delete();
			}
			catch (Exception e) {

			}
		}
		else if (!tempFileName.equals(fileName)) {
			// Protected targets receive the finished temp file only at this point; a direct write
			// only announces the new file.
			FileUtils2.copyFile(tempFileName, fileName);
		}
		else {
			AppContext.notifyFileCreated(fileName);
		}

		return !cancelled;
	}

	private boolean exportCadScript(ArrayList<Long> recordIdArray, String fileName, String charSet) {
		TextFileWriter outputTextFile = new TextFileWriter(fileName);

		if (outputTextFile.hasError() || !outputTextFile.open()) {
			return false;
		}

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressHelper.setProgress(percent);
			}

			SurveyRecord textRecord = getDataStore().getRecord(id);
			tagNEhCoord pkt = textRecord.getNehCoord();

			String cLineData = "";

			// Each point emits four placements at its coordinate: the name, the height, the code
			// and a cell. Each is preceded by its own level, colour and text settings.
			cLineData = "aa=0\r\nlv=615\r\nco=27\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.3\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = "active txj LC ~textstyle active Tahoma_05_LC\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("place text\r\n %s\r\n", textRecord.name);
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getFallbackId()), StringUtils2.formatAuto(pkt.getE()),
					StringUtils2.formatAuto(pkt.getH()));
			outputTextFile.writeText(cLineData, charSet);

			cLineData = "lv=14\r\nco=bylayer\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = "active txj LT ~textstyle active Tahoma_05_LT\r\n";
			outputTextFile.writeText(cLineData, charSet);
			// The height label is always printed with two decimals, independent of
			// getFallbackId().
			cLineData = StringUtils2.format("place text\r\n %.2f\r\n", pkt.getH());
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getFallbackId()),
					StringUtils2.formatDecimal(pkt.getE(), getFallbackId()), StringUtils2.formatDecimal(pkt.getH(), getFallbackId()));
			outputTextFile.writeText(cLineData, charSet);

			cLineData = "lv=480\r\nco=6\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = "active txj LB ~textstyle active Tahoma_05_LB\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("place text\r\n %s\r\n", textRecord.code);
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getFallbackId()),
					StringUtils2.formatDecimal(pkt.getE(), getFallbackId()), StringUtils2.formatDecimal(pkt.getH(), getFallbackId()));
			outputTextFile.writeText(cLineData, charSet);

			cLineData = "aa=0.000\r\nas=1\r\nac=pkt\r\nplace cell\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getFallbackId()),
					StringUtils2.formatDecimal(pkt.getE(), getFallbackId()), StringUtils2.formatDecimal(pkt.getH(), getFallbackId()));
			outputTextFile.writeText(cLineData, charSet);
		}

		// Written after the loop even on cancel; in that case the file is deleted below.
		outputTextFile.writeText("aa=0\r\n", charSet);

		outputTextFile.close();

		if (cancelled) {
			try {
				outputTextFile.delete();
			}
			catch (Exception e) {

			}
		}

		return !cancelled;
	}

	private boolean exportBinaryCrd(ArrayList<Long> recordIdArray, String fileName) {
		TextFileWriter outputTextFile = new TextFileWriter(fileName);
		if (outputTextFile.hasError() || !outputTextFile.open()) {
			return false;
		}

		tagDateTime cDateTime = NumberParser.toDateTime(ProjectManager2.getInstance().getCreatedTime());

		// 104 byte header: date text at offset 8, format name at offset 72
		byte[] bytesHeader = new byte[104];
		byte[] bytesDate = StringUtils2.format("MM-dd-yyyy", cDateTime.getMonth(), cDateTime.getDay(), cDateTime.getYear()).getBytes();
		// Header bytes that are not written stay zero. The date must fit in bytes 8 to 71 so it
		// does not run into the format name.
		System.arraycopy(bytesDate, 0, bytesHeader, 8, bytesDate.length);
		byte[] bytesFormatName = "New CRD Format2".getBytes();
		// The 15 byte name fills offsets 72 to 86; the rest of the header is zero padding.
		System.arraycopy(bytesFormatName, 0, bytesHeader, 72, bytesFormatName.length);

		// write to header
		outputTextFile.writeBytes(bytesHeader, 104);

		// Coordinates are stored in the project's unit, not in meters.
		UnitConverter unit = getCoordTransformOrDefault();

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressHelper.setProgress(percent);
			}

			SurveyRecord pRecord = getDataStore().getRecord(id);

			tagNEhCoord pkt = pRecord.getNehCoord();

			// 66 byte record: Y, X, Z as doubles, description (32 bytes), point name (10 bytes)
			byte[] recordBlock = new byte[66];

			// 8 char floating (Y n)
			ByteUtil.putDouble(unit.fromMeter(pkt.getE()), recordBlock, 0);

			// 8 char floating X n
			ByteUtil.putDouble(unit.fromMeter(pkt.getN()), recordBlock, 8);

			// 8 char floating Z n
			ByteUtil.putDouble(unit.fromMeter(pkt.getH()), recordBlock, 16);

			// Code fills bytes 24 to 55 and name fills bytes 56 to 65. Longer values are cut at
			// the byte limit, which can split a multi-byte character, and shorter ones leave zero
			// padding. A name of 11 bytes such as "STATION1234" is stored as "STATION123".
			byte[] bytesDesc = pRecord.code.getBytes();
			System.arraycopy(bytesDesc, 0, recordBlock, 24, Math.min(32, bytesDesc.length));

			byte[] bytesName = pRecord.name.getBytes();
			System.arraycopy(bytesName, 0, recordBlock, 56, Math.min(10, bytesName.length));

			// Every record is exactly 66 bytes after the 104 byte header, so a file with 10 points
			// is 104 + 660 = 764 bytes.
			outputTextFile.writeBytes(recordBlock, recordBlock.length);
		}

		outputTextFile.close();

		if (cancelled) {
			try {
				outputTextFile.delete();
			}
			catch (Exception e) {

			}
		}

		return !cancelled;
	}

	private boolean exportMeasurementReport(ArrayList<Long> recordIdArray, String fileName) {
		TextFileWriter outputTextFile = new TextFileWriter(fileName);
		if (outputTextFile.hasError() || !outputTextFile.open()) {
			return false;
		}

		String strTitle = "";

		strTitle = StringUtils2.format("%s: %24s %s: %s\r\n\r\n", AppContext.getString(R.string.label_project_name),
				ProjectManager2.getInstance().getProjectName(), AppContext.getString(R.string.label_operator),
				ProjectManager2.getInstance().getOperator());
		// The heading and rows are encoded with the platform default charset, unlike the other
		// text exports, which take charSet.
		byte[] bytesContent = strTitle.getBytes();
		outputTextFile.writeBytes(bytesContent, bytesContent.length);

		strTitle = StringUtils2.format("%s\r\n", ProjectManager2.getInstance().getProjectName());
		bytesContent = strTitle.getBytes();
		outputTextFile.writeBytes(bytesContent, bytesContent.length);

		strTitle = "           Pkt.Nr  Ant/H\u00f6  K/L  PA  VA  Ko/kl dd/mm/yyyy  hh:mm:ss     X           Y          Z         PQ      LQ    HQ    Ant.Ser.Nr.\r\n\r\n";
		bytesContent = strTitle.getBytes();
		outputTextFile.writeBytes(bytesContent, bytesContent.length);

		// One-element arrays serve as output parameters; blhToXyz fills element 0 of each.
		double[] dBLH = new double[1];
		double[] dBLHS = new double[1];
		double[] dBLHA = new double[1];

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressHelper.setProgress(percent);
			}

			SurveyRecord pRecord = getDataStore().getRecord(id);

			GnssObservation pGnssObs = pRecord.getGnssObservation();
			// Records without a GNSS observation are skipped, so the report can list fewer points
			// than were selected.
			if (pGnssObs != null) {
				tagBLHCoord cOrgBlhS = pGnssObs.getBlhCoord();
				NumberParser.blhToXyz(cOrgBlhS.getLatitude(), cOrgBlhS.getLongitude(), cOrgBlhS.getHeight(), dBLH, dBLHS, dBLHA);

				tagDateTime cDateTime = pGnssObs.getDateTime();
				// PQ is the combined precision sqrt(hrms² + vrms²); hrms 0.003 and vrms 0.004 give
				// 0.005. Day comes before month to match the dd/mm/yyyy header column.
				strTitle = StringUtils2.format("%18s %s               MEAS %02d/%02d/%d  %02d:%02d:%02d %s %s %s %s %s %s  %s\r\n", pRecord.name,
						StringUtils2.formatFixed(pGnssObs.getAntennaHeight(), 6, 3), cDateTime.getDay(), cDateTime.getMonth(), cDateTime.getYear(),
						cDateTime.getHour(), cDateTime.getMinute(), cDateTime.getSecond(), StringUtils2.formatDecimal(dBLH[0], getFallbackId()),
						StringUtils2.formatDecimal(dBLHS[0], getFallbackId()), StringUtils2.formatDecimal(dBLHA[0], getFallbackId()),
						StringUtils2.formatFixed(Math.sqrt(pGnssObs.getHrms() * pGnssObs.getHrms() + pGnssObs.getVrms() * pGnssObs.getVrms()), 6, 3),
						StringUtils2.formatFixed(pGnssObs.getHrms(), 6, 3), StringUtils2.formatFixed(pGnssObs.getVrms(), 6, 3),
						pGnssObs.getAntennaSerial());
				bytesContent = strTitle.getBytes();
				outputTextFile.writeBytes(bytesContent, bytesContent.length);
			}
		}

		outputTextFile.close();

		if (cancelled) {
			try {
				outputTextFile.delete();
			}
			catch (Exception e) {

			}
		}

		return !cancelled;
	}

	private boolean exportPointTable(ArrayList<Long> recordIdArray, String fileName, String charSet) {
		TextFileWriter outputTextFile = new TextFileWriter(fileName);
		if (outputTextFile.hasError() || !outputTextFile.open()) {
			return false;
		}

		UnitConverter unit = getCoordTransformOrDefault();

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressHelper.setProgress(percent);
			}

			SurveyRecord pRecord = getDataStore().getRecord(id);

			tagNEhCoord pkt = pRecord.getNehCoord();

			double dN = unit.fromMeter(pkt.getN());
			double dE = unit.fromMeter(pkt.getE());
			double dH = unit.fromMeter(pkt.getH());

			// Columns are name, N, E, H, a fixed 0, then the quoted code and two empty quoted
			// fields.
			String cLineData = StringUtils2.format("%s   %s  %s  %s 0 \"%s\" \"\" \"\"\r\n", pRecord.name, StringUtils2.formatDecimal(dN, getFallbackId()),
					StringUtils2.formatDecimal(dE, getFallbackId()), StringUtils2.formatDecimal(dH, getFallbackId()), pRecord.code);
			outputTextFile.writeText(cLineData, charSet);
		}

		outputTextFile.close();

		if (cancelled) {
			try {
				outputTextFile.delete();
			}
			catch (Exception e) {

			}
		}

		return !cancelled;
	}

	private boolean exportPointXyz(ArrayList<Long> recordIdArray, String fileName, String charSet) {
		TextFileWriter outputTextFile = new TextFileWriter(fileName);
		if (outputTextFile.hasError() || !outputTextFile.open()) {
			return false;
		}

		UnitConverter unit = getCoordTransformOrDefault();

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressHelper.setProgress(percent);
			}
			SurveyRecord pRecord = getDataStore().getRecord(id);

			tagNEhCoord pkt = pRecord.getNehCoord();

			double dN = unit.fromMeter(pkt.getN());
			double dE = unit.fromMeter(pkt.getE());
			double dH = unit.fromMeter(pkt.getH());

			// Easting is written after x and northing after y, the reverse of the N, E order in
			// the point table.
			String cLineData = StringUtils2.format("%s %s x %s y %s z %s\r\n", pRecord.name, pRecord.code, StringUtils2.formatDecimal(dE, getFallbackId()),
					StringUtils2.formatDecimal(dN, getFallbackId()), StringUtils2.formatDecimal(dH, getFallbackId()));
			outputTextFile.writeText(cLineData, charSet);
		}

		outputTextFile.close();

		if (cancelled) {
			try {
				outputTextFile.delete();
			}
			catch (Exception e) {

			}
		}

		return !cancelled;
	}


}
