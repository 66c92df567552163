package com.garnovex.ui.unitsystem;

import com.garnovex.ui.unitsystem.units.AngleData;
import com.garnovex.ui.unitsystem.units.AreaUnitType;
import com.garnovex.ui.unitsystem.units.LengthUnitType;

/**
 * The app-wide display units and digits, read by every IDataFormable that keeps the defaults.
 * WidgetSettingManager writes the angle style and length unit.
 */
public class UnitSystem {
    public static AngleData.AngleStyle angleStyle = AngleData.AngleStyle.DSpotMMSS;
    public static int angleDigit = 4;

    public static LengthUnitType lengthUnit = LengthUnitType.Meter;
    public static int lenDigit = 4;
    public static boolean showLengthUnit = false;

    public static AreaUnitType areaUnitType = AreaUnitType.SquareMeter;
    public static int areaDigit = 4;
    public static boolean showAreaUnit = false;

    private UnitSystem() {
    }
}
