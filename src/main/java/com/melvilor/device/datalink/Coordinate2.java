/*
 * Holds a labelled point with north, east, elevation and scale values, and turns it to and from a
 * comma-separated line. toString and loadFromCsv use the same five-field order with the label
 * first, and toKey joins the same fields with underscores, each number passed through
 * formatDecimal with 4.
 */
package com.melvilor.device.datalink;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;

public class Coordinate2 {
    public int index = -1;

    public String  label = "";

    public double  north = 0.0;
    public double  east = 0.0;
    public double  elevation = 0.0;
    public double  scale = 0.0;

    public String toKey()
    {
        // An unlabelled point gets an empty key whatever its numbers, so all such points share one
        // key.
        if(this.label.isEmpty())
        {
            return "";
        }

        return StringUtils2.format("%s_%s_%s_%s_%s", this.label, StringUtils2.formatDecimal(this.north, 4), StringUtils2.formatDecimal(this.east, 4),
                StringUtils2.formatDecimal(this.elevation, 4), StringUtils2.formatDecimal(this.scale, 4));
    }

    /**
     * index is not read or set by loadFromCsv, copyFrom or toString, so it keeps its prior value.
     */
    public void loadFromCsv(final String strLine)
    {
        DelimitedText dt = new DelimitedText();
        dt.split(strLine, ",");
        this.label = dt.getString(0);
        this.north = dt.getDouble(1);
        this.east = dt.getDouble(2);
        this.elevation = dt.getDouble(3);
        this.scale = dt.getDouble(4);
    }

    public void copyFrom(final Coordinate2 other)
    {
        this.label = other.label;
        this.north = other.north;
        this.east = other.east;
        this.elevation = other.elevation;
        this.scale = other.scale;
    }

    @Override
    public String toString()
    {
        return StringUtils2.format("%s,%s,%s,%s,%s",
                this.label,
                StringUtils2.formatDecimal(this.north, 4),
                StringUtils2.formatDecimal(this.east, 4),
                StringUtils2.formatDecimal(this.elevation, 4),
                StringUtils2.formatDecimal(this.scale, 4));
    }
}
