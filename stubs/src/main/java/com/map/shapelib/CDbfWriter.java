/*
 * Keeps columns and cell bytes in memory and writes nothing until close, which then builds the
 * whole dBase III file: a 32-byte header, one 32-byte descriptor per column, the 0x0D terminator,
 * fixed-width records each led by a space flag, and a 0x1A end mark. create only stores the path
 * and clears the lists. Fields can be added only before the first value is written. Writing to any
 * record index also creates blank rows for every lower index that is still missing.
 */
package com.map.shapelib;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the shapefile library's DBF writer (a native wrapper not served by any registry):
 * a dBase III attribute table written in Java. Field types: 0 text (C), 1 integer (N, no
 * decimals), 2 number (N). Values are kept per record and field and the file is written on close.
 */
public class CDbfWriter {
	private String fileName = null;
	private final ArrayList<byte[]> names = new ArrayList<>();
	private final ArrayList<Integer> types = new ArrayList<>();
	private final ArrayList<Integer> widths = new ArrayList<>();
	private final ArrayList<Integer> decimals = new ArrayList<>();
	private final ArrayList<byte[][]> records = new ArrayList<>();

	public boolean create(String path) {
		fileName = path;
		names.clear();
		types.clear();
		widths.clear();
		decimals.clear();
		records.clear();
		return true;
	}

	/** Adds a column; the name is cut to 10 bytes. */
	public boolean addField(byte[] name, int nameLength, int type, int width, int decimalCount) {
		if (fileName == null || !records.isEmpty() || width <= 0 || width > 254) {
			return false;
		}
		byte[] fieldName = new byte[11];
		System.arraycopy(name, 0, fieldName, 0, Math.min(Math.min(nameLength, name.length), 10));
		names.add(fieldName);
		types.add(type);
		widths.add(width);
		decimals.add(type == 2 ? Math.min(decimalCount, Math.max(0, width - 2)) : 0);
		return true;
	}

	private byte[][] record(int index) {
		while (records.size() <= index) {
			byte[][] row = new byte[names.size()][];
			for (int i = 0; i < row.length; i++) {
				row[i] = new byte[0];
			}
			records.add(row);
		}
		return records.get(index);
	}

	/** Text value, cut to the field width. */
	public boolean writeString(int recordIndex, int field, byte[] value, int length) {
		if (field < 0 || field >= names.size() || recordIndex < 0) {
			return false;
		}
		byte[] cell = new byte[Math.min(Math.min(length, value.length), widths.get(field))];
		System.arraycopy(value, 0, cell, 0, cell.length);
		record(recordIndex)[field] = cell;
		return true;
	}

	/** Number right-aligned in the field; decimals are dropped as far as needed to fit the width. */
	public boolean writeDouble(int recordIndex, int field, double value) {
		if (field < 0 || field >= names.size() || recordIndex < 0) {
			return false;
		}
		int width = widths.get(field);
		int places = types.get(field) == 2 ? decimals.get(field) : 0;
		String text = String.format(Locale.US, "%." + places + "f", value);
		while (text.length() > width && places > 0) {
			places--;
			text = String.format(Locale.US, "%." + places + "f", value);
		}
		if (text.length() > width) {
			return false;
		}
		record(recordIndex)[field] = text.getBytes(StandardCharsets.US_ASCII);
		return true;
	}

	public void close() {
		if (fileName == null) {
			return;
		}
		int recordLength = 1;
		for (int width : widths) {
			recordLength += width;
		}
		int headerLength = 32 + 32 * names.size() + 1;
		try (FileOutputStream out = new FileOutputStream(fileName)) {
			byte[] header = new byte[32];
			Calendar now = Calendar.getInstance();
			header[0] = 0x03;
			header[1] = (byte) (now.get(Calendar.YEAR) - 1900);
			header[2] = (byte) (now.get(Calendar.MONTH) + 1);
			header[3] = (byte) now.get(Calendar.DAY_OF_MONTH);
			putInt(header, 4, records.size());
			header[8] = (byte) headerLength;
			header[9] = (byte) (headerLength >> 8);
			header[10] = (byte) recordLength;
			header[11] = (byte) (recordLength >> 8);
			out.write(header);
			for (int i = 0; i < names.size(); i++) {
				byte[] descriptor = new byte[32];
				System.arraycopy(names.get(i), 0, descriptor, 0, 11);
				descriptor[11] = (byte) (types.get(i) == 0 ? 'C' : 'N');
				descriptor[16] = (byte) (int) widths.get(i);
				descriptor[17] = (byte) (int) decimals.get(i);
				out.write(descriptor);
			}
			out.write(0x0D);
			for (byte[][] row : records) {
				out.write(' ');
				for (int i = 0; i < names.size(); i++) {
					byte[] cell = new byte[widths.get(i)];
					java.util.Arrays.fill(cell, (byte) ' ');
					byte[] value = row[i];
					// Text is left-aligned, numbers right-aligned.
					int offset = types.get(i) == 0 ? 0 : cell.length - value.length;
					System.arraycopy(value, 0, cell, offset, value.length);
					out.write(cell);
				}
			}
			out.write(0x1A);
		} catch (IOException e) {
		}
		fileName = null;
	}

	private static void putInt(byte[] buffer, int offset, int value) {
		buffer[offset] = (byte) value;
		buffer[offset + 1] = (byte) (value >> 8);
		buffer[offset + 2] = (byte) (value >> 16);
		buffer[offset + 3] = (byte) (value >> 24);
	}
}
