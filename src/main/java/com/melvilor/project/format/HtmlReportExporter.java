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
import com.melvilor.project.data.RecordDatabase;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.setting.ProjectData;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.SurveyRecord;
import common.ui.progress.ProgressNotifier;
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

/**
 * Builds an XML job file from stored survey records. It writes a FieldBook of point, equipment,
 * antenna and reference records, then a Reductions list with one Point per record, then the
 * current coordinate system and time zone.
 */
public class HtmlReportExporter extends DataFormatBase
{
	protected static HtmlReportExporter instance;

	private RecordDatabase dataStore = null;
	private ArrayList<Long> recordIds = new ArrayList<>();
	private boolean enabled = true;

	private boolean completed = false;
	private String errorText = "";
	private boolean failed = false;

	private boolean exportQrCodes = false;
	
	private int progress = 0;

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
				GnssObservation gnssObservation = dataNew.getGnssObservation();
				if (null == gnssObservation)
				{
					Element elementComputedGrid = doc.createElement("ComputedGrid");

					Element elementNorth = doc.createElement("North");
					elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimals()));
					elementComputedGrid.appendChild(elementNorth);

					Element elementEast = doc.createElement("East");
					elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimals()));
					elementComputedGrid.appendChild(elementEast);

					Element elementElevation = doc.createElement("Elevation");
					elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimals()));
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
					elementHeight.setTextContent(StringUtils2.formatFixed(blh.getHeight(), this.getDecimals()));
					elementWGS84.appendChild(elementHeight);

					elementPoint.appendChild(elementWGS84);

					Element elementComputedGrid = doc.createElement("ComputedGrid");

					Element elementNorth = doc.createElement("North");
					elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimals()));
					elementComputedGrid.appendChild(elementNorth);

					Element elementEast = doc.createElement("East");
					elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimals()));
					elementComputedGrid.appendChild(elementEast);

					Element elementElevation = doc.createElement("Elevation");
					elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimals()));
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
					elementMeasuredHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getMeasuredHeight(), this.getDecimals()));
					elementAntennaRecord.appendChild(elementMeasuredHeight);
					Element elementMeasurementType = doc.createElement("MeasurementType");
					elementMeasurementType.setTextContent("Corrected");
					elementAntennaRecord.appendChild(elementMeasurementType);
					Element elementGPSEquipmentID = doc.createElement("GPSEquipmentID");
					elementGPSEquipmentID.setTextContent(StringUtils2.format("%08d", lIndexGPSEquipment));
					elementAntennaRecord.appendChild(elementGPSEquipmentID);
					Element elementReducedHeight = doc.createElement("ReducedHeight");
					elementReducedHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getReducedHeight(), this.getDecimals()));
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
						elementMeasuredHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getMeasuredHeight(), this.getDecimals()));
						elementAntennaRecord.appendChild(elementMeasuredHeight);
						Element elementMeasurementType = doc.createElement("MeasurementType");
						elementMeasurementType.setTextContent("Corrected");
						elementAntennaRecord.appendChild(elementMeasurementType);
						Element elementGPSEquipmentID = doc.createElement("GPSEquipmentID");
						elementGPSEquipmentID.setTextContent(StringUtils2.format("%08d", lIndexGPSEquipment));
						elementAntennaRecord.appendChild(elementGPSEquipmentID);
						Element elementReducedHeight = doc.createElement("ReducedHeight");
						elementReducedHeight.setTextContent(StringUtils2.formatFixed(gnssObservation.getReducedHeight(), this.getDecimals()));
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
						elementDeltaX.setTextContent(StringUtils2.formatFixed(x0[0] - B0[0], this.getDecimals()));
						elementECEFDeltas.appendChild(elementDeltaX);
						Element elementDeltaY = doc.createElement("DeltaY");
						elementDeltaY.setTextContent(StringUtils2.formatFixed(y0[0] - L0[0], this.getDecimals()));
						elementECEFDeltas.appendChild(elementDeltaY);
						Element elementDeltaZ = doc.createElement("DeltaZ");
						elementDeltaZ.setTextContent(StringUtils2.formatFixed(z0[0] - H0[0], this.getDecimals()));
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
					elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimals()));
					elementComputedGrid.appendChild(elementNorth);

					Element elementEast = doc.createElement("East");
					elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimals()));
					elementComputedGrid.appendChild(elementEast);

					Element elementElevation = doc.createElement("Elevation");
					elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimals()));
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
					eElementGPSWeek.setTextContent(StringUtils2.format("%d", nGPSWeek[0]));
					elementEndTime.appendChild(eElementGPSWeek);
					Element eElementSeconds = doc.createElement("Seconds");
					eElementSeconds.setTextContent(StringUtils2.formatFixed(rSeconds[0], 3));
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
					elementHeight.setTextContent(StringUtils2.formatFixed(blh.getHeight(), this.getDecimals()));
					elementWGS84.appendChild(elementHeight);

					elementPointRecord.appendChild(elementWGS84);
				}

				Element elementGrid = doc.createElement("Grid");

				Element elementNorth = doc.createElement("North");
				elementNorth.setTextContent(StringUtils2.formatFixed(coord.getNorth(), this.getDecimals()));
				elementGrid.appendChild(elementNorth);

				Element elementEast = doc.createElement("East");
				elementEast.setTextContent(StringUtils2.formatFixed(coord.getEast(), this.getDecimals()));
				elementGrid.appendChild(elementEast);

				Element elementElevation = doc.createElement("Elevation");
				elementElevation.setTextContent(StringUtils2.formatFixed(coord.getHeight(), this.getDecimals()));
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
				eOriginEast.setTextContent(StringUtils2.formatDecimal(tagVerticalBalancingParameter.getOrgN(), 6, true));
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

}
