package com.melvilor.project.format;

import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils2;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectType;
import com.melvilor.coordconvert.VerticalType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.survey.record.SurveyRecord;
import lib.survey.task.ProgressNotifier;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import com.melvilor.base.UnitConverter;
import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.LaserRecord;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.melvilor.base.EncryptedFiles;
import com.melvilor.base.widget.MapWidget;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.LayerManager;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.project.format.writer.GnssFileWriter;
import com.melvilor.project.format.writer.GnssPointRecord;
import com.melvilor.project.format.writer.GnssPointWriter;
import com.melvilor.project.format.writer.GnssTrackWriter;
import com.melvilor.project.format.writer.XmlFileWriter;
import core.cad.view.MapDrawTransform;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import com.south.survx.R;
import com.melvilor.base.ByteUtil;
import com.melvilor.base.TextFileWriter;
import com.melvilor.survey.record.PointInfo;
import com.melvilor.survey.record.ReportWriter;
import com.melvilor.survey.triangle.StakeTriangleData;
import com.melvilor.trianglelib.CTriangleNetCalculate;
import lib.common.triangle.Triangle;
import lib.common.triangle.TrianglePoint;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.setting.coordsystem.SpecialProjectionConvert;
import com.melvilor.software.setting.CoordSettings;
import com.melvilor.software.station.GnssSolutionInfo;
import com.melvilor.survey.record.ExtendedSurveyRecord;
import com.melvilor.survey.record.RadiationRecord;
import com.melvilor.survey.record.RecordData;
import com.melvilor.survey.record.RecordGroup;
import com.melvilor.survey.record.ResectionRecord;
import surveylib.core.geometry.PointData;
import surveylib.core.calc.station.observation.CoordinateGroup;
import survey.intersection.CoordinateHolder;
import surveylib.core.calc.station.observation.CoordinateListItem;
import com.melvilor.base.AngleFormatter;
import com.melvilor.survey.stakeout.StakeoutType;
import com.melvilor.software.config.ConnectState;
import common.core.device.antenna.AntennaInfo;
import java.util.zip.ZipOutputStream;
import com.map.shapelib.CDbfWriter;
import core.shapefile.io.ShapeFileBuilder;
import core.shapefile.io.ShapePart;
import core.shapefile.io.ShapePoint;
import core.cad.entity.CadCompositeEntity;
import geo.cad.layer.CadLayerItem;
import core.cad.entity.CadPoint;
import core.cad.entity.CadPointList;
import core.cad.entity.CadPolygonEntity;
import core.cad.entity.CadPolylineEntity;
import core.cad.entity.CadEntity;
import core.cad.entity.CadWrappedEntity;
import core.cad.projection.ProjectionFiles;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.melvilor.survey.stakeout.StakeoutPoint;
import com.melvilor.device.datalink.Coordinate2;
import com.melvilor.base.ErrorLogger;
import com.melvilor.base.DelimitedText;
import com.melvilor.software.setting.SoftwareSettings;
import common.point.model.ExportPoint;
import java.util.Date;
import com.melvilor.base.AppId;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.project.CodeDictionary;
import com.melvilor.project.CodeItem;
import com.melvilor.project.ProjectConfig;
import com.melvilor.project.ProjectRegistry;
import com.melvilor.project.format.sheet.SpreadsheetWriter;
import com.melvilor.software.SoftwareInfo;
import com.melvilor.software.setting.PositionSolution;
import com.melvilor.software.settings.SurveySettings;
import com.melvilor.survey.custom.CustomAttributes;
import com.melvilor.survey.record.MeasureRecord;
import com.melvilor.survey.record.OffsetMeasureRecord;
import com.melvilor.survey.record.RecordAttachment;
import com.melvilor.survey.record.TpsRecordBase;
import static com.melvilor.project.format.ExportField.*;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.survey.record.SurveyLocation;
import com.melvilor.setting.coordsystem.CoordSystemType;
import java.util.Collections;

/**
 * The survey data export format: the list of export formats and their fields, and the writers of
 * each format that checkValue dispatches to (job XML, Excel/XLS reports, HTML reports, KML/KMZ,
 * GPX, shapefiles, PD database, SDR33, CRD, MicroStation script, XYZ, LSS, triangle file, map
 * picture, control point reports, field-driven text/CSV/XLS/XLSX). Every writer checks cancelled
 * before each record, deletes its partial output when cancelled, and returns false in that case.
 */
public class HtmlReportExporter extends DataFormatBase
{
	protected static HtmlReportExporter instance;

	private ArrayList<Long> recordIds = new ArrayList<>();
	private boolean enabled = true;

	private boolean completed = false;
	private String errorText = "";
	private boolean exportImages = false;

	private boolean exportQrCodes = false;
	
	private int qrCodeNamePrefix = 0;

	private boolean exporting = false;
	
	/**
	 * Checked before each record in both record passes. Once set, both passes stop early, but the
	 * file is still written from what was built, and writeJobFile returns false.
	 */
	private boolean cancelled = false;
	
	/**
	 * Returns true only when the file was written and the export was not cancelled. Any exception
	 * during building or writing is caught and turns into false.
	 */
	private boolean writeJobFile(ArrayList<Long> recordIds, String outputPath)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = builder.newDocument();
			doc.setXmlStandalone(true);

			Element elementJob = doc.createElement("JOBFile");
			elementJob.setAttribute("jobName", ProjectManager2.getInstance().getProjectName());
			elementJob.setAttribute("version", "6.27");
			elementJob.setAttribute("product", AppContext.getProductName());
			elementJob.setAttribute("productVersion", AppContext.getProductVersion());
			elementJob.setAttribute("TimeStamp", ProjectManager2.getInstance().getCreateTime().replace(' ', 'T'));
			elementJob.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			elementJob.setAttribute("xsi:schemaLocation", "http://www.trimble.com/schema/JobXML/6_2 http://www.trimble.com/schema/JobXML/6_2/JobXMLSchema-6.27.xsd");

			// Next free record ID. Every point, equipment, antenna and reference record takes the
			// current value and bumps it, so IDs are unique and rise in the order the records are
			// appended to the FieldBook.
			long lIndex = 2;
			// Stays -1 until a base record is seen. Rovers met before any base therefore carry no
			// ReferenceRecordID, RTK_Base or AntennaID link.
			long lIndexReference = -1;
			long lIndexAntenna = -1;
			long lIndexGPSEquipment = -1;
			// Reduced height of the last rover antenna record written. The value -1 forces a fresh
			// antenna record for the next rover, and it is reset to -1 after a base or a receiver
			// change.
			double rMeasureHeight = -1;

			ArrayList<SurveyRecord> arDataList = new ArrayList<SurveyRecord>();
			// Holds exactly one ID per record, in the same order as arDataList. Each of the three
			// record paths below adds exactly one, so get(i) finds the current record's ID here
			// and in the Reductions pass.
			ArrayList<Long> arRecordIDList = new ArrayList<Long>();
			Element elementFieldBook = doc.createElement("FieldBook");

			// Name of the latest base. Later rovers write it as their RTK_Base.
			String sBaseName = "";
			// Serial of the receiver whose equipment record was emitted last. A rover whose serial
			// differs from it opens a new GPSEquipmentRecord.
			String sReceiver = "";
			int crProgress = 0;
			
			// An empty ID list skips this loop entirely, so the progress division below never runs
			// with a zero divisor.
			for (int i = 0; (i < recordIds.size()) && !cancelled; ++i)
			{
				// The first pass covers progress 0 to 50. With 200 records, i = 3 gives 4 * 50 /
				// 200 = 1.
				int nProgress = (i + 1) * 50 / recordIds.size();// 导出记录转换信息进度
				// Notifies only when the integer percentage changes, not once per record.
				if (crProgress != nProgress)
				{
					ProgressNotifier.setProgress(nProgress);
					crProgress = nProgress;
				}
				
				// The record is kept so the Reductions pass reuses the same objects in the same
				// order without reading the store again.
				SurveyRecord dataNew = getDataStore().getRecord(recordIds.get(i));
				arDataList.add(dataNew);

				tagBLHCoord blh = dataNew.getBLH();

				tagNEhCoord coord = dataNew.getNEh();

				Element elementPoint = doc.createElement("PointRecord");

				Element elementName = doc.createElement("Name");
				elementName.setTextContent(dataNew.name);
				elementPoint.appendChild(elementName);

				Element elementCode = doc.createElement("Code");
				elementCode.setTextContent(dataNew.code);
				elementPoint.appendChild(elementCode);

				Element elementMethod = doc.createElement("Method");
				// The base type is tested before isGnssPoint, so a base never receives the GNSS
				// labels, whatever isGnssPoint returns for it.
				if (dataNew.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
				{
					elementMethod.setTextContent("FromBase");
				}
				else if (dataNew.getPointType().isGnssPoint())
				{
					elementMethod.setTextContent("GpsStaticObservation");
				}
				else
				{
					elementMethod.setTextContent("Coordinates");
				}
				elementPoint.appendChild(elementMethod);

				Element elementSurveyMethod = doc.createElement("SurveyMethod");
				if (dataNew.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
				{
					elementSurveyMethod.setTextContent("KeyedIn");
				}
				else if (dataNew.getPointType().isTpsPoint())
				{
					elementSurveyMethod.setTextContent("TPS");
				}
				else if (dataNew.getPointType().isGnssPoint())
				{
					elementSurveyMethod.setTextContent("RTK");
				}
				else
				{
					elementSurveyMethod.setTextContent("KeyedIn");
				}
				elementPoint.appendChild(elementSurveyMethod);

				Element elementClassification = doc.createElement("Classification");
				elementClassification.setTextContent("Normal");
				elementPoint.appendChild(elementClassification);

				Element elementDeleted = doc.createElement("Deleted");
				elementDeleted.setTextContent("false");
				elementPoint.appendChild(elementDeleted);

				// A record without a GNSS observation gets grid coordinates only. It takes none of
				// the equipment, antenna or quality blocks, even when its Method above says GPS.
				SurveyLocation gnssObservation = dataNew.getGnssObservation();
				if (null == gnssObservation)
				{
					Element elementComputedGrid = doc.createElement("ComputedGrid");

					Element elementNorth = doc.createElement("North");
					elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementNorth);

					Element elementEast = doc.createElement("East");
					elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementEast);

					Element elementElevation = doc.createElement("Elevation");
					elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementElevation);

					// This path's single ID entry for the record.
					arRecordIDList.add(lIndex);

					// Index i holds the entry just added, so this ID equals lIndex. With lIndex at
					// 2 the attribute reads "00000002".
					elementPoint.setAttribute("ID", StringUtils2.format("%08d", arRecordIDList.get(i)));

					// Replaces every space in the record time with 'T', the separator used between
					// date and time in XML date-time text.
					elementPoint.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));

					elementPoint.appendChild(elementComputedGrid);

					elementFieldBook.appendChild(elementPoint);

					++lIndex;

					// Skips the base and rover blocks below. lIndex has already been advanced.
					continue;
				}

				// A base with an observation gets both WGS84 and grid coordinates. Its equipment,
				// antenna and reference records follow it.
				if (dataNew.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
				{
					Element elementWGS84 = doc.createElement("WGS84");

					Element elementLatitude = doc.createElement("Latitude");
					// Latitude and longitude always use ten decimals. Heights and grid values use
					// the configured decimal count.
					elementLatitude.setTextContent(StringUtils2.format("%.10f", blh.getLatitude()));
					elementWGS84.appendChild(elementLatitude);

					Element elementLongitude = doc.createElement("Longitude");
					elementLongitude.setTextContent(StringUtils2.format("%.10f", blh.getLongitude()));
					elementWGS84.appendChild(elementLongitude);

					Element elementHeight = doc.createElement("Height");
					elementHeight.setTextContent(StringUtils2.formatFixed(blh.getHeight(), this.getDecimalDigits()));
					elementWGS84.appendChild(elementHeight);

					elementPoint.appendChild(elementWGS84);

					Element elementComputedGrid = doc.createElement("ComputedGrid");

					Element elementNorth = doc.createElement("North");
					elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementNorth);

					Element elementEast = doc.createElement("East");
					elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementEast);

					Element elementElevation = doc.createElement("Elevation");
					elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementElevation);

					elementPoint.appendChild(elementComputedGrid);

					arRecordIDList.add(lIndex);

					elementPoint.setAttribute("ID", StringUtils2.format("%08d", arRecordIDList.get(i)));

					elementPoint.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));

					elementFieldBook.appendChild(elementPoint);

					// The base point takes its ID before its equipment, antenna and reference
					// records do. For a base as the first record: point 2, equipment 3, antenna 4,
					// reference 5.
					++lIndex;
				}

				// 基站接收机
				if (dataNew.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
				{
					// A base always opens a new equipment record, even when its serial matches the
					// current receiver.
					lIndexGPSEquipment = lIndex;
					++lIndex;
					
					// Later rovers write this name as RTK_Base until another base appears.
					sBaseName = dataNew.name;
					// Rovers that report the same serial reuse this equipment record and get no
					// new one.
					sReceiver = gnssObservation.getReceiverSerial();
					
					Element elementGPSEquipmentRecord = doc.createElement("GPSEquipmentRecord");
					// Equipment, antenna and reference IDs use the same eight-digit zero-padded
					// form as point IDs, so the cross-references below match them as text.
					elementGPSEquipmentRecord.setAttribute("ID", StringUtils2.format("%08d", lIndexGPSEquipment));
					elementGPSEquipmentRecord.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));
					Element elementReceiverType = doc.createElement("ReceiverType");
					elementReceiverType.setTextContent("");
					elementGPSEquipmentRecord.appendChild(elementReceiverType);
					Element elementSerialNumber = doc.createElement("ReceiverSerialNumber");
					elementSerialNumber.setTextContent(sReceiver);
					elementGPSEquipmentRecord.appendChild(elementSerialNumber);
					Element elementFirmwareVersion = doc.createElement("ReceiverFirmwareVersion");
					elementFirmwareVersion.setTextContent("");
					elementGPSEquipmentRecord.appendChild(elementFirmwareVersion);
					Element elementAntennaType = doc.createElement("AntennaType");
					// Every equipment record carries these fixed antenna values. Only the serial,
					// ID and timestamp come from the data.
					elementAntennaType.setTextContent("AdV Null Antenna");
					elementGPSEquipmentRecord.appendChild(elementAntennaType);
					Element elementAntennaSerialNumber = doc.createElement("AntennaSerialNumber");
					elementAntennaSerialNumber.setTextContent("");
					elementGPSEquipmentRecord.appendChild(elementAntennaSerialNumber);
					Element elementAntennaNumber = doc.createElement("AntennaNumber");
					elementAntennaNumber.setTextContent("255");
					elementGPSEquipmentRecord.appendChild(elementAntennaNumber);
					Element elementAntennaMeasurementMethod = doc.createElement("AntennaMeasurementMethod");
					elementAntennaMeasurementMethod.setTextContent("Antenna Phase Center");
					elementGPSEquipmentRecord.appendChild(elementAntennaMeasurementMethod);
					Element elementAntennaMethod = doc.createElement("AntennaMethod");
					elementAntennaMethod.setTextContent("3");
					elementGPSEquipmentRecord.appendChild(elementAntennaMethod);
					Element elementAntennaTapeAdjustment = doc.createElement("AntennaTapeAdjustment");
					elementAntennaTapeAdjustment.setTextContent("0");
					elementGPSEquipmentRecord.appendChild(elementAntennaTapeAdjustment);
					Element elementAntennaHorizontalOffset = doc.createElement("AntennaHorizontalOffset");
					elementAntennaHorizontalOffset.setTextContent("0");
					elementGPSEquipmentRecord.appendChild(elementAntennaHorizontalOffset);
					Element elementAntennaVerticalOffset = doc.createElement("AntennaVerticalOffset");
					elementAntennaVerticalOffset.setTextContent("0");
					elementGPSEquipmentRecord.appendChild(elementAntennaVerticalOffset);
					elementFieldBook.appendChild(elementGPSEquipmentRecord);

					// The base antenna record points back to the equipment record just written
					// through GPSEquipmentID.
					long lBaseAntenna = lIndex;
					++lIndex;
					
					Element elementAntennaRecord = doc.createElement("AntennaRecord");
					elementAntennaRecord.setAttribute("ID", StringUtils2.format("%08d", lBaseAntenna));
					elementAntennaRecord.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));
					Element elementMeasuredHeight = doc.createElement("MeasuredHeight");
					elementMeasuredHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getMeasuredHeight(), this.getDecimalDigits()));
					elementAntennaRecord.appendChild(elementMeasuredHeight);
					Element elementMeasurementType = doc.createElement("MeasurementType");
					elementMeasurementType.setTextContent("Corrected");
					elementAntennaRecord.appendChild(elementMeasurementType);
					Element elementGPSEquipmentID = doc.createElement("GPSEquipmentID");
					elementGPSEquipmentID.setTextContent(StringUtils2.format("%08d", lIndexGPSEquipment));
					elementAntennaRecord.appendChild(elementGPSEquipmentID);
					Element elementReducedHeight = doc.createElement("ReducedHeight");
					elementReducedHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getReducedHeight(), this.getDecimalDigits()));
					elementAntennaRecord.appendChild(elementReducedHeight);
					elementFieldBook.appendChild(elementAntennaRecord);

					// Rovers after this base link to it through ReferenceRecordID. The reference
					// record in turn names the base point and its antenna.
					lIndexReference = lIndex;
					++lIndex;

					Element elementReferenceRecord = doc.createElement("ReferenceRecord");
					elementReferenceRecord.setAttribute("ID", StringUtils2.format("%08d", lIndexReference));
					elementReferenceRecord.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));
					Element elementPointName = doc.createElement("PointName");
					elementPointName.setTextContent(dataNew.name);
					elementReferenceRecord.appendChild(elementPointName);
					Element elementAntennaID = doc.createElement("AntennaID");
					elementAntennaID.setTextContent(StringUtils2.format("%08d", lBaseAntenna));
					elementReferenceRecord.appendChild(elementAntennaID);
					elementFieldBook.appendChild(elementReferenceRecord);

					// Forces the first rover after a base to write its own antenna record. Its
					// AntennaID then never points at the base antenna.
					rMeasureHeight = -1;
				}
				else
				{
					// 更换了接收机
					if (!sReceiver.equals(gnssObservation.getReceiverSerial()))
					{
						// After the switch, lIndexGPSEquipment points at this record. Following
						// rover antenna records reference it until the serial changes again or a
						// base appears.
						sReceiver = gnssObservation.getReceiverSerial();
						
						lIndexGPSEquipment = lIndex;
						++lIndex;

						// A new receiver always gets a new antenna record, even if the antenna
						// height is unchanged.
						rMeasureHeight = -1;

						Element elementGPSEquipmentRecord = doc.createElement("GPSEquipmentRecord");
						elementGPSEquipmentRecord.setAttribute("ID", StringUtils2.format("%08d", lIndexGPSEquipment));
						elementGPSEquipmentRecord.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));
						Element elementReceiverType = doc.createElement("ReceiverType");
						elementReceiverType.setTextContent("");
						elementGPSEquipmentRecord.appendChild(elementReceiverType);
						Element elementSerialNumber = doc.createElement("ReceiverSerialNumber");
						elementSerialNumber.setTextContent(sReceiver);
						elementGPSEquipmentRecord.appendChild(elementSerialNumber);
						Element elementFirmwareVersion = doc.createElement("ReceiverFirmwareVersion");
						elementFirmwareVersion.setTextContent("");
						elementGPSEquipmentRecord.appendChild(elementFirmwareVersion);
						Element elementAntennaType = doc.createElement("AntennaType");
						elementAntennaType.setTextContent("AdV Null Antenna");
						elementGPSEquipmentRecord.appendChild(elementAntennaType);
						Element elementAntennaSerialNumber = doc.createElement("AntennaSerialNumber");
						elementAntennaSerialNumber.setTextContent("");
						elementGPSEquipmentRecord.appendChild(elementAntennaSerialNumber);
						Element elementAntennaNumber = doc.createElement("AntennaNumber");
						elementAntennaNumber.setTextContent("255");
						elementGPSEquipmentRecord.appendChild(elementAntennaNumber);
						Element elementAntennaMeasurementMethod = doc.createElement("AntennaMeasurementMethod");
						elementAntennaMeasurementMethod.setTextContent("Antenna Phase Center");
						elementGPSEquipmentRecord.appendChild(elementAntennaMeasurementMethod);
						Element elementAntennaMethod = doc.createElement("AntennaMethod");
						elementAntennaMethod.setTextContent("3");
						elementGPSEquipmentRecord.appendChild(elementAntennaMethod);
						Element elementAntennaTapeAdjustment = doc.createElement("AntennaTapeAdjustment");
						elementAntennaTapeAdjustment.setTextContent("0");
						elementGPSEquipmentRecord.appendChild(elementAntennaTapeAdjustment);
						Element elementAntennaHorizontalOffset = doc.createElement("AntennaHorizontalOffset");
						elementAntennaHorizontalOffset.setTextContent("0");
						elementGPSEquipmentRecord.appendChild(elementAntennaHorizontalOffset);
						Element elementAntennaVerticalOffset = doc.createElement("AntennaVerticalOffset");
						elementAntennaVerticalOffset.setTextContent("0");
						elementGPSEquipmentRecord.appendChild(elementAntennaVerticalOffset);
						elementFieldBook.appendChild(elementGPSEquipmentRecord);
					}
				}

				// The rest of the loop is rover-only. The base point was already appended above.
				if (dataNew.getPointType() != PointType.POINT_TYPE_SURVEY_BASE)
				{
					// 流动站天线高发生变化
					if (Math.abs(rMeasureHeight - gnssObservation.getReducedHeight()) > 0.0001)
					{
						// A new antenna record is written only when the reduced height moves by
						// more than 0.0001. Example: 1.80000 followed by 1.80005 shares one
						// record.
						rMeasureHeight = gnssObservation.getReducedHeight();

						// Post-increment: this antenna takes the current ID and the next record
						// gets the one after it.
						lIndexAntenna = lIndex++;
						
						Element elementAntennaRecord = doc.createElement("AntennaRecord");
						elementAntennaRecord.setAttribute("ID", StringUtils2.format("%08d", lIndexAntenna));
						elementAntennaRecord.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));
						Element elementMeasuredHeight = doc.createElement("MeasuredHeight");
						elementMeasuredHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getMeasuredHeight(), this.getDecimalDigits()));
						elementAntennaRecord.appendChild(elementMeasuredHeight);
						Element elementMeasurementType = doc.createElement("MeasurementType");
						elementMeasurementType.setTextContent("Corrected");
						elementAntennaRecord.appendChild(elementMeasurementType);
						Element elementGPSEquipmentID = doc.createElement("GPSEquipmentID");
						elementGPSEquipmentID.setTextContent(StringUtils2.format("%08d", lIndexGPSEquipment));
						elementAntennaRecord.appendChild(elementGPSEquipmentID);
						Element elementReducedHeight = doc.createElement("ReducedHeight");
						elementReducedHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getReducedHeight(), this.getDecimalDigits()));
						elementAntennaRecord.appendChild(elementReducedHeight);
						elementFieldBook.appendChild(elementAntennaRecord);
					}

					// from base coordinate difference
					tagGnssRefStationItem refStation = gnssObservation.getRefStation();
					// ECEF deltas are written only when the observation carries a reference
					// station. Otherwise the element is left out entirely.
					if (refStation != null)
					{
						// Single-element arrays act as output parameters. B0, L0 and H0 receive
						// the station's converted values, and each delta is rover minus station in
						// the same position.
						double B0[] = new double[1];
						double L0[] = new double[1];
						double H0[] = new double[1];
						double x0[] = new double[1];
						double y0[] = new double[1];
						double z0[] = new double[1];
						NumberParser.blhToXyz(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude(), B0, L0, H0);
						NumberParser.blhToXyz(gnssObservation.getLatitude(), gnssObservation.getLongitude(), gnssObservation.getHeight(), x0, y0, z0);
						Element elementECEFDeltas = doc.createElement("ECEFDeltas");
						Element elementDeltaX = doc.createElement("DeltaX");
						elementDeltaX.setTextContent(StringUtils2.formatFixed(x0[0] - B0[0], this.getDecimalDigits()));
						elementECEFDeltas.appendChild(elementDeltaX);
						Element elementDeltaY = doc.createElement("DeltaY");
						elementDeltaY.setTextContent(StringUtils2.formatFixed(y0[0] - L0[0], this.getDecimalDigits()));
						elementECEFDeltas.appendChild(elementDeltaY);
						Element elementDeltaZ = doc.createElement("DeltaZ");
						elementDeltaZ.setTextContent(StringUtils2.formatFixed(z0[0] - H0[0], this.getDecimalDigits()));
						elementECEFDeltas.appendChild(elementDeltaZ);
						elementPoint.appendChild(elementECEFDeltas);
					}
					
					// Reference IDs start at 2 or higher, so this is false only before the first
					// base.
					if (lIndexReference > 0)
					{
						Element elementReferenceRecordID = doc.createElement("ReferenceRecordID");
						elementReferenceRecordID.setTextContent(StringUtils2.format("%08d", lIndexReference));
						elementPoint.appendChild(elementReferenceRecordID);

						Element elementRTKBase = doc.createElement("RTK_Base");
						elementRTKBase.setTextContent(sBaseName);
						elementPoint.appendChild(elementRTKBase);

						Element elementAntennaID = doc.createElement("AntennaID");
						// After a base, the rover branch always writes an antenna record first, so
						// this ID belongs to a rover antenna record.
						elementAntennaID.setTextContent(StringUtils2.format("%08d", lIndexAntenna));
						elementPoint.appendChild(elementAntennaID);
					}

					Element elementComputedGrid = doc.createElement("ComputedGrid");

					Element elementNorth = doc.createElement("North");
					elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementNorth);

					Element elementEast = doc.createElement("East");
					elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementEast);

					Element elementElevation = doc.createElement("Elevation");
					elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimalDigits()));
					elementComputedGrid.appendChild(elementElevation);

					elementPoint.appendChild(elementComputedGrid);

					Element elementPrecision = doc.createElement("Precision");

					Element elementAccuracyHorizontal = doc.createElement("Horizontal");
					elementAccuracyHorizontal.setTextContent(StringUtils2.formatValue(gnssObservation.getHrms()));
					elementPrecision.appendChild(elementAccuracyHorizontal);

					Element elementAccuracyVertical = doc.createElement("Vertical");
					elementAccuracyVertical.setTextContent(StringUtils2.formatValue(gnssObservation.getVrms()));
					elementPrecision.appendChild(elementAccuracyVertical);

					elementPoint.appendChild(elementPrecision);

					Element elementQualityControl1 = doc.createElement("QualityControl1");

					Element elementMinimumNumberOfSatellites = doc.createElement("MinimumNumberOfSatellites");
					// Satellite counts are written as plain integers. DOPs and precisions go
					// through formatValue.
					elementMinimumNumberOfSatellites.setTextContent(StringUtils2.format("%d", gnssObservation.getMinSatellites()));
					elementQualityControl1.appendChild(elementMinimumNumberOfSatellites);

					Element elementNumberOfSatellites = doc.createElement("NumberOfSatellites");
					elementNumberOfSatellites.setTextContent(StringUtils2.format("%d", gnssObservation.getSatellites()));
					elementQualityControl1.appendChild(elementNumberOfSatellites);

					Element elementRelativeDOPs = doc.createElement("RelativeDOPs");
					elementRelativeDOPs.setTextContent("false");
					elementQualityControl1.appendChild(elementRelativeDOPs);

					Element elementPDOP = doc.createElement("PDOP");
					elementPDOP.setTextContent(StringUtils2.formatValue(gnssObservation.getPdop()));
					elementQualityControl1.appendChild(elementPDOP);

					Element elementHDOP = doc.createElement("HDOP");
					elementHDOP.setTextContent(StringUtils2.formatValue(gnssObservation.getHdop()));
					elementQualityControl1.appendChild(elementHDOP);

					Element elementVDOP = doc.createElement("VDOP");
					elementVDOP.setTextContent(StringUtils2.formatValue(gnssObservation.getVdop()));
					elementQualityControl1.appendChild(elementVDOP);

					Element elementPDOP_AtStore = doc.createElement("PDOP_AtStore");
					elementPDOP_AtStore.setTextContent(StringUtils2.formatValue(gnssObservation.getPdop()));
					elementQualityControl1.appendChild(elementPDOP_AtStore);

					Element elementHDOP_AtStore = doc.createElement("HDOP_AtStore");
					elementHDOP_AtStore.setTextContent(StringUtils2.formatValue(gnssObservation.getHdop()));
					elementQualityControl1.appendChild(elementHDOP_AtStore);

					Element elementVDOP_AtStore = doc.createElement("VDOP_AtStore");
					elementVDOP_AtStore.setTextContent(StringUtils2.formatValue(gnssObservation.getVdop()));
					elementQualityControl1.appendChild(elementVDOP_AtStore);

					Element elementNumberOfPositionsUsed = doc.createElement("NumberOfPositionsUsed");
					// Product of epochs and samples per epoch. For example, 5 epochs of 2 samples
					// gives 10.
					elementNumberOfPositionsUsed.setTextContent(StringUtils2.format("%d", gnssObservation.getEpochCount() * gnssObservation.getSampleCount()));
					elementQualityControl1.appendChild(elementNumberOfPositionsUsed);

					Element elementHorizontalStandardDeviation = doc.createElement("HorizontalStandardDeviation");
					elementHorizontalStandardDeviation.setTextContent(StringUtils2.formatValue(gnssObservation.getHorizontalStdDev()));
					elementQualityControl1.appendChild(elementHorizontalStandardDeviation);

					Element elementVerticalStardardDeviation = doc.createElement("VerticalStandardDeviation");
					elementVerticalStardardDeviation.setTextContent(StringUtils2.formatValue(gnssObservation.getVerticalStdDev()));
					elementQualityControl1.appendChild(elementVerticalStardardDeviation);

					int nGPSWeek[] = new int[1];
					double rSeconds[] = new double[1];
					int nGPSCurrentWeek[] = new int[1];
					double rCurenttime[] = new double[1];

					// Start and end times go through the same GPS-week conversion, each with an
					// offset taken from the local calendar.
					NumberParser.toGpsTime(gnssObservation.getStartTime(), NumberParser.getTimeOffset(Calendar.getInstance()), nGPSWeek, rSeconds);
					NumberParser.toGpsTime(gnssObservation.getEndTime(), NumberParser.getTimeOffset(Calendar.getInstance()) - 1000, nGPSCurrentWeek, rCurenttime);

					Element elementStartTime = doc.createElement("StartTime");
					Element elementGPSWeek = doc.createElement("GPSWeek");
					elementGPSWeek.setTextContent(StringUtils2.format("%d", nGPSWeek[0]));
					elementStartTime.appendChild(elementGPSWeek);
					Element elementSeconds = doc.createElement("Seconds");
					elementSeconds.setTextContent(StringUtils2.formatFixed(rSeconds[0], 3));
					elementStartTime.appendChild(elementSeconds);
					elementQualityControl1.appendChild(elementStartTime);

					Element elementEndTime = doc.createElement("EndTime");
					Element eElementGPSWeek = doc.createElement("GPSWeek");
					eElementGPSWeek.setTextContent(StringUtils2.format("%d", nGPSCurrentWeek[0]));
					elementEndTime.appendChild(eElementGPSWeek);
					Element eElementSeconds = doc.createElement("Seconds");
					eElementSeconds.setTextContent(StringUtils2.formatFixed(rCurenttime[0], 3));
					elementEndTime.appendChild(eElementSeconds);
					elementQualityControl1.appendChild(elementEndTime);

					Element elementMonitorStatus = doc.createElement("MonitorStatus");
					elementMonitorStatus.setTextContent("NotMonitored");
					elementQualityControl1.appendChild(elementMonitorStatus);

					// The differential age is written with formatNumber and its flag set to true.
					Element elementRTCMAge = doc.createElement("RTCMAge");
					elementRTCMAge.setTextContent(StringUtils2.formatNumber(gnssObservation.getDiffAge(), true));
					elementQualityControl1.appendChild(elementRTCMAge);

					// The tilt, movement, precision, magnetic and environment warnings are fixed
					// values, not read from the observation.
					Element elementWarnings = doc.createElement("Warnings");

					Element elementExcessTiltWarning = doc.createElement("ExcessTiltWarning");
					elementExcessTiltWarning.setTextContent("NotChecked");
					elementWarnings.appendChild(elementExcessTiltWarning);

					Element elementExcessTiltAtStorage = doc.createElement("ExcessTiltAtStorage");
					elementExcessTiltAtStorage.setTextContent("NotChecked");
					elementWarnings.appendChild(elementExcessTiltAtStorage);

					Element elementExcessMovementWarning = doc.createElement("ExcessMovementWarning");
					elementExcessMovementWarning.setTextContent("No");
					elementWarnings.appendChild(elementExcessMovementWarning);

					Element elementExcessMovementAtStorage = doc.createElement("ExcessMovementAtStorage");
					elementExcessMovementAtStorage.setTextContent("No");
					elementWarnings.appendChild(elementExcessMovementAtStorage);

					Element elementPoorPrecisionsWarning = doc.createElement("PoorPrecisionsWarning");
					elementPoorPrecisionsWarning.setTextContent("No");
					elementWarnings.appendChild(elementPoorPrecisionsWarning);

					Element elementPoorPrecisionsAtStorage = doc.createElement("PoorPrecisionsAtStorage");
					elementPoorPrecisionsAtStorage.setTextContent("No");
					elementWarnings.appendChild(elementPoorPrecisionsAtStorage);

					Element elementMagneticDisturbanceWarning = doc.createElement("MagneticDisturbanceWarning");
					elementMagneticDisturbanceWarning.setTextContent("NotChecked");
					elementWarnings.appendChild(elementMagneticDisturbanceWarning);

					Element elementMagneticDisturbanceAtStorage = doc.createElement("MagneticDisturbanceAtStorage");
					elementMagneticDisturbanceAtStorage.setTextContent("NotChecked");
					elementWarnings.appendChild(elementMagneticDisturbanceAtStorage);

					Element elementBadEnvironmentWarning = doc.createElement("BadEnvironmentWarning");
					elementBadEnvironmentWarning.setTextContent("No");
					elementWarnings.appendChild(elementBadEnvironmentWarning);

					Element elementBadEnvironmentAtStorage = doc.createElement("BadEnvironmentAtStorage");
					elementBadEnvironmentAtStorage.setTextContent("No");
					elementWarnings.appendChild(elementBadEnvironmentAtStorage);

					elementQualityControl1.appendChild(elementWarnings);

					elementPoint.appendChild(elementQualityControl1);

					Element elementQualityControl2 = doc.createElement("QualityControl2");

					Element eNumberOfSatellites = doc.createElement("NumberOfSatellites");
					eNumberOfSatellites.setTextContent(StringUtils2.format("%d", gnssObservation.getSatellites()));
					elementQualityControl2.appendChild(eNumberOfSatellites);

					// QualityControl2 carries only the satellite count from the data. The error
					// scale and variance terms are zero and the unit variance is 1.
					Element elementErrorScale = doc.createElement("ErrorScale");
					elementErrorScale.setTextContent("0");
					elementQualityControl2.appendChild(elementErrorScale);

					Element elementVarianceCovarianceComponent1 = doc.createElement("VCVxx");
					elementVarianceCovarianceComponent1.setTextContent("0");
					elementQualityControl2.appendChild(elementVarianceCovarianceComponent1);

					Element elementVarianceCovarianceComponent2 = doc.createElement("VCVxy");
					elementVarianceCovarianceComponent2.setTextContent("0");
					elementQualityControl2.appendChild(elementVarianceCovarianceComponent2);

					Element elementVarianceCovarianceComponent3 = doc.createElement("VCVxz");
					elementVarianceCovarianceComponent3.setTextContent("0");
					elementQualityControl2.appendChild(elementVarianceCovarianceComponent3);

					Element elementVarianceCovarianceComponent4 = doc.createElement("VCVyy");
					elementVarianceCovarianceComponent4.setTextContent("0");
					elementQualityControl2.appendChild(elementVarianceCovarianceComponent4);

					Element elementVarianceCovarianceComponent5 = doc.createElement("VCVyz");
					elementVarianceCovarianceComponent5.setTextContent("0");
					elementQualityControl2.appendChild(elementVarianceCovarianceComponent5);

					Element elementVarianceCovarianceComponent6 = doc.createElement("VCVzz");
					elementVarianceCovarianceComponent6.setTextContent("0");
					elementQualityControl2.appendChild(elementVarianceCovarianceComponent6);

					Element elementUnitVariance = doc.createElement("UnitVariance");
					elementUnitVariance.setTextContent("1");
					elementQualityControl2.appendChild(elementUnitVariance);

					elementPoint.appendChild(elementQualityControl2);

					// A rover takes its ID only after any equipment and antenna records it
					// triggered. It therefore always numbers above the records it references.
					arRecordIDList.add(lIndex);

					elementPoint.setAttribute("ID", StringUtils2.format("%08d", arRecordIDList.get(i)));

					elementPoint.setAttribute("TimeStamp", dataNew.getRecordTime().toString().replace(' ', 'T'));

					// The point is appended after those records, so the FieldBook stays in
					// ascending ID order.
					elementFieldBook.appendChild(elementPoint);
				
					++lIndex;
				}
			}

			// FieldBook is attached only once all records are added. After a cancel it holds just
			// the records processed so far.
			elementJob.appendChild(elementFieldBook);

			Element elementReductions = doc.createElement("Reductions");
			// This pass walks arDataList rather than recordIds. After a cancel it covers only the
			// records the first pass reached.
			for (int i = 0; (i < arDataList.size()) && !cancelled; ++i)
			{
				// The second pass covers progress 50 to 100. With 200 records, i = 199 gives 200 *
				// 50 / 200 + 50 = 100.
				int nProgress = (i + 1) * 50 / arDataList.size() + 50;// 导出记录转换信息进度
				if (crProgress != nProgress)
				{
					ProgressNotifier.setProgress(nProgress);
					crProgress = nProgress;
				}
				
				SurveyRecord dataNew = arDataList.get(i);

				tagBLHCoord blh = dataNew.getBLH();

				tagNEhCoord coord = dataNew.getNEh();

				Element elementPointRecord = doc.createElement("Point");

				Element elementID = doc.createElement("ID");
				// Reuses the ID given in the FieldBook, so both entries for a record carry the
				// same ID.
				elementID.setTextContent(StringUtils2.format("%08d", arRecordIDList.get(i)));
				elementPointRecord.appendChild(elementID);
				
				Element elementName = doc.createElement("Name");
				elementName.setTextContent(dataNew.name);
				elementPointRecord.appendChild(elementName);

				Element elementCode = doc.createElement("Code");
				elementCode.setTextContent(dataNew.code);
				elementPointRecord.appendChild(elementCode);

				Element elementMethod = doc.createElement("SurveyMethod");
				if (dataNew.getPointType() == PointType.POINT_TYPE_SURVEY_BASE)
				{
					elementMethod.setTextContent("KeyedIn");
				}
				else if (dataNew.getPointType().isTpsPoint())
				{
					elementMethod.setTextContent("TPS");
				}
				else if (dataNew.getPointType().isGnssPoint())
				{
					elementMethod.setTextContent("RTK");
				}
				else
				{
					elementMethod.setTextContent("KeyedIn");
				}
				elementPointRecord.appendChild(elementMethod);

				Element elementClassification = doc.createElement("Classification");
				elementClassification.setTextContent("Normal");
				elementPointRecord.appendChild(elementClassification);

				// WGS84 depends on the point type here, not on whether an observation exists. A
				// GNSS-type point without an observation still writes it.
				if (dataNew.getPointType().isGnssPoint())
				{
					Element elementWGS84 = doc.createElement("WGS84");

					Element elementLatitude = doc.createElement("Latitude");
					elementLatitude.setTextContent(StringUtils2.format("%.10f", blh.getLatitude()));
					elementWGS84.appendChild(elementLatitude);

					Element elementLongitude = doc.createElement("Longitude");
					elementLongitude.setTextContent(StringUtils2.format("%.10f", blh.getLongitude()));
					elementWGS84.appendChild(elementLongitude);

					Element elementHeight = doc.createElement("Height");
					elementHeight.setTextContent(StringUtils2.formatFixed(blh.getHeight(), this.getDecimalDigits()));
					elementWGS84.appendChild(elementHeight);

					elementPointRecord.appendChild(elementWGS84);
				}

				Element elementGrid = doc.createElement("Grid");

				Element elementNorth = doc.createElement("North");
				elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimalDigits()));
				elementGrid.appendChild(elementNorth);

				Element elementEast = doc.createElement("East");
				elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimalDigits()));
				elementGrid.appendChild(elementEast);

				Element elementElevation = doc.createElement("Elevation");
				elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimalDigits()));
				elementGrid.appendChild(elementElevation);

				elementPointRecord.appendChild(elementGrid);

				elementReductions.appendChild(elementPointRecord);
			}

			elementJob.appendChild(elementReductions);

			Element elementEnvironment = doc.createElement("Environment");

			Element elementDisplaySettings = doc.createElement("DisplaySettings");
			elementEnvironment.appendChild(elementDisplaySettings);

			// The default zone supplies both the coordinate system ZoneName and the TimeZone block
			// below.
			TimeZone time = TimeZone.getDefault();
			
			tagCoordinateSystemParameter sCoordinateSystemParameter = CoordSystemSettings.getInstance().getCoordinateSystem();
			
			Element elementCoordinateSystem = doc.createElement("CoordinateSystem");

			Element eSystemName = doc.createElement("SystemName");
			eSystemName.setTextContent(sCoordinateSystemParameter.getName());
			elementCoordinateSystem.appendChild(eSystemName);

			Element eZoneName = doc.createElement("ZoneName");
			// ZoneName holds the time zone's display name, not a projection zone.
			eZoneName.setTextContent(time.getDisplayName());
			elementCoordinateSystem.appendChild(eZoneName);

			tagEllipsoidParameter ellipsoidParameter = sCoordinateSystemParameter.getEllipsoid();
			Element elementDatumName = doc.createElement("DatumName");
			elementDatumName.setTextContent(ellipsoidParameter.getName());
			elementCoordinateSystem.appendChild(elementDatumName);

			Element eEllipsoid = doc.createElement("Ellipsoid");

			Element eEarthRadius = doc.createElement("EarthRadius");
			eEarthRadius.setTextContent(StringUtils2.formatDecimal(ellipsoidParameter.getSemiMajorAxis(), 4, true));
			eEllipsoid.appendChild(eEarthRadius);

			Element eFlattening = doc.createElement("Flattening");
			// Writes flattening as the reciprocal of inverse flattening. For example,
			// 298.257223563 gives about 0.003352810665. An inverse flattening of zero yields
			// infinity rather than an exception.
			eFlattening.setTextContent(StringUtils2.formatDecimal(1 / ellipsoidParameter.getInverseFlattening(), 12, true));
			eEllipsoid.appendChild(eFlattening);

			elementCoordinateSystem.appendChild(eEllipsoid);

			tagProjectParameter projectParameter = sCoordinateSystemParameter.getProjection();
			Element eProjection = doc.createElement("Projection");

			Element eType = doc.createElement("Type");
			// Only these three types get fixed labels. All others use the name from
			// CoordSystemNames.
			if (projectParameter.getProjectionType() == ProjectType.PRJ_TRANSVERSE_MERCATOR)
			{
				eType.setTextContent("TransverseMercator");
			}
			else if (projectParameter.getProjectionType() == ProjectType.PRJ_TRANSVERSE_MERCATOR_SOUTH)
			{
				eType.setTextContent("TransverseMercatorSouth");
			}
			else if (projectParameter.getProjectionType() == ProjectType.PRJ_UTM)
			{
				eType.setTextContent("UTM");
			}
			else
			{
				eType.setTextContent(CoordSystemNames.getProjectionName(projectParameter.getProjectionType()));
			}
			eProjection.appendChild(eType);

			// 按投影类型的序号输出各自的参数
			switch (projectParameter.getProjectionType().ordinal())
			{
			// Dispatch is by enum position, so reordering or inserting ProjectType constants moves
			// types between branches. These two positions write no projection parameters at all.
			case 147:
			case 148:
				break;

			// The element order differs per branch, as does which elements appear. Each branch
			// writes its own fixed sequence.
			case 62:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eCentralLatitude = doc.createElement("CentralLatitude");
				eCentralLatitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getOriginLatitude(), 10, true));
				eProjection.appendChild(eCentralLatitude);

				Element eFalseEasting = doc.createElement("FalseEasting");
				eFalseEasting.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseEasting(), 6, true));
				eProjection.appendChild(eFalseEasting);

				Element eFalseNorthing = doc.createElement("FalseNorthing");
				eFalseNorthing.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseNorthing(), 6, true));
				eProjection.appendChild(eFalseNorthing);

				Element eParallel1 = doc.createElement("Parallel1");
				eParallel1.setTextContent(StringUtils2.formatDecimal(projectParameter.getParallel1(), 10, true));
				eProjection.appendChild(eParallel1);

				Element eParallel2 = doc.createElement("Parallel2");
				eParallel2.setTextContent(StringUtils2.formatDecimal(projectParameter.getParallel2(), 10, true));
				eProjection.appendChild(eParallel2);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				eSouthAzimuth.setTextContent("false");
				eProjection.appendChild(eSouthAzimuth);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}

			case 113:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eCentralLatitude = doc.createElement("CentralLatitude");
				eCentralLatitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getOriginLatitude(), 10, true));
				eProjection.appendChild(eCentralLatitude);

				Element eFalseEasting = doc.createElement("FalseEasting");
				eFalseEasting.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseEasting(), 6, true));
				eProjection.appendChild(eFalseEasting);

				Element eFalseNorthing = doc.createElement("FalseNorthing");
				eFalseNorthing.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseNorthing(), 6, true));
				eProjection.appendChild(eFalseNorthing);

				Element eScale = doc.createElement("Scale");
				eScale.setTextContent(StringUtils2.formatDecimal(projectParameter.getScale(), 8, true));
				eProjection.appendChild(eScale);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				eSouthAzimuth.setTextContent("false");
				eProjection.appendChild(eSouthAzimuth);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}

			case 91:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eCentralLatitude = doc.createElement("CentralLatitude");
				eCentralLatitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getOriginLatitude(), 10, true));
				eProjection.appendChild(eCentralLatitude);

				Element eFalseEasting = doc.createElement("FalseEasting");
				eFalseEasting.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseEasting(), 6, true));
				eProjection.appendChild(eFalseEasting);

				Element eFalseNorthing = doc.createElement("FalseNorthing");
				eFalseNorthing.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseNorthing(), 6, true));
				eProjection.appendChild(eFalseNorthing);

				Element eScale = doc.createElement("Scale");
				eScale.setTextContent(StringUtils2.formatDecimal(projectParameter.getScale(), 8, true));
				eProjection.appendChild(eScale);

				Element elementGridAngle = doc.createElement("GridAngle");
				elementGridAngle.setTextContent(StringUtils2.formatDecimal(projectParameter.getGridAngle(), 10, true));
				eProjection.appendChild(elementGridAngle);

				Element elementAzimuth = doc.createElement("Azimuth");
				elementAzimuth.setTextContent(StringUtils2.formatDecimal(projectParameter.getAzimuth(), 10, true));
				eProjection.appendChild(elementAzimuth);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				eSouthAzimuth.setTextContent("false");
				eProjection.appendChild(eSouthAzimuth);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}

			// SouthAzimuth is true here only for PRJ_TRANSVERSE_MERCATOR_SOUTH.
			case 61:
			case 114:
			case 115:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eCentralLatitude = doc.createElement("CentralLatitude");
				eCentralLatitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getOriginLatitude(), 10, true));
				eProjection.appendChild(eCentralLatitude);

				Element eScale = doc.createElement("Scale");
				eScale.setTextContent(StringUtils2.formatDecimal(projectParameter.getScale(), 8, true));
				eProjection.appendChild(eScale);

				Element eFalseEasting = doc.createElement("FalseEasting");
				eFalseEasting.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseEasting(), 6, true));
				eProjection.appendChild(eFalseEasting);

				Element eFalseNorthing = doc.createElement("FalseNorthing");
				eFalseNorthing.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseNorthing(), 6, true));
				eProjection.appendChild(eFalseNorthing);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				eSouthAzimuth.setTextContent(projectParameter.getProjectionType() == ProjectType.PRJ_TRANSVERSE_MERCATOR_SOUTH ? "true" : "false");
				eProjection.appendChild(eSouthAzimuth);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}

			case 128:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				// SouthAzimuth is true only when the false easting is within 0.0001 of 10000000.
				eSouthAzimuth.setTextContent(Math.abs(projectParameter.getFalseEasting() - 10000000) < 0.0001 ? "true" : "false");
				eProjection.appendChild(eSouthAzimuth);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}

			case 12:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eCentralLatitude = doc.createElement("CentralLatitude");
				eCentralLatitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getOriginLatitude(), 10, true));
				eProjection.appendChild(eCentralLatitude);

				Element eFalseEasting = doc.createElement("FalseEasting");
				eFalseEasting.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseEasting(), 6, true));
				eProjection.appendChild(eFalseEasting);

				Element eFalseNorthing = doc.createElement("FalseNorthing");
				eFalseNorthing.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseNorthing(), 6, true));
				eProjection.appendChild(eFalseNorthing);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				eSouthAzimuth.setTextContent("false");
				eProjection.appendChild(eSouthAzimuth);

				Element eProjectionHeight = doc.createElement("ProjectionHeight");
				eProjectionHeight.setTextContent(StringUtils2.formatDecimal(projectParameter.getProjectionHeight(), 6, true));
				eProjection.appendChild(eProjectionHeight);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}

			case 51:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eCentralLatitude = doc.createElement("CentralLatitude");
				eCentralLatitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getOriginLatitude(), 10, true));
				eProjection.appendChild(eCentralLatitude);

				Element eFalseEasting = doc.createElement("FalseEasting");
				eFalseEasting.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseEasting(), 6, true));
				eProjection.appendChild(eFalseEasting);

				Element eFalseNorthing = doc.createElement("FalseNorthing");
				eFalseNorthing.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseNorthing(), 6, true));
				eProjection.appendChild(eFalseNorthing);

				Element eScale = doc.createElement("Scale");
				eScale.setTextContent(StringUtils2.formatDecimal(projectParameter.getScale(), 8, true));
				eProjection.appendChild(eScale);

				Element elementParallel = doc.createElement("Parallel");
				elementParallel.setTextContent(StringUtils2.formatDecimal(projectParameter.getParallel1(), 10, true));
				eProjection.appendChild(elementParallel);

				Element elementAzimuth = doc.createElement("Azimuth");
				elementAzimuth.setTextContent(StringUtils2.formatDecimal(projectParameter.getAzimuth(), 10, true));
				eProjection.appendChild(elementAzimuth);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				eSouthAzimuth.setTextContent("false");
				eProjection.appendChild(eSouthAzimuth);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}

			// Any position not listed above falls here and writes the full transverse-style
			// parameter set, including ProjectionHeight.
			default:
			{
				Element eCentralLongitude = doc.createElement("CentralLongitude");
				eCentralLongitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getCentralMeridian(), 10, true));
				eProjection.appendChild(eCentralLongitude);

				Element eCentralLatitude = doc.createElement("CentralLatitude");
				eCentralLatitude.setTextContent(StringUtils2.formatDecimal(projectParameter.getOriginLatitude(), 10, true));
				eProjection.appendChild(eCentralLatitude);

				Element eScale = doc.createElement("Scale");
				eScale.setTextContent(StringUtils2.formatDecimal(projectParameter.getScale(), 8, true));
				eProjection.appendChild(eScale);

				Element eFalseEasting = doc.createElement("FalseEasting");
				eFalseEasting.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseEasting(), 6, true));
				eProjection.appendChild(eFalseEasting);

				Element eFalseNorthing = doc.createElement("FalseNorthing");
				eFalseNorthing.setTextContent(StringUtils2.formatDecimal(projectParameter.getFalseNorthing(), 6, true));
				eProjection.appendChild(eFalseNorthing);

				Element eProjectionHeight = doc.createElement("ProjectionHeight");
				eProjectionHeight.setTextContent(StringUtils2.formatDecimal(projectParameter.getProjectionHeight(), 6, true));
				eProjection.appendChild(eProjectionHeight);

				Element eSouthAzimuth = doc.createElement("SouthAzimuth");
				eSouthAzimuth.setTextContent(projectParameter.getProjectionType() == ProjectType.PRJ_TRANSVERSE_MERCATOR_SOUTH ? "true" : "false");
				eProjection.appendChild(eSouthAzimuth);

				Element eGridOrientation = doc.createElement("GridOrientation");
				eGridOrientation.setTextContent("IncreasingNorthEast");
				eProjection.appendChild(eGridOrientation);

				Element eApplySeaLevelCorrection = doc.createElement("ApplySeaLevelCorrection");
				eApplySeaLevelCorrection.setTextContent("false");
				eProjection.appendChild(eApplySeaLevelCorrection);

				break;
			}
			}

			elementCoordinateSystem.appendChild(eProjection);

			// The project location, not the coordinate system, supplies the LocalSite latitude,
			// longitude and height, each with ten decimals.
			tagBLHCoord prjBLHCenter = ProjectData.getInstance().projectLocation;
			Element elementLocalSite = doc.createElement("LocalSite");

			eType = doc.createElement("Type");
			eType.setTextContent("Grid");
			elementLocalSite.appendChild(eType);

			Element elementProjectLocationLatitude = doc.createElement("ProjectLocationLatitude");
			elementProjectLocationLatitude.setTextContent(StringUtils2.formatDecimal(prjBLHCenter.getLatitude(), 10, true));
			elementLocalSite.appendChild(elementProjectLocationLatitude);
			Element elementProjectLocationLongitude = doc.createElement("ProjectLocationLongitude");
			elementProjectLocationLongitude.setTextContent(StringUtils2.formatDecimal(prjBLHCenter.getLongitude(), 10, true));
			elementLocalSite.appendChild(elementProjectLocationLongitude);
			Element elementProjectLocationHeight = doc.createElement("ProjectLocationHeight");
			elementProjectLocationHeight.setTextContent(StringUtils2.formatDecimal(prjBLHCenter.getHeight(), 10, true));
			elementLocalSite.appendChild(elementProjectLocationHeight);
			elementCoordinateSystem.appendChild(elementLocalSite);

			tagDatumTransformParameter datumTransformParameter = sCoordinateSystemParameter.getDatumTransform();
			Element elementDatum = doc.createElement("Datum");

			eType = doc.createElement("Type");
			// Only the null and Molodensky modes have their own labels. Every other datum mode is
			// written as SevenParameter.
			if (datumTransformParameter.getMode() == DatumType.TYPE_DATUM_NULL)
			{
				eType.setTextContent("NoAdjustment");
			}
			else if (datumTransformParameter.getMode() == DatumType.TYPE_DATUM_MOLODENSKY)
			{
				eType.setTextContent("ThreeParameter");
			}
			else
			{
				eType.setTextContent("SevenParameter");
			}

			elementDatum.appendChild(eType);
			// With no datum adjustment, only the Type element is written.
			if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL)
			{
				Element eDirection = doc.createElement("Direction");
				eDirection.setTextContent("WGS84ToLocal");
				elementDatum.appendChild(eDirection);

				eEarthRadius = doc.createElement("EarthRadius");
				eEarthRadius.setTextContent(StringUtils2.formatDecimal(ellipsoidParameter.getSemiMajorAxis(), 4, true));
				elementDatum.appendChild(eEarthRadius);

				eFlattening = doc.createElement("Flattening");
				eFlattening.setTextContent(StringUtils2.formatDecimal(1 / ellipsoidParameter.getInverseFlattening(), 12, true));
				elementDatum.appendChild(eFlattening);

				Element eTranslationX = doc.createElement("TranslationX");
				eTranslationX.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getDX(), 6, true));
				elementDatum.appendChild(eTranslationX);

				Element eTranslationY = doc.createElement("TranslationY");
				eTranslationY.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getDY(), 6, true));
				elementDatum.appendChild(eTranslationY);

				Element eTranslationZ = doc.createElement("TranslationZ");
				eTranslationZ.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getDZ(), 6, true));
				elementDatum.appendChild(eTranslationZ);

				if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_MOLODENSKY)
				{
					Element eRotationX = doc.createElement("RotationX");
					// Each rotation is written 3600 times the stored value, so 0.0001 becomes
					// 0.36.
					eRotationX.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getRX() * 3600.0, 6, true));
					elementDatum.appendChild(eRotationX);

					Element eRotationY = doc.createElement("RotationY");
					eRotationY.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getRY() * 3600.0, 6, true));
					elementDatum.appendChild(eRotationY);

					Element eRotationZ = doc.createElement("RotationZ");
					eRotationZ.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getRZ() * 3600.0, 6, true));
					elementDatum.appendChild(eRotationZ);

					Element RotationZ = doc.createElement("RotationZ");
					RotationZ.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getRZ() * 3600.0, 6, true));
					elementDatum.appendChild(RotationZ);

					Element Scale = doc.createElement("Scale");
					// The stored scale is written as a factor: K = 0.000002 gives 1.000002.
					Scale.setTextContent(StringUtils2.formatDecimal(datumTransformParameter.getK() + 1.0, 12, true));
					elementDatum.appendChild(Scale);
				}
			}

			elementCoordinateSystem.appendChild(elementDatum);

			tagHorizontalTransformParameter horizontalTransformParameter = sCoordinateSystemParameter.getHorizontalTransform();
			Element elementHorizontalAdjustment = doc.createElement("HorizontalAdjustment");

			eType = doc.createElement("Type");
			// Every non-null horizontal mode is written as PlaneAdjustment with the same six
			// values.
			if (horizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_NULL)
			{
				eType.setTextContent("NoAdjustment");
			}
			else
			{
				eType.setTextContent("PlaneAdjustment");
			}
			elementHorizontalAdjustment.appendChild(eType);

			if (horizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL)
			{
				Element elementOriginNorth = doc.createElement("OriginNorth");
				elementOriginNorth.setTextContent(StringUtils2.formatDecimal(horizontalTransformParameter.getOrgN(), 6, true));
				elementHorizontalAdjustment.appendChild(elementOriginNorth);

				Element elementOriginEast = doc.createElement("OriginEast");
				elementOriginEast.setTextContent(StringUtils2.formatDecimal(horizontalTransformParameter.getOrgE(), 6, true));
				elementHorizontalAdjustment.appendChild(elementOriginEast);

				Element elementTranslationNorth = doc.createElement("TranslationNorth");
				elementTranslationNorth.setTextContent(StringUtils2.formatDecimal(horizontalTransformParameter.getDN(), 6, true));
				elementHorizontalAdjustment.appendChild(elementTranslationNorth);

				Element elementTranslationEast = doc.createElement("TranslationEast");
				elementTranslationEast.setTextContent(StringUtils2.formatDecimal(horizontalTransformParameter.getDE(), 6, true));
				elementHorizontalAdjustment.appendChild(elementTranslationEast);

				Element elementRotation = doc.createElement("Rotation");
				elementRotation.setTextContent(StringUtils2.formatDecimal(horizontalTransformParameter.getCa(), 12, true));
				elementHorizontalAdjustment.appendChild(elementRotation);

				Element elementScaleFactor = doc.createElement("ScaleFactor");
				elementScaleFactor.setTextContent(StringUtils2.formatDecimal(horizontalTransformParameter.getCk(), 12, true));
				elementHorizontalAdjustment.appendChild(elementScaleFactor);
			}

			elementCoordinateSystem.appendChild(elementHorizontalAdjustment);

			tagVerticalTransformParameter verticalTransformParameter = sCoordinateSystemParameter.getVerticalTransform();
			Element elementVerticalAdjustment = doc.createElement("VerticalAdjustment");

			eType = doc.createElement("Type");
			// Only the TGO mode writes parameters below. Other non-null modes write just the name
			// from CoordSystemNames.
			if (verticalTransformParameter.getMode() == VerticalType.TYPE_VERTUCAL_NULL)
			{
				eType.setTextContent("NoAdjustment");
			}
			else if (verticalTransformParameter.getMode() == VerticalType.TYPE_VERTUCAL_TGO)
			{
				eType.setTextContent("InclinedPlane");
			}
			else
			{
				eType.setTextContent(CoordSystemNames.getVerticalName(verticalTransformParameter.getMode()));
			}
			elementVerticalAdjustment.appendChild(eType);

			switch (verticalTransformParameter.getMode())
			{
			case TYPE_VERTUCAL_TGO:

				tagVerticalBalancingParameter tagVerticalBalancingParameter = verticalTransformParameter.getBalancingParameter();

				Element eOriginNorth = doc.createElement("OriginNorth");
				eOriginNorth.setTextContent(StringUtils2.formatDecimal(tagVerticalBalancingParameter.getOrgN(), 6, true));
				elementVerticalAdjustment.appendChild(eOriginNorth);

				Element eOriginEast = doc.createElement("OriginEast");
				eOriginEast.setTextContent(StringUtils2.formatDecimal(tagVerticalBalancingParameter.getOrgE(), 6, true));
				elementVerticalAdjustment.appendChild(eOriginEast);

				Element eSlopeNorthPerUnit = doc.createElement("SlopeNorthPerUnit");
				eSlopeNorthPerUnit.setTextContent(StringUtils2.formatDecimal(tagVerticalBalancingParameter.getSlopeN(), 10, true));
				elementVerticalAdjustment.appendChild(eSlopeNorthPerUnit);

				Element eSlopeEastPerUnit = doc.createElement("SlopeEastPerUnit");
				eSlopeEastPerUnit.setTextContent(StringUtils2.formatDecimal(tagVerticalBalancingParameter.getSlopeE(), 10, true));
				elementVerticalAdjustment.appendChild(eSlopeEastPerUnit);

				Element eConstantAdjustment = doc.createElement("ConstantAdjustment");
				eConstantAdjustment.setTextContent(StringUtils2.formatDecimal(tagVerticalBalancingParameter.getConstant(), 6, true));
				elementVerticalAdjustment.appendChild(eConstantAdjustment);

				break;

			default:
				break;
			}

			elementCoordinateSystem.appendChild(elementVerticalAdjustment);

			elementEnvironment.appendChild(elementCoordinateSystem);

			Element elementTimeZone = doc.createElement("TimeZone");

			Element eTimeZoneName = doc.createElement("ZoneName");
			eTimeZoneName.setTextContent(time.getDisplayName());
			elementTimeZone.appendChild(eTimeZoneName);

			Element eHoursToUTC = doc.createElement("HoursToUTC");
			// Integer division drops sub-second parts before hours are formed. 19800000 ms gives
			// 19800 s, then 5.5. The raw offset does not include daylight saving.
			eHoursToUTC.setTextContent(StringUtils2.formatNumber(time.getRawOffset() / 1000 / 3600.0, true));
			elementTimeZone.appendChild(eHoursToUTC);

			elementEnvironment.appendChild(elementTimeZone);

			elementJob.appendChild(elementEnvironment);

			doc.appendChild(elementJob);

			// 创建TransformerFactory对象
			TransformerFactory tff = TransformerFactory.newInstance();

			// 创建Transformer对象
			Transformer tf = tff.newTransformer();

			// 输出内容是否使用换行
			tf.setOutputProperty(OutputKeys.INDENT, "yes");
			// Sets two-space indentation through the output key that the JDK's default transformer
			// recognises.
			tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");

			String sJobFilepName = outputPath;
			// When the target path needs a temporary copy, the file is written into the project
			// temp folder under the same file name, then copied to outputPath.
			if (FileUtils2.requiresTempCopy(sJobFilepName))
			{
				sJobFilepName = ProjectManager2.getInstance().getTempPath() + "/" + new File(sJobFilepName).getName();

				File jobFilename = new File(sJobFilepName);
				if (jobFilename.exists())
				{
					// Clears a leftover temp file of the same name before it is written again.
					jobFilename.delete();
				}
			}

			// Writes UTF-8 XML to the chosen path. A failure here skips the copy and the
			// notification below.
			tf.transform(new DOMSource(doc), new StreamResult(sJobFilepName));

			// 复制回输出路径
			if (!sJobFilepName.equals(outputPath))
			{
				// The copy carries the temp file to the real target. No notification is sent from
				// this branch.
				FileUtils2.copyFile(sJobFilepName, outputPath);
			}
			else
			{
				// A direct write skips the copy, so the update is announced here.
				AppContext.notifyFileUpdated(outputPath);
			}
		}
		catch (Exception e)
		{
			// Every failure, including one during building, ends with false and no rethrow.
			e.printStackTrace();
			return false;
		}
		
		// A completed but cancelled export still leaves a written file. Only the return value
		// reports the cancellation.
		return !cancelled;
	}

        /**
         * Collects records judged to be one position. Average() gives their mean N, E and H, which
         * is written once per group in columns 15 to 17.
         */
                
        // Writes the given points into an Excel workbook, one row per observation,
        // with records at nearly the same position grouped and averaged.
        private boolean exportPoints(ArrayList<Long> listPointID, String strFilePath, String encodingName)
        {
            ArrayList<SurveyRecord> listRecord = new ArrayList<SurveyRecord>();
            
            int nMilestone = 0;
            int nCountPoint = 0;
            for (long i : listPointID)
            {
                // Cancelling while loading returns before any file is created or touched.
                if (cancelled)
                    return false;
                
                nCountPoint++;
                // Loading takes progress 0 to 50, grouping 50 to 70, writing 70 to 100. Integer
                // division means a notification fires only when the value changes. With 200
                // points, points 1 to 3 give 0 and point 4 gives 1.
                if (nMilestone != (nCountPoint * 50 / listPointID.size()))
                {
                    nMilestone = nCountPoint * 50 / listPointID.size();

                    ProgressNotifier.setProgress(nMilestone);
                }
                
                listRecord.add(getDataStore().getSurveyRecord(i));
            }

            
            UnitConverter unitConvert = getUnitConverter();

            WritableWorkbook outputWorkBook = null;
            
            WritableCellFormat numberFormatTitle = null;
            WritableCellFormat numberFormatData = null;
            try {
                // Bold, centred and bordered format for header cells. Plain centred format for
                // data cells.
                WritableFont font = new WritableFont(WritableFont.ARIAL,  10, WritableFont.BOLD);
                numberFormatTitle = new WritableCellFormat(font);
                numberFormatTitle.setAlignment(Alignment.CENTRE);
                numberFormatTitle.setVerticalAlignment(VerticalAlignment.CENTRE);
                numberFormatTitle.setBorder(Border.ALL, BorderLineStyle.THIN);
                numberFormatTitle.setBackground(Colour.GRAY_25);
                
                font = new WritableFont(WritableFont.ARIAL,  10);
                numberFormatData = new WritableCellFormat(font);
                numberFormatData.setAlignment(Alignment.CENTRE);
                numberFormatData.setVerticalAlignment(VerticalAlignment.CENTRE);
                
            } catch (WriteException e1) {
                e1.printStackTrace();
            }

            
            File fileOut = null;
            
            String strTempFilePath = strFilePath;
            // Paths flagged as restricted are not written directly. The workbook goes to a
            // same-named file in the project temp directory and is copied over the target only
            // after a successful write.
            if (FileUtils2.isRestrictedPath(strFilePath))
            {
                strTempFilePath = ProjectManager2.getInstance().getTempPath() + "/" + new File(strFilePath).getName();;
                fileOut = new File(strTempFilePath);
                
                // Removes a stale temp file from an earlier export so the new workbook starts
                // empty.
                if (fileOut.exists())
                {
                    fileOut.delete();
                }
            }
            
            boolean bSucceed = true;
            try {
                new WorkbookSettings().setEncoding(encodingName);

            	// Re-created because fileOut is still null when the path was not restricted.
            	fileOut = new File(strTempFilePath);
	            if (!fileOut.exists())
		        {
		            fileOut.createNewFile();
		        }  
                
                outputWorkBook = Workbook.createWorkbook(fileOut);
                WritableSheet sheet = outputWorkBook.createSheet("Turkish", 0);
                
                
                // Header spans two rows. Columns 0 to 11 are merged vertically over rows 0 and 1.
                // Columns 12 to 14 and 15 to 17 each share a heading in row 0, with per-axis
                // subheadings in row 1. Data therefore begins at row 2.
                sheet.mergeCells(15, 0, 17, 0);
                sheet.mergeCells(12, 0, 14, 0);

                sheet.mergeCells(0, 0, 0, 1);
                sheet.mergeCells(1, 0, 1, 1);
                sheet.mergeCells(2, 0, 2, 1);
                sheet.mergeCells(3, 0, 3, 1);
                sheet.mergeCells(4, 0, 4, 1);
                sheet.mergeCells(5, 0, 5, 1);
                sheet.mergeCells(6, 0, 6, 1);
                sheet.mergeCells(7, 0, 7, 1);
                sheet.mergeCells(8, 0, 8, 1);
                sheet.mergeCells(9, 0, 9, 1);
                sheet.mergeCells(10, 0, 10, 1);
                sheet.mergeCells(11, 0, 11, 1);
                

                
                sheet.addCell(new Label(0, 0, "POINT NAME", numberFormatTitle));
                sheet.addCell(new Label(1, 0, "SESSION NO", numberFormatTitle));
                sheet.addCell(new Label(2, 0, "SESSION TIME(UTC)", numberFormatTitle));
                sheet.addCell(new Label(3, 0, "EPOCHS", numberFormatTitle));
                sheet.addCell(new Label(4, 0, "DATA COLLECT INTERVAL", numberFormatTitle));
                sheet.addCell(new Label(5, 0, "SV NO", numberFormatTitle));
                sheet.addCell(new Label(6, 0, "HRMS(m)", numberFormatTitle));
                sheet.addCell(new Label(7, 0, "VRMS(m)", numberFormatTitle));
                sheet.addCell(new Label(8, 0, "PDOP", numberFormatTitle));
                sheet.addCell(new Label(9, 0, "SOLUTION", numberFormatTitle));

                sheet.addCell(new Label(10, 0, "MOUNT POINT", numberFormatTitle));
                sheet.addCell(new Label(11, 0, "ANTENNA HEIGHT", numberFormatTitle));

                sheet.addCell(new Label(12, 0, "COORDINATES", numberFormatTitle));
                {
                    //坐标系信息
                    tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance().getCoordinateSystem();
                    String strSystemName = "ABSOLUTE COORDINATES";
                    if (null != coordinateSystemParameter)
                    {
                        // When a coordinate system is configured, its name is appended in
                        // parentheses to the averaged-coordinates heading.
                        strSystemName = "ABSOLUTE COORDINATES" + StringUtils2.format("(%s)",coordinateSystemParameter.getName());
                    }
                    sheet.addCell(new Label(15, 0, strSystemName, numberFormatTitle));
                }

                sheet.addCell(new Label(12, 1, "EASTING(Y)(m)", numberFormatTitle));
                sheet.addCell(new Label(13, 1, "NORTHING(X)(m)", numberFormatTitle));
                sheet.addCell(new Label(14, 1, "ELIPSOIDAL HEIGHT(H)(m)", numberFormatTitle));

                
                sheet.addCell(new Label(15, 1, "EASTING(Y)(m)", numberFormatTitle));
                sheet.addCell(new Label(16, 1, "NORTHING(X)(m)", numberFormatTitle));
                sheet.addCell(new Label(17, 1, "ELIPSOIDAL HEIGHT(H)(m)", numberFormatTitle));
                
                
                //归并相同坐标的点
                ArrayList<CoordAverager> listCoordAverager = new ArrayList<CoordAverager>();
                
                for (int k=0; k<listRecord.size() && !cancelled; ++k)
                {
                    // Grouping progress maps record k onto 50 to 70. For example, the last of 10
                    // records gives 50 + 10 * 20 / 10 = 70.
                    if (nMilestone != (50 + (k + 1) * 20 / listRecord.size()))
                    {
                        nMilestone = 50 + (k + 1) * 20 / listRecord.size();

                        ProgressNotifier.setProgress(nMilestone);
                    }
                    
                    SurveyRecord pointSurveyData = listRecord.get(k);

                    //差分平滑点
                    if (pointSurveyData.smoothInfo != null)
                    {
                        CoordAverager xCoordAverager = new CoordAverager();
                        if (pointSurveyData.smoothInfo.isGnssSmooth())
                        {
                            for (int r=0; r<pointSurveyData.smoothInfo.recordIds.size(); ++r)
                            {
                                long lObservationID = pointSurveyData.smoothInfo.recordIds.get(r);
                                
                                SurveyLocation observationRecord = getDataStore().getGnssObservation(lObservationID);
                                
                                if (observationRecord != null)
                                {
                                    // The parent record is copied so the type and observation set
                                    // here do not alter the record in listRecord.
                                    SurveyRecord smoothPointRecord = new SurveyRecord();
                                    smoothPointRecord.copyFrom(pointSurveyData);
                                    smoothPointRecord.setPointType(PointType.POINT_TYPE_SURVEY_SMOOTH);
                                    smoothPointRecord.gnss = observationRecord;
                                    smoothPointRecord.update();
                                    
                                    xCoordAverager.records.add(smoothPointRecord);
                                }
                            }
                        }
                        else if (pointSurveyData.smoothInfo.isLaserSmooth())
                        {
                            for (int r=0; r<pointSurveyData.smoothInfo.recordIds.size(); ++r)
                            {
                                long lObservationID = pointSurveyData.smoothInfo.recordIds.get(r);
                                
                                LaserRecord laserRecord = getDataStore().getLaserRecord(lObservationID);
                                if (laserRecord != null)
                                {
                                    SurveyRecord smoothPointRecord = new SurveyRecord();
                                    smoothPointRecord.copyFrom(pointSurveyData);
                                    smoothPointRecord.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                                    smoothPointRecord.measure = laserRecord;
                                    
                                    xCoordAverager.records.add(smoothPointRecord);
                                }
                            }
                        }
                        // The group is added even when no ids resolved, which leaves it with no
                        // records.
                        listCoordAverager.add(xCoordAverager);
                    }
                    
                    if (pointSurveyData.laserIntersection != null)
                    {
                        CoordAverager xCoordAverager = new CoordAverager();
                        for (int r=0; r<pointSurveyData.laserIntersection.laserIds.size(); ++r)
                        {
                            long lObservationID = pointSurveyData.laserIntersection.laserIds.get(r);
                            
                            LaserRecord laserRecord = getDataStore().getLaserRecord(lObservationID);
                            if (laserRecord != null)
                            {
                                SurveyRecord smoothPointRecord = new SurveyRecord();
                                smoothPointRecord.copyFrom(pointSurveyData);
                                smoothPointRecord.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                                smoothPointRecord.measure = laserRecord;
                                
                                xCoordAverager.records.add(smoothPointRecord);
                            }
                        }
                        listCoordAverager.add(xCoordAverager);
                        
                        // Records with a laser group are represented only by their member laser
                        // records and never reach the position grouping below. Smoothed records
                        // have no such skip and also fall through to it.
                        continue;
                    }
                    
                    if (pointSurveyData.gnss != null || pointSurveyData.measure != null)
                    {
                        boolean bFind = false;
                        
                        tagNEhCoord surveyCoord = pointSurveyData.getNEhCoord();
                        for (int i=0; i<listCoordAverager.size(); ++i)
                        {
                            CoordAverager coordAverager = listCoordAverager.get(i);
                            
                            tagNEhCoord coord = coordAverager.records.get(0).getNEhCoord();
                            // Each record is compared only with the first record of each existing
                            // group, not with the group average, and must be within 0.07 on N, E
                            // and H separately. For example, offsets of 0.05, 0.06 and 0.00 join
                            // the group; 0.05, 0.08 and 0.00 start a new one. Smoothing and laser
                            // groups built above are also candidates, so a plain record can join
                            // them.
                            if ((Math.abs(coord.getN() - surveyCoord.getN()) < 0.07) && 
                            (Math.abs(coord.getE() - surveyCoord.getE()) < 0.07) &&
                            (Math.abs(coord.getH() - surveyCoord.getH()) < 0.07))
                            {
                                coordAverager.records.add(listRecord.get(k));
                                bFind = true;
                                
                                break;
                            }
                        }
                        
                        // A record matching no existing group starts a new group of one.
                        if (!bFind)
                        {
                            CoordAverager coordAverager = new CoordAverager();
                            coordAverager.records.add(listRecord.get(k));
                            
                            listCoordAverager.add(coordAverager);
                        }
                    }
                }
                

                // Total records across groups, used as the divisor for the 70 to 100 progress
                // range. When it is zero, the writing loop never runs its inner body, so no
                // division takes place.
                int nCountListPoint = 0;
                for (int i=0; i<listCoordAverager.size(); ++i)
                {
                    nCountListPoint += listCoordAverager.get(i).records.size();
                }
                
                
                //输出
                int nRowIndex = 2;
                
                // Rows already written, counted across all groups, for the progress calculation.
                int nCount = 0;
                for (int i=0; i<listCoordAverager.size() && !cancelled; ++i)
                {
                    CoordAverager coordAverager = listCoordAverager.get(i);
                    
                    tagNEhCoord ehCoord = coordAverager.average();

                    
                    boolean bSameName = true;
                    // bSameName stays true only if every adjacent pair of records has equal names.
                    // A single-record group keeps it true.
                    for (int p=1; p<coordAverager.records.size(); ++p)
                    {
                        if (!coordAverager.records.get(p - 1).name.equals(coordAverager.records.get(p).name))
                        {
                            bSameName = false;
                        }
                    }
                    
                    // A group of n records occupies n rows. For example, 3 records starting at row
                    // 2 span rows 2 to 4, and the name and averaged columns are merged over that
                    // span.
                    if (coordAverager.records.size() > 1)
                    {
                        if (bSameName)
                        {
                            // The name column is merged only when all records share one name.
                            // Otherwise each row gets its own name below.
                            sheet.mergeCells(0, nRowIndex, 0, nRowIndex + coordAverager.records.size() - 1);
                        }
                        sheet.mergeCells(15, nRowIndex, 15, nRowIndex + coordAverager.records.size() - 1);
                        
                        sheet.mergeCells(16, nRowIndex, 16, nRowIndex + coordAverager.records.size() - 1);
                        sheet.mergeCells(17, nRowIndex, 17, nRowIndex + coordAverager.records.size() - 1);
                    }
                    
                    for (int p=0; p<coordAverager.records.size() && !cancelled; ++p)
                    {
                        nCount++;

                        if (nMilestone != (70 + nCount * 30 / nCountListPoint))
                        {
                            nMilestone = 70 + nCount * 30 / nCountListPoint;

                            ProgressNotifier.setProgress(nMilestone);
                        }
                        
                        SurveyRecord pointSurveyData = coordAverager.records.get(p);
                        
                        // Only records carrying a GNSS observation produce a row. Laser-only
                        // records are passed over without advancing the row index.
                        SurveyLocation avgObservation =  pointSurveyData.getGnssObservation();
                        if (avgObservation == null)
                            continue;
                        
                        tagNEhCoord coord = pointSurveyData.getNEhCoord();
                        
                        // With a shared name, only the first row writes it, into the merged cell.
                        if (!bSameName || (p == 0))
                        {
                            sheet.addCell(new Label(0, nRowIndex, pointSurveyData.name, numberFormatData));
                        }
                        
                        // Session number is the 1-based position of the record within its group.
                        sheet.addCell(new Label(1, nRowIndex, StringUtils2.intToString(p + 1), numberFormatData));
                        
                        sheet.addCell(new Label(2, nRowIndex, avgObservation.getSessionTime().toString(), numberFormatData));
                        
                        sheet.addCell(new Label(3, nRowIndex, avgObservation.getEpochCount() + "", numberFormatData));       //epoches
                        // Collect interval is always written as "1".
                        sheet.addCell(new Label(4, nRowIndex, "1", numberFormatData));                  //DATA COLLECT INTERVAL

                        sheet.addCell(new Label(5, nRowIndex, avgObservation.getSatelliteCount() + "", numberFormatData));      //SV NO

                        sheet.addCell(new Label(6, nRowIndex,  StringUtils2.doubleToString(avgObservation.getHrms()), numberFormatData));            //HRMS
                        sheet.addCell(new Label(7, nRowIndex,  StringUtils2.doubleToString(avgObservation.getVrms()), numberFormatData));                             //VRMS
                        sheet.addCell(new Label(8, nRowIndex,  StringUtils2.doubleToString(avgObservation.getPdop()), numberFormatData));             //PDOP

                        sheet.addCell(new Label(9, nRowIndex, avgObservation.getSolutionName(), numberFormatData));                                    //SOLUTION
                        
                        sheet.addCell(new Label(10, nRowIndex, avgObservation.getMountPoint(), numberFormatData));                                    //MOUNT POINT
                        
                        sheet.addCell(new Label(11, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(avgObservation.getAntennaHeight()), getDecimalDigits()), numberFormatData));                                         //ANTENNA HEIGHT
                        
                        sheet.addCell(new Label(12, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(coord.getE()), getDecimalDigits()), numberFormatData));
                        sheet.addCell(new Label(13, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(coord.getN()), getDecimalDigits()), numberFormatData));
                        sheet.addCell(new Label(14, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(coord.getH()), getDecimalDigits()), numberFormatData));
                        
                        // Averaged coordinates go only into the first row, the top cell of the
                        // merged range in columns 15 to 17.
                        if (p == 0)
                        {
                            sheet.addCell(new Label(15, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(ehCoord.getE()), getDecimalDigits()), numberFormatData));
                            sheet.addCell(new Label(16, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(ehCoord.getN()), getDecimalDigits()), numberFormatData));
                            sheet.addCell(new Label(17, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(ehCoord.getH()), getDecimalDigits()), numberFormatData));
                        }
                        
                        nRowIndex++;
                    }
                }

                // Applies to both header rows and every data row written. Heights are in
                // twentieths of a point, so 360 gives 18 pt.
                for (int i=0; i< nRowIndex; ++i)
                {
                    sheet.setRowView(i, 360);
                }
                // Widths are in characters.
                sheet.setColumnView(0, 12);
                sheet.setColumnView(1, 12);

                sheet.setColumnView(2, 32);
                sheet.setColumnView(3, 16);
                sheet.setColumnView(4, 24);
                sheet.setColumnView(5, 16);
                sheet.setColumnView(6, 16);
                sheet.setColumnView(7, 16);
                sheet.setColumnView(8, 16);
                sheet.setColumnView(9, 24);
                sheet.setColumnView(10, 24);
                sheet.setColumnView(11, 24);
                
                sheet.setColumnView(12, 24);
                sheet.setColumnView(13, 24);
                sheet.setColumnView(14, 24);
                sheet.setColumnView(15, 24);
                sheet.setColumnView(16, 24);
                sheet.setColumnView(17, 24);

                outputWorkBook.write();
            }catch(Exception e) {
                e.printStackTrace();
                bSucceed = false;
            }
            finally
            {
                // Closed in finally so the file handle is released even after a write error,
                // before the cleanup below deletes or copies the file.
                if (outputWorkBook != null)
                {
                    try {
                        outputWorkBook.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
           
            // On cancel or failure the written file is removed. When the path was not restricted,
            // strTempFilePath equals strFilePath, so this deletes the target itself.
            if (cancelled || !bSucceed)
            {
                try
                {
                    fileOut = new File(strTempFilePath);
                    fileOut.delete();
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                //临时文件覆盖准备导出的文件名
                if (!strTempFilePath.equals(strFilePath))
                {
                    FileUtils2.copyFile(strTempFilePath, strFilePath);
                }
                
                // Reports the final path, not the temp path, as changed.
                AppContext.notifyFileChanged(strFilePath);
            }
            
            return (!cancelled); 
        }


	
    // 是否导出点
    // 是否导出图层中的线
    // 导出的图层名称, 逗号分隔, 为空时导出全部图层
    // 照片文件名前缀: 1 项目名称, 2 采集日期

	// 是否取消导出文件

	/**
	 * The first call creates the instance and loads its configuration. Later calls reuse it.
	 */
	public static HtmlReportExporter getInstance()
	{
		if (null == instance)
		{
			instance = new HtmlReportExporter();	
			instance.loadConfig();
		}
		
		return instance;
	}

	private boolean writeGnssFile(ArrayList<Long> arraySelectId, String strPathname)
	{
    	String fileSource = strPathname;
		
    	// 需要时先写入项目临时目录, 完成后再移到目标路径
    	if (FileUtils2.needsTempFile(fileSource))
		{
    		// Any stale temp file with the same name is removed first so the writer starts from an
    		// empty file.
    		fileSource = ProjectManager2.getInstance().getTempPath() + "/" + (new File(fileSource)).getName();
    		
    		File fileCheck = new File(fileSource);
    		
    		if (fileCheck.exists())
    		{
    			fileCheck.delete();
    		}
		}
    	
		try
		{
			// The extremes start at ±1E10 so the first coordinate replaces them. An empty list
			// passes these starting values straight to the writer.
			double dMinLatitude = 1E+10;
			double dMaxLatitude = -1E+10;
			double dMinLongitude = 1E+10;
			double dMaxLongitude = -1E+10;
	
			SurveyRecord surveyRecord = null;
			for (Long recordId : arraySelectId)
			{
				// A cancel here returns before any file is created.
				if (cancelled)
				{
					return false;
				}
	
				surveyRecord = getDataStore().getRecord(recordId.longValue());
				
				tagBLHCoord coordBLH = surveyRecord.getBLHCoord();
				
				dMinLatitude = Math.min(dMinLatitude, coordBLH.getLatitude());
				dMaxLatitude = Math.max(dMaxLatitude, coordBLH.getLatitude());

				dMinLongitude = Math.min(dMinLongitude, coordBLH.getLongitude());
				dMaxLongitude = Math.max(dMaxLongitude, coordBLH.getLongitude());
			}

			GnssFileWriter gnssFile = new GnssFileWriter(fileSource, "gnss", false, dMinLatitude, dMaxLatitude, dMinLongitude, dMaxLongitude);
			
			gnssFile.begin();
			
    		GnssTrackWriter 	gnssTrack = gnssFile.createTrack();
    		
    		String strFileTitle = new File(strPathname).getName();
    		// The index must be above 0, so a name starting with a dot keeps its full text, while
    		// "route.gpx" becomes "route".
    		if (strFileTitle.indexOf('.') > 0)
    		{
    			strFileTitle = strFileTitle.substring(0, strFileTitle.lastIndexOf('.'));
    		}
    		
    		if (!strFileTitle.isEmpty())
    		{
    			gnssTrack.setName(strFileTitle);
    		}

    		gnssTrack.begin();
    		
    		GnssPointWriter 	gnssPointWriter = gnssTrack.createSegment();
			
			int percent = 0;
			int new_percent = 0;
			for (int i = 0; i < arraySelectId.size() && !cancelled; ++i)
			{
    			// Integer percent is passed on only when it changes, so a long list does not
    			// repeat the same value.
    			percent = ((i+1) * 100 / arraySelectId.size());
    			if (percent != new_percent)
    			{
    				ProgressNotifier.setProgress(percent);
    				new_percent = percent;
    			}
    			
    			surveyRecord = getDataStore().getRecord(arraySelectId.get(i).longValue());
				tagBLHCoord coordBLH = surveyRecord.getBLHCoord();
				
				gnssPointWriter.addPoint(coordBLH.getLatitude(), coordBLH.getLongitude());
				GnssPointRecord gnssPointRecord = gnssPointWriter.getCurrentPoint();
				
				gnssPointRecord.setElevation(getUnitConverter().convertHeight(coordBLH.getHeight()));
				// The record time has its space replaced by "T" and a trailing "Z" added, giving a
				// date-T-time form.
				gnssPointRecord.setTime(surveyRecord.getDateTime().toString().replace(" ", "T") + "Z");
			}
				
			gnssFile.close();
		}
		catch (Exception e)
		{
			return false;
		}

		// On cancel the partly written file is deleted. Otherwise a temp copy is moved to the
		// target, or a direct write is announced through AppContext.scanFile.
		if (cancelled)
		{
			try {
				File file = new File(fileSource);
				file.delete();
			} catch (Exception e) {
			}
		}
		else if (!fileSource.equals(strPathname)) {
			FileUtils2.moveFile(fileSource, strPathname);
		}
		else
		{
			AppContext.scanFile(strPathname);
		}
		
		
		return (!cancelled);
	}

	private boolean writeXmlFile(ArrayList<Long> arraySelectId, String strPathname)
	{
    	String fileSource = strPathname;
		
    	// 需要时先写入项目临时目录, 完成后再移到目标路径
    	if (FileUtils2.needsTempFile(fileSource))
		{
    		fileSource = ProjectManager2.getInstance().getTempPath() + "/" + (new File(fileSource)).getName();
    		
    		File fileCheck = new File(fileSource);
    		
    		if (fileCheck.exists())
    		{
    			fileCheck.delete();
    		}
		}
    	
    	XmlFileWriter xmlFileWriter = new XmlFileWriter();
		try
		{
			if (!xmlFileWriter.open(fileSource, true))
			{
				return false;
			}

			int percent = 0;
			int new_percent = 0;
			// This flag gates the point pass and the one below gates the line pass. Both may be
			// off, which leaves a file with no features.
			if (this.enabled)
			{
				SurveyRecord surveyRecord;
				for (int i = 0; i < arraySelectId.size() && !cancelled; ++i)
				{
	    			// Points fill 0 to 50 percent and lines fill 50 to 100, so the bar runs once
	    			// across both passes. With 4 points it reaches 12, 25, 37 and 50.
	    			percent = ((i+1) * 50 / arraySelectId.size());
	    			if (percent != new_percent)
	    			{
	    				ProgressNotifier.setProgress(percent);
	    				new_percent = percent;
	    			}
	    			
					surveyRecord = getDataStore().getRecord(arraySelectId.get(i).longValue());
					
					XmlFileWriter.Feature xmlPoint = xmlFileWriter.new Feature();
					// The texts are escaped before they go into the XML.
					xmlPoint.setName(escapeHtml(surveyRecord.name));
					xmlPoint.setDescription(escapeHtml(surveyRecord.code));
					xmlPoint.beginCoordinates();
					xmlPoint.addCoordinate(surveyRecord.getBLHCoord());
					
					xmlFileWriter.addFeature(xmlPoint);
				}
			}
			
			if (this.completed)
			{
		        String[] result = null;
		        // An empty or null list selects every layer. Names are split on commas and
		        // compared exactly with the layer's name, so a space after a comma stays part of the
		        // name.
		        if (this.errorText != null && !this.errorText.isEmpty())
		        {
		        	result = this.errorText.split(",");
		        }
		        
		        ArrayList<CadLayerItem> layerSelect = new ArrayList<>();
				for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++)
				{
					CadLayerItem layer = LayerManager.getInstance().getLayer(i);
					if (null != result)
					{
						boolean bisSelect = false;
						for (int k = 0; k < result.length; k++)
						{
							if (result[k].equals(layer.getName()))
							{
								bisSelect = true;
								break;
							}
						}
						
						if (bisSelect)
						{
							layerSelect.add(layer);
						}
					}
					else
					{
						layerSelect.add(layer);
					}
				}
		        
		        ArrayList<CadPolylineEntity> arrayLayer = new ArrayList<CadPolylineEntity>();
		        for (int i = 0; i < layerSelect.size(); ++i)
		        {
		        	CadLayerItem layer = layerSelect.get(i);
		        	
					for (int k = 0; k < layer.getEntityCount(); ++k)
					{
						CadEntity mapFeature = layer.getEntity(k);
						if (mapFeature instanceof CadPolylineEntity)
						{
							CadPolylineEntity mapLineBase = (CadPolylineEntity) mapFeature;
							// Composite lines are replaced by their base line, and a null
							// result is dropped.
							if (mapFeature instanceof CadCompositeEntity)
							{
								CadCompositeEntity mapCompositeline = (CadCompositeEntity) mapFeature;
								mapLineBase = (CadPolylineEntity) mapCompositeline.getBaseEntity();
							}
							
							if (null != mapLineBase)
							{
								arrayLayer.add(mapLineBase);
							}
						}
					}
		        }
		        
				for (int i = 0; i < arrayLayer.size() && !cancelled; ++i)
				{
	    			percent = 50 + ((i+1) * 50 / arrayLayer.size());
	    			if (percent != new_percent)
	    			{
	    				ProgressNotifier.setProgress(percent);
	    				new_percent = percent;
	    			}
	    			
	    			CadPolylineEntity mapLine = arrayLayer.get(i);
				
					XmlFileWriter.Feature xmlFeature = xmlFileWriter.new Feature();
					xmlFeature.setType(mapLine.isClosed() ? 2 : 1);
					
					if (mapLine.hasName())
					{
						xmlFeature.setName(escapeHtml(mapLine.getName()));
						xmlFeature.setDescription(escapeHtml(mapLine.getCode()));
					}
					xmlFeature.beginCoordinates();
					
					for (int k = 0; k < mapLine.getPointCount(); ++k)
					{
						// 闭合线不重复写入最后一个点
						if (k + 1 == mapLine.getPointCount() && mapLine.isClosed())
						{
							break;
						}
						
						CadPoint mapPoint = mapLine.getPoint(k);
						
						tagBLHCoord coordBLH = CoordSystemSettings.getInstance().toBLH(mapPoint.y, mapPoint.x, mapPoint.z);
						
						xmlFeature.addCoordinate(coordBLH);
					}
					
					xmlFileWriter.addFeature(xmlFeature);
				}
			}
			
			xmlFileWriter.close();
		}
		catch (Exception e)
		{
			// A failed write leaves no partial file behind at fileSource.
			try {
				File file = new File(fileSource);
				file.delete();
			} catch (Exception e1) {
			}
			
			return false;
		}

		if (this.cancelled)
		{
			try {
				File file = new File(fileSource);
				file.delete();
			} catch (Exception e) {
			}
		}
		else if (!fileSource.equals(strPathname)) {
			FileUtils2.moveFile(fileSource, strPathname);
		}
		else
		{
			AppContext.scanFile(strPathname);
		}
		
		return (!this.cancelled);
	}
    
	private boolean copyPhotos(ArrayList<Long> arrayPoints, String strFilename) {
		int percent = 0;
		int new_percent = 0;

		// The folder is the file name without its extension plus "mark", so "survey.html" gives
		// "surveymark".
		String strFolder = strFilename;
		if (strFolder.indexOf('.') > 0) {
			strFolder = strFolder.substring(0, strFolder.lastIndexOf('.'));
		}

		strFolder += "mark";

		EncryptedFiles.Archive fileKey = null;
		// An encrypted target keeps its existing contents and receives encrypted copies. A plain
		// target is deleted and rebuilt empty each time.
		if (EncryptedFiles.isEncrypted(strFolder)) {
			fileKey = EncryptedFiles.getKey(strFolder, true);
		} else {
			File dirFile = new File(strFolder);
			if (dirFile.exists()) {
				FileUtils2.deleteDirectory(dirFile);
			}

			FileUtils2.createDirectory(strFolder);

			// A .nomedia file keeps the Android media scanner from listing the copied photos.
			File noMediaFile = new File(strFolder + "/.nomedia");
			if (!noMediaFile.exists()) {
				try {
					noMediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		String strPointNamePrefix = "";
		// Mode 1 uses one project-name prefix for every photo. Mode 2 builds a per-record prefix
		// from the record date, with month and day padded to two digits.
		if (this.qrCodeNamePrefix == 1) {
			strPointNamePrefix = StringUtils2.format("%s_", ProjectManager2.getInstance().getProjectName());
		}
		
		for (int i = 0; i < arrayPoints.size() && !cancelled; ++i) {
			percent = ((i + 1) * 100 / arrayPoints.size());
			if (percent != new_percent) {
				ProgressNotifier.setProgress(percent);
				new_percent = percent;
			}

			SurveyRecord surveyRecord = getDataStore().getRecord(arrayPoints.get(i).longValue());
			if (this.qrCodeNamePrefix == 2) {
				tagDateTime dateTime = surveyRecord.getDateTime();
				strPointNamePrefix = StringUtils2.format("%d%02d%02d_", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
			}
			
			boolean isFind = false;
			String strJpgFile;
			// Numbered photos 9 down to 2 are copied as "name-k.jpg". Any hit makes the main photo
			// below take the "-1" suffix.
			for (int k = 9; k >= 2; --k) {
				strJpgFile = StringUtils2.format("%s/%s_%d.jpg",
						ProjectManager2.getInstance().getPhotoPath(),
						ProjectManager2.getInstance().getPhotoName(surveyRecord.id),
						k);
				
				File orgFile = new File(strJpgFile);
				if (orgFile.exists()) {
					if (fileKey != null) {
						EncryptedFiles.encryptFile(orgFile,
								fileKey,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, k));
					} else {
						FileUtils2.copyFile(strJpgFile,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, k));
					}
					
					isFind = true;
				}
			}

			strJpgFile = StringUtils2.format("%s/%s.jpg", ProjectManager2.getInstance().getPhotoPath(), ProjectManager2.getInstance().getPhotoName(surveyRecord.id));
			
			File orgFile = new File(strJpgFile);
			if (orgFile.exists()) {
				if (fileKey != null) {
					if (!isFind) {
						EncryptedFiles.encryptFile(orgFile,
								fileKey,
								StringUtils2.format("%s/%s%s.jpg", strFolder, strPointNamePrefix, surveyRecord.name));
					} else {
						// A main photo next to numbered ones becomes "-1" so it sorts with them.
						// On its own it keeps the plain point name.
						EncryptedFiles.encryptFile(orgFile,
								fileKey,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, 1));
					}
				} else {
					if (!isFind) {
						FileUtils2.copyFile(strJpgFile,
								StringUtils2.format("%s/%s%s.jpg", strFolder, strPointNamePrefix, surveyRecord.name));
					} else {
						FileUtils2.copyFile(strJpgFile,
								StringUtils2.format("%s/%s%s-%d.jpg", strFolder, strPointNamePrefix, surveyRecord.name, 1));
					}
				}
			}
		}
		
		// An encrypted folder was never wiped or recreated, so a cancel deletes only the plain
		// folder this method built.
		if (this.cancelled && fileKey == null) {
			FileUtils2.deleteDirectory(new File(strFolder));
		}

		return (!cancelled);
	}

	private boolean saveMapPicture(String strPngFileName)
	{
		Bitmap bitmap = null;
		boolean bResult = false;
		
		double dBoundaryLeft[] = new double[1];
		double dBoundaryBottom[] = new double[1];
		double dBoundaryRight[] = new double[1];
		double dBoundaryTop[] = new double[1];
		
		boolean bHasData = ProjectDataSet.getInstance().getBounds(dBoundaryLeft, dBoundaryBottom, dBoundaryRight, dBoundaryTop, false);
		
		if (!LayerManager.getInstance().getBounds(dBoundaryLeft, dBoundaryRight, dBoundaryBottom, dBoundaryTop, bHasData))
		{
			return false;
		}
		
		if (dBoundaryRight[0] - dBoundaryLeft[0] < dBoundaryTop[0] - dBoundaryBottom[0]) {//横向图
			bitmap = Bitmap.createBitmap(4200, 2970, Bitmap.Config.RGB_565);
		} else {//竖向图
			bitmap = Bitmap.createBitmap(2970, 4200, Bitmap.Config.RGB_565);
		}
		Canvas canvas = new Canvas(bitmap);
		
		MapDrawTransform drawCalculator = new MapDrawTransform();
		
		drawCalculator.setViewport(canvas.getClipBounds());
		drawCalculator.fitBounds(dBoundaryLeft[0], dBoundaryRight[0], dBoundaryBottom[0], dBoundaryTop[0], 0.8, false);
		
	   // 设置绘图工具  
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setColor(drawCalculator.getBackgroundColor());
	    paint.setStyle(Paint.Style.FILL);  
        	   
	    canvas.drawRect(canvas.getClipBounds(), paint);
	    
		// Export mode is on only while layers and project data draw. The title text is drawn after
		// it is turned off.
		MapWidget.exportMode = true;
		
		//绘制图形
		float fSymbolScale = Math.min(canvas.getWidth(), canvas.getHeight()) / 480;
		
		LayerManager.getInstance().draw(canvas, drawCalculator, fSymbolScale);
		ProjectDataSet.getInstance().draw(canvas, drawCalculator, fSymbolScale);
		
		float fTextScale;
		// A text height at or below 0.0001 counts as unset and falls back to the symbol scale.
		if (SoftwareSettings.getInstance().getTextHeight() > 0.0001)
		{
			fTextScale = drawCalculator.toPixels(SoftwareSettings.getInstance().getTextHeight() * 0.1f);
		}
		else
		{
			fTextScale = fSymbolScale;
		}
		
		MapWidget.exportMode = false;
		
		paint.setColor(drawCalculator.getForegroundColor());
		paint.setTextSize(16 * fTextScale);
		paint.setTextAlign(Paint.Align.CENTER);
		// The title is centred horizontally with its baseline 1.2 text heights below the top edge.
		canvas.drawText(ProjectManager2.getInstance().getProjectName(), canvas.getWidth() / 2, paint.getTextSize() * 1.2f, paint);

		if (null == bitmap) {
			return false;
		}

		String fileSource = strPngFileName;

		if (FileUtils2.needsTempFile(fileSource)) {
			fileSource = ProjectManager2.getInstance().getTempPath() + "/" + (new File(fileSource)).getName();

			File fileCheck = new File(fileSource);

			if (fileCheck.exists()) {
				fileCheck.delete();
			}
		}

		try {
			final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(fileSource)));
			
			/** 压缩图片   
	         * 第一个参数： 格式   
	         * 第二个参数： 图片质量，100为最高，0为最差  
	         * 第三个参数： 输出流  
			*/   
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();

			bResult = true;
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// The bitmap is released whether or not the write succeeded. Only a successful write is
		// moved or scanned.
		if (!(bitmap.isRecycled())) {
			bitmap.recycle();
		}

		if (bResult)
		{
			if (!fileSource.equals(strPngFileName)) {
				FileUtils2.moveFile(fileSource, strPngFileName);
			}
			else
			{
				AppContext.scanFile(strPngFileName);
			}
		}

		return bResult;
	}

	private String writeQrCodeImage(String input_ImageFilePathName, String input_saveFilePathName, String qrCodeText) {
		try
		{
			// The UTF-8 bytes are rewrapped as an ISO-8859-1 string, so ZXing's default ISO-8859-1
			// encoding writes the original UTF-8 bytes into the QR code unchanged.
			String text = new String(qrCodeText.getBytes("UTF-8"), "ISO-8859-1");
			int qrCodeWeith = 512;
	        int qrCodeHeight = 512;
		    
	        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		    BitMatrix matrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE,
			        qrCodeWeith, qrCodeHeight);
		    BarcodeEncoder encoder = new BarcodeEncoder();
		    Bitmap bitmap = encoder.createBitmap(matrix);
		    Canvas ca = new Canvas(bitmap);  
            Paint paint = new Paint();  
            paint.setColor(Color.RED);  
            paint.setStyle(Paint.Style.FILL);  
            // Text size shrinks with longer text but never grows past the 30-character size: 512 *
            // 1.5 / 30 = 25.6 for up to 30 characters, and 12.8 for 60.
            paint.setTextSize(bitmap.getHeight() * 1.5f / Math.max(30, qrCodeText.length()));  
            paint.setTextAlign(Paint.Align.CENTER);  
            ca.drawText(qrCodeText, bitmap.getWidth() / 2, paint.getTextSize() * 2, paint);  
		    
		    try {
	
				final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(input_ImageFilePathName)));
				
				/** 压缩图片   
		         * 第一个参数： 格式   
		         * 第二个参数： 图片质量，100为最高，0为最差  
		         * 第三个参数： 输出流  
				*/   
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
				bos.close();
	
				AppContext.scanFile(input_ImageFilePathName);
	
				// The saved image path is returned on success. Every failure path falls through to
				// the empty string.
				return input_ImageFilePathName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (!bitmap.isRecycled())  
			{
				// 回收  
				bitmap.recycle();
			}
		}
    	catch (UnsupportedEncodingException e1)
    	{
			e1.printStackTrace();
    	}
    	catch (WriterException e1)
    	{
			e1.printStackTrace();
    	} 
    	catch (Exception e2)
    	{
    		
    	}
		    
		return "";
	}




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
				ProgressNotifier.setProgress(percent);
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
				ProgressNotifier.setProgress(percent);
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
			reportWriter.setUnitType(getUnitConverter());
			reportWriter.setDecimalCount(getDecimalDigits());
			reportWriter.setDefaultCoordSystem(getLatLonFormatter());
			reportWriter.setCoordSystem(getAngleFormatter());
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
				File savedFile = new File(resultArray.get(i));
				if (savedFile.exists()) {
					boolean ret = savedFile.delete();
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
					ProgressNotifier.setProgress(percent);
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
			if (!stakeTriangleData.saveFile(tempFileName, UnitConverter.UNIT_TYPE_METER, getDecimalDigits())) {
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
				ProgressNotifier.setProgress(percent);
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
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getDecimalDigits()), StringUtils2.formatAuto(pkt.getE()),
					StringUtils2.formatAuto(pkt.getH()));
			outputTextFile.writeText(cLineData, charSet);

			cLineData = "lv=14\r\nco=bylayer\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = "active txj LT ~textstyle active Tahoma_05_LT\r\n";
			outputTextFile.writeText(cLineData, charSet);
			// The height label is always printed with two decimals, independent of
			// getDecimalDigits().
			cLineData = StringUtils2.format("place text\r\n %.2f\r\n", pkt.getH());
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getDecimalDigits()),
					StringUtils2.formatDecimal(pkt.getE(), getDecimalDigits()), StringUtils2.formatDecimal(pkt.getH(), getDecimalDigits()));
			outputTextFile.writeText(cLineData, charSet);

			cLineData = "lv=480\r\nco=6\r\nwt=bylayer\r\nft=Tahoma\r\ntx=0.5\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = "active txj LB ~textstyle active Tahoma_05_LB\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("place text\r\n %s\r\n", textRecord.code);
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getDecimalDigits()),
					StringUtils2.formatDecimal(pkt.getE(), getDecimalDigits()), StringUtils2.formatDecimal(pkt.getH(), getDecimalDigits()));
			outputTextFile.writeText(cLineData, charSet);

			cLineData = "aa=0.000\r\nas=1\r\nac=pkt\r\nplace cell\r\n";
			outputTextFile.writeText(cLineData, charSet);
			cLineData = StringUtils2.format("xy=%s,%s,%s\r\n", StringUtils2.formatDecimal(pkt.getN(), getDecimalDigits()),
					StringUtils2.formatDecimal(pkt.getE(), getDecimalDigits()), StringUtils2.formatDecimal(pkt.getH(), getDecimalDigits()));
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
		byte[] bytesDate = StringUtils2.format("%02d-%02d-%04d", cDateTime.getMonth(), cDateTime.getDay(), cDateTime.getYear()).getBytes();
		// Header bytes that are not written stay zero. The date must fit in bytes 8 to 71 so it
		// does not run into the format name.
		System.arraycopy(bytesDate, 0, bytesHeader, 8, bytesDate.length);
		byte[] bytesFormatName = "New CRD Format2".getBytes();
		// The 15 byte name fills offsets 72 to 86; the rest of the header is zero padding.
		System.arraycopy(bytesFormatName, 0, bytesHeader, 72, bytesFormatName.length);

		// write to header
		outputTextFile.writeBytes(bytesHeader, 104);

		// Coordinates are stored in the project's unit, not in meters.
		UnitConverter unit = getUnitConverter();

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressNotifier.setProgress(percent);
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
				ProgressNotifier.setProgress(percent);
			}

			SurveyRecord pRecord = getDataStore().getRecord(id);

			SurveyLocation pGnssObs = pRecord.getGnssObservation();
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
						cDateTime.getHour(), cDateTime.getMinute(), cDateTime.getSecond(), StringUtils2.formatDecimal(dBLH[0], getDecimalDigits()),
						StringUtils2.formatDecimal(dBLHS[0], getDecimalDigits()), StringUtils2.formatDecimal(dBLHA[0], getDecimalDigits()),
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

		UnitConverter unit = getUnitConverter();

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressNotifier.setProgress(percent);
			}

			SurveyRecord pRecord = getDataStore().getRecord(id);

			tagNEhCoord pkt = pRecord.getNehCoord();

			double dN = unit.fromMeter(pkt.getN());
			double dE = unit.fromMeter(pkt.getE());
			double dH = unit.fromMeter(pkt.getH());

			// Columns are name, N, E, H, a fixed 0, then the quoted code and two empty quoted
			// fields.
			String cLineData = StringUtils2.format("%s   %s  %s  %s 0 \"%s\" \"\" \"\"\r\n", pRecord.name, StringUtils2.formatDecimal(dN, getDecimalDigits()),
					StringUtils2.formatDecimal(dE, getDecimalDigits()), StringUtils2.formatDecimal(dH, getDecimalDigits()), pRecord.code);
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

		UnitConverter unit = getUnitConverter();

		int lastPercent = 0;
		int index = 0;
		for (long id : recordIdArray) {
			if (cancelled) {
				break;
			}

			int percent = 100 * (++index) / recordIdArray.size();
			if (lastPercent != percent) {
				lastPercent = percent;
				ProgressNotifier.setProgress(percent);
			}
			SurveyRecord pRecord = getDataStore().getRecord(id);

			tagNEhCoord pkt = pRecord.getNehCoord();

			double dN = unit.fromMeter(pkt.getN());
			double dE = unit.fromMeter(pkt.getE());
			double dH = unit.fromMeter(pkt.getH());

			// Easting is written after x and northing after y, the reverse of the N, E order in
			// the point table.
			String cLineData = StringUtils2.format("%s %s x %s y %s z %s\r\n", pRecord.name, pRecord.code, StringUtils2.formatDecimal(dE, getDecimalDigits()),
					StringUtils2.formatDecimal(dN, getDecimalDigits()), StringUtils2.formatDecimal(dH, getDecimalDigits()));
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

	/**
	 * Polled before each record in every loop. Once it is set, loading stops with false, fill
	 * loops stop adding rows, and the written file is deleted at the end.
	 */
	
	/**
	 * Progress runs 0–30 while the records are loaded and 30–100 while rows are filled. The return
	 * value reflects only the terminate flag, so callers learn about cancellation from it.
	 */
	private boolean exportReport(ArrayList<Long> dwRecorderID, String filePath, String encoding, boolean isRTKProject)
	{
		ArrayList<SurveyRecord> arrayRecords = new ArrayList<SurveyRecord>();

		int nCurrentPercent=0;
		int nCurrentRecord = 0;
		for(long dwID : dwRecorderID)
		{
			// A cancel during loading returns before any file is created or removed.
			if (cancelled)
			{
				return false;
			}
			
			nCurrentRecord++;
			// This scales the load phase to 0–30. With 200 records, the 50th gives 50*30/200 = 7.
			// An empty list skips the body, so the size is never used as a zero divisor.
			int nPercent= (nCurrentRecord*30)/dwRecorderID.size();
			// The progress dialog is updated only when the integer percent changes, not once per
			// record.
			if (nCurrentPercent!=nPercent){
				ProgressNotifier.setProgress(nPercent);
				nCurrentPercent = nPercent;
			}
			
			// Records keep the order of the requested IDs, and every later section walks them in
			// that order.
			arrayRecords.add(getDataStore().getRecordById(dwID));
		}
		
		UnitConverter unitUtil = getUnitConverter();
		AngleFormatter latLonForm = getLatLonFormatter();
		AngleFormatter angleForm = getAngleFormatter();

		
		//创建Excel工作薄;
		WritableWorkbook workbook = null;
		
		//Excel样式;
		WritableCellFormat  wcf_normal = null;
		WritableCellFormat  wcf_head = null;
		WritableCellFormat  wcf_field = null;

		
		// If any style setup throws, the exception is only printed. Export continues with
		// whichever styles were assigned, and the rest stay null.
		try {
			wcf_head = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
			wcf_head.setAlignment(Alignment.CENTRE);
			wcf_head.setVerticalAlignment(VerticalAlignment.CENTRE);
			
			wcf_field = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
			wcf_field.setAlignment(Alignment.CENTRE);
			
			wcf_normal = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10));
			wcf_normal.setAlignment(Alignment.LEFT);

		} catch (WriteException e) {
			e.printStackTrace();
		}
		
		// the report may be written to the project's temp folder first and copied to the target afterwards
		String tempFilePath = filePath;
		// When a temp file is needed, the report is built in the project's temp folder under the
		// target's file name. It is copied to filePath only after a successful write.
		if (FileUtils2.needsTempFile(filePath)){
			tempFilePath = ProjectManager2.getInstance().getTempPath() + "/" + new File(filePath).getName();
			File tempFile = new File(tempFilePath);
			// A leftover temp file of the same name is removed first, so no earlier content is
			// reused.
			if (tempFile.exists()){
				tempFile.delete();
			}
		}
		
		boolean bSuccess = false;
		try {
			new WorkbookSettings().setEncoding(encoding);
			
			File htmlFile = new File(tempFilePath);
			// The file is created if absent so the writer opens an existing path. An existing
			// target file at filePath is left to be overwritten.
			if (!htmlFile.exists())
			{
				htmlFile.createNewFile();
			} 
			
			//创建Excel工作薄;
			workbook = Workbook.createWorkbook(htmlFile);
			WritableSheet sheet = workbook.createSheet("Report", 0);

			// iRow is always the next free row. Each section leaves it one past its last written
			// row, and the final value is also the row count used for sizing.
			int iRow = 0;

			//1-Base Info;
			Label content = new Label(0, iRow, AppContext.getString(R.string.label_info), wcf_head);//Base Info;	
			sheet.addCell(content);
			sheet.mergeCells(0, iRow, 1, iRow);
			iRow++;
			
			Label labe2 = new Label(0, iRow, AppContext.getString(R.string.label_project_name), wcf_normal);
			sheet.addCell(labe2);
			String name = ProjectManager2.getInstance().getProjectName();
			Label labe2a = new Label(1, iRow, name);
			sheet.addCell(labe2a);
			iRow++;
			
			Label labe3 = new Label(0, iRow, AppContext.getString(R.string.label_operator), wcf_normal);
			sheet.addCell(labe3);
			Label labe3a = new Label(1, iRow, ProjectManager2.getInstance().getOperator());
			sheet.addCell(labe3a);
			iRow++;
			
			Label labe4 = new Label(0, iRow, AppContext.getString(R.string.label_report_time), wcf_normal);
			sheet.addCell(labe4);
			String time = StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()); 
			Label labe4a = new Label(1, iRow, time);
			sheet.addCell(labe4a);
			iRow++;
			
			Label labe5 = new Label(0, iRow, AppContext.getString(R.string.string_angle_format), wcf_normal);
			sheet.addCell(labe5);
			Label labe5a = new Label(1, iRow, angleForm.getFormatName());
			sheet.addCell(labe5a);
			iRow++;
			
			Label labe6 = new Label(0, iRow, AppContext.getString(R.string.string_latlon_format), wcf_normal);
			sheet.addCell(labe6);
			Label labe6a = new Label(1, iRow, latLonForm.getFormatName());
			sheet.addCell(labe6a);
			iRow++;
			
			Label labe7 = new Label(0, iRow, AppContext.getString(R.string.string_system_unit), wcf_normal);
			sheet.addCell(labe7);
			Label labe7a = new Label(1, iRow, unitUtil.getUnitName());
			sheet.addCell(labe7a);
			iRow++;
			
			// This extra increment leaves one empty row between the base info block and the
			// coordinate system block.
			iRow++;
			
			//2-Coord System Info;
			tagCoordinateSystemParameter csParam = CoordSystemSettings.getInstance().getCoordinateSystemParameter();
			
			// Without a current coordinate system, the whole parameter block is skipped and the
			// point sections start right after the blank row.
			if (null != csParam)
			{
				Label contentCoord = new Label(0, iRow, AppContext.getString(R.string.title_coordinate_system_parameter), wcf_head);//Coord System Parameter;	
				sheet.addCell(contentCoord);
				sheet.mergeCells(0, iRow, 1, iRow);
				iRow++;
				
				//ellipsoid;
				Label labeEllipsoid = new Label(0, iRow, AppContext.getString(R.string.title_ellipsoid_param), wcf_field);
				sheet.addCell(labeEllipsoid);
				iRow++;
				
				Label labeCoordName = new Label(0, iRow, AppContext.getString(R.string.string_coordinate_system_name), wcf_normal);
				sheet.addCell(labeCoordName);
				Label valueCoordName = new Label(1, iRow, csParam.getName());
				sheet.addCell(valueCoordName);
				iRow++;
				
				tagEllipsoidParameter itemEllipsoid = csParam.getEllipsoid();

				Label labeEllpName = new Label(0, iRow, AppContext.getString(R.string.string_ellipsoid_name), wcf_normal);
				sheet.addCell(labeEllpName);
				Label valueEllpName = new Label(1, iRow, itemEllipsoid.getName());
				sheet.addCell(valueEllpName);
				iRow++;
				
				Label labeEllpAxis = new Label(0, iRow, AppContext.getString(R.string.string_ellipsoid_axis), wcf_normal);
				sheet.addCell(labeEllpAxis);
				// Lengths such as the semi-major axis pass through the unit converter. The inverse
				// flattening is a pure number and is written unconverted at 12 decimals.
				Label valueEllpAxis = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemEllipsoid.getSemiMajorAxis()), 4, true));
				sheet.addCell(valueEllpAxis);
				iRow++;
				
				Label labeEllp1_average_f = new Label(0, iRow, AppContext.getString(R.string.string_ellipsoid_1_f), wcf_normal);
				sheet.addCell(labeEllp1_average_f);
				Label valueEllp1_average_f = new Label(1, iRow, StringUtils2.formatDecimal(itemEllipsoid.getInverseFlattening(), 12, true));
				sheet.addCell(valueEllp1_average_f);
				iRow++;
			
				//project;
				Label labeProject = new Label(0, iRow, AppContext.getString(R.string.title_project_param), wcf_field);
				sheet.addCell(labeProject);
				iRow++;
				
				tagProjectParameter itemProject = csParam.getProjectParameter();
				
				Label labeProjectType = new Label(0, iRow, AppContext.getString(R.string.string_projection_type), wcf_normal);
				sheet.addCell(labeProjectType);
				Label valueProjectType = new Label(1, iRow, CoordSystemNames.getProjectionTypeName(itemProject.getProjectionType()));
				sheet.addCell(valueProjectType);
				iRow++;

				// Angles of the projection use the lat/lon formatter with an explicit LONGITUDE or
				// LATITUDE kind, so hemisphere handling follows that formatter.
				String nsTemp = latLonForm.formatLatLon(itemProject.getCentralMeridian(), AngleFormatter.LONGITUDE);
				Label labeMeridan = new Label(0, iRow, AppContext.getString(R.string.string_projection_central_meridian), wcf_normal);
				sheet.addCell(labeMeridan);
				Label valueMeridan = new Label(1, iRow, nsTemp);
				sheet.addCell(valueMeridan);
				iRow++;
				
				Label labeNorth = new Label(0, iRow, AppContext.getString(R.string.string_projection_false_northing), wcf_normal);
				sheet.addCell(labeNorth);
				Label valueNorth = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemProject.getFalseNorthing()), 6, true));
				sheet.addCell(valueNorth);
				iRow++;
				
				Label labeEast = new Label(0, iRow, AppContext.getString(R.string.string_projection_false_easting), wcf_normal);
				sheet.addCell(labeEast);
				Label valueEast = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemProject.getFalseEasting()), 6, true));
				sheet.addCell(valueEast);
				iRow++;
				
				Label labeScaleFactor = new Label(0, iRow, AppContext.getString(R.string.string_projection_scale), wcf_normal);
				sheet.addCell(labeScaleFactor);
				// The projection scale is unitless, so it is not converted and is shown at 10
				// decimals.
				Label valueScaleFactor = new Label(1, iRow, StringUtils2.formatDecimal(itemProject.getScale(), 10, true));
				sheet.addCell(valueScaleFactor);
				iRow++;
				
				Label labeProjectionHeight = new Label(0, iRow, AppContext.getString(R.string.string_projection_projection_height), wcf_normal);
				sheet.addCell(labeProjectionHeight);
				Label valueProjectionHeight = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemProject.getProjectionHeight()), 6, true) );
				sheet.addCell(valueProjectionHeight);
				iRow++;
				
				String nsTemp2 = latLonForm.formatLatLon(itemProject.getReferenceLatitude(), AngleFormatter.LATITUDE);
				Label labeReferenceLatitude = new Label(0, iRow, AppContext.getString(R.string.string_projection_reference_latitude), wcf_normal);
				sheet.addCell(labeReferenceLatitude);
				Label valueReferenceLatitude = new Label(1, iRow, nsTemp2);
				sheet.addCell(valueReferenceLatitude);
				iRow++;
			
			
			
				tagItrfParameter itemParamItrf = csParam.getItrfParameter();
				
				// The ITRF block appears only when a parameter object exists and its type is not
				// TYPE_ITRF_NULL. Velocity rows are added only when hasVelocity() is true.
				if ( null!=itemParamItrf && itemParamItrf.getItrfType()!=ItrfType.TYPE_ITRF_NULL)
				{
					// ITRF
					Label labeItrf = new Label(0, iRow, AppContext.getString(R.string.title_itrf_param), wcf_field);
					sheet.addCell(labeItrf);
					iRow++;
					
					String nsRef = CoordSystemNames.getItrfTypeName(itemParamItrf.getItrfType());
					Label labeItrfType = new Label(0, iRow, AppContext.getString(R.string.label_itrf_type), wcf_normal);
					sheet.addCell(labeItrfType);
					Label valueItrfType = new Label(1, iRow, nsRef);
					sheet.addCell(valueItrfType);
					iRow++;
					
					Label labeItrfSrc = new Label(0, iRow, AppContext.getString(R.string.label_src_ellipsoid_itrf_eph), wcf_normal);
					sheet.addCell(labeItrfSrc);
					Label valueItrfSrc = new Label(1, iRow, StringUtils2.formatFixed(itemParamItrf.getEpoch(), 2));
					sheet.addCell(valueItrfSrc);
					iRow++;
					
					if (itemParamItrf.hasVelocity())
					{
						// Velocity rows carry a fixed "(mm)" label and are written at 3 decimals
						// without the unit converter, so they do not follow the system length
						// unit.
						Label vX = new Label(0, iRow, "Vx(mm)", wcf_normal);
						sheet.addCell(vX);
						Label vvX = new Label(1, iRow, StringUtils2.formatDecimal(itemParamItrf.getVx(), 3, true));
						sheet.addCell(vvX);
						iRow++;
						
						Label vY = new Label(0, iRow, "Vy(mm)", wcf_normal);
						sheet.addCell(vY);
						Label vvY = new Label(1, iRow, StringUtils2.formatDecimal(itemParamItrf.getVy(), 3, true));
						sheet.addCell(vvY);
						iRow++;
						
						Label vZ = new Label(0, iRow, "Vz(mm)", wcf_normal);
						sheet.addCell(vZ);
						Label vvZ = new Label(1, iRow, StringUtils2.formatDecimal(itemParamItrf.getVz(), 3, true));
						sheet.addCell(vvZ);
						iRow++;
					}
				}
				

				tagDatumTransformParameter itemParamDatum = csParam.getDatumParameter();
				// The datum block is written only for a transform type other than TYPE_DATUM_NULL.
				// Translations are written as stored, at 6 decimals.
				if ( DatumType.TYPE_DATUM_NULL != itemParamDatum.getTransformType() )
				{	
					//Datum Transfer Parameter;
					Label labeDatum = new Label(0, iRow, AppContext.getString(R.string.title_coord_system_datum_convert), wcf_field);
					sheet.addCell(labeDatum);
					iRow++;
					
					String nsMode = CoordSystemNames.getDatumTypeName(itemParamDatum.getTransformType());
					Label labeDatum1 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_mode), wcf_normal);
					sheet.addCell(labeDatum1);
					Label valueDatum1 = new Label(1, iRow, nsMode);
					sheet.addCell(valueDatum1);
					iRow++;
					
					Label labeDatum2 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_dx), wcf_normal);
					sheet.addCell(labeDatum2);
					Label valueDatum2 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamDatum.getDx(), 6, true ));
					sheet.addCell(valueDatum2);
					iRow++;
					
					Label labeDatum3 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_dy), wcf_normal);
					sheet.addCell(labeDatum3);
					Label valueDatum3 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamDatum.getDy(), 6, true ));
					sheet.addCell(valueDatum3);
					iRow++;
					
					Label labeDatum4 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_dz), wcf_normal);
					sheet.addCell(labeDatum4);
					Label valueDatum4 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamDatum.getDz(), 6, true ));
					sheet.addCell(valueDatum4);
					iRow++;
					
					Label labeDatum5 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_rx), wcf_normal);
					sheet.addCell(labeDatum5);
					// Rotations are written as 3600 times the stored value. A stored 0.001 shows
					// as 3.600000.
					Label valueDatum5 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamDatum.getRx()*3600, 6, true ));
					sheet.addCell(valueDatum5);
					iRow++;
					
					Label labeDatum6 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_ry), wcf_normal);
					sheet.addCell(labeDatum6);
					Label valueDatum6 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamDatum.getRy()*3600, 6, true ));
					sheet.addCell(valueDatum6);
					iRow++;
					
					Label labeDatum7 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_rz), wcf_normal);
					sheet.addCell(labeDatum7);
					Label valueDatum7 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamDatum.getRz()*3600, 6, true ));
					sheet.addCell(valueDatum7);
					iRow++;
					
					Label labeDatum8 = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_k), wcf_normal);
					sheet.addCell(labeDatum8);
					// The datum scale is written times 1,000,000. A stored 0.0000025 shows as
					// 2.5000000000.
					Label valueDatum8 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamDatum.getScale()*1000000, 10, true ));
					sheet.addCell(valueDatum8);
					iRow++;
				}
			

				tagHorizontalTransformParameter itemParamHorizontal = csParam.getHorizontalParameter();
				// Horizontal parameters are written for any type other than TYPE_HORIZONTAL_NULL.
				// Only the TGO type adds the two origin rows.
				if ( HorizontalType.TYPE_HORIZONTAL_NULL != itemParamHorizontal.getTransformType() )
				{	
					//Horizontal Transfer Parameter;
					Label labeHorizontal = new Label(0, iRow, AppContext.getString(R.string.title_coord_system_horizontal), wcf_field);
					sheet.addCell(labeHorizontal);
					iRow++;
				
					Label labeHorizontal1 = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_north), wcf_normal);
					sheet.addCell(labeHorizontal1);
					Label valueHorizontal1 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getNorth()), 6, true) );
					sheet.addCell(valueHorizontal1);
					iRow++;

					Label labeHorizontal2 = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_east), wcf_normal);
					sheet.addCell(labeHorizontal2);
					Label valueHorizontal2 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getEast()), 6, true ));
					sheet.addCell(valueHorizontal2);
					iRow++;

					// The rotation uses the general angle formatter, not the lat/lon one, so it
					// follows the angle format named in base info.
					String nsStr = angleForm.formatAngle ( itemParamHorizontal.getRotation() );
					Label labeHorizontal3 = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_ca), wcf_normal);
					sheet.addCell(labeHorizontal3);
					Label valueHorizontal3 = new Label(1, iRow, nsStr );
					sheet.addCell(valueHorizontal3);
					iRow++;

					Label labeHorizontal4 = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_k), wcf_normal);
					sheet.addCell(labeHorizontal4);
					Label valueHorizontal4 = new Label(1, iRow, StringUtils2.formatDecimal( itemParamHorizontal.getScale(), 12, true ));
					sheet.addCell(valueHorizontal4);
					iRow++;
					
					if(itemParamHorizontal.getTransformType()==HorizontalType.TYPE_HORIZONTAL_TGO){
						Label labeHorizontal5 = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), wcf_normal);
						sheet.addCell(labeHorizontal5);
						Label valueHorizontal5 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getOriginNorth()), 6, true));
						sheet.addCell(valueHorizontal5);
						iRow++;
								
						Label labeHorizontal6 = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), wcf_normal);
						sheet.addCell(labeHorizontal6);
						Label valueHorizontal6 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getOriginEast()), 6, true));
						sheet.addCell(valueHorizontal6);
						iRow++;
					}
				}
				
				tagVerticalTransformParameter itemParamVertical = csParam.getVerticalParameter();
				// Height-fit rows depend on the type. FIX_HEIGHT writes only A0. PLANE and STRIP
				// add A1, A2, N0 and E0. SURFACE also adds A3–A5 at 15 decimals.
				if ( VerticalType.TYPE_VERTUCAL_FIX_HEIGHT == itemParamVertical.getTransformType() || VerticalType.TYPE_VERTUCAL_PLANE == itemParamVertical.getTransformType() || VerticalType.TYPE_VERTUCAL_STRIP== itemParamVertical.getTransformType()
						|| VerticalType.TYPE_VERTUCAL_SURFACE == itemParamVertical.getTransformType() )
				{	
					//Vertical Transfer Parameter;
					Label labeVertical = new Label(0, iRow, CoordSystemNames.getVerticalTypeName(itemParamVertical.getTransformType()), wcf_field);
					sheet.addCell(labeVertical);
					iRow++;
					
					tagHeightFitParameter itemHeightFitParam = itemParamVertical.getHeightFitParameter();
					
					Label labeHeight_0 = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a0), wcf_normal);
					sheet.addCell(labeHeight_0);
					// A0 is a length and is unit-converted. A1–A5 are coefficients written as
					// stored.
					Label valueHeight_0 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemHeightFitParam.getA0()), 6, true ));
					sheet.addCell(valueHeight_0);
					iRow++;

					if( VerticalType.TYPE_VERTUCAL_FIX_HEIGHT != itemParamVertical.getTransformType() )
					{
						Label labeHeight_1 = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a1), wcf_normal);
						sheet.addCell(labeHeight_1);
						Label valueHeight_1 = new Label(1, iRow, StringUtils2.formatDecimal(itemHeightFitParam.getA1(), 10, true));
						sheet.addCell(valueHeight_1);
						iRow++;

						Label labeHeight_2 = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a2), wcf_normal);
						sheet.addCell(labeHeight_2);
						Label valueHeight_2= new Label(1, iRow, StringUtils2.formatDecimal(itemHeightFitParam.getA2(), 10, true));
						sheet.addCell(valueHeight_2);
						iRow++;

						if( VerticalType.TYPE_VERTUCAL_SURFACE == itemParamVertical.getTransformType() ){
							Label labeHeight_3 = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a3), wcf_normal);
							sheet.addCell(labeHeight_3);
							Label valueHeight_3= new Label(1, iRow, StringUtils2.formatDecimal(itemHeightFitParam.getA3(), 15, true));
							sheet.addCell(valueHeight_3);
							iRow++;
							
							Label labeHeight_4 = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a4), wcf_normal);
							sheet.addCell(labeHeight_4);
							Label valueHeight_4= new Label(1, iRow, StringUtils2.formatDecimal(itemHeightFitParam.getA4(), 15, true));
							sheet.addCell(valueHeight_4);
							iRow++;
							
							Label labeHeight_5 = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a5), wcf_normal);
							sheet.addCell(labeHeight_5);
							Label valueHeight_5= new Label(1, iRow, StringUtils2.formatDecimal(itemHeightFitParam.getA5(), 15, true));
							sheet.addCell(valueHeight_5);
							iRow++;
						}
						
						Label labeNorthTrend = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_n0), wcf_normal);
						sheet.addCell(labeNorthTrend);
						Label valueNorthTrend= new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemHeightFitParam.getN0()), 6, true));
						sheet.addCell(valueNorthTrend);
						iRow++;

						Label labeEastTrend = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_e0), wcf_normal);
						sheet.addCell(labeEastTrend);
						Label valueEastTrend= new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemHeightFitParam.getE0()), 6, true));
						sheet.addCell(valueEastTrend);
						iRow++;
					}
				}

				
				//Vertical Transfer Parameter is TGO;
				if( VerticalType.TYPE_VERTUCAL_TGO == itemParamVertical.getTransformType() )
				{
					Label labeVertical = new Label(0, iRow, AppContext.getString(R.string.title_vertical_param), wcf_field);
					sheet.addCell(labeVertical);
					iRow++;
					
					tagVerticalBalancingParameter itemBalanceParam = itemParamVertical.getBalancingParameter();

					Label labeDistance = new Label(0, iRow, AppContext.getString(R.string.string_vertical_parameter_dh), wcf_normal);
					sheet.addCell(labeDistance);
					Label valueDistance = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemBalanceParam.getHeightOffset()), 6, true) );
					sheet.addCell(valueDistance);
					iRow++;

					Label labeLeftGradient = new Label(0, iRow, AppContext.getString(R.string.string_vertical_parameter_north_slope), wcf_normal);
					sheet.addCell(labeLeftGradient);
					// Slopes are written times 1,000,000. A stored 0.000003 shows as 3.000000.
					Label valueLeftGradient = new Label(1, iRow, StringUtils2.formatDecimal( itemBalanceParam.getNorthSlope()*1000000, 6, true ));
					sheet.addCell(valueLeftGradient);
					iRow++;

					Label labeRightGradient = new Label(0, iRow, AppContext.getString(R.string.string_vertical_parameter_east_slope), wcf_normal);
					sheet.addCell(labeRightGradient);
					Label valueRightGradient = new Label(1, iRow, StringUtils2.formatDecimal( itemBalanceParam.getEastSlope()*1000000, 6, true ));
					sheet.addCell(valueRightGradient);
					iRow++;

					Label labeNorthTrend = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), wcf_normal);
					sheet.addCell(labeNorthTrend);
					Label valueNorthTrend= new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemBalanceParam.getOriginNorth()), 6, true));
					sheet.addCell(valueNorthTrend);
					iRow++;

					Label labeEastTrend = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), wcf_normal);
					sheet.addCell(labeEastTrend);
					Label valueEastTrend= new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemBalanceParam.getOriginEast()), 6, true));
					sheet.addCell(valueEastTrend);
					iRow++;
				}
			
				//geoid;
				String nsGeoidName = itemParamVertical.getGeoidFile();
				// Only the part after the last slash is shown, so "dir/sub/file.bin" becomes
				// "file.bin". A name whose only slash is at index 0 is kept whole.
				if(nsGeoidName.lastIndexOf('/')>0){
					nsGeoidName = nsGeoidName.substring(nsGeoidName.lastIndexOf('/') + 1);
				}
				
				// With coordinate mode 1, the geoid row is suppressed even when a geoid file is
				// set.
				if (csParam.getProjectParameter().getCoordinateMode() == 1)
				{
					nsGeoidName = "";
				}
				
				if(nsGeoidName.length() > 0){
					Label labeGeoidInfo = new Label(0, iRow, AppContext.getString(R.string.title_geoid_file), wcf_field);
					sheet.addCell(labeGeoidInfo);
					iRow++;
					
					Label labeGeoidName = new Label(0, iRow, AppContext.getString(R.string.label_file), wcf_normal);
					sheet.addCell(labeGeoidName);
					Label valueGeoidName = new Label(1, iRow, nsGeoidName);
					sheet.addCell(valueGeoidName);
					iRow++;
				}
				
				//grid;
				String nsGridFileName = itemParamHorizontal.getGridFile();
				if(nsGridFileName.lastIndexOf('/')>0){
					nsGridFileName = nsGridFileName.substring(nsGridFileName.lastIndexOf('/') + 1);
				}
				
				// The same mode-1 rule suppresses the grid file row.
				if (csParam.getProjectParameter().getCoordinateMode() == 1)
				{
					nsGridFileName = "";
				}
				
				if(nsGridFileName.length() > 0){
					Label labeGridInfo = new Label(0, iRow, AppContext.getString(R.string.title_grid_file), wcf_field);
					sheet.addCell(labeGridInfo);
					iRow++;
					
					Label labeGridName = new Label(0, iRow, AppContext.getString(R.string.label_file), wcf_normal);
					sheet.addCell(labeGridName);
					Label valueGridName = new Label(1, iRow, nsGridFileName);
					sheet.addCell(valueGridName);
					iRow++;
				}
				
				tagCorrectParameter itemCorrectParam = csParam.getCorrectParameter();
				// Correction rows appear only when the correction parameter reports itself valid.
				// All three values are unit-converted lengths.
				if(itemCorrectParam.isValid()){
					Label labeCorrectInfo = new Label(0, iRow, AppContext.getString(R.string.title_correct_param), wcf_field);
					sheet.addCell(labeCorrectInfo);
					iRow++;
					
					Label labeCorrect1 = new Label(0, iRow, AppContext.getString(R.string.string_correct_parameter_north), wcf_normal);
					sheet.addCell(labeCorrect1);
					Label valueCorrect1 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemCorrectParam.getNorth()), 6, true) );
					sheet.addCell(valueCorrect1);
					iRow++;

					Label labeCorrect2 = new Label(0, iRow, AppContext.getString(R.string.string_correct_parameter_east), wcf_normal);
					sheet.addCell(labeCorrect2);
					Label valueCorrect2 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemCorrectParam.getEast()), 6, true) );
					sheet.addCell(valueCorrect2);
					iRow++;

					Label labeCorrect3 = new Label(0, iRow, AppContext.getString(R.string.string_correct_parameter_height), wcf_normal);
					sheet.addCell(labeCorrect3);
					Label valueCorrect3 = new Label(1, iRow, StringUtils2.formatDecimal(unitUtil.convertLength(itemCorrectParam.getHeight()), 6, true) );
					sheet.addCell(valueCorrect3);
					iRow++;
				}
			}
			
			//Geodetic;
			iRow++;
			Label label3 = new Label(0, iRow, AppContext.getString(R.string.label_coord_type_org_geodetic), wcf_head);
			sheet.addCell(label3);
			sheet.mergeCells(0,  iRow, 3, iRow);
			iRow++;
			
			Label label3_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.addCell(label3_1);
			
			Label label3_2 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_latitude), wcf_field);
			sheet.addCell(label3_2);
			
			Label label3_3 = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_longitude), wcf_field);
			sheet.addCell(label3_3);
			
			Label label3_4 = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_altitude), wcf_field);
			sheet.addCell(label3_4);
			
			iRow++;
			
			nCurrentRecord=0;
			nCurrentPercent=0;
			
			// This is the progress budget for the fill phase: five steps per record, plus six more
			// per record for RTK. With 10 RTK records it is 110 steps.
			int nReportFillCounter = arrayRecords.size()*5;
			if (isRTKProject)
			{
				nReportFillCounter += arrayRecords.size()*6;
			}
			
			for(SurveyRecord record : arrayRecords)
			{
				if (cancelled)
				{
					break;
				}
				
				nCurrentRecord++;
				// nCurrentRecord keeps counting across all fill loops, so progress does not
				// restart per section. In the 110-step example, the 25th step shows 30 + 25*70/110
				// = 45.
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressNotifier.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				// Records with none of the four sources set get no row here. Row positions in
				// different sections therefore need not match for the same point.
				if (null==record.primarySource && null==record.inputSource && null==record.computedSource && null==record.measureSource){
					continue ;
				}
				
				tagBLHCoord blhCoord = record.getBlhCoord();
				
				Label labe3_5a = new Label(0, iRow, record.name, wcf_normal);
				sheet.addCell(labe3_5a);
				
				Label labe3_5aLat = new Label(1, iRow, latLonForm.formatLatLon(blhCoord.getLatitude(), AngleFormatter.LATITUDE), wcf_normal);
				sheet.addCell(labe3_5aLat);
	
				Label labe3_5aLon = new Label(2, iRow, latLonForm.formatLatLon(blhCoord.getLongitude(), AngleFormatter.LONGITUDE), wcf_normal);
				sheet.addCell(labe3_5aLon);
	
				Label labe3_5aH = new Label(3, iRow, StringUtils2.formatFixed(unitUtil.convertLength(blhCoord.getHeight()), getDecimalDigits()), wcf_normal);
				sheet.addCell(labe3_5aH);
				
				iRow++;
			}
			
			iRow++;
			//NEH;
			label3 = new Label(0, iRow, AppContext.getString(R.string.label_coord_type_local), wcf_head);
			sheet.addCell(label3);
			sheet.mergeCells(0,  iRow, 3, iRow);
			iRow++;
			
			Label label3a_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.addCell(label3a_1);
			
			Label label3a_2 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_north), wcf_field);
			sheet.addCell(label3a_2);
			
			Label label3a_3 = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_east), wcf_field);
			sheet.addCell(label3a_3);
			
			Label label3a_4 = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_elevation), wcf_field);
			sheet.addCell(label3a_4);
			
			iRow++;

			for(SurveyRecord record : arrayRecords)
			{
				if (cancelled)
				{
					break;
				}
				
				nCurrentRecord++;
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressNotifier.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				// This uses the same skip rule as the geodetic section, so both sections list the
				// same points.
				if (null==record.primarySource && null==record.computedSource && null==record.inputSource && null==record.measureSource){
					continue ;
				}
				
				tagNEhCoord nehCoord = record.getNehCoord();
				
				Label labe4_5a = new Label(0, iRow, record.name, wcf_normal);
				sheet.addCell(labe4_5a);
	
				Label labe4_5aN = new Label(1, iRow, StringUtils2.formatFixed(unitUtil.convertLength(nehCoord.getNorth()), getDecimalDigits()), wcf_normal);
				sheet.addCell(labe4_5aN);
	
				Label labe4_5aE = new Label(2, iRow, StringUtils2.formatFixed(unitUtil.convertLength(nehCoord.getEast()), getDecimalDigits()), wcf_normal);
				sheet.addCell(labe4_5aE);
	
				Label labe4_5aH = new Label(3, iRow, StringUtils2.formatFixed(unitUtil.convertLength(nehCoord.getHeight()), getDecimalDigits()), wcf_normal);
				sheet.addCell(labe4_5aH);
				
				iRow++;
			}
			iRow++;
			
			//Base Line Information;
			label3 = new Label(0, iRow, AppContext.getString(R.string.label_baseline_component), wcf_head);
			sheet.addCell(label3);
			sheet.mergeCells(0,  iRow, 3, iRow);
			iRow++;
			
			Label label3b_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.addCell(label3b_1);
			
			Label label3b_2 = new Label(1, iRow, "dX", wcf_field);
			sheet.addCell(label3b_2);
			
			Label label3b_3 = new Label(2, iRow, "dY", wcf_field);
			sheet.addCell(label3b_3);
			
			Label label3b_4 = new Label(3, iRow, "dZ", wcf_field);
			sheet.addCell(label3b_4);
			
			iRow++;
			
			for(SurveyRecord record : arrayRecords)
			{
				if (cancelled)
				{
					break;
				}
				
				nCurrentRecord++;
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressNotifier.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				// A baseline row needs both a GNSS solution and a base station. Records missing
				// either are skipped without a row.
				SurveyLocation observationEpoch = record.getGnssSolution();
				if (null == observationEpoch)
				{
					continue ;
				}
				
				tagBLHCoord blhCoord = record.getBlhCoord();
				tagGnssRefStationItem gnssInfo = observationEpoch.getBaseStation();
				if (gnssInfo == null){
					continue;
				}
				else
				{
					Label labe8_5a = new Label(0, iRow, record.name, wcf_normal);
					sheet.addCell(labe8_5a);
					
					// One-element arrays receive the three XYZ components from blhToXyz, which
					// returns them through its array arguments.
					double dBaseXYZ[] = new double[1];
					double dBaseXYZ2[] = new double[1];
					double dBaseXYZ3[] = new double[1];
					double dTargetXyz[] = new double[1];
					double dTargetXyz2[] = new double[1];
					double dTargetXyz3[] = new double[1];
					
					//Change coord from LLH To WGS84 XYZ;
					NumberParser.blhToXyz(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight(), dTargetXyz, dTargetXyz2, dTargetXyz3);
					// The base position comes from the base station item of the same record, so
					// each row is relative to the base that record was measured from.
					NumberParser.blhToXyz(gnssInfo.getLatitude(), gnssInfo.getLongitude(), gnssInfo.getAltitude(), dBaseXYZ, dBaseXYZ2, dBaseXYZ3);
					
					// Each component is target minus base, converted to the display length unit
					// and rounded to the report's decimal digits.
					Label labe8_5aN = new Label(1, iRow, StringUtils2.formatFixed(unitUtil.convertLength(dTargetXyz[0] - dBaseXYZ[0]), getDecimalDigits()), wcf_normal);
					sheet.addCell(labe8_5aN);
		
					Label labe8_5aE = new Label(2, iRow, StringUtils2.formatFixed(unitUtil.convertLength(dTargetXyz2[0] - dBaseXYZ2[0]), getDecimalDigits()), wcf_normal);
					sheet.addCell(labe8_5aE);
					
					Label labe8_5aH = new Label(3, iRow, StringUtils2.formatFixed(unitUtil.convertLength(dTargetXyz3[0] - dBaseXYZ3[0]), getDecimalDigits()), wcf_normal);
					sheet.addCell(labe8_5aH);
					
					iRow++;
				}
			}
			iRow++;
			
			//Coordinate precision;
			label3 = new Label(0, iRow, AppContext.getString(R.string.label_coordinate_precision), wcf_head);
			sheet.addCell(label3);
			sheet.mergeCells(0,  iRow, 3, iRow);
			iRow++;
			
			// The RTK-only sections follow. A non-RTK report goes straight from the precision
			// heading to the scale factors.
			if(isRTKProject)
			{
				iRow++;
				
				//Base corrections;
				label3 = new Label(0, iRow, AppContext.getString(R.string.label_base_correction), wcf_head);
				sheet.addCell(label3);
				sheet.mergeCells(0,  iRow, 3, iRow);
				iRow++;
				
				Label label4_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.addCell(label4_1);
				
				Label label4_2 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_correction_lat), wcf_field);
				sheet.addCell(label4_2);
				
				Label label4_3 = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_correction_lon), wcf_field);
				sheet.addCell(label4_3);
				
				Label label4_4 = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_correction_alt), wcf_field);
				sheet.addCell(label4_4);
				
				iRow++;
				
				for(SurveyRecord record : arrayRecords)
				{
					if (cancelled)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressNotifier.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SurveyLocation observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					// Records whose solution has no base correction are skipped, so this section
					// can be shorter than the solution section.
					PositionSolution solutionItem  = observationEpoch.getBaseCorrection();
					if (solutionItem == null){
						continue;
					}
					else
					{
						//get differential corrections info item;
						tagNEhCoord nehItem = solutionItem.getNehCorrection();
						
						Label labe11_5a = new Label(0, iRow, record.name, wcf_normal);
						sheet.addCell(labe11_5a);
						
						Label labe11_5aX = new Label(1, iRow, StringUtils2.formatFixed(unitUtil.convertLength(nehItem.getNorth()), getDecimalDigits()), wcf_normal);
						sheet.addCell(labe11_5aX);
			
						Label labe11_5aY = new Label(2, iRow, StringUtils2.formatFixed(unitUtil.convertLength(nehItem.getEast()), getDecimalDigits()), wcf_normal);
						sheet.addCell(labe11_5aY);
						
						Label labe11_5aZ = new Label(3, iRow, StringUtils2.formatFixed(unitUtil.convertLength(nehItem.getHeight()), getDecimalDigits()), wcf_normal);
						sheet.addCell(labe11_5aZ);
						
						iRow++;
					}
				}
				
				iRow++;
				
				//solution content;
				label3 = new Label(0, iRow, AppContext.getString(R.string.label_solution_content), wcf_head);
				sheet.addCell(label3);
				sheet.mergeCells(0,  iRow, 5, iRow);
				iRow++;
					
				
				Label label5_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.addCell(label5_1);
				
				Label label5_2 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_hrms), wcf_field);
				sheet.addCell(label5_2);
				
				Label label5_3 = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_vrms), wcf_field);
				sheet.addCell(label5_3);
				
				Label label5_4 = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_solution_state), wcf_field);
				sheet.addCell(label5_4);
				
				Label label5_5 = new Label(4, iRow, AppContext.getString(R.string.label_point_detail_storage_mode), wcf_field);
				sheet.addCell(label5_5);
				
				Label label5_6 = new Label(5, iRow, AppContext.getString(R.string.label_point_detail_diff_delay), wcf_field);
				sheet.addCell(label5_6);
				
				iRow++;
				
				for(SurveyRecord record : arrayRecords)
				{
					if (cancelled)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressNotifier.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SurveyLocation observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					Label labe5_1a = new Label(0, iRow, record.name, wcf_normal);
					sheet.addCell(labe5_1a);
					
					Label labe5_1aX = new Label(1, iRow, StringUtils2.formatValue(observationEpoch.getHrms()), wcf_normal);
					sheet.addCell(labe5_1aX);
		
					Label labe5_1aY = new Label(2, iRow, StringUtils2.formatValue(observationEpoch.getVrms()), wcf_normal);
					sheet.addCell(labe5_1aY);
					
					Label labe5_1aZ = new Label(3, iRow, observationEpoch.getSolutionStateName(), wcf_normal);
					sheet.addCell(labe5_1aZ);
					
					Label labe5_1aW = new Label(4, iRow, record.getStorageMode().getName(), wcf_normal);
					sheet.addCell(labe5_1aW);
					
					// The differential age is rounded up to whole units, so 1.2 shows as 2.
					Label labe5_1aV = new Label(5, iRow, StringUtils2.formatRounded(Math.ceil(observationEpoch.getDiffAge()),true), wcf_normal);
					sheet.addCell(labe5_1aV);
					
					iRow++;
				}
				
				iRow++;
				
				//satellite information;
				label3 = new Label(0, iRow, AppContext.getString(R.string.label_satellite_information), wcf_head);
				sheet.addCell(label3);
				sheet.mergeCells(0,  iRow, 3, iRow);
				iRow++;
				
				Label label6_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.addCell(label6_1);
				
				Label label6_2 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_solution_sate_num), wcf_field);
				sheet.addCell(label6_2);
				
				Label label6_3 = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_tracked_sate_num), wcf_field);
				sheet.addCell(label6_3);
				
				Label label6_4 = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_pdop), wcf_field);
				sheet.addCell(label6_4);
				
				iRow++;
				
				for(SurveyRecord record : arrayRecords)
				{
					if (cancelled)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressNotifier.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SurveyLocation observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					Label labe6_1a = new Label(0, iRow, record.name, wcf_normal);
					sheet.addCell(labe6_1a);
					
					Label labe6_1aX = new Label(1, iRow, StringUtils2.formatCount(observationEpoch.getUsedSatCount()), wcf_normal);
					sheet.addCell(labe6_1aX);
		
					Label labe6_1aY = new Label(2, iRow, StringUtils2.formatCount(observationEpoch.getTrackedSatCount()), wcf_normal);
					sheet.addCell(labe6_1aY);
					
					Label labe6_1aZ = new Label(3, iRow, StringUtils2.formatValue(observationEpoch.getPdop()), wcf_normal);
					sheet.addCell(labe6_1aZ);
					
					iRow++;
				}
				
				iRow++;
				
				//Base information;
				label3 = new Label(0, iRow, AppContext.getString(R.string.string_base_information), wcf_head);
				sheet.addCell(label3);
				sheet.mergeCells(0,  iRow, 4, iRow);
				iRow++;
				
				Label label7_0 = new Label(0, iRow, AppContext.getString(R.string.string_base_id_show), wcf_field);
				sheet.addCell(label7_0);
				
				Label label7_1 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_latitude), wcf_field);
				sheet.addCell(label7_1);
				
				Label label7_2 = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_longitude), wcf_field);
				sheet.addCell(label7_2);
				
				Label label7_3 = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_altitude), wcf_field);
				sheet.addCell(label7_3);
				
				Label label7_4 = new Label(4, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.addCell(label7_4);
				
				Label label7_6 = new Label(5, iRow, AppContext.getString(R.string.string_display_bar_distance_to_base), wcf_field);
				sheet.addCell(label7_6);

				
				iRow++;
				
				for(SurveyRecord record : arrayRecords)
				{
					if (cancelled)
					{
						break;
					}

					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressNotifier.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SurveyLocation observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					// Base station rows are written per record, not per distinct base. Two records
					// from the same base give two identical base rows with different point names.
					tagGnssRefStationItem gnssInfo = observationEpoch.getBaseStation();
					if (gnssInfo == null){
						continue;
					}
					else
					{
						Label labe7_0a = new Label(0, iRow, gnssInfo.getId());
						sheet.addCell(labe7_0a);
						
						Label labe7_1a = new Label(1, iRow, latLonForm.formatLatLon(gnssInfo.getLatitude(), AngleFormatter.LATITUDE), wcf_normal);
						sheet.addCell(labe7_1a);
			
						Label labe7_2a = new Label(2, iRow, latLonForm.formatLatLon(gnssInfo.getLongitude(), AngleFormatter.LONGITUDE), wcf_normal);
						sheet.addCell(labe7_2a);
						
						Label labe7_3a = new Label(3, iRow, StringUtils2.formatFixed(unitUtil.convertLength(gnssInfo.getAltitude()), getDecimalDigits()), wcf_normal);
						sheet.addCell(labe7_3a);
			
						Label labe7_4a = new Label(4, iRow, record.name, wcf_normal);
						sheet.addCell(labe7_4a);
						
						Label labe7_6a = new Label(5, iRow, StringUtils2.formatFixed(unitUtil.convertLength(observationEpoch.getBaseDistance()), getDecimalDigits()), wcf_normal);
						sheet.addCell(labe7_6a);
						
						iRow++;
					}
				}
				iRow++;

				//Survey Point information;
				label3 = new Label(0, iRow, AppContext.getString(R.string.label_survey_point_information), wcf_head);
				sheet.addCell(label3);
				sheet.mergeCells(0,  iRow, 4, iRow);
				iRow++;
				
				Label label8_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.addCell(label8_1);
				
				Label label8_2 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_localTime), wcf_field);
				sheet.addCell(label8_2);
				
				Label label8_3 = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_measuring_type), wcf_field);
				sheet.addCell(label8_3);
				
				Label label8_4 = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_measuring_height), wcf_field);
				sheet.addCell(label8_4);
				
				Label label8_5 = new Label(4, iRow, AppContext.getString(R.string.label_point_detail_antenna_phase_center), wcf_field);
				sheet.addCell(label8_5);
				
				iRow++;
				
				for(SurveyRecord record : arrayRecords)
				{
					if (cancelled)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressNotifier.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SurveyLocation observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}

					Label labe8_1 = new Label(0, iRow, record.name, wcf_normal);
					sheet.addCell(labe8_1);
					
					Label labe8_2 = new Label(1, iRow, observationEpoch.getLocalTime().toString(), wcf_normal);
					sheet.addCell(labe8_2);
		
					Label labe8_3 = new Label(2, iRow, observationEpoch.getAntennaMeasureType().name(), wcf_normal);
					sheet.addCell(labe8_3);
					
					Label labe8_4 = new Label(3, iRow, StringUtils2.formatFixed(unitUtil.convertLength(observationEpoch.getAntennaHeight()), getDecimalDigits()), wcf_normal);
					sheet.addCell(labe8_4);
					
					Label labe8_5 = new Label(4, iRow, StringUtils2.formatFixed(unitUtil.convertLength(observationEpoch.getPhaseCenterHeight()), getDecimalDigits()), wcf_normal);
					sheet.addCell(labe8_5);
		
					iRow++;
				}
			}

			iRow++;

			//Scale correction factor;
			label3 = new Label(0, iRow, AppContext.getString(R.string.label_scale_correction_factor), wcf_head);
			sheet.addCell(label3);
			sheet.mergeCells(0,  iRow, 1, iRow);
			iRow++;
			
			Label label9_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.addCell(label9_1);
			
			Label label9_2 = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_scale_factor), wcf_field);
			sheet.addCell(label9_2);
			
			iRow++;
			
			// The converters are created lazily on first use and then reused. Each record still
			// sets its own parameters before its scale factor is computed.
			CCoordinateConvert coodXyhProcess = null;
			CRtcm31Convert rtcmXyhProcess = null;
			SpecialProjectionConvert basicProject = null;
			for(SurveyRecord record : arrayRecords)
			{
				if (cancelled)
				{
					break;
				}
				
				nCurrentRecord++;
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressNotifier.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				SurveyLocation observationEpoch = record.getGnssSolution();
				if (null == observationEpoch)
				{
					continue ;
				}

				// The name row is written before it is known whether a scale factor can be
				// computed. A record with a solution but no coordinate system gets a name and an
				// empty factor.
				Label labe9_1 = new Label(0, iRow, record.name, wcf_normal);
				sheet.addCell(labe9_1);
				
				tagBLHCoord blhCoord = record.getBlhCoord();
				
				tagRtcmCoordinateSystemParameter rtcmSystemParam = observationEpoch.getRtcmCoordinateSystem();
				// An RTCM coordinate system on the solution takes priority over the solution's own
				// coordinate system.
				if (null != rtcmSystemParam)
				{
					if (null == rtcmXyhProcess)
					{
						rtcmXyhProcess = new CRtcm31Convert();
					}
					rtcmXyhProcess.setCoordinateSystem(rtcmSystemParam);
					
					double dTempScaleFactor = rtcmXyhProcess.getScaleFactor(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());
					
					Label labe9_2 = new Label(1, iRow, StringUtils2.formatFixed(dTempScaleFactor, 10), wcf_normal);
					sheet.addCell(labe9_2);
				}
				else
				{
					//Get Scale Factor;
					tagCoordinateSystemParameter systemParam = observationEpoch.getCoordinateSystem();
					if (null != systemParam)
					{
						ProjectType projectType = systemParam.getProjectParameter().getProjectionType();
						// The two Romanian projection types go through SpecialProjectionConvert.
						// Every other projection uses CCoordinateConvert.
						if (projectType==ProjectType.ProjectType_Romania_70 ||
							projectType==ProjectType.ProjectType_Romania_30)
						{
							if (null == basicProject)
							{
								basicProject = new SpecialProjectionConvert();
							}
							
							// Parameters are set again for each record because consecutive records
							// may carry different systems or geoid files.
							basicProject.setParameters(projectType, systemParam.getVerticalParameter().getGeoidFile(), systemParam.getCorrectParameter());
							
							double dTempScaleFactor = basicProject.getScaleFactor(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());
							
							Label labe9_2 = new Label(1, iRow, StringUtils2.formatFixed(dTempScaleFactor, 10), wcf_normal);
							sheet.addCell(labe9_2);
						}
						else
						{
							if (null==coodXyhProcess){
								coodXyhProcess = new CCoordinateConvert();
							}
							
							//设置坐标系统信息;
							coodXyhProcess.setCoordinateSystem(systemParam);
							
							double dTempScaleFactor = coodXyhProcess.getScaleFactor(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());
							
							Label labe9_2 = new Label(1, iRow, StringUtils2.formatFixed(dTempScaleFactor, 10), wcf_normal);
							sheet.addCell(labe9_2);
						}
					}
				}
				
				iRow++;
			}
			
			
			if (isRTKProject)
			{
				// the section is written only when at least one record has a base undulation
				boolean bHaveBaseUndulation = false;
				// This pre-scan avoids writing an empty undulation heading. It neither advances
				// progress nor checks for cancellation.
				for(SurveyRecord record : arrayRecords)
				{
					SurveyLocation observationEpoch = record.getGnssSolution();
					if (null != observationEpoch && null != observationEpoch.getBaseUndulationCoord())
					{
						bHaveBaseUndulation = true;
						break;
					}
				}
				
				if (bHaveBaseUndulation)
				{
					iRow++;
					
					//Earth undulation information;
					Label labeEarthUndulationInfo = new Label(0, iRow, AppContext.getString(R.string.label_earth_undulation), wcf_head);
					sheet.addCell(labeEarthUndulationInfo);
					sheet.mergeCells(0, iRow, 1, iRow);
					iRow++;
					
					Label label10_1 = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
					sheet.addCell(label10_1);
					
					Label label10_2 = new Label(1, iRow, AppContext.getString(R.string.label_earth_undulation), wcf_field);
					sheet.addCell(label10_2);
					
					iRow++;
					
					for(SurveyRecord record : arrayRecords)
					{
						if (cancelled)
						{
							break;
						}
						
						nCurrentRecord++;
						int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
						if (nCurrentPercent!=nPercent){
							ProgressNotifier.setProgress(nPercent);
							nCurrentPercent = nPercent;
						}
						
						SurveyLocation observationEpoch = record.getGnssSolution();
						if (null == observationEpoch)
						{
							continue;
						}
						
						// A record with a solution but no undulation coordinate is skipped, even
						// inside this section.
						tagBLHCoord baseBlhCoord = observationEpoch.getBaseUndulationCoord();
						
						if (null==baseBlhCoord)
						{
							continue;
						}
						
						Label label11_1 = new Label(0, iRow, record.name, wcf_normal);
						sheet.addCell(label11_1);
						
						Label label11_2 = new Label(1, iRow, StringUtils2.formatFixed(baseBlhCoord.getHeight(), getDecimalDigits()), wcf_normal);
						sheet.addCell(label11_2);
						
						iRow++;
					}
				}
			}
			
			
			//set row heights and column widths;
			for(int i=0; i<iRow; i++)
			{
			    sheet.setRowView(i, 360);
			}
			
			// RTK reports use six columns, and the solution and base sections need column 5. Other
			// reports use four, with wider widths.
			if (isRTKProject)
			{
				sheet.setColumnView(0, 12);
				sheet.setColumnView(1, 20);
				sheet.setColumnView(2, 18);
				sheet.setColumnView(3, 12);
				sheet.setColumnView(4, 10);
				sheet.setColumnView(5, 10);
			}
			else
			{
				sheet.setColumnView(0, 15);
				sheet.setColumnView(1, 25);
				sheet.setColumnView(2, 20);
				sheet.setColumnView(3, 15);
			}
			
			workbook.write();
			
			// bSuccess becomes true only if every step above returned without an exception. A
			// cancel that broke out of the loops still gets here.
			bSuccess = true;
		}
		catch (Exception e){
			bSuccess = false;
			
			e.printStackTrace();
		}
		finally{
		    // This runs on every exit from the try, success or not. Its own exceptions are only
		    // printed and do not change bSuccess.
		    if(null != workbook)	{
		        try {
		            workbook.close();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		}
		
		// On failure or cancel, the file at tempFilePath is deleted. When no temp file was needed,
		// that path is the target itself.
		if (!bSuccess || cancelled)
		{
			try {
				File deleteFile = new File(tempFilePath);
				deleteFile.delete();
			}
			catch (Exception e) {
			}
		}
		else
		{
			// The copy happens only when a temp path was used. The file-created notice always
			// names the target path.
			if (!tempFilePath.equals(filePath))
			{
				FileUtils2.copyFile(tempFilePath, filePath);
			}
			AppContext.notifyFileCreated(filePath);
		}
		
		return !cancelled;
	}


	private boolean exportLss(ArrayList<Long> listRecords, final String fileName, final String encoding) // LSS文件
	{
		com.melvilor.base.TextFileWriter aStreamWriter = new com.melvilor.base.TextFileWriter(fileName);
		if (aStreamWriter.isOpen() || !aStreamWriter.open()) {
			return false;
		}

		com.melvilor.base.UnitConverter baseUnit = com.melvilor.base.UnitConverter.UNIT_TYPE_METER;
		String strLine = com.melvilor.base.StringUtils2.format("0, LSS load file converted from %s %s\r\n",
				com.melvilor.base.AppContext.getAppName(), com.melvilor.base.AppContext.getVersion());
		aStreamWriter.write(strLine, encoding);

		strLine = com.melvilor.base.StringUtils2.format("0, Created: %s\r\n",
				com.melvilor.base.StringUtils2.formatDate("MM/dd/yyyy HH:mm", Calendar.getInstance().getTime()));
		aStreamWriter.write(strLine, encoding);
		strLine = com.melvilor.base.StringUtils2.format("0, Project name: %s\r\n",
				ProjectManager2.getInstance().getProjectName());
		aStreamWriter.write(strLine, encoding);
		strLine = com.melvilor.base.StringUtils2.format("1, DMS, VASD, METRES\r\n");
		aStreamWriter.write(strLine, encoding);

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
				ProgressNotifier.setProgress(nProgressBar);
			}

			SurveyRecord pPointData = getDataStore().getRecord(listRecords.get(i));
			tagNEhCoord coord = pPointData.getNEhCoord();

			strLine = com.melvilor.base.StringUtils2.format("21, %s, %s, %s, %s, %s\r\n", pPointData.name,
					com.melvilor.base.StringUtils2.formatDouble(baseUnit.fromMeter(coord.getN()), this.getDecimalDigits()),
					com.melvilor.base.StringUtils2.formatDouble(baseUnit.fromMeter(coord.getE()), this.getDecimalDigits()),
					com.melvilor.base.StringUtils2.formatDouble(baseUnit.fromMeter(coord.getH()), this.getDecimalDigits()),
					pPointData.code);

			aStreamWriter.write(strLine, encoding);
		}

		// The closing record is written even for an empty list.
		strLine = com.melvilor.base.StringUtils2.format("9\r\n");
		aStreamWriter.write(strLine, encoding);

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

	private boolean exportXyz(ArrayList<Long> listRecords, final String fileName, final String encoding) // XYZ文件
	{
		com.melvilor.base.TextFileWriter aStreamWriter = new com.melvilor.base.TextFileWriter(fileName);
		if (aStreamWriter.isOpen() || !aStreamWriter.open()) {
			return false;
		}

		// 写头文件
		String strLine = com.melvilor.base.StringUtils2.format("XYZ-COORD-FILE ,V1.0,%s\r\n",
				com.melvilor.base.StringUtils2.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime()));
		aStreamWriter.write(strLine, encoding);
		strLine = "                 ,                 ,\r\n";
		aStreamWriter.write(strLine, encoding);

		com.melvilor.base.UnitConverter baseUnit = getUnitConverter();

		int nProgressBar = 0;

		// 写坐标数据
		for (int i = 0; i < listRecords.size() && !cancelled; i++) {
			int nCurrentProgress = (i + 1) * 100 / listRecords.size();
			if (nProgressBar != nCurrentProgress) {
				nProgressBar = nCurrentProgress;
				ProgressNotifier.setProgress(nProgressBar);
			}

			SurveyRecord pPointData = getDataStore().getRecord(listRecords.get(i));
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
			strLine = com.melvilor.base.StringUtils2.format("%s %s %s %s %s  ,\r\n", strID,
					com.melvilor.base.StringUtils2.formatDoublePadded(baseUnit.fromMeter(coord.getE()), 11, this.getDecimalDigits()),
					com.melvilor.base.StringUtils2.formatDoublePadded(baseUnit.fromMeter(coord.getN()), 11, this.getDecimalDigits()),
					com.melvilor.base.StringUtils2.formatDoublePadded(baseUnit.fromMeter(coord.getH()), 11, this.getDecimalDigits()),
					strCode);
			aStreamWriter.write(strLine, encoding);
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

  /**
   * Checked before each record in both passes; once true, the export stops and reports failure.
   */

    /**
     * Writes the records for idList as fixed-width lines in two passes. The first pass gathers the
     * points and solutions that the setups will write. The second writes the header changes,
     * stations, coordinates and observations in record order. Returns false if the file cannot be
     * opened or the export was cancelled.
     */
    private boolean exportSdr33(ArrayList<Long> idList, String fileName) {
        TextFileWriter writer = new TextFileWriter(fileName);
        // Nothing is written when the writer fails to open.
        if (writer.hasError() || !writer.open()) {
            return false;
        }

        // Linear values (coordinates, distances, station heights) go through this meter converter.
        // Angles, height differences and the resection instrument height are formatted as they
        // are.
        UnitConverter unitConverter = UnitConverter.UNIT_TYPE_METER;
        AppContext.ensureReady();

        // The header record holds the program label, four blanks and the current time as dd-MMM-yy
        // HH:mm, followed by fixed flag digits. Each line ends with CRLF.
        String result = StringUtils2.format("00NM%-16s%4s%-16s113111\r\n", "SDR33 V04-04.02", "",
            StringUtils2.formatDate("dd-MMM-yy HH:mm", Calendar.getInstance().getTime()));
        // getBytes() uses the platform default charset. The %-16s widths count characters, so a
        // non-ASCII name can take more bytes than its field width.
        byte[] output = result.getBytes();
        writer.write(output, output.length);

        double scale = ProjectManager2.getInstance().getScale();
        // Writes the job record followed by the project scale with 8 decimals. The second pass
        // compares against this scale before writing another 06NM line.
        result = StringUtils2.format("10NM%-16s121111\r\n06NM%.8f\r\n", "JOB1", scale);
        output = result.getBytes();
        writer.write(output, output.length);

        // This reference value seeds the meridian comparison in the second pass, so the first
        // matching holder writes nothing new.
        double centralMeridian = CoordSettings.getInstance().getReference();
        result = StringUtils2.format("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00", "017040", "SET600 V32-00",
            "017040", "", "", StringUtils2.formatDouble(centralMeridian));
        output = result.getBytes();
        writer.write(output, output.length);

        String comment = "";

        int nProgress1 = 0;
        ArrayList<PointData> pointList = new ArrayList<PointData>();
        ArrayList<GnssSolutionInfo> solutionList = new ArrayList<GnssSolutionInfo>();
        // i is advanced at the bottom of the body. cancelled is checked before each record, so
        // setting it stops the pass early.
        for (int i = 0; i < idList.size() && !cancelled;) {
            // Progress is split in two halves: this pass reports 0 to 50 and the writing pass
            // reports 50 to 100. With 4 ids, this pass reports 12, 25, 37, 50 and the next reports
            // 62, 75, 87, 100. A value is sent only when it changes. An empty list skips both
            // loops, so there is no division by zero.
            int nProgress2 = (i + 1) * 50 / idList.size();
            if (nProgress1 != nProgress2) {
                ProgressNotifier.setProgress(nProgress2);
                nProgress1 = nProgress2;
            }

            SurveyRecord surveyRecord = getDataStore().getRecord(idList.get(i));
            RecordData recordData = surveyRecord.data;
            if (null != recordData && recordData instanceof ExtendedSurveyRecord) {
                ExtendedSurveyRecord extendedSurveyRecord = (ExtendedSurveyRecord) recordData;

                String id = extendedSurveyRecord.getId();
                // Only consecutive records that share a solution id are merged. If the same id
                // comes back after a different one, its points are added to pointList again.
                if (!comment.equals(id)) {
                    GnssSolutionInfo solution = extendedSurveyRecord.getSolution();
                    if (null != solution) {
                        pointList.add(solution.fromPoint);
                        solutionList.add(solution);

                        if (solution.type == PointType.TYPE_POINT) {
                            pointList.add(solution.toPoint);
                        } else if (solution.type == PointType.TYPE_POINT_LIST) {
                            for (int j = 0; j < solution.pointList.size(); ++j) {
                                pointList.add(solution.pointList.get(j).point);
                            }
                        }
                        // The id is updated only when a solution exists, so a record without one
                        // leaves the previous id in place for the next comparison.
                        comment = id;
                    }
                }
            } else if (null != recordData && recordData instanceof ResectionRecord) {
                ResectionRecord resectionRecord = (ResectionRecord) recordData;

                String pointName = resectionRecord.getPointName();
                GnssSolutionInfo solution = ProjectData.getInstance().findSolution(pointName);
                if (null != solution && !solution.id.isEmpty()) {
                    // A resection's solution id also becomes the last-seen id, so an extended
                    // record that follows with the same id adds no points.
                    if (!comment.equals(solution.id)) {
                        comment = solution.id;
                    }
                }

                // Resection points are gathered whether or not a solution was found for the
                // station.
                for (int j = 0; j < resectionRecord.points.size(); ++j) {
                    pointList.add(resectionRecord.points.get(j));
                }
            }
            ++i;
        }

        // Resetting the last-written solution id makes the second pass write the station setup
        // again for the first solution it meets, even though the first pass left an id here.
        comment = "";
        for (int i = 0; i < idList.size() && !cancelled;) {
            int nProgress2 = 50 + (i + 1) * 50 / idList.size();
            if (nProgress1 != nProgress2) {
                ProgressNotifier.setProgress(nProgress2);
                nProgress1 = nProgress2;
            }

            SurveyRecord surveyRecord = getDataStore().getRecord(idList.get(i));

            // write scale set centMeridian
            CoordinateHolder fromHolder = null;
            RecordData recordData0 = surveyRecord.data;
            if (null != recordData0 && recordData0 instanceof ResectionRecord) {
                ResectionRecord resectionRecord = (ResectionRecord) recordData0;
                // Only the first group's holder drives the meridian, scale and height lines for
                // the resection, so a resection needs at least one group.
                fromHolder = resectionRecord.groups.get(0).getHolder();
            } else if (null != recordData0 && recordData0 instanceof ExtendedSurveyRecord) {
                ExtendedSurveyRecord extendedSurveyRecord = (ExtendedSurveyRecord) recordData0;
                fromHolder = extendedSurveyRecord.getHolder();
            }

            if (null != fromHolder) {
                // The 01NM line is written again only when the holder's X differs from the last
                // value by more than 0.0001. Records that match the header value add no line.
                if (Math.abs(centralMeridian - fromHolder.position.getX()) > 0.0001) {
                    centralMeridian = fromHolder.position.getX();
                    result = StringUtils2.format("01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n", "SET600 V32-00", "017040", "SET600 V32-00",
                        "017040", "", "", StringUtils2.formatDouble(centralMeridian));
                    output = result.getBytes();
                    writer.write(output, output.length);
                }

                // The scale is written with 8 decimals, so the 1e-8 tolerance is the smallest
                // change that shows up in the output.
                if (Math.abs(scale - fromHolder.scale) > 1.0e-8) {
                    scale = fromHolder.scale;
                    result = StringUtils2.format("06NM%.8f\r\n", scale);
                    output = result.getBytes();
                    writer.write(output, output.length);
                }
            }

            // write Station
            RecordData recordData = surveyRecord.data;
            if (null != recordData && recordData instanceof ResectionRecord) {
                ResectionRecord resectionRecord = (ResectionRecord) recordData;

                String pointName = resectionRecord.getPointName();
                GnssSolutionInfo solution = ProjectData.getInstance().findSolution(pointName);
                // When the point name has no usable solution, the first gathered solution with the
                // same sourceId and an azimuth within 1e-6 of zero is used. If none matches, the
                // orientation line below gets a zero azimuth.
                if (null == solution || solution.id.isEmpty()) {
                    for (int k = 0; k < solutionList.size(); ++k) {
                        if (surveyRecord.sourceId == solutionList.get(k).sourceId
                            && Math.abs(solutionList.get(k).azimuth) < 1.0e-6) {
                            solution = solutionList.get(k);
                            break;
                        }
                    }
                }

                tagNEhCoord coordinate = surveyRecord.getCoordinate();
                // The station line writes north, east and height converted, followed by the
                // resection height unconverted and the remark.
                result = StringUtils2.format("02%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n", "RS", surveyRecord.name,
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.getNorth()), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(coordinate.getEast()), getDecimalDigits()),
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.getHeight()), getDecimalDigits()),
                        StringUtils2.formatFixed(resectionRecord.height, getDecimalDigits()), surveyRecord.remark);
                output = result.getBytes();
                writer.write(output, output.length);

                // The 07NM line always follows the station. Without a usable solution it carries
                // an azimuth of 0.00000.
                if (null != solution && !solution.id.isEmpty()) {
                    comment = solution.id;
                    result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", surveyRecord.name, "", "",
                            StringUtils2.formatFixed(solution.azimuth, 5));
                } else {
                    result =
                        StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", surveyRecord.name, "", "", StringUtils2.formatFixed(0.0, 5));
                }
                output = result.getBytes();
                writer.write(output, output.length);

                double stationHeight = 0;
                if (null != fromHolder) {
                    stationHeight = fromHolder.position.getZ();
                    // A 03NM line is written here only when a holder exists. Otherwise no
                    // instrument height line is written for this station.
                    result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(stationHeight), getDecimalDigits()));
                    output = result.getBytes();
                    writer.write(output, output.length);
                }

              // write points
                for (int k = 0; k < resectionRecord.points.size(); ++k) {
                    PointData pointData = resectionRecord.points.get(k);

                    result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", pointData.name,
                            StringUtils2.formatFixed(unitConverter.convert(pointData.x), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(pointData.y), getDecimalDigits()),
                            StringUtils2.formatFixed(unitConverter.convert(pointData.z), getDecimalDigits()), pointData.code);
                    output = result.getBytes();
                    writer.write(output, output.length);
                }

                for (int k = 0; k < resectionRecord.points.size(); ++k) {
                    PointData pointData = resectionRecord.points.get(k);

                    // Groups are indexed in step with points, so groups must hold at least as many
                    // entries as points.
                    CoordinateGroup coordinateGroup = resectionRecord.groups.get(k);
                    for (int j = 0; j < coordinateGroup.size(); ++j) {
                        CoordinateHolder coordinateHolder = coordinateGroup.get(j);

                        if (Math.abs(stationHeight - fromHolder.position.getZ()) > 0.0001) {
                            stationHeight = fromHolder.position.getZ();
                            result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(stationHeight), getDecimalDigits()));
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }

                        // The face digit comes from the angle: above 180.0 gives F2, otherwise F1.
                        // For example, 270.5 gives "09F2" and 90.0 gives "09F1". The two names use
                        // %16s and are right-aligned, unlike the other fields.
                        result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                coordinateHolder.getAngle() > 180.0 ? 2 : 1, surveyRecord.name, pointData.name,
                                StringUtils2.formatFixed(unitConverter.convert(coordinateHolder.getDistance()), getDecimalDigits()),
                                StringUtils2.formatFixed(coordinateHolder.getAngle(), 5), StringUtils2.formatFixed(coordinateHolder.getHeightDiff(), 5),
                            surveyRecord.remark);
                        output = result.getBytes();
                        writer.write(output, output.length);
                    }
                }
            } else if (null != recordData && recordData instanceof ExtendedSurveyRecord) {
                ExtendedSurveyRecord extendedSurveyRecord = (ExtendedSurveyRecord) recordData;
                GnssSolutionInfo solution = extendedSurveyRecord.getSolution();

                // The station setup (02NM plus its orientation lines) is written only when the
                // solution id differs from the last one written, so a run of records on one
                // solution shares a single setup. The solution is read without a null check, so
                // every extended record reaching this point is expected to carry one.
                if (!comment.equals(solution.id)) {
                    comment = solution.id;

                    result = StringUtils2.format("02NM%-16s%-16s%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name,
                            StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.x), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.y), getDecimalDigits()),
                            StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.z), getDecimalDigits()),
                            StringUtils2.formatFixed(unitConverter.convert(solution.distance), getDecimalDigits()), solution.fromPoint.code);
                    output = result.getBytes();
                    writer.write(output, output.length);

                    // Orientation depends on the solution type. An azimuth gives a single 07NM
                    // line. A single point gives its 08NM line, a distance line, a 07NM line with
                    // the distance in the last column, and its own observation tagged "P". A point
                    // list gives all 08NM lines first, then a distance and a 07NM line per point.
                    if (solution.type == PointType.TYPE_AZIMUTH) {
                        result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, "", "",
                                StringUtils2.formatFixed(solution.azimuth, 5));
                        output = result.getBytes();
                        writer.write(output, output.length);
                    } else if (solution.type == PointType.TYPE_POINT) {
                        result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", solution.toPoint.name,
                                StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.x), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.y), getDecimalDigits()),
                                StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.z), getDecimalDigits()),
                                solution.toPoint.code);
                        output = result.getBytes();
                        writer.write(output, output.length);

                        // The distance is computed from the two stored coordinates and written
                        // with 5 decimals. It is not passed through the unit converter.
                        result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, solution.toPoint.name,
                                StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5), "");
                        output = result.getBytes();
                        writer.write(output, output.length);

                        result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, solution.toPoint.name,
                                "", StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5));
                        output = result.getBytes();
                        writer.write(output, output.length);

                        result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                solution.holder.getAngle() > 180.0 ? 2 : 1, solution.fromPoint.name, solution.toPoint.name,
                                StringUtils2.formatFixed(unitConverter.convert(solution.holder.getDistance()), getDecimalDigits()),
                                StringUtils2.formatFixed(solution.holder.getAngle(), 5),
                                StringUtils2.formatFixed(solution.holder.getHeightDiff(), 5), "P");
                        output = result.getBytes();
                        writer.write(output, output.length);
                    } else if (solution.type == PointType.TYPE_POINT_LIST) {
                        for (int k = 0; k < solution.pointList.size(); ++k) {
                            CoordinateListItem item = solution.pointList.get(k);

                            result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", item.point.name,
                                    StringUtils2.formatFixed(unitConverter.convert(item.point.x), getDecimalDigits()),
                                    StringUtils2.formatFixed(unitConverter.convert(item.point.y), getDecimalDigits()),
                                    StringUtils2.formatFixed(unitConverter.convert(item.point.z), getDecimalDigits()),
                                    item.point.code);
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }

                        for (int k = 0; k < solution.pointList.size(); ++k) {
                            CoordinateListItem item = solution.pointList.get(k);

                            result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name,
                                    StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5), "");
                            output = result.getBytes();
                            writer.write(output, output.length);

                            result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name, "",
                                    StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5));
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }
                    }
                }

                // The instrument height line is written for every extended record, without the
                // change check used elsewhere. It reads the holder from the record itself, so that
                // holder must not be null.
                result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(fromHolder.position.getZ()), getDecimalDigits()));
                output = result.getBytes();
                writer.write(output, output.length);

                tagNEhCoord coordinate = surveyRecord.getCoordinate();
                // The surveyed point itself is written as a TP coordinate line after its station
                // setup and before its observations.
                result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", surveyRecord.name,
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.getNorth()), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(coordinate.getEast()), getDecimalDigits()),
                        StringUtils2.formatFixed(unitConverter.convert(coordinate.getHeight()), getDecimalDigits()),
                    surveyRecord.remark);
                output = result.getBytes();
                writer.write(output, output.length);

                // write Measure
              if (extendedSurveyRecord instanceof RadiationRecord) {
                    RadiationRecord radiationRecord = (RadiationRecord) extendedSurveyRecord;

                    for (int k = 0; k < radiationRecord.holders.size(); ++k) {
                        CoordinateHolder coordinateHolder = radiationRecord.holders.get(k);

                        result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n", coordinateHolder.getAngle() > 180.0 ? 2 : 1,
                                solution.fromPoint.name, surveyRecord.name,
                                StringUtils2.formatFixed(unitConverter.convert(coordinateHolder.getDistance()), getDecimalDigits()),
                                StringUtils2.formatFixed(coordinateHolder.getAngle(), 5), StringUtils2.formatFixed(coordinateHolder.getHeightDiff(), 5),
                            surveyRecord.remark);
                        output = result.getBytes();
                        writer.write(output, output.length);
                    }
                } else {
                    // Inside this branch the record is never a RadiationRecord, so the code
                    // written is always F1 or F2.
                    result = StringUtils2.format("09%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n",
                        (extendedSurveyRecord instanceof RadiationRecord ? "MD" : fromHolder.getAngle() > 180.0 ? "F2"
                                                                                                                : "F1"),
                            solution.fromPoint.name, surveyRecord.name,
                            StringUtils2.formatFixed(unitConverter.convert(fromHolder.getDistance()), getDecimalDigits()),
                            StringUtils2.formatFixed(fromHolder.getAngle(), 5), StringUtils2.formatFixed(fromHolder.getHeightDiff(), 5),
                        surveyRecord.remark);
                    output = result.getBytes();
                    writer.write(output, output.length);
                }
            } else {
                // A record with a valid group writes its own 08TP line and then replays each
                // member's setup and observations. Records without a valid group fall through to a
                // plain 08NM coordinate line.
                RecordGroup recordGroup = surveyRecord.group;
                if (null != recordGroup && recordGroup.isValid()) {

                    tagNEhCoord coordinate = surveyRecord.getCoordinate();
                    result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP", surveyRecord.name,
                            StringUtils2.formatFixed(unitConverter.convert(coordinate.getNorth()), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(coordinate.getEast()), getDecimalDigits()),
                            StringUtils2.formatFixed(unitConverter.convert(coordinate.getHeight()), getDecimalDigits()),
                        surveyRecord.remark);
                    output = result.getBytes();
                    writer.write(output, output.length);

                    // The height tracker starts at 0 for each group. A first member whose height
                    // is within 0.0001 of zero therefore emits no 03NM line.
                    double stationHeight = 0;
                    for (int k = 0; k < surveyRecord.group.members.size(); ++k) {
                        long id = surveyRecord.group.members.get(k);

                        // The member record and its holder are used without null checks, so every
                        // id in the group must resolve to an extended record that has a holder.
                        ExtendedSurveyRecord extendedSurveyRecord = ProjectData.getInstance().getExtendedRecord(id);
                        fromHolder = extendedSurveyRecord.getHolder();
                        if (Math.abs(stationHeight - fromHolder.position.getZ()) > 0.0001) {
                            stationHeight = fromHolder.position.getZ();
                            result = StringUtils2.format("03NM%-16s\r\n", StringUtils2.formatFixed(unitConverter.convert(stationHeight), getDecimalDigits()));
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }

                        GnssSolutionInfo solution = extendedSurveyRecord.getSolution();
                        if (!comment.equals(solution.id)) {
                            comment = solution.id;

                            result = StringUtils2.format("02NM%-16s%-16s%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name,
                                    StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.x), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.y), getDecimalDigits()),
                                    StringUtils2.formatFixed(unitConverter.convert(solution.fromPoint.z), getDecimalDigits()),
                                    StringUtils2.formatFixed(unitConverter.convert(solution.distance), getDecimalDigits()), solution.fromPoint.code);
                            output = result.getBytes();
                            writer.write(output, output.length);

                            if (solution.type == PointType.TYPE_AZIMUTH) {
                                result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, "", "",
                                        StringUtils2.formatFixed(solution.azimuth, 5));
                                output = result.getBytes();
                                writer.write(output, output.length);
                            } else if (solution.type == PointType.TYPE_POINT) {
                                result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", solution.toPoint.name,
                                        StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.x), getDecimalDigits()),
                                        StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.y), getDecimalDigits()),
                                        StringUtils2.formatFixed(unitConverter.convert(solution.toPoint.z), getDecimalDigits()),
                                        solution.toPoint.code);
                                output = result.getBytes();
                                writer.write(output, output.length);

                                result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name,
                                        solution.toPoint.name, StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5),
                                        "");
                                output = result.getBytes();
                                writer.write(output, output.length);

                                result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, solution.toPoint.name, "",
                                        StringUtils2.formatFixed(solution.fromPoint.distanceTo(solution.toPoint), 5));
                                output = result.getBytes();
                                writer.write(output, output.length);

                                result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                        solution.holder.getAngle() > 180.0 ? 2 : 1, solution.fromPoint.name, solution.toPoint.name,
                                        StringUtils2.formatFixed(unitConverter.convert(solution.holder.getDistance()), getDecimalDigits()),
                                        StringUtils2.formatFixed(solution.holder.getAngle(), 5),
                                        StringUtils2.formatFixed(solution.holder.getHeightDiff(), 5), "P");
                                output = result.getBytes();
                                writer.write(output, output.length);
                            } else if (solution.type == PointType.TYPE_POINT_LIST) {
                                for (int j = 0; j < solution.pointList.size(); ++j) {
                                    CoordinateListItem item = solution.pointList.get(j);

                                    result = StringUtils2.format("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "NM", item.point.name,
                                            StringUtils2.formatFixed(unitConverter.convert(item.point.x), getDecimalDigits()),
                                            StringUtils2.formatFixed(unitConverter.convert(item.point.y), getDecimalDigits()),
                                            StringUtils2.formatFixed(unitConverter.convert(item.point.z), getDecimalDigits()),
                                            item.point.code);
                                    output = result.getBytes();
                                    writer.write(output, output.length);
                                }

                                for (int j = 0; j < solution.pointList.size(); ++j) {
                                    CoordinateListItem item = solution.pointList.get(j);

                                    result = StringUtils2.format("11KI%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name,
                                            StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5), "");
                                    output = result.getBytes();
                                    writer.write(output, output.length);

                                    result = StringUtils2.format("07NM%-16s%-16s%-16s%-16s\r\n", solution.fromPoint.name, item.point.name, "",
                                            StringUtils2.formatFixed(solution.fromPoint.distanceTo(item.point), 5));
                                    output = result.getBytes();
                                    writer.write(output, output.length);
                                }
                            }
                        }

                        if (extendedSurveyRecord instanceof RadiationRecord) {
                            RadiationRecord radiationRecord = (RadiationRecord) extendedSurveyRecord;

                            for (int j = 0; j < radiationRecord.holders.size(); ++j) {
                                CoordinateHolder coordinateHolder = radiationRecord.holders.get(j);

                                result = StringUtils2.format("09F%d%16s%16s%-16s%-16s%-16s%-16s\r\n",
                                        coordinateHolder.getAngle() > 180.0 ? 2 : 1, solution.fromPoint.name, surveyRecord.name,
                                        StringUtils2.formatFixed(unitConverter.convert(coordinateHolder.getDistance()), getDecimalDigits()),
                                        StringUtils2.formatFixed(coordinateHolder.getAngle(), 5),
                                        StringUtils2.formatFixed(coordinateHolder.getHeightDiff(), 5), surveyRecord.remark);
                                output = result.getBytes();
                                writer.write(output, output.length);
                            }
                        } else {
                            result = StringUtils2.format("09%s%-16s%-16s%-16s%-16s%-16s%-16s\r\n",
                                    (extendedSurveyRecord instanceof RadiationRecord ? "MD"
                                                                                     : fromHolder.getAngle() > 180.0
                                            ? "F2"
                                            : "F1"),
                                    extendedSurveyRecord.getSolution().fromPoint.name, surveyRecord.name,
                                    StringUtils2.formatFixed(unitConverter.convert(fromHolder.getDistance()), getDecimalDigits()),
                                    StringUtils2.formatFixed(fromHolder.getAngle(), 5),
                                    StringUtils2.formatFixed(fromHolder.getHeightDiff(), 5), surveyRecord.remark);
                            output = result.getBytes();
                            writer.write(output, output.length);
                        }
                    }
                } else {
                    tagNEhCoord coordinate = surveyRecord.getCoordinate();
                    PointData point = new PointData();
                    point.name = surveyRecord.name;
                    point.x = coordinate.getNorth();
                    point.y = coordinate.getEast();
                    point.z = coordinate.getHeight();

                    boolean bFound = false;
                    for (int k = 0; k < pointList.size(); ++k) {
                        // pointList holds every point the first pass found in solutions and
                        // resections. A plain point that matches one of them is not written here,
                        // because it already comes out with its station setup.
                        if (point.isSame(pointList.get(k))) {
                            bFound = true;
                            break;
                        }
                    }

                    if (!bFound) {
                        result = StringUtils2.format("08NM%-16s%-16s%-16s%-16s%-16s\r\n", surveyRecord.name,
                                StringUtils2.formatFixed(unitConverter.convert(coordinate.getNorth()), getDecimalDigits()), StringUtils2.formatFixed(unitConverter.convert(coordinate.getEast()), getDecimalDigits()),
                                StringUtils2.formatFixed(unitConverter.convert(coordinate.getHeight()), getDecimalDigits()),
                            surveyRecord.remark);
                        output = result.getBytes();
                        writer.write(output, output.length);
                    }
                }
            }

            ++i;
        }

        // The file is finished even on cancel and then aborted. Any exception from abort is
        // ignored, so the method still returns false.
        writer.finish();

        if (cancelled) {
            try {
                writer.abort();
            } catch (Exception e) {
            }
        }
        return !cancelled;
    }

	
	
	/**
	 * Reports progress from 0 to 60 while loading records and from 60 to 100 while writing rows.
	 * The return value depends only on the cancelled flag; bResult decides only whether the output
	 * is kept or deleted. An empty ID list still produces a report with headers and no point rows.
	 */
	private boolean exportReport2(ArrayList<Long> arrayRecordID, String htmlFile, String encoding) {
		
		ArrayList<SurveyRecord> arrayPoint = new ArrayList<SurveyRecord>();
		
		int nIndexProgressBar = 0;
		
		int nLast = 0;
		for (long recordID : arrayRecordID) {
			
			// Cancelling while records load returns before any output file is touched, so there is
			// nothing to clean up.
			if (cancelled)
			{
				return false;
			}
			
			nIndexProgressBar ++;
			
			// Integer arithmetic: with 200 records, record 50 gives 60 * 50 / 200 = 15. The loop
			// body never runs for an empty list, so the size is never zero here.
			int nProgress = 60 * nIndexProgressBar / arrayRecordID.size();
			// Only notifies when the whole percentage changes, so large exports do not flood the
			// progress listener.
			if (nLast != nProgress)
			{
				ProgressNotifier.setProgress(nProgress);
				nLast = nProgress;
			}

			SurveyRecord data = getDataStore().getRecord(recordID,true,false);
			// Only point stake-outs are kept; other stake-out types and plain survey records are
			// dropped here.
			if (data.stakeout == null || data.stakeout.type != StakeoutType.TYPE_POINT) {
				continue;
			}
			arrayPoint.add(data);
		}
		
		UnitConverter unit = getUnitConverter();
		// dms formats latitudes and longitudes, while formatter formats other angles such as the
		// grid rotation and the base-to-rover azimuth.
		AngleFormatter dms = getLatLonFormatter();
		AngleFormatter formatter = getAngleFormatter();
				
		boolean bResult = true;

		WritableWorkbook     workbook     = null;
		WritableCellFormat     format       = null;
		WritableCellFormat     formatHeader = null;
		WritableCellFormat     formatTitle  = null;
		// A failure while building the cell formats is only logged; the export continues with
		// whatever format objects were created before it.
		try
		{   
			//format
			WritableFont font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
			formatTitle = new WritableCellFormat(font);
			formatTitle.setAlignment(Alignment.CENTRE);
			formatTitle.setVerticalAlignment(VerticalAlignment.CENTRE);
			
			font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
			formatHeader = new WritableCellFormat(font);
			formatHeader.setAlignment(Alignment.CENTRE);
			
			font = new WritableFont(WritableFont.ARIAL, 10);
			format = new WritableCellFormat(font);
			format.setAlignment(Alignment.LEFT);
		}
		catch (WriteException e)
        {
        	e.printStackTrace();
        }

        // some target paths are written through a temporary copy in the project temp folder
        String outputFile = htmlFile;
        // The temporary copy uses only the file name of the target, so any stale copy from an
        // earlier run must be deleted first.
        if (FileUtils2.isRestrictedPath(htmlFile)) {
            String tempReportFile = ProjectManager2.getInstance().getTempPath() + "/" + (new File(htmlFile)).getName();
            File oldFile = new File(tempReportFile);
            if (oldFile.exists()) {
                oldFile.delete();
            }
            outputFile = tempReportFile;
        }

	    try
        {
		    WorkbookSettings settings = new WorkbookSettings();
		    
		    settings.setEncoding(encoding);
		    
		    // create the workbook file
		    File fileHtml = new File(outputFile);
		    // The file is created empty if missing, before the workbook is opened on it.
		    if (!fileHtml.exists())
		    {
		    	fileHtml.createNewFile();
		    }
		    
	        workbook = Workbook.createWorkbook(fileHtml);

		    WritableSheet sheet = workbook.createSheet("Report", 0);

		    // nRow is the next free row outside the coordinate system block. Inside that block,
		    // nRow is the last used row, each sub-block writes from nRow + 1 onward, and it then
		    // advances nRow by the highest offset it used.
		    int nRow = 0;

		    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.label_info), formatTitle));
		    sheet.mergeCells(0, nRow, 1, nRow);
		    nRow ++;
		    
		    //project information
		    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.label_project_name), format));
		    sheet.addCell(new Label(1, nRow,ProjectManager2.getInstance().getProjectName()));
		    nRow ++;
		    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.label_operator), format));
		    sheet.addCell(new Label(1, nRow,ProjectManager2.getInstance().getOperator()));
		    nRow ++;
		    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.label_report_time), format));
		    // This is the local time of the export, not of any observation.
		    String text = StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
		    sheet.addCell(new Label(1, nRow,text));
		    nRow ++;

		    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_angle_format), format));
		    sheet.addCell(new Label(1, nRow,formatter.getFormatName()));
			nRow ++;
		    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_latlon_format), format));
		    sheet.addCell(new Label(1, nRow,dms.getFormatName()));
		    nRow ++;
		    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_system_unit), format));
		    sheet.addCell(new Label(1, nRow,unit.getUnitName()));
		    nRow ++;
		    // blank row before the next section
		    nRow ++;
		    
		    tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance().getCoordinateSystemParameter();
		    // With no coordinate system, the whole block is skipped and only one blank row
		    // separates project info from the point table.
		    if (null != coordinateSystemParameter)
		    {
		    	sheet.addCell(new Label(0, nRow + 0, AppContext.getString(R.string.title_coordinate_system_parameter), formatTitle));
		        sheet.mergeCells(0, nRow + 0, 1, nRow + 0);
		        
			    tagEllipsoidParameter ellipParam = coordinateSystemParameter.getEllipsoidParameter();
			    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_ellipsoid_param), formatHeader));
			    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_coordinate_system_name), format));
			    sheet.addCell(new Label(1, nRow + 2,coordinateSystemParameter.getName()));
			    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_ellipsoid_name), format));
			    sheet.addCell(new Label(1, nRow + 3,ellipParam.getName()));
			    sheet.addCell(new Label(0, nRow + 4, AppContext.getString(R.string.string_ellipsoid_axis), format));
			    sheet.addCell(new Label(1, nRow + 4,StringUtils2.formatDecimal(unit.convertLength(ellipParam.getSemiMajorAxis()),4, true)));
			    sheet.addCell(new Label(0, nRow + 5, AppContext.getString(R.string.string_ellipsoid_1_f), format));
			    sheet.addCell(new Label(1, nRow + 5,StringUtils2.formatDecimal(ellipParam.getInverseFlattening(),12, true)));
			    nRow += 5;

				sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_project_param), formatHeader));
				
				tagProjectParameter projectParam = coordinateSystemParameter.getProjectParameter();
			    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_projection_type), format));
			    sheet.addCell(new Label(1, nRow + 2,CoordSystemNames.getProjectionName(projectParam.getProjectionType())));

				String strCell = dms.formatWithMode(projectParam.getCentralMeridian(), AngleFormatter.MODE_LONGITUDE);
			    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_projection_central_meridian), format));
			    sheet.addCell(new Label(1, nRow + 3,strCell));
			    strCell = StringUtils2.formatDecimal(unit.convertLength(projectParam.getFalseNorthing()),6, true);
			    sheet.addCell(new Label(0, nRow + 4, AppContext.getString(R.string.string_projection_false_northing), format));
			    sheet.addCell(new Label(1, nRow + 4,strCell));
			    strCell = StringUtils2.formatDecimal(unit.convertLength(projectParam.getFalseEasting()),6, true);
			    sheet.addCell(new Label(0, nRow + 5, AppContext.getString(R.string.string_projection_false_easting), format));
			    sheet.addCell(new Label(1, nRow + 5,strCell));
			    strCell = StringUtils2.formatDecimal(projectParam.getScale(),10, true);
			    sheet.addCell(new Label(0, nRow + 6, AppContext.getString(R.string.string_projection_scale), format));
			    sheet.addCell(new Label(1, nRow + 6,strCell));
			    strCell = StringUtils2.formatDecimal(unit.convertLength(projectParam.getProjectionHeight()),6, true);
			    sheet.addCell(new Label(0, nRow + 7, AppContext.getString(R.string.string_projection_projection_height), format));
			    sheet.addCell(new Label(1, nRow + 7,strCell));
			    strCell = dms.formatWithMode(projectParam.getReferenceLatitude(), AngleFormatter.MODE_LATITUDE);
			    sheet.addCell(new Label(0, nRow + 8, AppContext.getString(R.string.string_projection_reference_latitude), format));
			    sheet.addCell(new Label(1, nRow + 8,strCell));		   
			    nRow += 8;

			    tagItrfParameter itrfParam = coordinateSystemParameter.getItrfParameter();
			    // The ITRF rows appear only when a type is set; the velocity rows are added only
			    // when velocity is enabled and are labelled in millimetres.
			    if (null != itrfParam && itrfParam.getItrfType() != ItrfType.TYPE_ITRF_NULL)
			    {
			    	sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_itrf_param), formatHeader));

			    	strCell = CoordSystemNames.getItrfName(itrfParam.getItrfType());
				    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.label_itrf_type), format));
				    sheet.addCell(new Label(1, nRow + 2,strCell));

				    strCell = StringUtils2.formatNumber(itrfParam.getEpoch(),2);
				    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.label_src_ellipsoid_itrf_eph), format));
				    sheet.addCell(new Label(1, nRow + 3,strCell));

				    nRow += 3;
				    if (itrfParam.isVelocityEnabled())
				    {
					    strCell = StringUtils2.formatDecimal(itrfParam.getVx(),3, true);
					    sheet.addCell(new Label(0, nRow + 1, "Vx(mm)", format));
					    sheet.addCell(new Label(1, nRow + 1,strCell));
					    strCell = StringUtils2.formatDecimal(itrfParam.getVy(),3, true);
					    sheet.addCell(new Label(0, nRow + 2, "Vy(mm)", format));
					    sheet.addCell(new Label(1, nRow + 2,strCell));
					    strCell = StringUtils2.formatDecimal(itrfParam.getVz(),3, true);
					    sheet.addCell(new Label(0, nRow + 3, "Vz(mm)", format));
					    sheet.addCell(new Label(1, nRow + 3,strCell));
					    nRow += 3;
				    }
			    }

			    tagDatumTransformParameter datumTransformParam = coordinateSystemParameter.getDatumParameter();
				if (datumTransformParam.getDatumType() != DatumType.TYPE_DATUM_NULL)
			    {
				    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_coord_system_datum_convert), formatHeader));

					String strCellTitle = CoordSystemNames.getDatumName(datumTransformParam.getDatumType());

					sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_seven_parameter_mode), format));
					sheet.addCell(new Label(1, nRow + 2,strCellTitle));

				    strCell = StringUtils2.formatDecimal(datumTransformParam.getDx(),6, true);
				    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_seven_parameter_dx), format));
				    sheet.addCell(new Label(1, nRow + 3,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getDy(),6, true);
				    sheet.addCell(new Label(0, nRow + 4, AppContext.getString(R.string.string_seven_parameter_dy), format));
				    sheet.addCell(new Label(1, nRow + 4,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getDz(),6, true);
				    sheet.addCell(new Label(0, nRow + 5, AppContext.getString(R.string.string_seven_parameter_dz), format));
				    sheet.addCell(new Label(1, nRow + 5,strCell));
				    // Rotations are shown multiplied by 3600, so a stored 0.001 appears as 3.6.
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getRx() * 3600,6, true);
				    sheet.addCell(new Label(0, nRow + 6, AppContext.getString(R.string.string_seven_parameter_rx), format));
				    sheet.addCell(new Label(1, nRow + 6,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getRy() * 3600,6, true);
				    sheet.addCell(new Label(0, nRow + 7, AppContext.getString(R.string.string_seven_parameter_ry), format));
				    sheet.addCell(new Label(1, nRow + 7,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getRz() * 3600,6, true);
				    sheet.addCell(new Label(0, nRow + 8, AppContext.getString(R.string.string_seven_parameter_rz), format));
				    sheet.addCell(new Label(1, nRow + 8,strCell));
				    // The scale is shown in parts per million: a stored 2.5e-6 appears as 2.5.
				    double k = datumTransformParam.getScale() * 1000000;
				    strCell = StringUtils2.formatDecimal(k,10, true);
				    sheet.addCell(new Label(0, nRow + 9, AppContext.getString(R.string.string_seven_parameter_k), format));
				    sheet.addCell(new Label(1, nRow + 9,strCell));
			        nRow += 9;
			    }
				
				tagHorizontalTransformParameter horizontalParam = coordinateSystemParameter.getHorizontalParameter();
			    if (horizontalParam.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL)
			    {
				    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_coord_system_horizontal), formatHeader));

				    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getNorth()),6, true);
				    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_horizontal_parameter_north), format));
				    sheet.addCell(new Label(1, nRow + 2,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getEast()),6, true);
				    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_horizontal_parameter_east), format));
				    sheet.addCell(new Label(1, nRow + 3,strCell));

					strCell = formatter.formatAngle(horizontalParam.getRotation());
				    sheet.addCell(new Label(0, nRow + 4, AppContext.getString(R.string.string_horizontal_parameter_ca), format));
				    sheet.addCell(new Label(1, nRow + 4,strCell));
				    strCell = StringUtils2.formatDecimal(horizontalParam.getScale(),12, true);
				    sheet.addCell(new Label(0, nRow + 5, AppContext.getString(R.string.string_horizontal_parameter_k), format));
				    sheet.addCell(new Label(1, nRow + 5,strCell));
				    nRow += 5;
			        // Only the TGO horizontal type carries an origin, so its two extra rows are
			        // conditional.
			        if (horizontalParam.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO)
			        {
					    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getOriginNorth()),6, true);
					    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.string_horizontal_parameter_org_north), format));
					    sheet.addCell(new Label(1, nRow + 1,strCell));
					    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getOriginEast()),6, true);
					    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_horizontal_parameter_org_east), format));
					    sheet.addCell(new Label(1, nRow + 2,strCell));
					    nRow += 2;
			        }
			    }
			    
			    tagVerticalTransformParameter verticalParam = coordinateSystemParameter.getVerticalParameter();
			    // Fixed-height writes only a0. Plane and strip also add a1, a2, n0 and e0. Surface
			    // additionally adds a3 to a5. Any other vertical type except TGO writes no
			    // vertical section.
			    if (verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_FIX_HEIGHT 
			    		|| verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_PLANE
			    		|| verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_STRIP
			    		|| verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE)
			    {
		    		sheet.addCell(new Label(0, nRow + 1, CoordSystemNames.getVerticalName(verticalParam.getVerticalType()), formatHeader));
		    		
		    	   tagHeightFitParameter fitParam = verticalParam.getHeightFitParameter();
				    strCell = StringUtils2.formatDecimal(unit.convertLength(fitParam.getA0()),6, true);
				    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_a0), format));
				    sheet.addCell(new Label(1, nRow + 2,strCell));
				    // Offsets in this branch start at +2 because the header occupies nRow + 1.
				    // nRow therefore trails the last written row by one until the increment after
				    // the inner block.
				    nRow ++;
				    
			        if (verticalParam.getVerticalType() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT)
			        {
					    strCell = StringUtils2.formatDecimal(fitParam.getA1(),10, true);
					    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_a1), format));
					    sheet.addCell(new Label(1, nRow + 2,strCell));
					    strCell = StringUtils2.formatDecimal(fitParam.getA2(),10, true);
					    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_height_fitting_parameter_a2), format));
					    sheet.addCell(new Label(1, nRow + 3,strCell));
					    nRow += 2;
				    
				        if (verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE)
				        {
						    strCell = StringUtils2.formatDecimal(fitParam.getA3(),15, true);
						    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_a3), format));
						    sheet.addCell(new Label(1, nRow + 2,strCell));
						    strCell = StringUtils2.formatDecimal(fitParam.getA4(),15, true);
						    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_height_fitting_parameter_a4), format));
						    sheet.addCell(new Label(1, nRow + 3,strCell));
						    strCell = StringUtils2.formatDecimal(fitParam.getA5(),15, true);
						    sheet.addCell(new Label(0, nRow + 4, AppContext.getString(R.string.string_height_fitting_parameter_a5), format));
						    sheet.addCell(new Label(1, nRow + 4,strCell));
						    nRow += 3;
				        }

					    strCell = StringUtils2.formatDecimal(unit.convertLength(fitParam.getN0()),6, true);
					    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_n0), format));
					    sheet.addCell(new Label(1, nRow + 2,strCell));
					    strCell = StringUtils2.formatDecimal(unit.convertLength(fitParam.getE0()),6, true);
					    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_height_fitting_parameter_e0), format));
					    sheet.addCell(new Label(1, nRow + 3,strCell));
					    nRow += 2;
			        }
			        // Brings nRow back to the last written row, so the next section's nRow + 1
			        // lands directly below.
			        nRow ++;
			    }
			    else if (verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_TGO)
			    {
				    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_vertical_param), formatHeader));
				    
			    	tagVerticalBalancingParameter balanceParam = verticalParam.getBalancingParameter();
				    strCell = StringUtils2.formatDecimal(unit.convertLength(balanceParam.getDh()),6, true);
				    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_vertical_parameter_dh), format));
				    sheet.addCell(new Label(1, nRow + 2,strCell));
				    // Slopes use the same parts-per-million display: 1.5e-6 appears as 1.5.
				    strCell = StringUtils2.formatDecimal(balanceParam.getNorthSlope() * 1000000,6, true);
				    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_vertical_parameter_north_slope), format));
				    sheet.addCell(new Label(1, nRow + 3,strCell));
				    strCell = StringUtils2.formatDecimal(balanceParam.getEastSlope() * 1000000,6, true);
				    sheet.addCell(new Label(0, nRow + 4, AppContext.getString(R.string.string_vertical_parameter_east_slope), format));
				    sheet.addCell(new Label(1, nRow + 4,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(balanceParam.getOriginNorth()),6, true);
				    sheet.addCell(new Label(0, nRow + 5, AppContext.getString(R.string.string_horizontal_parameter_org_north), format));
				    sheet.addCell(new Label(1, nRow + 5,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(balanceParam.getOriginEast()),6, true);
				    sheet.addCell(new Label(0, nRow + 6, AppContext.getString(R.string.string_horizontal_parameter_org_east), format));
				    sheet.addCell(new Label(1, nRow + 6,strCell));
				    nRow += 6;
			    }
		    
			    String strGeoidFile = verticalParam.getGeoidFile();
			    // Keeps only the file name: "/data/geo/g1.ggf" becomes "g1.ggf". A name whose only
			    // slash is at index 0 is left unchanged.
			    if (strGeoidFile.lastIndexOf('/') > 0)
			    {
			    	strGeoidFile = strGeoidFile.substring(strGeoidFile.lastIndexOf('/') + 1);
			    }
			    // In file mode 1, both file name sections are suppressed by blanking the name,
			    // which makes the length check below fail.
			    if (1 == coordinateSystemParameter.getProjectParameter().getFileMode())
			    {
			    	strGeoidFile = "";
			    }
			    if (strGeoidFile.length() > 0)
			    {
				    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_geoid_file), formatHeader));
				    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.label_file), format));
				    sheet.addCell(new Label(1, nRow + 2,strGeoidFile));
				    nRow += 2;
			    }

			    String strGridFile = horizontalParam.getGridFile();
			    if (strGridFile.lastIndexOf('/') > 0)
			    {
			    	strGridFile = strGridFile.substring(strGridFile.lastIndexOf('/') + 1);
			    }
			    if (1 == coordinateSystemParameter.getProjectParameter().getFileMode())
			    {
			    	strGridFile = "";
			    }
			    if (strGridFile.length() > 0)
			    {
				    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_grid_file), formatHeader));
				    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.label_file), format));
				    sheet.addCell(new Label(1, nRow + 2,strGridFile));
				    nRow += 2;
			    }

			    tagCorrectParameter correctParam = coordinateSystemParameter.getCorrectParameter();
			    if (correctParam.isEnabled())
			    {
				    sheet.addCell(new Label(0, nRow + 1, AppContext.getString(R.string.title_correct_param), formatHeader));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(correctParam.getNorth()),6, true);
				    sheet.addCell(new Label(0, nRow + 2, AppContext.getString(R.string.string_correct_parameter_north), format));
				    sheet.addCell(new Label(1, nRow + 2,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(correctParam.getEast()),6, true);
				    sheet.addCell(new Label(0, nRow + 3, AppContext.getString(R.string.string_correct_parameter_east), format));
				    sheet.addCell(new Label(1, nRow + 3,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(correctParam.getHeight()),6, true);
				    sheet.addCell(new Label(0, nRow + 4, AppContext.getString(R.string.string_correct_parameter_height), format));
				    sheet.addCell(new Label(1, nRow + 4,strCell));
				    nRow += 4;
			    }
			    // Moves past the last used row of the block; together with the increment below,
			    // this leaves one blank row.
			    nRow ++;
		    }
		    // blank row before the point table
		    nRow ++;
		    
		    sheet.addCell(new Label(0, nRow , AppContext.getString(R.string.label_stake_survey_point), formatTitle));
		    // The range ends at column 22, the last column of the point table; keep it in step if
		    // table columns change.
		    sheet.mergeCells(0, nRow, 22, nRow);
		    
		    nRow ++;
		    sheet.addCell(new Label(0, nRow , AppContext.getString(R.string.label_point_detail_name), formatHeader));		
		    sheet.addCell(new Label(1, nRow,AppContext.getString(R.string.label_point_detail_code), formatHeader));
		    sheet.addCell(new Label(2, nRow,AppContext.getString(R.string.label_point_detail_base_id), formatHeader));
		    sheet.addCell(new Label(3, nRow,AppContext.getString(R.string.label_point_detail_base_latitude), formatHeader));
		    sheet.addCell(new Label(4, nRow,AppContext.getString(R.string.label_point_detail_base_longitude), formatHeader));
		    sheet.addCell(new Label(5, nRow,AppContext.getString(R.string.label_point_detail_base_altitude), formatHeader));
		    sheet.addCell(new Label(6, nRow,AppContext.getString(R.string.label_point_detail_base_grid_azimuth), formatHeader));
		    sheet.addCell(new Label(7, nRow,AppContext.getString(R.string.string_display_bar_distance_to_base), formatHeader));
		    sheet.addCell(new Label(8, nRow,AppContext.getString(R.string.label_point_detail_base_height_diff), formatHeader));
		    sheet.addCell(new Label(9, nRow,AppContext.getString(R.string.string_display_bar_antenna_height), formatHeader));
		    sheet.addCell(new Label(10, nRow,AppContext.getString(R.string.string_record_epoch_number), formatHeader));
		    sheet.addCell(new Label(11, nRow,AppContext.getString(R.string.label_point_detail_hrms), formatHeader));
		    sheet.addCell(new Label(12, nRow,AppContext.getString(R.string.label_point_detail_vrms), formatHeader));
		    sheet.addCell(new Label(13, nRow,AppContext.getString(R.string.label_point_detail_pdop), formatHeader));
		    sheet.addCell(new Label(14, nRow,AppContext.getString(R.string.label_point_detail_solution_sate_num), formatHeader));
		    sheet.addCell(new Label(15, nRow,AppContext.getString(R.string.label_point_detail_tracked_sate_num), formatHeader));
		    sheet.addCell(new Label(16, nRow,AppContext.getString(R.string.label_point_detail_localDate), formatHeader));
		    sheet.addCell(new Label(17, nRow,AppContext.getString(R.string.label_point_detail_localTime), formatHeader));
		    sheet.addCell(new Label(18, nRow,AppContext.getString(R.string.string_project_remark), formatHeader));
		    sheet.addCell(new Label(19, nRow,AppContext.getString(R.string.string_display_bar_target), formatHeader));
		    sheet.addCell(new Label(20, nRow,AppContext.getString(R.string.string_display_bar_transect_diff_north), formatHeader));		
		    sheet.addCell(new Label(21, nRow,AppContext.getString(R.string.string_display_bar_transect_diff_east), formatHeader));
		    sheet.addCell(new Label(22, nRow,AppContext.getString(R.string.string_display_bar_height_diff), formatHeader));
		    nRow ++;
		    
		    // Cell columns 0 to 22 must match the header row above. Columns 2 to 8 stay empty when
		    // there is no reference station, and columns 2 to 17 stay empty when there is no GNSS
		    // data.
		    for (int i = 0; i < arrayPoint.size(); ++i)
		    {
			    if (cancelled)
				{
					break;
				}
				
				int nProgress = 60 + 40 * (i + 1) / arrayPoint.size();
				if (nLast != nProgress)
				{
					ProgressNotifier.setProgress(nProgress);
					nLast = nProgress;
				}
				
		    	SurveyRecord data = arrayPoint.get(i);
		    	// Records were already filtered on stakeout when collected; this check keeps row
		    	// writing from depending on that filter.
		    	if (null == data.stakeout)
		    	{
		    		continue;
		    	}
			    
		    	SurveyLocation gnssData = data.getGnssData();
		    	
			    sheet.addCell(new Label(0, nRow , data.name, format));
			    sheet.addCell(new Label(1, nRow , data.code, format));
			    
			    if (null != gnssData)
			    {
				    tagGnssRefStationItem refStationItem = gnssData.getRefStationItem();

				    if (null != refStationItem)
				    {
				    	text = refStationItem.getStationId();
					    sheet.addCell(new Label(2, nRow , text, format));
				    	
					    text = dms.formatWithMode(refStationItem.getLatitude(),AngleFormatter.MODE_LATITUDE);
					    sheet.addCell(new Label(3, nRow , text, format));
					    text = dms.formatWithMode(refStationItem.getLongitude(),AngleFormatter.MODE_LONGITUDE);
					    sheet.addCell(new Label(4, nRow , text, format));
					    text = StringUtils2.formatNumber(unit.convertLength(refStationItem.getAltitude()), getDecimalDigits());
					    sheet.addCell(new Label(5, nRow , text, format));
					    
					    // Base and rover go through the same local conversion, so their north/east
					    // values are comparable for the azimuth below.
					    tagNEhCoord stationBLH = CoordSystemSettings.getInstance().toLocalCoord(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());
					    
					    tagNEhCoord roverBLH = CoordSystemSettings.getInstance().toLocalCoord(gnssData.getLatitude(), gnssData.getLongitude(), gnssData.getAltitude());
					    
						// The azimuth runs from the base station to the rover in local grid
						// coordinates.
						double dLevel = NumberParser.calculateAzimuth(stationBLH.getNorth(), stationBLH.getEast(), roverBLH.getNorth(), roverBLH.getEast());
						text = formatter.formatWithMode(dLevel,AngleFormatter.MODE_AZIMUTH);
						
					    sheet.addCell(new Label(6, nRow , text, format));
					    text = StringUtils2.formatNumber(unit.convertLength(gnssData.getBaseDistance()), getDecimalDigits());
					    sheet.addCell(new Label(7, nRow , text, format));
					    
					    // The height difference is rover minus base in the raw altitude, converted
					    // to the display unit only afterwards.
					    text = StringUtils2.formatNumber(unit.convertLength(gnssData.getAltitude() - refStationItem.getAltitude()), getDecimalDigits());
					    sheet.addCell(new Label(8, nRow , text, format));
				    }
				    
				    text = StringUtils2.formatNumber(unit.convertLength(gnssData.getAntennaHeight()), getDecimalDigits());
				    sheet.addCell(new Label(9, nRow , text, format));
				    
				    text = StringUtils2.formatInt(gnssData.getEpochCount());
				    sheet.addCell(new Label(10, nRow , text, format));
				    text = StringUtils2.formatNumber(gnssData.getHrms(), getDecimalDigits());
				    sheet.addCell(new Label(11, nRow , text, format));
				    text = StringUtils2.formatNumber(gnssData.getVrms(), getDecimalDigits());
				    sheet.addCell(new Label(12, nRow , text, format));
				    text = StringUtils2.formatNumber(gnssData.getPdop(), getDecimalDigits());
				    sheet.addCell(new Label(13, nRow , text, format));
				    text = StringUtils2.formatInt(gnssData.getSolutionSatCount());
				    sheet.addCell(new Label(14, nRow , text, format));
				    text = StringUtils2.formatInt(gnssData.getTrackedSatCount());
				    sheet.addCell(new Label(15, nRow , text, format));
				    
				    tagDateTime datetime = gnssData.getLocalDateTime();
				    text = StringUtils2.format("%d-%02d-%02d", datetime.getYear(),datetime.getMonth(),datetime.getDay());
				    sheet.addCell(new Label(16, nRow , text, format));
				    text = StringUtils2.format("%02d:%02d:%02d", datetime.getHour(),datetime.getMinute(),datetime.getSecond());
				    sheet.addCell(new Label(17, nRow , text, format));
			    }
			    
			    // The remark column always holds the finished text, since every row here is a
			    // completed point stake-out.
			    sheet.addCell(new Label(18, nRow , AppContext.getString(R.string.string_stake_finish), format));			    
			    sheet.addCell(new Label(19, nRow, data.stakeout.target, format));
			    text = StringUtils2.formatNumber(unit.convertLength(data.stakeout.dx), getDecimalDigits());
			    sheet.addCell(new Label(20, nRow , text, format));
			    text = StringUtils2.formatNumber(unit.convertLength(data.stakeout.dy), getDecimalDigits());
			    sheet.addCell(new Label(21, nRow , text, format));
			    text = StringUtils2.formatNumber(unit.convertLength(data.stakeout.dh), getDecimalDigits());
			    sheet.addCell(new Label(22, nRow , text, format));
			    
			    ++ nRow;
		    }
		    
		    //设置Excel单元格宽度
		    for(int i = 0;i<nRow;i++){
		    	// Applies to every row written, including the header and blank rows.
		    	sheet.setRowView(i, 360);
		    }
		    // One call per table column, 0 to 22; add a matching call when a column is added.
		    sheet.setColumnView(0, 18);		
		    sheet.setColumnView(1, 18);
		    sheet.setColumnView(2, 12);
		    sheet.setColumnView(3, 20);
		    sheet.setColumnView(4, 20);
		    sheet.setColumnView(5, 12);
		    sheet.setColumnView(6, 12);
		    sheet.setColumnView(7, 18);
		    sheet.setColumnView(8, 14);
		    sheet.setColumnView(9, 14);
		    sheet.setColumnView(10, 12);
		    sheet.setColumnView(11, 12);
		    sheet.setColumnView(12, 12);
		    sheet.setColumnView(13, 12);
		    sheet.setColumnView(14, 14);
		    sheet.setColumnView(15, 14);
		    sheet.setColumnView(16, 12);
		    sheet.setColumnView(17, 12);
		    sheet.setColumnView(18, 12);
		    sheet.setColumnView(19, 12);
		    sheet.setColumnView(20, 12);
		    sheet.setColumnView(21, 12);
		    sheet.setColumnView(22, 12);
	    
			//write workbook
			workbook.write();
				    	
        }

        catch (Exception e)
        {
        	e.printStackTrace();
			bResult = false;
        }
        finally
        {
			// The workbook is closed even after a failure or a cancelled loop; a close error is
			// only logged and does not change bResult.
			if (workbook != null)
			{
				try
				{
					workbook.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
        	
        }
           
		// The copy to the real target happens only on success. Otherwise the written file is
		// deleted: for a restricted path that is the temporary copy and the target is left as it
		// was, but for any other path the target file itself is removed.
		if (!cancelled && bResult) {
		    if (!outputFile.equals(htmlFile)) {
		        FileUtils2.copyFile(outputFile, htmlFile);
		    }
		    AppContext.notifyFileCreated(htmlFile);
		} else {
			try
			{
				(new File(outputFile)).delete();
			}
			catch (Exception e)
			{
			}
        }

		// A cancel during row writing breaks the loop, the partial file is deleted above, and
		// false is returned.
		return !cancelled;
	}



    /**
     * Builds the report from the given point ids and writes it to strFile. Progress runs from 0 to
     * 60 while the records are gathered, then from 60 to 100 while the stakeout rows are written.
     * Returns false when cancelled before or during the write, and then no file is left at the
     * output path.
     */
    private boolean writeReport(ArrayList<Long> listPointId, String strFile, String encoding) {
        //写Excel
        WritableSheet sheet;
        Label cell;

        int nPercent = 0;
        int n = 0;
        ArrayList<SurveyRecord> listStakeoutPoint = new ArrayList<>();
        ArrayList<SurveyRecord> listBaseStation = new ArrayList<>();

        for (long lPointId : listPointId) {
            // Checked before each record is loaded, so a cancel here returns before any output
            // file is touched.
            if (cancelled) {
                return false;
            }

            n++;
            // Gathering covers the first 60 percent. With 200 ids, n=1 gives 0, n=4 gives 1 and
            // n=200 gives 60. The value is only pushed when it changes. An empty list never enters
            // the loop, so there is no division by zero.
            int newPercent = n * 60 / listPointId.size();
            if (nPercent != newPercent) {
                nPercent = newPercent;
                ProgressNotifier.setProgress(nPercent);
            }

            SurveyRecord record = getDataStore().getRecord(lPointId, true, false);

            // Only records that carry GNSS data and a point stakeout feed the observation tables;
            // other stakeout types are left out.
            if (null != record.gnss && null != record.stakeout
                    && record.stakeout.type == StakeoutType.TYPE_POINT) {
                listStakeoutPoint.add(record);
            }

            // Base points are kept only to be matched by position against reference stations
            // later.
            if (record.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                listBaseStation.add(record);
            }
        }

        // Lengths shown in the report go through unitConverter.toDisplay, so they follow the
        // display unit named in the header.
        UnitConverter unitConverter = this.getUnitConverter();
        AngleFormatter latLonFormatter = this.getLatLonFormatter();
        // angleFormatter comes from getAngleFormatter, not getLatLonFormatter. It supplies the
        // angle format name, the horizontal rotation and the azimuths. latLonFormatter supplies
        // the latitude and longitude text.
        AngleFormatter angleFormatter = this.getAngleFormatter();

        WritableCellFormat styleTitle = null;
        WritableCellFormat styleSection = null;
        WritableCellFormat styleNormal = null;

        // If construction throws WriteException, the styles not yet built stay null and are passed
        // on as null to every later call that uses them.
        try {
            WritableFont fontNormal = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            styleTitle = new WritableCellFormat(fontNormal);
            styleTitle.setAlignment(Alignment.CENTRE);
            styleTitle.setVerticalAlignment(VerticalAlignment.CENTRE);

            WritableFont fontTable = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            styleSection = new WritableCellFormat(fontTable);
            styleSection.setAlignment(Alignment.CENTRE);

            WritableFont fontFormat = new WritableFont(WritableFont.ARIAL, 10);
            styleNormal = new WritableCellFormat(fontFormat);
            styleNormal.setAlignment(Alignment.LEFT);
        } catch (WriteException exception) {
            exception.printStackTrace();
        }

        // write to the project's temporary folder first, the file is moved to the target afterwards
        String strOutputFile = strFile;
        // Any leftover file of the same name in the temp folder is deleted first, so an earlier
        // run's content is not reused.
        if (FileUtils2.requiresTempFile(strFile)) {
            strOutputFile = ProjectManager2.getInstance().getTempDir() + "/" + (new File(strFile)).getName();

            File ft = new File(strOutputFile);
            if (ft.exists()) {
                ft.delete();
            }
        }

        boolean bSucceed = false;
        WritableWorkbook workbook = null;
        try {
            // the settings object is not kept
            new WorkbookSettings().setEncoding(encoding);

            File filestream = new File(strOutputFile);
            // The file is created beforehand when absent, so Workbook.d always receives an existing
            // path.
            if (!filestream.exists()) {
                filestream.createNewFile();
            }

            workbook = Workbook.createWorkbook(filestream);

            sheet = workbook.createSheet("Report", 0);

            cell = new Label(0, 0, AppContext.getString(R.string.label_info), styleTitle);
            sheet.addCell(cell);
            sheet.mergeCells(0, 0, 1, 0);

            cell = new Label(0, 1, AppContext.getString(R.string.label_project_name), styleNormal);
            sheet.addCell(cell);

            cell = new Label(1, 1, ProjectManager2.getInstance().getProjectName());
            sheet.addCell(cell);

            cell = new Label(0, 2, AppContext.getString(R.string.label_operator), styleNormal);
            sheet.addCell(cell);

            cell = new Label(1, 2, ProjectManager2.getInstance().getOperator());
            sheet.addCell(cell);

            cell = new Label(0, 3, AppContext.getString(R.string.label_report_time), styleNormal);
            sheet.addCell(cell);
            // This is the current time at export, not a time taken from any record.
            cell = new Label(1, 3, StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
            sheet.addCell(cell);

            cell = new Label(0, 4, AppContext.getString(R.string.string_angle_format), styleNormal);
            sheet.addCell(cell);
            // The angle format name and the latitude and longitude format name come from two
            // different formatter objects; see angleFormatter and latLonFormatter above.
            cell = new Label(1, 4, angleFormatter.getFormatName());
            sheet.addCell(cell);

            cell = new Label(0, 5, AppContext.getString(R.string.string_latlon_format), styleNormal);
            sheet.addCell(cell);
            cell = new Label(1, 5, latLonFormatter.getFormatName());
            sheet.addCell(cell);

            cell = new Label(0, 6, AppContext.getString(R.string.string_system_unit), styleNormal);
            sheet.addCell(cell);
            cell = new Label(1, 6, unitConverter.getUnitName());
            sheet.addCell(cell);

            tagCoordinateSystemParameter coordParam = CoordSystemSettings.getInstance().getParameter();
            // Starts at 8 while the info block uses 0 to 6, so index 7 is left empty. From here
            // on, each written entry advances iRow by one.
            int iRow = 8;
            // Without a coordinate system parameter the whole parameter block is skipped and iRow
            // stays at 8.
            if (null != coordParam) {
                cell = new Label(0, iRow, AppContext.getString(R.string.title_coordinate_system_parameter), styleTitle);
                sheet.addCell(cell);
                sheet.mergeCells(0, iRow, 1, iRow);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.title_ellipsoid_param), styleSection);
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_coordinate_system_name), styleNormal);
                sheet.addCell(cell);

                cell = new Label(1, iRow, coordParam.getName());
                sheet.addCell(cell);
                iRow++;

                tagEllipsoidParameter ellipsoidParameter = coordParam.getEllipsoidParameter();
                cell = new Label(0, iRow, AppContext.getString(R.string.string_ellipsoid_name), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, ellipsoidParameter.getName());
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_ellipsoid_axis), styleNormal);
                sheet.addCell(cell);
                // The semi-major axis is a length, so it is unit-converted and given 4 decimals.
                // 1/f is unitless and written raw with 12 decimals.
                cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(ellipsoidParameter.getSemiMajorAxis()), 4, true));
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_ellipsoid_1_f), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, StringUtils2.formatNumber(ellipsoidParameter.getInverseFlattening(), 12, true));
                sheet.addCell(cell);
                iRow++;

                tagProjectParameter projectParameter = coordParam.getProjectParameter();
                cell = new Label(0, iRow, AppContext.getString(R.string.title_project_param), styleSection);
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_projection_type), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, CoordSystemNames.getProjectionTypeName(projectParameter.getProjectionType()));
                sheet.addCell(cell);
                iRow++;

                String strAngleEx =  latLonFormatter.formatAngleAs(projectParameter.getCentralMeridian(), AngleFormatter.LONGITUDE);
                cell = new Label(0, iRow, AppContext.getString(R.string.string_projection_central_meridian), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, strAngleEx);
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_projection_false_northing), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(projectParameter.getFalseNorthing()), 6, true));
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_projection_false_easting), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(projectParameter.getFalseEasting()), 6, true));
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_projection_scale), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, StringUtils2.formatNumber(projectParameter.getScale(), 10, true));
                sheet.addCell(cell);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.string_projection_projection_height), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(projectParameter.getProjectionHeight()), 6, true));
                sheet.addCell(cell);
                iRow++;

                strAngleEx =  latLonFormatter.formatAngleAs(projectParameter.getReferenceLatitude(), AngleFormatter.LATITUDE);
                cell = new Label(0, iRow, AppContext.getString(R.string.string_projection_reference_latitude), styleNormal);
                sheet.addCell(cell);
                cell = new Label(1, iRow, strAngleEx);
                sheet.addCell(cell);
                iRow++;

                tagItrfParameter itrfParameter = coordParam.getItrfParameter();
                // The ITRF section appears only when the parameter exists and its type is not
                // TYPE_ITRF_NULL. Velocities are added only when they are enabled.
                if (null != itrfParameter && itrfParameter.getItrfType() != ItrfType.TYPE_ITRF_NULL) {
                    cell = new Label(0, iRow, AppContext.getString(R.string.title_itrf_param), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.label_itrf_type), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, CoordSystemNames.getItrfTypeName(itrfParameter.getItrfType()));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.label_src_ellipsoid_itrf_eph), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatDecimal(itrfParameter.getEpoch(), 2));
                    sheet.addCell(cell);
                    iRow++;

                    if (itrfParameter.isVelocityEnabled()) {
                        cell = new Label(0, iRow, "Vx(mm)", styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(itrfParameter.getVelocityX(), 3, true));
                        sheet.addCell(cell);
                        iRow++;

                        cell = new Label(0, iRow, "Vy(mm)", styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(itrfParameter.getVelocityY(), 3, true));
                        sheet.addCell(cell);
                        iRow++;

                        cell = new Label(0, iRow, "Vz(mm)", styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(itrfParameter.getVelocityZ(), 3, true));
                        sheet.addCell(cell);
                        iRow++;
                    }
                }

                // The datum, horizontal, vertical and correction parameters are dereferenced
                // without a null check, so coordParam must always supply them.
                tagDatumTransformParameter datumParameter = coordParam.getDatumParameter();
                if (datumParameter.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                    cell = new Label(0, iRow, AppContext.getString(R.string.title_coord_system_datum_convert), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_mode), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, CoordSystemNames.getDatumTypeName(datumParameter.getDatumType()));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_dx), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(datumParameter.getDx(), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_dy), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(datumParameter.getDy(), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_dz), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(datumParameter.getDz(), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_rx), styleNormal);
                    sheet.addCell(cell);
                    // Rotations are multiplied by 3600 before writing. For example, 0.0005 is
                    // written as 1.800000. The same factor is used for Ry and Rz.
                    cell = new Label(1, iRow, StringUtils2.formatNumber(datumParameter.getRx()*3600.0, 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_ry), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(datumParameter.getRy()*3600.0, 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_rz), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(datumParameter.getRz()*3600.0, 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_seven_parameter_k), styleNormal);
                    sheet.addCell(cell);
                    // Scale is written in parts per million. For example, 0.0000025 times 1e6
                    // gives 2.5.
                    cell = new Label(1, iRow, StringUtils2.formatNumber(datumParameter.getScale()*1e6, 10, true));
                    sheet.addCell(cell);
                    iRow++;
                }

                tagHorizontalTransformParameter horizontalParameter = coordParam.getHorizontalParameter();
                // The horizontal block is skipped for TYPE_HORIZONTAL_NULL. North and east are
                // unit-converted, the rotation is an angle string and the scale is written raw.
                if (horizontalParameter.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                    cell = new Label(0, iRow, AppContext.getString(R.string.title_coord_system_horizontal), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_north), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(horizontalParameter.getNorth()), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_east), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(horizontalParameter.getEast()), 6, true));
                    sheet.addCell(cell);
                    iRow++;
                    
                    strAngleEx =  angleFormatter.formatAngle(horizontalParameter.getRotation());
                    cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_ca), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, strAngleEx);
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_k), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(horizontalParameter.getScale(), 12, true));
                    sheet.addCell(cell);
                    iRow++;

                    // Only the TGO type adds the origin north and origin east entries.
                    if (horizontalParameter.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(horizontalParameter.getOriginNorth()), 6, true));
                        sheet.addCell(cell);
                        iRow++;

                        cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(horizontalParameter.getOriginEast()), 6, true));
                        sheet.addCell(cell);
                        iRow++;
                    }
                }

                tagVerticalTransformParameter verticalParameter = coordParam.getVerticalParameter();
                // These four fitting types share one layout headed by the type's own name.
                // FIX_HEIGHT writes A0 only. PLANE and STRIP add A1, A2, N0 and E0. SURFACE also
                // adds A3 to A5 between them.
                if (verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_PLANE
                        || verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_STRIP
                        || verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE
                        || verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                    cell = new Label(0, iRow, CoordSystemNames.getVerticalTypeName(verticalParameter.getVerticalType()), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    tagHeightFitParameter fitParameter = verticalParameter.getHeightFitParameter();

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a0), styleNormal);
                    sheet.addCell(cell);
                    // A0 is a height offset and is unit-converted. A1 to A5 are coefficients and
                    // are written raw.
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(fitParameter.getA0()), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    if (verticalParameter.getVerticalType() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                        cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a1), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(fitParameter.getA1(), 10, true));
                        sheet.addCell(cell);
                        iRow++;

                        cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a2), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(fitParameter.getA2(), 10, true));
                        sheet.addCell(cell);
                        iRow++;

                        if (verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE) {
                            cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a3), styleNormal);
                            sheet.addCell(cell);
                            cell = new Label(1, iRow, StringUtils2.formatNumber(fitParameter.getA3(), 15, true));
                            sheet.addCell(cell);
                            iRow++;

                            cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a4), styleNormal);
                            sheet.addCell(cell);
                            cell = new Label(1, iRow, StringUtils2.formatNumber(fitParameter.getA4(), 15, true));
                            sheet.addCell(cell);
                            iRow++;

                            cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a5), styleNormal);
                            sheet.addCell(cell);
                            cell = new Label(1, iRow, StringUtils2.formatNumber(fitParameter.getA5(), 15, true));
                            sheet.addCell(cell);
                            iRow++;
                        }

                        cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_n0), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(fitParameter.getN0()), 6, true));
                        sheet.addCell(cell);
                        iRow++;

                        cell = new Label(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_e0), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(fitParameter.getE0()), 6, true));
                        sheet.addCell(cell);
                        iRow++;
                    }
                }
                else if (verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_TGO) {
                    cell = new Label(0, iRow, AppContext.getString(R.string.title_vertical_param), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    tagVerticalBalancingParameter balancingParameter = verticalParameter.getBalancingParameter();

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_vertical_parameter_dh), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(balancingParameter.getDh()), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_vertical_parameter_north_slope), styleNormal);
                    sheet.addCell(cell);
                    // Slopes are multiplied by 1e6. For example, 0.000012 is written as 12.000000.
                    cell = new Label(1, iRow, StringUtils2.formatNumber(balancingParameter.getNorthSlope()*1e6, 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_vertical_parameter_east_slope), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(balancingParameter.getEastSlope()*1e6, 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(balancingParameter.getOriginNorth()), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(balancingParameter.getOriginEast()), 6, true));
                    sheet.addCell(cell);
                    iRow++;
                }

                // Only the part after the last '/' is shown, so "dir/g.bin" becomes "g.bin". The
                // check is > 0, so a path whose only slash is at index 0 is kept whole.
                String strGeoidFile = verticalParameter.getGeoidFile();
                if (strGeoidFile.lastIndexOf('/') > 0) {
                    strGeoidFile = strGeoidFile.substring(strGeoidFile.lastIndexOf('/') + 1);
                }
                // With projection mode 1 the name is cleared, so the geoid section is never
                // written in that mode.
                if (coordParam.getProjectParameter().getMode() == 1) {
                    strGeoidFile = "";
                }
                // An empty name means no geoid section and no row advance.
                if (strGeoidFile.length() > 0) {
                    cell = new Label(0, iRow, AppContext.getString(R.string.title_geoid_file), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.label_file), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, strGeoidFile);
                    sheet.addCell(cell);
                    iRow++;
                }
                
                // Same trimming and mode 1 rule as the geoid file, applied to the horizontal grid
                // file; the variable is reused.
                strGeoidFile = horizontalParameter.getGridFile();
                if (strGeoidFile.lastIndexOf('/') > 0) {
                    strGeoidFile = strGeoidFile.substring(strGeoidFile.lastIndexOf('/') + 1);
                }
                if (coordParam.getProjectParameter().getMode() == 1) {
                    strGeoidFile = "";
                }
                if (strGeoidFile.length() > 0) {
                    cell = new Label(0, iRow, AppContext.getString(R.string.title_grid_file), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.label_file), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, strGeoidFile);
                    sheet.addCell(cell);
                    iRow++;
                }

                tagCorrectParameter correctParameter = coordParam.getCorrectParameter();
                // The correction section is written only when the correction is enabled.
                if (correctParameter.isEnabled()) {
                    cell = new Label(0, iRow, AppContext.getString(R.string.title_correct_param), styleSection);
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_correct_parameter_north), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(correctParameter.getNorth()), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_correct_parameter_east), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(correctParameter.getEast()), 6, true));
                    sheet.addCell(cell);
                    iRow++;

                    cell = new Label(0, iRow, AppContext.getString(R.string.string_correct_parameter_height), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(1, iRow, StringUtils2.formatNumber(unitConverter.toDisplay(correctParameter.getHeight()), 6, true));
                    sheet.addCell(cell);
                    iRow++;
                }
            }

            // Adds one empty index between the parameter block (or the info block) and the
            // receiver section.
            iRow++;

            // collect the reference stations used by the stakeout points and the first receiver's details
            ArrayList<tagGnssRefStationItem> listPointBase = new ArrayList<>();
            AntennaInfo gnssGroundDevice = null;
            String gnssGroundSerialNumber = "";
            String gnssGroundVersion = "";

            // n is reused from the gathering loop and reset here.
            for (n = 0; n < listStakeoutPoint.size(); ++n) {
                SurveyRecord record = listStakeoutPoint.get(n);
                SurveyLocation gnssObservation = record.getGnssObservation();
                // The observation may be replaced by the first linked GNSS or laser record. A
                // laserSource link is checked afterwards, so it wins when both links exist. A
                // missing laser record leaves the previous observation in place.
                if (record.pointSource != null && record.pointSource.recordIds.size() > 0) {
                    if (record.pointSource.isGnssSource()) {
                        gnssObservation = getDataStore().getGnssRecord(record.pointSource.recordIds.get(0));
                    } else if (record.pointSource.isLaserSource()) {
                        LaserRecord laserRecord = getDataStore().getLaserRecord(record.pointSource.recordIds.get(0));
                        if (null != laserRecord) {
                            gnssObservation = laserRecord.observation;
                        }
                    }
                }
                if (null != record.laserIntersection && record.laserIntersection.laserRecordIds.size() > 0) {
                    LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserIntersection.laserRecordIds.get(0));
                    if (null != laserRecord) {
                        gnssObservation = laserRecord.observation;
                    }
                }

                if (gnssObservation != null) {
                    tagGnssRefStationItem refStationItem = gnssObservation.getRefStationItem();
                    if (null != refStationItem) {
                        boolean bExist = false;
                        // Stations are de-duplicated by id, ignoring case. The first item seen for
                        // an id is the one kept.
                        for (int i = 0; i < listPointBase.size(); ++i) {
                            if (listPointBase.get(i).getStationId().equalsIgnoreCase(refStationItem.getStationId())) {
                                bExist = true;
                                break;
                            }
                        }
                        if (!bExist) {
                            listPointBase.add(refStationItem);
                        }

                        // Receiver details come from the first stakeout point that has a reference
                        // station. Later points do not change them.
                        if (null == gnssGroundDevice) {
                            gnssGroundDevice = gnssObservation.getAntennaInfo();
                            gnssGroundSerialNumber = gnssObservation.getSerialNumber();
                            gnssGroundVersion = gnssObservation.getFirmwareVersion();
                        }
                    }
                }
            }

            cell = new Label(0, iRow, AppContext.getString(R.string.string_gnss_receiver), styleTitle);
            sheet.addCell(cell);
            sheet.mergeCells(0, iRow, 2, iRow);
            iRow++;

            cell = new Label(0, iRow, AppContext.getString(R.string.string_connect_device_type), styleNormal);
            sheet.addCell(cell);
            // The device type comes from the current connection, not from the recorded
            // observations.
            cell = new Label(1, iRow, StringUtils2.format("%s", ConnectState.getInstance().getDeviceType()), styleNormal);
            sheet.addCell(cell);
            iRow++;

            cell = new Label(0, iRow, AppContext.getString(R.string.label_detail_device_info_serial), styleNormal);
            sheet.addCell(cell);
            cell = new Label(1, iRow, gnssGroundSerialNumber, styleNormal);
            sheet.addCell(cell);
            iRow++;

            cell = new Label(0, iRow, AppContext.getString(R.string.label_detail_other_info_antenna_type), styleNormal);
            sheet.addCell(cell);
            cell = new Label(1, iRow, gnssGroundDevice != null ? gnssGroundDevice.name : "", styleNormal);
            sheet.addCell(cell);
            iRow++;

            cell = new Label(0, iRow, AppContext.getString(R.string.label_detail_other_info_L1_offset), styleNormal);
            sheet.addCell(cell);
            // The offset shown is heightOffset plus l1Offset, for example 0.050 + 0.010 = 0.060.
            // It is blank when no receiver was found. L2 below uses the same rule with l2Offset.
            cell = new Label(1, iRow, gnssGroundDevice != null
                    ? StringUtils2.formatValue(gnssGroundDevice.heightOffset + gnssGroundDevice.l1Offset) : "", styleNormal);
            sheet.addCell(cell);
            iRow++;

            cell = new Label(0, iRow, AppContext.getString(R.string.label_detail_other_info_L2_offset), styleNormal);
            sheet.addCell(cell);
            cell = new Label(1, iRow, gnssGroundDevice != null
                    ? StringUtils2.formatValue(gnssGroundDevice.heightOffset + gnssGroundDevice.l2Offset) : "", styleNormal);
            sheet.addCell(cell);
            iRow++;

            cell = new Label(0, iRow, AppContext.getString(R.string.label_detail_device_info_firmware_version), styleNormal);
            sheet.addCell(cell);
            cell = new Label(1, iRow, gnssGroundVersion, styleNormal);
            sheet.addCell(cell);
            iRow++;

            // The label and the text come from AppContext, not from the project or the records.
            cell = new Label(0, iRow, AppContext.getVersionLabel(), styleNormal);
            sheet.addCell(cell);
            cell = new Label(1, iRow, AppContext.getVersionText(), styleNormal);
            sheet.addCell(cell);
            iRow++;

            // One block is written per distinct reference station: a base row, then an observation
            // table filtered to that station. With no stations the report ends after the receiver
            // section.
            for (n = 0; n < listPointBase.size(); ++n) {
                iRow++;

                tagGnssRefStationItem point = listPointBase.get(n);
                cell = new Label(0, iRow, "GNSS base station", styleTitle);
                sheet.addCell(cell);
                sheet.mergeCells(0, iRow, 5, iRow);
                iRow++;

                // the base point recorded at the same position as the reference station
                SurveyRecord pointBase = null;
                // A base point matches when both latitude and longitude differ by less than 1e-8.
                // The first match in record order wins.
                for (int i = 0; i < listBaseStation.size(); ++i) {
                    tagBLHCoord coord = listBaseStation.get(i).getBLHCoord();
                    if (Math.abs(coord.getLatitude() - point.getLatitude()) < 0.00000001
                        && Math.abs(coord.getLongitude() - point.getLongitude()) < 0.00000001) {
                        pointBase = listBaseStation.get(i);
                        break;
                    }
                }

                cell = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), styleSection);
                sheet.addCell(cell);
                cell = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_north), styleSection);
                sheet.addCell(cell);
                cell = new Label(2, iRow, AppContext.getString(R.string.label_point_detail_east), styleSection);
                sheet.addCell(cell);
                cell = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_elevation), styleSection);
                sheet.addCell(cell);
                cell = new Label(4, iRow, AppContext.getString(R.string.string_display_bar_antenna_height), styleSection);
                sheet.addCell(cell);
                cell = new Label(5, iRow, AppContext.getString(R.string.label_point_detail_code), styleSection);
                sheet.addCell(cell);
                iRow++;

                tagNEhCoord coordinate;
                // With no matching base point, the coordinates are converted from the station's
                // own latitude, longitude and height, and the antenna height and code are left
                // blank.
                if (null == pointBase) {
                    coordinate = CoordSystemSettings.getInstance().convertToNEh(point.getLatitude(), point.getLongitude(), point.getHeight());
                    cell = new Label(0, iRow, point.getName(), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(4, iRow, "", styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(5, iRow, "", styleNormal);
                    sheet.addCell(cell);
                }
                else {
                    // A matched base point supplies its stored grid coordinates, name, antenna
                    // height and code. It must carry gnssData for the antenna height.
                    coordinate = pointBase.getNEhCoord();
                    cell = new Label(0, iRow, pointBase.name, styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(4, iRow, StringUtils2.formatValue(unitConverter.toDisplay(pointBase.gnss.getAntennaHeight())), styleNormal);
                    sheet.addCell(cell);
                    cell = new Label(5, iRow, pointBase.code, styleNormal);
                    sheet.addCell(cell);
                }
                cell = new Label(1, iRow, StringUtils2.formatValue(unitConverter.toDisplay(coordinate.getNorth())), styleNormal);
                sheet.addCell(cell);
                cell = new Label(2, iRow, StringUtils2.formatValue(unitConverter.toDisplay(coordinate.getEast())), styleNormal);
                sheet.addCell(cell);
                cell = new Label(3, iRow, StringUtils2.formatValue(unitConverter.toDisplay(coordinate.getHeight())), styleNormal);
                sheet.addCell(cell);
                iRow++;

                iRow++;

                cell = new Label(0, iRow, "GNSS Rover Obervations", styleTitle);
                sheet.addCell(cell);
                sheet.mergeCells(0, iRow, 17, iRow);
                iRow++;

                cell = new Label(0, iRow, AppContext.getString(R.string.label_point_detail_name), styleSection);
                sheet.addCell(cell);
                cell = new Label(1, iRow, AppContext.getString(R.string.label_point_detail_base_grid_azimuth), styleSection);
                sheet.addCell(cell);
                cell = new Label(2, iRow, AppContext.getString(R.string.string_display_bar_distance_to_base), styleSection);
                sheet.addCell(cell);
                cell = new Label(3, iRow, AppContext.getString(R.string.label_point_detail_base_height_diff), styleSection);
                sheet.addCell(cell);
                cell = new Label(4, iRow, AppContext.getString(R.string.label_point_detail_code), styleSection);
                sheet.addCell(cell);
                cell = new Label(5, iRow, AppContext.getString(R.string.string_display_bar_antenna_height), styleSection);
                sheet.addCell(cell);
                cell = new Label(6, iRow, AppContext.getString(R.string.string_record_epoch_number), styleSection);
                sheet.addCell(cell);
                cell = new Label(7, iRow, AppContext.getString(R.string.label_point_detail_hrms), styleSection);
                sheet.addCell(cell);
                cell = new Label(8, iRow, AppContext.getString(R.string.label_point_detail_vrms), styleSection);
                sheet.addCell(cell);
                cell = new Label(9, iRow, AppContext.getString(R.string.label_point_detail_pdop), styleSection);
                sheet.addCell(cell);
                cell = new Label(10, iRow, AppContext.getString(R.string.label_point_detail_solution_sate_num), styleSection);
                sheet.addCell(cell);
                cell = new Label(11, iRow, AppContext.getString(R.string.label_point_detail_tracked_sate_num), styleSection);
                sheet.addCell(cell);
                cell = new Label(12, iRow, AppContext.getString(R.string.label_point_detail_localDate), styleSection);
                sheet.addCell(cell);
                cell = new Label(13, iRow, AppContext.getString(R.string.label_point_detail_localTime), styleSection);
                sheet.addCell(cell);

                cell = new Label(14, iRow, AppContext.getString(R.string.string_display_bar_target), styleSection);
                sheet.addCell(cell);
                cell = new Label(15, iRow, AppContext.getString(R.string.string_display_bar_transect_diff_north), styleSection);
                sheet.addCell(cell);
                cell = new Label(16, iRow, AppContext.getString(R.string.string_display_bar_transect_diff_east), styleSection);
                sheet.addCell(cell);
                cell = new Label(17, iRow, AppContext.getString(R.string.string_display_bar_height_diff), styleSection);
                sheet.addCell(cell);
                iRow++;

                // The 60 to 100 progress range restarts for every station, so with two stations it
                // climbs to 100 twice. With 10 points, i=0 gives 64. A cancel only ends this inner
                // loop; the outer loop keeps writing station headers.
                for (int i = 0; i < listStakeoutPoint.size() && !cancelled; ++i) {
                    int newPercent = (i+1) * 40 / listStakeoutPoint.size() + 60;
                    if (nPercent != newPercent) {
                        nPercent = newPercent;
                        ProgressNotifier.setProgress(nPercent);
                    }

                    SurveyRecord record = listStakeoutPoint.get(i);
                    SurveyLocation gnssObservation = record.getGnssObservation();
                    if (gnssObservation != null) {
                        // Rows are kept only when the station id of record.gnssData matches this
                        // station, ignoring case. That id is read from gnssData, not from the
                        // observation chosen above.
                        if (null == record.stakeout || !point.getStationId().equalsIgnoreCase(record.gnss.getRefStationItem().getStationId())) {
                            continue;
                        }

                        cell = new Label(0, iRow, record.name, styleNormal);
                        sheet.addCell(cell);

                        // The station's grid position is recomputed for every row, although it
                        // does not change within one station.
                        tagNEhCoord base1 = CoordSystemSettings.getInstance().convertToNEh(point.getLatitude(), point.getLongitude(), point.getHeight());
                        tagNEhCoord base2 = CoordSystemSettings.getInstance().convertToNEh(gnssObservation.getLatitude(), gnssObservation.getLongitude(), gnssObservation.getHeight());

                        // The azimuth runs from the station's grid position to the rover's, and is
                        // formatted by angleFormatter.
                        double dAngle1 = NumberParser.calculateAzimuth(base1.getNorth(), base1.getEast(),
                                base2.getNorth(), base2.getEast());
                        String strValue = angleFormatter.formatAngleAs(dAngle1, AngleFormatter.AZIMUTH);
                        cell = new Label(1, iRow, strValue , styleNormal);
                        sheet.addCell(cell);

                        // The distance is the value stored with the observation, while the height
                        // difference is computed here as rover minus station. For example, 105.2 -
                        // 100.0 = 5.2.
                        double distance = gnssObservation.getBaseDistance();
                        double dHeightDiff = gnssObservation.getHeight() - point.getHeight();

                        cell = new Label(2, iRow, StringUtils2.formatDecimal(unitConverter.toDisplay(distance), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(3, iRow, StringUtils2.formatDecimal(unitConverter.toDisplay(dHeightDiff), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(4, iRow, record.code, styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(5, iRow, StringUtils2.formatDecimal(unitConverter.toDisplay(gnssObservation.getAntennaHeight()), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(6, iRow, StringUtils2.formatInteger(gnssObservation.getEpochCount()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(7, iRow, StringUtils2.formatDecimal(gnssObservation.getHrms(), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(8, iRow, StringUtils2.formatDecimal(gnssObservation.getVrms(), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(9, iRow, StringUtils2.formatDecimal(gnssObservation.getPdop(), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(10, iRow, StringUtils2.formatInteger(gnssObservation.getSolutionSatelliteCount()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(11, iRow, StringUtils2.formatInteger(gnssObservation.getTrackedSatelliteCount()), styleNormal);
                        sheet.addCell(cell);

                        tagDateTime tagDateTime = gnssObservation.getLocalTime();
                        // Month and day are zero-padded to two digits.
                        cell = new Label(12, iRow, StringUtils2.format("%d-%02d-%02d",
                                tagDateTime.getYear(), tagDateTime.getMonth(), tagDateTime.getDay()), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(13, iRow, StringUtils2.format("%02d:%02d:%02d",
                                tagDateTime.getHour(), tagDateTime.getMinute(), tagDateTime.getSecond()), styleNormal);
                        sheet.addCell(cell);

                        cell = new Label(14, iRow, record.stakeout.target, styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(15, iRow, StringUtils2.formatDecimal(unitConverter.toDisplay(record.stakeout.dx), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(16, iRow, StringUtils2.formatDecimal(unitConverter.toDisplay(record.stakeout.dy), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);
                        cell = new Label(17, iRow, StringUtils2.formatDecimal(unitConverter.toDisplay(record.stakeout.dh), getDecimalDigits()), styleNormal);
                        sheet.addCell(cell);

                        iRow++;
                    }
                }

                iRow++;
            }

            // Every index below the final iRow gets the same value, 360. This includes empty gap
            // indices.
            for (int i = 0; i < iRow; i++) {
                sheet.setRowView(i, 360);
            }

            // Fixed values are set for indices 0 to 22, which covers all 18 observation columns (0
            // to 17) and more.
            sheet.setColumnView(0, 18);
            sheet.setColumnView(1, 18);

            sheet.setColumnView(2, 12);
            sheet.setColumnView(3, 20);
            sheet.setColumnView(4, 20);
            sheet.setColumnView(5, 12);
            sheet.setColumnView(6, 12);
            sheet.setColumnView(7, 18);

            sheet.setColumnView(8, 14);
            sheet.setColumnView(9, 14);
            sheet.setColumnView(10, 12);
            sheet.setColumnView(11, 12);
            sheet.setColumnView(12, 12);
            sheet.setColumnView(13, 12);
            sheet.setColumnView(14, 14);
            sheet.setColumnView(15, 14);

            sheet.setColumnView(16, 12);
            sheet.setColumnView(17, 12);
            sheet.setColumnView(18, 12);
            sheet.setColumnView(19, 12);
            sheet.setColumnView(20, 12);
            sheet.setColumnView(21, 12);
            sheet.setColumnView(22, 12);

            // bSucceed becomes true only if this call returns without throwing.
            workbook.write();
            bSucceed = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The workbook is closed even after an exception. A failure while closing is only
            // logged.
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On success the temp file is moved into place, and the notification always uses the final
        // path.
        if (!cancelled && bSucceed) {
            if (!strOutputFile.equals(strFile)) {
                FileUtils2.moveFile(strOutputFile, strFile);
            }
            AppContext.notifyFileCreated(strFile);
        } else {
            try {
                new File(strOutputFile).delete();
            } catch (Exception e) {
            }
        }
        return !cancelled;
    }

	
	
	
	@Override
	public boolean isAllowedB(final int formatId)
	{
    	switch (ExportFormatType.fromValue(formatId)) 
        {
			case FormatType_CAD:
        	case FormatType_DWG:
        	case FormatType_KML:
        	case FormatType_KMZ:
        		// These four formats are allowed only when the app is not authorized. Every other
        		// format is rejected.
        		return !AppContext.getInstance().isAuthorized();
            default:
                return false;
        }
	}

    // Format types are matched by their enum position
    @Override
    public boolean isAllowedF(final int formatId) 
    {
        // Cases are enum ordinals, not format ids, so inserting or reordering ExportFormatType
        // constants silently changes which formats this rejects.
        switch (ExportFormatType.fromValue(formatId).ordinal()) 
        {
            case 59:
            case 51:
            case 33:
            case 32:
            case 58:
            case 42:
            case 44:
            case 17:
            case 25:
            case 27:
            case 28:
            case 18:
            case 19:
            case 35:
            case 39:
            case 16:
            case 48:
            case 45:
            case 34:
                return false;
            default:
                return true;
        }
    }
    
    // Format types are matched by their enum position
    @Override
    public boolean isAllowedG(int formatId) {
    	// Matched by enum ordinal like isAllowedF, so the enum order must stay fixed for these
    	// cases to keep their meaning.
    	switch (ExportFormatType.fromValue(formatId).ordinal()) {
		case 3:
		case 49:
		case 20:
		case 35:
		case 36:
		case 5:
		case 46:
		case 7:
		case 8:
		case 9:
		case 52:
		case 47:
		case 51:
		case 33:
		case 32:
		case 58:
		case 42:
		case 44:
		case 22:
		case 15:
		case 21:
		case 26:
		case 38:
		case 17:
		case 25:
		case 1:
		case 43:
		case 40:
				return false;
		
		// For ordinal 101 the answer depends on the item's configured fields: allowed only if at
		// least one latitude or longitude field, whether plain, reference or origin, is present.
		case 101:
		{
			ArrayList<ExportField> listField = findItemById(formatId).getFields();
			
			return listField.contains(ExportField.FORMAT_FIELD_LATITUDE) || listField.contains(ExportField.FORMAT_FIELD_LONGITUDE) ||
					listField.contains(ExportField.FORMAT_FIELD_REF_LATITUDE) || listField.contains(ExportField.FORMAT_FIELD_REF_LONGITUDE) ||
					listField.contains(ExportField.FORMAT_FIELD_ORG_LATITUDE) || listField.contains(ExportField.FORMAT_FIELD_ORG_LONGITUDE);
		}
		default:
				break;
		}
    	
        return true;
    }
    
    @Override
    public boolean isAllowedH(final int formatId) 
    {
        switch (ExportFormatType.fromValue(formatId)) 
        {
            case FormatType_CAD:
            case FormatType_DWG:
            case FormatType_KML:
            case FormatType_KMZ:
            case FormatType_GPX:
            case FormatType_SHP_BLH:
            case FormatType_SHP_NEh:
            case FormatType_SURPAD_PD:
            case FormatType_PREVIEW_MAP:
            case FormatType_CRD:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean isAllowedI(final int formatId) 
    {
        switch (ExportFormatType.fromValue(formatId)) 
        {
            case FormatType_CAD:
            case FormatType_DWG:
            case FormatType_KML:
            case FormatType_KMZ:
            case FormatType_GPX:
            case FormatType_SDR:
            case FormatType_CST:
            case FormatType_JXL:
            case FormatType_SHP_BLH:
            case FormatType_SHP_NEh:
            case FormatType_DSM_XML:
            case FormatType_SURPAD_PD:
            case FormatType_PREVIEW_MAP:
                return false;
            default:
                return true;
        }
    }

    public boolean isAllowedJ(final int formatId) 
    {
        switch (ExportFormatType.fromValue(formatId)) 
        {
            case FormatType_SDR:
            case FormatType_CST:
            case FormatType_CONTROL_REPORT_CSV:
            case FormatType_CONTROL_REPORT_XLS:
            case FormatType_GNSS_REPORT_XLS:
            case FormatType_Transect_REPORT_CSV:
            case FormatType_SURVEY_POINT_TPS_CSV:
            case FormatType_SURVEY_POINT_CSV:
            case FormatType_CONTROL_POINT_REPORT_HTML:
            case FormatType_CONTROL_POINT_REPORT_XLS:
                return false;
            default:
                return true;
        }
    }

    public boolean exportCoordinateCsv(ArrayList<Long> records, String strFileName, String encode) 
    {
        boolean bResult = false;

        TextFileWriter textFileWriter = new TextFileWriter(strFileName);
        // The body runs only if the writer was not already open and open succeeds. Otherwise the
        // method returns false without writing.
        if (!textFileWriter.isOpen() && textFileWriter.open()) 
        {
            UnitConverter unitConverter = getUnitConverter();

            textFileWriter.write(" , , , , , , , , , , ,Gerçek Koordinatlar, , ,Kabuledilebilir Koordinatlar, , , ,\r\n", encode);
            textFileWriter.write("Nokta No,Oturum No,Ölçüm Zamanı,Epok Sayısı,Veri Toplama Aralığı,Uydu Sayısı," 
            		+ "HRMS(m),VRMS(m),PDOP,Çözüm Tipi,Anten Yüksekliği,(X)(m),(Y)(m),Elipsoid Yüksekliği(Z)(m),(X)(m),(Y)(m),(Z)(m)," 
            		+ "Fark X(m),Fark Y(m)\r\n", encode);

        	ArrayList<CoordAverager> coordAveragerList = new ArrayList<CoordAverager>();
        	// Grouping tolerance in the units returned by getCoord, checked per axis against the
        	// first record of each group, not its running average. A record within tolerance of
        	// several groups joins the earliest one.
        	final double coordCessError = 0.07;
        	int lastProgress = 0;

        	for (int i = 0; (i < records.size()) && !cancelled; ++i)
            {
            	// The first 60% of the progress bar covers grouping. For example, 10 records at i
            	// = 4 gives 60 * 5 / 10 = 30.
            	int currentProgress = 60 * (i + 1) / records.size();
            	if (lastProgress != currentProgress)
            	{
            		ProgressNotifier.setProgress(currentProgress);
            		lastProgress = currentProgress;
            	}
                SurveyRecord surveyRecord = getDataStore().getSurveyRecord(records.get(i));
                // Records without a GNSS observation never enter a group, so they get no output
                // row and do not count toward coordRecordsTotal.
                if (null == surveyRecord.getGnssObservation())
                {
                	continue;
                }
                
                tagNEhCoord coordSource = surveyRecord.getCoord();

            	boolean bFind = false;
            	for (int j = 0; j < coordAveragerList.size(); ++j)
            	{
            		CoordAverager ca = coordAveragerList.get(j);
            		tagNEhCoord coordDest = ca.records.get(0).getCoord();
            		
                	if (Math.abs(coordDest.getEast() - coordSource.getEast()) < coordCessError &&
                	    Math.abs(coordDest.getNorth() - coordSource.getNorth()) < coordCessError &&
                	    Math.abs(coordDest.getHeight() - coordSource.getHeight()) < coordCessError)
                	{
                		ca.records.add(surveyRecord);
                		bFind = true;
                    	break;
                	}
            	}

            	if (!bFind)
            	{
            		CoordAverager ca = new CoordAverager();
            		ca.records.add(surveyRecord);
            		coordAveragerList.add(ca);
            	}
            }
        	
        	// Only grouped records are counted. If none exist the loop below never runs, so the
        	// division at 295 cannot hit zero.
        	int coordRecordsTotal = 0;
        	for (int i = 0; i < coordAveragerList.size(); ++i)
        	{
        		coordRecordsTotal += coordAveragerList.get(i).records.size();
        	}
        	
        	int coordRecordsCount = 0;
        	for (int i = 0; (i < coordAveragerList.size()) && !cancelled; ++i)
        	{
        		CoordAverager ca = coordAveragerList.get(i);
        		
        		tagNEhCoord tempCoord = ca.average();
        		
        		for (int j = 0; (j < ca.records.size()) && !cancelled; ++j)
        		{
                	++coordRecordsCount;
                	// The remaining 40% covers writing. For example, record 5 of 20 gives 60 + 40
                	// * 5 / 20 = 70.
                	int currentProgress = 60 + 40 * coordRecordsCount / coordRecordsTotal;
                	if (lastProgress != currentProgress)
                	{
                		ProgressNotifier.setProgress(currentProgress);
                		lastProgress = currentProgress;
                	}
        			SurveyRecord surveyRecord = ca.records.get(j);
        			
                    SurveyLocation observation = surveyRecord.getGnssObservation();

                    if (observation != null)
                    {
                        tagNEhCoord coord = surveyRecord.getCoord();

                        // Nineteen fields line up with the nineteen header columns. The session
                        // number is the 1-based position within the group, and the interval column
                        // is always 1. The two difference columns are measured minus group
                        // average, east and north only.
                        textFileWriter.write(StringUtils2.format("%s,%d,%s,%d,%d,%d,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", surveyRecord.name, (j + 1), observation.getTime().toString(),
                                observation.getEpochCount(), 1, observation.getSatelliteCount(),
                                StringUtils2.formatValue(observation.getHrms()), StringUtils2.formatValue(observation.getVrms()), StringUtils2.formatValue(observation.getPdop()), observation.getSolutionType(), StringUtils2.formatDecimal(unitConverter.convertLength(observation.getAntennaHeight()), getDecimalDigits()),
                                StringUtils2.formatDecimal(unitConverter.convertLength(coord.getEast()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convertLength(coord.getNorth()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convertLength(coord.getHeight()), getDecimalDigits()),
                                StringUtils2.formatDecimal(unitConverter.convertLength(tempCoord.getEast()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convertLength(tempCoord.getNorth()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convertLength(tempCoord.getHeight()), getDecimalDigits()),
                                StringUtils2.formatDecimal(unitConverter.convertLength(coord.getEast() - tempCoord.getEast()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convertLength(coord.getNorth() - tempCoord.getNorth()), getDecimalDigits())), encode);
                    }
    			}
            }

            textFileWriter.close();

            // A cancelled export removes the partial file and reports failure.
            if (cancelled)
        	{
            	try {
					textFileWriter.delete();
				} catch (Exception e) {
				}
        	}
            bResult = !cancelled;
        } 

        return bResult;
    }

	@Override
	public boolean isAllowedD(int formatId) 
	{
		return getInstance().isRecordListEmpty();
	}
	
    //********************************************************************
    //
    //外部生成kmz
    //
    //********************************************************************
    public boolean exportKmz(ArrayList<Long> records, String strFileFullName) {
        boolean bResult = true;

        String strKmzFileName = strFileFullName;
        // An external destination is built in the temp folder first and moved at the end. Any
        // stale file of the same name there is removed so the zip starts empty.
        if (FileUtils2.isExternalPath(strKmzFileName)) {
            strKmzFileName = ProjectManager2.getInstance().getTempPath() + "/"
                    + new File(strKmzFileName).getName();

            File fileKmz = new File(strKmzFileName);
            if (fileKmz.exists()) {
                fileKmz.delete();
            }
        }

        bResult = true;

        String strRootPath = ProjectManager2.getInstance().getTempPath() + "/";

        String strFileDoc = strRootPath + "doc.kml";

        bResult = writeXmlFile(records, strFileDoc);

        if (bResult == false)
            return false;

        // Strips ".kml" from the doc path. The photo folder read below is that stem plus "mark".
        String strPhotoDirectory = strFileDoc.substring(0,
                strFileDoc.length() - 4);

        // 打进KMZ包
        ZipOutputStream zos = null;

        try {
            // The shared cancel flag is reset before zipping, so an earlier cancel does not stop
            // this run.
            FileUtils2.zipCancelled = false;

            FileOutputStream fos = new FileOutputStream(strKmzFileName);

            zos = new ZipOutputStream(fos);

            File subFile = new File(strFileDoc);
            FileUtils2.addToZip(zos, "", subFile);
            // 拷贝图片文件

            if (exportImages) {
                copyPhotos(recordIds, strFileDoc);

                File dirImage = new File(strPhotoDirectory + "mark");

                if (dirImage.exists()) {
                    File[] images = dirImage.listFiles();
                    if (images != null) {
                        for (int i = 0; i < images.length; ++i) {
                            // Skips the .nomedia marker so it is not packed as an image.
                            if (images[i].getName().equals(".nomedia")) {
                                continue;
                            }

                            FileUtils2.addToZip(zos, "images/",
                                    images[i]);

                            if (FileUtils2.zipCancelled) {
                                break;
                            }
                        }
                    }
                }

                // The photo folder is deleted after packing whether or not every image was added.
                FileUtils2.deleteFile(dirImage);
            }
            bResult = true;
        } catch (Exception e) {
            bResult = false;
        }
        try {
            if (zos != null) {
                // finish writes the zip central directory before close. This runs even after an
                // exception so the stream is not left open.
                zos.finish();
                zos.close();
            }

        } catch (Exception e) {
        }

        // The temporary doc.kml is always removed, on success or failure.
        FileUtils2.deleteFile(new File(strFileDoc));

        if (bResult)
        {
            // The paths differ only when the build was redirected to temp, so only then is a move
            // needed. Otherwise the file is already in place and listeners are just notified.
            if (!strKmzFileName.equals(strFileFullName)) {
                FileUtils2.moveFile(strKmzFileName, strFileFullName);
            } else {
                AppContext.notifyFileChanged(strFileFullName);
            }
        }

        return bResult;
    }


	/**
	 * This flag is checked between entities and between records. Once it is set, the loops stop
	 * and the files of the layer in progress are deleted.
	 */

	//导出为Shape文件
	public boolean exportShapefiles(ArrayList<Long> recordIDList, String strShapefileName, ArrayList<String> layerList, String encoding, boolean bProjection) {
		// With no record IDs nothing is written, even when layers hold lines or polygons.
		// strShapefileName loses its last four characters, so "roads.shp" becomes the base
		// "roads".
		if (recordIDList.size() <= 0) {
			return false;
		}

		// 去掉后缀名
		String shpFileName = strShapefileName.substring(0, strShapefileName.length() - 4);

		String dbfFileName;

		int percent = 0;
		int percent0;
		int i = 0;

		// 要导出的线列表（包括了独立线段及复合线段）
		ArrayList<CadPolylineEntity> polylineList = new ArrayList<CadPolylineEntity>();
		ArrayList<CadPolygonEntity> polygonList = new ArrayList<CadPolygonEntity>();

		// Every entity of every layer is scanned, regardless of recordIDList. Only polygon and
		// polyline entities are kept; the polygon test runs first.
		for (int index = 0; index < LayerManager.getInstance().getLayerCount(); ++index) {
			CadLayerItem cadLayerItem = LayerManager.getInstance().getLayer(index);

			for (int nEntityIndex = 0; nEntityIndex < cadLayerItem.getEntityCount() && !cancelled; ++nEntityIndex) {
				CadEntity cadEntity = cadLayerItem.getEntity(nEntityIndex);

				if (cadEntity instanceof CadPolygonEntity) {
					polygonList.add((CadPolygonEntity) cadEntity);
				} else if (cadEntity instanceof CadPolylineEntity) {
					polylineList.add((CadPolylineEntity) cadEntity);
				}
			}
		}

		// 导出折线文件
		if (polylineList.size() > 0 && !cancelled) {
			String shapefileName = shpFileName + "(Polyline)";

			// The decision is made on the base name, so all three layers take the same path. Files
			// are built under the project cache name and moved to the final name afterwards.
			if (FileUtils2.needsCachePath(shpFileName)) {
				shapefileName = ProjectManager2.getInstance().getProjectPath() + "/" + "cacheShpFile";
			}

			ArrayList<String> fileSuffixList = new ArrayList<String>();

			fileSuffixList.add(shapefileName + ".shp");
			fileSuffixList.add(shapefileName + ".shx");
			fileSuffixList.add(shapefileName + ".dbf");
			fileSuffixList.add(shapefileName + ".prj");
			// Old files with the same names are removed first, so a stale .prj or .dbf from an
			// earlier export cannot sit beside new shapes.
			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				File file = new File(fileSuffixList.get(nFileIndex));
				if (file.exists()) {
					file.delete();
				}
			}

			// 线文件导出
			ShapeFileBuilder shapeFileBuilderPoint = new ShapeFileBuilder(13);

			// 字段都放在字段文件里, 来管理
			CDbfWriter dbfWriter = new CDbfWriter();

			dbfFileName = shapefileName + ".dbf";
			dbfWriter.create(dbfFileName);

			{
				byte[] bytesName = null;
				String resName = AppContext.getString(R.string.string_name);
				try {
					bytesName = resName.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}

				// Fields are added in column order: name 0, code 1, length 2, 3D length 3. The
				// writeString and writeDouble calls below rely on these indexes. encoding must
				// name a supported charset, or bytesName stays unset.
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resCode = AppContext.getString(R.string.string_code);
				try {
					bytesName = resCode.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resLength = AppContext.getString(R.string.string_length);
				try {
					bytesName = resLength.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resLength3D = AppContext.getString(R.string.string_length_3d);
				try {
					bytesName = resLength3D.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			}

			i = 0;
			percent = 0;
			for (int index = 0; index < polylineList.size() && !cancelled; ++index) {
				// The polyline stage covers progress 0 to 10. With 4 polylines the steps are 2, 5,
				// 7 and 10. A value is reported only when the integer percentage changes.
				percent0 = (index + 1) * 10 / polylineList.size();
				if (percent != percent0) {
					percent = percent0;

					ProgressNotifier.setProgress(percent);
				}

				CadPolylineEntity polyline = polylineList.get(index);

				if (polyline.isValid()) {
					ShapePart part = new ShapePart(shapeFileBuilderPoint.getShapeType());

					CadPointList pointList = polyline;

					// 复合线段取其基础线段
					if (polyline instanceof CadCompositeEntity) {
						// A composite's points come from its base entity, unwrapped one more level
						// if that is a wrapped entity. If the result is null, the composite's own
						// points are used.
						pointList = (CadPointList) ((CadCompositeEntity) polyline).getBaseEntity();
						if (pointList instanceof CadWrappedEntity) {
							pointList = (CadPointList) ((CadWrappedEntity) pointList).getBaseEntity();
						}
						if (pointList == null) {
							pointList = polyline;
						}
					}

					for (int i0 = 0; i0 < pointList.getPointCount(); ++i0) {
						CadPoint pt = pointList.getPoint(i0);

						if (bProjection) {
							part.addPoint(new ShapePoint(pt.x, pt.y, pt.z));
						} else {
							// pt.y is passed first to toBLH, while the projected branch writes
							// pt.x as the shape x. The shape point is then built longitude first,
							// then latitude.
							tagBLHCoord blhPoint = CoordSystemSettings.getInstance().toBLH(pt.y, pt.x, pt.z);

							part.addPoint(new ShapePoint(blhPoint.getLongitude(), blhPoint.getLatitude(), blhPoint.getHeight()));
						}
					}
					shapeFileBuilderPoint.addShape(part);

					byte[] bytes = null;
					try {
						bytes = polyline.getName().getBytes(encoding);
						dbfWriter.writeString(i, 0, bytes, bytes.length);

						bytes = polyline.getCode().getBytes(encoding);

						dbfWriter.writeString(i, 1, bytes, bytes.length);

						dbfWriter.writeDouble(i, 2, polyline.getLength());

						dbfWriter.writeDouble(i, 3, polyline.getLength3D());
					} catch (UnsupportedEncodingException e) {
					}
					// The dbf row index counts only valid entities, so row i always matches the
					// i-th shape added. Invalid entities leave no gap in either file.
					i++;
				}
			}

			dbfWriter.close();

			try {
				shapeFileBuilderPoint.save(shapefileName);
			} catch (IOException e) {
			}

			// On cancel, all four files of this layer are deleted and the .prj is never written.
			if (cancelled) {
				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					File file = new File(fileSuffixList.get(nFileIndex));
					if (file.exists()) {
						file.delete();
					}
				}
			} else {
				// 导出投影文件
				if (bProjection) {
					ProjectionFiles.writeProjectedPrj(shapefileName + ".prj");
				} else {
					ProjectionFiles.writeGeographicPrj(shapefileName + ".prj");
				}

				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					String strTargetFileName = fileSuffixList.get(nFileIndex);
					if (!shapefileName.equals(shpFileName + "(Polyline)")) {
						// The target swaps the cache base for the final base, keeping the
						// extension. For example cacheShpFile.dbf becomes roads(Polyline).dbf.
						strTargetFileName = fileSuffixList.get(nFileIndex).replace(shapefileName, shpFileName + "(Polyline)");
						FileUtils2.moveFile(fileSuffixList.get(nFileIndex), strTargetFileName);
					}

					// layerList belongs to the caller. Each finished layer appends four paths in
					// .shp, .shx, .dbf, .prj order.
					layerList.add(strTargetFileName);
					AppContext.scanFile(strTargetFileName);
				}
			}
		}

		// 导出面文件
		if (polygonList.size() > 0 && !cancelled) {
			String shapefileName = shpFileName + "(Polygon)";

			// The cache base name is the same for all three layers. The polyline files must
			// already have been moved to their final names above, or this delete would remove
			// them.
			if (FileUtils2.needsCachePath(shpFileName)) {
				shapefileName = ProjectManager2.getInstance().getProjectPath() + "/" + "cacheShpFile";
			}

			ArrayList<String> fileSuffixList = new ArrayList<String>();

			fileSuffixList.add(shapefileName + ".shp");
			fileSuffixList.add(shapefileName + ".shx");
			fileSuffixList.add(shapefileName + ".dbf");
			fileSuffixList.add(shapefileName + ".prj");
			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				File file = new File(fileSuffixList.get(nFileIndex));
				if (file.exists()) {
					file.delete();
				}
			}

			// 面文件导出
			ShapeFileBuilder shapeFileBuilderPoint = new ShapeFileBuilder(15);

			// 字段都放在字段文件里, 来管理
			CDbfWriter dbfWriter = new CDbfWriter();

			dbfFileName = shapefileName + ".dbf";
			dbfWriter.create(dbfFileName);

			{
				byte[] bytesName = null;
				String resName = AppContext.getString(R.string.string_name);
				try {
					bytesName = resName.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				// Polygon columns are name 0, code 1, length 2, area 3, 3D length 4, 3D area 5,
				// matching the writes below.
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resCode = AppContext.getString(R.string.string_code);
				try {
					bytesName = resCode.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

				String resLength = AppContext.getString(R.string.string_length);
				try {
					bytesName = resLength.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resArea = AppContext.getString(R.string.string_area);
				try {
					bytesName = resArea.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resLength3D = AppContext.getString(R.string.string_length_3d);
				try {
					bytesName = resLength3D.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resArea3D = AppContext.getString(R.string.string_area_3d);
				try {
					bytesName = resArea3D.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			}

			i = 0;
			for (int index = 0; index < polygonList.size() && !cancelled; ++index) {
				// The polygon stage covers 10 to 20 by adding 10 to the same scale. With 3
				// polygons the steps are 13, 16 and 20.
				percent0 = (index + 1) * 10 / polygonList.size() + 10;
				if (percent != percent0) {
					percent = percent0;

					ProgressNotifier.setProgress(percent);
				}

				CadPolygonEntity polygon = polygonList.get(index);

				if (polygon.isValid()) {
					ShapePart part = new ShapePart(shapeFileBuilderPoint.getShapeType());

					// Only the first getPointCount() - 1 stored points go into the part, so a
					// polygon with 5 stored points is written with 4.
					for (int i0 = 0; i0 < polygon.getPointCount() - 1; ++i0) {
						CadPoint pt = polygon.getPoint(i0);

						if (bProjection) {
							part.addPoint(new ShapePoint(pt.x, pt.y, pt.z));
						} else {
							tagBLHCoord blhPoint = CoordSystemSettings.getInstance().toBLH(pt.y, pt.x, pt.z);

							part.addPoint(new ShapePoint(blhPoint.getLongitude(), blhPoint.getLatitude(), blhPoint.getHeight()));
						}
					}
					shapeFileBuilderPoint.addShape(part);

					byte[] bytes = null;
					try {
						bytes = polygon.getName().getBytes(encoding);
						dbfWriter.writeString(i, 0, bytes, bytes.length);

						bytes = polygon.getCode().getBytes(encoding);

						dbfWriter.writeString(i, 1, bytes, bytes.length);

						dbfWriter.writeDouble(i, 2, polygon.getLength());

						dbfWriter.writeDouble(i, 3, polygon.getArea());

						dbfWriter.writeDouble(i, 4, polygon.getLength3D());

						dbfWriter.writeDouble(i, 5, polygon.getArea3D());
					} catch (UnsupportedEncodingException e) {
					}
					i++;
				}
			}

			dbfWriter.close();

			try {
				shapeFileBuilderPoint.save(shapefileName);
			} catch (IOException e) {
			}

			if (cancelled) {
				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					File file = new File(fileSuffixList.get(nFileIndex));
					if (file.exists()) {
						file.delete();
					}
				}
			} else {
				// 导出投影文件
				if (bProjection) {
					ProjectionFiles.writeProjectedPrj(shapefileName + ".prj");
				} else {
					ProjectionFiles.writeGeographicPrj(shapefileName + ".prj");
				}

				for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
					String strTargetFileName = fileSuffixList.get(nFileIndex);
					if (!shapefileName.equals(shpFileName + "(Polygon)")) {
						strTargetFileName = fileSuffixList.get(nFileIndex).replace(shapefileName, shpFileName + "(Polygon)");
						FileUtils2.moveFile(fileSuffixList.get(nFileIndex), strTargetFileName);
					}

					layerList.add(strTargetFileName);
					AppContext.scanFile(strTargetFileName);
				}
			}
		}

		// 导出点文件
		String pointShapefileName = (polylineList.size() + polygonList.size() > 0) ? (shpFileName + "(Point)") : shpFileName;

		if (FileUtils2.needsCachePath(shpFileName)) {
			pointShapefileName = ProjectManager2.getInstance().getProjectPath() + "/" + "cacheShpFile";
		}

		ArrayList<String> fileSuffixList = new ArrayList<String>();

		fileSuffixList.add(pointShapefileName + ".shp");
		fileSuffixList.add(pointShapefileName + ".shx");
		fileSuffixList.add(pointShapefileName + ".dbf");
		fileSuffixList.add(pointShapefileName + ".prj");
		for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
			File file = new File(fileSuffixList.get(nFileIndex));
			if (file.exists()) {
				file.delete();
			}
		}

		// 点文件导出
		ShapeFileBuilder shapeFileBuilderPoint = new ShapeFileBuilder(11);

		// 字段都放在字段文件里, 来管理
		CDbfWriter dbfWriter = new CDbfWriter();

		dbfFileName = pointShapefileName + ".dbf";
		dbfWriter.create(dbfFileName);

		{
			byte[] bytesName = null;
			String resPointName = AppContext.getString(R.string.string_point_name);
			try {
				bytesName = resPointName.getBytes(encoding);
			} catch (UnsupportedEncodingException e) {
			}

			// Point columns are name 0, code 1, remark 2, then the two plane or geographic
			// coordinates 3 and 4, then height 5.
			dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

			String resPointCode = AppContext.getString(R.string.string_point_code);
			try {
				bytesName = resPointCode.getBytes(encoding);
			} catch (UnsupportedEncodingException e) {
			}
			dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

			String resPointRemark = AppContext.getString(R.string.string_remark);
			try {
				bytesName = resPointRemark.getBytes(encoding);
			} catch (UnsupportedEncodingException e) {
			}
			dbfWriter.addField(bytesName, bytesName.length, 0, 50, 8);

			if (bProjection) {
				if (SoftwareSettings.getInstance().isNorthFirst()) {
					String resCoordinate0 = AppContext.getString(R.string.string_northing);
					try {
						bytesName = resCoordinate0.getBytes(encoding);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

					String resCoordinate1 = AppContext.getString(R.string.string_easting);
					try {
						bytesName = resCoordinate1.getBytes(encoding);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
				} else {
					String resCoordinate0 = AppContext.getString(R.string.string_easting);
					try {
						bytesName = resCoordinate0.getBytes(encoding);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

					String resCoordinate1 = AppContext.getString(R.string.string_northing);
					try {
						bytesName = resCoordinate1.getBytes(encoding);
					} catch (UnsupportedEncodingException e) {
					}
					dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
				}

				String resCoordinate2 = AppContext.getString(R.string.string_elevation);
				try {
					bytesName = resCoordinate2.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			} else {
				String resCoordinate0 = AppContext.getString(R.string.string_latitude);
				try {
					bytesName = resCoordinate0.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resCoordinate1 = AppContext.getString(R.string.string_longitude);
				try {
					bytesName = resCoordinate1.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);

				String resCoordinate2 = AppContext.getString(R.string.string_altitude);
				try {
					bytesName = resCoordinate2.getBytes(encoding);
				} catch (UnsupportedEncodingException e) {
				}
				dbfWriter.addField(bytesName, bytesName.length, 2, 10, 8);
			}
		}

		// This text only goes to the log; no export file receives it.
		String html = "Latitude,Longitude,Altitude,x,y,h,UTCDate,UTCTime\r\n";

		StringUtils2.writeLog(html);

		for (i = 0, percent0 = 0; i < recordIDList.size() && !cancelled; i++) {
			// The point stage covers 20 to 100. With 8 records the first record gives 1*80/8+20 =
			// 30 and the last gives 100.
			percent0 = ((i + 1) * 80 / recordIDList.size() + 20);
			if (percent != percent0) {
				percent = percent0;

				ProgressNotifier.setProgress(percent);
			}

			SurveyRecord surveyRecord = getDataStore().getRecord(recordIDList.get(i));

			ShapePart part = new ShapePart(shapeFileBuilderPoint.getShapeType());

			if (bProjection) {
				tagNEhCoord neCoord = surveyRecord.getNEhCoord();
				part.addPoint(new ShapePoint(neCoord.getEast(), neCoord.getNorth(), neCoord.getHeight()));
			} else {
				tagBLHCoord blhPoint = surveyRecord.getBLHCoord();

				part.addPoint(new ShapePoint(blhPoint.getLongitude(), blhPoint.getLatitude(), blhPoint.getHeight()));
			}
			shapeFileBuilderPoint.addShape(part);

			byte[] bytes = null;
			try {
				bytes = surveyRecord.name.getBytes(encoding);
				dbfWriter.writeString(i, 0, bytes, bytes.length);

				bytes = surveyRecord.code.getBytes(encoding);

				dbfWriter.writeString(i, 1, bytes, bytes.length);

				bytes = surveyRecord.remark.getBytes(encoding);
				dbfWriter.writeString(i, 2, bytes, bytes.length);

				if (bProjection) {
					tagNEhCoord neCoord = surveyRecord.getNEhCoord();
					// This must read the same setting as the header at the point fields. Otherwise
					// columns 3 and 4 would hold values under the other axis's title.
					if (SoftwareSettings.getInstance().isNorthFirst()) {
						dbfWriter.writeDouble(i, 3, neCoord.getNorth());
						dbfWriter.writeDouble(i, 4, neCoord.getEast());
					} else {
						dbfWriter.writeDouble(i, 3, neCoord.getEast());
						dbfWriter.writeDouble(i, 4, neCoord.getNorth());
					}
					dbfWriter.writeDouble(i, 5, neCoord.getHeight());
				} else {
					tagBLHCoord blhPoint = surveyRecord.getBLHCoord();
					// Latitude goes into column 3 and longitude into column 4, while the shape
					// point stores longitude as x.
					dbfWriter.writeDouble(i, 3, blhPoint.getLatitude());
					dbfWriter.writeDouble(i, 4, blhPoint.getLongitude());
					dbfWriter.writeDouble(i, 5, blhPoint.getHeight());
				}
			} catch (UnsupportedEncodingException e) {
			}
		}

		dbfWriter.close();

		try {
			shapeFileBuilderPoint.save(pointShapefileName);
		} catch (IOException e) {
		}

		if (cancelled) {
			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				File file = new File(fileSuffixList.get(nFileIndex));
				if (file.exists()) {
					file.delete();
				}
			}
			// A cancelled point stage returns false after removing its own files.
			return false;
		} else {
			// 导出投影文件
			if (bProjection) {
				ProjectionFiles.writeProjectedPrj(pointShapefileName + ".prj");
			} else {
				ProjectionFiles.writeGeographicPrj(pointShapefileName + ".prj");
			}

			for (int nFileIndex = 0; nFileIndex < fileSuffixList.size(); ++nFileIndex) {
				String strTargetFileName = fileSuffixList.get(nFileIndex);
				// The target base is rebuilt the same way as pointShapefileName, so files are
				// moved only when the cache path was used.
				if (!pointShapefileName.equals(shpFileName + ((polylineList.size() + polygonList.size() > 0) ? "(Point)" : ""))) {
					strTargetFileName = fileSuffixList.get(nFileIndex).replace(pointShapefileName, shpFileName + ((polylineList.size() + polygonList.size() > 0) ? "(Point)" : ""));
					FileUtils2.moveFile(fileSuffixList.get(nFileIndex), strTargetFileName);
				}

				layerList.add(strTargetFileName);
				AppContext.scanFile(strTargetFileName);
			}
		}

		// This is reached only when not cancelled, so it returns true.
		return !cancelled;
	}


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
				tagBLHCoord blhCoord = surveyRecord.getBLHCoord();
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

				SurveyLocation gnssObservation = surveyRecord.getObservation();
				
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
		        							gnssObservation.getSolutionType().getCode(), (int)gnssObservation.getPosDelay(),
		        							
									gnssObservation.getLocalTime().getYear(), gnssObservation.getLocalTime().getMonth(), gnssObservation.getLocalTime().getDay(),
											gnssObservation.getLocalTime().getHour(), gnssObservation.getLocalTime().getMinute(), gnssObservation.getLocalTime().getSecond(), gnssObservation.getLocalTime().getMillisecond(), 
											gnssObservation.getUtcTime().getYear(), gnssObservation.getUtcTime().getMonth(), gnssObservation.getUtcTime().getDay(),
											gnssObservation.getUtcTime().getHour(), gnssObservation.getUtcTime().getMinute(), gnssObservation.getUtcTime().getSecond(), gnssObservation.getUtcTime().getMillisecond()),
									StringUtils2.format("%.4f,%.4f,%.4f", gnssObservation.getVelocity(), gnssObservation.getDirection(), gnssObservation.getDistanceToBase()), 
									StringUtils2.format("?,%d,%.4f,%.4f", gnssObservation.getMeasureMode().ordinal(), gnssObservation.getMeasureHeight(), gnssObservation.getAntennaHeight()), 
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
	        	StakeoutPoint stakeout = surveyRecord.stakeout;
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

  
  // 导出点ID列表

  @Override
  public boolean isAllowedK(int formatID) {
    switch (ExportFormatType.fromValue(formatID)) {
      case FormatType_SURVEY_NEH:
      case FormatType_SURVEY_BLH:
      case FormatType_CASS:
        return true;

      case FormatType_CUSTOM:
        // A custom format qualifies only with at most 8 fields, so 8 passes and 9 does not.
        if (findItemById(formatID).getFields().size() <= 8) {
          return true;
        }
        return false;

      default:
        return false;
    }
  }

  // 获得所有的点记录
  public ArrayList<ExportPoint> getPointRecords() {
    // One point is built per id, in the order of recordIds. Coordinates come from the record's
    // local N/E/h, not from latitude and longitude.
    ArrayList<ExportPoint> pointList = new ArrayList<>();

    for (int index = 0; index < recordIds.size(); ++index) {
      // 记录
      SurveyRecord dataRecord = ProjectData.getInstance().getRecord(recordIds.get(index).longValue());

      ExportPoint pointRecord = new ExportPoint();

      pointRecord.setId(dataRecord.id);
      pointRecord.name   = dataRecord.name;

      pointRecord.code          = dataRecord.code;
      pointRecord.description   = dataRecord.description;

      pointRecord.recordTime = dataRecord.recordTime;
      pointRecord.pointType  = dataRecord.getPointType();

      tagNEhCoord coord = dataRecord.getLocalCoord();

      pointRecord.north  = coord.getN();
      pointRecord.east   = coord.getE();
      pointRecord.height = coord.getH();

      pointList.add(pointRecord);
    }

    return pointList;
  }

  // 采集记录主字段列表
  public ArrayList<ExportField> getFullFieldList() {
    // A new list is built on every call, so callers may change it without affecting later calls.
    // Entries appear in the order listed.
    ArrayList<ExportField> listField = new ArrayList<>();

    // 基础标记
    listField.add(ExportField.FORMAT_FIELD_NAME);
    listField.add(ExportField.FORMAT_FIELD_CODE);

    // 北东天坐标
    listField.add(ExportField.FORMAT_FIELD_NORTH);
    listField.add(ExportField.FORMAT_FIELD_EAST);
    listField.add(ExportField.FORMAT_FIELD_ELEVATION);

    // 经纬度坐标
    listField.add(ExportField.FORMAT_FIELD_LATITUDE);
    listField.add(ExportField.FORMAT_FIELD_LONGITUDE);
    listField.add(ExportField.FORMAT_FIELD_ALTITUDE);

    // 时间
    listField.add(ExportField.FORMAT_FIELD_LOCAL_TIME);

    // 基站修正
    listField.add(ExportField.FORMAT_FIELD_BASE_CORRECTION_NORTH);
    listField.add(ExportField.FORMAT_FIELD_BASE_CORRECTION_EAST);
    listField.add(ExportField.FORMAT_FIELD_BASE_CORRECTION_HEIGHT);

    // GNSS原始坐标
    listField.add(ExportField.FORMAT_FIELD_ORG_LATITUDE);
    listField.add(ExportField.FORMAT_FIELD_ORG_LONGITUDE);
    listField.add(ExportField.FORMAT_FIELD_ORG_ALTITUDE);

    // 天线高
    listField.add(ExportField.FORMAT_FIELD_ANTENNA_MEASURE_TYPE);
    listField.add(ExportField.FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
    listField.add(ExportField.FORMAT_FIELD_ANTENNA_HEIGHT);

    // 采集信息
    listField.add(ExportField.FORMAT_FIELD_START_TIME);
    listField.add(ExportField.FORMAT_FIELD_END_TIME);

    listField.add(ExportField.FORMAT_FIELD_DIFF_DELAY);
    listField.add(ExportField.FORMAT_FIELD_SOLUTION_STATE);
    listField.add(ExportField.FORMAT_FIELD_SOLUTION_NUM);
    listField.add(ExportField.FORMAT_FIELD_TRACKED_SATE_NUM);
    listField.add(ExportField.FORMAT_FIELD_RECORD_MODE);
    listField.add(ExportField.FORMAT_FIELD_EPOCH_COUNT);

    listField.add(ExportField.FORMAT_FIELD_NRMS);
    listField.add(ExportField.FORMAT_FIELD_ERMS);
    listField.add(ExportField.FORMAT_FIELD_HRMS);
    listField.add(ExportField.FORMAT_FIELD_VRMS);
    listField.add(ExportField.FORMAT_FIELD_PDOP);
    listField.add(ExportField.FORMAT_FIELD_HDOP);
    listField.add(ExportField.FORMAT_FIELD_VDOP);

    // 参考站信息
    listField.add(ExportField.FORMAT_FIELD_REF_ID);
    listField.add(ExportField.FORMAT_FIELD_REF_LATITUDE);
    listField.add(ExportField.FORMAT_FIELD_REF_LONGITUDE);
    listField.add(ExportField.FORMAT_FIELD_REF_ALTITUDE);
    listField.add(ExportField.FORMAT_FIELD_REF_DISTANCE);

    // 传感器信息
    listField.add(ExportField.FORMAT_FIELD_SENSOR_CORRECTION_TYPE);
    listField.add(ExportField.FORMAT_FIELD_SENSOR_PITCH);
    listField.add(ExportField.FORMAT_FIELD_SENSOR_ROLL);
    listField.add(ExportField.FORMAT_FIELD_SENSOR_YAW);

    listField.add(ExportField.FORMAT_FIELD_INCLINED_ANGLE);
    listField.add(ExportField.FORMAT_FIELD_PROJECTED_ANGLE);

    // 激光信息
    listField.add(ExportField.FORMAT_FIELD_LASER_OFFSET);
    listField.add(ExportField.FORMAT_FIELD_LASER_HEIGHT_DIFF);

    return listField;
  }

  // TPS采集记录主字段列表
  public ArrayList<ExportField> getTpsFieldList() {
    // Covers only local coordinates and total-station observations, with no GNSS or
    // latitude/longitude fields.
    ArrayList<ExportField> listField = new ArrayList<>();

    // 基础标记
    listField.add(ExportField.FORMAT_FIELD_NAME);
    listField.add(ExportField.FORMAT_FIELD_CODE);

    // 北东天坐标
    listField.add(ExportField.FORMAT_FIELD_NORTH);
    listField.add(ExportField.FORMAT_FIELD_EAST);
    listField.add(ExportField.FORMAT_FIELD_ELEVATION);

    // 时间
    listField.add(ExportField.FORMAT_FIELD_LOCAL_TIME);

    // 点类型
    listField.add(ExportField.FORMAT_FIELD_POINT_TYPE);

    // 原始观测值
    listField.add(ExportField.FORMAT_FIELD_TPS_S_DIST);
    listField.add(ExportField.FORMAT_FIELD_TPS_H_DIST);
    listField.add(ExportField.FORMAT_FIELD_TPS_V_DIFF);
    listField.add(ExportField.FORMAT_FIELD_TPS_H_ANGLE);
    listField.add(ExportField.FORMAT_FIELD_TPS_V_ANGLE);
    // 目标配置
    listField.add(ExportField.FORMAT_FIELD_TPS_TARGET_TYPE);
    listField.add(ExportField.FORMAT_FIELD_TPS_PRISM_CONSTANT);
    listField.add(ExportField.FORMAT_FIELD_TPS_TARGET_HEIGHT);

    // 测站信息
    listField.add(ExportField.FORMAT_FIELD_TPS_STATION_COORD_NORTH);
    listField.add(ExportField.FORMAT_FIELD_TPS_STATION_COORD_EAST);
    listField.add(ExportField.FORMAT_FIELD_TPS_STATION_COORD_HEIGHT);

    listField.add(ExportField.FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT);

    return listField;
  }

  public boolean isRecordListEmpty() {
    return recordIds.isEmpty();
  }

  public void setRecordIds(ArrayList<Long> listId) {
    // A null argument leaves the list empty. Ids are copied, so later changes to the caller's list
    // have no effect.
    recordIds.clear();

    if (null != listId) {
      recordIds.addAll(listId);
    }
  }

  // 清除导出列表
  public void clearRecords() {
    recordIds.clear();
  }


  private boolean dirty     = false;

  /**
   * Succeeds only while cancelled is false, which holds from construction and while checkValue
   * runs. It then sets the flag, so a second call returns false. It also raises the shared abort
   * flag that the zip loops poll, and once zipping sees it the archive is deleted and the export
   * reports false.
   */
  public boolean tryBeginExport() {
    if (cancelled) {
      return false;
    }

    cancelled = true;
    FileUtils2.abortRequested = true;
    return true;
  }

  @Override
  public void onEvent(boolean start, boolean end, String error) {
    enabled   = start;
    completed = end;
    errorText = error;

    if (!completed) {
      enabled = true;
    }
  }

  @Override
  public void onEventDetailed(boolean exportImages, boolean exportQrCodes, int qrCodeNamePrefix, boolean dirty) {
    this.exportImages = exportImages;
    this.exportQrCodes = exportQrCodes;
    this.qrCodeNamePrefix = qrCodeNamePrefix;
    this.dirty  = dirty;
  }

  @Override
  public boolean checkValue(int itemId, String path) {
    String encoding = SoftwareSettings.getInstance().getEncoding();

    boolean success = true;
    // With no ids selected, every record in the data store is exported. The three report formats
    // are excluded because they run with an empty id list.
    if (0 >= recordIds.size()
        && ExportFormatType.FormatType_Transect_REPORT_CSV.getValue() != itemId
        && ExportFormatType.FormatType_CONTROL_POINT_REPORT_HTML.getValue() != itemId
        && ExportFormatType.FormatType_CONTROL_POINT_REPORT_XLS.getValue() != itemId) {
      recordIds = getDataStore().getAllRecordIds();
    }

    ArrayList<String> listGeneratedFiles = new ArrayList<>();
    // Cleared here and set again at the end, so tryBeginExport can only succeed while this export
    // is in progress.
    cancelled = false;

    //输出文件
    try {
      // 按格式类型的序号选择导出方式
      switch (ExportFormatType.fromValue(itemId).ordinal()) {
        case 40:
        {
          success = exportCadScript(recordIds, path, encoding);
        }
        break;

        case 99:
        {
          success = exportRecords(recordIds, path, encoding);
        }
        break;

        case 56:
        {
          success = exportControlReports(recordIds, path, listGeneratedFiles, false);
        }
        break;

        case 57:
        {
          success = exportControlReports(recordIds, path, listGeneratedFiles, true);
        }
        break;

        case 5:
        case 46:
        {
          File file = new File(path);
          // These formats only check that a file already exists at path. No records are written
          // here.
          success = file.exists();
        }
        break;

        case 7:
        {
          success = writeXmlFile(recordIds, path);
        }
        break;

        case 8:
        {
          success = exportKmz(recordIds, path);
        }
        break;

        case 9:
        {
          success = writeGnssFile(recordIds, path);
        }
        break;

        case 52:
        {
          success = exportSdr33(recordIds, path);
        }
        break;

        case 47:
        {
          success = exportMeasurementReport(recordIds, path);
        }
        break;

        case 51:
        {
          success = writeJobFile(recordIds, path);
        }
        break;

        case 33:
        {
          AppContext.getInstance().isAdvancedMode();
          success = exportShapefiles(recordIds, path, listGeneratedFiles, encoding, false);
        }
        break;

        case 32:
        {
          AppContext.getInstance().isAdvancedMode();
          success = exportShapefiles(recordIds, path, listGeneratedFiles, encoding, true);
        }
        break;

        case 58:
        {
          success = exportTriangleNet(recordIds, path);
        }
        break;

        case 42:
        {
          success = exportSurpadFile(recordIds, path);
        }
        break;

        case 44:
        {
          success = saveMapPicture(path);
        }
        break;

        case 22:
        {
          success = exportBinaryCrd(recordIds, path);
        }
        break;

        case 15:
        {
          success = exportPointTable(recordIds, path, encoding);
        }
        break;

        case 21:
        {
          success = exportXyz(recordIds, path, encoding);
        }
        break;

        case 26:
        {
          success = exportLss(recordIds, path, encoding);
        }
        break;

        case 38:
        {
          success = exportPointXyz(recordIds, path, encoding);
        }
        break;

        case 17:
        {
          success = exportCoordinateCsv(recordIds, path, encoding);
        }
        break;

        case 25:
        {
          success = exportPoints(recordIds, path, encoding);
        }
        break;

        case 27:
        {
          success = exportPoints(recordIds, path, findItemById(itemId), encoding);
        }
        break;

        case 28:
        {
          success = writeGnssReport(recordIds, path, encoding);
        }
        break;

        case 18:
        {
          success = exportReport(recordIds, path, encoding, false);
        }
        break;

        case 19:
        {
          success = exportReport(recordIds, path, encoding, true);
        }
        break;

        case 35:
        {
          success = new ReportExcelExporter().writeReport2(recordIds, path, encoding);
        }
        break;

        case 39:
        {
          success = writeHtmlReportDefault(recordIds, path, false);
        }
        break;

        case 16:
        {
          success = writeHtmlReportDefault(recordIds, path, true);
        }
        break;

        case 48:
        {
          success = writeHtmlReport(recordIds, path, true,
              "\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u0430 \u0438\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f \u043e\u0442 \u0413\u041d\u0421\u0421 \u0438\u0437\u043c\u0435\u0440\u0432\u0430\u043d\u0438\u044f \u0437\u0430 \u043d\u0443\u0436\u0434\u0438\u0442\u0435 \u043d\u0430 \u0410\u0413\u041a\u041a");
        }
        break;

        case 45:
        {
          success = writeGpsReport(recordIds, path);
        }
        break;

        case 34:
        {
          // The exporter is chosen by the application mode at the time of the export.
          if (AppContext.getInstance().isAdvancedMode()) {
            success = writeReport(recordIds, path, encoding);
          } else {
            success = exportReport2(recordIds, path, encoding);
          }
        }
        break;

        default:
        {
          // Any ordinal not listed falls back to the generic point exporter, driven by the item
          // definition for itemId.
          success = exportPoints(recordIds, path, findItemById(itemId), encoding);
        }
        break;
      }
    } catch(Exception e) {
      // Any exporter exception is logged to a per-day file named from the current date, for
      // example 20240131_error.log, and the export is treated as failed.
      Log.d("debugd", "exportFile: " + e.toString());
      ErrorLogger.writeLog(StringUtils2.formatDate("yyyyMMdd", new Date(System.currentTimeMillis())) + "_error.log", e.toString() );
      success = false;
    }

    if (success) {
      // Photos are copied for every format except KMZ when the flag from onEventDetailed is set.
      // The same condition later adds them to the zip.
      if (exportImages && itemId != ExportFormatType.FormatType_KMZ.getValue()) {
        copyPhotos(recordIds, path);
      }

      if (dirty) {
        // Reset before zipping, so an abort raised during the export step does not stop the
        // archive from being built.
        FileUtils2.abortRequested = false;

        // Only the last extension is replaced: "/sd/pts.csv" becomes "/sd/pts.zip". A path with no
        // dot, or whose only dot is at index 0, keeps the whole path, so "pts" becomes "pts.zip".
        String zipFileName = path;
        if (path.indexOf('.') > 0) {
          zipFileName = path.substring(0, path.lastIndexOf('.'));
        }

        String fullPath = zipFileName + ".zip";
        // 压缩所有文件
        File file = new File(fullPath);
        // Only a regular file is removed. If a directory has that name, opening the stream throws
        // and the catch below marks the export cancelled.
        if (file.isFile()) {
          file.delete();
        }

        ZipOutputStream zipOutputStream       = null;
        try {
          zipOutputStream = new ZipOutputStream(new FileOutputStream(file));

          // Multi-file exporters report their outputs through listGeneratedFiles. When the list is
          // empty, the single file at path is the only entry.
          if (listGeneratedFiles.size() > 0) {
            for (int index = 0; index < listGeneratedFiles.size(); ++index) {
              String outputFile = listGeneratedFiles.get(index);

              FileUtils2.addToZip(zipOutputStream, "", new File(outputFile));
              if (FileUtils2.abortRequested) {
                break;
              }
            }
          } else {
            FileUtils2.addToZip(zipOutputStream, "", new File(path));
          }

          if (exportImages && itemId != ExportFormatType.FormatType_KMZ.getValue()) {
            // The "mark" folder sits beside the archive base name. Its files go under images/, and
            // the .nomedia marker is skipped.
            File fileImage = new File(zipFileName + "mark");
            if (fileImage.exists()) {
              File[] filesImage = fileImage.listFiles();

              if ( null != filesImage ) {
                for (int index = 0; index < filesImage.length; ++index) {
                  if (!filesImage[index].getName().equals(".nomedia")) {
                    FileUtils2.addToZip(zipOutputStream, "images/", filesImage[index]);
                    if (FileUtils2.abortRequested) {
                      break;
                    }
                  }
                }
              }
            }
          }

          // QR images are added only for formats that isAllowedK accepts, so a custom format with
          // more than 8 fields never gets them.
          if (exportQrCodes && isAllowedK(itemId)) {
            File fileImage = new File(zipFileName + "QRCode");
            if (fileImage.exists()) {
              File[] filesImage = fileImage.listFiles();

              if ( null != filesImage ) {
                for (int index = 0; index < filesImage.length; ++index) {
                  if (!filesImage[index].getName().equals(".nomedia")) {
                    FileUtils2.addToZip(zipOutputStream, "QRCode/", filesImage[index]);
                    if (FileUtils2.abortRequested) {
                      break;
                    }
                  }
                }
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();

          // Any failure while writing entries counts as cancellation, so the partial archive is
          // deleted below and the method returns false.
          cancelled = true;
        }

        // Errors from finish or close are ignored. A truncated archive is not detected here.
        if (null != zipOutputStream) {
          try {
            zipOutputStream.finish();

            zipOutputStream.close();
          } catch (Exception e) {
          }
        }

        // The source files and the mark folder are removed even when the zip was cancelled, so
        // after an abort neither the archive nor the plain outputs remain.
        FileUtils2.deleteFile(new File(zipFileName + "mark"));

        if (listGeneratedFiles.size() > 0) {
          for (int index = 0; index < listGeneratedFiles.size(); ++index) {
            FileUtils2.deleteFile(new File(listGeneratedFiles.get(index)));
          }
        } else {
          FileUtils2.deleteFile(new File(path));
        }

        if (cancelled) {
          if (file.exists()) {
            file.delete();
          }
          success = false;
        } else {
          // Reported only when the archive is kept.
          AppContext.onFileExported(fullPath);
        }
      }
    }

    // Leaves the flag set after every run, so tryBeginExport returns false until the next
    // checkValue call.
    cancelled = true;
    return success;
  }


	public boolean exportPoints(ArrayList<Long> ids, String filename, ExportOptions recordExportOption, String encoding)
	{
		TextFileWriter textFile = new TextFileWriter(filename);
		if (textFile.hasError())
		{
			return false;
		}

		String outputFile = filename;
		WritableCellFormat cellFormat = null;
		WritableWorkbook workbook = null;
		WritableSheet sheet = null;
		SpreadsheetWriter spreadsheetWriter = null;

		if (recordExportOption.fileType == ExportFileType.TYPE_XLS)
		{
			try
			{
				WritableFont font = new WritableFont(WritableFont.ARIAL, 10);
				cellFormat = new WritableCellFormat(font);
				cellFormat.setAlignment(Alignment.LEFT);
			}
			catch (WriteException e)
			{
				e.printStackTrace();
			}

			// such targets are written to the project folder first and copied at the end
			if (FileUtils2.isRestrictedPath(filename))
			{
				outputFile = ProjectManager2.getInstance().getTempPath() + "/" + new File(filename).getName();
				File file = new File(outputFile);
				if (file.exists())
				{
					file.delete();
				}
			}

			try
			{
				new WorkbookSettings().setEncoding(encoding);
				File file = new File(outputFile);
				if (!file.exists())
				{
					file.createNewFile();
				}
				workbook = Workbook.createWorkbook(file);
				sheet = workbook.createSheet("Point", 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (!recordExportOption.fileType.isSpreadsheet())
		{
			if (!textFile.create(encoding.equalsIgnoreCase("UTF-8") ? 4 : -1))
			{
				return false;
			}
		}
		else
		{
			spreadsheetWriter = new SpreadsheetWriter();

			if (FileUtils2.isRestrictedPath(filename))
			{
				outputFile = ProjectManager2.getInstance().getTempPath() + "/" + new File(filename).getName();
				File file = new File(outputFile);
				if (file.exists())
				{
					file.delete();
				}
			}

			try
			{
				File file = new File(outputFile);
				if (!file.exists())
				{
					file.createNewFile();
				}
				spreadsheetWriter.open(outputFile);
				spreadsheetWriter.createSheet("Point");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// position of each exported field in the full field list
		ArrayList<Integer> fieldIndexes = new ArrayList<>();
		ArrayList<ExportField> allFields = createItems();
		ArrayList<ExportField> formatFields = recordExportOption.getFields();
		for (int i = 0; i < formatFields.size(); i++)
		{
			for (int k = 0; k < allFields.size(); k++)
			{
				if (formatFields.get(i) == allFields.get(k))
				{
					fieldIndexes.add(k);
					break;
				}
			}
		}

		boolean exportXyz = formatFields.contains(ExportField.FORMAT_FIELD_X) || formatFields.contains(ExportField.FORMAT_FIELD_Y)
				|| formatFields.contains(ExportField.FORMAT_FIELD_Z);
		boolean exportAntenna = formatFields.contains(ExportField.FORMAT_FIELD_ANTENNA_TYPE);
		boolean splitCode = false;
		if (AppContext.getAppId() != AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU)
		{
			splitCode = formatFields.indexOf(ExportField.FORMAT_FIELD_CODE) == formatFields.size() - 1;
		}

		AngleFormatter coordFormatter = getLatLonFormatter();
		AngleFormatter angleFormatter = getAngleFormatter();
		UnitConverter lengthUnit = getUnitConverter();
		ArrayList<String> fieldData = new ArrayList<>();
		ProgressNotifier.setProgress(0);

		// coordinate system columns appended to every CSV line
		String systemHeader = "";
		String systemValues = "";
		boolean appendTimeZone = false;
		if (recordExportOption.keyId == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode()
				&& AppContext.getAppId().exportsCoordSystemInfo() && recordExportOption.separator == FormatSeparator.TYPE_0)
		{
			tagCoordinateSystemParameter parameter = CoordSystemSettings.getInstance().getCoordinateSystem();
			if (parameter != null)
			{
				systemHeader = StringUtils2.format(",%s", AppContext.getString(R.string.title_itrf_param));
				StringUtils2.format(",%s", CoordSystemNames.getItrfName(parameter.getItrfParameter().getType()));
				systemHeader += StringUtils2.format(",%s,%s,%s,%s",
						AppContext.getString(R.string.string_system_parameter),
						AppContext.getString(R.string.string_ellipsoid_name),
						AppContext.getString(R.string.string_ellipsoid_axis),
						AppContext.getString(R.string.string_ellipsoid_1_f));
				systemValues = StringUtils2.format(",%s", parameter.getName());
				tagEllipsoidParameter ellipsoid = parameter.getEllipsoid();
				systemValues += StringUtils2.format(",%s,%s,%s", ellipsoid.getName(),
						StringUtils2.formatFixed(ellipsoid.getSemiMajorAxis(), 6, true),
						StringUtils2.formatFixed(ellipsoid.getInverseFlattening(), 12, true));

				tagProjectParameter projection = parameter.getProjection();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.string_projection_type));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getProjectionName(projection.getType()));
				switch (projection.getType())
				{
				case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude),
							AppContext.getString(R.string.string_projection_parallel),
							AppContext.getString(R.string.string_projection_parallel2));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE),
							coordFormatter.format(projection.getParallel1(), AngleFormatter.TYPE_LATITUDE),
							coordFormatter.format(projection.getParallel2(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_SOMERC:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_OMERC:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude),
							AppContext.getString(R.string.string_projection_azimuth),
							AppContext.getString(R.string.string_projection_grid_angle));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE),
							angleFormatter.format(projection.getAzimuth()),
							angleFormatter.format(projection.getGridAngle()));
					break;
				case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
				case PRJ_STERE:
				case PRJ_STEREA:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_UTM:
					systemHeader += StringUtils2.format(",%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing));
					systemValues += StringUtils2.format(",%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true));
					break;
				case PRJ_CASSINI:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatDouble(lengthUnit.toDisplay(projection.getFalseEasting())),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_KROVAK:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude),
							AppContext.getString(R.string.string_projection_parallel));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE),
							coordFormatter.format(projection.getParallel1(), AngleFormatter.TYPE_LATITUDE));
					break;
				case ProjectType_Gauss:
				case PRJ_TRANSVERSE_MERCATOR:
				case PRJ_TRANSVERSE_MERCATOR_SOUTH:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_projection_height),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatDecimal(projection.getScale(), 10),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getProjectionHeight()), 6, true),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				default:
					break;
				}

				tagDatumTransformParameter datum = parameter.getDatum();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_coord_system_datum_convert));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getDatumName(datum.getType()));
				if (datum.getType() != DatumType.TYPE_DATUM_NULL)
				{
					systemHeader += StringUtils2.format(",%s,%s,%s",
							AppContext.getString(R.string.string_seven_parameter_dx),
							AppContext.getString(R.string.string_seven_parameter_dy),
							AppContext.getString(R.string.string_seven_parameter_dz));
					systemValues += StringUtils2.format(",%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDx()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDy()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDz()), 6, true));
					if (datum.getType() != DatumType.TYPE_DATUM_MOLODENSKY)
					{
						// rotations in seconds, scale in ppm
						systemHeader += StringUtils2.format(",%s,%s,%s,%s",
								AppContext.getString(R.string.string_seven_parameter_rx),
								AppContext.getString(R.string.string_seven_parameter_ry),
								AppContext.getString(R.string.string_seven_parameter_rz),
								AppContext.getString(R.string.string_seven_parameter_k));
						systemValues += StringUtils2.format(",%s,%s,%s,%s",
								StringUtils2.formatFixed(datum.getRx() * 3600.0, 6, true),
								StringUtils2.formatFixed(datum.getRy() * 3600.0, 6, true),
								StringUtils2.formatFixed(datum.getRz() * 3600.0, 6, true),
								StringUtils2.formatFixed(datum.getScale() * 1E06, 10, true));
						if (datum.getType() == DatumType.TYPE_DATUM_BURSA_ORIGIN
								|| datum.getType() == DatumType.TYPE_DATUM_HELMERT_ORIGIN)
						{
							systemHeader += StringUtils2.format(",%s,%s,%s",
									AppContext.getString(R.string.string_seven_parameter_dx),
									AppContext.getString(R.string.string_seven_parameter_dy),
									AppContext.getString(R.string.string_seven_parameter_dz));
							systemValues += StringUtils2.format(",%s,%s,%s",
									StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDx()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDy()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDz()), 6, true));
						}
					}
				}

				tagHorizontalTransformParameter horizontal = parameter.getHorizontal();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_coord_system_horizontal));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getHorizontalName(horizontal.getType()));
				if (horizontal.getType() != HorizontalType.TYPE_HORIZONTAL_NULL)
				{
					systemHeader += StringUtils2.format(",%s,%s,%s,%s",
							AppContext.getString(R.string.string_horizontal_parameter_north),
							AppContext.getString(R.string.string_horizontal_parameter_east),
							AppContext.getString(R.string.string_horizontal_parameter_ca),
							AppContext.getString(R.string.string_horizontal_parameter_k));
					systemValues += StringUtils2.format(",%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getNorth()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getEast()), 6, true),
							angleFormatter.format(horizontal.getRotation()),
							StringUtils2.formatFixed(horizontal.getScale(), 16, true));
					if (horizontal.getType() == HorizontalType.TYPE_HORIZONTAL_TGO)
					{
						systemHeader += StringUtils2.format(",%s,%s",
								AppContext.getString(R.string.string_horizontal_parameter_org_north),
								AppContext.getString(R.string.string_horizontal_parameter_org_east));
						systemValues += StringUtils2.format(",%s,%s",
								StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getOriginNorth()), 6, true),
								StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getOriginEast()), 6, true));
					}
				}

				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_grid_file));
				String gridFile = horizontal.getGridFile();
				if (gridFile.lastIndexOf('/') > 0)
				{
					gridFile = gridFile.substring(gridFile.lastIndexOf('/') + 1);
				}
				if (parameter.getProjection().getLocalMode() == 1)
				{
					gridFile = "";
				}
				systemValues += StringUtils2.format(",%s", gridFile.isEmpty() ? AppContext.getString(R.string.string_none) : gridFile);

				tagVerticalTransformParameter vertical = parameter.getVertical();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_coord_system_vertical));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getVerticalName(vertical.getType()));
				if (vertical.getType() != VerticalType.TYPE_VERTUCAL_TGO)
				{
					if (vertical.getType() != VerticalType.TYPE_VERTUCAL_NULL)
					{
						tagHeightFitParameter heightFit = vertical.getHeightFit();
						systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.string_height_fitting_parameter_a0));
						systemValues += StringUtils2.format(",%s", StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getA0()), 6, true));
						if (vertical.getType() == VerticalType.TYPE_VERTUCAL_PLANE
								|| vertical.getType() == VerticalType.TYPE_VERTUCAL_STRIP)
						{
							systemHeader += StringUtils2.format(",%s,%s,%s,%s",
									AppContext.getString(R.string.string_height_fitting_parameter_a1),
									AppContext.getString(R.string.string_height_fitting_parameter_a2),
									AppContext.getString(R.string.string_height_fitting_parameter_n0),
									AppContext.getString(R.string.string_height_fitting_parameter_e0));
							systemValues += StringUtils2.format(",%s,%s,%s,%s",
									StringUtils2.formatFixed(heightFit.getA1(), 10, true),
									StringUtils2.formatFixed(heightFit.getA2(), 10, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getN0()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getE0()), 6, true));
						}
						else if (vertical.getType() == VerticalType.TYPE_VERTUCAL_SURFACE)
						{
							systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
									AppContext.getString(R.string.string_height_fitting_parameter_a1),
									AppContext.getString(R.string.string_height_fitting_parameter_a2),
									AppContext.getString(R.string.string_height_fitting_parameter_a3),
									AppContext.getString(R.string.string_height_fitting_parameter_a4),
									AppContext.getString(R.string.string_height_fitting_parameter_a5),
									AppContext.getString(R.string.string_height_fitting_parameter_n0),
									AppContext.getString(R.string.string_height_fitting_parameter_e0));
							systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
									StringUtils2.formatFixed(heightFit.getA1(), 10, true),
									StringUtils2.formatFixed(heightFit.getA2(), 10, true),
									StringUtils2.formatFixed(heightFit.getA3(), 15, true),
									StringUtils2.formatFixed(heightFit.getA4(), 15, true),
									StringUtils2.formatFixed(heightFit.getA5(), 15, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getN0()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getE0()), 6, true));
						}
					}
				}
				else
				{
					tagVerticalBalancingParameter balancing = vertical.getBalancing();
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_vertical_parameter_dh),
							AppContext.getString(R.string.string_vertical_parameter_north_slope),
							AppContext.getString(R.string.string_vertical_parameter_east_slope),
							AppContext.getString(R.string.string_horizontal_parameter_org_north),
							AppContext.getString(R.string.string_horizontal_parameter_org_east));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(balancing.getDh()), 6, true),
							StringUtils2.formatFixed(balancing.getNorthSlope() * 1E06, 6, true),
							StringUtils2.formatFixed(balancing.getEastSlope() * 1E06, 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(balancing.getOriginNorth()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(balancing.getOriginEast()), 6, true));
				}

				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_geoid_file));
				String geoidFile = vertical.getGeoidFile();
				if (geoidFile.lastIndexOf('/') > 0)
				{
					geoidFile = geoidFile.substring(geoidFile.lastIndexOf('/') + 1);
				}
				if (parameter.getProjection().getLocalMode() == 1)
				{
					geoidFile = "";
				}
				systemValues += StringUtils2.format(",%s", geoidFile.isEmpty() ? AppContext.getString(R.string.string_none) : geoidFile);
			}
			appendTimeZone = true;
		}

		int rowIndex = 0;
		if (recordExportOption.writeHead)
		{
			if (sheet != null)
			{
				try
				{
					for (int k = 0; k < formatFields.size(); k++)
					{
						sheet.addCell(new Label(k, 0, formatFields.get(k).toString(), cellFormat));
					}
					rowIndex = 1;
				}
				catch (WriteException e)
				{
					e.printStackTrace();
					rowIndex = 0;
				}
			}
			else if (spreadsheetWriter == null)
			{
				String headerText = "";
				for (int k = 0; k < formatFields.size(); k++)
				{
					if (k != 0)
					{
						headerText += recordExportOption.separator.getSeparatorString();
					}
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						headerText += StringUtils2.format("[%s]", formatFields.get(k).toString());
					}
					else
					{
						headerText += formatFields.get(k).toString();
					}
				}
				textFile.write(headerText + systemHeader + "\r\n", encoding);
				rowIndex = 0;
			}
			else
			{
				for (int k = 0; k < formatFields.size(); k++)
				{
					spreadsheetWriter.setColumnWidth(k, 2500);
					spreadsheetWriter.setCell(0, k, formatFields.get(k).toString());
				}
				if (exportImages)
				{
					spreadsheetWriter.setColumnWidth(formatFields.size(), 3000);
					spreadsheetWriter.setCell(0, formatFields.size(), AppContext.getString(R.string.button_image_note));
				}
				rowIndex = 1;
			}
		}

		// QR code images go next to the export file, or into it when it is a zip
		String qrCodePath = "";
		EncryptedFiles.Archive qrCodeZip = null;
		if (exportQrCodes && isAllowedK(recordExportOption.keyId))
		{
			qrCodePath = (filename.indexOf('.') > 0 ? filename.substring(0, filename.lastIndexOf('.')) : filename) + "QRCode";
			if (EncryptedFiles.isZipFile(qrCodePath))
			{
				qrCodeZip = EncryptedFiles.openZip(qrCodePath, true);
			}
			else
			{
				File file = new File(qrCodePath);
				if (file.exists())
				{
					FileUtils2.deleteDirectory(file);
				}
				FileUtils2.createDirectory(qrCodePath);
				File noMedia = new File(qrCodePath + "/.nomedia");
				if (!noMedia.exists())
				{
					try
					{
						noMedia.createNewFile();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		StringBuilder lineBuilder = new StringBuilder();
		CodeDictionary codeDictionary = ProjectRegistry.getInstance().getCodeDictionary();
		boolean exportCodeName = formatFields.indexOf(ExportField.FORMAT_FIELD_CODE_NAME) >= 0;
		boolean exportAttribute = formatFields.indexOf(ExportField.FORMAT_FIELD_POINT_ATTRIBUTE) >= 0;
		boolean hasAttributeColumn = allFields.indexOf(ExportField.FORMAT_FIELD_POINT_ATTRIBUTE) >= 0;
		ArrayList<SurveyRecord> subRecords = new ArrayList<>();
		int lastProgress = 0;
		tagNEhCoord lastCoord = null;

		for (int i = 0; i < ids.size() && !cancelled; i++)
		{
			String itrfText = systemValues.isEmpty() ? "" : ",";
			subRecords.clear();
			SurveyRecord record = getDataStore().getSurveyRecord(ids.get(i), true, false);
			if (record == null)
			{
				continue;
			}

			int progress = (i + 1) * 100 / ids.size();
			if (lastProgress != progress)
			{
				ProgressNotifier.setProgress(progress);
			}
			lastProgress = progress;

			if (!((recordExportOption.keyId != ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode()
					|| record.getPointType().isGnssSurvey()
					|| record.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE
					|| record.getPointType().isGnssControl())
					&& (recordExportOption.keyId != ExportFormatType.FormatType_SURVEY_POINT_TPS_CSV.getCode()
					|| record.getPointType().isTpsSurvey())))
			{
				continue;
			}

			fieldData.clear();
			fieldData.add(StringUtils2.longToString(record.id));
			fieldData.add(record.name);
			if (splitCode)
			{
				fieldData.add(record.code.replace('/', ','));
			}
			else
			{
				fieldData.add(record.code);
			}
			fieldData.add(record.description);

			String codeNames = "";
			if (codeDictionary != null && !record.code.isEmpty() && exportCodeName)
			{
				String[] codeList = record.code.split("/");
				for (int k = 0; k < codeList.length; k++)
				{
					CodeItem codeItem = codeDictionary.findCode(codeList[k]);
					if (codeItem != null)
					{
						if (!codeNames.isEmpty())
						{
							codeNames += "/";
						}
						codeNames += codeItem.getName();
					}
				}
			}
			fieldData.add(codeNames);
			fieldData.add(record.remark);

			tagNEhCoord coord = record.getNEhCoord();
			fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(coord.getN()), getDecimalDigits()));
			fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(coord.getE()), getDecimalDigits()));
			fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(coord.getH()), getDecimalDigits()));

			String timeText = record.getDateTime().toString();
			if (recordExportOption.separator.isWhitespaceSeparator())
			{
				timeText = timeText.replace(" ", "T");
			}
			else if (appendTimeZone)
			{
				SurveyLocation location = record.gnss;
				int zoneMinutes;
				if (location != null)
				{
					zoneMinutes = location.getTimeZoneOffset() / 1000 / 60;
				}
				else
				{
					zoneMinutes = NumberParser.getTimeZoneOffset(Calendar.getInstance()) / 1000 / 60;
				}
				timeText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
						Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
			}
			fieldData.add(timeText);

			if (hasAttributeColumn)
			{
				String attributeText = "";
				if (exportAttribute)
				{
					RecordAttachment attachment = getDataStore().getAttachment(ids.get(i));
					if (attachment != null && attachment instanceof CustomAttributes)
					{
						CustomAttributes attributes = (CustomAttributes) attachment;
						for (int k = 0; k < attributes.keys.size() && k < attributes.values.size(); k++)
						{
							if (attributeText != null && !attributeText.isEmpty())
							{
								attributeText += recordExportOption.separator.getSeparatorString();
							}
							attributeText += StringUtils2.format("%s:%s", attributes.keys.get(k), attributes.values.get(k));
						}
					}
				}
				fieldData.add(attributeText);
			}
			fieldData.add(record.getPointType().getName());

			if (AppContext.getAppId().hasGnss())
			{
				tagBLHCoord blh = record.getBlhCoord();
				fieldData.add(coordFormatter.format(blh.getLatitude(), AngleFormatter.TYPE_LATITUDE));
				fieldData.add(coordFormatter.format(blh.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(blh.getHeight()), getDecimalDigits()));
				if (exportXyz)
				{
					tagXYZCoord xyz = CoordSystemSettings.getInstance().toXyz(record.getBlhCoord());
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getX()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getY()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getZ()), getDecimalDigits()));
				}
				else
				{
					fieldData.add("");
					fieldData.add("");
					fieldData.add("");
				}

				SurveyLocation gnss = record.getGnssObservation();
				if (gnss != null)
				{
					tagItrfParameter itrf = gnss.getItrfParameter();
					if (!itrfText.isEmpty())
					{
						itrfText += itrf != null ? CoordSystemNames.getItrfName(itrf.getType()) : AppContext.getString(R.string.string_none);
					}

					int zoneMinutes = 0;
					String utcText = gnss.getUtcTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						utcText = utcText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						zoneMinutes = gnss.getTimeZoneOffset() / 1000 / 60;
						utcText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.add(utcText);
					fieldData.add(gnss.getSolutionName());
					fieldData.add(StringUtils2.formatFloat(Math.ceil(gnss.getCollectSeconds()), true));
					fieldData.add(StringUtils2.formatFloat(gnss.getHorizontalPrecision(), true));
					fieldData.add(StringUtils2.formatFloat(gnss.getVerticalPrecision(), true));
					fieldData.add(StringUtils2.intToString(gnss.getUsedSatellites()));
					fieldData.add(StringUtils2.intToString(gnss.getVisibleSatellites()));
					fieldData.add(StringUtils2.intToString(gnss.getEpochCount()));
					fieldData.add(StringUtils2.idToString(gnss.getStationId()));
					fieldData.add(record.getPointType().getShortName());
					fieldData.add(StringUtils2.intToString(gnss.getSmoothCount()));

					String startText = gnss.getStartTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						startText = startText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						startText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.add(startText);

					String endText = gnss.getEndTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						endText = endText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						endText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.add(endText);

					double horizontalRms = Math.sqrt(Math.pow(gnss.getRmsNorth(), 2.0) + Math.pow(gnss.getRmsEast(), 2.0));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(horizontalRms)));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsNorth())));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsEast())));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsHeight())));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsSpatial())));
					fieldData.add(StringUtils2.formatDouble(gnss.getPdop()));
					fieldData.add(StringUtils2.formatDouble(gnss.getHdop()));
					fieldData.add(StringUtils2.formatDouble(gnss.getVdop()));
					fieldData.add(StringUtils2.formatDouble(SurveySettings.getInstance().getAgeFormat().convert(gnss.getDifferentialAge())));
					fieldData.add(angleFormatter.format(gnss.getAzimuth(), AngleFormatter.TYPE_AZIMUTH, 0));

					DelimitedText splitter = new DelimitedText();
					splitter.split(gnss.getExtendedInfo(), "\\|");
					for (int k = 0; k < 9; k++)
					{
						fieldData.add(splitter.getItem(k));
					}

					if (exportAntenna)
					{
						fieldData.add(gnss.getAntenna().name);
					}
					else
					{
						fieldData.add("");
					}
					fieldData.add(gnss.getHeightMeasureMode().name());
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getAntennaHeight()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getMeasuredHeight()), getDecimalDigits()));
					fieldData.add(gnss.getReceiverType());
					if (AppContext.getAppId().exportsDeviceInfo())
					{
						fieldData.add(gnss.getReceiverSerial());
						fieldData.add(SoftwareInfo.getInstance().getSerialNumber());
						fieldData.add(AppContext.getString(R.string.label_detail_device_info_software_version));
					}

					tagGnssRefStationItem refStation = gnss.getRefStation();
					if (refStation != null)
					{
						fieldData.add(StringUtils2.idToString(refStation.getStationId()));
						fieldData.add(coordFormatter.format(refStation.getLatitude(), AngleFormatter.TYPE_LATITUDE));
						fieldData.add(coordFormatter.format(refStation.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(refStation.getAltitude()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getRefStationDistance()), getDecimalDigits()));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
					}

					fieldData.add(coordFormatter.format(gnss.getAntennaLatitude(), AngleFormatter.TYPE_LATITUDE));
					fieldData.add(coordFormatter.format(gnss.getAntennaLongitude(), AngleFormatter.TYPE_LONGITUDE));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getAntennaAltitude()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getEllipsoidHeight()), getDecimalDigits()));

					PositionSolution solution = gnss.getSolution();
					if (solution != null)
					{
						tagNEhCoord solutionCoord = solution.getCoord();
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getN()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getE()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getH()), getDecimalDigits()));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
					}

					String sensorUse;
					switch (gnss.getSensorType())
					{
					case TYPE_SENSOR_TILT_ICEGPS:
					case TYPE_SENSOR_TILT_COMVAV:
					case TYPE_SENSOR_UNICORE:
					case TYPE_SENSOR_TILT_TERSUS:
					case TYPE_SENSOR_TILT_EMILID:
					case TYPE_SENSOR_TILT:
					case TYPE_SENSOR_INCLINE:
						sensorUse = AppContext.getString(R.string.string_use);
						break;
					default:
						sensorUse = AppContext.getString(R.string.string_not_use);
						break;
					}
					fieldData.add(sensorUse);
					fieldData.add(angleFormatter.format(gnss.getTiltNorth()));
					fieldData.add(angleFormatter.format(gnss.getTiltEast()));
					fieldData.add(angleFormatter.format(gnss.getTiltHeight()));
					fieldData.add(angleFormatter.format(gnss.getPitch()));
					fieldData.add(angleFormatter.format(gnss.getRoll()));

					MeasureRecord measure = record.measure;
					if (measure != null && measure instanceof LaserRecord)
					{
						LaserRecord tpsSurvey = (LaserRecord) measure;
						fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(tpsSurvey.distance)));
						DeviceType2 deviceType = tpsSurvey.deviceType;
						if (deviceType != DeviceType2.TYPE_ALPHA && deviceType != DeviceType2.TYPE_GOOD_SURVEY_SDK && deviceType != DeviceType2.TYPE_GIM_MINI)
						{
							fieldData.add(angleFormatter.format(tpsSurvey.getAngle()));
							fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getHorizontalDistance()), getDecimalDigits()));
							fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getVerticalDistance()), getDecimalDigits()));
						}
						else
						{
							fieldData.add("");
							fieldData.add("");
							fieldData.add("");
						}
						double[] vector = new double[3];
						tpsSurvey.getVector(vector);
						fieldData.add(StringUtils2.formatDouble(vector[0]));
						fieldData.add(StringUtils2.formatDouble(vector[1]));
						fieldData.add(StringUtils2.formatDouble(vector[2]));
					}
					else if (measure != null && measure instanceof OffsetMeasureRecord)
					{
						OffsetMeasureRecord offset = (OffsetMeasureRecord) measure;
						fieldData.add("");
						fieldData.add(angleFormatter.format(offset.getAngle()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(offset.getHorizontalDistance()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(offset.getVerticalDistance()), getDecimalDigits()));
						double[] vector = new double[3];
						offset.getVector(vector);
						fieldData.add(StringUtils2.formatDouble(vector[0]));
						fieldData.add(StringUtils2.formatDouble(vector[1]));
						fieldData.add(StringUtils2.formatDouble(vector[2]));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						SurveyLocation location = record.gnss;
						if (location != null)
						{
							fieldData.add(StringUtils2.formatDouble(location.getVectorX()));
							fieldData.add(StringUtils2.formatDouble(record.gnss.getVectorY()));
							fieldData.add(StringUtils2.formatDouble(record.gnss.getVectorZ()));
						}
						else
						{
							fieldData.add("");
							fieldData.add("");
							fieldData.add("");
						}
					}
				}
				else if (record.pointGroup != null && recordExportOption.keyId == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode())
				{
					// every observation of the group is written as an own line
					if (record.pointGroup.isGnssGroup())
					{
						for (int k = 0; k < record.pointGroup.recordIds.size(); k++)
						{
							SurveyLocation observation = getDataStore().getGnssObservation(record.pointGroup.recordIds.get(k));
							if (observation != null)
							{
								SurveyRecord subRecord = new SurveyRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
								subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
								subRecord.gnss = observation;
								subRecord.update();
								subRecords.add(subRecord);
							}
						}
					}
					else if (record.pointGroup.isLaserGroup())
					{
						for (int k = 0; k < record.pointGroup.recordIds.size(); k++)
						{
							LaserRecord laser = getDataStore().getTpsSurveyRecord(record.pointGroup.recordIds.get(k));
							if (laser != null)
							{
								SurveyRecord subRecord = new SurveyRecord(PointType.POINT_TYPE_LASER_SURVEY);
								subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
								subRecord.measure = laser;
								subRecords.add(subRecord);
							}
						}
					}
				}
				else if (record.laserIntersection != null && recordExportOption.keyId == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode())
				{
					for (int k = 0; k < record.laserIntersection.recordIds.size(); k++)
					{
						LaserRecord laser = getDataStore().getTpsSurveyRecord(record.laserIntersection.recordIds.get(k));
						if (laser != null)
						{
							SurveyRecord subRecord = new SurveyRecord(PointType.POINT_TYPE_LASER_SURVEY);
							subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
							subRecord.measure = laser;
							subRecords.add(subRecord);
						}
					}
				}
			}

			if (AppContext.getAppId().hasTps())
			{
				int tpsIndex = allFields.indexOf(ExportField.FORMAT_FIELD_TPS_S_DIST);
				while (fieldData.size() < tpsIndex)
				{
					fieldData.add("");
				}
				TpsRecordBase tpsRecord = record.tpsRecord;
				if (tpsRecord == null || !(tpsRecord instanceof ExtendedSurveyRecord))
				{
					if (record.pointGroup != null && recordExportOption.keyId == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode()
							&& record.pointGroup.isTpsGroup())
					{
						for (int k = 0; k < record.pointGroup.recordIds.size(); k++)
						{
							ExtendedSurveyRecord extendedRecord = getDataStore().getExtendedRecord(record.pointGroup.recordIds.get(k));
							if (extendedRecord != null)
							{
								SurveyRecord subRecord = new SurveyRecord(extendedRecord.getPointType());
								subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
								subRecord.tpsRecord = extendedRecord;
								subRecords.add(subRecord);
							}
						}
					}
				}
				else
				{
					ExtendedSurveyRecord extendedRecord = (ExtendedSurveyRecord) tpsRecord;
					CoordinateHolder observation = extendedRecord.getObservation();
					if (observation != null)
					{
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.distance), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getHorizontalDistance()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getHeightDifference()), getDecimalDigits()));
						fieldData.add(angleFormatter.format(NumberParser.normalizeAngle(observation.getHorizontalAngle() + extendedRecord.getHorizontalCorrection()), AngleFormatter.TYPE_ANGLE));
						fieldData.add(angleFormatter.format(observation.verticalAngle, AngleFormatter.TYPE_ANGLE));
						fieldData.add(observation.target.type.toString());
						fieldData.add(StringUtils2.formatDecimal(observation.target.prismConstant, 1));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.target.getHeight()), getDecimalDigits()));
						GnssSolutionInfo station = extendedRecord.getStation();
						fieldData.add(station.stationPoint.name);
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.north), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.east), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.height), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.instrumentHeight), getDecimalDigits()));
					}
				}
			}

			int distanceIndex = allFields.indexOf(ExportField.FORMAT_FIELD_POINT_DISTANCE);
			while (fieldData.size() < distanceIndex)
			{
				fieldData.add("");
			}

			// distances to the previous exported point
			tagNEhCoord currentCoord = record.getNEhCoord();
			if (currentCoord != null && lastCoord != null)
			{
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(NumberParser.distance(lastCoord, currentCoord, true)), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(NumberParser.distance(lastCoord, currentCoord, false)), getDecimalDigits()));
			}
			else
			{
				fieldData.add("");
				fieldData.add("");
			}
			tagNEhCoord nextLastCoord = currentCoord != null ? currentCoord : lastCoord;

			StakeoutPoint stakeout = record.stakeout;
			if (stakeout == null)
			{
				int heightDiffIndex = allFields.indexOf(ExportField.FORMAT_FIELD_HEIGHT_DIFF);
				if (heightDiffIndex >= 0)
				{
					while (fieldData.size() <= heightDiffIndex)
					{
						fieldData.add("");
					}
				}
			}
			else
			{
				fieldData.add(stakeout.type.name());
				fieldData.add(stakeout.target);
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.horizontalDistance), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.distance), getDecimalDigits()));
				double height = currentCoord != null ? currentCoord.getH() : 0.0;
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(height + stakeout.dh), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.dx), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.dy), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.dh), getDecimalDigits()));
			}

			if (sheet != null)
			{
				try
				{
					for (int k = 0; k < fieldIndexes.size(); k++)
					{
						int index = fieldIndexes.get(k);
						if (index >= 0 && index < fieldData.size())
						{
							sheet.addCell(new Label(k, rowIndex, fieldData.get(index), cellFormat));
						}
					}
					rowIndex++;
				}
				catch (WriteException e)
				{
					e.printStackTrace();
				}
			}
			else if (spreadsheetWriter != null)
			{
				for (int k = 0; k < fieldIndexes.size(); k++)
				{
					int index = fieldIndexes.get(k);
					if (index >= 0 && index < fieldData.size())
					{
						spreadsheetWriter.setCell(rowIndex, k, fieldData.get(index));
					}
				}
				if (exportImages)
				{
					ProjectConfig project = ProjectManager2.getInstance();
					String imageFile = StringUtils2.format("%s/%s.jpg", project.getImagePath(), ProjectManager2.getInstance().getImageName(record.id));
					spreadsheetWriter.addImage(rowIndex, fieldIndexes.size(), 1, new File(imageFile));
					for (int k = 2; k < 10; k++)
					{
						String extraImageFile = StringUtils2.format("%s/%s_%d.jpg", ProjectManager2.getInstance().getImagePath(),
								ProjectManager2.getInstance().getImageName(record.id), k);
						if (new File(extraImageFile).exists())
						{
							spreadsheetWriter.addImage(rowIndex, fieldIndexes.size() + k - 1, 1, new File(extraImageFile));
						}
					}
				}
				rowIndex++;
			}
			else
			{
				lineBuilder.setLength(0);
				for (int k = 0; k < fieldIndexes.size(); k++)
				{
					int index = fieldIndexes.get(k);
					if (k != 0)
					{
						lineBuilder.append(recordExportOption.separator.getSeparatorString());
					}
					if (index >= 0 && index < fieldData.size())
					{
						if (recordExportOption.separator == FormatSeparator.TYPE_4)
						{
							lineBuilder.append(StringUtils2.format("%15s", fieldData.get(index)));
						}
						else
						{
							lineBuilder.append(fieldData.get(index));
						}
					}
				}
				String lineText = lineBuilder.toString();

				if (!qrCodePath.isEmpty())
				{
					String prefix;
					if (qrCodeNamePrefix == 1)
					{
						prefix = StringUtils2.format("%s_", ProjectManager2.getInstance().getName());
					}
					else if (qrCodeNamePrefix == 2)
					{
						tagDateTime dateTime = record.getDateTime();
						prefix = StringUtils2.format("%d%02d%02d_", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
					}
					else
					{
						prefix = "";
					}

					if (qrCodeZip == null)
					{
						writeQrCodeImage(StringUtils2.format("%s/%s%s.jpg", qrCodePath, prefix, record.name), encoding, lineText);
					}
					else
					{
						String tempImage = writeQrCodeImage(StringUtils2.format("%s/~temp.jpg", ProjectManager2.getInstance().getTempPath()), encoding, lineText);
						if (!tempImage.isEmpty())
						{
							File file = new File(tempImage);
							String zipEntryPath = StringUtils2.format("%s/%s%s.jpg", qrCodePath, prefix, record.name);
							EncryptedFiles.addFile(file, qrCodeZip, zipEntryPath);
							new File(tempImage).delete();
						}
					}
				}

				textFile.write((lineText + itrfText + systemValues).concat("\r\n"), encoding);
			}

			for (int k = 0; k < subRecords.size(); k++)
			{
				SurveyRecord subRecord = subRecords.get(k);
				if (subRecord == null)
				{
					continue;
				}

				fieldData.set(allFields.indexOf(ExportField.FORMAT_FIELD_NAME), subRecord.name);
				int northIndex = allFields.indexOf(ExportField.FORMAT_FIELD_NORTH);
				tagNEhCoord subCoord = subRecord.getNEhCoord();
				fieldData.set(northIndex, StringUtils2.formatDecimal(lengthUnit.toDisplay(subCoord.getN()), getDecimalDigits()));
				fieldData.set(northIndex + 1, StringUtils2.formatDecimal(lengthUnit.toDisplay(subCoord.getE()), getDecimalDigits()));
				fieldData.set(northIndex + 2, StringUtils2.formatDecimal(lengthUnit.toDisplay(subCoord.getH()), getDecimalDigits()));
				String subTimeText = subRecord.getDateTime().toString();
				if (recordExportOption.separator.isWhitespaceSeparator())
				{
					subTimeText = subTimeText.replace(" ", "T");
				}
				else if (appendTimeZone && subRecord.getGnssObservation() != null)
				{
					int zoneMinutes = subRecord.getGnssObservation().getTimeZoneOffset() / 1000 / 60;
					subTimeText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
							Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
				}
				fieldData.set(northIndex + 3, subTimeText);
				fieldData.set(northIndex + 4, "");

				if (AppContext.getAppId().hasGnss())
				{
					SurveyLocation observation = subRecord.gnss;
					MeasureRecord subMeasure = subRecord.measure;
					if (subMeasure != null && subMeasure instanceof LaserRecord)
					{
						observation = ((LaserRecord) subMeasure).gnss;
					}
					if (observation == null)
					{
						continue;
					}

					int index = allFields.indexOf(ExportField.FORMAT_FIELD_LATITUDE);
					tagBLHCoord subBlh = observation.getBlhCoord();
					fieldData.set(index++, coordFormatter.format(subBlh.getLatitude(), AngleFormatter.TYPE_LATITUDE));
					fieldData.set(index++, coordFormatter.format(subBlh.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(subBlh.getHeight()), getDecimalDigits()));
					if (exportXyz)
					{
						tagXYZCoord xyz = CoordSystemSettings.getInstance().toXyz(subBlh);
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getX()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getY()), getDecimalDigits()));
						fieldData.set(index, StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getZ()), getDecimalDigits()));
					}
					else
					{
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index, "");
					}

					int zoneMinutes = 0;
					String utcText = observation.getUtcTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						utcText = utcText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						zoneMinutes = observation.getTimeZoneOffset() / 1000 / 60;
						utcText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}

					index = allFields.indexOf(ExportField.FORMAT_FIELD_UTC_TIME);
					fieldData.set(index++, utcText);
					fieldData.set(index++, observation.getSolutionName());
					fieldData.set(index++, StringUtils2.formatFloat(Math.ceil(observation.getCollectSeconds()), true));
					fieldData.set(index++, StringUtils2.formatFloat(observation.getHorizontalPrecision(), true));
					fieldData.set(index++, StringUtils2.formatFloat(observation.getVerticalPrecision(), true));
					fieldData.set(index++, StringUtils2.intToString(observation.getUsedSatellites()));
					fieldData.set(index++, StringUtils2.intToString(observation.getVisibleSatellites()));
					fieldData.set(index++, StringUtils2.intToString(observation.getEpochCount()));
					fieldData.set(index++, StringUtils2.idToString(observation.getStationId()));
					fieldData.set(index++, subRecord.getPointType().getShortName());
					fieldData.set(index++, StringUtils2.intToString(observation.getSmoothCount()));

					String startText = observation.getStartTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						startText = startText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						startText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.set(index++, startText);

					String endText = observation.getEndTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						endText = endText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						endText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.set(index++, endText);

					double horizontalRms = Math.sqrt(Math.pow(observation.getRmsNorth(), 2.0) + Math.pow(observation.getRmsEast(), 2.0));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(horizontalRms)));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsNorth())));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsEast())));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsHeight())));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsSpatial())));
					fieldData.set(index++, StringUtils2.formatDouble(observation.getPdop()));
					fieldData.set(index++, StringUtils2.formatDouble(observation.getHdop()));
					fieldData.set(index++, StringUtils2.formatDouble(observation.getVdop()));
					fieldData.set(index++, StringUtils2.formatDouble(SurveySettings.getInstance().getAgeFormat().convert(observation.getDifferentialAge())));
					fieldData.set(index++, angleFormatter.format(observation.getAzimuth(), AngleFormatter.TYPE_AZIMUTH, 0));

					DelimitedText splitter = new DelimitedText();
					splitter.split(observation.getExtendedInfo(), "\\|");
					for (int n = 0; n < 9; n++)
					{
						fieldData.set(index++, splitter.getItem(n));
					}

					if (exportAntenna)
					{
						fieldData.set(index++, observation.getAntenna().name);
					}
					else
					{
						fieldData.set(index++, "");
					}
					fieldData.set(index++, observation.getHeightMeasureMode().name());
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getAntennaHeight()), getDecimalDigits()));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getMeasuredHeight()), getDecimalDigits()));
					fieldData.set(index++, observation.getReceiverType());

					tagGnssRefStationItem refStation = observation.getRefStation();
					if (refStation != null)
					{
						fieldData.set(index++, StringUtils2.idToString(refStation.getStationId()));
						fieldData.set(index++, coordFormatter.format(refStation.getLatitude(), AngleFormatter.TYPE_LATITUDE));
						fieldData.set(index++, coordFormatter.format(refStation.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(refStation.getAltitude()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getRefStationDistance()), getDecimalDigits()));
					}
					else
					{
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
					}

					fieldData.set(index++, coordFormatter.format(observation.getLatitude(), AngleFormatter.TYPE_LATITUDE));
					fieldData.set(index++, coordFormatter.format(observation.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getAltitude()), getDecimalDigits()));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getEllipsoidHeight()), getDecimalDigits()));

					PositionSolution solution = observation.getSolution();
					if (solution != null)
					{
						tagNEhCoord solutionCoord = solution.getCoord();
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getN()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getE()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getH()), getDecimalDigits()));
					}
					else
					{
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
					}

					String sensorUse;
					switch (observation.getSensorType())
					{
					case TYPE_SENSOR_TILT_ICEGPS:
					case TYPE_SENSOR_TILT_COMVAV:
					case TYPE_SENSOR_UNICORE:
					case TYPE_SENSOR_TILT_TERSUS:
					case TYPE_SENSOR_TILT_EMILID:
					case TYPE_SENSOR_TILT:
					case TYPE_SENSOR_INCLINE:
						sensorUse = AppContext.getString(R.string.string_use);
						break;
					default:
						sensorUse = AppContext.getString(R.string.string_not_use);
						break;
					}
					fieldData.set(index++, sensorUse);
					fieldData.set(index++, StringUtils2.formatDecimal(observation.getTiltNorth(), 8));
					fieldData.set(index++, StringUtils2.formatDecimal(observation.getTiltEast(), 8));
					fieldData.set(index++, StringUtils2.formatDecimal(observation.getTiltHeight(), 8));
					fieldData.set(index++, angleFormatter.format(observation.getPitch()));
					fieldData.set(index, angleFormatter.format(observation.getRoll()));

					MeasureRecord measure = subRecord.measure;
					if (measure != null && measure instanceof LaserRecord)
					{
						LaserRecord tpsSurvey = (LaserRecord) measure;
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.distance), getDecimalDigits()));
						fieldData.add(angleFormatter.format(tpsSurvey.getAngle()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getHorizontalDistance()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getVerticalDistance()), getDecimalDigits()));
						double[] vector = new double[3];
						tpsSurvey.getVector(vector);
						fieldData.add(StringUtils2.formatDouble(vector[0]));
						fieldData.add(StringUtils2.formatDouble(vector[1]));
						fieldData.add(StringUtils2.formatDouble(vector[2]));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add(StringUtils2.formatDouble(observation.getVectorX()));
						fieldData.add(StringUtils2.formatDouble(observation.getVectorY()));
						fieldData.add(StringUtils2.formatDouble(observation.getVectorZ()));
					}
				}

				if (AppContext.getAppId().hasTps())
				{
					TpsRecordBase subTps = subRecord.tpsRecord;
					ExtendedSurveyRecord extendedRecord;
					if (subTps != null && subTps instanceof ExtendedSurveyRecord)
					{
						extendedRecord = (ExtendedSurveyRecord) subTps;
					}
					else
					{
						extendedRecord = null;
					}
					if (extendedRecord == null)
					{
						continue;
					}

					int tpsIndex = allFields.indexOf(ExportField.FORMAT_FIELD_TPS_S_DIST);
					while (fieldData.size() < tpsIndex)
					{
						fieldData.add("");
					}
					CoordinateHolder tpsObservation = extendedRecord.getObservation();
					if (tpsObservation != null)
					{
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.distance), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.getHorizontalDistance()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.getHeightDifference()), getDecimalDigits()));
						fieldData.add(angleFormatter.format(NumberParser.normalizeAngle(tpsObservation.getHorizontalAngle() + extendedRecord.getHorizontalCorrection()), AngleFormatter.TYPE_ANGLE));
						fieldData.add(angleFormatter.format(tpsObservation.verticalAngle, AngleFormatter.TYPE_ANGLE));
						fieldData.add(tpsObservation.target.type.toString());
						fieldData.add(StringUtils2.formatDecimal(tpsObservation.target.prismConstant, 1));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.target.getHeight()), getDecimalDigits()));
						GnssSolutionInfo station = extendedRecord.getStation();
						fieldData.add(station.stationPoint.name);
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.north), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.east), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.height), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.instrumentHeight), getDecimalDigits()));
					}
				}

				if (sheet != null)
				{
					try
					{
						for (int n = 0; n < fieldIndexes.size(); n++)
						{
							int index = fieldIndexes.get(n);
							if (index >= 0 && index < fieldData.size())
							{
								sheet.addCell(new Label(n, rowIndex, fieldData.get(index), cellFormat));
							}
						}
						rowIndex++;
					}
					catch (WriteException e)
					{
						e.printStackTrace();
					}
				}
				else if (spreadsheetWriter != null)
				{
					for (int n = 0; n < fieldIndexes.size(); n++)
					{
						int index = fieldIndexes.get(n);
						if (index >= 0 && index < fieldData.size())
						{
							spreadsheetWriter.setCell(rowIndex, n, fieldData.get(index));
						}
					}
					rowIndex++;
				}
				else
				{
					lineBuilder.setLength(0);
					for (int n = 0; n < fieldIndexes.size(); n++)
					{
						int index = fieldIndexes.get(n);
						if (n != 0)
						{
							lineBuilder.append(recordExportOption.separator.getSeparatorString());
						}
						if (index >= 0 && index < fieldData.size())
						{
							if (recordExportOption.separator == FormatSeparator.TYPE_4)
							{
								lineBuilder.append(StringUtils2.format("%15s", fieldData.get(index)));
							}
							else
							{
								lineBuilder.append(fieldData.get(index));
							}
						}
					}
					textFile.write((lineBuilder.toString() + systemValues).concat("\r\n"), encoding);
				}
			}

			lastCoord = nextLastCoord;
		}

		if (sheet != null)
		{
			try
			{
				for (int k = 0; k < rowIndex; k++)
				{
					sheet.setRowView(k, 360);
				}
				for (int k = 0; k < formatFields.size(); k++)
				{
					sheet.setColumnView(k, 20);
				}
			}
			catch (WriteException e)
			{
				e.printStackTrace();
			}
			try
			{
				workbook.write();
				workbook.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (cancelled)
			{
				try
				{
					new File(outputFile).delete();
				}
				catch (Exception ignored)
				{
				}
			}
			else
			{
				if (!outputFile.equals(filename))
				{
					FileUtils2.copyFile(outputFile, filename);
				}
				AppContext.scanFile(filename);
			}
		}
		else if (spreadsheetWriter != null)
		{
			exportImages = false;
			try
			{
				spreadsheetWriter.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (cancelled)
			{
				try
				{
					new File(outputFile).delete();
				}
				catch (Exception ignored)
				{
				}
			}
			else
			{
				if (!outputFile.equals(filename))
				{
					FileUtils2.copyFile(outputFile, filename);
				}
				AppContext.scanFile(filename);
			}
		}
		else
		{
			textFile.close();
			if (cancelled)
			{
				try
				{
					textFile.delete();
				}
				catch (Exception ignored)
				{
				}
			}
		}

		if (cancelled && !qrCodePath.isEmpty() && qrCodeZip == null)
		{
			FileUtils2.deleteDirectory(new File(qrCodePath));
		}
		return !cancelled;
	}


	@Override
	public ArrayList<ExportField> createItems() {
		ArrayList<ExportField> list = new ArrayList<>();

		list.add(FORMAT_FIELD_ID);
		list.add(FORMAT_FIELD_NAME);
		list.add(FORMAT_FIELD_CODE);
		list.add(FORMAT_FIELD_POINT_REMARK);
		list.add(FORMAT_FIELD_CODE_NAME);
		list.add(FORMAT_FIELD_LINE_NAME);

		list.add(FORMAT_FIELD_NORTH);
		list.add(FORMAT_FIELD_EAST);
		list.add(FORMAT_FIELD_ELEVATION);

		list.add(FORMAT_FIELD_LOCAL_TIME);

		// When point attributes are on, this field goes between local time and point type, so the
		// position of every later field shifts with this setting.
		if (ProjectSettings.getInstance().isPointAttributeEnabled()) {
			list.add(FORMAT_FIELD_POINT_ATTRIBUTE);
		}

		list.add(FORMAT_FIELD_POINT_TYPE);

		if (AppContext.getInstance().isGnssEnabled()) {
			list.add(FORMAT_FIELD_LATITUDE);
			list.add(FORMAT_FIELD_LONGITUDE);
			list.add(FORMAT_FIELD_ALTITUDE);

			list.add(FORMAT_FIELD_X);
			list.add(FORMAT_FIELD_Y);
			list.add(FORMAT_FIELD_Z);

			list.add(FORMAT_FIELD_UTC_TIME);
			list.add(FORMAT_FIELD_SOLUTION_STATE);
			list.add(FORMAT_FIELD_DIFF_DELAY);
			list.add(FORMAT_FIELD_DIFF_DELAY_WORST);
			list.add(FORMAT_FIELD_DIFF_DELAY_BEST);

			list.add(FORMAT_FIELD_SOLUTION_NUM);
			list.add(FORMAT_FIELD_TRACKED_SATE_NUM);
			list.add(FORMAT_FIELD_ELEV_MASK);
			list.add(FORMAT_FIELD_MOUNT_POINT);

			list.add(FORMAT_FIELD_RECORD_MODE);
			list.add(FORMAT_FIELD_EPOCH_COUNT);
			list.add(FORMAT_FIELD_START_TIME);
			list.add(FORMAT_FIELD_END_TIME);

			list.add(FORMAT_FIELD_RMS);
			list.add(FORMAT_FIELD_HRMS);
			list.add(FORMAT_FIELD_VRMS);
			
			list.add(FORMAT_FIELD_NRMS);
			list.add(FORMAT_FIELD_ERMS);

			list.add(FORMAT_FIELD_PDOP);
			list.add(FORMAT_FIELD_HDOP);
			list.add(FORMAT_FIELD_VDOP);

			list.add(FORMAT_FIELD_SPEED);
			list.add(FORMAT_FIELD_HEADING);

			list.add(FORMAT_FIELD_COVARIANCE_CXX);
			list.add(FORMAT_FIELD_COVARIANCE_CXY);
			list.add(FORMAT_FIELD_COVARIANCE_CXZ);
			list.add(FORMAT_FIELD_COVARIANCE_CYX);
			list.add(FORMAT_FIELD_COVARIANCE_CYY);
			list.add(FORMAT_FIELD_COVARIANCE_CYZ);
			list.add(FORMAT_FIELD_COVARIANCE_CZX);
			list.add(FORMAT_FIELD_COVARIANCE_CZY);
			list.add(FORMAT_FIELD_COVARIANCE_CZZ);

			list.add(FORMAT_FIELD_ANTENNA_TYPE);
			list.add(FORMAT_FIELD_ANTENNA_MEASURE_TYPE);
			list.add(FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
			list.add(FORMAT_FIELD_ANTENNA_HEIGHT);
			list.add(FORMAT_FIELD_INSTRUMENT_SERIAL);

			
			// Device firmware, controller serial and software version appear only when GNSS is
			// enabled as well as device info, because this check sits inside the GNSS block.
			if (AppContext.getInstance().isDeviceInfoEnabled()) {
				list.add(FORMAT_FIELD_DEVICE_FIRMWARE);
				list.add(FORMAT_FIELD_CONTROLLER_SN);
				list.add(FORMAT_FIELD_SOFTWARE_VERSION);					
			}

			list.add(FORMAT_FIELD_REF_ID);

			list.add(FORMAT_FIELD_REF_LATITUDE);
			list.add(FORMAT_FIELD_REF_LONGITUDE);
			list.add(FORMAT_FIELD_REF_ALTITUDE);
			list.add(FORMAT_FIELD_REF_DISTANCE);

			list.add(FORMAT_FIELD_ORG_LATITUDE);
			list.add(FORMAT_FIELD_ORG_LONGITUDE);
			list.add(FORMAT_FIELD_ORG_ALTITUDE);

			list.add(FORMAT_FIELD_UNDULATION_HEIGHT);

			// 基站改正字段
			list.add(FORMAT_FIELD_BASE_CORRECTION_NORTH);
			list.add(FORMAT_FIELD_BASE_CORRECTION_EAST);
			list.add(FORMAT_FIELD_BASE_CORRECTION_HEIGHT);

			list.add(FORMAT_FIELD_SENSOR_CORRECTION_TYPE);
			list.add(FORMAT_FIELD_SENSOR_PITCH);
			list.add(FORMAT_FIELD_SENSOR_ROLL);
			list.add(FORMAT_FIELD_SENSOR_YAW);
			list.add(FORMAT_FIELD_INCLINED_ANGLE);
			list.add(FORMAT_FIELD_PROJECTED_ANGLE);

			list.add(FORMAT_FIELD_LASER_DISTANCE);
			list.add(FORMAT_FIELD_LASER_AZIMUTH);
			list.add(FORMAT_FIELD_LASER_OFFSET);
			list.add(FORMAT_FIELD_LASER_HEIGHT_DIFF);

			list.add(FORMAT_FIELD_SENSOR_PITCH_RMS);
			list.add(FORMAT_FIELD_SENSOR_ROLL_RMS);
			list.add(FORMAT_FIELD_SENSOR_YAW_RMS);
		}

		// Total station fields do not depend on the GNSS flag. With both flags on, these follow
		// the GNSS block. With neither on, point type is followed directly by the distance fields.
		if (AppContext.getInstance().isTpsEnabled()) {
			list.add(FORMAT_FIELD_TPS_S_DIST);
			list.add(FORMAT_FIELD_TPS_H_DIST);
			list.add(FORMAT_FIELD_TPS_V_DIFF);
			list.add(FORMAT_FIELD_TPS_H_ANGLE);
			list.add(FORMAT_FIELD_TPS_V_ANGLE);

			list.add(FORMAT_FIELD_TPS_TARGET_TYPE);
			list.add(FORMAT_FIELD_TPS_PRISM_CONSTANT);
			list.add(FORMAT_FIELD_TPS_TARGET_HEIGHT);

			list.add(FORMAT_FIELD_TPS_STATION_COORD_NAME);
			list.add(FORMAT_FIELD_TPS_STATION_COORD_NORTH);
			list.add(FORMAT_FIELD_TPS_STATION_COORD_EAST);
			list.add(FORMAT_FIELD_TPS_STATION_COORD_HEIGHT);

			list.add(FORMAT_FIELD_TPS_INSTRUMENT_HEIGHT);
		}

        list.add(FORMAT_FIELD_POINT_DISTANCE);
        list.add(FORMAT_FIELD_POINT_DISTANCE_3D);

		list.add(FORMAT_FIELD_STAKE_TYPE);
		list.add(FORMAT_FIELD_TARGET);

		list.add(FORMAT_FIELD_MILEAGE);
		list.add(FORMAT_FIELD_OFFSET);
		list.add(FORMAT_FIELD_DESIGN_HEIGHT);

        list.add(FORMAT_FIELD_NORTH_DIFF);
        list.add(FORMAT_FIELD_EAST_DIFF);
        list.add(FORMAT_FIELD_HEIGHT_DIFF);

		return list;
	}
	
    @Override
    public CloudFunctionType getDefaultFormatType() {
        return CloudFunctionType.TYPE_FUNCTION_FORMAT_POINT_EXPORT;
    }

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT;
	}

	
	
	/**
	 * Checked between rows and records. Once it is true, the loops stop, the file is aborted and
	 * writeGpsReport returns false.
	 */
	
	/// <summary>
	/// 输出HTML报告
	/// </summary>
	public boolean writeGpsReport(ArrayList<Long> listSelectID, final String strFilePath) {
		// The writer is created before any HTML is built, so an unwritable path costs no work.
		TextFileWriter fileWriter = new TextFileWriter(strFilePath);
		
		// A path that cannot be opened for writing fails before any output is produced.
		if (fileWriter.hasError() || !fileWriter.open()) {
			return false;
		}
		
		// Captured once, so the report time shows the moment the export started, not when the info
		// table was reached.
		final Calendar currentDate = Calendar.getInstance();
		
		String strHtmlFile = "";
		strHtmlFile += "<html>\r\n";
		strHtmlFile += "<head>\r\n";
		
		strHtmlFile += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
		strHtmlFile += "<title>" + com.melvilor.base.AppContext.getString(R.string.string_gps_report) + "</title>\r\n";
		strHtmlFile += "</head>\r\n";

		// CSS
		strHtmlFile += "<style type=\"text/css\">"; 
		strHtmlFile += ".source_1" + "{"; 
		strHtmlFile += "font-family: \"times\";"; 
		strHtmlFile += "font-size: 18px;"; 
		strHtmlFile += "font-weight: bold;"; 
		strHtmlFile += "}"; 

		
		strHtmlFile += ".td_2" + "{"; 
		strHtmlFile += "font-family:\"arial\";"; 
		strHtmlFile += "font-size: 12px;"; 
		strHtmlFile += "position: static;"; 
		strHtmlFile += "width: 200px;"; 
		strHtmlFile += "}";

		// Tables float left, so several short tables can sit side by side. The div_clear and
		// hr_line classes clear that float so a following heading starts on a new line.
		strHtmlFile += "table.gridtable {"; 
		strHtmlFile += "font-family: verdana,arial,sans-serif;"; 
		strHtmlFile += "margin-bottom:20px;"; 
		strHtmlFile += "margin-right:20px;"; 
		strHtmlFile += "font-size:14px;"; 
		strHtmlFile += "color:#333333;"; 
		strHtmlFile += "border-width: 1px;"; 
		strHtmlFile += "border-color: #0F94D8;"; 
		strHtmlFile += "border-collapse: collapse;"; 
		strHtmlFile += "float:left;"; 
		strHtmlFile += "}"; 
		strHtmlFile += "table.gridtable th {"; 
		strHtmlFile += "border-width: 1px;"; 
		strHtmlFile += "padding: 8px;"; 
		strHtmlFile += "border-style: solid;"; 
		strHtmlFile += "border-color: #0F94D8;"; 
		strHtmlFile += "background-color: #2FB4F8;"; 
		strHtmlFile += "color:#ffffff;"; 
		strHtmlFile += "}"; 
		strHtmlFile += "table.gridtable td {"; 
		strHtmlFile += "border-width: 1px;"; 
		strHtmlFile += "padding: 8px;"; 
		strHtmlFile += "border-style: solid;"; 
		strHtmlFile += "border-color: #0F94D8;"; 
		strHtmlFile += "background-color: #96D6F8;"; 
		strHtmlFile += "}";

		strHtmlFile += ".div_clear" + "{"; 
		strHtmlFile += "clear:both;"; 
		strHtmlFile += "}"; 

		strHtmlFile += ".hr_line" + "{"; 
		strHtmlFile += "clear:both;"; 
		strHtmlFile += "}"; 
		
		strHtmlFile += ".noContent" + "{"; 
		strHtmlFile += "margin-bottom:20px;";
		strHtmlFile += "}"; 

		strHtmlFile += ".td_left" + "{"; 
		strHtmlFile += "text-align:left;";  
		strHtmlFile += "width:200px;";  
		strHtmlFile += "}"; 

		strHtmlFile += ".td_center" + "{"; 
		strHtmlFile += "text-align:center;"; 
		strHtmlFile += "}\r\n"; 
		
		// The CSS is written in one piece and the buffer is reset, so the body sections below
		// start from an empty string.
		fileWriter.write(strHtmlFile);
		fileWriter.write("</style>\r\n\r\n");
		strHtmlFile = "";

		strHtmlFile += "<body>\r\n";
		strHtmlFile += "<center><h1>" + com.melvilor.base.AppContext.getString(R.string.label_format_export_name_dol_csv) + "</h1></center>\r\n";

		// Two formatters are kept on purpose. angleFormatter is used only for projection latitudes
		// and longitudes. aFormatter is used for every other angle, the DMS positions and the
		// sensor angles.
		AngleFormatter angleFormatter = getLatLonFormatter();
		AngleFormatter aFormatter = getAngleFormatter();
		
		UnitConverter unitConverter = getUnitConverter();
		
		// [1]
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		// Each section starts with the same heading pattern: a rule, a bold caption and another
		// rule.
		strHtmlFile += "<font class=\"source_1\">" + com.melvilor.base.AppContext.getString(R.string.label_info) + "</font>\r\n";
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "<table class=\"gridtable\">\r\n";
		// 工程名称
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_project_name) + "</th>\r\n";
		// Project name, operator and remark are free text and are escaped; the labels come from
		// resources and are not.
		strHtmlFile += "<td class=\"td_left\">" + escapeHtml(ProjectManager2.getInstance().getProjectName()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";		
		
		// 作业人员
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_operator) + "</th>\r\n";
		strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(ProjectManager2.getInstance().getOperator()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";		
		
		//生成报告时间
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_report_time) + "</th>\r\n";
		// The pattern uses a 24-hour clock and zero-padded fields.
		strHtmlFile += "<td class=\"td_left\">" +  StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", currentDate.getTime()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";		
		
		// 备注
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_project_remark) + "</th>\r\n";
		strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(ProjectManager2.getInstance().getRemark()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";	
			
		strHtmlFile += "</table>\r\n";
		strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
		// The info table is flushed before the coordinate system section starts building in the
		// same buffer.
		fileWriter.write(strHtmlFile);
		strHtmlFile = "";
	
		// Filled only when a current coordinate system exists. Otherwise the system parameter cell
		// in every base and GNSS detail table stays empty.
		String strCoordSystemName = "";
		
		// [2]
		{
			tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance().getCurrentCoordSystem();
			// Without a current coordinate system the whole parameter section, including its
			// heading, is left out of the report.
			if (null != coordinateSystemParameter) {
				strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
				strHtmlFile += "<font class=\"source_1\">" + com.melvilor.base.AppContext.getString(R.string.title_coordinate_system_parameter) + "</font>\r\n";
				strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
				
				// Kept for the base and GNSS detail tables further down, where each record repeats
				// the system name.
				strCoordSystemName = coordinateSystemParameter.getName();

				tagEllipsoidParameter ellipsoidParameter = coordinateSystemParameter.getEllipsoid();
				strHtmlFile += "<table class=\"gridtable\">\r\n";
				
				// 坐标系名称
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_coordinate_system_name) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + escapeHtml(coordinateSystemParameter.getName()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 椭球名称
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_ellipsoid_name) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(ellipsoidParameter.getName()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 椭球长轴 a
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_ellipsoid_axis), unitConverter.getUnitName()) + "</th>\r\n";
				// The semi-major axis is a length and is shown in the display unit. The flattening
				// below is a bare number, so it is printed with 12 decimals and no conversion.
				strHtmlFile += "<td class=\"td_left\">" + StringUtils2.formatNumber(unitConverter.convert(ellipsoidParameter.getSemiMajorAxis()), 6, true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 扁率 1/f
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_ellipsoid_1_f) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + StringUtils2.formatNumber(ellipsoidParameter.getFlattening(), 12, true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				//----------------------------------------
				
				tagProjectParameter prjParameter = coordinateSystemParameter.getProjectParameter();
				
				// All angle strings are formatted up front so that each projection branch can pick
				// the ones it needs. Latitudes and longitudes use angleFormatter, while grid angle
				// and azimuth use aFormatter.
				final String strLon0 = angleFormatter.formatAngle(prjParameter.getCentralMeridian(), AngleFormatter.LONGITUDE, 6, true);
				final String strLat0 = angleFormatter.formatAngle(prjParameter.getReferenceLatitude(), AngleFormatter.LATITUDE, 6, true);
				final String strLatBr0  = angleFormatter.formatAngle(prjParameter.getParallel1(), AngleFormatter.LATITUDE, 6, true);
				final String strLatBr1  = angleFormatter.formatAngle(prjParameter.getParallel2(), AngleFormatter.LATITUDE, 6, true);

				final String strOrgAngle0  = aFormatter.formatAngle(prjParameter.getGridAngle(), AngleFormatter.ANGLE, 6, true);
				final String strOrgAngle1  = aFormatter.formatAngle(prjParameter.getAzimuth(), AngleFormatter.ANGLE, 6, true);
				
				// These two lists must stay the same length, because the output loop reads name i
				// and value i together.
				ArrayList<String> arrayInfoName = new ArrayList<String>();
				ArrayList<String> arrayInfoValue = new ArrayList<String>();
				
				arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_type));
				// 投影类型
				arrayInfoValue.add(CoordSystemNames.getProjectionName(prjParameter.getProjectionType()));
				
				// 投影参数
				switch (prjParameter.getProjectionType()) {
				// This branch prints no scale row. Its longitude is labelled as reference
				// longitude, yet it is the same central meridian value used elsewhere.
				case PRJ_LAMBERT_CONFORMAL_CONIC_2SP: // 兰勃脱2SP投影(2个标准纬线)
				{
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 中央经线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_parallel1));
					arrayInfoValue.add(strLatBr0); // 标准纬线1
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_parallel2));
					arrayInfoValue.add(strLatBr1); // 标准纬线2
				}
					break;
					
				case PRJ_LAMBERT_CONFORMAL_CONIC_1SP: // 兰勃脱1SP投影(1个标准纬线)
				case PRJ_STERE:		/* Stereographic							*/
				case PRJ_STEREA:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
					break;

				case PRJ_SOMERC:
				{
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 中央经线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;

				case PRJ_CASSINI:	/* Cassini										*/
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_projection_height));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getProjectionHeight(), 6, true));	// 投影面高程
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;

				case PRJ_OMERC:
				{
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 中央经线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_grid_angle));
					arrayInfoValue.add(strOrgAngle0); // 网格北与正北夹角
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_azimuth));
					arrayInfoValue.add(strOrgAngle1); // 方位角
				}
				break;

				case PRJ_KROVAK:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 缩放基点经距
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_parallel));
					arrayInfoValue.add(strLatBr0); // 标准纬线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_azimuth));
					arrayInfoValue.add(strOrgAngle1); // 方位角
				}
				break;

				// UTM lists only the central meridian and false northing; no false easting, scale
				// or height rows are added.
				case PRJ_UTM:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移
				}
				break;
				
				// The Romania types add no rows, so only the projection type line appears for
				// them.
				case ProjectType_Romania_30:	/* Romania 1975 (30)						*/
				case ProjectType_Romania_70:	/* Romania 1975 (70)						*/
					break;
					
				case ProjectType_Gauss:	/* Gauss-Kruger								*/
				case PRJ_TRANSVERSE_MERCATOR: /* Transverse Mercator					*/
				case PRJ_TRANSVERSE_MERCATOR_SOUTH: /* Transverse Mercator South Orientated	*/
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_projection_height));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getProjectionHeight(), 6, true));	// 投影面高程
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;

				// Any projection type not named above gets the same seven rows as the Gauss and
				// transverse Mercator group.
				default:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_projection_height));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getProjectionHeight(), 6, true));	// 投影面高程
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;
				}
				
				// GNSS定位输出精度(ITRF)
				{
					tagItrfParameter itrfParameter = coordinateSystemParameter.getItrfParameter();
					// ITRF rows appear only for a non-null ITRF type, and the three velocity rows
					// only when velocities are enabled. Velocities print with three decimals and
					// are not unit-converted, since their labels already say mm.
					if (itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.label_itrf_type));
						arrayInfoValue.add(CoordSystemNames.getItrfName(itrfParameter.getType()));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.label_src_ellipsoid_itrf_eph));
						arrayInfoValue.add(StringUtils2.formatDouble(itrfParameter.getEpoch()));
						
						if (itrfParameter.isVelocity()) {
							// VX
							arrayInfoName.add("Vx(mm)");
							arrayInfoValue.add(StringUtils2.formatNumber(itrfParameter.getVx(), 3, true));

							// VY
							arrayInfoName.add("Vy(mm)");
							arrayInfoValue.add(StringUtils2.formatNumber(itrfParameter.getVy(), 3, true));

							// VZ
							arrayInfoName.add("Vz(mm)");
							arrayInfoValue.add(StringUtils2.formatNumber(itrfParameter.getVz(), 3, true));
						}
					}
				}
					
				// 椭球转换参数
				tagDatumTransformParameter datumTransformParameter = coordinateSystemParameter.getDatumParameter();
				// Datum rows appear only for a non-null datum mode. The shifts DX, DY and DZ are
				// lengths and pass through unitConverter; rotations and scale do not.
				if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_mode));
					arrayInfoValue.add(CoordSystemNames.getDatumName(datumTransformParameter.getMode()));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_dx), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getDX()), 6, true));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_dy), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getDY()), 6, true));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_dz), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getDZ()), 6, true));
					// Molodensky mode prints only the three shifts. Every other non-null mode also
					// prints three rotations and a scale. Rotations are multiplied by 3600 and the
					// scale by 1e6 before formatting; for example, a stored rotation of 0.0001
					// prints as 0.36 and a scale of 2.5e-6 prints as 2.5.
					if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && datumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_rx));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getRX() *3600.0, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_ry));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getRY() *3600.0, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_rz));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getRZ() *3600.0, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_k));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getK() *1.0e6, 10, true));
					}
					
					// Only the two origin-based modes carry a rotation origin, so the X0, Y0 and
					// Z0 rows appear for no other mode.
					if (datumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParameter.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_x0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getX0()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_y0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getY0()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_z0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getZ0()), 6, true));
					}
				}
				
				// 平面转换
				tagHorizontalTransformParameter horizontalTransformParameter = coordinateSystemParameter.getHorizontalParameter();
				// The horizontal block always prints shifts, rotation and scale once a mode is
				// set. The origin rows are added only for TGO. The scale uses 18 decimals so that
				// values very close to 1 keep their last significant digits.
				if (horizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_correction_type));
					arrayInfoValue.add(com.melvilor.setting.coordsystem.CoordSystemNames.getHorizontalName(horizontalTransformParameter.getMode()));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_north), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getDN()), 6, true));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_east), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getDE()), 6, true));

					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_ca));
					arrayInfoValue.add(aFormatter.formatDegrees(horizontalTransformParameter.getCa()));

					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_k));
					arrayInfoValue.add(StringUtils2.formatNumber(horizontalTransformParameter.getCk(), 18, true));
					
					if (horizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_north), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getOrgN()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_east), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getOrgE()), 6, true));
					}
				}
				
				// 高程拟合
				tagVerticalTransformParameter verticalTransformParameter = coordinateSystemParameter.getVerticalParameter();
				// Rows depend on the vertical type. TGO prints the balancing parameters. Fixed
				// height prints only a0. Surface adds a3 to a5 on top of a1, a2, n0 and e0. Every
				// other type prints a0, a1, a2, n0 and e0.
				if (verticalTransformParameter.getType() != VerticalType.TYPE_VERTUCAL_NULL) {
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_correction_type));
					arrayInfoValue.add(CoordSystemNames.getVerticalName(verticalTransformParameter.getType()));
					
					if (verticalTransformParameter.getType() == VerticalType.TYPE_VERTUCAL_TGO) {
						// 简单平衡
						tagVerticalBalancingParameter balancingParameter = verticalTransformParameter.getBalancing();

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_vertical_parameter_dh), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(balancingParameter.getDh()), 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_vertical_parameter_north_slope));
						// Slopes are multiplied by 1e6 before printing; for example, a stored
						// 0.000002 shows as 2.
						arrayInfoValue.add(StringUtils2.formatNumber(balancingParameter.getNorthSlope() * 1.0e6, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_vertical_parameter_east_slope));
						arrayInfoValue.add(StringUtils2.formatNumber(balancingParameter.getEastSlope() * 1.0e6, 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_north), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(balancingParameter.getOrgN()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_east), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(balancingParameter.getOrgE()), 6, true));
					}
					else {
						// 常规高程拟合
						tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFit();

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(heightFitParameter.getA0()), 6, true));

						if (verticalTransformParameter.getType() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
							// a1
							arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a1));
							arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA1(), 10, true));

							// a2
							arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a2));
							arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA2(), 10, true));
							if (verticalTransformParameter.getType() == VerticalType.TYPE_VERTUCAL_SURFACE) {
								// a3
								arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a3));
								arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA3(), 15, true));

								// a4
								arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a4));
								arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA4(), 15, true));

								// a5
								arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a5));
								arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA5(), 15, true));
							}

							// n0
							arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_n0), unitConverter.getUnitName()));
							arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(heightFitParameter.getN0()), 6, true));
							
							// e0
							arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_e0), unitConverter.getUnitName()));
							arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(heightFitParameter.getE0()), 6, true));
						}
					}
				}
				
				// 大地水准面文件
				if (verticalTransformParameter.getGeoidFile().length() > 0) {
					// The path is shortened to the text after its last '/' only when that slash is
					// past the first character; for example, "dir/sub/model.bin" shows as
					// "model.bin".
					String strFileName = verticalTransformParameter.getGeoidFile();
					if (strFileName.lastIndexOf('/') > 0) {
						strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
					}

					// Display mode 1 blanks the file name, so the emptiness test below leaves out
					// the whole row rather than printing an empty cell.
					if (coordinateSystemParameter.getProjectParameter().getDisplayMode() == 1) {
						strFileName = "";
					}
					
					if (!strFileName.isEmpty()) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.title_geoid_file));
						arrayInfoValue.add(strFileName);
					}
				}
				
				// 格网文件
				if (horizontalTransformParameter.getGridFile().length() > 0) {
					String strFileName = horizontalTransformParameter.getGridFile();
					if (strFileName.lastIndexOf('/') > 0) {
						strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
					}

					// Same rule as the geoid file: display mode 1 hides the grid file row
					// entirely.
					if (coordinateSystemParameter.getProjectParameter().getDisplayMode() == 1) {
						strFileName = "";
					}
					
					if (!strFileName.isEmpty()) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.title_grid_file));
						arrayInfoValue.add(strFileName);
					}
				}
				
				// 坐标校正
				tagCorrectParameter correctParameter = coordinateSystemParameter.getCorrectParameter();
				// Correction rows are added only while the correction is enabled; all three values
				// are lengths in the display unit.
				if (correctParameter.isEnabled()) {
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_correct_parameter_north), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(correctParameter.getNorth()), 6, true));
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_correct_parameter_east), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(correctParameter.getEast()), 6, true));
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_correct_parameter_height), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(correctParameter.getHeight()), 6, true));
				}
				
				// Two rows per pass; the buffer is flushed every 20 entries
				for (int i = 0 ; i < arrayInfoName.size(); i += 2) {
					if (cancelled) {
						break;
					}
					
					if (i % 20 == 0) {
						fileWriter.write(strHtmlFile);
						strHtmlFile = "";
					}
					
					strHtmlFile += "<tr>\r\n";
					// Names are inserted without escaping because they come from string resources,
					// unit names and fixed text. Values go through escapeHtml.
					strHtmlFile += "<th class=\"td_left\">" + arrayInfoName.get(i) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + escapeHtml(arrayInfoValue.get(i)) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// When the list has an odd count, the last pass emits only the even row.
					// Even-index rows use the td_left cell colour and odd-index rows use a white
					// background, which keeps the striping of the other tables.
					if ((i + 1) < arrayInfoName.size()) {
						strHtmlFile += "<tr>\r\n";
						strHtmlFile += "<th class=\"td_left\">" + arrayInfoName.get(i+1) + "</th>\r\n";
						strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(arrayInfoValue.get(i+1)) + "</td>\r\n";
						strHtmlFile += "</tr>\r\n";		
					}
				}
				
				// The table is closed even if cancellation stopped the loop early, so the partial
				// file stays well formed.
				strHtmlFile += "</table>\r\n";
				strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
				
				fileWriter.write(strHtmlFile);
				strHtmlFile = "";
			}
		}					
		
		
		ArrayList<SurveyRecord> baseStationRecordList = new ArrayList<SurveyRecord>();
		ArrayList<SurveyRecord> controlPointRecordList = new ArrayList<SurveyRecord>();
		ArrayList<SurveyRecord> stakeoutRecordList = new ArrayList<SurveyRecord>();
		
		// Sort the selected records by point type (first half of the progress)
		int nCurrentProgressPercent = 0;
		// Records are sorted into lists first so that the base and GNSS detail sections further
		// down can iterate only the relevant types. A record that is neither base, control nor
		// stakeout is ignored here.
		for (int i = 0; i < listSelectID.size() && !cancelled; ++i) {
			// The first pass fills 0 to 50 percent and the second pass fills 50 to 100. With 4
			// IDs, integer division gives 12, 25, 37, 50 here and 62, 75, 87, 100 below. The
			// listener is called only when the integer percent changes. An empty list skips both
			// loops, so no division by zero and no progress update happen.
			int nProgressPercent = (i + 1) * 50 / listSelectID.size();
			if (nCurrentProgressPercent != nProgressPercent) {
				ProgressNotifier.setProgress(nProgressPercent);
				nCurrentProgressPercent = nProgressPercent;
			}
			
			// Each ID is looked up here and again in the second pass, so the data store is read
			// twice per selected record.
			final SurveyRecord pointItem = getDataStore().getRecord(listSelectID.get(i));
			if (pointItem.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
				baseStationRecordList.add(pointItem);
			}
			else if (pointItem.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL) {
				controlPointRecordList.add(pointItem);
			}
			else if (pointItem.getPointType().isStakeout()) {
				stakeoutRecordList.add(pointItem);
			}
		}
		
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "<font class=\"source_1\">Stakeout list</font>\r\n";
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "<table class=\"gridtable\">\r\n";
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th align='center'>Point to be staked</th>\r\n";
		strHtmlFile += "<th align='center'>N(X)</th>\r\n";
		strHtmlFile += "<th align='center'>E(Y)</th>\r\n";
		strHtmlFile += "<th align='center'>H</th>\r\n";
		strHtmlFile += "<th align='center'>Stakeout point</th>\r\n";
		strHtmlFile += "<th align='center'>x</th>\r\n";
		strHtmlFile += "<th align='center'>y</th>\r\n";
		strHtmlFile += "<th align='center'>H</th>\r\n";
		strHtmlFile += "<th align='center'>Horizontal tolerance</th>\r\n";
		strHtmlFile += "<th align='center'>Vertical tolerance</th>\r\n";
		strHtmlFile += "<th align='center'>Horizontal error</th>\r\n";
		strHtmlFile += "<th align='center'>Vertical error</th>\r\n";
		strHtmlFile += "</tr>\r\n";
		
		// The stakeout header is written immediately. From here until the final write, nothing
		// else is flushed, so the buffer holds every stakeout row and every detail table.
		fileWriter.write(strHtmlFile);
		strHtmlFile = "";
			
		for (int i = 0; i < listSelectID.size() && !cancelled; ++i) {
			// Offset by 50 so this pass continues from where the classification pass stopped.
			// nCurrentProgressPercent carries over from the first loop and prevents a repeated
			// notification at 50.
			int nProgressPercent = (i + 1) * 50 / listSelectID.size() + 50;
			if (nCurrentProgressPercent != nProgressPercent) {
				ProgressNotifier.setProgress(nProgressPercent);
				nCurrentProgressPercent = nProgressPercent;
			}
			
			final SurveyRecord pointItem = getDataStore().getRecord(listSelectID.get(i));
			// Only records whose low four flag bits equal 2 produce stakeout rows. For each such
			// record, every record that shares its pointId gets one row compared against it.
			if ((pointItem.flags & 0x0F) == 2) {
				ArrayList<SurveyRecord> recordArrayList = getDataStore().getRecordsByPointId(pointItem.pointId);
				
				final tagNEhCoord coordStake = pointItem.getNEh();
				
				for (int j = 0; j < recordArrayList.size() && !cancelled; ++j) {
					
					// Columns one to four come from the matching record (recordItem) and columns
					// five to eight from the selected record (pointItem). The horizontal error is
					// sqrt(dN² + dE²); for example, dN 0.03 and dE 0.04 give 0.05. The vertical
					// error is the signed difference recordItem minus pointItem. Both differences
					// are taken before unit conversion, and the two tolerance cells are always
					// left empty.
					final SurveyRecord recordItem = recordArrayList.get(j);
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + escapeHtml(recordItem.name) + "</td>\r\n";
					final tagNEhCoord coordPoint = recordItem.getNEh();
					
					// 放样N
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordPoint.getNorth()), getDecimalDigits()) + "</td>\r\n";
					// 放样E
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordPoint.getEast()), getDecimalDigits()) + "</td>\r\n";
					// 放样H
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordPoint.getHeight()), getDecimalDigits()) + "</td>\r\n";

					// 点名
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + escapeHtml(pointItem.name) + "</td>\r\n";
					
					// 准确N
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordStake.getNorth()), getDecimalDigits()) + "</td>\r\n";
					// 准确E
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordStake.getEast()), getDecimalDigits()) + "</td>\r\n";
					// 准确H
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordStake.getHeight()), getDecimalDigits()) + "</td>\r\n";

					// 水平限差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>"  + "" + "</td>\r\n";
					// 高程限差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>"  + "" + "</td>\r\n";
					// 平面残差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(Math.sqrt((coordPoint.getNorth() - coordStake.getNorth())*(coordPoint.getNorth() - coordStake.getNorth())
							+ (coordPoint.getEast() - coordStake.getEast())*(coordPoint.getEast() - coordStake.getEast()))), getDecimalDigits()) + "</td>\r\n";
					// 高程残差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert((coordPoint.getHeight() - coordStake.getHeight())), getDecimalDigits()) + "</td>\r";

					strHtmlFile += "</tr>\r\n";
				}
			}
		}
		
		// The table is closed even when no row was added, which leaves a header-only stakeout
		// table.
		strHtmlFile += "</table>\r\n";

		strHtmlFile += "<div class=\"div_clear\"></div>\r\n";

		// [4]
		{
			
			strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
			strHtmlFile += "<font class=\"source_1\">Survey</font>\r\n";
			strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
			
			// The Survey heading always appears. The base-point heading and tables appear only
			// when at least one base record was selected.
			if (baseStationRecordList.size() > 0) {
				strHtmlFile += "<font class=\"source_1\">Points with GNSS base</font>\r\n";
				strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
				
				for (int i = 0; i < baseStationRecordList.size() && !cancelled; ++i) {
					// Each base record gets its own floating table and no clearing div, so
					// consecutive tables sit side by side until the div_clear after the loop.
					strHtmlFile += "<table class=\"gridtable\">\r\n";
					
					final SurveyRecord surveyRecord = baseStationRecordList.get(i);
					// PointID
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">PointID</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + surveyRecord.pointId + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Name
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(surveyRecord.name) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Code
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_code) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + escapeHtml(surveyRecord.code) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// 系统参数
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_system_parameter) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(strCoordSystemName) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// 坐标类型
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_coordinate_type) + "</th>\r\n";
					// The coordinate type cell is fixed text and does not depend on the record or
					// the current coordinate system.
					strHtmlFile += "<td class=\"td_left\">WGS84 Lat/Lon/H</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Northing
					tagNEhCoord coordNEh = surveyRecord.getNEh();
					tagBLHCoord coordBLh = surveyRecord.getBLH();
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getNorth()), getDecimalDigits()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Easting
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getEast()), getDecimalDigits()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Grid H
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getHeight()), getDecimalDigits()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Latitude
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDms(coordBLh.getLatitude(), AngleFormatter.LATITUDE) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Longitude
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDms(coordBLh.getLongitude(), AngleFormatter.LONGITUDE) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Altitude
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordBLh.getAltitude()), getDecimalDigits()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					double offsetX = 0.0f;
					double offsetY = 0.0f;
					double offsetZ = 0.0f;
					
					// Offset X:
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Offset X</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(offsetX), getDecimalDigits()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Offset Y:
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Offset Y</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(offsetY), getDecimalDigits()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Offset Z:
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Offset Z</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(offsetZ), getDecimalDigits()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Start on a known position
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Start on a known position</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + "No" + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Initialization time
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Initialization time</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + "" + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					strHtmlFile += "</table>\r\n";
				}
			}
			
			// This clear ends the row of floating base tables before the GNSS detail tables begin.
			strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
		}		
		
		// GNSS定位详细信息
		for (int nIndex = 0; nIndex < stakeoutRecordList.size() && !cancelled; ++nIndex) {
			final SurveyRecord surveyRecord = stakeoutRecordList.get(nIndex);
			final SurveyLocation gnssObservation = surveyRecord.getGnssObservation();
			
			if (null != gnssObservation) {
				strHtmlFile += "<table class=\"gridtable\">\r\n";

				// PointID
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">PointID</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + surveyRecord.pointId + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Name
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(surveyRecord.name) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Code
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_code) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + escapeHtml(surveyRecord.code) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";	
				
				// 系统参数
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_system_parameter) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(strCoordSystemName) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 坐标类型
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_coordinate_type) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">WGS84 Lat/Lon/H</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Northing
				final tagNEhCoord coordNEh = surveyRecord.getNEh();
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getNorth()), getDecimalDigits()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Easting
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getEast()), getDecimalDigits()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Grid H
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getHeight()), getDecimalDigits()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// GNSS base
				final tagBLHCoord coordBLh = surveyRecord.getBLH();
				final tagGnssRefStationItem gnssRefStationItem = gnssObservation.getRefStation();

				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + "GNSS base" + "</th>\r\n";
				// A missing reference station or antenna leaves its cell empty instead of
				// dereferencing null.
				strHtmlFile += "<td class=\"td_left\">" + ((null != gnssRefStationItem) ? escapeHtml(gnssRefStationItem.getName()) : "") + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Antenna type
				final Coordinate2 antennaItem = gnssObservation.getAntennaConfig();
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_antenna_type) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + ((null != antennaItem) ? escapeHtml(antennaItem.label) : "") + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Antenna measured height
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_antenna_measure_height) + "</th>\r\n";
				// Both antenna heights go to formatCoord without unitConverter, so they appear in
				// the stored unit, not the display unit used by the coordinate rows.
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(gnssObservation.getAntennaHeight(), getDecimalDigits()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Antenna height
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_display_bar_antenna_height) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(gnssObservation.getDisplayAntennaHeight(), getDecimalDigits()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Record mode
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_record_mode) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + surveyRecord.getPointType().getName() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// PDOP
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_pdop) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatDouble(gnssObservation.getPdop()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Satellites in solution
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_solution_sate_num) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + gnssObservation.getSatelliteCount() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Solution state
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + gnssObservation.getSolutionState() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// RMS
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_rms) + "</th>\r\n";
				// Combined RMS is the root-sum-square of HRMS and VRMS; for example, 0.012 and
				// 0.016 give 0.020.
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatDouble(Math.sqrt(gnssObservation.getHrms()* gnssObservation.getHrms() + gnssObservation.getVrms() * gnssObservation.getVrms())) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// HRMS
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_hrms) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatDouble(gnssObservation.getHrms()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// VRMS
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_vrms) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatDouble(gnssObservation.getVrms()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Start time
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_adjust_station_refresh_start_time) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + gnssObservation.getStartTime().toString() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// End time
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_adjust_station_refresh_end_time) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + gnssObservation.getEndTime().toString() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_record_epoch_number) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + gnssObservation.getEpochCount() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Best differential delay
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_diff_delay_best) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatDelay(gnssObservation.getDelayBest(), true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Worst differential delay
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_diff_delay_worst) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatDelay(gnssObservation.getDelayWorst(), true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Latitude
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDms(coordBLh.getLatitude(), AngleFormatter.LATITUDE) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Longitude
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDms(coordBLh.getLongitude(), AngleFormatter.LONGITUDE) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Altitude
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordBLh.getAltitude()), getDecimalDigits()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				{
					// sensor roll(R):
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + "Sensor Roll" + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDegrees(gnssObservation.getRollAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// sensor Pitch(P):
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + "Sensor Pitch" + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDegrees(gnssObservation.getPitchAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// sensor Angle(A):
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + "Sensor Angle" + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDegrees(gnssObservation.getAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Projected angle
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_projected_angle) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDegrees(gnssObservation.getProjectedAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Inclined angle
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_inclined_angle) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDegrees(gnssObservation.getInclinedAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
				}
				
				// Device serial number
				if (com.melvilor.base.AppContext.getInstance().isDeviceInfoEnabled()) {
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_device_info_serial) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(gnssObservation.getSerialNumber()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Firmware version
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(gnssObservation.getFirmwareVersion()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Controller serial number
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_controller_info_serial) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + SoftwareSettings.getInstance().getSerialNumber() + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Software version
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_device_info_software_version) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.AppContext.getVersion() + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
				}
				
				strHtmlFile += "</table>\r\n";
			}
		}
		
		
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "</body>\r\n";
		
		strHtmlFile += "</html>\r\n";
		
		// Everything built since the stakeout header is written in this single call, followed by
		// closing the document.
		fileWriter.write(strHtmlFile);
		strHtmlFile = "";
		
		// A cancelled export is aborted after the last write, so the partly built file is handed
		// to abort() instead of finish(). The return value mirrors this choice.
		if (cancelled) {
			fileWriter.abort();
		}
		else {
			fileWriter.finish();
		}
	
		// Returns true only when the export was not cancelled. A file that failed to open already
		// returned false above without writing anything.
		return !cancelled;
	}

	/**
	 * Forwards the three arguments unchanged and supplies an empty string as the fourth argument.
	 */
	public boolean writeHtmlReportDefault(ArrayList<Long> listSelectID, String strFilePath, boolean bAllPointsIncluded) {
		return writeHtmlReport(listSelectID, strFilePath, bAllPointsIncluded, "");
	}

	/**
	 * Escapes the five characters that are special in HTML text and attributes; all other
	 * characters are copied as they are. Any object is accepted through String.valueOf, which
	 * turns a null argument into the text "null" rather than throwing.
	 */
	private static String escapeHtml(Object value) {
		String str = String.valueOf(value);
		// The buffer is sized to the input length, which is enough when no character needs
		// escaping.
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); ++i) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

    /**
     * Polled before each record in the export loops and at the end, where it decides between
     * cancelling and closing the file.
     */

    /**
     * Writes a single HTML report to strReportFile. The sections are a project info table, the
     * coordinate system parameter table when a system is configured, and one table of survey
     * points taken in recordIdList order. Each section is flushed as soon as it is built, so the
     * buffer holds one section or one point row at a time. strTitle must not be null. Returns
     * false if the file cannot be opened or the export is cancelled. Progress goes to
     * ProgressNotifier in whole percent.
     */
    public boolean writeHtmlReport(ArrayList<Long> recordIdList, String strReportFile, boolean bPassedSurveyRecordOnly, String strTitle)
    {
        TextFileWriter file = new TextFileWriter(strReportFile);
        // A writer that is already open is refused just like a failed open. In both cases nothing
        // is written and false is returned.
        if (file.isOpen() || !file.open())
        {
            return false;
        }

        String strReport = "";

        strReport = "<html>\r\n";
        strReport = strReport + "<head>\r\n";
        strReport = strReport + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
        strReport = strReport + "<title>" + AppContext.getString(R.string.string_gps_report) + "</title>\r\n";
        strReport = strReport + "<style type=\"text/css\">\r\n";
        strReport = strReport + "<!--\r\n";
        strReport = strReport + ".STYLE4 {color: #FF0000}\r\n";
        strReport = strReport + ".STYLE5 {color: #225AD9}\r\n";
        strReport = strReport + ".STYLE_CAPTION {font-size:18;color:#225AD9;}\r\n";
        strReport = strReport + "-->\r\n";
        strReport = strReport + "</style>\r\n";
        strReport = strReport + "</head>\r\n";
        strReport = strReport + "\r\n";

        // The head is written first and the buffer reset, so later sections start from an empty
        // string.
        file.write(strReport);
        strReport = "";

        strReport = strReport + "<body>\r\n";
        // An empty title falls back to the localized default export name.
        strReport = strReport + "<h3 align=\"center\" class=\"STYLE5\">" + (strTitle.isEmpty() ? AppContext.getString(R.string.label_format_export_name_dol_csv) : strTitle) + "</h2>\r\n";

        // latLonFormatter formats every latitude and longitude in the report. angleFormatter is used
        // only for angles: grid angle, azimuth and the horizontal rotation. unitConverter
        // converts every length to the display unit and supplies that unit's name for the
        // headings. The geoid and grid file names, by contrast, are not touched by these
        // formatters.
        AngleFormatter latLonFormatter = getLatLonFormatter();
        AngleFormatter angleFormatter = getAngleFormatter();
        UnitConverter unitConverter = getUnitConverter();

        strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
        strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_info) + "</caption>\r\n";
        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.label_project_name) + "</th>\r\n";
        strReport = strReport + "<td>" + ProjectManager2.getInstance().getProjectName() + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.label_operator) + "</th>\r\n";
        strReport = strReport + "<td>" + ProjectManager2.getInstance().getOperator() + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.label_report_time) + "</th>\r\n";
        // This is the time the report is generated, not the time any record was measured.
        strReport = strReport + "<td>" + StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()) + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.string_project_remark) + "</th>\r\n";
        strReport = strReport + "<td>" + ProjectManager2.getInstance().getRemark() + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "</table>\r\n";

        file.write(strReport);
        strReport = "";

        {
            // Without coordinate system parameters the whole parameter table is skipped, and the
            // point table follows directly after the info table.
            tagCoordinateSystemParameter coordSystemParam = CoordSystemSettings.getInstance().getCoordinateSystemParameter();
            if (null != coordSystemParam) {
                strReport = "";

                strReport = strReport + "</br>\r\n";
                strReport = strReport + "</br>\r\n";

                strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
                strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.title_coordinate_system_parameter) + "</caption>\r\n";

                strReport = strReport + "<tr>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_coordinate_system_name) + "</th>\r\n";
                // colspan 2 spans both the group-header and label columns used by the later rows,
                // so this row lines up with the three-column layout below.
                strReport = strReport + "<td colspan=\"2\">" + coordSystemParam.getName() + "</td>";
                strReport = strReport + "</tr>\r\n";

                //椭球参数
                tagEllipsoidParameter ellipsoidParam = coordSystemParam.getEllipsoidParameter();
                strReport = strReport + "<tr>\r\n";
                // The rowspan of 3 covers the name, semi-major axis and 1/f rows below. Change it
                // together with the row count. The later sections append to this same <table>, so
                // a wrong span misaligns everything after it.
                strReport = strReport + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_ellipsoid_param) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_ellipsoid_name) + "</th>\r\n";
                strReport = strReport + "<td>" + ellipsoidParam.getName() + "</td>";
                strReport = strReport + "</tr>\r\n";
                strReport = strReport + "<tr>\r\n";
                strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_ellipsoid_axis), unitConverter.getUnitName()) + "</th>\r\n";
                // The semi-major axis is a length and goes through the unit conversion. 1/f is
                // dimensionless and is printed as stored, with 12 decimals.
                strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(ellipsoidParam.getSemiMajorAxis()), 6, true) + "</td>\r\n";
                strReport = strReport + "</tr>\r\n";
                strReport = strReport + "<tr>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_ellipsoid_1_f) + "</th>\r\n";
                strReport = strReport + "<td>" + StringUtils2.formatDouble(ellipsoidParam.getInverseFlattening(), 12, true) + "</td>\r\n";
                strReport = strReport + "</tr>\r\n";

                file.write(strReport);
                strReport = "";

                //工程投影参数
                tagProjectParameter projParam = coordSystemParam.getProjectParameter();
                {
                    // All six values are formatted once, before the switch, because several cases
                    // reuse them. The meridian and the latitudes use the project formatter. The
                    // grid angle and the azimuth use the WGS84 formatter in angle format.
                    String strFirstPara   = latLonFormatter.formatCoordinateDigits(projParam.getCentralMeridian(), AngleFormatter.FORMAT_LONGITUDE, 6, true);
                    String strSecondPara  = latLonFormatter.formatCoordinateDigits(projParam.getReferenceLatitude(), AngleFormatter.FORMAT_LATITUDE, 6, true);
                    String strThirdPara   = latLonFormatter.formatCoordinateDigits(projParam.getParallel1(), AngleFormatter.FORMAT_LATITUDE, 6, true);
                    String strFourthPara  = latLonFormatter.formatCoordinateDigits(projParam.getParallel2(), AngleFormatter.FORMAT_LATITUDE, 6, true);
                    String strFifthPara   = angleFormatter.formatCoordinateDigits(projParam.getGridAngle(), AngleFormatter.FORMAT_ANGLE, 6, true);
                    String strSixthPara   = angleFormatter.formatCoordinateDigits(projParam.getAzimuth(), AngleFormatter.FORMAT_ANGLE, 6, true);

                    // In every case the rowspan on the first header cell must equal the number of
                    // <tr> rows that case emits. The counts are: LCC 2SP 7, SOMERC 6, OMERC 8, LCC
                    // 1SP/STERE/STEREA 6, UTM 3, Cassini 6, Krovak 8, Gauss/TM/TM-south 7, Romania
                    // 1, and default 7. Adding or dropping a row without changing the number
                    // shifts every later cell of the table into the wrong column.
                    switch (projParam.getProjectionType())
                    {
                        case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_parallel1) + "</th>\r\n";
                            strReport = strReport + "<td>" + strThirdPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_parallel2) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFourthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_SOMERC: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            // The scale factor is dimensionless, so it is not converted, and it
                            // uses 10 decimals.
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_OMERC:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_grid_angle) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFifthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_azimuth) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSixthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
                        case PRJ_STERE:
                        case PRJ_STEREA:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        // UTM lists only the type, central meridian and false northing, which is
                        // why its rowspan is 3.
                        case PRJ_UTM: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_CASSINI:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_projection_height), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getProjectionHeight()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_KROVAK: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(projParam.getFalseEasting()), 6) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_parallel) + "</th>\r\n";
                            strReport = strReport + "<td>" + strThirdPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_azimuth) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSixthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case ProjectType_Gauss:
                        case PRJ_TRANSVERSE_MERCATOR:
                        case PRJ_TRANSVERSE_MERCATOR_SOUTH: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_projection_height) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getProjectionHeight(), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        // Only the projection name is shown for the two Romania types, so the
                        // group header spans a single row.
                        case ProjectType_Romania_30:
                        case ProjectType_Romania_70: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"1\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        default: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_projection_height), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(projParam.getProjectionHeight()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;
                    }
                }
                file.write(strReport);
                strReport = "";

                //ITRF 参数
                tagItrfParameter itrfParam = coordSystemParam.getItrfParameter();
                // The ITRF block appears only for a non-null ITRF type. Its rowspan is 5 when
                // velocities are enabled (type, epoch, Vx, Vy, Vz) and 2 otherwise. The velocity
                // rows below must follow the same isVelocityEnabled result.
                if (itrfParam.getType() != ItrfType.TYPE_ITRF_NULL) {
                    boolean bShowITRFParam = itrfParam.isVelocityEnabled();

                    strReport = strReport + "<tr>\r\n";

                    if (bShowITRFParam) {
                        // Type, epoch and the three velocity rows.
                        strReport = strReport + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
                    } else {
                        // Type and epoch only.
                        strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
                    }

                    String str;
                    str = CoordSystemNames.getItrfName(itrfParam.getType());
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_itrf_type) + "</th>\r\n";
                    strReport = strReport + "<td>" + str + "</td>";
                    strReport = strReport + "</tr>\r\n";
                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_src_ellipsoid_itrf_eph) + "</th>\r\n";
                    // The epoch is printed with two decimals.
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(itrfParam.getEpoch(), 2) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // The velocities are printed as stored, with three decimals, under fixed
                    // "(mm)" labels. They do not pass through unitConverter.
                    if (bShowITRFParam) {
                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + "Vx(mm)" + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(itrfParam.getVx(), 3, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + "Vy(mm)" + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(itrfParam.getVy(), 3, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + "Vz(mm)" + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(itrfParam.getVz(), 3, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //基准转换参数
                tagDatumTransformParameter datumTransformParam = coordSystemParam.getDatumTransformParameter();
                // Three row counts are used. Molodensky gives 4: mode, DX, DY, DZ. The two origin
                // variants give 11: those four, three rotations, K, and X0/Y0/Z0. Every other mode
                // gives 8. The rowspan branches below must keep matching the conditional rows that
                // follow.
                if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_NULL) {
                    strReport = "";

                    String strDatumMode = CoordSystemNames.getDatumName(datumTransformParam.getMode());

                    strReport = strReport + "<tr>\r\n";

                    if (datumTransformParam.getMode() == DatumType.TYPE_DATUM_MOLODENSKY) {
                        // Molodensky: mode plus three shifts.
                        strReport = strReport + "<th rowspan=\"4\">" + AppContext.getString(R.string.title_coord_system_datum_convert) + "</th>\r\n";
                    } else if (datumTransformParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParam.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                        // Origin variants: mode, three shifts, three rotations, scale, and three
                        // origin coordinates.
                        strReport = strReport + "<th rowspan=\"11\">" + AppContext.getString(R.string.title_coord_system_datum_convert) + "</th>\r\n";
                    } else {
                        // All other modes: mode, three shifts, three rotations and scale.
                        strReport = strReport + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_coord_system_datum_convert) + "</th>\r\n";
                    }
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_mode) + "</th>\r\n";
                    strReport = strReport + "<td>" + strDatumMode + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_dx), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(datumTransformParam.getDX()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_dy), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(datumTransformParam.getDY()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_dz), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(datumTransformParam.getDZ()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // Molodensky stops after the three shifts. Every other non-null mode gets the
                    // rotation rows and the scale row.
                    if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && datumTransformParam.getMode() != DatumType.TYPE_DATUM_NULL) {
                        // rotations above one arc minute are highlighted for Bursa models
                        if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA && datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA_ORIGIN || !(Math.abs(datumTransformParam.getRX() * 60.0) > 1.0)) {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rx) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getRX() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        } else {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rx) + "</th>\r\n";
                            strReport = strReport + "<td class=\"STYLE4\">" + StringUtils2.formatDouble(datumTransformParam.getRX() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }

                        // Same rule as for RX, applied to RY. The two copies must keep the same
                        // threshold and the same precedence, or one axis would be highlighted
                        // differently from the others.
                        if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA && datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA_ORIGIN || !(Math.abs(datumTransformParam.getRY() * 60.0) > 1.0)) {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_ry) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getRY() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        } else {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_ry) + "</th>\r\n";
                            strReport = strReport + "<td class=\"STYLE4\">" + StringUtils2.formatDouble(datumTransformParam.getRY() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }

                        // Same rule as for RX and RY, applied to RZ.
                        if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA && datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA_ORIGIN || !(Math.abs(datumTransformParam.getRZ() * 60.0) > 1.0)) {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rz) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getRZ() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        } else {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rz) + "</th>\r\n";
                            strReport = strReport + "<td class=\"STYLE4\">" + StringUtils2.formatDouble(datumTransformParam.getRZ() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_k) + "</th>\r\n";
                        // The scale is shown in parts per million. For example, K = 2.5e-6 is
                        // printed as 2.5000000000.
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getK() * 1E6, 10, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    // Only the origin variants carry the X0/Y0/Z0 rows. This is why their rowspan
                    // is 11 rather than 8.
                    if (datumTransformParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParam.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_x0), unitConverter.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(datumTransformParam.getX0()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_y0), unitConverter.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(datumTransformParam.getY0()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_z0), unitConverter.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(datumTransformParam.getZ0()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //水平修正参数
                tagHorizontalTransformParameter horizontalTransformParam = coordSystemParam.getHorizontalTransformParameter();
                // The rowspan counts the type, north, east, rotation and scale rows. TGO adds the
                // two origin rows further down.
                if (horizontalTransformParam.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                    strReport = strReport + "<tr>\r\n";
                    if (horizontalTransformParam.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_horizontal_param) + "</th>\r\n";
                    } else {
                        strReport = strReport + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_horizontal_param) + "</th>\r\n";
                    }
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_correction_type) + "</th>\r\n";
                    strReport = strReport + "<td>" + CoordSystemNames.getHorizontalName(horizontalTransformParam.getMode()) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_north), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(horizontalTransformParam.getDN()), 6, true) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_east), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(horizontalTransformParam.getDE()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // The rotation is formatted with the WGS84 formatter as an angle, not as a
                    // latitude or longitude.
                    String strCa = angleFormatter.formatAngle(horizontalTransformParam.getCa());
                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_horizontal_parameter_ca) + "</th>\r\n";
                    strReport = strReport + "<td>" + strCa + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_horizontal_parameter_k) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(horizontalTransformParam.getCk(), 18, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // These two origin rows are the reason TGO uses a rowspan of 7 instead of 5.
                    if (horizontalTransformParam.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_north), unitConverter.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(horizontalTransformParam.getOrgN()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_east), unitConverter.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(horizontalTransformParam.getOrgE()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //垂直修正参数
                tagVerticalTransformParameter verticalTransformParam = coordSystemParam.getVerticalTransformParameter();

                // The rowspan depends on the mode. Fixed height gives 2: type and a0. Plane, strip
                // and TGO give 6: type, a0, a1, a2, N0, E0, or for TGO type, dH, both slopes, N0,
                // E0. Any other mode gives 9: type, a0 to a5, N0, E0. Only the SURFACE mode emits
                // a3 to a5, so the rows here must follow those same mode tests.
                if (verticalTransformParam.getMode() != VerticalType.TYPE_VERTUCAL_NULL) {
                    strReport = strReport + "<tr>\r\n";

                    // Fixed height: the type row and a0.
                    if (verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                        strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
                    } else if (verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_PLANE
                            || verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_STRIP
                            || verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_TGO) {
                        // Plane, strip and TGO all emit six rows, although TGO's come from the
                        // balancing parameters.
                        strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
                    } else {
                        strReport = strReport + "<th rowspan=\"9\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
                    }

                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_correction_type) + "</th>\r\n";
                    strReport = strReport + "<td>" + CoordSystemNames.getVerticalName(verticalTransformParam.getMode()) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    // TGO takes its values from the vertical balancing parameters. Every other
                    // mode uses the height fitting parameters.
                    if (verticalTransformParam.getMode() != VerticalType.TYPE_VERTUCAL_TGO) {
                        //高程拟合修正
                        tagHeightFitParameter heightFitParam = verticalTransformParam.getHeightFitParameter();
                        {
                            // Only a0, N0 and E0 are lengths and go through the unit conversion.
                            // The a1 to a5 coefficients are printed as stored, with 10 or 15
                            // decimals.
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_height_fitting_parameter_a0), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(heightFitParam.getA0()), 6, true) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            // Fixed height stops after a0.
                            if (verticalTransformParam.getMode() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a1) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA1(), 10, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";

                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a2) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA2(), 10, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";

                                // Only the SURFACE mode adds the three higher-order coefficients.
                                if (verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_SURFACE) {
                                    strReport = strReport + "<tr>\r\n";
                                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a3) + "</th>\r\n";
                                    strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA3(), 15, true) + "</td>\r\n";
                                    strReport = strReport + "</tr>\r\n";

                                    strReport = strReport + "<tr>\r\n";
                                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a4) + "</th>\r\n";
                                    strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA4(), 15, true) + "</td>\r\n";
                                    strReport = strReport + "</tr>\r\n";

                                    strReport = strReport + "<tr>\r\n";
                                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a5) + "</th>\r\n";
                                    strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA5(), 15, true) + "</td>\r\n";
                                    strReport = strReport + "</tr>\r\n";
                                }

                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_height_fitting_parameter_n0), unitConverter.getUnitName()) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(heightFitParam.getN0()), 6, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";

                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_height_fitting_parameter_e0), unitConverter.getUnitName()) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(heightFitParam.getE0()), 6, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";
                            }
                        }
                    } else {
                        //高程除差修正
                        tagVerticalBalancingParameter verticalBalancingParam = verticalTransformParam.getVerticalBalancingParameter();
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_vertical_parameter_dh), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(verticalBalancingParam.getDH()), 6, true) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_vertical_parameter_north_slope) + "</th>\r\n";
                            // The slopes are shown scaled by 1e6. For example, a north slope of
                            // 0.000003 prints as 3.000000.
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(verticalBalancingParam.getNorthSlope() * 1E6, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_vertical_parameter_east_slope) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(verticalBalancingParam.getEastSlope() * 1E6, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_north), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(verticalBalancingParam.getOrgN()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_east), unitConverter.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(verticalBalancingParam.getOrgE()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //geoid文件参数
                if (verticalTransformParam.getGeoidFile().length() > 0) {
                    //文件路径不显示
                    String strGeoidFilePath = verticalTransformParam.getGeoidFile();
                    String strGeoidFile = strGeoidFilePath;

                    // Only the text after the last '/' is kept. A slash at index 0 does not count,
                    // so "a/b/g.bin" becomes "g.bin" but "/g.bin" is kept as it is.
                    if (strGeoidFilePath.lastIndexOf('/') > 0) {
                        strGeoidFile = strGeoidFilePath.substring(strGeoidFilePath.lastIndexOf('/') + 1);
                    }
                    // When the projection parameter's projection mode is 1, the file cell is left
                    // empty.
                    if (coordSystemParam.getProjectParameter().getProjectionMode() == 1) {
                        strGeoidFile = "";
                    }

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_geoid_file) + "</th>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_geoid_mode) + "</th>\r\n";
                    //geoid模式
                    strReport = strReport + "<td>" + CoordSystemNames.getGeoidModeName(verticalTransformParam.getGeoidMode()) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_file) + "</th>\r\n";
                    strReport = strReport + "<td>" + strGeoidFile + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";
                }

                //grid文件参数
                if (horizontalTransformParam.getGridFile().length() > 0) {
                    //文件路径不显示
                    String strGeoidFilePath = horizontalTransformParam.getGridFile();
                    String strGeoidFile = strGeoidFilePath;

                    // The grid file name follows the same rule as the geoid file: only the part
                    // after the last '/' is kept, and a slash at index 0 does not count.
                    if (strGeoidFilePath.lastIndexOf('/') > 0) {
                        strGeoidFile = strGeoidFilePath.substring(strGeoidFilePath.lastIndexOf('/') + 1);
                    }
                    // As with the geoid file, projection mode 1 blanks the file name.
                    if (coordSystemParam.getProjectParameter().getProjectionMode() == 1) {
                        strGeoidFile = "";
                    }

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_grid_file) + "</th>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_file) + "</th>\r\n";
                    strReport = strReport + "<td>" + strGeoidFile + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";
                }


                //工程改正数参数
                tagCorrectParameter correctParam = coordSystemParam.getCorrectParameter();
                // Three rows: north, east and height corrections, all converted to the display
                // unit.
                if (correctParam.isEnabled()) {
                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_correct_param) + "</th>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_correct_parameter_north), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(correctParam.getNorth()), 6, true) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_correct_parameter_east), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(correctParam.getEast()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_correct_parameter_height), unitConverter.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(unitConverter.convert(correctParam.getHeight()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    file.write(strReport);
                    strReport = "";
                }

                // The geoid and grid file rows are not flushed on their own. They are still in the
                // buffer and are written here together with the closing tag, so this must stay
                // after those blocks.
                strReport = strReport + "</table>";

                // The table is closed whether or not any optional section was written.
                file.write(strReport);
                strReport = "";
            }
        }

        // The flag only picks between two point-table layouts. When true, it writes the detailed
        // one with the index, code, data type, mount point, base station, timing, satellite and
        // delay columns. Otherwise it writes the compact one with name, coordinates, antenna and
        // quality columns. In both layouts the header cell count and the per-row cell count must
        // stay equal.
        if (bPassedSurveyRecordOnly) {
            strReport = "";

            strReport = strReport + "</br>\r\n";
            strReport = strReport + "</br>\r\n";

            strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
            strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_measurement_point) + "</caption>\r\n";
            strReport = strReport + "<tr>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_number) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_code) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_data_type) + "</th>\r\n";
            // The north/east order in the header comes from isNorthFirst, and each row reads the
            // same setting again. Both must resolve the same way for the values to sit under the
            // right headings.
            if (SoftwareSettings.getInstance().isNorthFirst()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
            } else {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
            }
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_ntrip_mount_point) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_id) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_latitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_longitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_altitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.title_base_northing) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.title_base_easting) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.title_base_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_distance_to_base) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_instrument_serial_no) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_type) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_antenna_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_record_epoch_number) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_adjust_station_refresh_start_time) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_adjust_station_refresh_end_time) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_pdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vdop) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_track_sat) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_solution_sat) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hrms) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vrms) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_cut_angle) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_diff_delay_best) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_diff_delay_worst) + "</th>\r\n";

            // The header adds four device-info columns only when the config enables them. The
            // per-row code repeats this check rather than sharing a value, so it must keep reading
            // the same flag.
            if (AppContext.getConfig().isDeviceInfoEnabled()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_controller_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_software_version) + "</th>\r\n";
            }

            strReport = strReport + "</tr>\r\n";
            file.write(strReport);
            strReport = "";

            int i = 0;
            // Progress is an integer percentage, (i + 1) * 100 / size, and the notifier is called
            // only when it changes. With 3 records it reports 33, 66 and 100. With 250 records the
            // first two records give 0, which equals the initial nLastProgress, so the first
            // update is 1 at the third record. An empty list never enters the loop, so the
            // division never runs with size 0. The int product stays in range while the list has
            // fewer than about 21.4 million entries.
            int nLastProgress = 0;
            // The cancel flag is checked once per record, so a cancel takes effect before the next
            // record is read. The closing </table> and the page footer below are still written
            // afterwards.
            while (i < recordIdList.size() && !cancelled) {
                int nProgress = (i + 1) * 100 / recordIdList.size();
                if (nLastProgress != nProgress) {
                    ProgressNotifier.setProgress(nProgress);
                    nLastProgress = nProgress;
                }

                // The record is looked up by id for each iteration. A record may carry any mix of
                // the data parts tested just below.
                SurveyRecord surveyRecord = getDataStore().getSurveyRecord(recordIdList.get(i));
                // Only records carrying at least one of gnssData, stationData, offsetData or
                // inputData produce a row. Skipped records still advance i, so the number column
                // can have gaps: it shows the position in recordIdList, not a running row count.
                if (null != surveyRecord.gnss || null != surveyRecord.stationData || null != surveyRecord.offsetData || null != surveyRecord.inputData) {
                    //序号
                    strReport = strReport + "<tr>\r\n";
                    // The first cell is the 1-based position in recordIdList.
                    strReport += "<td>" + (i + 1) + "</td>\r\n";
                    //点名
                    strReport = strReport + "<td>" + surveyRecord.name + "</td>\r\n";
                    strReport = strReport + "<td>" + surveyRecord.code + "</td>\r\n";

                    //数据源
                    strReport = strReport + "<td>" + surveyRecord.getDataType().getName() + "</td>\r\n";

                    //北, 东, 高程
                    tagNEhCoord coord = surveyRecord.getNEhCoord();
                    if (SoftwareSettings.getInstance().isNorthFirst()) {
                        // Every length is converted to the display unit and rounded to
                        // getDecimalDigits(). This applies to the grid coordinates, heights and
                        // antenna values.
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                    } else {
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                    }
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    tagBLHCoord blh = surveyRecord.getBLHCoord();
                    //纬度
                    strReport = strReport + "<td>" + latLonFormatter.formatCoordinate(blh.getLatitude(), AngleFormatter.FORMAT_LATITUDE) + "</td>\r\n";
                    //经度
                    strReport = strReport + "<td>" + latLonFormatter.formatCoordinate(blh.getLongitude(), AngleFormatter.FORMAT_LONGITUDE) + "</td>\r\n";
                    //大地高
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(blh.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    SurveyLocation observation = surveyRecord.getGnssObservation();
                    // The empty cells here must equal, in number, the cells the observation branch
                    // emits after the first ten columns. That number is 27: mount point, 8
                    // base-station cells, 7 antenna and timing cells, 4 solution/DOP cells, 2
                    // satellite counts, 3 RMS and cut-angle cells, and 2 delay cells. The header
                    // above lists the same 27 in the same order.
                    if (null == observation) {
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                    } else {
                        //挂载点
                        strReport = strReport + "<td>" + observation.getMountPoint() + "</td>\r\n";

                        // The mount point column is filled before this test, so it is written even
                        // when there is no reference station.
                        tagGnssRefStationItem refStation = observation.getRefStation();
                        // Without a reference station the 8 base columns (id, B, L, H, N, E, h,
                        // distance) are filled with empty cells, so the following columns stay
                        // aligned with the header.
                        if (null != refStation) {
                            strReport = strReport + "<td>" + refStation.getId() + "</td>\r\n";
                            //基站纬度
                            strReport = strReport + "<td>" + latLonFormatter.formatCoordinate(refStation.getLatitude(), AngleFormatter.FORMAT_LATITUDE) + "</td>\r\n";

                            //基站经度
                            strReport = strReport + "<td>" + latLonFormatter.formatCoordinate(refStation.getLongitude(), AngleFormatter.FORMAT_LONGITUDE) + "</td>\r\n";

                            //基站高
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(refStation.getAltitude(), getDecimalDigits()) + "</td>\r\n";

                            // The base station's grid coordinates are not stored. They are
                            // projected here from its latitude, longitude and altitude through the
                            // current coordinate system settings, so they follow whatever system
                            // is active at export time.
                            tagNEhCoord refStationCoord = CoordSystemSettings.getInstance().convertBLHToNEh(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude());

                            //基站北
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(refStationCoord.getNorth()), getDecimalDigits()) + "</td>\r\n";

                            //基站东
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(refStationCoord.getEast()), getDecimalDigits()) + "</td>\r\n";
                            //基站高
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(refStationCoord.getHeight()), getDecimalDigits()) + "</td>\r\n";

                            //基站距离

                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(observation.getBaseDistance()), getDecimalDigits()) + "</td>\r\n";
                        } else {
                            // Four empty cells for the base id, latitude, longitude and altitude.
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";

                            // Three empty cells for the base north, east and height.
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";

                            // One empty cell for the distance to the base.
                            strReport = strReport + "<td></td>\r\n";
                        }

                        //仪器编号
                        strReport = strReport + "<td>" + observation.getDeviceSerial() + "</td>\r\n";

                        //量杆长度
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(observation.getMeasuredAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        //量杆模式
                        strReport = strReport + "<td>" + observation.getAntennaMeasureType().name() + "</td>\r\n";

                        //天线高
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(observation.getAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        //点测量历元数
                        strReport = strReport + "<td>" + observation.getEpochCount() + "</td>\r\n";

                        //归心更新开始时间
                        strReport = strReport + "<td>" + observation.getStartTime().toString() + "</td>\r\n";

                        //归心更新结束时间
                        strReport = strReport + "<td>" + observation.getEndTime().toString() + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getSolutionState() + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getPdop()) + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHdop()) + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVdop()) + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getTrackedSatCount() + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getUsedSatCount() + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHrms()) + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVrms()) + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getCutAngle() + "</td>\r\n";

                        // The differential delays go through formatNumber with its second argument
                        // true. The DOP and RMS values above use formatValue.
                        strReport = strReport + "<td>" + StringUtils2.formatNumber(observation.getBestDiffDelay(), true) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatNumber(observation.getWorstDiffDelay(), true) + "</td>\r\n";
                    }

                    // This repeats the header's isDeviceInfoEnabled check for every row, and the
                    // header and the rows must agree or the table gains or loses four columns. A
                    // null observation yields empty strings rather than skipping cells. The
                    // controller serial and the version name come from the running app, not from
                    // the record, so they are the same on every row.
                    if (AppContext.getConfig().isDeviceInfoEnabled()) {
                        //流动站编号
                        strReport = strReport + "<td>" + (null != observation ? observation.getDeviceSerial() : "") + "</td>\r\n";

                        //固件版本
                        strReport = strReport + "<td>" + (null != observation ? observation.getFirmwareVersion() : "") + "</td>\r\n";

                        //控制器编号
                        strReport = strReport + "<td>" + SoftwareInfo.getInstance().getControllerSerial() + "</td>\r\n";

                        //软件版本
                        strReport = strReport + "<td>" + AppContext.getVersionName() + "</td>\r\n";
                    }

                    strReport = strReport + "</tr>\r\n";
                    // Each row is flushed as soon as it is complete, so a long export never holds
                    // more than one row in memory.
                    file.write(strReport);
                    strReport = "";
                }
                ++i;
            }
            // The table is closed even when no record produced a row or the loop stopped on
            // cancel.
            strReport = "";
            strReport = strReport + "</table>";
            file.write(strReport);
            strReport = "";
        } else {
            strReport = "";

            strReport = strReport + "</br>\r\n";
            strReport = strReport + "</br>\r\n";

            strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
            strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_measurement_point) + "</caption>\r\n";
            strReport = strReport + "<tr>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
            // Same north/east ordering rule as the detailed table. The row code further down must
            // use the same setting.
            if (SoftwareSettings.getInstance().isNorthFirst()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
            } else {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
            }
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_type) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_antenna_height) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_pdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hrms) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vrms) + "</th>\r\n";

            // Four extra columns for device info, matched by the per-row check in the compact
            // loop.
            if (AppContext.getConfig().isDeviceInfoEnabled()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_controller_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_software_version) + "</th>\r\n";
            }
            strReport = strReport + "</tr>\r\n";
            file.write(strReport);
            strReport = "";

            int i = 0;
            int nLastProgress = 0;
            while (i < recordIdList.size() && !cancelled) {
                int nProgress = (i + 1) * 100 / recordIdList.size();
                if (nLastProgress != nProgress) {
                    ProgressNotifier.setProgress(nProgress);
                    nLastProgress = nProgress;
                }

                // Same per-record flow as the detailed table: records without any of the four data
                // parts are skipped but still advance i.
                SurveyRecord surveyRecord = getDataStore().getSurveyRecord(recordIdList.get(i));

                // Records without any of the four data parts are skipped.
                if (null != surveyRecord.gnss || null != surveyRecord.stationData || null != surveyRecord.offsetData || null != surveyRecord.inputData) {
                    //点名
                    strReport = strReport + "<tr>\r\n";
                    strReport += "<td>" + surveyRecord.name + "</td>\r\n";

                    //北, 东, 高程
                    tagNEhCoord coord = surveyRecord.getNEhCoord();
                    // Must follow the same isNorthFirst order as the compact header.
                    if (SoftwareSettings.getInstance().isNorthFirst()) {
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                    } else {
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                    }
                    // Height uses the same conversion and digit count as north and east.
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(coord.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    tagBLHCoord blh = surveyRecord.getBLHCoord();
                    //纬度
                    strReport = strReport + "<td>" + latLonFormatter.formatCoordinate(blh.getLatitude(), AngleFormatter.FORMAT_LATITUDE) + "</td>\r\n";
                    //经度
                    strReport = strReport + "<td>" + latLonFormatter.formatCoordinate(blh.getLongitude(), AngleFormatter.FORMAT_LONGITUDE) + "</td>\r\n";
                    //大地高
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(blh.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    SurveyLocation observation = surveyRecord.getGnssObservation();
                    // The compact layout's null branch needs 9 empty cells: three antenna cells,
                    // solution state, the three DOPs and the two RMS values. This matches the
                    // columns written when an observation is present.
                    if (null == observation) {
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                    } else {
                        //量杆长度
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(observation.getMeasuredAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        //量杆模式
                        strReport = strReport + "<td>" + observation.getAntennaMeasureType().name() + "</td>\r\n";

                        //天线高
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(unitConverter.convert(observation.getAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getSolutionState() + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getPdop()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHdop()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVdop()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHrms()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVrms()) + "</td>\r\n";
                    }

                    // This must match the header's device-info check in the compact layout. Null
                    // observations give empty cells so the four extra columns stay aligned.
                    if (AppContext.getConfig().isDeviceInfoEnabled()) {
                        //流动站编号
                        strReport = strReport + "<td>" + (null != observation ? observation.getDeviceSerial() : "") + "</td>\r\n";

                        //固件版本
                        strReport = strReport + "<td>" + (null != observation ? observation.getFirmwareVersion() : "") + "</td>\r\n";

                        //控制器编号
                        strReport = strReport + "<td>" + SoftwareInfo.getInstance().getControllerSerial() + "</td>\r\n";

                        //软件版本
                        strReport = strReport + "<td>" + AppContext.getVersionName() + "</td>\r\n";
                    }
                    strReport = strReport + "</tr>\r\n";
                    file.write(strReport);
                    strReport = "";
                }
                ++i;
            }
            // The compact table is closed whether or not rows were written or the export was
            // cancelled.
            strReport = "";
            strReport = strReport + "</table>";
            file.write(strReport);
            strReport = "";
        }

        // The footer is written before the cancel check, so the document is always closed in the
        // buffer that goes to the writer.
        strReport = "";
        strReport = strReport + "<p> &nbsp; </p>\r\n";
        strReport = strReport + "</body>\r\n";
        strReport = strReport + "</html>\r\n";
        file.write(strReport);

        // A cancelled export goes through file.cancel() instead of close(). What happens to the
        // partly written file is left to the writer.
        if (cancelled) {
            file.cancel();
        } else {
            file.close();
        }

        // true only when the loop ran to the end without the flag being set.
        return !cancelled;
    }



	@Override
	public void loadDefaultItems() {
		// Clearing first means a repeated call rebuilds the list instead of duplicating entries.
		// The blocks below append in order, so their order is the order of fixedItems.
		fixedItems.clear();

		// CASS数据
		ArrayList<ExportField> exportFieldList = new ArrayList<>();
		// One list object is reused for most entries. Each entry converts it with toFieldString
		// before the next clear() empties it, so the conversion must stay ahead of that clear().
		exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
		exportFieldList.add(ExportField.FORMAT_FIELD_CODE);
		// CASS puts east before north, while XYH below puts north before east. Field order differs
		// per format, so these lists are not interchangeable.
		exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
		exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
		exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);

		ExportOptions cassItem = new ExportOptions();
		cassItem.keyId = ExportFormatType.FormatType_CASS.getCode();
		cassItem.commonlyUsed = true;
		cassItem.tableName = AppContext.getString(R.string.label_format_export_name_cass);
		cassItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
		cassItem.separator = FormatSeparator.TYPE_0;
		cassItem.fileType = ExportFileType.TYPE_DAT;
		fixedItems.add(cassItem);

		// WSP数据
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
			exportFieldList.clear();
			exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
			exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
			exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
			exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);
			exportFieldList.add(ExportField.FORMAT_FIELD_CODE);

			ExportOptions wspItem = new ExportOptions();

			wspItem.keyId = ExportFormatType.FormatType_WSP.getCode();
			wspItem.commonlyUsed = true;
			wspItem.tableName = "wsp";
			wspItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
			wspItem.separator = FormatSeparator.TYPE_2;
			wspItem.fileType = ExportFileType.TYPE_TXT;
			fixedItems.add(wspItem);
		}

		// XYH
		exportFieldList.clear();
		exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
		exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
		exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
		exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);
		exportFieldList.add(ExportField.FORMAT_FIELD_CODE);

		ExportOptions xyhItem = new ExportOptions();
		xyhItem.keyId = ExportFormatType.FormatType_SURVEY_NEH.getCode();
		xyhItem.commonlyUsed = true;
		xyhItem.tableName = AppContext.getString(R.string.label_format_export_name_xyh);
		xyhItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
		xyhItem.separator = FormatSeparator.TYPE_0;
		xyhItem.fileType = ExportFileType.TYPE_DAT_TXT_CSV;
		fixedItems.add(xyhItem);

		// K-PAD CSV
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
			exportFieldList.clear();
			exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
			exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
			exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
			exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);
			exportFieldList.add(ExportField.FORMAT_FIELD_CODE);

			ExportOptions csvItem = new ExportOptions();
			csvItem.keyId = ExportFormatType.FormatType_CSV.getCode();
			csvItem.commonlyUsed = true;
			csvItem.tableName = "CSV(X Y X 코드)";
			csvItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
			csvItem.separator = FormatSeparator.TYPE_0;
			csvItem.fileType = ExportFileType.TYPE_CSV;
			fixedItems.add(csvItem);
		}

		// BLH
		exportFieldList.clear();
		exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
		exportFieldList.add(ExportField.FORMAT_FIELD_LATITUDE);
		exportFieldList.add(ExportField.FORMAT_FIELD_LONGITUDE);
		exportFieldList.add(ExportField.FORMAT_FIELD_ALTITUDE);
		exportFieldList.add(ExportField.FORMAT_FIELD_CODE);

		ExportOptions blhItem = new ExportOptions();
		blhItem.keyId = ExportFormatType.FormatType_SURVEY_BLH.getCode();
		blhItem.commonlyUsed = true;
		blhItem.tableName = AppContext.getString(R.string.label_format_export_name_blh);
		blhItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
		blhItem.separator = FormatSeparator.TYPE_0;
		blhItem.fileType = ExportFileType.TYPE_DAT_TXT_CSV;
		fixedItems.add(blhItem);

		// The covariance variant repeats the BLH columns and then appends the nine covariance
		// terms of a 3x3 matrix, row by row from CXX to CZZ.
		if (AppContext.getAppId().isSingularFamily()) {
			exportFieldList.clear();
			exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
			exportFieldList.add(ExportField.FORMAT_FIELD_LATITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_LONGITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_ALTITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_CODE);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CXX);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CXY);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CXZ);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CYX);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CYY);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CYZ);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CZX);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CZY);
			exportFieldList.add(ExportField.FORMAT_FIELD_COVARIANCE_CZZ);

			ExportOptions blh2Item = new ExportOptions();
			blh2Item.keyId = ExportFormatType.FormatType_SURVEY_BLH_2.getCode();
			blh2Item.commonlyUsed = true;
			// With "%s[%s]", labels reading "BLH" and "Cov" give the display name "BLH[Cov]".
			blh2Item.tableName = StringUtils2.format("%s[%s]", AppContext.getString(R.string.label_format_export_name_blh),
					AppContext.getString(R.string.label_point_detail_covariance));
			blh2Item.defineIndexList = ExportOptions.toFieldString(exportFieldList);
			blh2Item.separator = FormatSeparator.TYPE_0;
			blh2Item.fileType = ExportFileType.TYPE_DAT_TXT_CSV;
			fixedItems.add(blh2Item);
		}

		if (AppContext.getAppId().isEnabled()) {
			// SURVEY CSV
			exportFieldList = getFullFieldList();

			ExportOptions surveyCsvItem = new ExportOptions();
			surveyCsvItem.keyId = ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode();
			surveyCsvItem.commonlyUsed = true;
			// When the app is both enabled and needs activation, this entry and the TPS entry
			// below both exist and share one base label. The suffixes tell them apart, for example
			// "<csv>[GNSS]" and "<csv>[TPS]". When only one condition holds, only one entry is
			// added and it has no suffix.
			surveyCsvItem.tableName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_csv),
					(AppContext.getAppId().needsActivation()) ? "[GNSS]" : "");
			surveyCsvItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
			surveyCsvItem.separator = FormatSeparator.TYPE_0;
			surveyCsvItem.fileType = ExportFileType.TYPE_CSV;
			surveyCsvItem.writeHead = true;
			fixedItems.add(surveyCsvItem);
		}

		if (AppContext.getAppId().needsActivation()) {
			// SURVEY CSV
			exportFieldList = getTpsFieldList();

			ExportOptions surveyCsvItem = new ExportOptions();
			surveyCsvItem.keyId = ExportFormatType.FormatType_SURVEY_POINT_TPS_CSV.getCode();
			surveyCsvItem.commonlyUsed = true;
			// Mirror of the suffix rule above: "[TPS]" appears only when the GNSS entry is also
			// present.
			surveyCsvItem.tableName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_csv),
					AppContext.getAppId().isEnabled() ? "[TPS]" : "");
			surveyCsvItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
			surveyCsvItem.separator = FormatSeparator.TYPE_0;
			surveyCsvItem.fileType = ExportFileType.TYPE_CSV;
			surveyCsvItem.writeHead = true;
			fixedItems.add(surveyCsvItem);
		}

		// CAD数据
		ExportOptions cadItem = new ExportOptions();
		cadItem.keyId = ExportFormatType.FormatType_CAD.getCode();
		cadItem.commonlyUsed = true;
		cadItem.tableName = AppContext.getString(R.string.label_format_export_name_cad);
		// Formats with an empty field string and TYPE_NULL separator do not use a column
		// selection.
		cadItem.defineIndexList = "";
		cadItem.separator = FormatSeparator.TYPE_NULL;
		cadItem.fileType = ExportFileType.TYPE_DXF;
		fixedItems.add(cadItem);

		cadItem = new ExportOptions();
		cadItem.keyId = ExportFormatType.FormatType_DWG.getCode();
		cadItem.commonlyUsed = true;
		// This has the same display name as the DXF entry, so only formatType and fileType
		// distinguish DXF from DWG.
		cadItem.tableName = AppContext.getString(R.string.label_format_export_name_cad);
		cadItem.defineIndexList = "";
		cadItem.separator = FormatSeparator.TYPE_NULL;
		cadItem.fileType = ExportFileType.TYPE_DWG;
		fixedItems.add(cadItem);

		// SHP数据
		ExportOptions shpItem = new ExportOptions();
		// selectable is not set for this and several later entries, so they keep the default from
		// ExportOptions.
		shpItem.keyId = ExportFormatType.FormatType_SHP_NEh.getCode();
		shpItem.tableName = AppContext.getString(R.string.label_format_name_shp);
		// Here fieldList holds a localized label rather than a toFieldString result. The NEh and
		// BLH shapefile entries share a display name, and this label is what separates them.
		shpItem.defineIndexList = AppContext.getString(R.string.label_format_export_name_xyh);
		shpItem.separator = FormatSeparator.TYPE_NULL;
		shpItem.fileType = ExportFileType.TYPE_SHP;
		fixedItems.add(shpItem);

		shpItem = new ExportOptions();
		shpItem.keyId = ExportFormatType.FormatType_SHP_BLH.getCode();
		shpItem.tableName = AppContext.getString(R.string.label_format_name_shp);
		shpItem.defineIndexList = AppContext.getString(R.string.label_format_export_name_blh);
		shpItem.separator = FormatSeparator.TYPE_NULL;
		shpItem.fileType = ExportFileType.TYPE_SHP;
		fixedItems.add(shpItem);

		// KML数据
		ExportOptions kmlItem = new ExportOptions();
		kmlItem.keyId = ExportFormatType.FormatType_KML.getCode();
		kmlItem.tableName = AppContext.getString(R.string.label_format_export_name_kml);
		kmlItem.defineIndexList = "";
		kmlItem.separator = FormatSeparator.TYPE_NULL;
		kmlItem.fileType = ExportFileType.TYPE_KML;
		fixedItems.add(kmlItem);

		kmlItem = new ExportOptions();
		kmlItem.keyId = ExportFormatType.FormatType_KMZ.getCode();
		// This shares the KML label. KMZ differs only by formatType and fileType.
		kmlItem.tableName = AppContext.getString(R.string.label_format_export_name_kml);
		kmlItem.defineIndexList = "";
		kmlItem.separator = FormatSeparator.TYPE_NULL;
		kmlItem.fileType = ExportFileType.TYPE_KMZ;
		fixedItems.add(kmlItem);

		// GPX数据
		ExportOptions gpxItem = new ExportOptions();
		gpxItem.keyId = ExportFormatType.FormatType_GPX.getCode();
		gpxItem.tableName = AppContext.getString(R.string.label_format_export_name_gpx);
		gpxItem.defineIndexList = "";
		gpxItem.separator = FormatSeparator.TYPE_NULL;
		gpxItem.fileType = ExportFileType.TYPE_GPX;
		fixedItems.add(gpxItem);

		if (AppContext.getAppId().isSingularFamily() || AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
			// 地图预览JPEG图像
			gpxItem = new ExportOptions();
			gpxItem.keyId = ExportFormatType.FormatType_PREVIEW_MAP.getCode();
			gpxItem.tableName = AppContext.getString(R.string.stakeout_map_preview);
			gpxItem.defineIndexList = "";
			gpxItem.separator = FormatSeparator.TYPE_NULL;
			gpxItem.fileType = ExportFileType.TYPE_JPEG;
			fixedItems.add(gpxItem);
		}

		if (AppContext.getAppId().isEnabled()) {
			// DOL CSV数据
			exportFieldList.clear();
			exportFieldList.add(ExportField.FORMAT_FIELD_ID);
			exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
			exportFieldList.add(ExportField.FORMAT_FIELD_CODE);
			exportFieldList.add(ExportField.FORMAT_FIELD_POINT_TYPE);
			exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
			exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
			exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);
			exportFieldList.add(ExportField.FORMAT_FIELD_LATITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_LONGITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_ALTITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_X);
			exportFieldList.add(ExportField.FORMAT_FIELD_Y);
			exportFieldList.add(ExportField.FORMAT_FIELD_Z);
			exportFieldList.add(ExportField.FORMAT_FIELD_REF_ID);
			exportFieldList.add(ExportField.FORMAT_FIELD_REF_LATITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_REF_LONGITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_REF_ALTITUDE);
			exportFieldList.add(ExportField.FORMAT_FIELD_ANTENNA_TYPE);
			exportFieldList.add(ExportField.FORMAT_FIELD_ANTENNA_MEASURE_HEIGHT);
			exportFieldList.add(ExportField.FORMAT_FIELD_ANTENNA_HEIGHT);
			exportFieldList.add(ExportField.FORMAT_FIELD_ANTENNA_MEASURE_TYPE);

			exportFieldList.add(ExportField.FORMAT_FIELD_EPOCH_COUNT);
			exportFieldList.add(ExportField.FORMAT_FIELD_START_TIME);
			exportFieldList.add(ExportField.FORMAT_FIELD_END_TIME);
			exportFieldList.add(ExportField.FORMAT_FIELD_PDOP);
			exportFieldList.add(ExportField.FORMAT_FIELD_HDOP);
			exportFieldList.add(ExportField.FORMAT_FIELD_VDOP);
			exportFieldList.add(ExportField.FORMAT_FIELD_TRACKED_SATE_NUM);
			exportFieldList.add(ExportField.FORMAT_FIELD_SOLUTION_NUM);
			exportFieldList.add(ExportField.FORMAT_FIELD_SOLUTION_STATE);
			exportFieldList.add(ExportField.FORMAT_FIELD_RMS);
			exportFieldList.add(ExportField.FORMAT_FIELD_HRMS);
			exportFieldList.add(ExportField.FORMAT_FIELD_ELEV_MASK);
			exportFieldList.add(ExportField.FORMAT_FIELD_DIFF_DELAY_WORST);
			exportFieldList.add(ExportField.FORMAT_FIELD_DIFF_DELAY_BEST);

			// The instrument and software columns are appended last, so every earlier column keeps
			// its position in both app families.
			if (AppContext.getAppId().isSingularFamily()) {
				exportFieldList.add(ExportField.FORMAT_FIELD_INSTRUMENT_SERIAL);
				exportFieldList.add(ExportField.FORMAT_FIELD_DEVICE_FIRMWARE);
				exportFieldList.add(ExportField.FORMAT_FIELD_CONTROLLER_SN);
				exportFieldList.add(ExportField.FORMAT_FIELD_SOFTWARE_VERSION);
			}

			ExportOptions dolItem = new ExportOptions();
			dolItem.keyId = ExportFormatType.FormatType_DOL_CSV.getCode();
			dolItem.tableName = AppContext.getString(R.string.label_format_export_name_dol_csv);
			dolItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
			dolItem.separator = FormatSeparator.TYPE_0;
			dolItem.fileType = ExportFileType.TYPE_CSV;
			dolItem.writeHead = true;
			fixedItems.add(dolItem);

			// This uses the same display label as the DOL CSV entry, so the HTML file type is what
			// distinguishes it.
			if (AppContext.getAppId().hasExtraExportFormats()) {
				dolItem = new ExportOptions();
				dolItem.keyId = ExportFormatType.FormatType_DOL_HTML.getCode();
				dolItem.tableName = AppContext.getString(R.string.label_format_export_name_dol_csv);
				dolItem.defineIndexList = "";
				dolItem.separator = FormatSeparator.TYPE_0;
				dolItem.fileType = ExportFileType.TYPE_HTML;
				fixedItems.add(dolItem);
			}

			dolItem = new ExportOptions();
			dolItem.keyId = ExportFormatType.FormatType_DOL_HTML_COMPLETE.getCode();
			dolItem.tableName = AppContext.getString(R.string.label_format_export_name_dol_html_complete);
			dolItem.defineIndexList = "";
			dolItem.separator = FormatSeparator.TYPE_0;
			dolItem.fileType = ExportFileType.TYPE_HTML;
			fixedItems.add(dolItem);

			dolItem = new ExportOptions();
			dolItem.keyId = ExportFormatType.FormatType_DOL_HTML_BRIEF.getCode();
			dolItem.tableName = AppContext.getString(R.string.label_format_export_name_dol_html_brief);
			dolItem.defineIndexList = "";
			dolItem.separator = FormatSeparator.TYPE_0;
			dolItem.fileType = ExportFileType.TYPE_HTML;
			fixedItems.add(dolItem);

			// Locale.getLanguage() gives a lowercase language code, so only "en" and "bg" locales
			// match. The locale is checked only when the app has regional formats.
			if (AppContext.getAppId().hasRegionalExportFormats() && (AppContext.getLocale().getLanguage().equals("en") || AppContext.getLocale().getLanguage().equals("bg"))) {
				dolItem = new ExportOptions();
				dolItem.keyId = ExportFormatType.FormatType_AGKK_BG_HTML.getCode();
				dolItem.tableName = "AGKK - BG file format";
				dolItem.defineIndexList = "";
				dolItem.separator = FormatSeparator.TYPE_0;
				dolItem.fileType = ExportFileType.TYPE_HTML;
				fixedItems.add(dolItem);
			}

			// RTKFrame is offered only for this app id, and only inside the enabled block. Local
			// time sits between the plane and geodetic coordinates.
			if (AppContext.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU) {
				exportFieldList.clear();
				exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
				exportFieldList.add(ExportField.FORMAT_FIELD_CODE);
				exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
				exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
				exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);
				exportFieldList.add(ExportField.FORMAT_FIELD_LOCAL_TIME);
				exportFieldList.add(ExportField.FORMAT_FIELD_LATITUDE);
				exportFieldList.add(ExportField.FORMAT_FIELD_LONGITUDE);
				exportFieldList.add(ExportField.FORMAT_FIELD_ALTITUDE);

				dolItem = new ExportOptions();
				dolItem.keyId = ExportFormatType.FormatType_RTKFrame.getCode();
				dolItem.tableName = "RTKFrame";
				dolItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
				dolItem.separator = FormatSeparator.TYPE_0;
				dolItem.fileType = ExportFileType.TYPE_TXT;
				fixedItems.add(dolItem);
			}

			// REPORT XLS
			ExportOptions reportItem = new ExportOptions();
			// Within the enabled block, "[GNSS]" separates the brief and complete XLS reports from
			// the TPS XLS report added below. That TPS report exists only when the app needs
			// activation.
			reportItem.keyId = ExportFormatType.FormatType_REPORT_XLS_BRIEF.getCode();
			reportItem.tableName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_xls_brief),
					AppContext.getAppId().needsActivation() ? "[GNSS]" : "");
			reportItem.defineIndexList = "";
			reportItem.separator = FormatSeparator.TYPE_NULL;
			reportItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(reportItem);

			reportItem = new ExportOptions();
			reportItem.keyId = ExportFormatType.FormatType_REPORT_XLS_COMPLETE.getCode();
			reportItem.tableName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_xls_complete),
					AppContext.getAppId().needsActivation() ? "[GNSS]" : "");
			reportItem.defineIndexList = "";
			reportItem.separator = FormatSeparator.TYPE_NULL;
			reportItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(reportItem);

			// The PD entry is added for apps with extra formats or for any of the three listed app
			// ids, and only when the outer enabled check passed.
			if (AppContext.getAppId().hasExtraExportFormats()
					|| AppContext.getAppId() == AppId.APP_ID_SURVEY_TX_INPAD
					|| AppContext.getAppId() == AppId.APP_ID_SURVEY_TX_INSURVEY
					|| AppContext.getAppId() == AppId.APP_ID_SURVEY_TX_TMAP) {
				// PD
				ExportOptions surpadItem = new ExportOptions();
				surpadItem.keyId = ExportFormatType.FormatType_SURPAD_PD.getCode();
				surpadItem.tableName = AppContext.getString(R.string.label_format_export_name_csv);
				surpadItem.defineIndexList = "";
				surpadItem.separator = FormatSeparator.TYPE_NULL;
				surpadItem.fileType = ExportFileType.TYPE_PD;
				fixedItems.add(surpadItem);
			}

		}

		if (AppContext.getAppId().needsActivation()) {
			// REPORT XLS
			ExportOptions reportItem = new ExportOptions();

			reportItem.keyId = ExportFormatType.FormatType_REPORT_XLS.getCode();
			// "[TPS]" is added only when the GNSS XLS reports above are present as well.
			reportItem.tableName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_xls),
					(AppContext.getAppId().isEnabled()) ? "[TPS]" : "");
			reportItem.defineIndexList = "";
			reportItem.separator = FormatSeparator.TYPE_NULL;
			reportItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(reportItem);
		}

		// K-PAD 断面报告 CSV
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
			ExportOptions sectionItem = new ExportOptions();
			sectionItem.keyId = ExportFormatType.FormatType_Transect_REPORT_CSV.getCode();
			sectionItem.commonlyUsed = true;
			sectionItem.tableName = AppContext.getString(R.string.label_export_section_report_csv);
			sectionItem.defineIndexList = "";
			sectionItem.separator = FormatSeparator.TYPE_0;
			sectionItem.fileType = ExportFileType.TYPE_CSV;
			fixedItems.add(sectionItem);
		}

		// CASS控制点编辑文件(.NCN)
		exportFieldList.clear();
		exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
		exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
		exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
		exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);
		exportFieldList.add(ExportField.FORMAT_FIELD_CODE);

		ExportOptions cassNCNItem = new ExportOptions();
		cassNCNItem.keyId = ExportFormatType.FormatType_CASS_NCN.getCode();
		cassNCNItem.tableName = AppContext.getString(R.string.label_format_export_name_cass_ncn);
		cassNCNItem.defineIndexList = ExportOptions.toFieldString(exportFieldList);
		// NCN uses the TYPE_2 separator, unlike the TYPE_0 of the CASS entry above, even though
		// both list the same fields.
		cassNCNItem.separator = FormatSeparator.TYPE_2;
		cassNCNItem.fileType = ExportFileType.TYPE_NCN;
		fixedItems.add(cassNCNItem);

		// PXY
		exportFieldList.clear();
		exportFieldList.add(ExportField.FORMAT_FIELD_NAME);
		exportFieldList.add(ExportField.FORMAT_FIELD_EAST);
		exportFieldList.add(ExportField.FORMAT_FIELD_CODE);
		exportFieldList.add(ExportField.FORMAT_FIELD_NORTH);
		exportFieldList.add(ExportField.FORMAT_FIELD_ELEVATION);

		ExportOptions refPointItem = new ExportOptions();
		refPointItem.keyId = ExportFormatType.FormatType_PXY.getCode();
		refPointItem.tableName = AppContext.getString(R.string.label_format_export_name_pxy);
		refPointItem.defineIndexList = "";
		refPointItem.separator = FormatSeparator.TYPE_2;
		refPointItem.fileType = ExportFileType.TYPE_PXY;
		fixedItems.add(refPointItem);

		// CRD
		ExportOptions crdItem = new ExportOptions();
		crdItem.keyId = ExportFormatType.FormatType_CRD.getCode();
		crdItem.tableName = AppContext.getString(R.string.label_format_export_name_crd);
		crdItem.defineIndexList = "";
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_CRD;
		fixedItems.add(crdItem);

		// SDR数据
		if (AppContext.getAppId().needsActivation()) {
			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_SDR.getCode();
			crdItem.tableName = AppContext.getString(R.string.label_format_export_name_sdr);
			crdItem.commonlyUsed = true;
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_SDR;
			fixedItems.add(crdItem);
		}

		// LandXML
		crdItem = new ExportOptions();
		crdItem.keyId = ExportFormatType.FormatType_DSM_XML.getCode();
		crdItem.tableName = AppContext.getString(R.string.label_format_name_landxml);
		// As with the shapefile entries, fieldList carries a localized label here, not a field
		// string.
		crdItem.defineIndexList = AppContext.getString(R.string.string_elevation_control_type_triangle_file);
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_XML;
		fixedItems.add(crdItem);

		// CST数据
		crdItem = new ExportOptions();
		crdItem.keyId = ExportFormatType.FormatType_CST.getCode();
		crdItem.tableName = AppContext.getString(R.string.label_format_export_name_cst);
		crdItem.defineIndexList = "";
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_CST;
		fixedItems.add(crdItem);

		// Germany
		crdItem = new ExportOptions();
		crdItem.keyId = ExportFormatType.FormatType_GERMANY_BW.getCode();
		crdItem.tableName = AppContext.getString(R.string.label_format_export_name_germany_bw);
		crdItem.defineIndexList = "";
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_TXT;
		fixedItems.add(crdItem);

		// JXL
		if (AppContext.getAppId().hasRegionalExportFormats()) {
			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_JXL.getCode();
			crdItem.tableName = AppContext.getString(R.string.label_format_export_name_jxl);
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_JXL;
			fixedItems.add(crdItem);
		}

		if (AppContext.getAppId().hasExtraExportFormats()) {
			// Microstation MUC
			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_BENTLEY_MICROSTATION.getCode();
			crdItem.tableName = "Bentley Microstation";
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_MUC;
			fixedItems.add(crdItem);
		}

		// These report entries are added only for enabled apps. They come after CST, Germany, JXL
		// and MicroStation in the list.
		if (AppContext.getAppId().isEnabled()) {
			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_GNSS_REPORT_XLS.getCode();
			crdItem.tableName = AppContext.getString(R.string.label_format_export_name_gnss_report);
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);

			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_CONTROL_REPORT_XLS.getCode();
			crdItem.tableName = AppContext.getString(R.string.label_format_control_point_report_csv);
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);

			// 控制点报告html
			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_CONTROL_POINT_REPORT_HTML.getCode();
			// The HTML and XLS control-point reports share this display name, so only formatType
			// and fileType tell them apart.
			crdItem.tableName = AppContext.getString(R.string.string_gps_control_point_report);
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_HTML;
			fixedItems.add(crdItem);

			// 控制点报告xls
			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_CONTROL_POINT_REPORT_XLS.getCode();
			crdItem.tableName = AppContext.getString(R.string.string_gps_control_point_report);
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);

			crdItem = new ExportOptions();
			crdItem.keyId = ExportFormatType.FormatType_STAKE_REPORT_XLS.getCode();
			crdItem.tableName = AppContext.getString(R.string.label_format_stake_point_report_csv);
			crdItem.defineIndexList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);
		}
	}


	
	//用户是否取消导出
	
	// Writes the GNSS measurement report sheet (base stations, receiver details
	// and measurements) for the selected records, then moves the file into place
	// or removes it when writing failed or was canceled.
	public boolean writeGnssReport(final ArrayList<Long> listRecordId, String strReportFilePath, String encoding)
	{
		ArrayList<SurveyRecord> listData = new ArrayList<>();
		for (Long nRecordId : listRecordId)
		{
			long nId = nRecordId.longValue();
			listData.add(getDataStore().getRecord(nId));
		}

		ArrayList<tagGnssRefStationItem> listGnssRefStationItemItem = new ArrayList<tagGnssRefStationItem>();
		
		String strRiverSN = "";
		WritableCellFormat styleTitle = null;
		WritableCellFormat styleHead = null;
		WritableCellFormat styleText = null;
		WritableCellFormat styleData = null;
		
		Coordinate2	receiverOffset = null;

		// 预处理所有dmp，从dmp中，解析出所有的基站，确定总共有多少个基站
		for (int i = 0; i < listData.size(); i++)
		{
			SurveyLocation observation = null;
			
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

			if(record.laserIntersection != null && record.laserIntersection.laserRecordIds.size() > 0)
			{
				LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserIntersection.laserRecordIds.get(0));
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
						receiverOffset = observation.getAntennaConfig();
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
			WritableFont wf = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);
			styleTitle = new WritableCellFormat(wf);
			styleTitle.setBackground(Colour.WHITE);
	
			wf = new WritableFont(WritableFont.ARIAL, 12, WritableFont.BOLD);
			styleHead = new WritableCellFormat(wf);
			styleHead.setBackground(Colour.WHITE);
	
			wf = new WritableFont(WritableFont.ARIAL, 12);
			styleText = new WritableCellFormat(wf);
			styleText.setBackground(Colour.WHITE);
	
			wf = new WritableFont(WritableFont.ARIAL, 10);
			styleData = new WritableCellFormat(wf);
			styleData.setBackground(Colour.WHITE);
			styleData.setBorder(Border.ALL, BorderLineStyle.THIN);
		}
		catch (WriteException e)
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
		final UnitConverter lengthFomater = getUnitConverter();

		// Cleared by any exception while writing the sheet. Together with m_bCanceled, it decides
		// below whether the output is kept or deleted.
		boolean result = true;

		WritableWorkbook wwb = null;
		try
		{
			// 打开文件
			new WorkbookSettings().setEncoding(encoding);
			
			File fileReport = new File(strTemplateTempFilePath);
			if(!fileReport.exists())
			{
				fileReport.createNewFile();
			}
			
			wwb = Workbook.createWorkbook(fileReport);

			WritableCellFormat styleCenter = styleTitle;

			// Row layout: title at row 0, then each block after an empty row. With no geoid or
			// grid file this gives project name at 2, date at 4, coordinate system at 6 and "GPS
			// receiver" at 8.
			int nRow0 = 0;
			WritableSheet sheetData = wwb.createSheet("Report", 0);
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			Label label0 = new Label(0, nRow0, "GNSS MEASUREMENT REPORT", styleCenter);
			sheetData.addCell(label0);
			sheetData.setRowView(0, 520);

			nRow0++;

			// project name
			nRow0++;
			styleCenter = styleHead;
			String strProjectName = StringUtils2.format("%s:%s", AppContext.getString(R.string.string_project_name),
					ProjectManager2.getInstance()
							.getProjectName());
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			Label labelProjectName = new Label(0, nRow0, strProjectName, styleCenter);
			sheetData.addCell(labelProjectName);

			// Date
			nRow0++;
			nRow0++;
			String strDate = StringUtils2.format("%s:%s", "Date",
					StringUtils2.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()));
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			Label labelDate = new Label(0, nRow0, strDate, styleText);
			sheetData.addCell(labelDate);

			// Coordinate system
			nRow0++;
			nRow0++;
			tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance()
					.getCoordinateSystem();
			String strCoordinateSystemName = StringUtils2.format("%s:%s",
					"Coordinate system",
					coordinateSystemParameter == null ? "" : coordinateSystemParameter.getName());
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			Label labelCoordinateSystemName = new Label(0, nRow0, strCoordinateSystemName, styleText);
			sheetData.addCell(labelCoordinateSystemName);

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
				sheetData.mergeCells(0, nRow0, 10, nRow0);
				labelCoordinateSystemName = new Label(0, nRow0, strCoordinateSystemName, styleText);
				sheetData.addCell(labelCoordinateSystemName);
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
				sheetData.mergeCells(0, nRow0, 10, nRow0);
				labelCoordinateSystemName = new Label(0, nRow0, strCoordinateSystemName, styleText);
				sheetData.addCell(labelCoordinateSystemName);
			}

			// GPS receiver
			nRow0++;
			nRow0++;
			String strGPS = "GPS receiver";
			styleCenter = styleHead;
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			Label labelGPS = new Label(0, nRow0, strGPS, styleCenter);
			sheetData.addCell(labelGPS);

			// Receiver type
			nRow0++;
			String strReceiverType = StringUtils2.format("%s:%s",
					"Receiver Type",
					ConnectState.getInstance().getDeviceModel());
			Label labelReceiverType = new Label(0, nRow0, strReceiverType, styleText);
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			sheetData.addCell(labelReceiverType);

			// Receiver SN
			nRow0++;
			String strReceiverSN = StringUtils2.format("%s:%s",
					"Receiver serial number",
					strRiverSN);
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			Label labelReceiverSN = new Label(0, nRow0, strReceiverSN, styleText);
			sheetData.addCell(labelReceiverSN);

			// Antenna type
			nRow0++;
			if (receiverOffset_ != null)
			{
				String strAntennaOffset = StringUtils2.format("%s:%s",
						"Antenna type",
						receiverOffset_.label);
				sheetData.mergeCells(0, nRow0, 10, nRow0);
				Label labelAntennaOffset = new Label(0, nRow0, strAntennaOffset, styleText);
				sheetData.addCell(labelAntennaOffset);

				nRow0++;
				// The printed offsets are sums: baseOffset plus l1Offset, and baseOffset plus
				// l2Offset. For example, 0.10 + 0.05 prints as L1 0.15.
				String strOffsetL1 = StringUtils2.format("%s:%s", "L1 offset",
						StringUtils2.formatDouble(receiverOffset_.east
								+ receiverOffset_.elevation));
				sheetData.mergeCells(0, nRow0, 10, nRow0);
				Label labelOffset1 = new Label(0, nRow0, strOffsetL1, styleText);
				sheetData.addCell(labelOffset1);

				nRow0++;
				String strOffsetL2 = StringUtils2.format("%s:%s", "L2 offset",
						StringUtils2.formatDouble(receiverOffset_.east
								+ receiverOffset_.scale));
				sheetData.mergeCells(0, nRow0, 10, nRow0);
				Label labelOffset2 = new Label(0, nRow0, strOffsetL2, styleText);
				sheetData.addCell(labelOffset2);

				nRow0++;
			}

			String strFirmwareVersion = StringUtils2.format("%s:%s Version %s",
					"Firmware Name",
					AppContext.getAppName(),
					AppContext.getAppVersion());
			sheetData.mergeCells(0, nRow0, 10, nRow0);
			Label labelFirmwareVersion = new Label(0, nRow0, strFirmwareVersion, styleText);
			sheetData.addCell(labelFirmwareVersion);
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
				sheetData.mergeCells(0, nRow0, 10, nRow0);
				Label labelGNSSRef = new Label(0, nRow0, strGNSSRef, styleCenter);
				sheetData.addCell(labelGNSSRef);

				nRow0++;
				Label labelNr = new Label(0, nRow0, "Nr", styleData);
				sheetData.addCell(labelNr);
				Label labelStationDate = new Label(1, nRow0, "Date", styleData);
				sheetData.addCell(labelStationDate);
				Label labelTime = new Label(2, nRow0, "Time", styleData);
				sheetData.addCell(labelTime);
				Label labelT1 = new Label(3, nRow0, "B", styleData);
				sheetData.addCell(labelT1);
				Label labelT2 = new Label(4, nRow0, "L", styleData);
				sheetData.addCell(labelT2);
				Label labelT3 = new Label(5, nRow0, "H", styleData);
				sheetData.addCell(labelT3);
				Label labelT4 = new Label(6, nRow0, "X", styleData);
				sheetData.addCell(labelT4);
				Label labelT5 = new Label(7, nRow0, "Y", styleData);
				sheetData.addCell(labelT5);
				Label labelT6 = new Label(8, nRow0, "Z", styleData);
				sheetData.addCell(labelT6);

				nRow0++;
				// 基本信息
				tagDateTime dateTime = refStationItem.getDateTime();
				String strItem = "" + refStationItem.getIndex();
				Label labelItem = new Label(0, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				// Dates are printed day-month-year and times as hh:mm:ss, the same as in the
				// record rows below.
				strItem = StringUtils2.format("%02d-%02d-%d",
						dateTime.getDay(),
						dateTime.getMonth(),
						dateTime.getYear());
				labelItem = new Label(1, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				strItem = StringUtils2.format("%02d:%02d:%02d",
						dateTime.getHour(),
						dateTime.getMinute(),
						dateTime.getSecond());
				labelItem = new Label(2, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				strItem = angleFomater.format(
						refStationItem.getLatitude(),
						AngleFormatter.LATITUDE);
				labelItem = new Label(3, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				strItem = angleFomater.format(
						refStationItem.getLongitude(),
						AngleFormatter.LONGITUDE);
				labelItem = new Label(4, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(refStationItem.getAltitude()), getDecimalDigits());
				labelItem = new Label(5, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				NumberParser.blhToXyz(
						refStationItem.getLatitude(),
						refStationItem.getLongitude(),
						refStationItem.getAltitude(), dLatitude, dLongitude, dElevation);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getDecimalDigits());
				labelItem = new Label(6, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getDecimalDigits());
				labelItem = new Label(7, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				strItem =StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getDecimalDigits());
				labelItem = new Label(8, nRow0, strItem, styleData);
				sheetData.addCell(labelItem);

				// Skipping 2 rows leaves one empty row between the station data and "GNSS
				// measurements".
				nRow0 = nRow0 + 2;
				styleCenter = styleHead;
				sheetData.mergeCells(0, nRow0, 10, nRow0);
				Label labelEpoch = new Label(0, nRow0, "GNSS measurements",
						styleCenter);
				sheetData.addCell(labelEpoch);

				nRow0++;
				Label labelEpochNr = new Label(0, nRow0, "Nr", styleData);
				sheetData.addCell(labelEpochNr);

				Label labelEpochDate = new Label(1, nRow0, "Date", styleData);
				sheetData.addCell(labelEpochDate);

				Label labelEpochTime = new Label(2, nRow0, "Time", styleData);
				sheetData.addCell(labelEpochTime);

				Label labelEpochGMT = new Label(3, nRow0, "GMT", styleData);
				sheetData.addCell(labelEpochGMT);

				Label labelEpochMode = new Label(4, nRow0, "Mode", styleData);
				sheetData.addCell(labelEpochMode);

				Label labelEpochB = new Label(5, nRow0, "B", styleData);
				sheetData.addCell(labelEpochB);

				Label labelEpochL = new Label(6, nRow0, "L", styleData);
				sheetData.addCell(labelEpochL);

				Label labelEpochH = new Label(7, nRow0, "H", styleData);
				sheetData.addCell(labelEpochH);

				Label labelEpochX = new Label(8, nRow0, "X", styleData);
				sheetData.addCell(labelEpochX);

				Label labelEpochY = new Label(9, nRow0, "Y", styleData);
				sheetData.addCell(labelEpochY);

				Label labelEpochZ = new Label(10, nRow0, "Z", styleData);
				sheetData.addCell(labelEpochZ);

				Label labelEpochx = new Label(11, nRow0, "x", styleData);
				sheetData.addCell(labelEpochx);

				Label labelEpochy = new Label(12, nRow0, "y", styleData);
				sheetData.addCell(labelEpochy);

				Label labelEpochh = new Label(13, nRow0, "h", styleData);
				sheetData.addCell(labelEpochh);

				Label labelEpochE = new Label(14, nRow0, "E", styleData);
				sheetData.addCell(labelEpochE);

				Label labelEpochSat = new Label(15, nRow0, "Sat", styleData);
				sheetData.addCell(labelEpochSat);

				Label labelEpochPDOP = new Label(16, nRow0, "PDOP", styleData);
				sheetData.addCell(labelEpochPDOP);

				Label labelEpochMp = new Label(17, nRow0, "mp", styleData);
				sheetData.addCell(labelEpochMp);

				Label labelEpochMh = new Label(18, nRow0, "mh", styleData);
				sheetData.addCell(labelEpochMh);

				Label labelEpochHant = new Label(19, nRow0, "H.ant", styleData);
				sheetData.addCell(labelEpochHant);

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
					if (cancelled)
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
					SurveyLocation observation = record.getObservation();
					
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
					else if(record.laserIntersection != null && record.laserIntersection.laserRecordIds.size() > 0)
					{
						LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserIntersection.laserRecordIds.get(0));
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
						else if(record.laserIntersection != null)
						{
							nRepeateRow = row3 + record.laserIntersection.laserRecordIds.size() -1;
						}
						else
						{
							nRepeateRow = row3;
						}
						
						// In this branch, observation is never null: without groups,
						// refStationCurrent can only come from the record's own observation.
						if(record.observationGroup == null && record.laserIntersection == null)
						{
							Label labelRecordNr = new Label(0, row3, record.name, styleData);
							sheetData.addCell(labelRecordNr);
							
							dateTime = observation.getDateTime();
							
							Label labelEpochDate2 = new Label(1, row3, StringUtils2.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), styleData);
							sheetData.addCell(labelEpochDate2);
							
							Label labelEpochTime2 = new Label(2, row3, StringUtils2.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), styleData);
							sheetData.addCell(labelEpochTime2);

							// The offset is divided down to hours. Example: 19,800,000 / 1000 =
							// 19,800, and 19,800 / 3600.0 = 5.5. The integer division drops
							// anything below 1000.
							int nGMTdifference = observation.getTimeZoneOffset() / 1000;
							String strGMT = "" + (nGMTdifference < 0 ? "-" : "+") + StringUtils2.formatTrimmed(nGMTdifference / 3600.0, true);

							Label labelEpochGMT2 = new Label(3, row3, StringUtils2.format("GMT%s", strGMT), styleData);
							sheetData.addCell(labelEpochGMT2);

							String strMode = observation.getSolutionName();
							
							Label labelEpochMode2 = new Label(4, row3, strMode, styleData);
							sheetData.addCell(labelEpochMode2);

							coordBLH = record.getBLHCoord();
							
							Label labelEpochB2 = new Label(5, row3, angleFomater.format(coordBLH.getLatitude(), AngleFormatter.LATITUDE), styleData);
							sheetData.addCell(labelEpochB2);

							Label labelEpochL2 = new Label(6, row3, angleFomater.format(coordBLH.getLongitude(), AngleFormatter.LONGITUDE), styleData);
							sheetData.addCell(labelEpochL2);

							Label labelEpochH2 = new Label(7, row3, StringUtils2.formatDecimal(lengthFomater.convert(coordBLH.getHeight()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochH2);

							NumberParser.blhToXyz(
									coordBLH.getLatitude(),
									coordBLH.getLongitude(),
									coordBLH.getHeight(), dLatitude, dLongitude, dElevation);

							Label labelEpochX2 = new Label(8, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochX2);

							Label labelEpochY2 = new Label(9, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochY2);
							
							Label labelEpochZ2 = new Label(10, row3, StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochZ2);
							
							tagNEhCoord nehCoord = record.getNEhCoord();

							Label labelEpochx2 = new Label(11, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getNorth()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochx2);
							
							Label labelEpochy2 = new Label(12, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getEast()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochy2);
							
							Label labelEpochh2 = new Label(13, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getHeight()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochh2);

							Label labelEpochE2 = new Label(14, row3, "" + observation.getEpochCount(), styleData);
							sheetData.addCell(labelEpochE2);

							Label labelEpochSat2 = new Label(15, row3, "" + observation.getSatelliteCount(), styleData);
							sheetData.addCell(labelEpochSat2);
							
							Label labelEpochPDOP2 = new Label(16, row3, StringUtils2.formatDouble(observation.getPdop()), styleData);
							sheetData.addCell(labelEpochPDOP2);

							Label labelEpochMp2 = new Label(17, row3, StringUtils2.formatDouble(observation.getHorizontalPrecision()), styleData);
							sheetData.addCell(labelEpochMp2);

							Label labelEpochMh2 = new Label(18, row3, StringUtils2.formatDouble(observation.getVerticalPrecision()), styleData);
							sheetData.addCell(labelEpochMh2);

							Label labelEpochHant2 = new Label(19, row3, StringUtils2.formatDouble(lengthFomater.convert(observation.getAntennaHeight())), styleData);
							sheetData.addCell(labelEpochHant2);

							row3++;
						}
						else if(record.observationGroup == null)
						{
							sheetData.mergeCells(0, row3, 0, nRepeateRow);
							Label labelRecordNr = new Label(0, row3, record.name, styleData);
							sheetData.addCell(labelRecordNr);
							
							coordBLH = record.getBLHCoord();

							sheetData.mergeCells(5, row3, 5, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochB2 = new Label(5, row3, angleFomater.format(coordBLH.getLatitude(), AngleFormatter.LATITUDE), styleData);
							sheetData.addCell(labelEpochB2);
							
							sheetData.mergeCells(6, row3, 6, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochL2 = new Label(6, row3, angleFomater.format(coordBLH.getLongitude(), AngleFormatter.LONGITUDE), styleData);
							sheetData.addCell(labelEpochL2);

							sheetData.mergeCells(7, row3, 7, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochH2 = new Label(7, row3, StringUtils2.formatDecimal(lengthFomater.convert(coordBLH.getHeight()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochH2);

							NumberParser.blhToXyz(
									coordBLH.getLatitude(),
									coordBLH.getLongitude(),
									coordBLH.getHeight(), dLatitude, dLongitude, dElevation);

							sheetData.mergeCells(8, row3, 8, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochX2 = new Label(8, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochX2);

							sheetData.mergeCells(9, row3, 9, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochY2 = new Label(9, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochY2);
							
							sheetData.mergeCells(10, row3, 10, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochZ2 = new Label(10, row3, StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochZ2);

							tagNEhCoord nehCoord = record.getNEhCoord();

							sheetData.mergeCells(11, row3, 11, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochx2 = new Label(11, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getNorth()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochx2);
							
							sheetData.mergeCells(12, row3, 12, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochy2 = new Label(12, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getEast()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochy2);
							
							sheetData.mergeCells(13, row3, 13, row3 + record.laserIntersection.laserRecordIds.size() -1);
							Label labelEpochh2 = new Label(13, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getHeight()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochh2);

							// A missing laser record, or one without an observation, leaves its
							// row empty but still takes up its row. row3 always advances by the
							// full group size.
							for(int n=0;n<record.laserIntersection.laserRecordIds.size();n++)
							{
								LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserIntersection.laserRecordIds.get(n));
								if(laserRecord == null)
								{
									continue;
								}
								SurveyLocation laserObservation = laserRecord.observation;
								if(laserObservation == null)
								{
									continue;
								}

								dateTime = laserObservation.getDateTime();
								
								Label labelEpochDate3 = new Label(1, row3+n, StringUtils2.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), styleData);
								sheetData.addCell(labelEpochDate3);
								
								Label labelEpochTime3 = new Label(2, row3+n, StringUtils2.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), styleData);
								sheetData.addCell(labelEpochTime3);
	
								// Same hour conversion as for single records: an offset of
								// 28,800,000 gives 28,800 and then 8.0.
								int nGMTdifference2 = laserObservation.getTimeZoneOffset() / 1000;
								String strGMT2 = StringUtils2.format("GMT%s%s", nGMTdifference2 < 0 ? "-" : "+", StringUtils2.formatTrimmed(
										nGMTdifference2 / 3600.0, true));
	
								Label labelEpochGMT3 = new Label(3, row3+n, strGMT2, styleData);
								sheetData.addCell(labelEpochGMT3);
	
								String strMode2 = laserObservation.getSolutionName();
								
								Label labelEpochMode3 = new Label(4, row3+n, strMode2, styleData);
								sheetData.addCell(labelEpochMode3);
	
								Label labelEpochE3 = new Label(14, row3+n, "" + laserObservation.getEpochCount(), styleData);
								sheetData.addCell(labelEpochE3);
	
								Label labelEpochSat3 = new Label(15, row3+n, "" + laserObservation.getSatelliteCount(), styleData);
								sheetData.addCell(labelEpochSat3);

								Label labelEpochPDOP3 = new Label(16, row3+n, StringUtils2.formatDouble(laserObservation.getPdop()), styleData);
								sheetData.addCell(labelEpochPDOP3);
	
								Label labelEpochMp3 = new Label(17, row3+n, StringUtils2.formatDouble(laserObservation.getHorizontalPrecision()), styleData);
								sheetData.addCell(labelEpochMp3);
	
								Label labelEpochMh3 = new Label(18, row3+n, StringUtils2.formatDouble(laserObservation.getVerticalPrecision()), styleData);
								sheetData.addCell(labelEpochMh3);
	
								Label labelEpochHant3 = new Label(19, row3+n, StringUtils2.formatDecimal(lengthFomater.convert(laserObservation.getAntennaHeight()), getDecimalDigits()), styleData);
								sheetData.addCell(labelEpochHant3);
							}
							
							row3 = row3 + record.laserIntersection.laserRecordIds.size();
						}
						else
						{
							sheetData.mergeCells(0, row3, 0, nRepeateRow);
							Label labelRecordNr = new Label(0, row3, record.name, styleData);
							sheetData.addCell(labelRecordNr);
							
							coordBLH = record.getBLHCoord();
							
							sheetData.mergeCells(5, row3, 5, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochB2 = new Label(5, row3, angleFomater.format(coordBLH.getLatitude(), AngleFormatter.LATITUDE), styleData);
							sheetData.addCell(labelEpochB2);
							
							sheetData.mergeCells(6, row3, 6, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochL2 = new Label(6, row3, angleFomater.format(coordBLH.getLongitude(), AngleFormatter.LONGITUDE), styleData);
							sheetData.addCell(labelEpochL2);

							sheetData.mergeCells(7, row3, 7, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochH2 = new Label(7, row3, StringUtils2.formatDecimal(lengthFomater.convert(coordBLH.getHeight()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochH2);

							NumberParser.blhToXyz(
									coordBLH.getLatitude(),
									coordBLH.getLongitude(),
									coordBLH.getHeight(), dLatitude, dLongitude, dElevation);

							sheetData.mergeCells(8, row3, 8, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochX2 = new Label(8, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLatitude[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochX2);

							sheetData.mergeCells(9, row3, 9, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochY2 = new Label(9, row3, StringUtils2.formatDecimal(lengthFomater.convert(dLongitude[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochY2);
							
							sheetData.mergeCells(10, row3, 10, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochZ2 = new Label(10, row3, StringUtils2.formatDecimal(lengthFomater.convert(dElevation[0]), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochZ2);

							tagNEhCoord nehCoord = record.getNEhCoord();

							sheetData.mergeCells(11, row3, 11, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochx2 = new Label(11, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getNorth()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochx2);
							
							sheetData.mergeCells(12, row3, 12, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochy2 = new Label(12, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getEast()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochy2);
							
							sheetData.mergeCells(13, row3, 13, row3 + record.observationGroup.recordIds.size() -1);
							Label labelEpochh2 = new Label(13, row3, StringUtils2.formatDecimal(lengthFomater.convert(nehCoord.getHeight()), getDecimalDigits()), styleData);
							sheetData.addCell(labelEpochh2);

							// Each member is resolved the same way as in the pre-pass: a direct
							// observation when the group holds observations, otherwise the
							// observation of the laser record. Members that cannot be resolved
							// leave their row empty.
							for(int n=0;n<record.observationGroup.recordIds.size();n++)
							{
								SurveyLocation laserObservation = null;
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
								
								Label labelEpochDate3 = new Label(1, row3+n, StringUtils2.format("%02d-%02d-%d", dateTime.getDay(), dateTime.getMonth(), dateTime.getYear()), styleData);
								sheetData.addCell(labelEpochDate3);
								
								Label labelEpochTime3 = new Label(2, row3+n, StringUtils2.format("%02d:%02d:%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond()), styleData);
								sheetData.addCell(labelEpochTime3);
	
								int nGMTdifference2 = laserObservation.getTimeZoneOffset() / 1000;
								String strGMT2 = StringUtils2.format("GMT%s%s", nGMTdifference2 < 0 ? "-" : "+", StringUtils2.formatTrimmed(
										nGMTdifference2 / 3600.0, true));
	
								Label labelEpochGMT3 = new Label(3, row3+n, strGMT2, styleData);
								sheetData.addCell(labelEpochGMT3);
	
								String strMode2 = laserObservation.getSolutionName();
								
								Label labelEpochMode3 = new Label(4, row3+n, strMode2, styleData);
								sheetData.addCell(labelEpochMode3);
	
								Label labelEpochE3 = new Label(14, row3+n, "" + laserObservation.getEpochCount(), styleData);
								sheetData.addCell(labelEpochE3);
	
								Label labelEpochSat3 = new Label(15, row3+n, "" + laserObservation.getSatelliteCount(), styleData);
								sheetData.addCell(labelEpochSat3);

								Label labelEpochPDOP3 = new Label(16, row3+n, StringUtils2.formatDouble(laserObservation.getPdop()), styleData);
								sheetData.addCell(labelEpochPDOP3);
	
								Label labelEpochMp3 = new Label(17, row3+n, StringUtils2.formatDouble(laserObservation.getHorizontalPrecision()), styleData);
								sheetData.addCell(labelEpochMp3);
	
								Label labelEpochMh3 = new Label(18, row3+n, StringUtils2.formatDouble(laserObservation.getVerticalPrecision()), styleData);
								sheetData.addCell(labelEpochMh3);
	
								Label labelEpochHant3 = new Label(19, row3+n, StringUtils2.formatDecimal(lengthFomater.convert(laserObservation.getAntennaHeight()), getDecimalDigits()), styleData);
								sheetData.addCell(labelEpochHant3);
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
				sheetData.setRowView(i, 360);
			}
			sheetData.setColumnView(0, nColumnWidth);
			sheetData.setColumnView(1, 12);
			sheetData.setColumnView(2, 10);
			sheetData.setColumnView(3, 10);
			sheetData.setColumnView(4, 10);
			sheetData.setColumnView(5, 14);
			sheetData.setColumnView(6, 14);
			sheetData.setColumnView(7, 10);
			sheetData.setColumnView(8, 16);
			sheetData.setColumnView(9, 16);
			sheetData.setColumnView(10, 16);
			sheetData.setColumnView(11, 16);
			sheetData.setColumnView(12, 16);
			sheetData.setColumnView(13, 10);
			sheetData.setColumnView(14, 3);
			sheetData.setColumnView(15, 4);
			sheetData.setColumnView(16, 6);
			sheetData.setColumnView(17, 6);
			sheetData.setColumnView(18, 6);
			sheetData.setColumnView(19, 6);

			wwb.write();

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
					wwb.close();
				}
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}
		
		// Kept only when writing succeeded and the user did not cancel. A temp copy is then copied
		// to the requested path; a file written in place is reported as changed.
		if(result && !cancelled)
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
		
		return !cancelled;
	}

    /**
     * 暂停程序运行标识
     */

    public boolean isFormatSupported(int nFormatId)
    {
        // The switch is on the enum's ordinal, not on nFormatId, so reordering the
        // ExportFormatType constants changes which formats this exporter accepts.
        switch (ExportFormatType.fromId(nFormatId).ordinal())
        {
        case 5:
        case 46:
        case 7:
        case 8:
        case 9:
        case 52:
        case 47:
        case 51:
        case 33:
        case 32:
        case 58:
        case 42:
        case 44:
        case 22:
        case 15:
        case 21:
        case 26:
        case 38:
        case 17:
        case 25:
        case 27:
        case 28:
        case 3:
        case 49:
        case 4:
        case 53:
        case 1:
        case 43:
        case 40:
        case 99:
            return false;

        // This format is accepted only when its field list has at least one of heading, inclined
        // angle or projected angle.
        case 101:
            ArrayList<ExportField> fieldList = findItemById(nFormatId).getFields();
            return (fieldList.contains(ExportField.FORMAT_FIELD_HEADING) || fieldList.contains(ExportField.FORMAT_FIELD_INCLINED_ANGLE)
                    || fieldList.contains(ExportField.FORMAT_FIELD_PROJECTED_ANGLE));

        default:
            break;
        }

        // Any ordinal not listed above is supported.
        return true;
    }

    /**
     * An empty recordList exports every record; otherwise only records whose id is in it. Returns
     * false when there are no records or the export was paused, and a paused export deletes its
     * output file.
     */
    public boolean exportRecords(ArrayList<Long> recordList, String strOutputFileName, String strChartset)
    {
        TextFileWriter oTextFileWriter = new TextFileWriter(strOutputFileName);
        if (oTextFileWriter.isFailed() || !oTextFileWriter.open())
        {
            return false;
        }

        // 文件头
        String strHeader = "좌표계,타원체,투영원점,지오이드,지역좌표\r\n";
        oTextFileWriter.write(strHeader, strChartset);
        if (ProjectManager2.getInstance().getCoordinateSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL)
        {
            tagCoordinateSystemParameter coordinateSystem = CoordSystemSettings.getInstance().getCoordinateSystem();

            final String strGrid = coordinateSystem.getGeoidParameter().getFilePath();
            String strGridName = strGrid;
            // A '/' at index 0 is not stripped, so "/a.ggf" stays as it is while "dir/a.ggf"
            // becomes "a.ggf".
            if (strGrid.lastIndexOf('/') > 0)
            {
                strGridName = strGrid.substring(strGrid.lastIndexOf('/') + 1);
            }

            // In mode 1 the geoid column is written empty.
            if (coordinateSystem.getSystemInfo().getMode() == 1)
            {
                strGridName = "";
            }
            strHeader = StringUtils2.format("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemNames.getName(coordinateSystem.getSystemInfo().getType()),
                    coordinateSystem.getEllipsoid().getName(), strGridName);
        }
        else
        {
            tagRtcmCoordinateSystemParameter coordinateSystem = CoordSystemSettings.getInstance().getRtcmCoordinateSystem();

            strHeader = StringUtils2.format("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemNames.getName(coordinateSystem.getSystemInfo().getType()),
                    coordinateSystem.getEllipsoid().getName(), "");
        }
        
        oTextFileWriter.write(strHeader, strChartset);

        // The 24 point columns plus Stn, 방향, 오프셋 and 높이 make the 28 fields of strResult. The 8
        // reference-station columns and the 4 RTK columns follow.
        strHeader = "스테이션,종단점,횡단점,코드명,코드,X(N),Y(E),Z(H),안테나고,지오이드고,위도,경도,타원체고,PDOP,HDOP,VDOP,HRMS,VRMS,측정횟수,솔루션,위성수,관측시작 시간,관측종료 시간,메모,";
        strHeader += "Stn,방향,오프셋,높이,기준국,X(N),Y(E),Z(H),지오이드고,위도,경도,타원체고,";
        strHeader += "RTK Type,RTK IP,RTK Port,RTK Mount\r\n";
        
        oTextFileWriter.write(strHeader, strChartset);

        // 数据
        ArrayList<SurveyRecord> surveyRecordList = ProjectData.getInstance().getRecordList();
        // The header lines have already been written at this point.
        if (surveyRecordList.size() <= 0)
        {
            return false;
        }

        // 求出各里程
        ArrayList<Double> stationList = new ArrayList<Double>();
        // First pass: collect each distinct station once, so rows can be grouped and ordered by
        // station.
        for (int i = 0; i < surveyRecordList.size(); ++i)
        {
            if (cancelled)
                break;

            SurveyRecord surveyRecord = surveyRecordList.get(i);
            if (recordList.size() > 0 && !recordList.contains(surveyRecord.id))
            {
                continue;
            }

            boolean bFind = false;
            for (int j = 0; j < stationList.size(); ++j)
            {
                // Stations within 0.0001 count as equal, so 100.00005 joins the group of 100.0.
                if (Math.abs(stationList.get(j) - surveyRecord.stakeInfo.station) < 0.0001)
                {
                    bFind = true;
                    break;
                }
            }

            if (!bFind)
                stationList.add(surveyRecord.stakeInfo.station);
        }

        // Ascending station order. Within one station, rows keep the order of the project's record
        // list.
        Collections.sort(stationList);

        UnitConverter unitConverter = ProjectManager2.getInstance().getUnitConverter();
        AngleFormatter angleFormatter = ProjectManager2.getInstance().getAngleFormatter();
        CodeDictionary codeDictionary = ProjectRegistry.getInstance().getCodeDictionary();

        for (int i = 0; i < stationList.size(); ++i)
        {
            if (cancelled)
                break;

            final double station  = stationList.get(i);
            // Counts the rows written for this station. Only the first row gets the mileage label.
            int          nNumber = 0;

            for (int j = 0; j < surveyRecordList.size(); ++j)
            {
                if (cancelled)
                    break;

                SurveyRecord surveyRecord = surveyRecordList.get(j);
                if (recordList.size() > 0 && !recordList.contains(surveyRecord.id))
                {
                    continue;
                }

                if (Math.abs(station - surveyRecord.stakeInfo.station) >= 0.0001)
                {
                    continue;
                }

                // 计算编码
                String strCode = "";
                // Each '/'-separated code is looked up. Codes not in the dictionary are dropped,
                // so "A/X/B" with X unknown gives "nameA/nameB".
                if (null != codeDictionary && !surveyRecord.code.isEmpty())
                {
                    String[] strCodeList = surveyRecord.code.split("/");
                    for (int n = 0; n < strCodeList.length; ++n)
                    {
                        CodeItem pCodeItem = codeDictionary.findCode(strCodeList[n]);
                        if (null != pCodeItem)
                        {
                            if (!strCode.isEmpty())
                                strCode +=  "/";

                            strCode += pCodeItem.getName();
                        }
                    }
                }

                SurveyLocation gnssObservation = surveyRecord.getGnssObservation();
                // Records without a GNSS observation are skipped and not counted, so the station
                // label goes on the first record that has one.
                if (null == gnssObservation)
                {
                    continue;
                }

                tagNEhCoord pt = surveyRecord.getNEhCoord();
                tagBLHCoord blh = surveyRecord.getBLHCoord();
                tagGnssRefStationItem refStationItem = gnssObservation.getRefStationItem();

                // V is the geoid height at the rover position. It is reused below for the
                // reference station.
                double V = CoordSystemSettings.getInstance().getGeoidHeight(blh.getLatitude(), blh.getLongitude());
                // 偏距为负表示左侧
                double dOffset = surveyRecord.stakeInfo.offset;
                // The side comes from the offset's sign and the offset column holds its magnitude.
                // An offset of -1.5 is written as "좌" with 1.5.
                String strResult = StringUtils2.format(
                         "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s,%d,%s,%s,%s,%s,%s,%s,%s,",
                        nNumber <= 0 ? StringUtils2.formatMileage(unitConverter.convert(station), true) : "", "", surveyRecord.name, strCode, 
                        surveyRecord.code, StringUtils2.formatDecimal(unitConverter.convert(pt.getNorth()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convert(pt.getEast()), getDecimalDigits()), 
                        StringUtils2.formatDecimal(unitConverter.convert(pt.getHeight()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convert(gnssObservation.getAntennaHeight()), getDecimalDigits()), 
                        StringUtils2.formatDecimal(unitConverter.convert(V), getDecimalDigits()), angleFormatter.format(blh.getLatitude()), angleFormatter.format(blh.getLongitude()), 
                        StringUtils2.formatDecimal(unitConverter.convert(blh.getHeight()), getDecimalDigits()), StringUtils2.formatNumber(gnssObservation.getPdop()), StringUtils2.formatNumber(gnssObservation.getHdop()), 
                        StringUtils2.formatNumber(gnssObservation.getVdop()), StringUtils2.formatNumber(gnssObservation.getHrms()), StringUtils2.formatNumber(gnssObservation.getVrms()), 
                        gnssObservation.getMeasureCount(), gnssObservation.getSolution(), gnssObservation.getSatelliteCount(), 
                        gnssObservation.getStartTime().toString(), gnssObservation.getEndTime().toString(), "",
                        StringUtils2.formatDecimal(unitConverter.convert(surveyRecord.stakeInfo.station), getDecimalDigits()),
                        dOffset < 0.0 ? "좌" : "우",
                        StringUtils2.formatDecimal(unitConverter.convert(Math.abs(dOffset)), getDecimalDigits()),
                        StringUtils2.formatDecimal(unitConverter.convert(surveyRecord.stakeInfo.height), getDecimalDigits()));

                if (refStationItem != null)
                {
                    V = CoordSystemSettings.getInstance().getGeoidHeight(refStationItem.getLatitude(), refStationItem.getLongitude());

                    tagNEhCoord refPt = CoordSystemSettings.getInstance().toNEh(refStationItem.getLatitude(),
                            refStationItem.getLongitude(), refStationItem.getHeight());

                    strResult += StringUtils2.format("%s,%s,%s,%s,%s,%s,%s,%s,", refStationItem.getName(), 
                            StringUtils2.formatDecimal(unitConverter.convert(refPt.getNorth()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convert(refPt.getEast()), getDecimalDigits()),
                            StringUtils2.formatDecimal(unitConverter.convert(refPt.getHeight()), getDecimalDigits()), StringUtils2.formatDecimal(unitConverter.convert(V), getDecimalDigits()), 
                            angleFormatter.format(refStationItem.getLatitude()), angleFormatter.format(refStationItem.getLongitude()), 
                            StringUtils2.formatDecimal(unitConverter.convert(refStationItem.getHeight()), getDecimalDigits()));
                }
                else
                {
                    // Eight empty fields keep the columns aligned with the eight reference-station
                    // headers.
                    strResult += ",,,,,,,,";
                }

                // RTK Type, IP and Port are written empty. Only the mount point is filled.
                strResult += StringUtils2.format("%s,%s,%s,%s\r\n", "", "", "", gnssObservation.getMountPoint());
                oTextFileWriter.write(strResult, strChartset);

                nNumber++;
            }
        }

        oTextFileWriter.close();

        // A paused export leaves a partial file, which is removed. A failed delete is ignored.
        if (cancelled)
        {
            try
            {
                oTextFileWriter.delete();
            }
            catch (Exception eE)
            {
                
            }            
        }

        return !cancelled;
    }

    public boolean exportReport(ArrayList<Long> recordList, String strOutputFileName, String strChartset)
    {
        return false;
    }

    /**
     * 功能：求记录列表的平均坐标
     */
    class CoordAverager
    {
         
        /**参与平均的记录列表*/
        public ArrayList<SurveyRecord> records = new ArrayList<SurveyRecord>();

        /**
         * Dividing each term by the count keeps the running sums near the size of a coordinate
         * instead of the size of the total. With no records the loop does not run and the result
         * is 0, 0, 0.
         */
        public tagNEhCoord average()
        {
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;

            for (int i = 0; i < records.size(); ++i)
            {
                tagNEhCoord coord = records.get(i).getNEhCoord();
                x += coord.getNorth() / records.size();
                y += coord.getEast() / records.size();
                z += coord.getHeight() / records.size();
            }

            tagNEhCoord pt = new tagNEhCoord();
            pt.setNorth(x);
            pt.setEast(y);
            pt.setHeight(z);
            return pt;
        }
    }
}
