/*
 * Holds one data-link setting: a DataLinkType mode and a left flag, plus several parameter objects
 * and a DataLinkType history list. toString writes the mode code and the flag as two
 * comma-separated integers, the same two-field form that parseSetting reads. copyFrom copies the
 * scalars and hands each parameter object to its own copyFrom.
 */
package com.melvilor.device.datalink;

import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;

import java.util.ArrayList;

public class ConfigState {

    public DataLinkType mode = DataLinkType.None;

    public boolean isLeft = false;

    public NetworkParam coords = new NetworkParam();

    public ExtRadioParam stationData = new ExtRadioParam();

    public HeightParam heightData = new HeightParam();

    public RadioConfig tolerance = new RadioConfig();

    public FixLinkParam sideData = new FixLinkParam();

    public LongBluetoothParam angleData= new LongBluetoothParam();

    public BluetoothParam headerData = new BluetoothParam();

    public boolean isFlag = false;

    public ArrayList<DataLinkType> history = new ArrayList<DataLinkType>();

    public int rowIndex = 0;

    public int columnIndex = 0;

    /**
     * An empty string returns at once and leaves every field unchanged. Otherwise field 0 is
     * passed to DataLinkType.fromString, and field 1 sets isLeft only when it equals 1, so "4,1"
     * gives isLeft true and "4,2" gives false.
     */
    public void parseSetting(final String setting)
    {
        if (setting.isEmpty())
        {
            return;
        }
        DelimitedText dt = new DelimitedText();
        dt.split(setting,",");
        mode = DataLinkType.fromString(dt.getInt(0));
        isLeft = dt.getInt(1) == 1;
    }

    /**
     * history, rowIndex and columnIndex are not touched, so they keep this object's own values.
     */
    public void copyFrom(final ConfigState other)
    {
        mode = other.mode;
        isLeft = other.isLeft;
        stationData.copyFrom(other.stationData);
        heightData.copyFrom(other.heightData);
        coords.copyFrom(other.coords);
        tolerance.copyFrom(other.tolerance);
        sideData.copyFrom(other.sideData);
        headerData.copyFrom(other.headerData);
        isFlag = other.isFlag;
        angleData.copyFrom(other.angleData);
    }

    @Override
    public String toString()
    {
        return StringUtils2.format("%d,%d", mode.toCode(), isLeft ? 1 : 0);
    }
}
