package com.garnovex.app.component.device.setting;

import android.content.Context;
import android.nfc.NdefRecord;

import com.garnovex.app.App;
import com.garnovex.test.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Turns the receiver's own words (data links, base start modes, CMCC status codes) into the
 * shown text, and a shown data link back into the receiver's word. A word it does not know is
 * shown as it is.
 */
public class StringManage {
    private static volatile StringManage instance;

    /** Receiver data-link words and their labels, in the same order. */
    private static final String[] DATA_LINKS = {"UHF", "CELLULAR_NET", "WIFI", "BLUETOOTH", "EXTERNAL", "DUAL", "SLINK", "PPP"};
    private static final int[] DATA_LINK_LABELS = {
            R.string.sthlib_app_data_link_uhf, R.string.sthlib_app_data_link_cellularnet,
            R.string.sthlib_app_data_link_wifi, R.string.sthlib_app_data_link_bluetooth,
            R.string.sthlib_app_data_link_external, R.string.sthlib_app_data_link_dual,
            R.string.sthlib_app_data_link_slink, R.string.sthlib_app_data_link_ppp};

    private static final String[] BASE_MODES = {"MANUAL", "REPEAT", "SINGLE", "SMART", "SLINK"};
    private static final int[] BASE_MODE_LABELS = {
            R.string.sthlib_app_setting_rtk_base_station_mode_manual, R.string.sthlib_app_setting_rtk_base_station_mode_repeat,
            R.string.sthlib_app_setting_rtk_base_station_mode_single, R.string.sthlib_app_setting_rtk_base_station_mode_smart,
            R.string.sthlib_app_setting_rtk_base_station_mode_slink};

    public static StringManage getInstance() {
        if (instance == null) {
            synchronized (StringManage.class) {
                if (instance == null)
                    instance = new StringManage();
            }
        }
        return instance;
    }

    private static String lookUp(Context context, String word, String[] words, int[] labels) {
        if (word == null)
            return "";
        for (int i = 0; i < words.length; i++) {
            if (words[i].equalsIgnoreCase(word))
                return context.getString(labels[i]);
        }
        return word;
    }

    public String getLocalLanguage(Context context, String word) {
        return lookUp(context, word, DATA_LINKS, DATA_LINK_LABELS);
    }

    public String GetBaseStationLocalLanguage(Context context, String startMode) {
        return lookUp(context, startMode, BASE_MODES, BASE_MODE_LABELS);
    }

    /** The receiver's word for a shown data-link label. */
    public String GetPrimalString(String label) {
        if (label == null)
            return "";
        for (int i = 0; i < DATA_LINKS.length; i++) {
            if (App.app.getString(DATA_LINK_LABELS[i]).equals(label))
                return DATA_LINKS[i];
        }
        return label;
    }

    /** The receiver model as reported; the model names carry no translation. */
    public String getZHRTKModel(Context context, String model) {
        return model == null ? "" : model;
    }

    /** Text of a CMCC account status code. */
    public String getConnectCMCC(Context context, String code) {
        switch (code == null ? "" : code) {
            case "100":
                return context.getString(R.string.sthlib_app_no_account_number);
            case "101":
            case "102":
            case "3007":
                return context.getString(R.string.sthlib_app_setting_rtk_net_disconnect_success);
            case "200":
                return context.getString(R.string.sthlib_app_connecting);
            case "2001":
                return context.getString(R.string.sthlib_app_LOGIN_SUCCED);
            default:
                return code == null ? "" : code;
        }
    }

    /** An NFC Forum text record: status byte (UTF-16 flag, language length), language, text. */
    public static NdefRecord newTextRecord(String text, Locale locale, boolean encodeInUtf8) {
        byte[] langBytes = locale.getLanguage().getBytes(StandardCharsets.US_ASCII);
        Charset charset = encodeInUtf8 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
        byte[] textBytes = text.getBytes(charset);
        int status = (encodeInUtf8 ? 0 : (1 << 7)) + langBytes.length;
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) status;
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);
    }
}
