package com.melvilor.project.format;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.StringUtils2;

import java.util.ArrayList;

/**
 * Supplies the fixed list of export formats. Which entries appear depends on flags of the running
 * app id and, for one entry, on the locale language. Entries are only appended here and never
 * removed.
 */
public class HtmlReportExporter extends DataFormatBase {

	private boolean statusFlag = false;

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
		cassItem.formatType = ExportFormatType.FormatType_CASS.getCode();
		cassItem.selectable = true;
		cassItem.displayName = AppContext.getString(R.string.label_format_export_name_cass);
		cassItem.fieldList = ExportOptions.toFieldString(exportFieldList);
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

			wspItem.formatType = ExportFormatType.FormatType_WSP.getCode();
			wspItem.selectable = true;
			wspItem.displayName = "wsp";
			wspItem.fieldList = ExportOptions.toFieldString(exportFieldList);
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
		xyhItem.formatType = ExportFormatType.FormatType_SURVEY_NEH.getCode();
		xyhItem.selectable = true;
		xyhItem.displayName = AppContext.getString(R.string.label_format_export_name_xyh);
		xyhItem.fieldList = ExportOptions.toFieldString(exportFieldList);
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
			csvItem.formatType = ExportFormatType.FormatType_CSV.getCode();
			csvItem.selectable = true;
			csvItem.displayName = "CSV(X Y X 코드)";
			csvItem.fieldList = ExportOptions.toFieldString(exportFieldList);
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
		blhItem.formatType = ExportFormatType.FormatType_SURVEY_BLH.getCode();
		blhItem.selectable = true;
		blhItem.displayName = AppContext.getString(R.string.label_format_export_name_blh);
		blhItem.fieldList = ExportOptions.toFieldString(exportFieldList);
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
			blh2Item.formatType = ExportFormatType.FormatType_SURVEY_BLH_2.getCode();
			blh2Item.selectable = true;
			// With "%s[%s]", labels reading "BLH" and "Cov" give the display name "BLH[Cov]".
			blh2Item.displayName = StringUtils2.format("%s[%s]", AppContext.getString(R.string.label_format_export_name_blh),
					AppContext.getString(R.string.label_point_detail_covariance));
			blh2Item.fieldList = ExportOptions.toFieldString(exportFieldList);
			blh2Item.separator = FormatSeparator.TYPE_0;
			blh2Item.fileType = ExportFileType.TYPE_DAT_TXT_CSV;
			fixedItems.add(blh2Item);
		}

		if (AppContext.getAppId().isEnabled()) {
			// SURVEY CSV
			exportFieldList = getFullFieldList();

			ExportOptions surveyCsvItem = new ExportOptions();
			surveyCsvItem.formatType = ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode();
			surveyCsvItem.selectable = true;
			// When the app is both enabled and needs activation, this entry and the TPS entry
			// below both exist and share one base label. The suffixes tell them apart, for example
			// "<csv>[GNSS]" and "<csv>[TPS]". When only one condition holds, only one entry is
			// added and it has no suffix.
			surveyCsvItem.displayName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_csv),
					(AppContext.getAppId().needsActivation()) ? "[GNSS]" : "");
			surveyCsvItem.fieldList = ExportOptions.toFieldString(exportFieldList);
			surveyCsvItem.separator = FormatSeparator.TYPE_0;
			surveyCsvItem.fileType = ExportFileType.TYPE_CSV;
			surveyCsvItem.addHeader = true;
			fixedItems.add(surveyCsvItem);
		}

		if (AppContext.getAppId().needsActivation()) {
			// SURVEY CSV
			exportFieldList = getTpsFieldList();

			ExportOptions surveyCsvItem = new ExportOptions();
			surveyCsvItem.formatType = ExportFormatType.FormatType_SURVEY_POINT_TPS_CSV.getCode();
			surveyCsvItem.selectable = true;
			// Mirror of the suffix rule above: "[TPS]" appears only when the GNSS entry is also
			// present.
			surveyCsvItem.displayName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_csv),
					AppContext.getAppId().isEnabled() ? "[TPS]" : "");
			surveyCsvItem.fieldList = ExportOptions.toFieldString(exportFieldList);
			surveyCsvItem.separator = FormatSeparator.TYPE_0;
			surveyCsvItem.fileType = ExportFileType.TYPE_CSV;
			surveyCsvItem.addHeader = true;
			fixedItems.add(surveyCsvItem);
		}

		// CAD数据
		ExportOptions cadItem = new ExportOptions();
		cadItem.formatType = ExportFormatType.FormatType_CAD.getCode();
		cadItem.selectable = true;
		cadItem.displayName = AppContext.getString(R.string.label_format_export_name_cad);
		// Formats with an empty field string and TYPE_NULL separator do not use a column
		// selection.
		cadItem.fieldList = "";
		cadItem.separator = FormatSeparator.TYPE_NULL;
		cadItem.fileType = ExportFileType.TYPE_DXF;
		fixedItems.add(cadItem);

		cadItem = new ExportOptions();
		cadItem.formatType = ExportFormatType.FormatType_DWG.getCode();
		cadItem.selectable = true;
		// This has the same display name as the DXF entry, so only formatType and fileType
		// distinguish DXF from DWG.
		cadItem.displayName = AppContext.getString(R.string.label_format_export_name_cad);
		cadItem.fieldList = "";
		cadItem.separator = FormatSeparator.TYPE_NULL;
		cadItem.fileType = ExportFileType.TYPE_DWG;
		fixedItems.add(cadItem);

		// SHP数据
		ExportOptions shpItem = new ExportOptions();
		// selectable is not set for this and several later entries, so they keep the default from
		// ExportOptions.
		shpItem.formatType = ExportFormatType.FormatType_SHP_NEh.getCode();
		shpItem.displayName = AppContext.getString(R.string.label_format_name_shp);
		// Here fieldList holds a localized label rather than a toFieldString result. The NEh and
		// BLH shapefile entries share a display name, and this label is what separates them.
		shpItem.fieldList = AppContext.getString(R.string.label_format_export_name_xyh);
		shpItem.separator = FormatSeparator.TYPE_NULL;
		shpItem.fileType = ExportFileType.TYPE_SHP;
		fixedItems.add(shpItem);

		shpItem = new ExportOptions();
		shpItem.formatType = ExportFormatType.FormatType_SHP_BLH.getCode();
		shpItem.displayName = AppContext.getString(R.string.label_format_name_shp);
		shpItem.fieldList = AppContext.getString(R.string.label_format_export_name_blh);
		shpItem.separator = FormatSeparator.TYPE_NULL;
		shpItem.fileType = ExportFileType.TYPE_SHP;
		fixedItems.add(shpItem);

		// KML数据
		ExportOptions kmlItem = new ExportOptions();
		kmlItem.formatType = ExportFormatType.FormatType_KML.getCode();
		kmlItem.displayName = AppContext.getString(R.string.label_format_export_name_kml);
		kmlItem.fieldList = "";
		kmlItem.separator = FormatSeparator.TYPE_NULL;
		kmlItem.fileType = ExportFileType.TYPE_KML;
		fixedItems.add(kmlItem);

		kmlItem = new ExportOptions();
		kmlItem.formatType = ExportFormatType.FormatType_KMZ.getCode();
		// This shares the KML label. KMZ differs only by formatType and fileType.
		kmlItem.displayName = AppContext.getString(R.string.label_format_export_name_kml);
		kmlItem.fieldList = "";
		kmlItem.separator = FormatSeparator.TYPE_NULL;
		kmlItem.fileType = ExportFileType.TYPE_KMZ;
		fixedItems.add(kmlItem);

		// GPX数据
		ExportOptions gpxItem = new ExportOptions();
		gpxItem.formatType = ExportFormatType.FormatType_GPX.getCode();
		gpxItem.displayName = AppContext.getString(R.string.label_format_export_name_gpx);
		gpxItem.fieldList = "";
		gpxItem.separator = FormatSeparator.TYPE_NULL;
		gpxItem.fileType = ExportFileType.TYPE_GPX;
		fixedItems.add(gpxItem);

		if (AppContext.getAppId().isSingularFamily() || AppContext.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
			// 地图预览JPEG图像
			gpxItem = new ExportOptions();
			gpxItem.formatType = ExportFormatType.FormatType_PREVIEW_MAP.getCode();
			gpxItem.displayName = AppContext.getString(R.string.stakeout_map_preview);
			gpxItem.fieldList = "";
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
			dolItem.formatType = ExportFormatType.FormatType_DOL_CSV.getCode();
			dolItem.displayName = AppContext.getString(R.string.label_format_export_name_dol_csv);
			dolItem.fieldList = ExportOptions.toFieldString(exportFieldList);
			dolItem.separator = FormatSeparator.TYPE_0;
			dolItem.fileType = ExportFileType.TYPE_CSV;
			dolItem.addHeader = true;
			fixedItems.add(dolItem);

			// This uses the same display label as the DOL CSV entry, so the HTML file type is what
			// distinguishes it.
			if (AppContext.getAppId().hasExtraExportFormats()) {
				dolItem = new ExportOptions();
				dolItem.formatType = ExportFormatType.FormatType_DOL_HTML.getCode();
				dolItem.displayName = AppContext.getString(R.string.label_format_export_name_dol_csv);
				dolItem.fieldList = "";
				dolItem.separator = FormatSeparator.TYPE_0;
				dolItem.fileType = ExportFileType.TYPE_HTML;
				fixedItems.add(dolItem);
			}

			dolItem = new ExportOptions();
			dolItem.formatType = ExportFormatType.FormatType_DOL_HTML_COMPLETE.getCode();
			dolItem.displayName = AppContext.getString(R.string.label_format_export_name_dol_html_complete);
			dolItem.fieldList = "";
			dolItem.separator = FormatSeparator.TYPE_0;
			dolItem.fileType = ExportFileType.TYPE_HTML;
			fixedItems.add(dolItem);

			dolItem = new ExportOptions();
			dolItem.formatType = ExportFormatType.FormatType_DOL_HTML_BRIEF.getCode();
			dolItem.displayName = AppContext.getString(R.string.label_format_export_name_dol_html_brief);
			dolItem.fieldList = "";
			dolItem.separator = FormatSeparator.TYPE_0;
			dolItem.fileType = ExportFileType.TYPE_HTML;
			fixedItems.add(dolItem);

			// Locale.getLanguage() gives a lowercase language code, so only "en" and "bg" locales
			// match. The locale is checked only when the app has regional formats.
			if (AppContext.getAppId().hasRegionalExportFormats() && (AppContext.getLocale().getLanguage().equals("en") || AppContext.getLocale().getLanguage().equals("bg"))) {
				dolItem = new ExportOptions();
				dolItem.formatType = ExportFormatType.FormatType_AGKK_BG_HTML.getCode();
				dolItem.displayName = "AGKK - BG file format";
				dolItem.fieldList = "";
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
				dolItem.formatType = ExportFormatType.FormatType_RTKFrame.getCode();
				dolItem.displayName = "RTKFrame";
				dolItem.fieldList = ExportOptions.toFieldString(exportFieldList);
				dolItem.separator = FormatSeparator.TYPE_0;
				dolItem.fileType = ExportFileType.TYPE_TXT;
				fixedItems.add(dolItem);
			}

			// REPORT XLS
			ExportOptions reportItem = new ExportOptions();
			// Within the enabled block, "[GNSS]" separates the brief and complete XLS reports from
			// the TPS XLS report added below. That TPS report exists only when the app needs
			// activation.
			reportItem.formatType = ExportFormatType.FormatType_REPORT_XLS_BRIEF.getCode();
			reportItem.displayName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_xls_brief),
					AppContext.getAppId().needsActivation() ? "[GNSS]" : "");
			reportItem.fieldList = "";
			reportItem.separator = FormatSeparator.TYPE_NULL;
			reportItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(reportItem);

			reportItem = new ExportOptions();
			reportItem.formatType = ExportFormatType.FormatType_REPORT_XLS_COMPLETE.getCode();
			reportItem.displayName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_xls_complete),
					AppContext.getAppId().needsActivation() ? "[GNSS]" : "");
			reportItem.fieldList = "";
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
				surpadItem.formatType = ExportFormatType.FormatType_SURPAD_PD.getCode();
				surpadItem.displayName = AppContext.getString(R.string.label_format_export_name_csv);
				surpadItem.fieldList = "";
				surpadItem.separator = FormatSeparator.TYPE_NULL;
				surpadItem.fileType = ExportFileType.TYPE_PD;
				fixedItems.add(surpadItem);
			}

		}

		if (AppContext.getAppId().needsActivation()) {
			// REPORT XLS
			ExportOptions reportItem = new ExportOptions();

			reportItem.formatType = ExportFormatType.FormatType_REPORT_XLS.getCode();
			// "[TPS]" is added only when the GNSS XLS reports above are present as well.
			reportItem.displayName = StringUtils2.format("%s%s", AppContext.getString(R.string.label_format_export_name_xls),
					(AppContext.getAppId().isEnabled()) ? "[TPS]" : "");
			reportItem.fieldList = "";
			reportItem.separator = FormatSeparator.TYPE_NULL;
			reportItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(reportItem);
		}

		// K-PAD 断面报告 CSV
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD) {
			ExportOptions sectionItem = new ExportOptions();
			sectionItem.formatType = ExportFormatType.FormatType_Transect_REPORT_CSV.getCode();
			sectionItem.selectable = true;
			sectionItem.displayName = AppContext.getString(R.string.label_export_section_report_csv);
			sectionItem.fieldList = "";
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
		cassNCNItem.formatType = ExportFormatType.FormatType_CASS_NCN.getCode();
		cassNCNItem.displayName = AppContext.getString(R.string.label_format_export_name_cass_ncn);
		cassNCNItem.fieldList = ExportOptions.toFieldString(exportFieldList);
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
		refPointItem.formatType = ExportFormatType.FormatType_PXY.getCode();
		refPointItem.displayName = AppContext.getString(R.string.label_format_export_name_pxy);
		refPointItem.fieldList = "";
		refPointItem.separator = FormatSeparator.TYPE_2;
		refPointItem.fileType = ExportFileType.TYPE_PXY;
		fixedItems.add(refPointItem);

		// CRD
		ExportOptions crdItem = new ExportOptions();
		crdItem.formatType = ExportFormatType.FormatType_CRD.getCode();
		crdItem.displayName = AppContext.getString(R.string.label_format_export_name_crd);
		crdItem.fieldList = "";
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_CRD;
		fixedItems.add(crdItem);

		// SDR数据
		if (AppContext.getAppId().needsActivation()) {
			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_SDR.getCode();
			crdItem.displayName = AppContext.getString(R.string.label_format_export_name_sdr);
			crdItem.selectable = true;
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_SDR;
			fixedItems.add(crdItem);
		}

		// LandXML
		crdItem = new ExportOptions();
		crdItem.formatType = ExportFormatType.FormatType_DSM_XML.getCode();
		crdItem.displayName = AppContext.getString(R.string.label_format_name_landxml);
		// As with the shapefile entries, fieldList carries a localized label here, not a field
		// string.
		crdItem.fieldList = AppContext.getString(R.string.string_elevation_control_type_triangle_file);
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_XML;
		fixedItems.add(crdItem);

		// CST数据
		crdItem = new ExportOptions();
		crdItem.formatType = ExportFormatType.FormatType_CST.getCode();
		crdItem.displayName = AppContext.getString(R.string.label_format_export_name_cst);
		crdItem.fieldList = "";
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_CST;
		fixedItems.add(crdItem);

		// Germany
		crdItem = new ExportOptions();
		crdItem.formatType = ExportFormatType.FormatType_GERMANY_BW.getCode();
		crdItem.displayName = AppContext.getString(R.string.label_format_export_name_germany_bw);
		crdItem.fieldList = "";
		crdItem.separator = FormatSeparator.TYPE_NULL;
		crdItem.fileType = ExportFileType.TYPE_TXT;
		fixedItems.add(crdItem);

		// JXL
		if (AppContext.getAppId().hasRegionalExportFormats()) {
			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_JXL.getCode();
			crdItem.displayName = AppContext.getString(R.string.label_format_export_name_jxl);
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_JXL;
			fixedItems.add(crdItem);
		}

		if (AppContext.getAppId().hasExtraExportFormats()) {
			// Microstation MUC
			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_BENTLEY_MICROSTATION.getCode();
			crdItem.displayName = "Bentley Microstation";
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_MUC;
			fixedItems.add(crdItem);
		}

		// These report entries are added only for enabled apps. They come after CST, Germany, JXL
		// and MicroStation in the list.
		if (AppContext.getAppId().isEnabled()) {
			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_GNSS_REPORT_XLS.getCode();
			crdItem.displayName = AppContext.getString(R.string.label_format_export_name_gnss_report);
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);

			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_CONTROL_REPORT_XLS.getCode();
			crdItem.displayName = AppContext.getString(R.string.label_format_control_point_report_csv);
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);

			// 控制点报告html
			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_CONTROL_POINT_REPORT_HTML.getCode();
			// The HTML and XLS control-point reports share this display name, so only formatType
			// and fileType tell them apart.
			crdItem.displayName = AppContext.getString(R.string.string_gps_control_point_report);
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_HTML;
			fixedItems.add(crdItem);

			// 控制点报告xls
			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_CONTROL_POINT_REPORT_XLS.getCode();
			crdItem.displayName = AppContext.getString(R.string.string_gps_control_point_report);
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);

			crdItem = new ExportOptions();
			crdItem.formatType = ExportFormatType.FormatType_STAKE_REPORT_XLS.getCode();
			crdItem.displayName = AppContext.getString(R.string.label_format_stake_point_report_csv);
			crdItem.fieldList = "";
			crdItem.separator = FormatSeparator.TYPE_NULL;
			crdItem.fileType = ExportFileType.TYPE_XLS;
			fixedItems.add(crdItem);
		}
	}

}
