/*
 * Plain mutable record for a station connection: name strings, link settings, login strings,
 * status flags, and nested Coordinate2, ProjectInfo2, StationSettings, ReportExcelExporter and
 * tagGnssRefStationItem objects created with each instance. Most strings start empty, but
 * hostName, stationType, stationId, vendorCode, deviceSerial, receiverName, antennaModel,
 * receiverSerial and antennaHeight start null, so callers must check them before use. The only
 * behaviour is isSpecialModel, a substring test on name.
 */
package com.melvilor.device.datalink;

import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.format.ReportExcelExporter;

public class StationInfo
{
    public boolean isValid = false;
    public boolean isLocked = false;
    public boolean isDirty = false;
    public boolean isSaved = false;
    public boolean isPaused = false;
    public boolean isChecked;

    public String  name = "";
    public String  remark = "";

    public String  code = "";
    public String  model = "";
    public String  protocol = "";
    public String  portName = "";
    public String  hostName;
    public String  ipAddress = "";
    public String  portNumber = "";
    public String  mountType = "";

    public String  stationType;

    public int     channelCount = 0;
    public boolean enabled = false;
    public String  mask = "";
    public int     timeoutSeconds = -1;
    public String  userName = "";
    public String  password = "";

    public Coordinate2 coordinate = new Coordinate2();

    public ProjectInfo2 projectHeader = new ProjectInfo2();

    public StationSettings settings = new StationSettings();

    public ReportExcelExporter options = new ReportExcelExporter();

    public tagGnssRefStationItem refStation = new tagGnssRefStationItem();

    public String stationId;

    public SideType side = SideType.None;

    public SensorMode unit = SensorMode.None;

    public String vendorCode;

    public boolean isOpen = false;

    public boolean isRunning = false;

    public String  deviceSerial;

    public String  receiverName;

    public String  datumName = "";

    public String  zoneName = "";

    public String  antennaModel;

    public String  vendorName = "";

    public String  versionCode = "";

    public String  description = "";

    public String  errorText = "";

    public String  fileName = "";

    public int     retryCount = -1;

    public int     maxRetry = -1;

    public String  startTime = "";

    public String  endTime = "";

    public String  serverName = "";

    public String  serverPath = "";

    public String  sourceName = "";

    public String  targetName = "";

    public String  unitName = "";

    public String  receiverSerial;

    public String  antennaHeight;

    public String  valueText = "";

    /**
     * True when name contains "S6" but not "S62", or contains "G99" but not "G9902", or contains
     * "A80". For example "XS60" matches, "S620" does not, and "A80S62" matches through the last
     * test. name must not be null.
     */
    public boolean isSpecialModel()
    {
        return (this.name.contains("S6") && !this.name.contains("S62")) ||
                (this.name.contains("G99") && !this.name.contains("G9902")) || this.name.contains("A80");
    }
}
