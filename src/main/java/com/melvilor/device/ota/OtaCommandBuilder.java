package com.melvilor.device.ota;

/**
 * Frames of the receiver's firmware-update (OTA) characteristic. Each frame starts with its code:
 * 0x01 start (the receiver answers with its info), 0x02 read back a data range (offset and length
 * as 32-bit and 16-bit little-endian), 0x04 end of the update.
 */
public class OtaCommandBuilder {
    public static final byte CODE_START = 0x01;
    public static final byte CODE_DATA = 0x02;
    public static final byte CODE_STATUS = 0x03;
    public static final byte CODE_END = 0x04;

    public static byte[] buildStartCommand() {
        return new byte[]{CODE_START};
    }

    public static byte[] buildDataPacket(int offset, int length) {
        return new byte[]{CODE_DATA,
                (byte) offset, (byte) (offset >> 8), (byte) (offset >> 16), (byte) (offset >> 24),
                (byte) length, (byte) (length >> 8)};
    }

    public static byte[] buildEndCommand() {
        return new byte[]{CODE_END};
    }
}
