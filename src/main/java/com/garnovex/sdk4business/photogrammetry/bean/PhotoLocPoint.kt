/*
 * Mutable data class holding a photo path, x/y values and a delete flag.
 */
package com.garnovex.sdk4business.photogrammetry.bean

data class PhotoLocPoint(
    var filePath: String,
    var x: Double,
    var y: Double,
    var isDelete: Boolean,
)
