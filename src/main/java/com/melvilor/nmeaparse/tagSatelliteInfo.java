package com.melvilor.nmeaparse;

/**
 * One satellite in view: PRN, system, direction, signal strengths on three bands and its state.
 */
public class tagSatelliteInfo {
    private int prn;
    private SatelliteSystem system = SatelliteSystem.SATSYS_NULL;
    private SatelliteStatus status = SatelliteStatus.SATSTA_VISIBLE;
    private float azimuth;
    private float elevation;
    private float snr1;
    private float snr2;
    private float snr3;

    public int getPrn() { return prn; }
    public void setPrn(int value) { prn = value; }

    public SatelliteSystem getSatelliteSystem() { return system; }
    public void setSystem(SatelliteSystem value) { system = value; }

    public SatelliteStatus getStatus() { return status; }
    public void setStatus(SatelliteStatus value) { status = value; }

    public float getAzimuth() { return azimuth; }
    public void setAzimuth(float value) { azimuth = value; }

    public float getElevation() { return elevation; }
    public void setElevation(float value) { elevation = value; }

    /** Signal to noise ratio on the first band (L1/B1/E1). */
    public float getSnrL1() { return snr1; }
    public void setSnr1(float value) { snr1 = value; }

    /** Signal to noise ratio on the second band (L2/B2). */
    public float getSnrL2() { return snr2; }
    public void setSnr2(float value) { snr2 = value; }

    /** Signal to noise ratio on the third band (L5/B3/E5). */
    public float getSnrL5() { return snr3; }
    public void setSnr3(float value) { snr3 = value; }
}
