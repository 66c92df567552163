/*
 * Two-valued side selector with a stable integer code, a display marker and label, and an angle
 * mirror. TYPE_RIGHT(0) stores code 0 and sets ConstCounter to 1, then the no-argument TYPE_LEFT
 * takes 1 from the counter, so getCode and fromCode agree on 0 and 1.
 */
package survey.intersection;

import com.south.survx.R;
import com.melvilor.base.AppContext;

public enum HorizontalSide {
    TYPE_RIGHT(0),
    TYPE_LEFT;

    private final int code;

    HorizontalSide() {
        this.code = ConstCounter.counter++;
    }

    private static class ConstCounter {
        private static int counter = 0;

        static int setCounter(int val) {
            return ConstCounter.counter = val;
        }
    }

    HorizontalSide(int code) {
        this.code = code;
        ConstCounter.setCounter(code + 1);
    }

    public int getCode() {
        return code;
    }

    /**
     * Tries the code as an array index first, then scans all constants; an unknown code such as -1
     * or 7 falls back to TYPE_RIGHT.
     */
    public static HorizontalSide fromCode(int code) {
        HorizontalSide[] values = HorizontalSide.class.getEnumConstants();
        if (code < values.length && code >= 0) {
            if (values[code].code == code) {
                return values[code];
            }
        }

        for (HorizontalSide horizontalSide : values) {
            if (horizontalSide.code == code) {
                return horizontalSide;
            }
        }

        return TYPE_RIGHT;
    }

    /**
     * Only TYPE_LEFT has a marker, "[L]"; TYPE_RIGHT returns an empty string.
     */
    public String getMarker()
    {
        String strValue = "";
        switch (this)
        {
            case TYPE_LEFT:
                strValue = "[L]";
                break;
            case TYPE_RIGHT:
            default:
                break;
        }

        return strValue;
    }

    public String getLabel()
    {
        String strValue = "";
        switch (this)
        {
            case TYPE_RIGHT:
                strValue = AppContext.getString(R.string.string_tps_horizontal_right);
                break;
            case TYPE_LEFT:
                strValue = AppContext.getString(R.string.string_tps_horizontal_left);
                break;
            default:
                break;
        }

        return strValue;
    }

    /**
     * TYPE_LEFT reflects the angle as 360 minus it, so 30 gives 330 and 0 gives 360 with no wrap;
     * TYPE_RIGHT returns it unchanged.
     */
    public double mirrorAngle(double dAngle)
    {
        if (HorizontalSide.TYPE_LEFT == this)
        {
            return 360.0 - dAngle;
        }

        return dAngle;
    }

}
