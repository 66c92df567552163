package com.garnovex.ui.unitsystem.units;

/**
 * Area units with their size in square meters.
 */
public enum AreaUnitType {
    SquareMeter("m²", 1.0),
    Hectare("ha", 10000.0),
    Mu("mu", 10000.0 / 15);

    private final String label;
    private final double squareMeters;

    AreaUnitType(String label, double squareMeters) {
        this.label = label;
        this.squareMeters = squareMeters;
    }

    public String label() {
        return label;
    }

    /**
     * A value in this unit expressed in the other unit.
     */
    public double toOther(AreaUnitType other, double value) {
        return value * squareMeters / other.squareMeters;
    }

    /**
     * The area in the unit with the given decimals; suffix adds a space and the unit label.
     */
    public static String sqMeterToOther(double squareMeter, AreaUnitType unit, int digits, boolean suffix) {
        String text = Utils.getValueString(SquareMeter.toOther(unit, squareMeter), digits);
        return suffix ? text + " " + unit.label : text;
    }
}
