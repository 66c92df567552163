/*
 * Represents a single editable row: a display name plus either a text value or a boolean. Each
 * two-argument constructor fills only one of the two, leaving the other null or false. The
 * presenter changes the text in place through setDataValue.
 */
package com.garnovex.app.component.coordinatesystem.views.common;

public class DataDTO {

    private String mDataName;
    private String mDataValue;
    private boolean mDataBoolean;

    public DataDTO() {
    }


    public boolean getDataBoolean() {
        return mDataBoolean;
    }

    public String getDataName() {
        return mDataName;
    }

    public String getDataValue() {
        return mDataValue;
    }

    public void setDataBoolean(boolean dataBoolean) {
        this.mDataBoolean = dataBoolean;
    }

    public void setDataName(String dataName) {
        this.mDataName = dataName;
    }

    public void setDataValue(String dataValue) {
        this.mDataValue = dataValue;
    }

    public DataDTO(String dataName, String dataValue) {
        this.mDataName = dataName;
        this.mDataValue = dataValue;
    }

    public DataDTO(String dataName, boolean dataBoolean) {
        this.mDataName = dataName;
        this.mDataBoolean = dataBoolean;
    }
}
