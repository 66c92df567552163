/*
 * Maps the native status codes returned by CStakePointManage's OpenPointFile, SavePointFile and
 * StakeCalculate to eighteen constants. SCD_SUCCEED reads its value from southCurveLibJNI, and
 * each later constant counts up by one from it through SwigNext.next.
 */
package com.garnovex.curvelib;

public enum eFileError {
  SCD_SUCCEED(southCurveLibJNI.SCD_SUCCEED_get()),
  SCD_ERROR_OPEN_FILE_FAILED,
  SCD_ERROR_FILE_ID_WRONG,
  SCD_ERROR_MEMORY_FAILED,
  SCD_ERROR_LACK_ELEMENT,
  SCD_ERROR_FIRST_LACK_POINT,
  SCD_ERROR_LENGTH_INVALID,
  SCD_ERROR_Z_Z,
  SCD_ERROR_RADIUS_INVALID,
  SCD_ERROR_INVALID_TYPE,
  SCD_ERROR_MAKE_TYPE,
  SCD_ERROR_OVERSTEP,
  SCD_ERROR_RADIUS_ZERO,
  SCD_ERROR_MODE_INVALID,
  SCD_ERROR_ANGLE_INVALID,
  SCD_ERROR_2PT_EQUAL,
  SCD_ERROR_3PT_ONLINE,
  SCD_ERROR_DIST_NOT_EQUAL;

  public final int swigValue() {
    return swigValue;
  }

  public static eFileError swigToEnum(int swigValue) {
    // If SCD_SUCCEED were 0, code 2 would be found by index as SCD_ERROR_FILE_ID_WRONG; a code
    // past the last value matches nothing in the scan and throws IllegalArgumentException.
    eFileError[] swigValues = eFileError.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (eFileError swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + eFileError.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private eFileError() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private eFileError(int swigValue) {
    this.swigValue = swigValue;
    // Moving the counter to swigValue plus one lets the next implicitly numbered constant continue
    // from this value.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private eFileError(eFileError swigEnum) {
    // Copies another constant's value and resets the counter after it, the same as the
    // explicit-value constructor.
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
