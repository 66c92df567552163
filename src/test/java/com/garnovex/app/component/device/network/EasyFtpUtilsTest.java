package com.garnovex.app.component.device.network;

import static org.junit.Assert.assertEquals;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The ephemeris files picked from the server's listing (the FTP client answers the listing).
 */
@RunWith(RobolectricTestRunner.class)
public class EasyFtpUtilsTest {

    /** Only two of today's GLONASS files on the server: both are picked. */
    @Test
    public void fewerThanThreeGlonassFilesAreAllPicked() {
        String today = "GLO" + EasyFtpUtils.getGpsWeekHours()[0];
        FTPFile[] listing = {new FTPFile(), new FTPFile()};
        listing[0].setName(today + "_00.sp3");
        listing[1].setName(today + "_03.sp3");
        EasyFtpUtils ftp = new EasyFtpUtils();
        ftp.setFtpClient(new FTPClient() {
            @Override
            public FTPFile[] listFiles() {
                return listing;
            }
        });

        assertEquals(Arrays.asList(today + "_00.sp3", today + "_03.sp3"), ftp.lastFilePath());
    }
}
