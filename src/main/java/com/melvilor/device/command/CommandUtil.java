package com.melvilor.device.command;

import java.util.zip.CRC32;

/**
 * Binary frames of the receivers' camera and laser channel: a 20-byte header (sync 0xAA 0x44 0x18,
 * header length, message id 16-bit little-endian at 4, body length 32-bit little-endian at 12),
 * the body, then the CRC-32 of header and body (little-endian). The camera screens read frames
 * of the same layout.
 */
public class CommandUtil {
    private static final int HEADER_LENGTH = 20;

    /** A frame with message id and length bytes of data taken from data at offset. */
    public static byte[] buildCommand(short messageId, byte[] data, int length, int offset) {
        byte[] frame = new byte[HEADER_LENGTH + length + 4];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x44;
        frame[2] = 0x18;
        frame[3] = HEADER_LENGTH;
        frame[4] = (byte) messageId;
        frame[5] = (byte) (messageId >> 8);
        frame[12] = (byte) length;
        frame[13] = (byte) (length >> 8);
        frame[14] = (byte) (length >> 16);
        frame[15] = (byte) (length >> 24);
        if (length > 0)
            System.arraycopy(data, offset, frame, HEADER_LENGTH, length);
        long crc = calcCrc32(frame, 0, HEADER_LENGTH + length);
        for (int i = 0; i < 4; i++)
            frame[HEADER_LENGTH + length + i] = (byte) (crc >> (8 * i));
        return frame;
    }

    public static long calcCrc32(byte[] buffer, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(buffer, offset, length);
        return crc.getValue();
    }
}
