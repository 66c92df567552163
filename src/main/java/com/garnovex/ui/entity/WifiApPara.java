package com.garnovex.ui.entity;

import java.io.Serializable;

/**
 * One Wi-Fi access point as the Wi-Fi picker lists it: name, signal level 1 to 3 and whether it
 * needs a password. Serializable, since the picker keeps its list in its arguments.
 */
public class WifiApPara implements Serializable {
    public String strSSID;
    public int nSignal;
    public boolean bEncryption;
}
