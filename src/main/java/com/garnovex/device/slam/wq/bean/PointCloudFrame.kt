/*
 * Holds one cloud's header, its flat point, color and intensity arrays, and per-axis bounds that
 * default to zero.
 */
package com.garnovex.device.slam.wq.bean

class PointCloudFrame {
    var messageHeader: MessageHeader? = null
    var pointArray: FloatArray? = null
    var colorArray: IntArray? = null
    var intensityArray: IntArray? = null

    var xMin = 0f
    var xMax = 0f
    var yMin = 0f
    var yMax = 0f
    var zMin = 0f
    var zMax = 0f
}
