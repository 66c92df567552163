package com.melvilor.nmeaparse;

/**
 * The reference (base) station of a differential fix: its id, name, index in the project's list,
 * position (degrees, metres) and, where known, its plane coordinates and time.
 */
public class tagGnssRefStationItem {
    private String stationId = "";
    private String name = "";
    private int index;
    private double latitude;
    private double longitude;
    private double altitude;
    private double north;
    private double east;
    private final tagDateTime dateTime = new tagDateTime();

    public String getStationId() { return stationId; }
    public void setStationId(String value) { stationId = value == null ? "" : value; }

    /** Same as getStationId. */
    public String getId() { return stationId; }

    /** Same as getStationId. */
    public String getBaseId() { return stationId; }

    public String getName() { return name; }
    public void setName(String value) { name = value == null ? "" : value; }

    public int getIndex() { return index; }
    public void setIndex(int value) { index = value; }

    public double getLatitude() { return latitude; }
    public void setLatitude(double value) { latitude = value; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double value) { longitude = value; }

    public double getAltitude() { return altitude; }
    public void setAltitude(double value) { altitude = value; }

    /** Same as getAltitude. */
    public double getHeight() { return altitude; }

    public double getNorth() { return north; }
    public void setNorth(double value) { north = value; }

    public double getEast() { return east; }
    public void setEast(double value) { east = value; }

    public tagDateTime getDateTime() { return dateTime; }

    /** Copies every field of the other station (nothing when it is null). */
    public void set(tagGnssRefStationItem from) {
        if (from == null)
            return;
        stationId = from.stationId;
        name = from.name;
        index = from.index;
        latitude = from.latitude;
        longitude = from.longitude;
        altitude = from.altitude;
        north = from.north;
        east = from.east;
        dateTime.setYear(from.dateTime.getYear());
        dateTime.setMonth(from.dateTime.getMonth());
        dateTime.setDay(from.dateTime.getDay());
        dateTime.setHour(from.dateTime.getHour());
        dateTime.setMinute(from.dateTime.getMinute());
        dateTime.setSecond(from.dateTime.getSecond());
        dateTime.setMillisecond(from.dateTime.getMillisecond());
    }
}
