/*
 * Converts a coordinate reference system to and from a text file of CRLF-terminated fixed-width
 * records, each opening with a two-character record code and a two-character tag. The static
 * tables give the column widths per record code. lineToStrList slices a line by those widths,
 * handleLineStrings copies the fields of recognised records into a CoordinateReferenceSystem, and
 * toCrs runs it over every line, rejecting the whole file on the first line it refuses. toFile
 * goes the other way: it formats numbers into 16-character fields with doubleToString, pads names
 * with normalizeStringToWidth, joins each record with handleListStrings, and only after every
 * record is built opens the file and writes them in a fixed order. Projection types and record
 * type flags travel as single characters through intToChar and charToInt, so reading and writing
 * must keep the same mappings.
 */
package com.garnovex.core.transform.crsfileconvert;

import android.text.TextUtils;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrimbleDcConvertImp implements ICrsFileConverter<CoordinateReferenceSystem> {

    /**
     * Column widths in characters; value() is what lineToStrList advances by for each column of a
     * record.
     */
    enum TrimbleWidth {
        TRIMBLE_WIDTH_1(1),
        TRIMBLE_WIDTH_2(2),
        TRIMBLE_WIDTH_10(10),
        TRIMBLE_WIDTH_16(16),
        TRIMBLE_WIDTH_32(32),
        TRIMBLE_WIDTH_60(60);

        private int value = 1;
        TrimbleWidth(int value){
            this.value = value;
        }

        public int value(){return this.value;}
    }

    /**
     * Maps a record code to its ordered column widths, including the leading 2-character code and
     * 2-character tag. Filled once by the static initializer and only read afterwards, so all
     * instances share it. A code with no entry yields null, which lineToStrList turns into an
     * empty list.
     */
    private static Map<String, List<TrimbleWidth>> mWidthMap;
    /**
     * Pairs each record code with the tag in its second column; toFile writes the same tags as
     * string literals, so both must change together.
     */
    private static Map<String, String> mTypeMap;

    public TrimbleDcConvertImp() {
    }

    static{
        mWidthMap = new HashMap<String, List<TrimbleWidth>>();
        mTypeMap = new HashMap<String, String>();

        List<TrimbleWidth> widths;
        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_10);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_10);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        // Header record: 2+2+10+10+16+1×6 = 46 characters, which is exactly the length of the
        // header line toFile builds.
        mWidthMap.put("00", widths);
        mTypeMap.put("00", "ED");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        // 2+2+16+1×6 = 26 characters, matching the fixed line toFile writes for this code.
        mWidthMap.put("10", widths);
        mTypeMap.put("10", "NM");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        // Four columns, 2+2+1+1 = 6 characters.
        mWidthMap.put("78", widths);
        mTypeMap.put("78", "NM");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_60);
        // One 60-character text column after the code and tag.
        mWidthMap.put("13", widths);
        mTypeMap.put("13", "NM");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        // Columns 2 and 3 hold the ellipsoid a and f that case "65" reads.
        mWidthMap.put("65", widths);
        mTypeMap.put("65", "KI");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        // Columns 2 to 4 are blank on writing, column 5 is a scale, and columns 6 and 7 are the
        // shifts case "D5" reads.
        mWidthMap.put("D5", widths);
        mTypeMap.put("D5", "KI");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        // Column 2 is the one-character projection type; columns 3 to 11 are 16 wide, with 5 and 8
        // left blank by toFile.
        mWidthMap.put("64", widths);
        mTypeMap.put("64", "KI");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        // Column 2 is the one-character type flag, then a and f, three rotations, three shifts and
        // the scale: twelve columns in all.
        mWidthMap.put("49", widths);
        mTypeMap.put("49", "KI");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        // Six 16-wide values after code and tag: X0, Y0, Dx, Dy, R and K in that order.
        mWidthMap.put("50", widths);
        mTypeMap.put("50", "KI");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_16);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_32);
        // Column 2 is the flag, five 16-wide values follow, and the last column is 32 characters
        // that toFile fills with spaces.
        mWidthMap.put("81", widths);
        mTypeMap.put("81", "KI");

        widths = new ArrayList<>();
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_2);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_1);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_32);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_32);
        widths.add(TrimbleWidth.TRIMBLE_WIDTH_32);
        mWidthMap.put("C8", widths);
        // Column 2 is a flag, then three 32-character name columns.
        mTypeMap.put("C8", "KI");
    }

    /**
     * One blank 16-character column, the standard field width, used for columns the reader skips.
     */
    public static String get16Spaces() {
        StringBuilder sb = new StringBuilder();
        int totalLength = 16;
        for (int i = 0; i < totalLength; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /**
     * Returns false to make toCrs reject the whole file; true means the line was either used or
     * deliberately ignored.
     */
    private boolean handleLineStrings(CoordinateReferenceSystem crs, String line) {
        if(crs == null || line == null) return false;

        // A line of zero or one character cannot hold a record code, so a blank line anywhere in
        // the file makes toCrs return null.
        if(line.length() <= 1) return false;

        String firstTwoChars = line.substring(0, 2);
        // For a code missing from mWidthMap the list is empty, and the default branch below
        // accepts the line without reading it.
        List<String> list = lineToStrList(line, mWidthMap.get(firstTwoChars));

        // Codes 00, 10, 13 and 78 are sliced but carry nothing copied into the CRS.
        switch(firstTwoChars){
            case "00":
                break;
            case "10":
                break;
            case "13":
                break;
            case "49": {
                // lineToStrList always returns one entry per width, padding with empty strings, so
                // a line cut short still passes here and its missing numbers parse as 0.
                if (list.size() < 12) return false;
                crs.getSevenParam().setType2(1);

                String strType2 = list.get(2);
                // charToInt throws IllegalArgumentException for a character outside its table.
                // toCrs catches only IOException, so it reaches its caller. An empty field rejects
                // the line.
                if (strType2.isEmpty()) return false;
                int iType2 = charToInt(strType2.charAt(0));

                // '1' marks the seven parameters invalid, '2' valid of type 0, '3' valid of type
                // 1; any other flag rejects the file.
                switch (iType2){
                    case 1: {
                        crs.getSevenParam().setValid(false);
                        crs.getSevenParam().setType(0);
                        break;
                    }
                    case 2: {
                        crs.getSevenParam().setValid(true);
                        crs.getSevenParam().setType(0);
                        break;
                    }
                    case 3: {
                        crs.getSevenParam().setValid(true);
                        crs.getSevenParam().setType(1);
                        break;
                    }

                    default:
                        return false;
                }

                CoordinateReferenceSystem.Ellipsoid wgs84Ellipsoid = new CoordinateReferenceSystem.Ellipsoid();
                wgs84Ellipsoid.setName("WGS84");
                wgs84Ellipsoid.setA(stringToDouble(list.get(3)));
                wgs84Ellipsoid.setF(stringToDouble(list.get(4)));

                // Rotations are scaled by 3600 and sign-flipped, and the shifts and scale are
                // sign-flipped. toFile divides by 3600 and multiplies by sign, so types 0 and 1
                // round-trip. Example: a field of 0.0001 gives Rx -0.36.
                crs.getSevenParam().setRx(-stringToDouble(list.get(5)) * 3600);
                crs.getSevenParam().setRy(-stringToDouble(list.get(6)) * 3600);
                crs.getSevenParam().setRz(-stringToDouble(list.get(7)) * 3600);

                crs.getSevenParam().setDx(-stringToDouble(list.get(8)));
                crs.getSevenParam().setDy(-stringToDouble(list.get(9)));
                crs.getSevenParam().setDz(-stringToDouble(list.get(10)));

                crs.getSevenParam().setK(-stringToDouble(list.get(11)));

                // The origin is fixed at zero; the record carries no origin columns.
                crs.getSevenParam().setX0(0.0);
                crs.getSevenParam().setY0(0.0);
                crs.getSevenParam().setZ0(0.0);
                break;
            }
            case "50": {
                if(list.size() < 8) return false;
                // The mere presence of this record marks the four parameters valid.
                crs.getFourParam().setValid(true);

                crs.getFourParam().setX0(stringToDouble(list.get(2)));
                crs.getFourParam().setY0(stringToDouble(list.get(3)));
                crs.getFourParam().setDx(stringToDouble(list.get(4)));
                crs.getFourParam().setDy(stringToDouble(list.get(5)));
                crs.getFourParam().setR(stringToDouble(list.get(6)));
                crs.getFourParam().setK(stringToDouble(list.get(7)));
                break;
            }
            case "64": {
                if (list.size() < 12) return false;
                if (list.get(2).isEmpty()) return false;
                // As with record 49, a flag character outside charToInt's table throws rather than
                // returning false.
                int type = charToInt(list.get(2).charAt(0));
                // Example: '6' gives 6 and then 9, '3' gives 13, while '1' gives -1 and rejects
                // the file.
                int iType = trimbleToSouthProjType(type);
                if (iType == -1) return false;
                crs.getProjection().setProjectType(iType);
                crs.getProjection().setLat0(stringToDouble(list.get(3)));
                crs.getProjection().setLon0(stringToDouble(list.get(4)));
                // Columns 5 and 8 are skipped; toFile writes them as blank fields.
                crs.getProjection().setFalseNorth(stringToDouble(list.get(6)));
                crs.getProjection().setFalseEast(stringToDouble(list.get(7)));
                crs.getProjection().setK0(stringToDouble(list.get(9)));

                // lat1 is read only for type 8, lat1 and lat2 only for type 9; other types leave
                // both as they were in the CRS.
                if (iType == 8) {
                    crs.getProjection().setLat1(stringToDouble(list.get(10)));
                } else if (iType == 9) {
                    crs.getProjection().setLat1(stringToDouble(list.get(10)));
                    crs.getProjection().setLat2(stringToDouble(list.get(11)));
                }
                break;
            }
            case "65": {
                if(list.size() < 4) return false;
                // Only a and f are in the record, so the name is set to a fixed placeholder.
                crs.getEllipsoid().setA(stringToDouble(list.get(2)));
                crs.getEllipsoid().setF(stringToDouble(list.get(3)));
                crs.getEllipsoid().setName("unknown");
                break;
            }
            case "78":
                break;
            case "81": {
                if (list.size() < 9) return false;

                String strType2 = list.get(2);
                if (strType2.isEmpty()) return false;
                int iType2 = charToInt(strType2.charAt(0));

                // '1' and '3' mark the vertical parameters valid and '2' invalid; toFile always
                // writes '1'.
                switch (iType2){
                    case 1: {
                        crs.getVerBalanParm().setValid(true);
                        break;
                    }

                    case 2: {
                        crs.getVerBalanParm().setValid(false);
                        break;
                    }

                    case 3: {
                        crs.getVerBalanParm().setValid(true);
                        break;
                    }

                    default:
                        return false;
                }

                // The trailing 32-character column is not read.
                crs.getVerBalanParm().setOrgN(stringToDouble(list.get(3)));
                crs.getVerBalanParm().setOrgE(stringToDouble(list.get(4)));
                crs.getVerBalanParm().setH(stringToDouble(list.get(5)));
                crs.getVerBalanParm().setNorthSlope(stringToDouble(list.get(6)));
                crs.getVerBalanParm().setEastSlope(stringToDouble(list.get(7)));
                break;
            }
            case "C8": {
                if(list.size() < 6) return false;
                // trim() strips the padding normalizeStringToWidth adds on writing; the flag in
                // column 2 is ignored.
                crs.setCoordinateSysName(list.get(3).trim());
                crs.setGeodeticName(list.get(4).trim());
                crs.setDatumName(list.get(5).trim());
                break;
            }
            case "D5": {
                if(list.size() < 8) return false;
                // Column 5, the scale that toFile always writes as 1, is not read; only the two
                // shifts are kept.
                crs.getCorrectParam().setValid(true);
                crs.getCorrectParam().setDx(stringToDouble(list.get(6)));
                crs.getCorrectParam().setDy(stringToDouble(list.get(7)));
                break;
            }
            // Unknown codes pass. A code repeated later in the file overwrites the values set by
            // its earlier record.
            default: break;
        }

        return true;
    }

    /**
     * Fields are joined with no separator, so each must already have its column width; the record
     * ends with CRLF.
     */
    private String handleListStrings(List<String> list) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < list.size(); ++i) {
            sb.append(list.get(i));
        }

        sb.append("\r\n");
        return sb.toString();
    }

    /**
     * parseDouble ignores surrounding whitespace, so space-padded fields parse. An empty or
     * malformed field becomes 0 after printing the stack trace, so bad numbers never reject a
     * line.
     */
    double stringToDouble(String string) {
        double d;
        try {
            d = Double.parseDouble(string);
        } catch (NumberFormatException e) {
            d = 0;
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Example: 1.0 formats as "1.0000000000000000" (18 characters) and is cut to
     * "1.00000000000000"; -0.01 becomes "-0.0100000000000", one digit fewer for the sign. NaN or
     * infinity throws NumberFormatException from the BigDecimal constructor.
     */
    public String doubleToString(double doubleNum) {
        BigDecimal bd = new BigDecimal(Double.toString(doubleNum));
        int totalLength = 16;

        // Locale.ENGLISH keeps '.' as the decimal separator on any device locale, which
        // parseDouble needs on reading back.
        String strFormat = String.format(Locale.ENGLISH, "%.16f", bd);
        strFormat = String.format("%-16s", strFormat);

        // "%.16f" always gives at least 18 characters (a digit, the point and 16 decimals), so
        // this cut always applies and the result is exactly 16 characters.
        if(strFormat.length() > totalLength){
            strFormat = strFormat.substring(0, totalLength);
        }

        return strFormat;
    }

    /**
     * Maps the CRS projection type to the file's type digit; the inverse of trimbleToSouthProjType
     * except that 0 also maps to 3. Any other type returns -1.
     */
    int southToTrimbleProjType(int type){
        switch (type){
            case 13:
            case 0: return 3;
            case 2: return 4;
            case 8: return 5;
            case 9: return 6;
            default: return -1;
        }
    }

    /**
     * Returns -1 for a digit with no mapping, which case "64" treats as a rejected line.
     */
    int trimbleToSouthProjType(int type){
        switch (type){
            case 3: return 13;
            case 4: return 2;
            case 5: return 8;
            case 6: return 9;
            default: return -1;
        }
    }

    /**
     * Inverse of charToInt. Example: 12 gives '<'. toFile passes only 1 to 6 here, so its calls
     * never throw.
     */
    char intToChar(int n) {
        if (n >= 1 && n <= 9) {
            // 从 1 到 9 的数字
            return (char)(n + '0');
        } else if (n >= 10 && n <= 19) {
            // 从 10 到 19 的数字转换成特定的字符
            char[] chars = {':', ';', '<', '=', '>', '@', 'B', 'C', 'F', 'G'};
            return chars[n - 10];
        } else {
            throw new IllegalArgumentException("Input must be between 1 and 19");
        }
    }

    /**
     * Inverse of intToChar; '0', a space or any character not listed throws, which callers do not
     * catch.
     */
    int charToInt(char ch) {
        if (ch >= '1' && ch <= '9') {
            // 从 1 到 9 的数字
            return ch - '0';
        } else {
            switch (ch) {
                case ':':
                    return 10;
                case ';':
                    return 11;
                case '<':
                    return 12;
                case '=':
                    return 13;
                case '>':
                    return 14;
                case '@':
                    return 15;
                case 'B':
                    return 16;
                case 'C':
                    return 17;
                case 'F':
                    return 18;
                case 'G':
                    return 19;
                default:
                    throw new IllegalArgumentException("Invalid character: " + ch);
            }
        }
    }

    /**
     * Example: "65KI6378137.00000000" with widths 2,2,16,16 gives "65", "KI", "6378137.00000000"
     * and "". Characters past the last width are dropped.
     */
    List<String> lineToStrList(String line, List<TrimbleWidth> widths) {
        List<String> resultList = new ArrayList<>();

        if(line == null || widths == null) return resultList;

        int start = 0;
        int remainingChars = line.length();

        for(TrimbleWidth width : widths){
            int widthValue = width.value();

            if (start >= remainingChars) {
                resultList.add("");
            } else {
                // Clamping lets a line that ends mid-column yield a short final field instead of
                // throwing.
                int end = Math.min(start + widthValue, remainingChars);
                resultList.add(line.substring(start, end));
                start = end;
            }
        }

        return resultList;
    }

    /**
     * Example: "ABC" with width 32 gives "ABC" plus 29 spaces; a 40-character name keeps its first
     * 32. A null input yields width spaces, and width 0 or less falls back to 16.
     */
    String normalizeStringToWidth(String input, int width) {
        if(width <= 0) width = 16;

        // 处理 input 为 null 的情况
        if (input == null) {
            input = "";  // 将其视为空字符串
        }

        int inputLength = input.length();

        // 如果 input 长度大于 width，只返回前 width 个字符
        if (inputLength > width) {
            return input.substring(0, width);
        }

        // 如果 input 长度正好等于 width，直接返回
        if (inputLength == width) {
            return input;
        }

        // 如果 input 长度小于 width，填充空格
        StringBuilder sb = new StringBuilder(input);
        int spacesToAdd = width - inputLength;

        for (int i = 0; i < spacesToAdd; i++) {
            sb.append(' ');
        }

        return sb.toString();
    }

    @Override
    public CoordinateReferenceSystem toCrs(String fileName) {
        // A null or empty name gives null without touching the file system.
        if(TextUtils.isEmpty(fileName)) return null;

        // The check is case-sensitive, so only these four endings pass; ".Dc" is rejected.
        if(!fileName.endsWith(".dc") && !fileName.endsWith(".DC") &&
                !fileName.endsWith(".CAL") && !fileName.endsWith(".cal")) return null;

        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();

        // try-with-resources closes the reader on the early return inside the loop too.
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {

            String line;
            while ((line = reader.readLine()) != null) {
                // The partly filled crs is dropped, so the caller never sees half a file's values.
                if(!handleLineStrings(crs, line)){
                    return null;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return crs;
    }

    @Override
    public boolean toFile(CoordinateReferenceSystem crs, String fileName) {
        if(TextUtils.isEmpty(fileName) || crs == null) return false;

        // A CRS whose fit or geoid parameters are valid is refused before any file is created,
        // since no record below carries them.
        if(crs.getFitParam().isValid() ||
                crs.getGeoid().isValid() ||
                crs.getFitParam().isValid()){
            return false;
        }

        // 如果文件名不以 ".dc" 或 ".DC" 结尾，添加 ".DC"
        if (!fileName.endsWith(".DC") && !fileName.endsWith(".dc")) {
            fileName += ".DC";
        }

        // 得到抬头固定行的数据
        Calendar calendar = Calendar.getInstance();
        // 定义日期时间格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.ENGLISH);
        // 获取当前时间并格式化
        String currentTime = dateFormat.format(calendar.getTime());
        // The 20-character label fills the two 10-wide header columns, the 16-character timestamp
        // (default time zone) fills the 16-wide one, and the six "1"s fill the six 1-wide columns.
        String toptitile = "00ED" + "SC V10-70           " + currentTime + "111111\r\n";

        // 椭球参数
        List<String> ellipsoidList = new ArrayList<>();
        ellipsoidList.add("65");
        ellipsoidList.add("KI");
        // Read back by case "65", which restores a and f but not the ellipsoid name.
        ellipsoidList.add(doubleToString(crs.getEllipsoid().getA()));
        ellipsoidList.add(doubleToString(crs.getEllipsoid().getF()));
        String ellipsoidwrite = handleListStrings(ellipsoidList);

        // 矫正参数
        List<String> correctList = new ArrayList<>();
        // The scale is always 1 and the shifts stay 0 when the correction is invalid. Since the
        // reader marks the correction valid whenever this record exists, an invalid correction
        // reads back as valid with zero shifts.
        double k = 1;
        double dx = 0, dy = 0;
        if(crs.getCorrectParam().isValid()){
            dx = crs.getCorrectParam().getDx();
            dy = crs.getCorrectParam().getDy();
        }
        correctList.add("D5");
        correctList.add("KI");
        // Three blank columns fill positions 2 to 4, which the reader skips.
        correctList.add(get16Spaces());
        correctList.add(get16Spaces());
        correctList.add(get16Spaces());
        correctList.add(doubleToString(k));
        correctList.add(doubleToString(dx));
        correctList.add(doubleToString(dy));
        String correctwrite = handleListStrings(correctList);

        // 投影参数
        List<String> projectionList = new ArrayList<>();
        projectionList.add("64");
        projectionList.add("KI");
        // Projection types 0 and 13 both write '3', which reads back as 13. Any other unmapped
        // type gives -1, and nothing is written.
        int type64 = southToTrimbleProjType(crs.getProjection().getProjectType());
        // Returning here, before the writer is opened, leaves no file behind for an unmapped
        // projection type.
        if (type64 == -1) return false;
        projectionList.add(String.valueOf(intToChar(type64)));
        projectionList.add(doubleToString(crs.getProjection().getLat0()));
        projectionList.add(doubleToString(crs.getProjection().getLon0()));
        // Blank column 5, skipped by the reader.
        projectionList.add(get16Spaces());
        projectionList.add(doubleToString(crs.getProjection().getFalseNorth()));
        projectionList.add(doubleToString(crs.getProjection().getFalseEast()));
        projectionList.add(get16Spaces());
        projectionList.add(doubleToString(crs.getProjection().getK0()));
        // lat1 and lat2 are written for every type, but the reader restores them only for types 8
        // and 9.
        projectionList.add(doubleToString(crs.getProjection().getLat1()));
        projectionList.add(doubleToString(crs.getProjection().getLat2()));
        String projectionwrite = handleListStrings(projectionList);

        // 七参数
        List<String> sevenList = new ArrayList<>();

        // The a and f of this record come from the Proj.EPSG_4326 constant, not from crs.
        CoordinateReferenceSystem wgs84 = Proj.EPSG_4326;

        String type2 = "KI";
        sevenList.add("49");
        sevenList.add(type2);

        // 符号与类型字符由参数类型决定，无效时类型字符固定为 1
        int valid;
        // sign undoes the flip applied on reading. Only type 2 is written without flipping.
        int sign = -1;
        // Read back through case "49": '2' becomes type 0 and '3' type 1, so types 2, 3 and 4
        // return as type 0, and an invalid set as '1'.
        int type = crs.getSevenParam().getType();
        if(type == 0) {
            valid = 2;
        } else if(type == 1){
            valid = 3;
        } else if(type == 2){
            valid = 2;
            sign = 1;
        } else if(type == 3 || type == 4){
            valid = 2;
        } else {
            valid = 1;
        }
        if(!crs.getSevenParam().isValid()) {
            valid = 1;
        }

        sevenList.add(String.valueOf(intToChar(valid)));

        // WGS84 椭球参数
        sevenList.add(doubleToString(wgs84.getEllipsoid().getA()));
        sevenList.add(doubleToString(wgs84.getEllipsoid().getF()));

        // Example: type 0 with Rx 36 writes 36 × -1 / 3600 = -0.01, formatted "-0.0100000000000".
        sevenList.add(doubleToString(crs.getSevenParam().getRx() * sign / 3600.0));
        sevenList.add(doubleToString(crs.getSevenParam().getRy() * sign / 3600.0));
        sevenList.add(doubleToString(crs.getSevenParam().getRz() * sign / 3600.0));

        // Shifts and scale take only the sign, with no 3600 factor.
        sevenList.add(doubleToString(crs.getSevenParam().getDx() * sign));
        sevenList.add(doubleToString(crs.getSevenParam().getDy() * sign));
        sevenList.add(doubleToString(crs.getSevenParam().getDz() * sign));
        sevenList.add(doubleToString(crs.getSevenParam().getK() * sign));

        String sevenwrite = handleListStrings(sevenList);

        // 四参数
        String fourwrite = null;
        // Written only when valid; when absent the reader never sets the four parameters valid.
        if(crs.getFourParam().isValid()){
            List<String> fourList = new ArrayList<>();
            type2 = "KI";
            fourList.add("50");
            fourList.add(type2);
            fourList.add(doubleToString(crs.getFourParam().getX0()));
            fourList.add(doubleToString(crs.getFourParam().getY0()));
            fourList.add(doubleToString(crs.getFourParam().getDx()));
            fourList.add(doubleToString(crs.getFourParam().getDy()));
            fourList.add(doubleToString(crs.getFourParam().getR()));
            fourList.add(doubleToString(crs.getFourParam().getK()));

            fourwrite = handleListStrings(fourList);
        }

        String verBalanwrite = null;
        if(crs.getVerBalanParm().isValid()){
            List<String> verBalanList = new ArrayList<>();

            type2 = "KI";
            // The flag "1" reads back as valid in case "81".
            int verType =  1;
            verBalanList.add("81");
            verBalanList.add(type2);
            verBalanList.add(String.valueOf(verType));
            verBalanList.add(doubleToString(crs.getVerBalanParm().getOrgN()));
            verBalanList.add(doubleToString(crs.getVerBalanParm().getOrgE()));
            verBalanList.add(doubleToString(crs.getVerBalanParm().getH()));
            verBalanList.add(doubleToString(crs.getVerBalanParm().getNorthSlope()));
            verBalanList.add(doubleToString(crs.getVerBalanParm().getEastSlope()));
            // 32 spaces fill the final 32-wide column.
            verBalanList.add(get16Spaces() + get16Spaces());

            verBalanwrite = handleListStrings(verBalanList);
        }

        // 存在名称信息
        List<String> includeNameList = new ArrayList<>();
        // The "3" fills flag column 2, which case "C8" ignores.
        String cl = "3";
        includeNameList.add("C8");
        includeNameList.add("KI");
        includeNameList.add(cl);
        // Each name is padded or cut to 32 characters; a null name becomes 32 spaces.
        includeNameList.add(normalizeStringToWidth(crs.getCoordinateSysName(), 32));
        includeNameList.add(normalizeStringToWidth(crs.getGeodeticName(), 32));
        includeNameList.add(normalizeStringToWidth(crs.getDatumName(), 32));

        String includenamewrite = handleListStrings(includeNameList);


        // Every record is built before this point, so an exception while formatting leaves the
        // file untouched. FileWriter replaces any existing file.
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));

            writer.write(toptitile);
            // 固定的作业信息行
            {
                // "Job Name" padded to 16 characters, then six 1-character columns, matching the
                // widths of code 10.
                writer.write("10NMJob Name        121111\r\n");
                writer.write("78NM11\r\n");
                writer.write("13NMTrimble Siteworks 1.75.24400.221                            \r\n");
            }

            // The reader accepts records in any order; this order only decides which line holds
            // what.
            writer.write(ellipsoidwrite);
            writer.write(correctwrite);
            writer.write(projectionwrite);
            writer.write(sevenwrite);
            if(fourwrite != null)
                writer.write(fourwrite);
            if(verBalanwrite != null)
                writer.write(verBalanwrite);
            writer.write(includenamewrite);

            // close() flushes the buffered records to the file.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // true means every record was written and the writer closed without an IOException.
        return true;
    }
}
