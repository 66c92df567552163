package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.device.ConnectState;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.LaserRecord;
import com.melvilor.survey.record.SurveyLocation;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.device.datalink.Coordinate2;
import core.gnss.ui.ProgressNotifier;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds the GNSS measurement report for a set of survey records. Records are grouped into one
 * block per reference station, and each station is identified by its station id.
 */
public class HtmlReportExporter extends DataFormatBase
{
	private boolean	m_bCompleted = false;

	private String m_strError = "";
	
	//用户是否取消导出
	private boolean	m_bCanceled = false;
	
	// Writes the GNSS measurement report sheet (base stations, receiver details
	// and measurements) for the selected records, then moves the file into place
	// or removes it when writing failed or was canceled.
	public boolean writeGnssReport(final ArrayList<Long> listRecordId, String strReportFilePath, String strTemplateFilePath)
	{
		ArrayList<SurveyRecord> listData = new ArrayList<>();
		for (Long nRecordId : listRecordId)
		{
			long nId = nRecordId.longValue();
			listData.add(getDataStore().getRecord(nId));
		}

		ArrayList<tagGnssRefStationItem> listGnssRefStationItemItem = new ArrayList<tagGnssRefStationItem>();
		
		String strRiverSN = "";
		l.r.i_2 styleTitle = null;
		l.r.i_2 styleHead = null;
		l.r.i_2 styleText = null;
		l.r.i_2 styleData = null;
		
		Coordinate2	receiverOffset = null;

		// 预处理所有dmp，从dmp中，解析出所有的基站，确定总共有多少个基站
		for (int i = 0; i < listData.size(); i++)
		{
			GnssObservation observation = null;
			
			SurveyRecord record = listData.get(i);
			observation = record.getObservation();
			
			if(record.observationGroup != null && record.observationGroup.recordIds.size() > 0)
			{
				if(record.observationGroup.containsObservations())
				{
					observation = getDataStore().getObservation(record.observationGroup.recordIds.get(0));
				}
				else if(record.observationGroup.containsLaserRecords())
				{
					LaserRecord laserRecord = getDataStore().getLaserRecord(record.observationGroup.recordIds.get(0));
					if(laserRecord != null)
					{
						observation = laserRecord.observation;
					}
				}
			}

			if(record.laserGroup != null && record.laserGroup.laserRecordIds.size() > 0)
			{
				LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserGroup.laserRecordIds.get(0));
				if(laserRecord != null)
				{
					observation = laserRecord.observation;
				}
			}
			
			if (null != observation)
			{
				tagGnssRefStationItem refStationItem = observation.getRefStation();
				if (null != refStationItem)
				{
					boolean bFind = false;
					// Station ids are compared case-insensitively, so "B01" and "b01" count as one
					// station. The first item seen is kept.
					for (int j = 0; j < listGnssRefStationItemItem.size(); j++)
					{
						if ((listGnssRefStationItemItem.get(j)).getStationId()
								.equalsIgnoreCase(refStationItem.getStationId()))
						{
							bFind = true;
							break;
						}
					}
					
					if (!bFind)
					{
						listGnssRefStationItemItem.add(refStationItem);
					}
					
					// Antenna offset and receiver serial come together from the first observation
					// that has a reference station. If no record has one, the serial stays empty
					// and the antenna rows below are skipped.
					if (null == receiverOffset)
					{
						receiverOffset = observation.getAntennaOffset();
						strRiverSN = observation.getReceiverSerial();
					}
				}
			}
		}

		final Coordinate2 receiverOffset_ = receiverOffset;
		
		// Any failure here is only printed. Styles not yet built stay null and are passed on below
		// as they are.
		try
		{
			l.r.j_2 wf = new l.r.j_2(l.r.j_2.p, 14, l.r.j_2.r);
			styleTitle = new l.r.i_2(wf);
			styleTitle.Z(l.p.o_2.c);
	
			wf = new l.r.j_2(l.r.j_2.p, 12, l.r.j_2.r);
			styleHead = new l.r.i_2(wf);
			styleHead.Z(l.p.o_2.c);
	
			wf = new l.r.j_2(l.r.j_2.p, 12);
			styleText = new l.r.i_2(wf);
			styleText.Z(l.p.o_2.c);
	
			wf = new l.r.j_2(l.r.j_2.p, 10);
			styleData = new l.r.i_2(wf);
			styleData.Z(l.p.o_2.c);
			styleData.b0(l.p.b_2.b, l.p.c_2.e);
		}
		catch (l.r.n_2 e)
		{
			e.printStackTrace();
		}
		
		// By default the report is written in place. When FileUtils2.needsTempCopy is true, it is
		// written to the project temp directory under the same file name and copied to
		// strReportFilePath at the end.
		String strTemplateTempFilePath = strReportFilePath;
		if(FileUtils2.needsTempCopy(strReportFilePath))
		{
			File fileTemplate = new File(strReportFilePath);
			String strFileName = fileTemplate.getName();

			strTemplateTempFilePath = ProjectManager2.getInstance().getTempPath()+"/"+strFileName;
			fileTemplate = new File(strTemplateTempFilePath);
			// A leftover temp file of that name is removed. An empty one is created again before
			// writing.
			if(fileTemplate.exists())
			{
				fileTemplate.delete();
			}
		}

