package com.melvilor.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A text split into fields by a regular expression, read by index. A field that is missing or
 * does not read as the asked type gives "", 0 or false.
 */
public class DelimitedText {

	private final List<String> fields = new ArrayList<>();

	/** Splits the text and returns the number of fields (0 for null text). Trailing empty fields stay. */
	public int split(String text, String regex) {
		fields.clear();
		if (text != null) {
			fields.addAll(Arrays.asList(text.split(regex, -1)));
		}
		return fields.size();
	}

	public int parse(String text, String regex) {
		return split(text, regex);
	}

	public String getString(int index) {
		return index >= 0 && index < fields.size() ? fields.get(index) : "";
	}

	public String getItem(int index) {
		return getString(index);
	}

	public int getInt(int index) {
		return NumberParser.parseInt(getString(index));
	}

	public double getDouble(int index) {
		return NumberParser.parseDouble(getString(index));
	}

	/** "1", "true", "on" or "yes" (any case) read as true. */
	public boolean getBoolean(int index) {
		String value = getString(index).trim();
		return value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("on") || value.equalsIgnoreCase("yes");
	}
}
