/*
 * Builds a GNSS control point report as label/value rows and writes it to an HTML page or an Excel
 * sheet. Callers set the unit, decimals, latitude/longitude format, location, point summary,
 * reference station, time and name, then call prepare(). prepare() rebuilds the rows from whatever
 * is set at that moment. saveAsHtml and saveAsXls only read those rows, so prepare() must run
 * before saving and again after any setter changes. Both outputs put the point name first, then
 * one two-column row per entry, and report a failed write as false.
 */
package com.melvilor.survey.record;

import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.south.survx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/// 控制点报告
/**
 * The report of one GNSS control point: its name, the observation summary (time, satellites,
 * epochs, PDOP, HRMS, VRMS, solution), the position measured (latitude and longitude in the default
 * angle format, heights and grid coordinates in the unit with the decimals set) and the reference
 * station it was measured from. prepare() lays the rows out; saveAsHtml / saveAsXls write them as a
 * two-column table.
 */
public class ReportWriter {

	/**
	 * Null means lengths are printed in metres, unchanged.
	 */
	private UnitConverter unit = null;
	/**
	 * Decimal places for every length value; PDOP always uses 2.
	 */
	private int decimals = 3;
	/**
	 * Null means latitudes and longitudes are printed as decimal degrees with 8 places.
	 */
	private AngleFormatter latLonFormatter = null;
	private AngleFormatter angleFormatter = null;
	private SurveyLocation surveyInfo = null;
	private PointInfo pointInfo = null;
	private tagGnssRefStationItem station = null;
	private String observationTime = "";
	private String pointName = "";
	/**
	 * Each entry is {label, value}; only prepare() fills it.
	 */
	private final ArrayList<String[]> rows = new ArrayList<String[]>();

	public void setUnitType(UnitConverter value) {
		unit = value;
	}

	public void setDecimalCount(int value) {
		decimals = value;
	}

	/** Format of latitudes and longitudes. */
	public void setDefaultCoordSystem(AngleFormatter value) {
		latLonFormatter = value;
	}

	/** Format of other angles. */
	public void setCoordSystem(AngleFormatter value) {
		angleFormatter = value;
	}

	public void setControlInfo(SurveyLocation survey, PointInfo info) {
		surveyInfo = survey;
		pointInfo = info;
	}

	public void setStationItem(tagGnssRefStationItem item, String time) {
		station = item;
		// A null time becomes an empty cell rather than being stored as null.
		observationTime = time == null ? "" : time;
	}

	public void setPointName(String name) {
		pointName = name == null ? "" : name;
	}

	/**
	 * Every height, RMS and grid coordinate passes through here, so setUnitType and
	 * setDecimalCount must be called before prepare() to take effect.
	 */
	private String length(double meters) {
		return StringUtils2.formatDecimal(unit == null ? meters : unit.convert(meters), decimals);
	}

	/**
	 * kind tells the formatter whether the value is a latitude or a longitude.
	 */
	private String latLon(double degrees, int kind) {
		return latLonFormatter == null ? StringUtils2.formatDecimal(degrees, 8) : latLonFormatter.format(degrees, kind);
	}

	private void add(int label, String value) {
		rows.add(new String[]{AppContext.getString(label), value});
	}

	/** Lays out the report rows from what was set. */
	public void prepare() {
		// Cleared first, so a second prepare() replaces the rows rather than appending to them.
		rows.clear();
		add(R.string.label_report_time, observationTime);
		// Each block is added only when its source was set, so a missing part just shortens the
		// table.
		if (pointInfo != null) {
			add(R.string.label_point_detail_solution_sate_num, String.valueOf(pointInfo.satelliteCount));
			add(R.string.string_record_epoch_number, String.valueOf(pointInfo.epochCount));
			add(R.string.label_point_detail_pdop, StringUtils2.formatDecimal(pointInfo.pdop, 2));
			add(R.string.label_point_detail_hrms, length(pointInfo.hrms));
			add(R.string.label_point_detail_vrms, length(pointInfo.vrms));
			add(R.string.label_point_detail_solution_state, String.valueOf(pointInfo.solutionType));
		}
		if (surveyInfo != null) {
			add(R.string.label_point_detail_latitude, latLon(surveyInfo.getBlhCoord().getLatitude(), AngleFormatter.LATITUDE));
			add(R.string.label_point_detail_longitude, latLon(surveyInfo.getBlhCoord().getLongitude(), AngleFormatter.LONGITUDE));
			add(R.string.label_point_detail_elevation, length(surveyInfo.getBlhCoord().getHeight()));
			add(R.string.label_point_detail_north, length(surveyInfo.getNEhCoord().getNorth()));
			add(R.string.label_point_detail_east, length(surveyInfo.getNEhCoord().getEast()));
			add(R.string.label_point_detail_measuring_height, length(surveyInfo.getAntennaHeight()));
		}
		if (station != null) {
			add(R.string.label_point_detail_base_id, station.getBaseId());
			add(R.string.label_point_detail_base_latitude, latLon(station.getLatitude(), AngleFormatter.LATITUDE));
			add(R.string.label_point_detail_base_longitude, latLon(station.getLongitude(), AngleFormatter.LONGITUDE));
			add(R.string.label_point_detail_base_altitude, length(station.getAltitude()));
		}
	}

	private String title() {
		return AppContext.getString(R.string.string_gps_control_point_report);
	}

	public boolean saveAsHtml(String path) {
		// The title appears both as the page title and as a heading above the table.
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(escape(title()))
				.append("</title></head><body>\r\n<h2>").append(escape(title())).append("</h2>\r\n<table border=\"1\">\r\n");
		html.append("<tr><td>").append(escape(AppContext.getString(R.string.label_point_name))).append("</td><td>")
				.append(escape(pointName)).append("</td></tr>\r\n");
		for (String[] row : rows) {
			html.append("<tr><td>").append(escape(row[0])).append("</td><td>").append(escape(row[1])).append("</td></tr>\r\n");
		}
		html.append("</table>\r\n</body></html>\r\n");
		// UTF-8 here matches the meta charset declared in the page; FileOutputStream replaces any
		// existing file at path.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
			writer.write(html.toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean saveAsXls(String path) {
		WritableWorkbook workbook = null;
		try {
			// Column 0 holds labels and column 1 values; row 0 is the point name, so entry i goes
			// to row i + 1.
			workbook = Workbook.createWorkbook(new File(path));
			WritableSheet sheet = workbook.createSheet(title(), 0);
			sheet.addCell(new Label(0, 0, AppContext.getString(R.string.label_point_name)));
			sheet.addCell(new Label(1, 0, pointName));
			for (int i = 0; i < rows.size(); i++) {
				sheet.addCell(new Label(0, i + 1, rows.get(i)[0]));
				sheet.addCell(new Label(1, i + 1, rows.get(i)[1]));
			}
			// Nothing reaches the file until write(); close() then finishes it.
			workbook.write();
			workbook.close();
			return true;
		} catch (Exception e) {
			// After a failure the workbook is still closed, a second error is ignored, and the
			// method reports false.
			if (workbook != null) {
				try {
					workbook.close();
				} catch (Exception ignored) {
				}
			}
			return false;
		}
	}

	private static String escape(String text) {
		// & is replaced first, so the & of the entities added afterwards is not escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
