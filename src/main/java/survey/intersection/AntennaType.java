package survey.intersection;

/**
 * How a vertical angle is given: TYPE_VERTICAL as the zenith angle read, TYPE_VERTICAL_LR as the
 * face-left zenith angle on either face (zenith 80 on face left and 280 on face right both give 80).
 */
public enum AntennaType {
    TYPE_VERTICAL,
    TYPE_VERTICAL_LR;

    /** The zenith angle (degrees) in this form. */
    public double convert(double zenith) {
        if (this == TYPE_VERTICAL) {
            return zenith;
        }
        return zenith < 180.0 ? zenith : 360.0 - zenith;
    }
}
