/*
 * Feeds NMEA text built with valid checksums to NmeaParseManage and checks the record handed to
 * the registered listener and the last accepted GGA sentence. processParse keeps partial input
 * between calls; the tests expect true from a call that completes a valid GGA and false when the
 * input is incomplete or fails its checksum. RMC and GST data fed before a GGA show up in the
 * record the listener receives, and clear() empties the stored GGA.
 */
package com.melvilor.nmeaparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class NmeaParseManageTest {

    /** Appends "*hh" with the XOR of the characters between '$' and '*'. */
    private static String sentence(String body) {
        // For the body "A" the sum is 0x41, giving "$A*41\r\n"; %02X always writes two upper-case
        // hex digits.
        int sum = 0;
        for (int i = 0; i < body.length(); i++)
            sum ^= body.charAt(i);
        return String.format("$%s*%02X\r\n", body, sum);
    }

    private static boolean feed(NmeaParseManage parser, String text) {
        byte[] data = text.getBytes(StandardCharsets.US_ASCII);
        return parser.processParse(data, data.length);
    }

    @Test
    public void ggaGivesPositionFixAndTimeToTheListener() {
        NmeaParseManage parser = new NmeaParseManage();
        parser.setAntennaHeight(1.8);
        final List<double[]> out = new ArrayList<>();
        final List<FixType> fix = new ArrayList<>();
        parser.registerOutputListener(new iNmeaOutputListener() {
            @Override
            public void onLocationOutput(tagGnssLocationItem item) {
                out.add(new double[]{item.getLatitude(), item.getLongitude(), item.getAltitude(), item.getGgaSatInLock()});
                fix.add(item.getSolutionType());
                // The time field 123519.00 is hhmmss.ss, read as 12:35:19.
                assertEquals(12, item.getDateTime().getHour());
                assertEquals(35, item.getDateTime().getMinute());
                assertEquals(19, item.getDateTime().getSecond());
            }
        });

        String gga = sentence("GPGGA,123519.00,3001.2345,N,12000.5000,W,4,12,0.8,45.60,M,-3.2,M,1.0,0001");
        assertTrue(feed(parser, gga));

        assertEquals(1, out.size());
        // 30 deg + 1.2345 min / 60 = 30.020575; west longitude is negative: 120 + 0.5/60.
        assertEquals(30.020575, out.get(0)[0], 1e-9);
        assertEquals(-120.0083333333, out.get(0)[1], 1e-9);
        // Antenna phase centre height 45.60 minus the 1.8 m antenna height.
        assertEquals(43.8, out.get(0)[2], 1e-9);
        assertEquals(12, (int) out.get(0)[3]);
        // GGA quality 4 is RTK fixed in NMEA 0183; the field after it carries the 12 satellites in
        // use.
        assertEquals(FixType.FIX_TYPE_FIXED, fix.get(0));
        assertEquals(gga.trim(), parser.getResultGGA());
    }

    @Test
    public void badChecksumIsDroppedAndSplitInputIsJoined() {
        NmeaParseManage parser = new NmeaParseManage();
        String gga = sentence("GNGGA,010203.50,4530.0000,S,00730.0000,E,1,07,1.2,100.0,M,0.0,M,,");
        String broken = gga.replace("4530.0000", "4531.0000");
        // Changing one digit changes the XOR, so the *hh no longer matches, the sentence is
        // dropped and no GGA is stored.
        assertFalse(feed(parser, broken));
        assertEquals("", parser.getResultGGA());

        // The same sentence in two chunks is still read once it is complete.
        assertFalse(feed(parser, gga.substring(0, 20)));
        // The first chunk stops inside the latitude with no checksum, so it returned false; this
        // rest completes the buffered sentence.
        assertTrue(feed(parser, gga.substring(20)));
        assertEquals(gga.trim(), parser.getResultGGA());
    }

    @Test
    public void rmcDateAndGstAccuracyFillTheRecord() {
        NmeaParseManage parser = new NmeaParseManage();
        final tagGnssLocationItem copy = new tagGnssLocationItem();
        parser.registerOutputListener(new iNmeaOutputListener() {
            @Override
            public void onLocationOutput(tagGnssLocationItem item) {
                copy.copyFrom(item);
            }
        });
        // All three sentences arrive in one call; the date from RMC and the sigmas from GST are
        // expected in the record the listener last received, and copyFrom keeps those values in an
        // object the test owns.
        feed(parser, sentence("GPRMC,083559.00,A,3001.0000,N,12000.0000,E,10.0,90.0,150326,,,A")
                + sentence("GPGST,083559.00,1.0,0.3,0.2,0.0,0.03,0.04,0.05")
                + sentence("GPGGA,083559.00,3001.0000,N,12000.0000,E,5,09,0.9,10.0,M,0.0,M,2.0,0002"));

        assertEquals(2026, copy.getDateTime().getYear());
        // The RMC date field is ddmmyy, split into the day, month and year asserted here.
        assertEquals(3, copy.getDateTime().getMonth());
        assertEquals(15, copy.getDateTime().getDay());
        // 10 knots = 10 * 1852 m / 3600 s.
        assertEquals(5.1444, copy.getVelocity(), 1e-3);
        // Horizontal RMS from the north and east sigmas: sqrt(0.03^2 + 0.04^2) = 0.05.
        assertEquals(0.05, copy.getHrms(), 1e-6);
        // The vertical value is the altitude sigma, 0.05, taken as is.
        assertEquals(0.05, copy.getVrms(), 1e-6);
        // GGA quality 5 is float RTK.
        assertEquals(FixType.FIX_TYPE_FRTK, copy.getSolutionType());

        parser.clear();
        assertEquals("", parser.getResultGGA());
    }
}
