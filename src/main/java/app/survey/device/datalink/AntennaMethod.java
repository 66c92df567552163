package app.survey.device.datalink;

/**
 * How the antenna height is measured, with the code the receiver uses for it in
 * ANTENNA.MEASUREMENT.METHOD (1 phase centre, 2 vertical, 4 slant, 8 slant to the measuring line,
 * 16 pole; see RTKSendCommand.setAntennaMethodAndHeight).
 */
public enum AntennaMethod {
    PHASE_CENTER(1),
    VERTICAL(2),
    SLANT(4),
    SLANT_LINE(8),
    POLE(16);

    private final int value;

    AntennaMethod(int value) {
        this.value = value;
    }

    /** The code the receiver uses for this method. */
    public int getValue() {
        return value;
    }

    /** The method with this code; an unknown code gives VERTICAL, the receiver's default (2). */
    public static AntennaMethod fromValue(int value) {
        for (AntennaMethod method : values()) {
            if (method.value == value) {
                return method;
            }
        }
        return VERTICAL;
    }
}
