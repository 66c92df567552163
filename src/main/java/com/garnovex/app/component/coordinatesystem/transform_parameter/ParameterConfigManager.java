/*
 * Keeps one process-wide ParameterSettingInfo and persists it as ParameterSettingInfo.xml via
 * XStream in the directory given by ToolTransformParameterServices. getConfig loads lazily on
 * first use. Loading parses the file if it exists and writes it back; a missing or unreadable file
 * is replaced by defaults, which are also written. setConfig changes only the in-memory copy, so
 * saveConfig must follow for the change to reach disk.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import com.garnovex.app.component.coordinatesystem.transform_parameter.services.ToolTransformParameterServices;
import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ParameterConfigManager {
    /**
     * volatile makes the double-checked lock in getInstance work: the XStream set up inside the
     * lock is visible to any thread that sees a non-null instance.
     */
    private static volatile ParameterConfigManager mInstance;
    private static XStream mXStream;
    private ParameterSettingInfo mConfig;
    private String fileName = "ParameterSettingInfo.xml";

    public static ParameterConfigManager getInstance() {
        if (mInstance == null) {
            synchronized (ParameterConfigManager.class) {
                if (mInstance == null) {
                    mXStream = new XStream();
                    mXStream.alias("ParameterSettingInfo", ParameterSettingInfo.class);
                    mXStream.autodetectAnnotations(true);
                    mInstance = new ParameterConfigManager();

                }
            }
        }
        return mInstance;
    }

    private void readXMLConfig(String path, String fileName) {
        // Cleared first so that a failed parse leaves null and falls through to the defaults
        // below.
        mConfig = null;

        File file = new File(path, fileName);

        try {
            if (file.exists()) {
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    mConfig = (ParameterSettingInfo) mXStream.fromXML(fileInputStream);
                }
                // Writing straight back rewrites the file in the current serialized form of the
                // loaded settings.
                saveConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mConfig == null) {
            mConfig = new ParameterSettingInfo();
            saveConfig();
        }
    }

    private void writeXMLConfig(String path, String fileName) {

        try {
            File file = new File(path, fileName);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                mXStream.toXML(mConfig, fileOutputStream);
            }
        } catch (Exception e) {

            // Write failures are only printed; callers get no signal and the in-memory config
            // stays as it was.
            e.printStackTrace();
        }
    }


    public ParameterSettingInfo getConfig() {
        if (mConfig == null) {
            loadConfig();
        }
        return mConfig;
    }

    public void loadConfig() {
        String path = ToolTransformParameterServices.getInstance().getConfigureFilePath();
        readXMLConfig(path, fileName);
    }

    public void saveConfig() {
        String path = ToolTransformParameterServices.getInstance().getConfigureFilePath();
        writeXMLConfig(path, fileName);
    }

    public void setConfig(ParameterSettingInfo config) {
        // A null argument is ignored, so the current settings stay in place.
        if (config != null) {
            mConfig = config;
        }
    }
}
