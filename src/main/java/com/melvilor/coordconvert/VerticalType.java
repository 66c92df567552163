/*
 * Names seven vertical transform kinds, numbered 0 to 6 in declaration order by the SwigNext
 * counter, with fromValue mapping an int back to its constant.
 */
package com.melvilor.coordconvert;

public enum VerticalType {
  TYPE_VERTUCAL_NULL,
  TYPE_VERTUCAL_FIX_HEIGHT,
  TYPE_VERTUCAL_PLANE,
  TYPE_VERTUCAL_SURFACE,
  TYPE_VERTUCAL_TGO,
  TYPE_VERTUCAL_AUTO,
  TYPE_VERTUCAL_STRIP;

  public final int getValue() {
    return value;
  }

  public static VerticalType fromValue(int value) {
    VerticalType[] values = VerticalType.class.getEnumConstants();
    // Positions equal values, so fromValue(4) returns TYPE_VERTUCAL_TGO here; 7 or -1 misses the
    // scan and throws.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (VerticalType item : values)
      if (item.value == value)
        return item;

    throw new IllegalArgumentException("No enum " + VerticalType.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private VerticalType() {
    this.value = VerticalType.SwigNext.next++;
  }

  private final int value;

  // Holds the value given to the next constant without an explicit value.
  private static class SwigNext {
    private static int next = 0;
  }
}
