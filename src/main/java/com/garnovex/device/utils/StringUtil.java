/*
 * Static helpers for file and folder naming, text encoding detection, hex and binary string
 * conversion, date formatting and parsing in the default time zone, network state and content Uri
 * resolution. The methods share no state and each can be called on its own. Several date methods
 * treat an empty format as yyyyMMddHHmmss, and parse failures usually yield 0 or an empty result
 * rather than an exception.
 */
package com.garnovex.device.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StringUtil {

    public static String processFileName(String pDircetory, String pFileName, String extensionName) {
        // extensionName is passed without a dot and is appended only when the joined name does not
        // already end with it, e.g. ("/d", "a", "txt") gives "/d/a.txt".
        String fileName = pDircetory + "/" + pFileName;
        if (!fileName.endsWith(extensionName))
            fileName += "." + extensionName;

        File file = new File(fileName);
        int i = 0;

        // While the candidate exists, the extension is stripped from pFileName and a counter is
        // added, so "/d/a.txt" then tries "/d/a_1.txt", "/d/a_2.txt" and so on; the full path is
        // returned.
        while (file.exists()) {
            if (pFileName.endsWith(extensionName))
                pFileName = pFileName.substring(0, pFileName.lastIndexOf("."));
            i++;

            fileName = pDircetory + "/" + pFileName + "_" + i;
            if (!fileName.endsWith(extensionName))
                fileName += "." + extensionName;

            file = new File(fileName);
        }
        return fileName;
    }


    public static String processFolderName(String pDircetory, String pFileName) {
        File file = new File(pDircetory + "/" + pFileName);
        // Returns only the free folder name, not its path. A number after the last underscore is
        // incremented ("scan_3" tries "scan_4"); no underscore or a non-numeric tail gets "_1"
        // appended ("a_b" becomes "a_b_1").
        while (file.exists()) {
            int index = pFileName.lastIndexOf("_");
            if (index != -1) {
                String strTempCount = pFileName.substring(index + 1);
                index = index + 1;
                try {
                    pFileName = pFileName.substring(0, index) + (Integer.parseInt(strTempCount) + 1);
                } catch (NumberFormatException e) {
                    // 下划线后不是数字时追加序号
                    pFileName = pFileName + "_1";
                }
            } else {
                pFileName = pFileName + "_1";
            }

            file = new File(pDircetory + "/" + pFileName);
        }
        return pFileName;
    }

    public static byte[] addEnterWrap(byte[] strBuffer, int nLenght) {
        byte[] strScrlf = "\r\n".getBytes(StandardCharsets.UTF_8);
        // The result is nLenght + 2 bytes ending in CR LF; an nLenght larger than strBuffer makes
        // arraycopy throw IndexOutOfBoundsException.
        byte[] newArr = new byte[nLenght + strScrlf.length];
        System.arraycopy(strBuffer, 0, newArr, 0, nLenght);
        System.arraycopy(strScrlf, 0, newArr, nLenght, strScrlf.length);
        return newArr;
    }

    public static String encoding(String path) {

        // GBK is returned whenever no byte order mark or UTF-8 evidence is found, including for an
        // empty file or any I/O exception, which is printed and swallowed.
        String code = "GBK";

        byte[] head = new byte[3];
        try {
            BufferedInputStream bin = new BufferedInputStream(
                    new FileInputStream(path));

            bin.mark(0);

            int result = bin.read(head, 0, 3);
            if (result == -1) {
                bin.close();
                return code;
            }

            boolean tag = false;
            // Matches the byte order marks FF FE, FE FF and EF BB BF; Java bytes are signed, so
            // 0xFF appears as -1.
            if (head[0] == -1 && head[1] == -2) {
                code = "UTF-16LE";
                tag = true;
            } else if (head[0] == -2 && head[1] == -1) {
                code = "UTF-16BE";
                tag = true;
            } else if (head[0] == -17 && head[1] == -69 && head[2] == -65) {
                code = "UTF-8";
                tag = true;
            }
            bin.close();

            // The file is reopened so the scan below starts again from the first byte.
            bin = new BufferedInputStream(new FileInputStream(path));

            bin.mark(0);

            // Without a BOM the scan stops unchanged at a byte of 0xF0 or more, a stray
            // continuation byte, or a broken two-byte sequence. Valid two-byte sequences decide
            // nothing, and the first three-byte lead ends the scan, setting UTF-8 only if two
            // continuation bytes follow; a pure ASCII file stays GBK.
            if (!tag) {
                int read = bin.read();
                while (read != -1) {
                    if (read >= 0xf0)
                        break;
                    if (0x80 <= read && read <= 0xbf)
                        break;
                    if (0xc0 <= read && read <= 0xdf) {
                        read = bin.read();
                        if (!(0x80 <= read && read <= 0xbf))
                            break;
                    } else if (0xe0 <= read && read <= 0xef) {
                        read = bin.read();
                        if (0x80 <= read && read <= 0xbf) {
                            read = bin.read();
                            if (0x80 <= read && read <= 0xbf) {
                                code = "UTF-8";
                            }
                        }
                        break;
                    }
                    read = bin.read();
                }
            }
            bin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String getHexString(byte[] src, int nLenght) {
        String srcString = "";
        // Each of the first nLenght bytes becomes two uppercase hex digits and a space, so {0x0A,
        // (byte) 0xFF} gives "0A FF " with a trailing space.
        for (int i = 0; i < nLenght; i++) {
            srcString += String.format("%02X ", src[i]);
        }
        return srcString;
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context gives false; otherwise an active network must exist and be connected or
        // connecting.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return (info != null && info.isConnectedOrConnecting());
        }
        return false;
    }

    public static String getCurrentDataTime(String strFormat) {
        // A null format throws NullPointerException here. The current time is formatted in the
        // default time zone, time of day included.
        if (strFormat.isEmpty()) {
            strFormat = "yyyyMMddHHmmss";
        }
        java.sql.Date time = new java.sql.Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        return simpleDateFormat.format(time);
    }

    public static String getCurrentLocationDataTime(String strFormat, Long longTime) {
        // A null longTime throws when unboxed.
        if (strFormat.isEmpty()) {
            strFormat = "yyyyMMddHHmmss";
        }
        java.sql.Date time = new java.sql.Date(longTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        return simpleDateFormat.format(time);
    }

    public static int getSolutionType3(int type) {
        // Codes 1 to 5 map to 5, 6, 6, 10 and 8; every other value, including 0 and negatives,
        // yields 1.
        switch (type) {
            case 1:
                return 5;
            case 2:
                return 6;
            case 3:
                return 6;
            case 4:
                return 10;
            case 5:
                return 8;
            default:
                return 1;
        }
    }

    public static String toURLDecoder(String str) {
        String value = "";
        // Null or empty input returns ""; otherwise percent escapes and '+' are decoded as UTF-8,
        // e.g. "a%20b+c" becomes "a b c". A malformed escape makes URLDecoder throw
        // IllegalArgumentException, which is not caught here.
        if (str != null && !str.equals(""))
            try {
                value = URLDecoder.decode(new String(str.getBytes(), "UTF-8"),"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return value;
            }
        return value;
    }

    public static String getPath(final Context context, final Uri uri) {

        // A content Uri resolves through the DATA column of its first row, and a file Uri returns
        // its path. Any other scheme, an empty cursor or an exception during the query gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            //判断是否为MediaStore可以获取到的Uri
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //判断是否为文件Uri
            return uri.getPath();
        }

        return null;
    }

    public static String getTimeZoneString(int num) {
        String strNum = "GMT";
        // Zero and positive offsets get an explicit plus sign: 8 gives "GMT+8", 0 gives "GMT+0"
        // and -5 gives "GMT-5".
        if(num >= 0){
            strNum = strNum  + '+' + num ;
        }else{
            strNum = strNum  + num ;
        }
        return strNum;
    }

    public static String hexStringToBinary(String hexString){
        if (hexString == null){
            return null;
        }
        // Upper-casing lets lowercase digits match; each hex digit becomes four bits and any other
        // character is dropped, e.g. "1f" gives "00011111".
        hexString = hexString.toUpperCase();
        int  n = hexString.length();
        String binaryString ="";
        for(int i=0;i<n;i++){
            char tempChar = hexString.charAt(i);
            switch (tempChar) {
                case '0':
                    binaryString += "0000";
                    break;
                case '1':
                    binaryString += "0001";
                    break;
                case '2':
                    binaryString += "0010";
                    break;
                case '3':
                    binaryString += "0011";
                    break;
                case '4':
                    binaryString += "0100";
                    break;
                case '5':
                    binaryString += "0101";
                    break;
                case '6':
                    binaryString += "0110";
                    break;
                case '7':
                    binaryString += "0111";
                    break;
                case '8':
                    binaryString += "1000";
                    break;
                case '9':
                    binaryString += "1001";
                    break;
                case 'A':
                    binaryString += "1010";
                    break;
                case 'B':
                    binaryString += "1011";
                    break;
                case 'C':
                    binaryString += "1100";
                    break;
                case 'D':
                    binaryString += "1101";
                    break;
                case 'E':
                    binaryString += "1110";
                    break;
                case 'F':
                    binaryString += "1111";
                    break;
                default:
                    break;
            }
        }
        return binaryString;
    }

    public static String BinaryToNegation(String binary) {
        if (binary == null){
            return null;
        }
        binary = binary.toUpperCase();
        int n = binary.length();
        String binaryStringFalse ="";
        // Each '0' and '1' is flipped and any other character dropped, e.g. "01x1" gives "100".
        for(int i = 0; i < n; i++){
            char tempChar = binary.charAt(i);
            switch (tempChar) {
                case '0':
                    binaryStringFalse += 1;
                    break;
                case '1':
                    binaryStringFalse += 0;
                    break;
                default:
                    break;
            }
        }
        return binaryStringFalse;
    }


    public static long dateConvertMillionSec(String strTime) {
        String strFormat = "yyyyMMddHHmmss";
        // Only the first 14 characters are parsed, in the default time zone. A shorter string
        // throws StringIndexOutOfBoundsException, and an unparsable one returns 0.
        strTime = strTime.substring(0, 14);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        long thetimemillis = 0;
        try {
            Date datenow = simpleDateFormat.parse(strTime);
            thetimemillis = datenow.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return thetimemillis;
    }

    public static long dateConvertDay(String strTime) {
        String strFormat = "yyyyMMdd";
        long thetimemillis = 0;
        // Null, empty or shorter-than-8 input returns 0; otherwise the first eight characters give
        // local midnight of that day, or 0 if they do not parse.
        if(!TextUtils.isEmpty(strTime) && strTime.length()>=8){
            strTime = strTime.substring(0, 8);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
            try {
                Date datenow = simpleDateFormat.parse(strTime);
                thetimemillis = datenow.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return thetimemillis;
    }

    //返回剩余天数，  -1-已过期  -2-日期有误
    public static int JudgeDate(String nYear, String nMonth, String nDay) {

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(new Date());
        int year = calendarNow.get(Calendar.YEAR);
        // A clock year before 2000, or outside 2009 to 2099 below, counts as a wrong date and
        // returns -2.
        if (year < 2000) {
            return -2;
        }

        int nYearNow = calendarNow.get(Calendar.YEAR);
        int nMonthNow = calendarNow.get(Calendar.MONTH);
        // One day is taken off today, so the comparison is made against yesterday.
        int nDayNow = calendarNow.get(Calendar.DAY_OF_MONTH) - 1;

        if (nYearNow <= 2008 || nYearNow >= 2100) {
            return -2;
        } else {
            // Both dates use the Date(year, month, day) constructor with full years and zero-based
            // months, so only their difference matters. A non-numeric year, month or day returns
            // -2.
            Date mydata = new Date(nYearNow, nMonthNow, nDayNow);
            Date mydate1;
            try {
                mydate1 = new Date(Integer.valueOf(nYear).intValue(), Integer.valueOf(nMonth).intValue() - 1, Integer.valueOf(nDay).intValue());
            } catch (Exception e) {
                return -2;
            }

            // On the 10th of a month, a target of the 9th returns -1, the 10th returns 1 and the
            // 12th returns 3; partial days are truncated.
            if (mydata.getTime() >= mydate1.getTime()) {
                return -1;//已过期
            } else {
                return (int) ((mydate1.getTime() - mydata.getTime()) / 1000 / 3600 / 24);
            }
        }
    }

    public static String getLongTimeToDate(Long longTime) {
        String strFormat = "yyyyMMdd";
        // Epoch milliseconds are formatted as yyyyMMdd in the default time zone; a null longTime
        // throws when unboxed.
        java.sql.Date time = new java.sql.Date(longTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        return simpleDateFormat.format(time);
    }

    public static String getLongTimeToDateTime(Long longTime) {
        String strFormat = "yyyy-MM-dd HH:mm:ss";
        // Same conversion, but with dash-separated date parts and a 24-hour time.
        java.sql.Date time = new java.sql.Date(longTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormat);
        return simpleDateFormat.format(time);
    }


}
