/*
 * Default methods that convert between numbers in base units (meters, square meters, degrees) and
 * the text of an input widget, using unit, style and digit settings read from the static fields of
 * UnitSystem unless an implementer overrides the getters. An implementer supplies only the data
 * type, text access and focus state. setValue routes a number by getTextDataType to setAngle,
 * setLenValue or setAreaValue for display, and value() routes back through degreeValue, lenValue
 * or areaValue to recover the base-unit number. Unit labels are added only while the widget is
 * unfocused, and parsing strips labels and letters, so text typed during editing stays a bare
 * number.
 */
package com.garnovex.ui.unitsystem.units;

import android.text.TextUtils;

import com.garnovex.ui.unitsystem.UnitSystem;

public interface IDataFormable {
    /**
     * The unit getters read the global UnitSystem fields on every call, so a change to a global
     * setting applies at the next format or parse; an implementer can override any of them for a
     * single widget.
     */
    default AngleData.AngleStyle getAngleStyle() {
        return UnitSystem.angleStyle;
    }

    /**
     * With NONE, setValue(double) builds the AngleData with this type and passes showLatitude as
     * false.
     */
    default AngleData.AngleType getAngleType() {
        return AngleData.AngleType.NONE;
    }

    default int getAngleDigit() {
        return UnitSystem.angleDigit;
    }

    default boolean isShowLengthUnit() {
        return UnitSystem.showLengthUnit;
    }

    default LengthUnitType getLenUnit() {
        return UnitSystem.lengthUnit;
    }

    default int getLengthDigit() {
        return UnitSystem.lenDigit;
    }

    default boolean isShowAreaUnit() {
        return UnitSystem.showAreaUnit;
    }

    default AreaUnitType getAreaUnit() {
        return UnitSystem.areaUnitType;
    }

    default int getAreaDigit() {
        return UnitSystem.areaDigit;
    }


    TextDataType getTextDataType();

    String getEditTextString();

    void setStringText(String str);

    /**
     * 如果当前控件有焦点，就不添加单位
     */
    boolean isFocusing();

    /**
     * Passing isFocusing lets toDMS format the text differently while the user is editing.
     */
    default void setAngle(AngleData angle, boolean showLatitude) {
        setStringText(angle.toDMS(getAngleStyle(), showLatitude, getAngleDigit(), isFocusing()));
    }

    /**
     * Parses with the same style and focus flag that setAngle used to write, so a value written
     * and read back uses one format.
     */
    default double degreeValue() {
        return AngleData.Companion.fromAppointFormat(getEditTextString(), getAngleStyle(), isFocusing());
    }

    /**
     * Unparsable text leaves d at 0, so the result is 0 square meters rather than an exception.
     */
    default double areaValue() {
        AreaUnitType areaUnit = getAreaUnit();
        double d = 0;
        try {
            // Removes the current unit label, then every ASCII letter, then every character in the
            // CJK range, and trims. For example, "3.2 ha" loses "ha" and parses as 3.2 in the
            // current area unit.
            d = Double.parseDouble(getEditTextString().replace(areaUnit.label(), "").replaceAll("[a-zA-Z]", "").replaceAll("[\\u4e00-\\u9fa5]", "").trim());
        } catch (Exception ignored) {

        }
        // Converts from the unit shown in the widget back to square meters, the unit callers work
        // in.
        return areaUnit.toOther(AreaUnitType.SquareMeter, d);
    }

    default double lenValue() {
        LengthUnitType unit = getLenUnit();
        double len = 0;
        try {
            len = Double.parseDouble(getEditTextString().replace(unit.label(), "").replaceAll("[a-zA-Z]", "").replaceAll("[\\u4e00-\\u9fa5]", "").trim());
        } catch (Exception ignored) {
        }
        // Converts the parsed number from the display unit to meters.
        return LengthUnitType.otherToMeter(len, unit);
    }


