/*
 * Describes one attribute column: its name, value type, nullability, default value, display name
 * and a map of extra properties. Equality and hashing ignore letter case in the name and also
 * compare the type. As a result, Schema lookups and list operations treat "Name" and "name" of the
 * same type as one field.
 */
package com.garnovex.core.vector;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Field {
	String name;

	/**
	 * Fields are nullable unless setNullable(false) is called. For a non-nullable field, Feature
	 * fills new records with the default value instead of null.
	 */
	boolean nullable = true;

	Object defaultValue = null;

	Class<?> type;

	String showName;

	public static String HAS_Z =  "HAS_Z";
    public static String HAS_M = "HAS_M";
    /**
     * Holds extra settings keyed by strings such as HAS_Z and HAS_M, read back through
     * property(name, value).
     */
    Map<String, Object> properties = new HashMap<>();

	public Field(String name, Class<?> type, Object defaultValue) {
		this.name = name;
		// A null type is stored as Object.class, so type() never returns null for fields built
		// here.
		this.type = type == null ? Object.class : type;
		this.defaultValue = defaultValue;

	}

	public Field(String name, Class<?> type) {
		this.name = name;
		this.type = type == null ? Object.class : type;
	}

	public String name() {
		return name;
	}

	public boolean isNullable() {
		return nullable;
	}

	public Class<?> type() {
		return type;
	}

	/**
	 * 默认值
	 * 
	 * @return
	 */
	@Deprecated
	public Object getDefaulValue() {
		return defaultValue;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public String getShowName() {
		return showName;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public void rename(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored property when it has the same class as the given value, otherwise the given value.
	 */
	public <T> T property(String name, T value) {
		Object obj = properties.get(name);
		// The match is on the exact class, so a stored Integer with a Long fallback yields the
		// fallback. When a property is stored, value must not be null, or getClass throws.
		if (obj == null || obj.getClass() != value.getClass()) {
			return value;
		} else {
			return (T) obj;
		}
	}

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "(%s,%s)", name, type().getSimpleName());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : foldedHash(name));
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	private static int foldedHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length();) {
			int c = s.codePointAt(i);
			// Folding each code point through upper then lower case makes names that differ only
			// in letter case hash alike. This keeps hashCode in line with the equalsIgnoreCase
			// check in equals.
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(c));
			i += Character.charCount(c);
		}
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Field other = (Field) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equalsIgnoreCase(other.name))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}
}
