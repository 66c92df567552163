package com.garnovex.sdk4business.laser;

/**
 * Stake-out offsets of the laser spot to the target, shown over the laser camera view.
 */
public class LaserArResult {
    public double distance;
    public double north;
    public double east;
    public double high;
}
