/*
 * Holds the settings that ParameterConfigManager persists as XML, mapped by XStream aliases to the
 * root element ParameterSettingInfo with one ConvertParamConfig child. The nested class is a set
 * of plain fields with getters and setters and no range checks, so any int or double is stored as
 * given. Defaults are ConvertMethod 1, the other three int options 0, and both limits 0.1.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "ParameterSettingInfo")
public class ParameterSettingInfo {
    public ConvertParamConfig getConvertParamConfig() {
        return convertParamConfig;
    }

    @XStreamAlias(value = "ConvertParamConfig")
    private ConvertParamConfig convertParamConfig = new ConvertParamConfig();

    /**
     * Static nested class, so it can be created and serialized without an enclosing
     * ParameterSettingInfo instance.
     */
    public static class ConvertParamConfig {

        /**
         * 转换方式
         */
        private int ConvertMethod = 1;

        /**
         * 七参计算
         */
        private int SevenParameterCalcul = 0;

        /**
         * 平面修正
         */
        private int PlaneCorrection = 0;

        /**
         * 高程拟合
         */
        private int ElevationFitting = 0;

        /**
         * Both limits default to 0.1, and their setters accept any value, including zero or a
         * negative number.
         */
        private double limitV = 0.1;

        private double limitH = 0.1;

        public int getConvertMethod() {
            return ConvertMethod;
        }

        public int getElevationFitting() {
            return ElevationFitting;
        }

        public double getLimitH() {
            return limitH;
        }

        public double getLimitV() {
            return limitV;
        }

        public int getPlaneCorrection() {
            return PlaneCorrection;
        }

        public int getSevenParameterCalcul() {
            return SevenParameterCalcul;
        }

        public void setConvertMethod(int convertMethod) {
            ConvertMethod = convertMethod;
        }

        public void setElevationFitting(int elevationFitting) {
            ElevationFitting = elevationFitting;
        }

        public void setLimitH(double limitH) {
            this.limitH = limitH;
        }

        public void setLimitV(double limitV) {
            this.limitV = limitV;
        }

        public void setPlaneCorrection(int planeCorrection) {
            PlaneCorrection = planeCorrection;
        }

        public void setSevenParameterCalcul(int sevenParameterCalcul) {
            SevenParameterCalcul = sevenParameterCalcul;
        }
    }
}
