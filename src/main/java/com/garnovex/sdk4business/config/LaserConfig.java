/*
 * Holds laser measurement limits, modes and multipliers in a plain mutable object with built-in
 * defaults. LaserConfigManager stores it as JSON with a default Gson, so the field names are the
 * storage keys. Renaming a field makes saved values under the old name load as the default from
 * the initializer.
 */
package com.garnovex.sdk4business.config;

/**
 * 激光测量配置
 */
public class LaserConfig {
    private double TiltAngle = 10;          //允许的最大倾斜角(度)
    private double MeasureDistance = 50;    //允许的最大测距(米)
    private double MinDistance = 3.0;       //小于此距离用最小倍数
    private double MaxDistance = 5.0;       //大于此距离用最大倍数
    private int CountNode = 2;              //交会测量的次数(2-5)
    private int IntersectionMode = 1;       //0: 交会测量, 1: 单次测量
    /**
     * These multipliers are float while the distances are double; the defaults are 6, 8 and 10.
     */
    private float MinBoost = 6.0F;
    private float MidBoost = 8.0F;
    private float MaxBoost = 10.0F;

    public double getTiltAngle() {
        return TiltAngle;
    }

    public void setTiltAngle(double tiltAngle) {
        TiltAngle = tiltAngle;
    }

    public double getMeasureDistance() {
        return MeasureDistance;
    }

    public void setMeasureDistance(double measureDistance) {
        MeasureDistance = measureDistance;
    }

    public double getMinDistance() {
        return MinDistance;
    }

    public void setMinDistance(double minDistance) {
        MinDistance = minDistance;
    }

    public double getMaxDistance() {
        return MaxDistance;
    }

    public void setMaxDistance(double maxDistance) {
        MaxDistance = maxDistance;
    }

    public int getCountNode() {
        return CountNode;
    }

    /**
     * No setter checks its range or mode; any int or double is stored as given, including values
     * outside the 2-5 or 0/1 noted on the fields.
     */
    public void setCountNode(int countNode) {
        CountNode = countNode;
    }

    public int getIntersectionMode() {
        return IntersectionMode;
    }

    public void setIntersectionMode(int intersectionMode) {
        IntersectionMode = intersectionMode;
    }

    public float getMinBoost() {
        return MinBoost;
    }

    public void setMinBoost(float minBoost) {
        MinBoost = minBoost;
    }

    public float getMidBoost() {
        return MidBoost;
    }

    public void setMidBoost(float midBoost) {
        MidBoost = midBoost;
    }

    public float getMaxBoost() {
        return MaxBoost;
    }

    public void setMaxBoost(float maxBoost) {
        MaxBoost = maxBoost;
    }
}
