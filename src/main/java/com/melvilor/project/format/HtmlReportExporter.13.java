package com.melvilor.project.format;

import android.util.Log;
import com.melvilor.base.AppContext;
import com.melvilor.base.ErrorLogger;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.survey.record.SurveyRecord;

import common.point.model.ExportPoint;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipOutputStream;

public class HtmlReportExporter extends DataFormatBase {
  
  // 导出点ID列表
  private ArrayList<Long> recordIds = new ArrayList<>();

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

      pointRecord.recordTime = dataRecord.getRecordTime();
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

  private boolean cancelled = false;
  private boolean enabled   = true;
  private boolean completed = false;

  private String  errorText = "";
  private boolean failed    = false;
  private boolean exportQrCodes = false;
  private int     progress  = 0;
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
  public void onEventDetailed(boolean failed, boolean exportQrCodes, int progress, boolean dirty) {
    this.failed = failed;
    this.exportQrCodes = exportQrCodes;
    this.progress = progress;
    this.dirty  = dirty;
  }

  @Override
  public boolean checkValue(int itemId, String path) {
    String separator = SoftwareSettings.getInstance().getSeparator();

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
          success = exportCadScript(recordIds, path, separator);
        }
        break;

        case 99:
        {
          success = exportRecords(recordIds, path, separator);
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
          success = exportShapefiles(recordIds, path, listGeneratedFiles, separator, false);
        }
        break;

        case 32:
        {
          AppContext.getInstance().isAdvancedMode();
          success = exportShapefiles(recordIds, path, listGeneratedFiles, separator, true);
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
          success = exportPointTable(recordIds, path, separator);
        }
        break;

        case 21:
        {
          success = exportXyz(recordIds, path, separator);
        }
        break;

        case 26:
        {
          success = exportLss(recordIds, path, separator);
        }
        break;

        case 38:
        {
          success = exportPointXyz(recordIds, path, separator);
        }
        break;

        case 17:
        {
          success = exportCoordinateCsv(recordIds, path, separator);
        }
        break;

        case 25:
        {
          success = exportPointsWithSeparator(recordIds, path, separator);
        }
        break;

        case 27:
        {
          success = exportReport(recordIds, path, separator);
        }
        break;

        case 28:
        {
          success = writeGnssReport(recordIds, path, separator);
        }
        break;

        case 18:
        {
          success = exportWithFlag(recordIds, path, separator, false);
        }
        break;

        case 19:
        {
          success = exportWithFlag(recordIds, path, separator, true);
        }
        break;

        case 35:
        {
          success = writeReport2(recordIds, path, separator);
        }
        break;

        case 39:
        {
          success = exportHtmlWithFlag(recordIds, path, false);
        }
        break;

        case 16:
        {
          success = exportHtmlWithFlag(recordIds, path, true);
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
          success = exportHtml(recordIds, path);
        }
        break;

        case 34:
        {
          // The exporter is chosen by the application mode at the time of the export.
          if (AppContext.getInstance().isAdvancedMode()) {
            success = writeReport(recordIds, path, separator);
          } else {
            success = exportReport2(recordIds, path, separator);
          }
        }
        break;

        default:
        {
          // Any ordinal not listed falls back to the generic point exporter, driven by the item
          // definition for itemId.
          success = exportPoints(recordIds, path, findItemById(itemId), separator);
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
      if (failed && itemId != ExportFormatType.FormatType_KMZ.getValue()) {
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

          if (failed && itemId != ExportFormatType.FormatType_KMZ.getValue()) {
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
}
