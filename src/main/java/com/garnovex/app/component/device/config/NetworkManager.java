/*
 * Singleton that owns the current NetworkConfigInfo and moves it between memory and XML files.
 * getInstance builds one XStream limited to the two network config types, and getConfig loads
 * lazily from the config data directory. loadConfig(File) reads any given file. The two saveConfig
 * overloads write to the default or a given directory under the same file name.
 */
package com.garnovex.app.component.device.config;

import com.garnovex.app.model.system.SystemDirectory;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Comments  网络配置管理器
 */
public class NetworkManager {

    private String fileName = "NetworkConfigInfo.xml";
    private NetworkConfigInfo config = null;
    private static volatile NetworkManager mConfigManager;
    private static XStream xStream;

    public static NetworkManager getInstance() {
        if (mConfigManager == null) {
            synchronized (NetworkManager.class) {
                if (mConfigManager == null) {
                    xStream = new XStream();
                    XStream.setupDefaultSecurity(xStream);
                    xStream.allowTypes(new Class[]{
                            NetworkConfigInfo.class,
                            NetworkConfigInfo.NetworkItem.class
                    });
                    xStream.alias("NetworkConfigInfo", NetworkConfigInfo.class);
                    xStream.autodetectAnnotations(true);
                    mConfigManager = new NetworkManager();
                }
            }
        }
        return mConfigManager;
    }

    /**
     * Does not clear config first, so a missing or unparsable file leaves an already loaded config
     * in place. Only when none is loaded are defaults created, and they are saved to the config
     * data directory, not beside the given file.
     */
    private void loadFile(File file) {
        try {
            if (file.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    config = (NetworkConfigInfo) xStream.fromXML(fileInputStream);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (config == null) {

            config = new NetworkConfigInfo();
            this.saveConfig();
        }
    }

    private void readXmlProjectConfig(String strPath, String strFileName) {
        // Clearing here makes a load from the default path fall back to defaults instead of
        // keeping the previous config.
        config = null;
        loadFile(new File(strPath, strFileName));
    }

    /**
     * Only IOException is caught here. Errors raised by toXML reach the caller.
     */
    private void writeXmlProjectConfig(String strPath, String strFileName) {

        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(new File(strPath, strFileName))) {
                xStream.toXML(config, fileOutputStream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public NetworkConfigInfo getConfig() {
        if (config == null)
            loadConfig();
        return config;
    }

    public String getFileName() {
        return fileName;
    }

    public void loadConfig() {
        this.readXmlProjectConfig(SystemDirectory.getConfigDataDirectory(), fileName);
    }

    public void saveConfig() {
        this.writeXmlProjectConfig(SystemDirectory.getConfigDataDirectory(), fileName);
    }

    public void loadConfig(File file) {
        loadFile(file);
    }

    /**
     * Only the directory changes, and the file is still named by fileName.
     */
    public void saveConfig(String path) {
        this.writeXmlProjectConfig(path, fileName);
    }
}
