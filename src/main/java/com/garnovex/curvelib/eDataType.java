/*
 * Maps native integer codes for stakeout data kinds to Java constants. The first constant reads
 * its value from southCurveLibJNI, and each later one, built by the no-argument constructor, takes
 * the previous value plus one through SwigNext.next. swigToEnum turns a native code back into a
 * constant.
 */
package com.garnovex.curvelib;

public enum eDataType {
  SCD_STAKEOUT_DATA_TYPE_NULL(southCurveLibJNI.SCD_STAKEOUT_DATA_TYPE_NULL_get()),
  SCD_STAKEOUT_DATA_TYPE_ROAD,
  SCD_STAKEOUT_DATA_TYPE_CURVE,
  SCD_STAKEOUT_DATA_TYPE_LINE,
  SCD_STAKEOUT_DATA_TYPE_POINT,
  SCD_STAKEOUT_DATA_TYPE_EP_LINE;

  public final int swigValue() {
    return swigValue;
  }

  public static eDataType swigToEnum(int swigValue) {
    // Tries the constant at the index equal to the code, then scans them all; with values 0 to 5,
    // code 3 is found by index, while a code no constant carries throws IllegalArgumentException.
    eDataType[] swigValues = eDataType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (eDataType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + eDataType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private eDataType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private eDataType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private eDataType(eDataType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum's constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