		final AngleFormatter angleFomater = getAngleFormatter();
		final UnitConverter lengthFomater = getLengthFormatter();

		// Cleared by any exception while writing the sheet. Together with m_bCanceled, it decides
		// below whether the output is kept or deleted.
		boolean result = true;

		l.r.m_2 wwb = null;
		try
		{
			// 打开文件
			new l.m_2().z(strTemplateFilePath);
			
			File fileReport = new File(strTemplateTempFilePath);
			if(!fileReport.exists())
			{
				fileReport.createNewFile();
			}
			
			wwb = l.l_2.d(fileReport);

			l.r.i_2 styleCenter = styleTitle;

			// Row layout: title at row 0, then each block after an empty row. With no geoid or
			// grid file this gives project name at 2, date at 4, coordinate system at 6 and "GPS
			// receiver" at 8.
			int nRow0 = 0;
			l.r.l_2 sheetData = wwb.d("Report", 0);
			sheetData.e(0, nRow0, 10, nRow0);
			l.r.d_2 label0 = new l.r.d_2(0, nRow0, "GNSS MEASUREMENT REPORT", styleCenter);
			sheetData.c(label0);
			sheetData.d(0, 520);

			nRow0++;

			// project name
			nRow0++;
			styleCenter = styleHead;
			String strProjectName = StringUtils2.format("%s:%s", AppContext.getString(R.string.string_project_name),
					ProjectManager2.getInstance()
							.getProjectName());
			sheetData.e(0, nRow0, 10, nRow0);
			l.r.d_2 labelProjectName = new l.r.d_2(0, nRow0, strProjectName, styleCenter);
			sheetData.c(labelProjectName);

			// Date
			nRow0++;
			nRow0++;
			String strDate = StringUtils2.format("%s:%s", "Date",
					StringUtils2.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()));
			sheetData.e(0, nRow0, 10, nRow0);
			l.r.d_2 labelDate = new l.r.d_2(0, nRow0, strDate, styleText);
			sheetData.c(labelDate);

			// Coordinate system
			nRow0++;
			nRow0++;
			tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance()
					.getCoordinateSystem();
			String strCoordinateSystemName = StringUtils2.format("%s:%s",
					"Coordinate system",
					coordinateSystemParameter == null ? "" : coordinateSystemParameter.getName());
			sheetData.e(0, nRow0, 10, nRow0);
			l.r.d_2 labelCoordinateSystemName = new l.r.d_2(0, nRow0, strCoordinateSystemName, styleText);
			sheetData.c(labelCoordinateSystemName);

			// Geoid file
			if(coordinateSystemParameter != null && coordinateSystemParameter.getGeoidModel().getFilePath().length() > 0)
			{
				String strFileTempName = coordinateSystemParameter.getGeoidModel().getFilePath();
				// Only the part after the last '/' is printed. A path whose only '/' is at index 0
				// keeps it, because the test is > 0.
				if(strFileTempName.lastIndexOf('/')>0)
				{
					strFileTempName = strFileTempName.substring(strFileTempName.lastIndexOf('/')+1);
				}
				// With height fitting mode 1, the row is still written, but with an empty file
				// name.
				if(coordinateSystemParameter.getHeightFitting().getMode()==1)
				{
					strFileTempName = "";
				}
				
				nRow0++;
				strCoordinateSystemName = StringUtils2.format("%s:%s",
						"Geoid file",
						strFileTempName);
				sheetData.e(0, nRow0, 10, nRow0);
				labelCoordinateSystemName = new l.r.d_2(0, nRow0, strCoordinateSystemName, styleText);
				sheetData.c(labelCoordinateSystemName);
			}

			// Grid file
			if(coordinateSystemParameter != null && coordinateSystemParameter.getGridCorrection().getFilePath().length() > 0)
			{
				String strFileTempName = coordinateSystemParameter.getGridCorrection().getFilePath();
				if(strFileTempName.lastIndexOf('/')>0)
				{
					strFileTempName = strFileTempName.substring(strFileTempName.lastIndexOf('/')+1);
				}
				// Uses the same height fitting mode test as the geoid row.
				if(coordinateSystemParameter.getHeightFitting().getMode()==1)
				{
					strFileTempName = "";
				}
				
				nRow0++;
				strCoordinateSystemName = StringUtils2.format("%s:%s",
						"Grid file",
						strFileTempName);
				sheetData.e(0, nRow0, 10, nRow0);
				labelCoordinateSystemName = new l.r.d_2(0, nRow0, strCoordinateSystemName, styleText);
				sheetData.c(labelCoordinateSystemName);
			}

			// GPS receiver
			nRow0++;
			nRow0++;
			String strGPS = "GPS receiver";
			styleCenter = styleHead;
			sheetData.e(0, nRow0, 10, nRow0);
			l.r.d_2 labelGPS = new l.r.d_2(0, nRow0, strGPS, styleCenter);
			sheetData.c(labelGPS);

