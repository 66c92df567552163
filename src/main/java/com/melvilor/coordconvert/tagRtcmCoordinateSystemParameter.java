package com.melvilor.coordconvert;

import com.garnovex.core.transform.CoordinateReferenceSystem;

/**
 * The coordinate system a reference station broadcasts (RTCM 1021-1027), with the same parameter
 * groups and text form as a local system.
 */
public class tagRtcmCoordinateSystemParameter extends tagCoordinateSystemParameter {
  public tagRtcmCoordinateSystemParameter() {
    super();
  }

  public tagRtcmCoordinateSystemParameter(CoordinateReferenceSystem crs) {
    super(crs);
  }
}
