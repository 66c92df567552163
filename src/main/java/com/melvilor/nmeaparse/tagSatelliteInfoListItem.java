package com.melvilor.nmeaparse;

/**
 * The satellites of one epoch with the number used in the fix per system.
 */
public class tagSatelliteInfoListItem {
    private final tagVectorSatelliteInfoList satelliteList = new tagVectorSatelliteInfoList();
    private int satelliteCount;
    private int totalInUse;
    private int gpsInUse, glonassInUse, galileoInUse, beidouInUse, qzssInUse;

    public tagVectorSatelliteInfoList getSatelliteList() {
        return satelliteList;
    }

    /** Copies the satellites of the given list into this item's own list. */
    public void setSatelliteList(tagVectorSatelliteInfoList list) {
        if (list == satelliteList)
            return;
        satelliteList.clear();
        for (int i = 0; list != null && i < list.count(); i++)
            satelliteList.add(list.getItem(i));
    }

    public void setSatelliteCount(int value) { satelliteCount = value; }
    public void setTotalInUse(int value) { totalInUse = value; }
    public void setGpsInUse(int value) { gpsInUse = value; }
    public void setGlonassInUse(int value) { glonassInUse = value; }
    public void setGalileoInUse(int value) { galileoInUse = value; }
    public void setBeidouInUse(int value) { beidouInUse = value; }
    public void setQzssInUse(int value) { qzssInUse = value; }

    /** Satellites used in the fix, all systems. */
    public int getUsedCount() {
        return totalInUse;
    }

    /** Satellites in view, all systems. */
    public int getVisibleCount() {
        return satelliteCount;
    }

    public void clear() {
        satelliteList.clear();
        satelliteCount = totalInUse = gpsInUse = glonassInUse = galileoInUse = beidouInUse = qzssInUse = 0;
    }
}