			// Receiver type
			nRow0++;
			String strReceiverType = StringUtils2.format("%s:%s",
					"Receiver Type",
					ConnectState.getInstance().getDeviceInfo().getReceiverType());
			l.r.d_2 labelReceiverType = new l.r.d_2(0, nRow0, strReceiverType, styleText);
			sheetData.e(0, nRow0, 10, nRow0);
			sheetData.c(labelReceiverType);

			// Receiver SN
			nRow0++;
			String strReceiverSN = StringUtils2.format("%s:%s",
					"Receiver serial number",
					strRiverSN);
			sheetData.e(0, nRow0, 10, nRow0);
			l.r.d_2 labelReceiverSN = new l.r.d_2(0, nRow0, strReceiverSN, styleText);
			sheetData.c(labelReceiverSN);

			// Antenna type
			nRow0++;
			if (receiverOffset_ != null)
			{
				String strAntennaOffset = StringUtils2.format("%s:%s",
						"Antenna type",
						receiverOffset_.antennaType);
				sheetData.e(0, nRow0, 10, nRow0);
				l.r.d_2 labelAntennaOffset = new l.r.d_2(0, nRow0, strAntennaOffset, styleText);
				sheetData.c(labelAntennaOffset);

				nRow0++;
				// The printed offsets are sums: baseOffset plus l1Offset, and baseOffset plus
				// l2Offset. For example, 0.10 + 0.05 prints as L1 0.15.
				String strOffsetL1 = StringUtils2.format("%s:%s", "L1 offset",
						StringUtils2.formatDouble(receiverOffset_.baseOffset
								+ receiverOffset_.l1Offset));
				sheetData.e(0, nRow0, 10, nRow0);
				l.r.d_2 labelOffset1 = new l.r.d_2(0, nRow0, strOffsetL1, styleText);
				sheetData.c(labelOffset1);

				nRow0++;
				String strOffsetL2 = StringUtils2.format("%s:%s", "L2 offset",
						StringUtils2.formatDouble(receiverOffset_.baseOffset
								+ receiverOffset_.l2Offset));
				sheetData.e(0, nRow0, 10, nRow0);
				l.r.d_2 labelOffset2 = new l.r.d_2(0, nRow0, strOffsetL2, styleText);
				sheetData.c(labelOffset2);

				nRow0++;
			}

			String strFirmwareVersion = StringUtils2.format("%s:%s Version %s",
					"Firmware Name",
					AppContext.getAppName(),
					AppContext.getAppVersion());
			sheetData.e(0, nRow0, 10, nRow0);
			l.r.d_2 labelFirmwareVersion = new l.r.d_2(0, nRow0, strFirmwareVersion, styleText);
			sheetData.c(labelFirmwareVersion);
			nRow0++;

