package com.melvilor.nmeaparse;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native nmealib library (libnmealib.so, not available on this host). The
 * "native" records are Java maps kept in a handle table under the pointers the wrappers hold.
 * The parser reads NMEA 0183 text: $--GGA (position, fix quality, satellites, HDOP, age, base),
 * $--RMC (date, speed, course), $--GSA (PDOP/HDOP/VDOP) and $--GST (error ellipse, RMS). A sentence
 * whose checksum does not match is dropped. Each complete GGA is handed to the registered
 * output listener. RTCM input is not decoded here.
 */
public class nmealibJNI {
    private static final AtomicLong nextPtr = new AtomicLong(1);
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    private static long put(Object o) {
        long p = nextPtr.getAndIncrement();
        objects.put(p, o);
        return p;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> record(long p) {
        Object o = objects.get(p);
        if (o instanceof Parser)
            return ((Parser) o).location;
        return (Map<String, Object>) o;
    }

    private static Object field(long p, String name, Object def) {
        Map<String, Object> r = record(p);
        Object v = r == null ? null : r.get(name);
        return v == null ? def : v;
    }

    private static Map<String, Object> newRecord() {
        Map<String, Object> r = new HashMap<>();
        r.put("dateTime", put(new HashMap<String, Object>()));
        return r;
    }

    private static void copyRecord(long to, long from) {
        Map<String, Object> dst = record(to);
        Map<String, Object> src = from == 0 ? null : record(from);
        long dateTo = (Long) dst.get("dateTime");
        dst.clear();
        if (src != null) {
            dst.putAll(src);
            record(dateTo).clear();
            record(dateTo).putAll(record((Long) src.get("dateTime")));
        } else {
            record(dateTo).clear();
        }
        dst.put("dateTime", dateTo);
    }

    // ---- enum bases ----
    public static int FIX_TYPE_OUTDATE_get() { return 0; }
    public static int FIX_TYPE_NO_DATA_get() { return 1; }
    public static int FIX_TYPE_INVALID_get() { return 2; }
    public static int FIX_TYPE_GPS_get() { return 3; }
    public static int FIX_TYPE_DGPS_get() { return 4; }
    public static int FIX_TYPE_FIXED_get() { return 5; }
    public static int FIX_TYPE_FRTK_get() { return 6; }
    public static int FIX_TYPE_FIXEDPOS_get() { return 7; }
    public static int FIX_TYPE_PPP_CONVERGING_get() { return 8; }
    public static int FIX_TYPE_PPP_get() { return 9; }
    public static int FIX_TYPE_FIXED_TAP_get() { return 10; }
    public static int FIX_TYPE_FRTK_TAP_get() { return 11; }
    public static int FIX_TYPE_RESERVED_T_get() { return 12; }
    public static int FIX_TYPE_RESERVED_S_get() { return 13; }
    public static int GNSS_PARSE_ASCII_NULL_get() { return 0; }
    public static int SATSTA_VISIBLE_get() { return 0; }
    public static int SATSYS_NULL_get() { return 0; }
    public static int TYPE_SENSOR_NULL_get() { return 0; }

    // ---- records ----
    public static long new_tagGnssLocationItem() {
        Map<String, Object> r = newRecord();
        r.put("solutionType", FIX_TYPE_NO_DATA_get());
        return put(r);
    }

    public static void delete_tagGnssLocationItem(long p) {
        Map<String, Object> r = record(p);
        if (r != null)
            objects.remove((Long) r.get("dateTime"));
        objects.remove(p);
    }

    public static long new_tagGnssLocation2Item() {
        return new_tagGnssLocationItem();
    }

    public static void delete_tagGnssLocation2Item(long p) {
        delete_tagGnssLocationItem(p);
    }

    public static long tagGnssLocationItem_dateTime_get(long p, tagGnssLocationItem self) {
        return (Long) record(p).get("dateTime");
    }

    public static void tagGnssLocationItem_dateTime_set(long p, tagGnssLocationItem self, long time, tagDateTime t) {
        Map<String, Object> dst = record((Long) record(p).get("dateTime"));
        dst.clear();
        if (time != 0)
            dst.putAll(record(time));
    }

    public static long tagGnssLocation2Item_dateTime_get(long p, tagGnssLocation2Item self) {
        return (Long) record(p).get("dateTime");
    }

    public static void tagGnssLocationItem_set(long p, tagGnssLocationItem self, long from, tagGnssLocationItem f) {
        copyRecord(p, from);
    }

    public static void tagGnssLocation2Item_set(long p, tagGnssLocation2Item self, long from, tagGnssLocation2Item f) {
        copyRecord(p, from);
    }

    public static void tagGnssLocationItem_clear(long p, tagGnssLocationItem self) {
        copyRecord(p, 0);
        record(p).put("solutionType", FIX_TYPE_NO_DATA_get());
    }

    public static void tagGnssLocation2Item_clear(long p, tagGnssLocation2Item self) {
        copyRecord(p, 0);
        record(p).put("solutionType", FIX_TYPE_NO_DATA_get());
    }

    // ---- date and time ----
    public static long new_tagDateTime() {
        return put(new HashMap<String, Object>());
    }

    public static void delete_tagDateTime(long p) {
        objects.remove(p);
    }

    public static int tagDateTime_get(long p, tagDateTime self, String name) {
        return (Integer) field(p, name, 0);
    }

    public static void tagDateTime_set(long p, tagDateTime self, String name, int value) {
        record(p).put(name, value);
    }

    // ---- parser ----
    static class Parser {
        final Map<String, Object> location = newRecord();
        final StringBuilder line = new StringBuilder();
        int parseType = 0;
        double antennaHeight = 0;
        boolean tiltSurvey = false;
        int arithmeticType = 0;
        boolean ppp = false;
        String lastGga = "";
        iNmeaOutputListener listener = null;
        long locationPtr;
    }

    private static Parser parser(long p) {
        return (Parser) objects.get(p);
    }

    public static long new_NmeaParseManage() {
        Parser parser = new Parser();
        long p = put(parser);
        parser.locationPtr = p;
        parser.location.put("solutionType", FIX_TYPE_NO_DATA_get());
        return p;
    }

    public static void delete_NmeaParseManage(long p) {
        Parser parser = parser(p);
        if (parser != null)
            objects.remove((Long) parser.location.get("dateTime"));
        objects.remove(p);
    }

    public static void NmeaParseManage_setParseTpye(long p, NmeaParseManage self, int type) {
        parser(p).parseType = type;
    }

    public static void NmeaParseManage_setAntennaHeight(long p, NmeaParseManage self, double height) {
        parser(p).antennaHeight = height;
    }

    public static void NmeaParseManage_enableTiltSurvey(long p, NmeaParseManage self, boolean on) {
        parser(p).tiltSurvey = on;
    }

    public static boolean NmeaParseManage_isEnableTiltSurvey(long p, NmeaParseManage self) {
        return parser(p).tiltSurvey;
    }

    public static void NmeaParseManage_setArithmeticType(long p, NmeaParseManage self, int type) {
        parser(p).arithmeticType = type;
    }

    public static void NmeaParseManage_enablePPPSolution(long p, NmeaParseManage self, boolean on) {
        parser(p).ppp = on;
    }

    public static String NmeaParseManage_getResultGGA(long p, NmeaParseManage self) {
        return parser(p).lastGga;
    }

    public static boolean NmeaParseManage_processRtcm(long p, NmeaParseManage self, byte[] data, int length) {
        return false;
    }

    public static void NmeaParseManage_clear(long p, NmeaParseManage self) {
        Parser parser = parser(p);
        parser.line.setLength(0);
        parser.lastGga = "";
        long date = (Long) parser.location.get("dateTime");
        parser.location.clear();
        record(date).clear();
        parser.location.put("dateTime", date);
        parser.location.put("solutionType", FIX_TYPE_NO_DATA_get());
    }

    public static void NmeaParseManage_regOutputListener(long p, NmeaParseManage self, long cPtr, iNmeaOutputListener listener) {
        parser(p).listener = listener;
    }

    /** Returns true when at least one GGA in the data gave a new position. */
    public static boolean NmeaParseManage_processParse(long p, NmeaParseManage self, byte[] data, int length) {
        Parser parser = parser(p);
        boolean located = false;
        String text = new String(data, 0, Math.min(length, data.length), StandardCharsets.US_ASCII);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '$')
                parser.line.setLength(0);
            if (c == '\r' || c == '\n') {
                if (parser.line.length() > 0 && parseSentence(parser, parser.line.toString()))
                    located = true;
                parser.line.setLength(0);
            } else {
                parser.line.append(c);
            }
        }
        return located;
    }

    static boolean checksumOk(String s) {
        int star = s.lastIndexOf('*');
        if (!s.startsWith("$") || star < 0 || star + 3 > s.length())
            return false;
        int sum = 0;
        for (int i = 1; i < star; i++)
            sum ^= s.charAt(i);
        try {
            return Integer.parseInt(s.substring(star + 1, star + 3), 16) == sum;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double num(String[] f, int i) {
        if (i >= f.length || f[i].isEmpty())
            return 0;
        try {
            return Double.parseDouble(f[i]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** ddmm.mmmm (or dddmm.mmmm) and hemisphere to signed decimal degrees. */
    static double degrees(String value, String hemisphere) {
        if (value.isEmpty())
            return 0;
        double v = Double.parseDouble(value);
        double deg = Math.floor(v / 100.0);
        double result = deg + (v - deg * 100.0) / 60.0;
        return ("S".equals(hemisphere) || "W".equals(hemisphere)) ? -result : result;
    }

    static int fixFromQuality(int quality) {
        switch (quality) {
            case 1: return FIX_TYPE_GPS_get();
            case 2: return FIX_TYPE_DGPS_get();
            case 4: return FIX_TYPE_FIXED_get();
            case 5: return FIX_TYPE_FRTK_get();
            case 7: return FIX_TYPE_FIXEDPOS_get();
            default: return FIX_TYPE_INVALID_get();
        }
    }

    private static boolean parseSentence(Parser parser, String s) {
        if (!checksumOk(s))
            return false;
        String body = s.substring(1, s.lastIndexOf('*'));
        String[] f = body.split(",", -1);
        if (f[0].length() < 5)
            return false;
        String type = f[0].substring(f[0].length() - 3);
        Map<String, Object> loc = parser.location;
        Map<String, Object> time = record((Long) loc.get("dateTime"));
        try {
            switch (type) {
                case "GGA": {
                    if (f.length < 15)
                        return false;
                    setTime(time, f[1]);
                    loc.put("latitude", degrees(f[2], f[3]));
                    loc.put("longitude", degrees(f[4], f[5]));
                    loc.put("solutionType", fixFromQuality((int) num(f, 6)));
                    loc.put("ggaSatInLock", (int) num(f, 7));
                    loc.put("hdop", (float) num(f, 8));
                    double alt = num(f, 9);
                    loc.put("phaseAltitude", alt);
                    loc.put("altitude", alt - parser.antennaHeight);
                    loc.put("undulation", (float) num(f, 11));
                    loc.put("ageOfDiff", (float) num(f, 13));
                    loc.put("baseId", f[14]);
                    loc.put("phaseLatitude", loc.get("latitude"));
                    loc.put("phaseLongitude", loc.get("longitude"));
                    parser.lastGga = s;
                    if (parser.listener != null)
                        parser.listener.onLocationOutput(new tagGnssLocationItem(parser.locationPtr, false));
                    return true;
                }
                case "RMC": {
                    if (f.length < 10)
                        return false;
                    setTime(time, f[1]);
                    if (f[9].length() == 6) {
                        time.put("day", Integer.parseInt(f[9].substring(0, 2)));
                        time.put("month", Integer.parseInt(f[9].substring(2, 4)));
                        time.put("year", 2000 + Integer.parseInt(f[9].substring(4, 6)));
                    }
                    loc.put("velocity", (float) (num(f, 7) * 1.852 / 3.6));
                    loc.put("heading", (float) num(f, 8));
                    return false;
                }
                case "GSA": {
                    if (f.length < 18)
                        return false;
                    loc.put("pdop", (float) num(f, 15));
                    loc.put("hdop", (float) num(f, 16));
                    loc.put("vdop", (float) num(f, 17));
                    return false;
                }
                case "GST": {
                    if (f.length < 9)
                        return false;
                    float nrms = (float) num(f, 6);
                    float erms = (float) num(f, 7);
                    loc.put("nrms", nrms);
                    loc.put("erms", erms);
                    loc.put("hrms", (float) Math.sqrt(nrms * nrms + erms * erms));
                    loc.put("vrms", (float) num(f, 8));
                    return false;
                }
                default:
                    return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void setTime(Map<String, Object> time, String hhmmss) {
        if (hhmmss.length() < 6)
            return;
        time.put("hour", Integer.parseInt(hhmmss.substring(0, 2)));
        time.put("minute", Integer.parseInt(hhmmss.substring(2, 4)));
        double sec = Double.parseDouble(hhmmss.substring(4));
        time.put("second", (int) sec);
        time.put("millisecond", (int) Math.round((sec - Math.floor(sec)) * 1000));
    }

    // ---- location fields ----
    public static float tagGnssLocation2Item_ageOfDiff_get(long p, tagGnssLocation2Item self) {
        return (Float)field(p, "ageOfDiff", 0f);
    }

    public static void tagGnssLocation2Item_ageOfDiff_set(long p, tagGnssLocation2Item self, float value) {
        record(p).put("ageOfDiff", value);
    }

    public static double tagGnssLocation2Item_altitude_get(long p, tagGnssLocation2Item self) {
        return (Double)field(p, "altitude", 0.0);
    }

    public static void tagGnssLocation2Item_altitude_set(long p, tagGnssLocation2Item self, double value) {
        record(p).put("altitude", value);
    }

    public static int tagGnssLocation2Item_ggaSatInLock_get(long p, tagGnssLocation2Item self) {
        return (Integer)field(p, "ggaSatInLock", 0);
    }

    public static void tagGnssLocation2Item_ggaSatInLock_set(long p, tagGnssLocation2Item self, int value) {
        record(p).put("ggaSatInLock", value);
    }

    public static float tagGnssLocation2Item_hrms_get(long p, tagGnssLocation2Item self) {
        return (Float)field(p, "hrms", 0f);
    }

    public static void tagGnssLocation2Item_hrms_set(long p, tagGnssLocation2Item self, float value) {
        record(p).put("hrms", value);
    }

    public static double tagGnssLocation2Item_latitude_get(long p, tagGnssLocation2Item self) {
        return (Double)field(p, "latitude", 0.0);
    }

    public static void tagGnssLocation2Item_latitude_set(long p, tagGnssLocation2Item self, double value) {
        record(p).put("latitude", value);
    }

    public static double tagGnssLocation2Item_longitude_get(long p, tagGnssLocation2Item self) {
        return (Double)field(p, "longitude", 0.0);
    }

    public static void tagGnssLocation2Item_longitude_set(long p, tagGnssLocation2Item self, double value) {
        record(p).put("longitude", value);
    }

    public static int tagGnssLocation2Item_solutionType_get(long p, tagGnssLocation2Item self) {
        return (Integer)field(p, "solutionType", 0);
    }

    public static void tagGnssLocation2Item_solutionType_set(long p, tagGnssLocation2Item self, int value) {
        record(p).put("solutionType", value);
    }

    public static float tagGnssLocation2Item_vrms_get(long p, tagGnssLocation2Item self) {
        return (Float)field(p, "vrms", 0f);
    }

    public static void tagGnssLocation2Item_vrms_set(long p, tagGnssLocation2Item self, float value) {
        record(p).put("vrms", value);
    }

    public static float tagGnssLocationItem_ageOfDiff_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "ageOfDiff", 0f);
    }

    public static void tagGnssLocationItem_ageOfDiff_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("ageOfDiff", value);
    }

    public static double tagGnssLocationItem_altitude_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "altitude", 0.0);
    }

    public static void tagGnssLocationItem_altitude_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("altitude", value);
    }

    public static float tagGnssLocationItem_azimuth_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "azimuth", 0f);
    }

    public static void tagGnssLocationItem_azimuth_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("azimuth", value);
    }

    public static String tagGnssLocationItem_baseId_get(long p, tagGnssLocationItem self) {
        return (String)field(p, "baseId", "");
    }

    public static void tagGnssLocationItem_baseId_set(long p, tagGnssLocationItem self, String value) {
        record(p).put("baseId", value);
    }

    public static float tagGnssLocationItem_baseLength_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "baseLength", 0f);
    }

    public static void tagGnssLocationItem_baseLength_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("baseLength", value);
    }

    public static String tagGnssLocationItem_covarainceData_get(long p, tagGnssLocationItem self) {
        return (String)field(p, "covarainceData", "");
    }

    public static void tagGnssLocationItem_covarainceData_set(long p, tagGnssLocationItem self, String value) {
        record(p).put("covarainceData", value);
    }

    public static float tagGnssLocationItem_erms_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "erms", 0f);
    }

    public static void tagGnssLocationItem_erms_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("erms", value);
    }

    public static int tagGnssLocationItem_ggaSatInLock_get(long p, tagGnssLocationItem self) {
        return (Integer)field(p, "ggaSatInLock", 0);
    }

    public static void tagGnssLocationItem_ggaSatInLock_set(long p, tagGnssLocationItem self, int value) {
        record(p).put("ggaSatInLock", value);
    }

    public static int tagGnssLocationItem_ggaSatInView_get(long p, tagGnssLocationItem self) {
        return (Integer)field(p, "ggaSatInView", 0);
    }

    public static void tagGnssLocationItem_ggaSatInView_set(long p, tagGnssLocationItem self, int value) {
        record(p).put("ggaSatInView", value);
    }

    public static float tagGnssLocationItem_hdop_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "hdop", 0f);
    }

    public static void tagGnssLocationItem_hdop_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("hdop", value);
    }

    public static float tagGnssLocationItem_heading_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "heading", 0f);
    }

    public static void tagGnssLocationItem_heading_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("heading", value);
    }

    public static float tagGnssLocationItem_hrms_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "hrms", 0f);
    }

    public static void tagGnssLocationItem_hrms_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("hrms", value);
    }

    public static double tagGnssLocationItem_latitude_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "latitude", 0.0);
    }

    public static void tagGnssLocationItem_latitude_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("latitude", value);
    }

    public static double tagGnssLocationItem_longitude_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "longitude", 0.0);
    }

    public static void tagGnssLocationItem_longitude_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("longitude", value);
    }

    public static float tagGnssLocationItem_nrms_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "nrms", 0f);
    }

    public static void tagGnssLocationItem_nrms_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("nrms", value);
    }

    public static float tagGnssLocationItem_pdop_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "pdop", 0f);
    }

    public static void tagGnssLocationItem_pdop_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("pdop", value);
    }

    public static double tagGnssLocationItem_phaseAltitude_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "phaseAltitude", 0.0);
    }

    public static void tagGnssLocationItem_phaseAltitude_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("phaseAltitude", value);
    }

    public static double tagGnssLocationItem_phaseHeight_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "phaseHeight", 0.0);
    }

    public static void tagGnssLocationItem_phaseHeight_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("phaseHeight", value);
    }

    public static double tagGnssLocationItem_phaseLatitude_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "phaseLatitude", 0.0);
    }

    public static void tagGnssLocationItem_phaseLatitude_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("phaseLatitude", value);
    }

    public static double tagGnssLocationItem_phaseLongitude_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "phaseLongitude", 0.0);
    }

    public static void tagGnssLocationItem_phaseLongitude_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("phaseLongitude", value);
    }

    public static float tagGnssLocationItem_rmsPitch_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "rmsPitch", 0f);
    }

    public static void tagGnssLocationItem_rmsPitch_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("rmsPitch", value);
    }

    public static float tagGnssLocationItem_rmsRoll_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "rmsRoll", 0f);
    }

    public static void tagGnssLocationItem_rmsRoll_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("rmsRoll", value);
    }

    public static float tagGnssLocationItem_rmsYaw_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "rmsYaw", 0f);
    }

    public static void tagGnssLocationItem_rmsYaw_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("rmsYaw", value);
    }

    public static double tagGnssLocationItem_sensorAngle_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "sensorAngle", 0.0);
    }

    public static void tagGnssLocationItem_sensorAngle_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("sensorAngle", value);
    }

    public static double tagGnssLocationItem_sensorAzimuth_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "sensorAzimuth", 0.0);
    }

    public static void tagGnssLocationItem_sensorAzimuth_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("sensorAzimuth", value);
    }

    public static double tagGnssLocationItem_sensorPitch_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "sensorPitch", 0.0);
    }

    public static void tagGnssLocationItem_sensorPitch_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("sensorPitch", value);
    }

    public static double tagGnssLocationItem_sensorRoll_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "sensorRoll", 0.0);
    }

    public static void tagGnssLocationItem_sensorRoll_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("sensorRoll", value);
    }

    public static int tagGnssLocationItem_sensorType_get(long p, tagGnssLocationItem self) {
        return (Integer)field(p, "sensorType", 0);
    }

    public static void tagGnssLocationItem_sensorType_set(long p, tagGnssLocationItem self, int value) {
        record(p).put("sensorType", value);
    }

    public static double tagGnssLocationItem_sensorYaw_get(long p, tagGnssLocationItem self) {
        return (Double)field(p, "sensorYaw", 0.0);
    }

    public static void tagGnssLocationItem_sensorYaw_set(long p, tagGnssLocationItem self, double value) {
        record(p).put("sensorYaw", value);
    }

    public static int tagGnssLocationItem_slamState_get(long p, tagGnssLocationItem self) {
        return (Integer)field(p, "slamState", 0);
    }

    public static void tagGnssLocationItem_slamState_set(long p, tagGnssLocationItem self, int value) {
        record(p).put("slamState", value);
    }

    public static int tagGnssLocationItem_solutionType_get(long p, tagGnssLocationItem self) {
        return (Integer)field(p, "solutionType", 0);
    }

    public static void tagGnssLocationItem_solutionType_set(long p, tagGnssLocationItem self, int value) {
        record(p).put("solutionType", value);
    }

    public static int tagGnssLocationItem_tiltState_get(long p, tagGnssLocationItem self) {
        return (Integer)field(p, "tiltState", 0);
    }

    public static void tagGnssLocationItem_tiltState_set(long p, tagGnssLocationItem self, int value) {
        record(p).put("tiltState", value);
    }

    public static float tagGnssLocationItem_undulation_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "undulation", 0f);
    }

    public static void tagGnssLocationItem_undulation_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("undulation", value);
    }

    public static float tagGnssLocationItem_vdop_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "vdop", 0f);
    }

    public static void tagGnssLocationItem_vdop_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("vdop", value);
    }

    public static float tagGnssLocationItem_velocity_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "velocity", 0f);
    }

    public static void tagGnssLocationItem_velocity_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("velocity", value);
    }

    public static float tagGnssLocationItem_vrms_get(long p, tagGnssLocationItem self) {
        return (Float)field(p, "vrms", 0f);
    }

    public static void tagGnssLocationItem_vrms_set(long p, tagGnssLocationItem self, float value) {
        record(p).put("vrms", value);
    }
}
