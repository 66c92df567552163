/*
 * Holds one snapshot of device status values, built either from four readings or from a status
 * flag alone.
 */
package com.garnovex.device.imp.gnss.content;

public class AboutMachine {

    public static class DeviceAboutInfo{
        /**
         * The arguments come in the order temperature, power, disk, total disk, which differs from
         * the order of the assignments; statue stays false.
         */
        public DeviceAboutInfo(double hostTemperature, int powerFree, double diskVolume, double diskTotalVolume) {
            this.hostTemperature = hostTemperature;
            this.diskVolume = diskVolume;
            this.diskTotalVolume = diskTotalVolume;
            this.powerFree = powerFree;
        }

        /**
         * All readings stay at zero.
         */
        public DeviceAboutInfo(boolean statue){
           this.statue = statue;
        }

        public double getHostTemperature() {
            return hostTemperature;
        }

        public double getDiskVolume() {
            return diskVolume;
        }

        public int getPowerFree() {
            return powerFree;
        }

        public double getDiskTotalVolume() {
            return diskTotalVolume;
        }

        public boolean isStatue() {
            return statue;
        }

        public void setStatue(boolean statue) {
            this.statue = statue;
        }

        boolean statue = false;
        double hostTemperature;
        double diskVolume;
        double diskTotalVolume;
        int powerFree;
    }
}
