/*
 * Holds shared constants: string tokens for modes, data links, switch values and channels, a
 * preset PSIC_GROUP setting string, a message key, and the values AES_HEX_IV, AES_RTK_IV,
 * AES_RTK_PSD and GNSS_DECODER_ON_REGISTER. The class has only static final fields and no methods.
 */
package com.garnovex.device.constants;

public class RTKConstants {


    /**
     * Each of these tokens has a value equal to its own name.
     */
    public final static String BASE="BASE";
    public final static String AP="AP";
    public final static String SLAM="SLAM";
    public final static String ROVER="ROVER";
    public final static String CELLULAR_NET ="CELLULAR_NET";
    public final static String BLUETOOTH="BLUETOOTH";
    public final static String WIFI="WIFI";
    public final static String INNER="INNER";
    public final static String EXTERNAL="EXTERNAL";
    public final static String EXT="EXT";
    public final static String CMCC="CMCC";
    public final static String UHF="UHF";
    public final static String NO_DATALINK="NO_DATALINK";

    public final static String ON = "ON";
    public final static String OFF = "OFF";
    public final static String BDSM = "BDSM";
    public final static String VMEAS = "VMEAS";
    public final static String OK = "OK";
    public final static String SLINK = "SLINK";
    public final static String WISELINK = "WISELINK";
    /**
     * The value is "SIC_2.0", not the field name, so code must compare against the value.
     */
    public final static String SIC_2 = "SIC_2.0";
    public final static String TCM = "TCM";
    /**
     * Pipe-separated KEY:VALUE pairs; the OFF and ONCHANGED values here match the OFF and
     * ONCHANGED constants.
     */
    public final static String PSIC_GROUP = "ALL:OFF|PST:1|DAL:10|GSI:5|DEV:ONCHANGED|BSI:10|STA:30|AAT:OFF";

    public final static String MSG_GNSS_DECODER_ON_REGISTER = "MSG_GNSS_DECODER_ON_REGISTER";
    public final static String STATIC = "STATIC";
    public final static String CLIENT = "CLIENT";
    public final static String CAM0 = "CAM0";
    public final static String CAM1 = "CAM1";
    public final static String CAM2 = "CAM2";
    public final static String LASER = "LASER";
    public final static String ONCHANGED = "ONCHANGED";
    public final static String AES_HEX_IV = "EADB10BD2DE9BC8307518E687E40C154";
    /**
     * final fixes only the reference, so all readers share one array of 16 elements that can be
     * changed in place.
     */
    public final static byte[] AES_RTK_IV = new byte[]{(byte)0xEA,(byte)0xDB,(byte)0x10,(byte)0xBD,(byte)0x2D,(byte)0xE9,(byte)0xBC,(byte)0x83,(byte)0x07,(byte)0x51,(byte)0x8E,(byte)0x68,(byte)0x7E,(byte)0x40,(byte)0xC1,(byte)0x54};

    public final static String AES_RTK_PSD = "<AES_RTK_PASSWORD>";
    /**
     * This int is separate from the string key MSG_GNSS_DECODER_ON_REGISTER above.
     */
    public final static int GNSS_DECODER_ON_REGISTER = 2400;
}
