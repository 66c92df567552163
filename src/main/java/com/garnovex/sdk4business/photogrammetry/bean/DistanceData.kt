/*
 * Mutable data class pairing an index with a distance.
 */
package com.garnovex.sdk4business.photogrammetry.bean

data class DistanceData(var index: Int, var distance: Double)
