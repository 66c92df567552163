package com.melvilor.project.backup;

/**
 * How a GIS entity's attribute field is kept: as text, a whole number, a decimal number or a check
 * box (stored as 0/1).
 */
public enum GisAttributeStyle {
    ENTITY_ATTRIBUTE_STYLE_TEXT,
    ENTITY_ATTRIBUTE_STYLE_INT32,
    ENTITY_ATTRIBUTE_STYLE_DOUBLE,
    ENTITY_ATTRIBUTE_STYLE_CHECK_BOX;

    public static GisAttributeStyle fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : ENTITY_ATTRIBUTE_STYLE_TEXT;
    }
}
