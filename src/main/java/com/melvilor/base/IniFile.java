package com.melvilor.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A settings file of "key=value" lines (UTF-8), kept in memory between load and save. A missing
 * key reads as "", 0 or false.
 */
public class IniFile {

	private final Map<String, String> values = new LinkedHashMap<>();

	/** Replaces the values with the file's; false (and no values) when the file cannot be read. */
	public boolean load(String path) {
		values.clear();
		File file = new File(path);
		if (!file.isFile()) {
			return false;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int split = line.indexOf('=');
				if (split > 0) {
					values.put(line.substring(0, split).trim(), line.substring(split + 1));
				}
			}
			return true;
		} catch (IOException e) {
			values.clear();
			return false;
		}
	}

	public boolean save(String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, String> entry : values.entrySet()) {
				writer.write(entry.getKey() + "=" + entry.getValue() + "\r\n");
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String getString(String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public int getInt(String key) {
		return NumberParser.parseInt(getString(key));
	}

	public boolean getBoolean(String key) {
		return getInt(key) != 0 || getString(key).trim().equalsIgnoreCase("true");
	}

	/** Line breaks in the value are stored as spaces (one line per key). */
	public void setString(String key, String value) {
		values.put(key, value == null ? "" : value.replace('\r', ' ').replace('\n', ' '));
	}

	public void setInt(String key, int value) {
		values.put(key, Integer.toString(value));
	}

	public void setBoolean(String key, boolean value) {
		values.put(key, value ? "1" : "0");
	}
}
