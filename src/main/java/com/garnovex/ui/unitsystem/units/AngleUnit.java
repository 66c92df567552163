package com.garnovex.ui.unitsystem.units;

import com.garnovex.ui.unitsystem.UnitSystem;

/**
 * Decimal degrees to text in the system angle style and digits.
 */
public class AngleUnit {
    private AngleUnit() {
    }

    public static String degreeToSystem(double degree) {
        return degreeToSystem(degree, AngleData.AngleType.NONE);
    }

    /**
     * LAT and LON put the hemisphere letter in front for the colon and symbol styles.
     */
    public static String degreeToSystem(double degree, AngleData.AngleType type) {
        return new AngleData(degree, type).toDMS(UnitSystem.angleStyle, type != AngleData.AngleType.NONE, UnitSystem.angleDigit);
    }
}
