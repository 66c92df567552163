/*
 * Reads and writes a Trimble calibration file as a pair: the coordinate system, plus a list of
 * GPS-to-grid point pairs. For reading, TrimbleDcConvertImp first parses the same file for the
 * CRS. The file is then scanned a second time for lines starting with "66" (GPS points), "69"
 * (grid points) and "B1" (calibration records), each split into fixed-width fields by a table in
 * the static mCalWidthMap. B1 records name their points only by ID, so they are joined to the
 * point maps after the scan, and unmatched records are dropped. For writing, the DC writer
 * produces outputPath+".DC", the file is renamed to .CAL, and three lines per pair are appended
 * with CRLF endings.
 */
package com.garnovex.core.transform.crsfileconvert;

import android.text.TextUtils;
import android.util.Pair;

import com.garnovex.core.transform.CoordinateReferenceSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * trimble 的 cal 文件转换器
 */
public class TrimbleCalConvertImp implements ICrsFileConverter<Pair<CoordinateReferenceSystem, List<TrimbleCalConvertImp.CoordinatePair>>> {
    /**
     * 此类用于保存GPS-Grid的转换点对，包括了点对记录的原数据，Trimble标定点之间的转换参数type
     */
    public static class CoordinatePair {
        /**
         * The points may be null. gpsPointID and gridPointID carry the IDs on their own, because a
         * B1 record is parsed before its points are looked up.
         */
        private GPSPoint srcPoint;
        private GridPoint dstPoint;
        public Double hResidual;
        public Double vResidual;
        public Double threeDResidual;
        /**
         * Set directly by handleCalibrationStrings, used as the map key when toCrs joins points,
         * and written verbatim into the B1 line.
         */
        String gpsPointID;
        String gridPointID;
        /**
         * Read from B1 field 4 through charToInt and written back through intToChar. It stays 0
         * when a pair is built in code.
         */
        public int type = 0;

        /**
         * With null points the IDs stay null. handleCalibrationStrings relies on this and fills
         * the IDs itself afterwards.
         */
        public CoordinatePair(GPSPoint srcPoint, GridPoint dstPoint) {
            this.srcPoint = srcPoint;
            this.dstPoint = dstPoint;
            if (srcPoint != null) {
                gpsPointID = srcPoint.pointID;
            }
            if (dstPoint != null) {
                gridPointID = dstPoint.pointID;
            }
        }

        /**
         * A null argument clears the point but keeps the previous gpsPointID.
         */
        public void setSrcPoint(GPSPoint srcPoint) {
            this.srcPoint = srcPoint;
            if (srcPoint != null) {
                gpsPointID = srcPoint.pointID;
            }
        }

        /**
         * As with setSrcPoint, a null argument keeps the previous gridPointID.
         */
        public void setDstPoint(GridPoint dstPoint) {
            this.dstPoint = dstPoint;
            if (dstPoint != null) {
                gridPointID = dstPoint.pointID;
            }
        }

        public GridPoint getDstPoint() {
            return dstPoint;
        }

        public GPSPoint getSrcPoint() {
            return srcPoint;
        }
    }

    /**
     * GPS点结构, 记录的标定点点对的原数据
     */
    public static class GPSPoint {
        /**
         * Trimmed when parsed and used as the key in toCrs's GPS map. A later "66" line with the
         * same ID replaces an earlier one.
         */
        public String pointID;
        public double Lat;
        public double Lon;
        public double Alt;
        public String code;
        /**
         * The defaults 4 and 1 apply only to points built in code. Parsing overwrites both from
         * single-character fields.
         */
        int obsType = 4;
        int type = 1;
        /**
         * Null when the optional field is blank. doubleObjToString then writes a blank filler, so
         * the columns stay aligned.
         */
        public Double hAccuracy;
        public Double vAccuracy;
    }

    /**
     * 地理点结构
     */
    public static class GridPoint {
        public String pointID;
        public double N;
        public double E;
        public double H;
        public String code;
        /**
         * Defaults apply only to points built in code. handleGridPointStrings overwrites both.
         */
        int obsType = 1;
        int type = 1;
    }

