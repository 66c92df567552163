/*
 * Keeps one shared ConnectConfigInfo, loaded lazily from an XML file in the config data directory
 * and written back on request. getInstance builds a single XStream limited to the three config
 * types, and getConfig calls loadConfig on first use. A missing or unreadable file is replaced by
 * saved defaults.
 */
package com.garnovex.app.component.device.config;

import com.garnovex.app.model.system.SystemDirectory;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
* @Comments 连接配置文件管理类
*/
public class ConnectConfigManager {
    public static String fileName = "ConnectConfig.config";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     * mXStream is set before this field, so a thread that sees the instance also sees the
     * configured XStream.
     */
    private static volatile ConnectConfigManager mInstance;

    private static XStream mXStream;

    private ConnectConfigInfo mConfig = null;

    public static ConnectConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ConnectConfigManager.class) {
                if (mInstance == null) {
                    mXStream = new XStream();
                    XStream.setupDefaultSecurity(mXStream);
                    // Types outside this list are rejected on read. A new nested config class must
                    // be added here, or loading fails and defaults replace the file.
                    mXStream.allowTypes(new Class[]{
                            ConnectConfigInfo.class,
                            ConnectConfigInfo.DemoConfig.class,
                            ConnectConfigInfo.SerialLineConfig.class
                    });
                    mXStream.alias("ConnectConfigInfo", ConnectConfigInfo.class);
                    mXStream.autodetectAnnotations(true);
                    mInstance = new ConnectConfigManager();
                }
            }
        }

        return mInstance;
    }

    private void readXMLConfig(String strPath, String strFileName) {
        mConfig = null;
        File cfgFile = new File(strPath, strFileName);
        try {
            if (cfgFile.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(cfgFile)) {
                    mConfig = (ConnectConfigInfo) mXStream.fromXML(fileInputStream);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the file is absent, unreadable or not a ConnectConfigInfo, since a failed
        // cast is caught above. The defaults are saved at once and overwrite any existing file.
        if (mConfig == null) {
            mConfig = new ConnectConfigInfo();
            this.saveConfig();
        }
    }

    private void writeXMLConfig(String strPath, String strFileName) {
        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(strPath, strFileName))) {
            mXStream.toXML(mConfig, fileOutputStream);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ConnectConfigInfo getConfig() {
        if (null == mConfig)
            this.loadConfig();
        return mConfig;
    }

    public void loadConfig() {
        this.readXMLConfig(SystemDirectory.getConfigDataDirectory(), fileName);
    }

    public void saveConfig() {
        this.writeXMLConfig(SystemDirectory.getConfigDataDirectory(), fileName);
    }
}
