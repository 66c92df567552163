/*
 * Names three coordinate forms and numbers them 0, 1 and 2 in declaration order through the
 * SwigNext counter; fromValue turns such an int back into its constant.
 */
package com.melvilor.coordconvert;

public enum CoordType {
  TYPE_COORD_NEH,
  TYPE_COORD_BLH,
  TYPE_COORD_XYZ;

  public final int getValue() {
    return value;
  }

  public static CoordType fromValue(int value) {
    CoordType[] values = CoordType.class.getEnumConstants();
    // Values equal positions here, so 0 to 2 resolve at once; any other int falls through the scan
    // and throws.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (CoordType item : values)
      if (item.value == value)
        return item;

    throw new IllegalArgumentException("No enum " + CoordType.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private CoordType() {
    this.value = CoordType.SwigNext.next++;
  }

  private final int value;

  // Holds the value given to the next constant without an explicit value.
  private static class SwigNext {
    private static int next = 0;
  }
}
