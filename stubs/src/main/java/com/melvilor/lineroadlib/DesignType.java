package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) road design method: element
 * method, intersection-point method, or a coordinate list.
 */
public enum DesignType {
  DESIGN_TYPE_ELEMENT(0),
  DESIGN_TYPE_INTERSECT(1),
  DESIGN_TYPE_COORDINATE(2);

  private final int code;

  DesignType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  /** The type with this code; an unknown code gives the element method. */
  public static DesignType fromCode(int code) {
    for (DesignType type : values()) {
      if (type.code == code) {
        return type;
      }
    }
    return DESIGN_TYPE_ELEMENT;
  }
}
