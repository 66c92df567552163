package com.melvilor.device.ota;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the replies of the OTA characteristic (see OtaCommandBuilder): each starts with the code
 * of the frame it answers.
 */
public class OtaResponseParser {

    /** 0x01, packet size (16-bit little-endian), firmware version as ASCII. */
    public static OtaDeviceInfo parseInfo(byte[] value) {
        OtaDeviceInfo info = new OtaDeviceInfo();
        if (value == null || value.length < 3 || value[0] != OtaCommandBuilder.CODE_START)
            return info;
        info.maxPacketSize = (value[1] & 0xFF) | ((value[2] & 0xFF) << 8);
        info.firmwareVersion = new String(value, 3, value.length - 3, StandardCharsets.US_ASCII).trim();
        info.valid = true;
        return info;
    }

    /** 0x02 followed by the data read back; an empty array for any other reply. */
    public static byte[] parseChunk(byte[] value) {
        if (value == null || value.length < 1 || value[0] != OtaCommandBuilder.CODE_DATA)
            return new byte[0];
        return Arrays.copyOfRange(value, 1, value.length);
    }

    /** 0x03 and the status byte (0 = ready); -1 for any other reply. */
    public static int parseStatus(byte[] value) {
        if (value == null || value.length < 2 || value[0] != OtaCommandBuilder.CODE_STATUS)
            return -1;
        return value[1] & 0xFF;
    }
}
