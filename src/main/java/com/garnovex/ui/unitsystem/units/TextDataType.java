package com.garnovex.ui.unitsystem.units;

/**
 * What the text of an IDataFormable holds.
 */
public enum TextDataType {
    Normal,
    Angle,
    Length,
    Area
}
