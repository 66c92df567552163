/*
 * Lists datum transform kinds: the first is numbered by a native getter and each later one by the
 * previous value plus one, and getValue and fromValue convert between constant and int.
 */
package com.melvilor.coordconvert;

public enum DatumType {
  TYPE_DATUM_NULL(coordinateconvertlibJNI.TYPE_DATUM_NULL_get()),
  TYPE_DATUM_BURSA,
  TYPE_DATUM_BURSA_ORIGIN,
  TYPE_DATUM_BURSA_STRICT,
  TYPE_DATUM_HELMERT,
  TYPE_DATUM_MOLODENSKY,
  TYPE_DATUM_HELMERT_ORIGIN;

  public final int getValue() {
    return value;
  }

  public static DatumType fromValue(int value) {
    DatumType[] values = DatumType.class.getEnumConstants();
    // The index lookup hits only when the native start is 0; otherwise the loop finds the match.
    if (value < values.length && value >= 0 && values[value].value == value)
      return values[value];
    for (DatumType item : values)
      if (item.value == value)
        return item;

    throw new IllegalArgumentException("No enum " + DatumType.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private DatumType() {
    this.value = DatumType.SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private DatumType(int swigValue) {
    this.value = swigValue;
    // Resets the shared counter, so with a native value of 5 TYPE_DATUM_BURSA would get 6 and
    // TYPE_DATUM_HELMERT_ORIGIN 11.
    DatumType.SwigNext.next = swigValue+1;
  }

  private final int value;

  // Holds the value given to the next constant without an explicit value.
  private static class SwigNext {
    private static int next = 0;
  }
}
