package com.melvilor.device.command;

/**
 * Measuring device that sends its readings to the main screen as MeasureValueEvent (e.g. a
 * piling depth gauge). A threshold type records every reading of 0.05 or more; a direct-record
 * type records each valid reading as it comes.
 */
public enum DeviceType {
    TYPE_NULL(false, false),
    TYPE_SOUTH(false, false),
    TYPE_SOUTH_V2(false, false),
    TYPE_ZX(false, false),
    TYPE_ZX_V2(false, false),
    TYPE_TX_FMI(false, false);

    private final boolean recordThreshold;
    private final boolean directRecord;

    DeviceType(boolean recordThreshold, boolean directRecord) {
        this.recordThreshold = recordThreshold;
        this.directRecord = directRecord;
    }

    public boolean isRecordThresholdType() {
        return recordThreshold;
    }

    public boolean isDirectRecordType() {
        return directRecord;
    }
}
