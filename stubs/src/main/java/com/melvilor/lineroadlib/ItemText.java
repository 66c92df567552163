package com.melvilor.lineroadlib;

/**
 * Part of the road/line library stand-in: the comma text the road items travel in between the
 * design screens and their editors (toString/fromString).
 */
final class ItemText {
  private ItemText() {
  }

  static String join(Object... values) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < values.length; i++) {
      if (i > 0) {
        builder.append(',');
      }
      builder.append(values[i]);
    }
    return builder.toString();
  }

  /** The fields of a text, at least count of them (missing ones empty). */
  static String[] split(String text, int count) {
    String[] parts = text == null ? new String[0] : text.split(",", -1);
    String[] fields = new String[Math.max(count, parts.length)];
    for (int i = 0; i < fields.length; i++) {
      fields[i] = i < parts.length ? parts[i].trim() : "";
    }
    return fields;
  }

  static double number(String text) {
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return 0.0;
    }
  }
}
