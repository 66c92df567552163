/*
 * Maps the two native make-type codes, used by CStakeManage.GetMakeType and SetMakeType, to
 * constants. SCD_MAKE_TYPE_INTEGRAL_MARK reads its value from southCurveLibJNI, and
 * SCD_MAKE_TYPE_INTEGRAL_SPACE takes that value plus one through SwigNext.next.
 */
package com.garnovex.curvelib;

public enum eMakeType {
  SCD_MAKE_TYPE_INTEGRAL_MARK(southCurveLibJNI.SCD_MAKE_TYPE_INTEGRAL_MARK_get()),
  SCD_MAKE_TYPE_INTEGRAL_SPACE;

  public final int swigValue() {
    return swigValue;
  }

  public static eMakeType swigToEnum(int swigValue) {
    eMakeType[] swigValues = eMakeType.class.getEnumConstants();
    // An index lookup answers when the code equals its constant's position; otherwise all
    // constants are scanned, and an unknown code throws IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (eMakeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + eMakeType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private eMakeType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private eMakeType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private eMakeType(eMakeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
