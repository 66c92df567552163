/*
 * Lists ITRF frame conversions, numbered in runs: TYPE_ITRF_NULL, TYPE_ITRF2000ToETRF2000,
 * TYPE_ITRF1994To2000 and TYPE_ITRF_CUSTOM take native values, and each constant after one of them
 * counts up from it.
 */
package com.melvilor.coordconvert;

public enum ItrfType {
  TYPE_ITRF_NULL(coordinateconvertlibJNI.TYPE_ITRF_NULL_get()),
  TYPE_ITRF2000To2000,
  TYPE_ITRF2014To2008,
  TYPE_ITRF2014To2005,
  TYPE_ITRF2014To2000,
  TYPE_ITRF2014To1997,
  TYPE_ITRF2008To2005,
  TYPE_ITRF2008To2000,
  TYPE_ITRF2008To1997,
  TYPE_ITRF2008To1989,
  TYPE_ITRF2005To2000,
  TYPE_ITRF2005To1997,
  TYPE_ITRF2014ToETRF2000,
  TYPE_ITRF2008ToETRF2000,
  TYPE_ITRF2008ToETRF1989,
  /**
   * Restarts the count, so TYPE_ITRF1989ToETRF1989 gets this native value plus one.
   */
  TYPE_ITRF2000ToETRF2000(coordinateconvertlibJNI.TYPE_ITRF2000ToETRF2000_get()),
  TYPE_ITRF1989ToETRF1989,
  TYPE_ITRF1994To2000(coordinateconvertlibJNI.TYPE_ITRF1994To2000_get()),
  /**
   * TYPE_ITRF2014To1997_TAP follows as this value plus one.
   */
  TYPE_ITRF_CUSTOM(coordinateconvertlibJNI.TYPE_ITRF_CUSTOM_get()),
  TYPE_ITRF2014To1997_TAP;

  public final int getValue() {
    return value;
  }

  public static ItrfType fromValue(int value) {
    ItrfType[] values = ItrfType.class.getEnumConstants();
    // Once a restart leaves a gap, the constants past it no longer sit at their own index and are
    // found by the loop instead.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (ItrfType item : values)
      if (item.value == value)
        return item;

    throw new IllegalArgumentException("No enum " + ItrfType.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private ItrfType() {
    this.value = ItrfType.SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ItrfType(int swigValue) {
    this.value = swigValue;
    ItrfType.SwigNext.next = swigValue+1;
  }

  private final int value;

  // Holds the value given to the next constant without an explicit value.
  private static class SwigNext {
    private static int next = 0;
  }
}