    @Override
    public Pair<CoordinateReferenceSystem, List<CoordinatePair>> toCrs(String path) {
        // 把 dc 和 cal合并保存在同一个paire中
        CoordinateReferenceSystem crs = dcConvertImp.toCrs(path);
        // When the DC parser finds no CRS in the file, the point records are not read at all.
        if (crs == null) {
            return null;
        }
        // The list collects B1 records in file order and is the list the caller receives.
        Pair<CoordinateReferenceSystem, List<CoordinatePair>> pair = new Pair<>(crs, new ArrayList<CoordinatePair>());

        // 用字典保存gps点和grid点，遍历完后直接匹配即可
        Map<String, GPSPoint> gpsPoints = new HashMap<>();
        // Both maps are keyed by trimmed point ID, so the join below matches IDs exactly,
        // including case.
        Map<String, GridPoint> gridPoints = new HashMap<>();

        // read lines
        BufferedReader reader = null;
        try {
            // The file is opened a second time here, independent of the read done by
            // dcConvertImp.toCrs.
            reader = new BufferedReader(new FileReader(path));
            String lineStr;
            // Prefixes are matched case-sensitively at column 0. Any other line, such as the DC
            // records, is ignored.
            while ((lineStr = reader.readLine()) != null) {
                // get 66 69 b1
                if (lineStr.startsWith("66")) {
                    handleGPSPointStrings(gpsPoints, lineStr);
                    continue;
                }
                if (lineStr.startsWith("69")) {
                    handleGridPointStrings(gridPoints, lineStr);
                    continue;
                }
                // B1 lines may come before or after their points, because matching happens only
                // after the whole file is read.
                if (lineStr.startsWith("B1")) {
                    handleCalibrationStrings(pair.second, lineStr);
                    continue;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read error discards the result, so null is returned even though the CRS was read.
            pair = null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 先确保有有效
        if (pair != null && !pair.second.isEmpty()) {
            // Removal goes through the iterator so the list can shrink while being walked. For
            // example, a B1 record naming GPS "P1" and grid "P2" survives only if both a "66" line
            // with ID P1 and a "69" line with ID P2 were read.
            Iterator<CoordinatePair> i = pair.second.iterator();
            while (i.hasNext()) {
                CoordinatePair coordinatePair = i.next();
                // Parsed IDs are trimmed strings, so a blank field yields "" rather than null and
                // is looked up like any other key.
                if (coordinatePair.gpsPointID != null && coordinatePair.gridPointID != null) {
                    GPSPoint gpsPoint = gpsPoints.get(coordinatePair.gpsPointID);
                    GridPoint gridPoint = gridPoints.get(coordinatePair.gridPointID);
                    if (gpsPoint != null && gridPoint != null) {
                        coordinatePair.setSrcPoint(gpsPoint);
                        coordinatePair.setDstPoint(gridPoint);
                    } else {
                        // 删除配对的不完整项
                        i.remove();
                    }
                } else {
                    // 删除缺少点号的项
                    i.remove();
                }
            }
        }
        // The list may be empty when the file has no complete B1 pair.
        return pair;
    }

    @Override
    public boolean toFile(Pair<CoordinateReferenceSystem, List<CoordinatePair>> crsAndPairs, String outputPath) {
        // These are checked before anything is written, so a rejected call leaves no file behind.
        if (TextUtils.isEmpty(outputPath) || crsAndPairs == null || crsAndPairs.first == null
            || crsAndPairs.second == null) {
            return false;
        }

        // 先写 dc，重命名后，用附加的方式再写 cal 文件
        String dcPath = outputPath + ".DC";
        // The DC writer produces the header content that the calibration lines are later appended
        // to.
        if (!dcConvertImp.toFile(crsAndPairs.first, dcPath)) {
            return false;
        }
        File dcFile = new File(dcPath);
        if (!dcFile.exists()) {
            return false;
        }
        // 修改 dc 为 cal
        String calPath = dcPath.substring(0, dcPath.length() - 3);
        if (!calPath.endsWith(".cal") && !calPath.endsWith(".CAL")) {
            calPath = calPath + ".CAL";
        }
        // If renaming fails the method returns false, and the .DC file written above remains on
        // disk.
        if (!dcFile.renameTo(new File(calPath))) {
            return false;
        }

        // 写 cal
        List<CoordinatePair> pairs = crsAndPairs.second;
        List<String> linesToCal = new ArrayList<>();
        List<String> gpsValue;
        List<String> gridValue;
        List<String> calValue;
        // Each pair becomes three consecutive lines: 66, then 69, then B1. Pairs missing either
        // point are skipped, so no B1 line is written without its points.
        for (CoordinatePair coordinatePair : pairs) {
            if (coordinatePair.getDstPoint() == null || coordinatePair.srcPoint == null) {
                continue;
            }
            gpsValue = new ArrayList<>();
            gridValue = new ArrayList<>();
            calValue = new ArrayList<>();

            // 第一行, 66, GPS点
            gpsValue.add("66");
            // The two-character record types "TP", "KI" and "CB" fill the second column of each
            // width table.
            gpsValue.add("TP"); // 长度2
            gpsValue.add(dcConvertImp.normalizeStringToWidth(coordinatePair.getSrcPoint().pointID, 16));
            gpsValue.add(dcConvertImp.doubleToString(coordinatePair.getSrcPoint().Lat));
            gpsValue.add(dcConvertImp.doubleToString(coordinatePair.getSrcPoint().Lon));
            gpsValue.add(dcConvertImp.doubleToString(coordinatePair.getSrcPoint().Alt));
            gpsValue.add(dcConvertImp.normalizeStringToWidth(coordinatePair.getSrcPoint().code, 16));
            gpsValue.add(String.valueOf(dcConvertImp.intToChar(coordinatePair.getSrcPoint().obsType)));
            gpsValue.add(String.valueOf(dcConvertImp.intToChar(coordinatePair.getSrcPoint().type)));
            // The accuracy values are nullable, so they go through doubleObjToString, which writes
            // a blank filler for null.
            gpsValue.add((doubleObjToString(coordinatePair.getSrcPoint().hAccuracy)));
            gpsValue.add(doubleObjToString(coordinatePair.getSrcPoint().vAccuracy));
            // 第二行, 69, grid点
            gridValue.add("69");
            gridValue.add("KI"); // 长度2
            gridValue.add(dcConvertImp.normalizeStringToWidth(coordinatePair.getDstPoint().pointID, 16));
            gridValue.add(dcConvertImp.doubleToString(coordinatePair.getDstPoint().N));
            gridValue.add(dcConvertImp.doubleToString(coordinatePair.getDstPoint().E));
            gridValue.add(dcConvertImp.doubleToString(coordinatePair.getDstPoint().H));
            gridValue.add(dcConvertImp.normalizeStringToWidth(coordinatePair.getDstPoint().code, 16));
            gridValue.add(String.valueOf(dcConvertImp.intToChar(coordinatePair.getDstPoint().obsType)));
            gridValue.add(String.valueOf(dcConvertImp.intToChar(coordinatePair.getDstPoint().type)));
            // 第三行 b1， 标定点参数
            calValue.add("B1");
            calValue.add("CB"); // 长度2
            // The stored IDs are written rather than the points' own IDs. The two agree after
            // toCrs or the setters have filled them.
            calValue.add(dcConvertImp.normalizeStringToWidth(coordinatePair.gpsPointID, 16));
            calValue.add(dcConvertImp.normalizeStringToWidth(coordinatePair.gridPointID, 16));
            calValue.add(String.valueOf(dcConvertImp.intToChar(coordinatePair.type)));
            calValue.add(doubleObjToString(coordinatePair.hResidual));
            calValue.add(doubleObjToString(coordinatePair.vResidual));
            calValue.add(doubleObjToString(coordinatePair.threeDResidual));

            // Fields are concatenated with no separators, so columns are found only by the fixed
            // widths.
            linesToCal.add(handleListStrings(gpsValue));
            linesToCal.add(handleListStrings(gridValue));
            linesToCal.add(handleListStrings(calValue));
        }

        // write file, append mode
        FileWriter writer = null;
        try {
            // Append mode keeps the DC content now in the renamed file and puts the calibration
            // lines after it.
            writer = new FileWriter(calPath, true);
            for (final String line : linesToCal) {
                writer.write(line);
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Going through Double.toString and BigDecimal formats the shortest decimal form rather than
     * the binary expansion, and Locale.ENGLISH forces '.' as the separator. "%.16f" always gives
     * at least 18 characters, so the cut to 16 sets the width. For example, 0.0123 becomes
     * "0.0123000000000000", then "0.01230000000000".
     */
    private String doubleObjToString(Double value) {
        if (value == null) {
            return TrimbleDcConvertImp.get16Spaces();
        }
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        String result = String.format("%-16s", String.format(Locale.ENGLISH, "%.16f", bigDecimal));
        if (result.length() > 16) {
            result = result.substring(0, 16);
        }
        return result;
    }

    /**
     * Fields are: 0 tag, 1 "CB", 2 GPS ID, 3 grid ID, 4 type character, 5–7 residuals. A line
     * split into fewer than 8 fields is skipped silently.
     */
    private void handleCalibrationStrings(List<CoordinatePair> dst, String lineStr) {
        if (dst == null || lineStr == null) {
            return;
        }
        List<TrimbleDcConvertImp.TrimbleWidth> widths = mCalWidthMap.get("B1");
        if (widths == null) {
            return;
        }
        List<String> eachFields = dcConvertImp.lineToStrList(lineStr, widths);
        if (eachFields.size() < 8) {
            return;
        }
        CoordinatePair result = new CoordinatePair(null, null);
        result.gpsPointID = eachFields.get(2).trim();
        result.gridPointID = eachFields.get(3).trim();
        result.type = dcConvertImp.charToInt(eachFields.get(4).charAt(0));
        // 残差只要有，就读
        String temp = eachFields.get(5).trim();
        if (!temp.isEmpty()) {
            result.hResidual = dcConvertImp.stringToDouble(temp);
        }

        temp = eachFields.get(6).trim();
        if (!temp.isEmpty()) {
            result.vResidual = dcConvertImp.stringToDouble(temp);
        }

        temp = eachFields.get(7).trim();
        if (!temp.isEmpty()) {
            result.threeDResidual = dcConvertImp.stringToDouble(temp);
        }

        dst.add(result);
    }

    /**
     * Needs 11 fields. The IDs and code are trimmed, but the coordinate fields are passed to
     * stringToDouble untrimmed.
     */
    private void handleGPSPointStrings(Map<String, GPSPoint> dst, String lineStr) {
        if (dst == null || lineStr == null) {
            return;
        }
        List<TrimbleDcConvertImp.TrimbleWidth> widths = mCalWidthMap.get("66");
        if (widths == null) {
            return;
        }
        List<String> eachFields = dcConvertImp.lineToStrList(lineStr, widths);
        if (eachFields.size() < 11) {
            return;
        }
        GPSPoint result = new GPSPoint();
        result.pointID = eachFields.get(2).trim();
        result.Lat = dcConvertImp.stringToDouble(eachFields.get(3));
        result.Lon = dcConvertImp.stringToDouble(eachFields.get(4));
        result.Alt = dcConvertImp.stringToDouble(eachFields.get(5));
        result.code = eachFields.get(6).trim();
        result.obsType = dcConvertImp.charToInt(eachFields.get(7).charAt(0));
        result.type = dcConvertImp.charToInt(eachFields.get(8).charAt(0));
        // 可选项
        String temp = eachFields.get(9).trim();
        if (!temp.isEmpty()) {
            result.hAccuracy = dcConvertImp.stringToDouble(temp);
        }
        temp = eachFields.get(10).trim();
        if (!temp.isEmpty()) {
            result.vAccuracy = dcConvertImp.stringToDouble(temp);
        }
        dst.put(result.pointID, result);
    }

    /**
     * Same layout as the GPS record through field 8, but with no accuracy fields, so 9 fields
     * suffice.
     */
    private void handleGridPointStrings(Map<String, GridPoint> dst, String lineStr) {
        if (dst == null || lineStr == null) {
            return;
        }
        List<TrimbleDcConvertImp.TrimbleWidth> widths = mCalWidthMap.get("69");
        if (widths == null) {
            return;
        }
        List<String> eachFields = dcConvertImp.lineToStrList(lineStr, widths);
        if (eachFields.size() < 9) {
            return;
        }
        GridPoint result = new GridPoint();
        result.pointID = eachFields.get(2).trim();
        result.N = dcConvertImp.stringToDouble(eachFields.get(3));
        result.E = dcConvertImp.stringToDouble(eachFields.get(4));
        result.H = dcConvertImp.stringToDouble(eachFields.get(5));
        result.code = eachFields.get(6).trim();
        result.obsType = dcConvertImp.charToInt(eachFields.get(7).charAt(0));
        result.type = dcConvertImp.charToInt(eachFields.get(8).charAt(0));
        dst.put(result.pointID, result);
    }

    /**
     * The CRLF ending is part of each returned line, since the writer adds no separator of its
     * own.
     */
    private String handleListStrings(List<String> src) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < src.size(); i++) {
            builder.append(src.get(i));
        }
        builder.append("\r\n");
        return builder.toString();
    }


    /**
     * Each instance has its own instance of TrimbleDcConvertImp, which does the DC reading and
     * writing and all fixed-width parsing and formatting used here.
     */
    private TrimbleDcConvertImp dcConvertImp = new TrimbleDcConvertImp();
    /**
     * Keyed by line prefix. Each list's order is the field order, and the parsers index fields by
     * position in it.
     */
    private static Map<String, List<TrimbleDcConvertImp.TrimbleWidth>> mCalWidthMap = new HashMap<>();
    private static Map<String, String> mCalTypeMap = new HashMap<>();

    static {
        // Filled once at class load. Changing the order or count of widths shifts the indexes that
        // the parsers read and the field order that toFile writes.
        List<TrimbleDcConvertImp.TrimbleWidth> widthGPS = new ArrayList<>();
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_2);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_2);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_1);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_1);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGPS.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        mCalWidthMap.put("66", widthGPS);
        mCalTypeMap.put("66", "TP");

        List<TrimbleDcConvertImp.TrimbleWidth> widthGrid = new ArrayList<>();
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_2);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_2);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_1);
        widthGrid.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_1);
        mCalWidthMap.put("69", widthGrid);
        mCalTypeMap.put("69", "KI");

        List<TrimbleDcConvertImp.TrimbleWidth> widthB1 = new ArrayList<>();
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_2);
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_2);
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_1);
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        widthB1.add(TrimbleDcConvertImp.TrimbleWidth.TRIMBLE_WIDTH_16);
        mCalWidthMap.put("B1", widthB1);
        mCalTypeMap.put("B1", "CB");
    }
}
