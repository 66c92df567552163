package com.garnovex.gnssservice;

import com.garnovex.app.model.system.SystemDirectory;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the GNSS service's advanced settings (AdvanceSettingsConfig) in AdvanceSettingsConfig.xml
 * of the config data directory, the same way ConnectConfigManager keeps the connection settings.
 */
public class AdvancedSettingsManager {
    public static String fileName = "AdvanceSettingsConfig.xml";
    /** Set by the host through GnssService; shows the mock-location and broadcast options. */
    public static boolean enableMockAndBroadcastOpts = false;
    private static volatile AdvancedSettingsManager mInstance;

    private static XStream mXStream;

    private AdvanceSettingsConfig mConfig = null;

    public static AdvancedSettingsManager getInstance() {
        if (mInstance == null) {
            synchronized (AdvancedSettingsManager.class) {
                if (mInstance == null) {
                    mXStream = new XStream();
                    XStream.setupDefaultSecurity(mXStream);
                    mXStream.allowTypes(new Class[]{AdvanceSettingsConfig.class});
                    mXStream.autodetectAnnotations(true);
                    mXStream.processAnnotations(AdvanceSettingsConfig.class);
                    // Published last: another thread seeing the instance also sees the XStream.
                    mInstance = new AdvancedSettingsManager();
                }
            }
        }
        return mInstance;
    }

    public AdvanceSettingsConfig getConfig() {
        if (null == mConfig)
            this.loadConfig();
        return mConfig;
    }

    /** A missing or unreadable file gives the defaults, which are then saved. */
    public void loadConfig() {
        mConfig = null;
        File cfgFile = new File(SystemDirectory.getConfigDataDirectory(), fileName);
        if (cfgFile.exists()) {
            try (FileInputStream in = new FileInputStream(cfgFile)) {
                mConfig = (AdvanceSettingsConfig) mXStream.fromXML(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mConfig == null) {
            mConfig = new AdvanceSettingsConfig();
            saveConfig();
        }
    }

    public void saveConfig() {
        try (FileOutputStream out = new FileOutputStream(new File(SystemDirectory.getConfigDataDirectory(), fileName))) {
            mXStream.toXML(getConfig(), out);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
