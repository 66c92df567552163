/*
 * A lazily created singleton that turns integer setting indices into angle styles and length units
 * and writes them into UnitSystem's static fields, which IDataFormable reads when formatting.
 * Angle styles are kept only in UnitSystem and read back from there, while the length index is
 * also stored here. Point-name step length and screen orientation are plain stored values with no
 * side effects.
 */
package com.garnovex.ui.utils;

import com.garnovex.ui.unitsystem.UnitSystem;
import com.garnovex.ui.unitsystem.units.AngleData;
import com.garnovex.ui.unitsystem.units.LengthUnitType;

public class WidgetSettingManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private volatile static WidgetSettingManager mInstance;

    /**
     * The index is stored exactly as passed, so an unmapped value such as 7 selects Meter in
     * UnitSystem while getLengthUnit still returns 7.
     */
    private int lengthUnit = 0;//0 米 1 英寸 2 英尺 3 厘米 4 毫米
    private int pointNameStepLength = 1;
    private int screenOrientation = 2;

    public static WidgetSettingManager getInstance() {
        if (mInstance == null) {
            synchronized (WidgetSettingManager.class) {
                if (mInstance == null) {
                    mInstance = new WidgetSettingManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Pure mapping that does not touch UnitSystem. Indices 0 to 4 map in order, and any other
     * index, such as -1 or 5, gives DSpotMMSS.
     */
    public AngleData.AngleStyle getAngleStyle(int angleIndex) {
        AngleData.AngleStyle angleStyle = AngleData.AngleStyle.DSpotMMSS;
        if (angleIndex == 0)
            angleStyle = AngleData.AngleStyle.DecimalDegree;
        else if (angleIndex == 1)
            angleStyle = AngleData.AngleStyle.DMSMathSymbol;
        else if (angleIndex == 2)
            angleStyle = AngleData.AngleStyle.DMSColon;
        else if (angleIndex == 3)
            angleStyle = AngleData.AngleStyle.DSpotMMSS;
        else if (angleIndex == 4)
            angleStyle = AngleData.AngleStyle.RAD;
        else
            angleStyle = AngleData.AngleStyle.DSpotMMSS;
        return angleStyle;
    }


    /**
     * The inverse of setAngleUnit, read from the global style so it reflects changes made
     * elsewhere. For example, setAngleUnit(9) stores DSpotMMSS, and this then returns 3 rather
     * than 9.
     */
    public int getAngleUnit() {
        int nAngleStyle = 3;
        AngleData.AngleStyle angleStyle = UnitSystem.angleStyle;
        if (angleStyle.equals(AngleData.AngleStyle.DecimalDegree)) {
            nAngleStyle = 0;
        } else if (angleStyle.equals(AngleData.AngleStyle.DMSMathSymbol)) {
            nAngleStyle = 1;
        } else if (angleStyle.equals(AngleData.AngleStyle.DMSColon)) {
            nAngleStyle = 2;
        } else if (angleStyle.equals(AngleData.AngleStyle.DSpotMMSS)) {
            nAngleStyle = 3;
        } else if (angleStyle.equals(AngleData.AngleStyle.RAD)) {
            nAngleStyle = 4;
        }
        return nAngleStyle;
    }

    /**
     * Writes the global directly, which affects every widget that uses the default getAngleStyle.
     */
    public void setAngleUnit(int nUnit) {
        if (nUnit == 0)
            UnitSystem.angleStyle = AngleData.AngleStyle.DecimalDegree;
        else if (nUnit == 1)
            UnitSystem.angleStyle = AngleData.AngleStyle.DMSMathSymbol;
        else if (nUnit == 2)
            UnitSystem.angleStyle = AngleData.AngleStyle.DMSColon;
        else if (nUnit == 3)
            UnitSystem.angleStyle = AngleData.AngleStyle.DSpotMMSS;
        else if (nUnit == 4)
            UnitSystem.angleStyle = AngleData.AngleStyle.RAD;
        else
            UnitSystem.angleStyle = AngleData.AngleStyle.DSpotMMSS;
    }

    public int getLengthUnit() {
        return lengthUnit;
    }

    /**
     * Index 0 and any index not 1 to 4 select Meter.
     */
    public void setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
        if (lengthUnit == 1) {
            UnitSystem.lengthUnit = LengthUnitType.INCH;
        } else if (lengthUnit == 2) {
            UnitSystem.lengthUnit = LengthUnitType.FT;
        } else if (lengthUnit == 3) {
            UnitSystem.lengthUnit = LengthUnitType.C_Meter;
        } else if (lengthUnit == 4) {
            UnitSystem.lengthUnit = LengthUnitType.M_Meter;
        } else {
            UnitSystem.lengthUnit = LengthUnitType.Meter;
        }
    }

    public int getPointNameStepLength() {
        return pointNameStepLength;
    }

    public void setPointNameStepLength(int pointNameStepLength) {
        this.pointNameStepLength = pointNameStepLength;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
