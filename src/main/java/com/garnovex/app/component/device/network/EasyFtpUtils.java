/*
 * Wraps one FTPClient for connecting, listing, uploading and downloading, and picks ephemeris
 * files by name using the current GPS week, weekday and UTC hour. lastFilePath lists the working
 * directory in passive mode and passes the entries to find3Ephemeris. find3Ephemeris derives day
 * keys from getGpsWeekHours, collects the matching "GLO" names and returns up to three names
 * around the current hour. Calls follow the order connect, optionally setWorkingDirectory, then
 * listing or transfers, then disconnect. Most failures come back as unchecked rethrows of the
 * original exception through sneakyThrow.
 */
package com.garnovex.app.component.device.network;

import android.text.format.DateFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class EasyFtpUtils {

    /**
     * One client is shared by every instance method; setFtpClient swaps it out.
     */
    private FTPClient mFtpClient = null;

    public EasyFtpUtils() {
        mFtpClient = new FTPClient();
        // A 10000 ms connect timeout applies until setTimeout changes it.
        mFtpClient.setConnectTimeout(10000);
    }

    /**
     * Returns whole days between the two calendars, truncated toward zero, or 0 if either is null.
     * For example, 36 hours apart gives 1, and the result is negative when the first calendar is
     * earlier.
     */
    public static long calendarminus(Calendar calendar, Calendar calendar1) {

        if ((null == calendar) || (null == calendar1)) {
            return 0L;
        }
        long time1 = calendar.getTimeInMillis();
        long time2 = calendar1.getTimeInMillis();
        return (time1 - time2) / (1000 * 3600 * 24);
    }

    private List<String> find3Ephemeris(List<FTPFile> ftpFiles) {

        // Element [0] is the week number followed by a single weekday digit, and element [1] is
        // the UTC hour as two digits.
        String[] gpsWeekHours = getGpsWeekHours();
        int hours = Integer.parseInt(gpsWeekHours[1]);
        String curWeekTodayStarHours = Integer.parseInt(gpsWeekHours[0]) + "";
        // Week and weekday are joined into one number, and the neighbours are the previous and next
        // days, crossing into the adjacent week at day 0 or 6. For example, "23003" becomes "23002"
        // and "23004".
        int weekDay = Integer.parseInt(gpsWeekHours[0]) % 10;
        String yesWeek21a = weekDay == 0 ? (Integer.parseInt(gpsWeekHours[0]) / 10 - 1) + "6" : Integer.parseInt(gpsWeekHours[0]) - 1 + "";
        String nextWeek = weekDay == 6 ? (Integer.parseInt(gpsWeekHours[0]) / 10 + 1) + "0" : Integer.parseInt(gpsWeekHours[0]) + 1 + "";

        String curStarHours = "";

        // Rounds the hour to the nearest multiple of 3: 7 becomes 6, 8 becomes 9, 9 stays 9, and
        // 23 becomes 24.
        int i = hours % 3 ;
            if (i ==1){
                hours = hours - 1;
            }else if (i== 2){
            hours = hours + 1;
        }
        curStarHours = "_" + hours;


        // Entries are collected in listing order, and the first matching condition wins. "GLO"
        // names go to glonass and "WUH" names go to the second list.
        List<FTPFile> glonass = new ArrayList<>();
        List<FTPFile> wuhan  = new ArrayList<>();;

        String yesWeek21 = "GLO" + yesWeek21a +"_21";
        String nextWeek00 = "GLO" + nextWeek +"_00";

        for (FTPFile temp:ftpFiles){
            // For the previous day only its "_21" file is taken, the current day matches any hour
            // by substring, and the next day needs the exact "_00" name.
            if (temp.getName().contains(yesWeek21)){
                glonass.add(temp);
            }else if(temp.getName().contains("GLO" + curWeekTodayStarHours)){
                glonass.add(temp);
            }else if(temp.getName().equals(nextWeek00)){
                glonass.add(temp);
            }else if (temp.getName().contains("WUH"+yesWeek21a+"_21")){
                wuhan.add(temp);
            }else if(temp.getName().contains("WUH"+curWeekTodayStarHours)){
                wuhan.add(temp);
            }else if(temp.getName().equals("WUH"+nextWeek+"_00")){
                wuhan.add(temp);
            }
        }

        int indext = 0;
        // The rounded hour is padded to two digits for matching, so 6 becomes "_06". An hour of 24
        // instead matches the next day's exact "_00" name, and hours from 10 to 23 keep the form
        // set earlier, such as "_12".
        if (hours < 10) {
            curStarHours = "_0"+hours;
        } else if (hours == 24) {
            curStarHours = nextWeek00;
        }

        // If no name matches, indext stays 0, which selects the first three entries.
        for (int i1 = 0; i1 < glonass.size(); i1++) {
            if (glonass.get(i1).getName().contains(curStarHours)) {
                indext = i1;
                break;
            }
        }

        List<String> paths = new ArrayList<>();
        // Picks the matched file with one neighbour on each side, the first three when the match
        // is at 0, or the last three when it is the last entry. With fewer than three entries all
        // of them are taken.
        if (glonass.size() < 3) {
            for (FTPFile temp : glonass) {
                paths.add(temp.getName());
            }
        } else if (indext == 0){
            paths.add(glonass.get(0).getName());
            paths.add(glonass.get(1).getName());
            paths.add(glonass.get(2).getName());
        }else{
            // A match at the last entry shifts the window back so it stays in range. For example,
            // with 5 entries and a match at 4, the names at 2, 3 and 4 are returned.
            if (indext == glonass.size() - 1) {
                indext = indext - 1;
            }
            paths.add(glonass.get(indext -1).getName());
            paths.add(glonass.get(indext ).getName());
            paths.add(glonass.get(indext + 1).getName());
        }
        return paths;
    }

    /**
     * Whole days since the GPS epoch are split into weeks and a weekday from 0 to 6, which is
     * appended as one digit. For example, 16103 days gives week 2300, weekday 3 and the key
     * "23003".
     */
    public static String[] getGpsWeekHours() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar=Calendar.getInstance();
        Calendar csate=Calendar.getInstance();
        Date date = null;
        try {
            // The GPS epoch, parsed as UTC.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date =sdf.parse("1980-01-06 00:00:00");//GPS起算时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // calendar holds the current instant, so racetime counts days from the epoch up to now.
        csate.setTime(date);
        long racetime=calendarminus(calendar, csate);
        long weeksss=racetime/7;
        long weekDay=racetime%7;
        String huors= getUTCTimeHours();
        String tempNumber = weeksss+""+weekDay;
        return new String[]{tempNumber,huors};
    }

    public static String getUTCTimeHours(){
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        // The zone and DST offsets of the default time zone are subtracted, so the formatted
        // fields show UTC wall-clock time.
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(Calendar.DST_OFFSET);
        //减去时区偏移量和夏令时偏移量，得到UTC时间
        cal.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        // The time part after "T" is split on ":" and only its hour field is returned.
        String utcTime = DateFormat.format("yyyy'-'MM'-'dd'T'kk':'mm':'ss'Z'", cal).toString();
        String[] dateAndTime = utcTime.split("T");
        String[] timeFields = dateAndTime[1].split(":");
        return timeFields[0];
    }

    /**
     * Connection and I/O errors propagate unchecked, and a rejected login is turned into an
     * IOException first.
     */
    public void connect(String hostname, int port, String username, String password) {
        try {
            mFtpClient.connect(hostname, port);
            if (!mFtpClient.login(username, password)) {
                throw new IOException("FTP login failed");
            }
        } 
        catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        }
    }
    
    /**
     * Errors while disconnecting are only printed, never thrown.
     */
    public void disconnect() {
        try {
            mFtpClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean makeDir(String dirName) {
        try {
             return mFtpClient.makeDirectory(dirName);
        } catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        }
    }
    
    /**
     * Binary type is set on every upload, and the local file stream is closed in finally whether
     * or not the store succeeds.
     */
    public void uploadFile(String localPath, String filename) {
        try {
             File srcFile = new File(localPath);
             mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
             FileInputStream fis = new FileInputStream(srcFile);
             try {
                 mFtpClient.storeFile(filename, fis);
             } finally {
                 fis.close();
             }
        } catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Closes the caller's stream after storing it.
     */
    public void uploadFile(InputStream input_stream, String filename) {
        try {
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
            mFtpClient.storeFile(filename, input_stream);
            input_stream.close();
        } catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    public void useCompressedTransfer() {
        try {
            mFtpClient.setFileTransferMode(FTP.COMPRESSED_TRANSFER_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing parent folders are created first. The method returns the client's success flag, and
     * the output stream is closed in finally.
     */
    public boolean downloadFile(String pathname, String localPath) {
        OutputStream outputStream = null;
        try {
            File file =new File(localPath);
            File path_folder = file.getParentFile();
            if(!path_folder.exists()){
                path_folder.mkdirs();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
            return mFtpClient.retrieveFile(pathname, outputStream);
        } catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        } finally {
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
                }
            }
        }
    }
    
    public String[] listName() {
        try {
            
            return mFtpClient.listNames();
        } catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        }
    }
    
    public boolean setWorkingDirectory(String pathname) {
        try {
            return mFtpClient.changeWorkingDirectory(pathname);
        } catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        }
    }
    
    public FTPFile[] listFiles() {
        try {
            // Passive mode is entered before each listing.
            mFtpClient.enterLocalPassiveMode();
            return mFtpClient.listFiles();
        } catch (Exception e) {
            throw EasyFtpUtils.<RuntimeException>sneakyThrow(e);
        }
    }
    
    /**
     * The value is in seconds and is converted to milliseconds; it applies to the next connect.
     */
    public void setTimeout(int times) {
        try {
            mFtpClient.setConnectTimeout(times*1000);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the first listed name, or null for an empty listing. Index errors raised while
     * selecting files are printed and do not stop the return.
     */
    public String lastFilePath2() {

        FTPFile[] files = listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        try {
            find3Ephemeris(Arrays.asList(files));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return files[0].getName();
    }

    public List<String> lastFilePath() {

        FTPFile[] files = listFiles();
        // Returns null for an empty or missing listing. Otherwise it returns the names, at most
        // three, chosen by find3Ephemeris.
        if (files == null || files.length == 0) {
            return null;
        }

        List<String> ftpFiles = find3Ephemeris(Arrays.asList(files));

        return ftpFiles;
    }

    public FTPClient getFtpClient() {
        return mFtpClient;
    }

    public void setFtpClient(FTPClient ftpClient) {
        this.mFtpClient = ftpClient;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception object is thrown unchanged. The
        // RuntimeException return type only lets callers write "throw" so the compiler sees the
        // method end there.
        throw (T) thrown;
    }
}
