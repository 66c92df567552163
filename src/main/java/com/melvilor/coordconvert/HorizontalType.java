/*
 * Lists horizontal transform kinds: TYPE_HORIZONTAL_NULL takes its number from a native getter,
 * the other two follow it by one each, and fromValue maps a number back or throws
 * IllegalArgumentException.
 */
package com.melvilor.coordconvert;

public enum HorizontalType {
  TYPE_HORIZONTAL_NULL(coordinateconvertlibJNI.TYPE_HORIZONTAL_NULL_get()),
  TYPE_HORIZONTAL_FOUR,
  TYPE_HORIZONTAL_TGO;

  public final int getValue() {
    return value;
  }

  public static HorizontalType fromValue(int value) {
    HorizontalType[] values = HorizontalType.class.getEnumConstants();
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (HorizontalType item : values)
      if (item.value == value)
        return item;

    throw new IllegalArgumentException("No enum " + HorizontalType.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private HorizontalType() {
    this.value = HorizontalType.SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private HorizontalType(int swigValue) {
    this.value = swigValue;
    // With a native value of 0, TYPE_HORIZONTAL_FOUR is 1 and TYPE_HORIZONTAL_TGO 2, so
    // fromValue(2) succeeds at the index check.
    HorizontalType.SwigNext.next = swigValue+1;
  }

  private final int value;

  // Holds the value given to the next constant without an explicit value.
  private static class SwigNext {
    private static int next = 0;
  }
}
