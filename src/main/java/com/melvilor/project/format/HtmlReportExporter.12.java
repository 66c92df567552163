package com.melvilor.project.format;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils2;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.software.correction.PositionSolution;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.stakeout.StakeoutPoint;
import com.melvilor.device.datalink.Coordinate2;
import framework.platform.ui.ProgressNotifier;
import java.io.File;
import java.util.ArrayList;

/**
 * Writes selected survey records into a new SQLite file with Antenna, Point, GPSCoordinate and
 * Stakeout tables.
 */
public class HtmlReportExporter extends DataFormatBase
{
    private boolean cancelled = false;

    /**
     * Returns true when every record was processed without a cancel, even if some records were
     * skipped after an exception.
     */
    public boolean exportSurpadFile(ArrayList<Long> midList, String filePathName) 
	{
		// An empty selection returns false before any file is opened or created.
		if (midList.size() <= 0)
		{
			return false;
		}
		
		String fileName = filePathName;
		
		// The export is built in a temp file and copied to the target afterwards. A stale temp
		// file is deleted first because the CREATE TABLE statements below fail if the tables
		// already exist.
		if (FileUtils2.needsTempCopy(filePathName))
		{
			fileName = ProjectManager2.getInstance().getTempPath() + "/" + new File(filePathName).getName();
			
			File currentFile = new File(fileName);
			if (currentFile.exists())
			{
				currentFile.delete();
			}
		}
		
		
		// The file must not already hold these tables, or CREATE TABLE throws here, outside the
		// per-record try.
		SQLiteDatabase	dataHandler = SQLiteDatabase.openOrCreateDatabase(fileName, null);
		
		dataHandler.execSQL("CREATE TABLE Antenna (ID CHAR NOT NULL,Type CHAR,H DOUBLE,R DOUBLE,HL1 DOUBLE,HL2 DOUBLE);");
		dataHandler.execSQL("CREATE TABLE Point (ID INTEGER PRIMARY KEY,NAME CHAR,CODE CHAR,Latitude DOUBLE,Longitude DOUBLE,Altitude DOUBLE,North DOUBLE,East DOUBLE,Height DOUBLE,CoordinateType INT,PointType INT,DeleteSign INT,GPSID CHAR,EntityID INT64,NetConvertType INT,HostIMEI CHAR,TotalxyhDis DOUBLE DEFAULT 0,LastxyhDis DOUBLE DEFAULT 0,TotalspaceDis DOUBLE DEFAULT 0,LastspaceDis DOUBLE DEFAULT 0,ElevMask INT,StartTime CHAR,EndTime CHAR,EpochCount INT DEFAULT 1);");
		dataHandler.execSQL("CREATE TABLE GPSCoordinate (ID CHAR NOTStringL,Sub_Index INT,Sub_Total INT,RecordMode INT,WGS84Latitude DOUBLE,WGS84Longitude DOUBLE,WGS84Altitude DOUBLE,Undulation DOUBLE,BaseChangeCorrect_Latitude DOUBLE,BaseChangeCorrect_Longitude DOUBLE,BaseChangeCorrect_Altitude DOUBLE,Satellite_Locked INT,Satellite_Tracked INT,HRMS DOUBLE,VRMS DOUBLE,PDOP DOUBLE,HDOP DOUBLE,VDOP DOUBLE,Pos_State CHAR,Pos_Type INT,Pos_Delay INT,LocalDate DATETIME,LocalTime DATETIME,UTCDate DATETIME,UTCTime DATETIME,Velocity DOUBLE,Direction DOUBLE,DistancetoBase DOUBLE,InstrumentID CHAR,Antenna_MeasureMode INT,Antenna_MeasureHeight DOUBLE,Antenna_AntennaHeight DOUBLE,Base_ID CHAR,Base_Latitude DOUBLE,Base_Longitude DOUBLE,Base_Altitude DOUBLE,CompensationType INT,Pitch DOUBLE,Roll DOUBLE,Rot DOUBLE,GyroX DOUBLE,GyroY DOUBLE,GyroZ DOUBLE,MagneticX DOUBLE,MagneticY DOUBLE,MagneticZ DOUBLE,Magnetic2X DOUBLE,Magnetic2Y DOUBLE,Magnetic2Z DOUBLE,Yaw DOUBLE,Yaw2 DOUBLE,CorrectX DOUBLE,CorrectY DOUBLE,CorrectH DOUBLE,BaseChangeCorrect_CorrectX DOUBLE DEFAULT 0,BaseChangeCorrect_CorrectY DOUBLE DEFAULT 0,BaseChangeCorrect_CorrectH DOUBLE DEFAULT 0 ,HostIMEI CHAR,NRMS DOUBLE DEFAULT 0,ERMS DOUBLE DEFAULT 0,Base_SN CHAR,Base_Time CHAR,[LBPosType] INTEGER);");
		dataHandler.execSQL("CREATE TABLE Stakeout (ID INTEGER PRIMARY KEY,GPSID CHAR NOT NULL,WorkMode INTEGER NOT NULL,Target CHAR,Dx DOUBLE,Dy DOUBLE,Dh DOUBLE,Mileage DOUBLE,Distance DOUBLE,Sub_WorkMode INTEGER,Sub_Target CHAR,Sub_Dx DOUBLE,Sub_Dy DOUBLE,Sub_Dh DOUBLE,Sub_Mileage DOUBLE,Sub_Distance DOUBLE,Sub_HorizontalDis DOUBLE,SublineOffset INT,HostIMEI CHAR);");
		
	    
	    ArrayList<String> antennaList = new ArrayList<>();
	    
        double totalspaceDis = 0;
        double totalxyhDis = 0;
        tagNEhCoord lastPoint = null;
        int nLastProgress = 0;
        
        // cancelled is tested before each record, so a cancel takes effect between records.
        for (int i = 0; i < midList.size() && !cancelled; ++i)
        {
        	// Integer percent of records done. For 250 records, i=0 gives 0 and i=2 gives 1; the
        	// notifier is called only when the value changes.
        	int nProgress = 100 * (i+1)/ midList.size();
        	if (nLastProgress != nProgress)
        	{
        		ProgressNotifier.setProgress(nProgress);
        		nLastProgress = nProgress;
        	}
        	
			SurveyRecord surveyRecord = getDataStore().getSurveyRecord(midList.get(i), true, false);

			try
			{
				tagBLHCoord blhCoord = surveyRecord.getCoordinate();
				tagNEhCoord nehCoord = surveyRecord.getNeh();
				
				tagDateTime time = surveyRecord.getTime();
				// This timestamp key links Point.GPSID, GPSCoordinate.ID and Stakeout.GPSID for
				// one record. It is 18 characters, and two records with the same millisecond get
				// the same key.
				String strID = StringUtils2.format("%04d%02d%02d_%02d%02d%02d%03d", 
						time.getYear(), time.getMonth(), time.getDay(), 
						time.getHour(), time.getMinute(), time.getSecond(), time.getMillisecond());
				
				
				ContentValues contentValues = new ContentValues();
				
				contentValues.put("NAME", surveyRecord.name);
				contentValues.put("CODE", surveyRecord.code);
				contentValues.put("Latitude", blhCoord.getLatitude());
				contentValues.put("Longitude", blhCoord.getLongitude());
				contentValues.put("Altitude", blhCoord.getHeight());
				
				contentValues.put("North", nehCoord.getNorth());
				contentValues.put("East", nehCoord.getEast());
				contentValues.put("Height", nehCoord.getHeight());
				
				contentValues.put("CoordinateType", surveyRecord.getCoordSystem().getValue());
				
				// Point types not listed here are exported as 0.
				int nPointType = 0;
				if (surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
				{
					nPointType = 7;
				}
				else if (surveyRecord.getPointType().isLineType())
				{
					nPointType = 1;
				}
				else if (surveyRecord.getPointType().isCurveType())
				{
					nPointType = 8;
				}
				else if (surveyRecord.getPointType() == PointType.POINT_TYPE_CALCULATE)
				{
					nPointType = 4;
				}
				else if (surveyRecord.getPointType() == PointType.POINT_TYPE_INPUT)
				{
					nPointType = 3;
				}
				else if (surveyRecord.getPointType() == PointType.POINT_TYPE_INPUT_CONTROL)
				{
					nPointType = 2;
				}
				else if (surveyRecord.getPointType() == PointType.POINT_TYPE_SCREEN)
				{
					nPointType = 6;
				}

				GnssObservation gnssObservation = surveyRecord.getObservation();
				
				contentValues.put("PointType", nPointType);
				contentValues.put("DeleteSign", 0);
				contentValues.put("GPSID", strID);
				// EntityID is always written as an empty string.
				contentValues.put("EntityID", "");
				
				contentValues.put("NetConvertType", 0);
				contentValues.put("HostIMEI", (gnssObservation != null) ? gnssObservation.getHostImei():"");
				
				//累加空间和平面距
				double dSpaceDis = 0.0;
				double dXYHDis = 0;
				
				// Only these survey types add a leg; others contribute 0 but still feed the
				// running totals. For example, legs of 3.0 and 4.0 give totals of 3.0 and then
				// 7.0.
				if ((surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_SMOOTH 
						|| surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_TILT 
						|| surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_PPK
                        || surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_CONTINUUM
						|| surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE)
						&& lastPoint != null)
				{
					dSpaceDis = NumberParser.calculateDistance(lastPoint, nehCoord, true);
					dXYHDis = NumberParser.calculateDistance(lastPoint, nehCoord, false);
				}
				totalspaceDis += dSpaceDis;
				totalxyhDis += dXYHDis;
				
				contentValues.put("TotalxyhDis", totalxyhDis);
				contentValues.put("LastxyhDis", dXYHDis);
				contentValues.put("TotalspaceDis", totalspaceDis);
				contentValues.put("LastspaceDis", dSpaceDis);
				
				
				// Without an observation these columns get their defaults: 0, empty times and one
				// epoch.
				contentValues.put("ElevMask", (gnssObservation == null) ? 0 : gnssObservation.getElevMask());
				contentValues.put("StartTime", (gnssObservation == null) ? "" : gnssObservation.getStartTime().toString());
				contentValues.put("EndTime", (gnssObservation == null) ? "" : gnssObservation.getEndTime().toString());
				contentValues.put("EpochCount", (gnssObservation == null) ? 1 : gnssObservation.getEpochCount());
				
				dataHandler.insert("Point", null, contentValues);
				
				// once the point row is written, the next point's distances are measured from it
				lastPoint = nehCoord;
				
	        	String gnssDeviceID = "";
	        	// GPSCoordinate and Antenna rows are written only for line-type points that have
	        	// an observation. gnssDeviceID stays empty otherwise, so the stakeout HostIMEI is
	        	// empty too.
	        	if (gnssObservation != null && nPointType == 1) 
	        	{
	        		gnssDeviceID = gnssObservation.getHostImei();
	        		//写入天线高
	        		if (antennaList.indexOf(gnssObservation.getHostImei()) < 0 && !gnssObservation.getHostImei().isEmpty())
	        		{
	        			antennaList.add(gnssObservation.getHostImei());
	        			Coordinate2 coord2 = gnssObservation.getAntennaConfig();
	        			String strInsert = "insert into Antenna(ID,Type,H,R,HL1,HL2) values(?,?,?,?,?,?);";
	        			
	        			// The Coordinate2 fields go to Type, H, R, HL1 and HL2 in that order.
	        			dataHandler.execSQL(strInsert, new Object[] { gnssObservation.getHostImei(), coord2.label,
	        					coord2.east, coord2.north, coord2.elevation, coord2.scale });
	        		}
	        		
	        		//整理GPS坐标信息
	        		tagGnssRefStationItem refItem = gnssObservation.getRefStation();
	        		
	        		// Without a reference station, the base ID and position are written as zeros.
	        		String stationAntenna = StringUtils2.format("%d,%.16f,%.16f,%.16f", 
	        				(refItem != null)?NumberParser.parseInt(refItem.getBaseId()):0, 
        					(refItem != null)?refItem.getLatitude():0.0, 
        					(refItem != null)?refItem.getLongitude():0.0, 
        					(refItem != null)?refItem.getAltitude():0.0);
	        		
	        		// This fills CompensationType through CorrectH: 18 values, with only pitch,
	        		// roll and rotation taken from the observation.
	        		String measureInfo = StringUtils2.format("%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s", 
	        				0,
	        				StringUtils2.formatDouble(gnssObservation.getPitch(), 16),
	        				StringUtils2.formatDouble(gnssObservation.getRoll(), 16),
	        				StringUtils2.formatDouble(gnssObservation.getRotation(), 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16),
	        				StringUtils2.formatDouble(0.0, 16));
	        		
	        		PositionSolution gpsSolution = gnssObservation.getSolution();
	        		
	        		String wgs84Coord = StringUtils2.format("%.16f,%.16f,%.6f,%.6f,%.16f,%.16f,%.6f", 
	        				gnssObservation.getLatitude(), gnssObservation.getLongitude(), 
	        				gnssObservation.getAltitude(), gnssObservation.getUndulation(), 
	        				(gpsSolution != null) ? gpsSolution.blhCorrection.getLatitude() : 0.0, 
	        				(gpsSolution != null) ? gpsSolution.blhCorrection.getLongitude() : 0.0, 
	        				(gpsSolution != null) ? gpsSolution.blhCorrection.getHeight() : 0.0);
	        		
	        		tagNEhCoord splitNeh = (gpsSolution != null) ? gpsSolution.getNehCorrection() : null;
	        		
	        		String newCoord = StringUtils2.format("%.4f,%.4f,%.4f", 
	        				(splitNeh != null) ? splitNeh.getNorth() : 0.0, 
							(splitNeh != null) ? splitNeh.getEast() : 0.0,
							(splitNeh != null) ? splitNeh.getHeight() : 0.0);
	        		
	        		// The first matching branch wins. Types for which isControl() is true keep 0
	        		// because that test runs first.
	        		int nPointTyp = 0;
	        		if (surveyRecord.getPointType().isControl())
	        		{
	        			
	        		}
	        		else if (surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL)
	        		{	        			
	        			nPointTyp = 1;
	        		}
	        		else if (surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_CONTINUUM)
	        		{
	        			nPointTyp = 3;
	        		}
	        		else if (surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_PPK)
	        		{
	        			nPointTyp = 6;
	        		}
	        		else if (surveyRecord.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
	        		{
	        			//基准站点
	        			nPointTyp = -1;
	        		}
	        		
					// Each "?" here is bound from gnssBindArgs in this order: ID, Pos_State,
					// InstrumentID, HostIMEI, Base_SN, Base_Time. Everything else is formatted in
					// as a literal, so adding a column means adding a value or placeholder in the
					// same position here and in the column list.
					String strGnssRow = StringUtils2.format("?,%d,%d,%d,%s,%s,%s,%s,%s,%s,%s,?,%.4f,%.4f,?,?,%d", 
							1,
							1, 
							nPointTyp, 
							wgs84Coord,
							StringUtils2.format("%d,%d,%.4f,%.4f,%.4f,%.4f,%.4f,?,%d,%d,'%02d-%02d-%02d','%02d:%02d:%02d.%03d','%d-%02d-%02d','%02d:%02d:%02d.%03d'", 
									gnssObservation.getLockedSatellites(), gnssObservation.getTrackedSatellites(), 
									gnssObservation.getHrms(), gnssObservation.getVrms(), 
									gnssObservation.getPdop(), gnssObservation.getHdop(), gnssObservation.getVdop(), 
		        							gnssObservation.getSolutionType().getValue(), (int)gnssObservation.getPosDelay(),
		        							
									gnssObservation.getLocalTime().getYear(), gnssObservation.getLocalTime().getMonth(), gnssObservation.getLocalTime().getDay(),
											gnssObservation.getLocalTime().getHour(), gnssObservation.getLocalTime().getMinute(), gnssObservation.getLocalTime().getSecond(), gnssObservation.getLocalTime().getMillisecond(), 
											gnssObservation.getUtcTime().getYear(), gnssObservation.getUtcTime().getMonth(), gnssObservation.getUtcTime().getDay(),
											gnssObservation.getUtcTime().getHour(), gnssObservation.getUtcTime().getMinute(), gnssObservation.getUtcTime().getSecond(), gnssObservation.getUtcTime().getMillisecond()),
									StringUtils2.format("%.4f,%.4f,%.4f", gnssObservation.getVelocity(), gnssObservation.getDirection(), gnssObservation.getDistanceToBase()), 
									StringUtils2.format("?,%d,%.4f,%.4f", gnssObservation.getMeasureMode().getValue(), gnssObservation.getMeasureHeight(), gnssObservation.getAntennaHeight()), 
									stationAntenna,
									measureInfo,
									newCoord,
									gnssObservation.getNrms(),
									gnssObservation.getErms(),
									0
									);
					
					// The order must match the "?" slots in strGnssRow; HostIMEI fills both
					// InstrumentID and HostIMEI.
					Object[] gnssBindArgs = new Object[] { strID, gnssObservation.getPosState(),
							gnssObservation.getHostImei(), gnssObservation.getHostImei(),
							gnssObservation.getBaseSerial(), "" };
	        		
	        		String strGnssInsert = StringUtils2.format("insert into %s(%s) values(%s);", "GPSCoordinate", 
	        				"[ID],[Sub_Index],[Sub_Total],[RecordMode],[WGS84Latitude],[WGS84Longitude],[WGS84Altitude],[Undulation],"
										+ "[BaseChangeCorrect_Latitude],[BaseChangeCorrect_Longitude],[BaseChangeCorrect_Altitude],"
										+ "[Satellite_Locked],[Satellite_Tracked],[HRMS],[VRMS],[PDOP],[HDOP],[VDOP],[Pos_State],[Pos_Type],[Pos_Delay],"
										+ "[LocalDate],[LocalTime],[UTCDate],[UTCTime],[Velocity],[Direction],[DistancetoBase],[InstrumentID],"
										+ "[Antenna_MeasureMode],[Antenna_MeasureHeight],[Antenna_AntennaHeight],[Base_ID],[Base_Latitude],[Base_Longitude],[Base_Altitude],"
										+ "[CompensationType],[Pitch],[Roll],[Rot],[GyroX],[GyroY],[GyroZ],[MagneticX],[MagneticY],[MagneticZ],"
										+ "[Magnetic2X],[Magnetic2Y],[Magnetic2Z],[Yaw],[Yaw2],[CorrectX],[CorrectY],[CorrectH],"
										+ "[BaseChangeCorrect_CorrectX],[BaseChangeCorrect_CorrectY],[BaseChangeCorrect_CorrectH],[HostIMEI],"
										+ "[NRMS],[ERMS],[Base_SN],[Base_Time],[LBPosType]",
									
									strGnssRow);
	        	
	        		dataHandler.execSQL(strGnssInsert, gnssBindArgs);
	        	}
	        	
	        	
	        	//写入放样信息
	        	StakeoutPoint stakeout = surveyRecord.stakeoutPointer;
	        	if (stakeout != null )
				{	
					int nWorkMode = 0;
					int nSubWorkMode = 0;
					
					// Unlisted types leave both modes at 0. Only road sub-types set nSubWorkMode.
					switch (stakeout.type) 
					{
					case TYPE_POINT:
						nWorkMode = 12;
						break;
					case TYPE_TRIANGLE:
						nWorkMode = 27;
						break;
					case TYPE_LINE:
					case TYPE_LINE_POINT:
						nWorkMode = 13;
						break;
					case TYPE_CURVE:
					case TYPE_CURVE_POINT:
						nWorkMode = 14;
						break;
					case TYPE_ROAD:
					case TYPE_ROAD_POINT:
						nWorkMode = 15;
						break;
					case TYPE_ROAD_TRANSECT:
						nWorkMode = 15;
						nSubWorkMode = 3;
						break;
					case TYPE_ROAD_CROSS_SECTION:
						nWorkMode = 15;
						nSubWorkMode = 7;
						break;
					case TYPE_ROAD_ASSIST:
						nWorkMode = 15;
						nSubWorkMode = 8;
						break;
					case TYPE_ROAD_SKEW_BRIDGE:
						nWorkMode = 15;
						nSubWorkMode = 5;
						break;
					case TYPE_ROAD_SKEW_OBJECT:
						nWorkMode = 15;
						nSubWorkMode = 9;
						break;
						
					case TYPE_ELECTRIC_LINE:
						nWorkMode = 16;
						break;
					case TYPE_ELECTRIC_TOWER:
						nWorkMode = 17;
						break;
					case TYPE_ELECTRIC_ANGLE_BISECTOR:
						nWorkMode = 19;
						break;
					case TYPE_ROAD_TRANSECT_MID:
						nWorkMode = 15;
						nSubWorkMode = 3;
						break;

					case TYPE_CATCH_POINT:
						nWorkMode = 12;
						break;
					default:
						break;
					}
					
					// The placeholders bind GPSID, Target, Sub_Target and HostIMEI from
					// stakeoutBindArgs. The literal null before this row lets SQLite assign the ID
					// primary key.
					String strValue = StringUtils2.format("?,%d,?,%.4f,%.4f,%.4f,%.4f,%.4f,%d,?,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%d,?", 
							nWorkMode, stakeout.dx, stakeout.dy, stakeout.dh, stakeout.mileage, stakeout.distance,
							nSubWorkMode,
									(nSubWorkMode == 0) ? 0.0:stakeout.subDx, (nSubWorkMode == 0) ? 0.0:stakeout.subDy, (nSubWorkMode == 0) ? 0.0:stakeout.subDh, (nSubWorkMode == 0) ? 0.0:stakeout.subMileage, 
									(nSubWorkMode == 0) ? 0.0:stakeout.subDistance, (nSubWorkMode == 0) ? 0.0:stakeout.subHorizontalDis,
									(nSubWorkMode == 0) ? 0.0:stakeout.sublineOffset);
					
					// When nSubWorkMode is 0, Sub_Target is empty and the sub columns above are
					// written as 0.
					Object[] stakeoutBindArgs = new Object[] { strID, stakeout.target,
							(nSubWorkMode == 0) ? "" : stakeout.target, gnssDeviceID };
					
					String strStakeoutInsert = StringUtils2.format("insert into Stakeout(%s) values(null,%s);", 
							"[ID],[GPSID],[WorkMode],[Target],[Dx],[Dy],[Dh],[Mileage],[Distance],[Sub_WorkMode],[Sub_Target],[Sub_Dx],[Sub_Dy],[Sub_Dh],[Sub_Mileage],[Sub_Distance],[Sub_HorizontalDis],[SublineOffset],[HostIMEI]",
						strValue);
					
					dataHandler.execSQL(strStakeoutInsert, stakeoutBindArgs);
						
				}
			} 
			catch(Exception e)
			{
        		Log.d("debugd",  "exportSurpadFile: " + e.toString());
			}
        }
        
		// The database is closed before the file is deleted or copied.
		dataHandler.close();
        
        // On cancel, the working file is removed and nothing is copied, so the method returns
        // false.
        if (cancelled)
        {
        	try 
        	{
				new File(fileName).delete();
			} 
        	catch (Exception e)
			{
			}
        }
        else
        {
            // A copy is needed only when a temp path was used.
            if (!fileName.equals(filePathName))
            {
    			FileUtils2.copyFile(fileName, filePathName);
            }
            
			AppContext.notifyFileChanged(filePathName);
        }
		
		return !cancelled;
	}
}
