package com.melvilor.lineroadlib;

/**
 * Stand-in for the road/line library's (native, not available here) road stake-out: a road design
 * that also computes stake-out results on it.
 * - POINT: the target is the road point at the given mileage and offset.
 * - TRANSECT: the target is the point at the given offset on the current position's mileage.
 * - CROSS_SECTION: the target is on the cross-section at the given mileage, at the current offset.
 * Skew bridge and conical slope stake-out are not computed here (no result).
 * The target height is the design height there; the reference direction is the centerline
 * azimuth at the target; the line offset is the current offset from the centerline.
 */
public class CStakeRoadManage extends CRoadDesignManage {

  public tagStakeResult getStakeResult(double north, double east, double height, RoadStakeType type,
      double targetMileage, double targetOffset) {
    double[] current = new double[2];
    boolean beside = getMileageOffset(north, east, current);
    double mileage;
    double offsetValue;
    switch (type) {
      case ROAD_STAKE_TYPE_POINT:
        mileage = targetMileage;
        offsetValue = targetOffset;
        break;
      case ROAD_STAKE_TYPE_TRANSECT:
        if (!beside) {
          return null;
        }
        mileage = current[0];
        offsetValue = targetOffset;
        break;
      case ROAD_STAKE_TYPE_CROSS_SECTION: {
        double[] center = new double[3];
        if (!getPosition(targetMileage, 0.0, center)) {
          return null;
        }
        double a = Math.toRadians(center[2]);
        mileage = targetMileage;
        offsetValue = -(north - center[0]) * Math.sin(a) + (east - center[1]) * Math.cos(a);
        break;
      }
      default:
        return null;
    }

    double[] target = new double[3];
    if (!getPosition(mileage, offsetValue, target)) {
      return null;
    }
    tagStakeResult result = new tagStakeResult();
    result.setName(formatMileage(mileage));
    result.setCurrent(north, east, height);
    result.setTarget(target[0], target[1], getDesignHeight(mileage, offsetValue));
    result.setDirectionAzimuth(target[2]);
    result.setMileage(mileage);
    result.setLineOffset(beside ? current[1] : 0.0);
    return result;
  }
}
