/*
 * Holds the device connection settings that ConnectConfigManager stores as XML: a connection type
 * number and two nested groups, DemoConfig and SerialLineConfig, each built with its defaults when
 * the outer object is created. The XStreamAlias names fix the element names in the file, so
 * changing one changes the stored format. Callers edit values through the setters and then ask the
 * manager to save.
 */
package com.garnovex.app.component.device.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ConnectConfigInfo")
public class ConnectConfigInfo {
    /**
     * Starts at 1, and the setter stores any int without checking it.
     */
    private int connectType = 1;
    @XStreamAlias("DemoConfig")
    private DemoConfig demoConfig = new DemoConfig();

    @XStreamAlias("SerialLineConfig")
    private SerialLineConfig serialLineConfig = new SerialLineConfig();

    public ConnectConfigInfo() {
    }

    public int getConnectType() {
        return connectType;
    }

    public DemoConfig getDemoConfig() {
        return demoConfig;
    }

    public SerialLineConfig getSerialLineConfig() {
        return serialLineConfig;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setSerialLineConfig(SerialLineConfig config) {
        this.serialLineConfig = config;
    }

    /**
     * This is an inner class, so each instance is tied to an enclosing ConnectConfigInfo.
     * ConnectConfigManager names it in its allowed types so that it can be read back.
     */
    public class DemoConfig {
        private int deviceFactory = 0;
        /**
         * The defaults are B 23.0, L 113.0, H 45.0, azimuth 0.0 and speed 0.5, and the setters
         * store any value without checking it.
         */
        private double B = 23.0;
        private double L = 113.0;
        private double H = 45.0;
        private double azimuth = 0.0;
        private double speed = 0.5;

        public DemoConfig() {
        }

        public double getAzimuth() {
            return azimuth;
        }

        public double getB() {
            return B;
        }

        public int getDeviceFactory() {
            return deviceFactory;
        }

        public double getH() {
            return H;
        }

        public double getL() {
            return L;
        }

        public double getSpeed() {
            return speed;
        }

        public void setAzimuth(double azimuth) {
            this.azimuth = azimuth;
        }

        public void setB(double b) {
            B = b;
        }

        public void setDeviceFactory(int deviceFactory) {
            this.deviceFactory = deviceFactory;
        }

        public void setH(double h) {
            H = h;
        }

        public void setL(double l) {
            L = l;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }
    }

    public class SerialLineConfig {
        /**
         * The serial settings are kept as int indexes rather than as the settings themselves, with
         * defaults 3, 0, 2, 0 and 0. The setters accept any int, so bounds are left to the code
         * that uses them.
         */
        private int baudRateIndex = 3;
        private int parityBitIndex = 0;
        private int dataBitIndex = 2;
        private int stopBitIndex = 0;
        private int streamCtrlIndex = 0;
        public SerialLineConfig() {
        }

        public int getBaudRateIndex() {
            return baudRateIndex;
        }

        public int getDataBitIndex() {
            return dataBitIndex;
        }

        public int getParityBitIndex() {
            return parityBitIndex;
        }

        public int getStopBitIndex() {
            return stopBitIndex;
        }

        public int getStreamCtrlIndex() {
            return streamCtrlIndex;
        }

        public void setBaudRateIndex(int baudRateIndex) {
            this.baudRateIndex = baudRateIndex;
        }

        public void setDataBitIndex(int dataBitIndex) {
            this.dataBitIndex = dataBitIndex;
        }

        public void setParityBitIndex(int parityBitIndex) {
            this.parityBitIndex = parityBitIndex;
        }

        public void setStopBitIndex(int stopBitIndex) {
            this.stopBitIndex = stopBitIndex;
        }

        public void setStreamCtrlIndex(int streamCtrlIndex) {
            this.streamCtrlIndex = streamCtrlIndex;
        }
    }
}