			// These single-element arrays receive the output of NumberParser.blhToXyz and are
			// written under the X, Y and Z headers. Despite their names, they hold X, Y and Z.
			// They are reused for every station and record, and each call overwrites index 0.
			double[] dLatitude = new double[1];
			double[] dLongitude = new double[1];
			double[] dElevation = new double[1];
			// Each station block has a header row, 9 column headers, one data row, an empty row, a
			// measurements header, 20 column headers, and then the matching records starting at
			// row3.
			for (int i = 0; i < listGnssRefStationItemItem.size(); i++)
			{
				nRow0++;
				tagGnssRefStationItem refStationItem = listGnssRefStationItemItem
						.get(i);
				// GNSS base station
				String strGNSSRef = "GNSS base station";
				styleCenter = styleHead;
				sheetData.e(0, nRow0, 10, nRow0);
				l.r.d_2 labelGNSSRef = new l.r.d_2(0, nRow0, strGNSSRef, styleCenter);
				sheetData.c(labelGNSSRef);

				nRow0++;
				l.r.d_2 labelNr = new l.r.d_2(0, nRow0, "Nr", styleData);
				sheetData.c(labelNr);
				l.r.d_2 labelStationDate = new l.r.d_2(1, nRow0, "Date", styleData);
				sheetData.c(labelStationDate);
				l.r.d_2 labelTime = new l.r.d_2(2, nRow0, "Time", styleData);
				sheetData.c(labelTime);
				l.r.d_2 labelT1 = new l.r.d_2(3, nRow0, "B", styleData);
				sheetData.c(labelT1);
				l.r.d_2 labelT2 = new l.r.d_2(4, nRow0, "L", styleData);
				sheetData.c(labelT2);
				l.r.d_2 labelT3 = new l.r.d_2(5, nRow0, "H", styleData);
				sheetData.c(labelT3);
				l.r.d_2 labelT4 = new l.r.d_2(6, nRow0, "X", styleData);
				sheetData.c(labelT4);
				l.r.d_2 labelT5 = new l.r.d_2(7, nRow0, "Y", styleData);
				sheetData.c(labelT5);
				l.r.d_2 labelT6 = new l.r.d_2(8, nRow0, "Z", styleData);
				sheetData.c(labelT6);

				nRow0++;
				// 基本信息
				tagDateTime dateTime = refStationItem.getDateTime();
				String strItem = "" + refStationItem.getIndex();
				l.r.d_2 labelItem = new l.r.d_2(0, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				// Dates are printed day-month-year and times as hh:mm:ss, the same as in the
				// record rows below.
				strItem = StringUtils2.format("%02d-%02d-%d",
						dateTime.getDay(),
						dateTime.getMonth(),
						dateTime.getYear());
				labelItem = new l.r.d_2(1, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				strItem = StringUtils2.format("%02d:%02d:%02d",
						dateTime.getHour(),
						dateTime.getMinute(),
						dateTime.getSecond());
				labelItem = new l.r.d_2(2, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				strItem = angleFomater.format(
						refStationItem.getLatitude(),
						AngleFormatter.LATITUDE);
				labelItem = new l.r.d_2(3, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				strItem = angleFomater.format(
						refStationItem.getLongitude(),
						AngleFormatter.LONGITUDE);
				labelItem = new l.r.d_2(4, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(refStationItem.getAltitude()), getFallbackId());
				labelItem = new l.r.d_2(5, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				NumberParser.blhToXyz(
						refStationItem.getLatitude(),
						refStationItem.getLongitude(),
						refStationItem.getAltitude(), dLatitude, dLongitude, dElevation);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getFallbackId());
				labelItem = new l.r.d_2(6, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getFallbackId());
				labelItem = new l.r.d_2(7, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getFallbackId());
				labelItem = new l.r.d_2(8, nRow0, strItem, styleData);
				sheetData.c(labelItem);

				// Skipping 2 rows leaves one empty row between the station data and "GNSS
				// measurements".
				nRow0 = nRow0 + 2;
				styleCenter = styleHead;
				sheetData.e(0, nRow0, 10, nRow0);
				l.r.d_2 labelEpoch = new l.r.d_2(0, nRow0, "GNSS measurements",
						styleCenter);
				sheetData.c(labelEpoch);

				nRow0++;
				l.r.d_2 labelEpochNr = new l.r.d_2(0, nRow0, "Nr", styleData);
				sheetData.c(labelEpochNr);

				l.r.d_2 labelEpochDate = new l.r.d_2(1, nRow0, "Date", styleData);
				sheetData.c(labelEpochDate);

				l.r.d_2 labelEpochTime = new l.r.d_2(2, nRow0, "Time", styleData);
				sheetData.c(labelEpochTime);

				l.r.d_2 labelEpochGMT = new l.r.d_2(3, nRow0, "GMT", styleData);
				sheetData.c(labelEpochGMT);

				l.r.d_2 labelEpochMode = new l.r.d_2(4, nRow0, "Mode", styleData);
				sheetData.c(labelEpochMode);

				l.r.d_2 labelEpochB = new l.r.d_2(5, nRow0, "B", styleData);
				sheetData.c(labelEpochB);

				l.r.d_2 labelEpochL = new l.r.d_2(6, nRow0, "L", styleData);
				sheetData.c(labelEpochL);

				l.r.d_2 labelEpochH = new l.r.d_2(7, nRow0, "H", styleData);
				sheetData.c(labelEpochH);

				l.r.d_2 labelEpochX = new l.r.d_2(8, nRow0, "X", styleData);
				sheetData.c(labelEpochX);

				l.r.d_2 labelEpochY = new l.r.d_2(9, nRow0, "Y", styleData);
				sheetData.c(labelEpochY);

				l.r.d_2 labelEpochZ = new l.r.d_2(10, nRow0, "Z", styleData);
				sheetData.c(labelEpochZ);

				l.r.d_2 labelEpochx = new l.r.d_2(11, nRow0, "x", styleData);
				sheetData.c(labelEpochx);

				l.r.d_2 labelEpochy = new l.r.d_2(12, nRow0, "y", styleData);
				sheetData.c(labelEpochy);

				l.r.d_2 labelEpochh = new l.r.d_2(13, nRow0, "h", styleData);
				sheetData.c(labelEpochh);

				l.r.d_2 labelEpochE = new l.r.d_2(14, nRow0, "E", styleData);
				sheetData.c(labelEpochE);

				l.r.d_2 labelEpochSat = new l.r.d_2(15, nRow0, "Sat", styleData);
				sheetData.c(labelEpochSat);

				l.r.d_2 labelEpochPDOP = new l.r.d_2(16, nRow0, "PDOP", styleData);
				sheetData.c(labelEpochPDOP);

				l.r.d_2 labelEpochMp = new l.r.d_2(17, nRow0, "mp", styleData);
				sheetData.c(labelEpochMp);

				l.r.d_2 labelEpochMh = new l.r.d_2(18, nRow0, "mh", styleData);
				sheetData.c(labelEpochMh);

				l.r.d_2 labelEpochHant = new l.r.d_2(19, nRow0, "H.ant", styleData);
				sheetData.c(labelEpochHant);

				nRow0++;

				int row3 = nRow0;
				int nRecordProgress = 0;
				// Every record is scanned again for every station. A record appears only under the
				// station whose id matches its own, and a record with no reference station appears
				// nowhere.
				for (int j = 0; j < listData.size(); j++)
				{
					// Cancel is checked per record. The remaining iterations do nothing, but the
					// sheet is still finished, and the file is deleted afterwards.
					if (m_bCanceled)
					{
						continue;
					}

					// Progress runs over stations × records, as integer percent. Example with 2
					// stations and 5 records: i=1, j=2 gives (5+2+1)*100/10 = 80. Both loops only
					// run when these counts are non-zero, so the divisor is never zero. A change
					// is reported only when the percent moves.
					int nCurrentProgress = ((i * listData.size() + j + 1) * 100)
							/ (listGnssRefStationItemItem.size() * listData
									.size());
					if (nRecordProgress != nCurrentProgress)
					{
						nRecordProgress = nCurrentProgress;
						ProgressNotifier.setProgress(nCurrentProgress);
					}

					SurveyRecord record = listData.get(j);
					GnssObservation observation = record.getObservation();
					
					tagGnssRefStationItem refStationCurrent = null;

					// The lookup order here is an else-if chain: the record's own observation,
					// else the first member of observationGroup, else the first member of
					// laserGroup.
					if(observation != null)
					{
						refStationCurrent = observation.getRefStation();
					}
					else if(record.observationGroup != null && record.observationGroup.recordIds.size() > 0)
					{
						if(record.observationGroup.containsObservations())
						{
							SurveyLocation rtkRecord = getDataStore().getObservation(record.observationGroup.recordIds.get(0));
							if(rtkRecord != null)
							{
								refStationCurrent = rtkRecord.getRefStation();
							}
						}
						else if(record.observationGroup.containsLaserRecords())
						{
							LaserRecord laserRecord = getDataStore().getLaserRecord(record.observationGroup.recordIds.get(0));
							if(laserRecord != null && laserRecord.observation != null)
							{
								refStationCurrent = laserRecord.observation.getRefStation();
							}
						}
					}
					else if(record.laserGroup != null && record.laserGroup.laserRecordIds.size() > 0)
					{
						LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserGroup.laserRecordIds.get(0));
						if(laserRecord != null && laserRecord.observation != null)
						{
							refStationCurrent = laserRecord.observation.getRefStation();
						}
					}
					
					if(refStationCurrent != null && refStationCurrent.getStationId().equalsIgnoreCase(refStationItem.getStationId()))
					{
						tagBLHCoord coordBLH = null;
						// nRepeateRow is the last row the record occupies. For example, a group of
						// 3 ids starting at row3 = 10 ends at row 12, and a record without groups
						// ends at row3 itself. observationGroup is tested first, so a record with
						// both groups uses the size of observationGroup.
						int nRepeateRow = row3;
						if(record.observationGroup != null)
						{
							nRepeateRow = row3 + record.observationGroup.recordIds.size() -1;
						}
						else if(record.laserGroup != null)
						{
							nRepeateRow = row3 + record.laserGroup.laserRecordIds.size() -1;
						}
						else
						{
							nRepeateRow = row3;
						}
						
						// In this branch, observation is never null: without groups,
						// refStationCurrent can only come from the record's own observation.
						if(record.observationGroup == null && record.laserGroup == null)
						{
							l.r.d_2 labelRecordNr = new l.r.d_2(0, row3, record.name, styleData);
							sheetData.c(labelRecordNr);
							
							dateTime = observation.getDateTime();
							
							l.r.d_2 labelEpochDate2 = new l.r.d_2(1, row3, StringUtils2.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), styleData);
							sheetData.c(labelEpochDate2);
							
							l.r.d_2 labelEpochTime2 = new l.r.d_2(2, row3, StringUtils2.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), styleData);
							sheetData.c(labelEpochTime2);

							// The offset is divided down to hours. Example: 19,800,000 / 1000 =
							// 19,800, and 19,800 / 3600.0 = 5.5. The integer division drops
							// anything below 1000.
							int nGMTdifference = observation.getTimeZoneOffset() / 1000;
							String strGMT = "" + (nGMTdifference < 0 ? "-" : "+") + StringUtils2.formatTrimmed(nGMTdifference / 3600.0, true);

							l.r.d_2 labelEpochGMT2 = new l.r.d_2(3, row3, StringUtils2.format("GMT%s", strGMT), styleData);
							sheetData.c(labelEpochGMT2);

							String strMode = observation.getSolutionName();
							
							l.r.d_2 labelEpochMode2 = new l.r.d_2(4, row3, strMode, styleData);
							sheetData.c(labelEpochMode2);

							coordBLH = record.getBLHCoord();
							
							l.r.d_2 labelEpochB2 = new l.r.d_2(5, row3, angleFomater.format(coordBLH.getLatitude(), AngleFormatter.LATITUDE), styleData);
							sheetData.c(labelEpochB2);

							l.r.d_2 labelEpochL2 = new l.r.d_2(6, row3, angleFomater.format(coordBLH.getLongitude(), AngleFormatter.LONGITUDE), styleData);
							sheetData.c(labelEpochL2);

							l.r.d_2 labelEpochH2 = new l.r.d_2(7, row3, StringUtils2.formatDecimal(lengthFomater.convert(coordBLH.getHeight()), getFallbackId()), styleData);
							sheetData.c(labelEpochH2);

							// X, Y and Z here are computed from the reference station's B, L and
							// H, not from coordBLH.
							NumberParser.blhToXyz(
									refStationItem.getLatitude(),
									refStationItem.getLongitude(),
									refStationItem.getAltitude(), dLatitude, dLongitude, dElevation);

							l.r.d_2 labelEpochX2 = new l.r.d_2(8, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochX2);

							l.r.d_2 labelEpochY2 = new l.r.d_2(9, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochY2);
							
							l.r.d_2 labelEpochZ2 = new l.r.d_2(10, row3, StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochZ2);
							
							tagNEhCoord nehCoord = record.getNEhCoord();

							l.r.d_2 labelEpochx2 = new l.r.d_2(11, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getNorth()), getFallbackId()), styleData);
							sheetData.c(labelEpochx2);
							
							l.r.d_2 labelEpochy2 = new l.r.d_2(12, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getEast()), getFallbackId()), styleData);
							sheetData.c(labelEpochy2);
							
							l.r.d_2 labelEpochh2 = new l.r.d_2(13, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getHeight()), getFallbackId()), styleData);
							sheetData.c(labelEpochh2);

							l.r.d_2 labelEpochE2 = new l.r.d_2(14, row3, "" + observation.getEpochCount(), styleData);
							sheetData.c(labelEpochE2);

							l.r.d_2 labelEpochSat2 = new l.r.d_2(15, row3, "" + observation.getSatelliteCount(), styleData);
							sheetData.c(labelEpochSat2);
							
							l.r.d_2 labelEpochPDOP2 = new l.r.d_2(16, row3, StringUtils2.formatDouble(observation.getPdop()), styleData);
							sheetData.c(labelEpochPDOP2);

							l.r.d_2 labelEpochMp2 = new l.r.d_2(17, row3, StringUtils2.formatDouble(observation.getHorizontalPrecision()), styleData);
							sheetData.c(labelEpochMp2);

							l.r.d_2 labelEpochMh2 = new l.r.d_2(18, row3, StringUtils2.formatDouble(observation.getVerticalPrecision()), styleData);
							sheetData.c(labelEpochMh2);

							l.r.d_2 labelEpochHant2 = new l.r.d_2(19, row3, StringUtils2.formatDouble(lengthFomater.convert(observation.getAntennaHeight())), styleData);
							sheetData.c(labelEpochHant2);

							row3++;
						}
						else if(record.observationGroup == null)
						{
							sheetData.e(0, row3, 0, nRepeateRow);
							l.r.d_2 labelRecordNr = new l.r.d_2(0, row3, record.name, styleData);
							sheetData.c(labelRecordNr);
							
							coordBLH = record.getBLHCoord();

							sheetData.e(5, row3, 5, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochB2 = new l.r.d_2(5, row3, angleFomater.format(coordBLH.getLatitude(), AngleFormatter.LATITUDE), styleData);
							sheetData.c(labelEpochB2);
							
							sheetData.e(6, row3, 6, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochL2 = new l.r.d_2(6, row3, angleFomater.format(coordBLH.getLongitude(), AngleFormatter.LONGITUDE), styleData);
							sheetData.c(labelEpochL2);

							sheetData.e(7, row3, 7, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochH2 = new l.r.d_2(7, row3, StringUtils2.formatDecimal(lengthFomater.convert(coordBLH.getHeight()), getFallbackId()), styleData);
							sheetData.c(labelEpochH2);

							NumberParser.blhToXyz(
									refStationItem.getLatitude(),
									refStationItem.getLongitude(),
									refStationItem.getAltitude(), dLatitude, dLongitude, dElevation);

							sheetData.e(8, row3, 8, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochX2 = new l.r.d_2(8, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochX2);

							sheetData.e(9, row3, 9, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochY2 = new l.r.d_2(9, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochY2);
							
							sheetData.e(10, row3, 10, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochZ2 = new l.r.d_2(10, row3, StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochZ2);

							tagNEhCoord nehCoord = record.getNEhCoord();

							sheetData.e(11, row3, 11, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochx2 = new l.r.d_2(11, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getNorth()), getFallbackId()), styleData);
							sheetData.c(labelEpochx2);
							
							sheetData.e(12, row3, 12, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochy2 = new l.r.d_2(12, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getEast()), getFallbackId()), styleData);
							sheetData.c(labelEpochy2);
							
							sheetData.e(13, row3, 13, row3 + record.laserGroup.laserRecordIds.size() -1);
							l.r.d_2 labelEpochh2 = new l.r.d_2(13, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getHeight()), getFallbackId()), styleData);
							sheetData.c(labelEpochh2);

							// A missing laser record, or one without an observation, leaves its
							// row empty but still takes up its row. row3 always advances by the
							// full group size.
							for(int n=0;n<record.laserGroup.laserRecordIds.size();n++)
							{
								LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserGroup.laserRecordIds.get(n));
								if(laserRecord == null)
								{
									continue;
								}
								GnssObservation laserObservation = laserRecord.observation;
								if(laserObservation == null)
								{
									continue;
								}

								dateTime = laserObservation.getDateTime();
								
								l.r.d_2 labelEpochDate3 = new l.r.d_2(1, row3+n, StringUtils2.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), styleData);
								sheetData.c(labelEpochDate3);
								
								l.r.d_2 labelEpochTime3 = new l.r.d_2(2, row3+n, StringUtils2.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), styleData);
								sheetData.c(labelEpochTime3);
	
								// Same hour conversion as for single records: an offset of
								// 28,800,000 gives 28,800 and then 8.0.
								int nGMTdifference2 = laserObservation.getTimeZoneOffset() / 1000;
								String strGMT2 = StringUtils2.format("GMT%s%s", nGMTdifference2 < 0 ? "-" : "+", StringUtils2.formatTrimmed(
										nGMTdifference2 / 3600.0, true));
	
								l.r.d_2 labelEpochGMT3 = new l.r.d_2(3, row3+n, strGMT2, styleData);
								sheetData.c(labelEpochGMT3);
	
								String strMode2 = laserObservation.getSolutionName();
								
								l.r.d_2 labelEpochMode3 = new l.r.d_2(4, row3+n, strMode2, styleData);
								sheetData.c(labelEpochMode3);
	
								l.r.d_2 labelEpochE3 = new l.r.d_2(14, row3+n, "" + laserObservation.getEpochCount(), styleData);
								sheetData.c(labelEpochE3);
	
								l.r.d_2 labelEpochSat3 = new l.r.d_2(15, row3+n, "" + laserObservation.getSatelliteCount(), styleData);
								sheetData.c(labelEpochSat3);

								l.r.d_2 labelEpochPDOP3 = new l.r.d_2(16, row3+n, StringUtils2.formatDouble(laserObservation.getPdop()), styleData);
								sheetData.c(labelEpochPDOP3);
	
								l.r.d_2 labelEpochMp3 = new l.r.d_2(17, row3+n, StringUtils2.formatDouble(laserObservation.getHorizontalPrecision()), styleData);
								sheetData.c(labelEpochMp3);
	
								l.r.d_2 labelEpochMh3 = new l.r.d_2(18, row3+n, StringUtils2.formatDouble(laserObservation.getVerticalPrecision()), styleData);
								sheetData.c(labelEpochMh3);
	
								l.r.d_2 labelEpochHant3 = new l.r.d_2(19, row3+n, StringUtils2.formatDecimal(lengthFomater.convert(laserObservation.getAntennaHeight()), getFallbackId()), styleData);
								sheetData.c(labelEpochHant3);
							}
							
							row3 = row3 + record.laserGroup.laserRecordIds.size();
						}
						else
						{
							sheetData.e(0, row3, 0, nRepeateRow);
							l.r.d_2 labelRecordNr = new l.r.d_2(0, row3, record.name, styleData);
							sheetData.c(labelRecordNr);
							
							coordBLH = record.getBLHCoord();
							
							sheetData.e(5, row3, 5, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochB2 = new l.r.d_2(5, row3, angleFomater.format(coordBLH.getLatitude(), AngleFormatter.LATITUDE), styleData);
							sheetData.c(labelEpochB2);
							
							sheetData.e(6, row3, 6, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochL2 = new l.r.d_2(6, row3, angleFomater.format(coordBLH.getLongitude(), AngleFormatter.LONGITUDE), styleData);
							sheetData.c(labelEpochL2);

							sheetData.e(7, row3, 7, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochH2 = new l.r.d_2(7, row3, StringUtils2.formatDecimal(lengthFomater.convert(coordBLH.getHeight()), getFallbackId()), styleData);
							sheetData.c(labelEpochH2);

							NumberParser.blhToXyz(
									refStationItem.getLatitude(),
									refStationItem.getLongitude(),
									refStationItem.getAltitude(), dLatitude, dLongitude, dElevation);

							sheetData.e(8, row3, 8, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochX2 = new l.r.d_2(8, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochX2);

							sheetData.e(9, row3, 9, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochY2 = new l.r.d_2(9, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochY2);
							
							sheetData.e(10, row3, 10, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochZ2 = new l.r.d_2(10, row3, StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getFallbackId()), styleData);
							sheetData.c(labelEpochZ2);

							tagNEhCoord nehCoord = record.getNEhCoord();

							sheetData.e(11, row3, 11, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochx2 = new l.r.d_2(11, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getNorth()), getFallbackId()), styleData);
							sheetData.c(labelEpochx2);
							
							sheetData.e(12, row3, 12, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochy2 = new l.r.d_2(12, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getEast()), getFallbackId()), styleData);
							sheetData.c(labelEpochy2);
							
							sheetData.e(13, row3, 13, row3 + record.observationGroup.recordIds.size() -1);
							l.r.d_2 labelEpochh2 = new l.r.d_2(13, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getHeight()), getFallbackId()), styleData);
							sheetData.c(labelEpochh2);

							// Each member is resolved the same way as in the pre-pass: a direct
							// observation when the group holds observations, otherwise the
							// observation of the laser record. Members that cannot be resolved
							// leave their row empty.
							for(int n=0;n<record.observationGroup.recordIds.size();n++)
							{
								GnssObservation laserObservation = null;
								if(record.observationGroup.containsObservations())
								{
									laserObservation = getDataStore().getObservation(record.observationGroup.recordIds.get(n));
									if(laserObservation == null)
									{
										continue;
									}
								}
								else if(record.observationGroup.containsLaserRecords())
								{
									LaserRecord laserRecord = getDataStore().getLaserRecord(record.observationGroup.recordIds.get(n));
									if(laserRecord == null)
									{
										continue;
									}
									laserObservation = laserRecord.observation;
									if(laserObservation == null)
									{
										continue;
									}
								}

								dateTime = laserObservation.getDateTime();
								
								l.r.d_2 labelEpochDate3 = new l.r.d_2(1, row3+n, StringUtils2.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), styleData);
								sheetData.c(labelEpochDate3);
								
								l.r.d_2 labelEpochTime3 = new l.r.d_2(2, row3+n, StringUtils2.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), styleData);
								sheetData.c(labelEpochTime3);
	
								int nGMTdifference2 = laserObservation.getTimeZoneOffset() / 1000;
								String strGMT2 = StringUtils2.format("GMT%s%s", nGMTdifference2 < 0 ? "-" : "+", StringUtils2.formatTrimmed(
										nGMTdifference2 / 3600.0, true));
	
								l.r.d_2 labelEpochGMT3 = new l.r.d_2(3, row3+n, strGMT2, styleData);
								sheetData.c(labelEpochGMT3);
	
								String strMode2 = laserObservation.getSolutionName();
								
								l.r.d_2 labelEpochMode3 = new l.r.d_2(4, row3+n, strMode2, styleData);
								sheetData.c(labelEpochMode3);
	
								l.r.d_2 labelEpochE3 = new l.r.d_2(14, row3+n, "" + laserObservation.getEpochCount(), styleData);
								sheetData.c(labelEpochE3);
	
								l.r.d_2 labelEpochSat3 = new l.r.d_2(15, row3+n, "" + laserObservation.getSatelliteCount(), styleData);
								sheetData.c(labelEpochSat3);

								l.r.d_2 labelEpochPDOP3 = new l.r.d_2(16, row3+n, StringUtils2.formatDouble(laserObservation.getPdop()), styleData);
								sheetData.c(labelEpochPDOP3);
	
								l.r.d_2 labelEpochMp3 = new l.r.d_2(17, row3+n, StringUtils2.formatDouble(laserObservation.getHorizontalPrecision()), styleData);
								sheetData.c(labelEpochMp3);
	
								l.r.d_2 labelEpochMh3 = new l.r.d_2(18, row3+n, StringUtils2.formatDouble(laserObservation.getVerticalPrecision()), styleData);
								sheetData.c(labelEpochMh3);
	
								l.r.d_2 labelEpochHant3 = new l.r.d_2(19, row3+n, StringUtils2.formatDecimal(lengthFomater.convert(laserObservation.getAntennaHeight()), getFallbackId()), styleData);
								sheetData.c(labelEpochHant3);
							}
							
							row3 = row3 + record.observationGroup.recordIds.size();
						}
					}
				}
				// row3 is one past the last record row. The next station's ++ then leaves one
				// empty row between blocks.
				nRow0 = row3;
			}

			int nColumnWidth = 8;
			// Row 0 is left out; it got 520 when the title was written. After the last block,
			// nRow0 is one past the last written row, so every written row is covered.
			for (int i = 1; i < nRow0; i++)
			{
				// 统一设置行高
				sheetData.d(i, 360);
			}
			sheetData.f(0, nColumnWidth);
			sheetData.f(1, 12);
			sheetData.f(2, 10);
			sheetData.f(3, 10);
			sheetData.f(4, 10);
			sheetData.f(5, 14);
			sheetData.f(6, 14);
			sheetData.f(7, 10);
			sheetData.f(8, 16);
			sheetData.f(9, 16);
			sheetData.f(10, 16);
			sheetData.f(11, 16);
			sheetData.f(12, 16);
			sheetData.f(13, 10);
			sheetData.f(14, 3);
			sheetData.f(15, 4);
			sheetData.f(16, 6);
			sheetData.f(17, 6);
			sheetData.f(18, 6);
			sheetData.f(19, 6);

			wwb.e();

		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = false;
		}
		finally
		{
			// Runs whether or not writing threw. A failure here is only printed and does not
			// change result.
			try
			{
				if (null != wwb)
				{
					wwb.c();
				}
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
		
		// Kept only when writing succeeded and the user did not cancel. A temp copy is then copied
		// to the requested path; a file written in place is reported as changed.
		if(result && !m_bCanceled)
		{
			if(!strTemplateTempFilePath.equals(strReportFilePath))
			{
				FileUtils2.copyFile(strTemplateTempFilePath, strReportFilePath);
			}
			else
			{
				AppContext.notifyFileChanged(strReportFilePath);
			}
		}
		else
		{
			// On failure or cancel, the written file is deleted. That is the temp copy, or the
			// report path itself when it was written in place. Errors from the delete are ignored.
			try 
			{
				File fileReport = new File(strTemplateTempFilePath);
				fileReport.delete();
			}
			catch (Exception e) 
			{
			}
		}
		
		return !m_bCanceled;
	}
}
