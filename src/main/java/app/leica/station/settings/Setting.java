package app.leica.station.settings;

/**
 * Survey settings of one total-station slot. The switches are stored as 1 (on) or 0 (off).
 */
public class Setting {
    public int mode;
    public int times = 1;
    public int target;
    public int crossLight;
    public int laserDown;
    public int laserIndication;
}
