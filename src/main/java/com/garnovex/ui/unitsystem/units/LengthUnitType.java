package com.garnovex.ui.unitsystem.units;

import com.garnovex.ui.unitsystem.UnitSystem;

/**
 * Length units with their size in meters.
 */
public enum LengthUnitType {
    Meter("m", 1.0),
    INCH("in", 0.0254),
    FT("ft", 0.3048),
    C_Meter("cm", 0.01),
    M_Meter("mm", 0.001);

    private final String label;
    private final double meters;

    LengthUnitType(String label, double meters) {
        this.label = label;
        this.meters = meters;
    }

    public String label() {
        return label;
    }

    public static double otherToMeter(double value, LengthUnitType unit) {
        return value * unit.meters;
    }

    /**
     * The length in the unit with the given decimals; suffix adds a space and the unit label.
     */
    public static String meterToOtherUnit(double meter, LengthUnitType unit, int digits, boolean suffix) {
        String text = Utils.getValueString(meter / unit.meters, digits);
        return suffix ? text + " " + unit.label : text;
    }

    /**
     * In the system unit and digits, with the unit label when suffix is set.
     */
    public static String meterToSysUnit(double meter, boolean suffix) {
        return meterToOtherUnit(meter, UnitSystem.lengthUnit, UnitSystem.lenDigit, suffix);
    }

    public static String meterToSysUnitStr(double meter) {
        return meterToSysUnit(meter, true);
    }
}