    /**
     * A string that fails to parse is logged and written as 0.
     */
    default void setAreaValue(String str) {
        double d = 0;
        try {
            d = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setAreaValue(d);
    }

    default void setAreaValue(double areaSquareMeter) {
        // NaN or infinite results are shown as 0, so the widget never displays those strings.
        if (Double.isNaN(areaSquareMeter) || Double.isInfinite(areaSquareMeter)) {
            areaSquareMeter = 0;
        }
        AreaUnitType areaUnit = getAreaUnit();
        int areaDigit = getAreaDigit();

        String text;
        boolean suffix = false;
        // The label is added only when the widget is unfocused and showAreaUnit is on, so text
        // being edited holds no label.
        if (!isFocusing() && isShowAreaUnit()) {
            // 失去焦点时，可以显示单位。避免出现显示和输入都有单位的情况
            String str = AreaUnitType.sqMeterToOther(areaSquareMeter, areaUnit, areaDigit, suffix);
            // The length counts the number and the label but not the joining space. For example, a
            // 10-character number with a 2-character label gives 12, which is at most 19, so the
            // label is appended; past 19 the bare number is shown.
            int textLength = str.length() + areaUnit.label().length();
            if (textLength <= 19) {
                // 超19长度的单位，不支持以文字显示出来
                text = str + " " + areaUnit.label();
            } else {
                text = AreaUnitType.sqMeterToOther(areaSquareMeter, areaUnit, areaDigit, suffix);
            }
        } else {
            text = AreaUnitType.sqMeterToOther(areaSquareMeter, areaUnit, areaDigit, suffix);
        }
        setStringText(text);
    }

    default void setLenValue(String str) {
        double d = 0;
        try {
            d = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLenValue(d);
    }

    default void setLenValue(double meterValue) {
        if (Double.isNaN(meterValue) || Double.isInfinite(meterValue)) {
            meterValue = 0;
        }
        LengthUnitType unit = getLenUnit();
        int digits = getLengthDigit();

        String text;
        boolean suffix = false;
        // Follows the same rules as setAreaValue: a label only when unfocused and enabled, and
        // dropped once number plus label exceeds 19 characters.
        if (!isFocusing() && isShowLengthUnit()) {
            // 失去焦点时，可以显示单位。避免出现显示和输入都有单位的情况
            String str = LengthUnitType.meterToOtherUnit(meterValue, unit, digits, suffix);
            int textLength = str.length() + unit.label().length();
            if (textLength <= 19) {
                // 超19长度的单位，不支持以文字显示出来
                text = str + " " + unit.label();
            } else {
                text = LengthUnitType.meterToOtherUnit(meterValue, unit, digits, suffix);
            }
        } else {
            text = LengthUnitType.meterToOtherUnit(meterValue, unit, digits, suffix);
        }
        setStringText(text);
    }


    /**
     * 设置数值
     */
    default void setValue(String val) {
        // Normal text is stored as given; numeric types are parsed and sent through
        // setValue(double), with unparsable input becoming 0.
        switch (getTextDataType()) {
            case Normal: {
                setStringText(val);
                break;
            }
            case Angle:
            case Length:
            case Area: {
                double d = 0;
                try {
                    d = Double.parseDouble(val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setValue(d);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置数值
     *
     * @param d 计算机成功算出的值
     */
    default void setValue(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            d = 0;
        }

        switch (getTextDataType()) {
            case Normal: {
                // The length digit setting also controls Normal values. A value of -1 uses
                // Utils.getSubZeroValue instead of a fixed digit count.
                int digits = getLengthDigit();
                if(digits == -1) {
                    setStringText(Utils.getSubZeroValue(d));
                } else {
                    setStringText(Utils.getValueString(d, digits));
                }
                break;
            }
            case Angle:
                // showLatitude is true only when the implementer reports an angle type other than
                // NONE.
                setAngle(new AngleData(d, getAngleType()), getAngleType() != AngleData.AngleType.NONE);
                break;
            case Length:
                setLenValue(d);
                break;
            case Area:
                setAreaValue(d);
                break;
            default:
                break;
        }
    }

    /**
     * 获取具有单位的数值
     */
    default double value() {
        // Each result is in the base unit: degrees, meters or square meters. Normal text that
        // fails to parse is logged and read as 0.
        switch (getTextDataType()) {
            case Angle:
                return degreeValue();
            case Length:
                return lenValue();
            case Area:
                return areaValue();
            case Normal:
                try {
                    return Double.parseDouble(getEditTextString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0f;
                }
            default:
                return 0f;
        }
    }

    /**
     * For numeric types this returns the base-unit number as text, so a length shown in another
     * unit still comes back in meters, e.g. "1.5".
     */
    default String valueStr() {
        switch (getTextDataType()) {
            case Angle:
            case Length:
            case Area:
                return String.valueOf(value());
            case Normal:
                return getEditTextString();
            default:
                return getEditTextString();
        }
    }

    /**
     * Length and Area text counts as empty when only the unit label is removed and nothing
     * remains. Angle and Normal fall through to TextUtils.isEmpty, which is true for null or
     * zero-length text.
     */
    default boolean isEmpty() {
        switch (getTextDataType()) {
            case Angle:
                break;
            case Length:
                String lenStr = getEditTextString().replace(getLenUnit().label(), "");
                return lenStr.isEmpty();
            case Area:
                String areaStr = getEditTextString().replace(getAreaUnit().label(), "");
                return areaStr.isEmpty();
            case Normal:
                break;
        }
        return TextUtils.isEmpty(getEditTextString());
    }
}
