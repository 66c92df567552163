package survey.intersection;

import com.melvilor.coordconvert.tagXYZCoord;

/**
 * One total-station observation to a target: slope distance, horizontal circle reading and zenith
 * angle (degrees). A negative distance means an angle-only observation.
 */
public class CoordinateHolder {
    public double distance = -1.0;
    public double rawAngle = 0.0;
    public double verticalAngle = 90.0;
    public AntennaType type = AntennaType.TYPE_VERTICAL;
    public Target target = new Target();
    /** The station the observation was taken from: x the central meridian of its grid, z its height. */
    public tagXYZCoord position = new tagXYZCoord();
    /** Grid scale factor at the station. */
    public double scale = 1.0;

    public void copyFrom(CoordinateHolder other) {
        distance = other.distance;
        rawAngle = other.rawAngle;
        verticalAngle = other.verticalAngle;
        type = other.type;
        target = new Target();
        target.type = other.target.type;
        target.height = other.target.height;
        target.prismConstant = other.target.prismConstant;
        position.setX(other.position.getX());
        position.setY(other.position.getY());
        position.setZ(other.position.getZ());
        scale = other.scale;
    }

    /** Face left (face I) when the zenith angle is under 180 degrees. */
    public boolean isFaceLeft() {
        return verticalAngle < 180.0;
    }

    public int getFace() {
        return isFaceLeft() ? 1 : 2;
    }

    /** Horizontal angle reduced to face left, 0..360 degrees. */
    public double getHorizontalAngle() {
        double angle = isFaceLeft() ? rawAngle : rawAngle - 180.0;
        angle %= 360.0;
        return angle < 0 ? angle + 360.0 : angle;
    }

    public double getHorizontalDistance() {
        return distance < 0 ? 0.0 : distance * Math.abs(Math.sin(Math.toRadians(verticalAngle)));
    }

    /** Height of the target point above the instrument's horizontal axis (positive uphill). */
    public double getHeightDifference() {
        return distance < 0 ? 0.0 : distance * Math.cos(Math.toRadians(verticalAngle));
    }

    /** Zenith angle (degrees); above 180 on face right. */
    public double getAngle() {
        return verticalAngle;
    }

    public double getVerticalAngle() {
        return verticalAngle;
    }

    /** Slope distance. */
    public double getDistance() {
        return distance;
    }

    public double getSlopeDistance() {
        return distance;
    }

    public double getHeightDiff() {
        return getHeightDifference();
    }

    public double getVerticalDistance() {
        return getHeightDifference();
    }
}
