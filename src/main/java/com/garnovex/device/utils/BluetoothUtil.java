package com.garnovex.device.utils;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.imp.gnss.content.GnssContent;

public class BluetoothUtil {
    /**
     * Antenna height taken off the received heights; nothing sets one, so heights pass as received.
     */
    private static double antennaHigh = 0.0;

    public static double getAntennaHigh() {
        return antennaHigh;
    }

    /**
     * The vertical antenna height for a height entered the way the method index says (0..3, the
     * receiver codes 1, 2, 16 and 8 that RTKSendCommand sends for it), with the connected
     * receiver's antenna sizes: code 2 adds HL1, 16 adds H and HL1, 8 turns the slant into a
     * vertical with sqrt(height² - L²); code 1 (phase centre) is the entered height.
     */
    public static double getAntennaHigh(int method, double height) {
        GnssContent content = DeviceManager.rtkDevice == null ? null : DeviceManager.rtkDevice.getContent();
        double h = content == null ? 0.0 : content.getAntennaInfoH();
        double l = content == null ? 0.0 : content.getAntennaInfoL();
        double hl1 = content == null ? 0.0 : content.getAntennaInfoHL1();
        switch (method) {
            case 1:
                return height + hl1;
            case 2:
                return height + h + hl1;
            case 3:
                return Math.sqrt(height * height - l * l);
            default:
                return height;
        }
    }
}
