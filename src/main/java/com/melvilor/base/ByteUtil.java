package com.melvilor.base;

/**
 * Numbers in byte arrays, little-endian (low byte first), as the backup files, the exported
 * binary point files and the instruments' binary frames keep them.
 */
public class ByteUtil {

	public static int readInt(byte[] buffer, int offset) {
		return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8) | ((buffer[offset + 2] & 0xFF) << 16)
				| ((buffer[offset + 3] & 0xFF) << 24);
	}

	public static long readLong(byte[] buffer, int offset) {
		return (readInt(buffer, offset) & 0xFFFFFFFFL) | ((long) readInt(buffer, offset + 4) << 32);
	}

	public static float readFloat(byte[] buffer, int offset) {
		return Float.intBitsToFloat(readInt(buffer, offset));
	}

	public static double readDouble(byte[] buffer, int offset) {
		return Double.longBitsToDouble(readLong(buffer, offset));
	}

	public static void writeInt(int value, byte[] buffer, int offset) {
		for (int i = 0; i < 4; i++) {
			buffer[offset + i] = (byte) (value >>> (8 * i));
		}
	}

	public static void writeLong(long value, byte[] buffer, int offset) {
		for (int i = 0; i < 8; i++) {
			buffer[offset + i] = (byte) (value >>> (8 * i));
		}
	}

	public static void putDouble(double value, byte[] buffer, int offset) {
		writeLong(Double.doubleToLongBits(value), buffer, offset);
	}
}
