/*
 * Reshapes point-cloud color and coordinate data; both functions are stateless and return new
 * arrays.
 */
package com.garnovex.device.slam.wq

object WQUtil {
    /**
     * Bytes are read unsigned, so -1 gives 255. rgb with little-endian and bgr with big-endian
     * keep the argument order, and the other two cases reverse it. A type matching neither gives
     * zeros, and a type containing both takes the rgb branch.
     */
    fun getRgbArray(type: String, isBigEndian: Boolean, r_or_b: Byte, g: Byte, b_or_r: Byte): IntArray {
        val rgbArray = IntArray(3)
        if (type.contains("rgb")) {
            if(isBigEndian) {
                rgbArray[0] = b_or_r.toUByte().toInt()
                rgbArray[1] = g.toUByte().toInt()
                rgbArray[2] = r_or_b.toUByte().toInt()
            } else {
                rgbArray[0] = r_or_b.toUByte().toInt()
                rgbArray[1] = g.toUByte().toInt()
                rgbArray[2] = b_or_r.toUByte().toInt()
            }
        } else if (type.contains("bgr")) {
            if(isBigEndian) {
                rgbArray[0] = r_or_b.toUByte().toInt()
                rgbArray[1] = g.toUByte().toInt()
                rgbArray[2] = b_or_r.toUByte().toInt()
            } else {
                rgbArray[0] = b_or_r.toUByte().toInt()
                rgbArray[1] = g.toUByte().toInt()
                rgbArray[2] = r_or_b.toUByte().toInt()
            }
        }
        return rgbArray
    }

    /**
     * Each point becomes seven floats: x, y, z, three colors and an intensity. Colors are used
     * only when colorArray matches pointArray in length; each triple is read in reverse and
     * divided by 255, and otherwise the point is white. Assumes pointArray holds a multiple of
     * three values and intensityArray has one value per point.
     */
    fun mergeColorList(
        pointArray: FloatArray?,
        colorArray: IntArray?,
        intensityArray: IntArray?
    ): FloatArray {
        if (pointArray == null || pointArray.isEmpty()) {
            return emptyArray<Float>().toFloatArray()
        }

        // Missing intensity empties the result even when points exist.
        if (intensityArray == null || intensityArray.isEmpty()) {
            return emptyArray<Float>().toFloatArray()
        }

        val hasColorArray =
            colorArray != null && colorArray.isNotEmpty() && pointArray.size == colorArray.size

        // For 6 values (2 points) the size is 12 + 2 = 14, which is 7 per point.
        val newArray = FloatArray(pointArray.size * 2 + pointArray.size / 3)
        var index = 0
        // 3个点逐步取7个数据出来
        for (i in pointArray.indices step 3) {
            newArray[index] = pointArray[i]
            newArray[index + 1] = pointArray[i + 1]
            newArray[index + 2] = pointArray[i + 2]

            if (hasColorArray) {
                newArray[index + 3] = colorArray!![i + 2] / 255f
                newArray[index + 4] = colorArray[i + 1] / 255f
                newArray[index + 5] = colorArray[i] / 255f
            } else {
                newArray[index + 3] = 1f
                newArray[index + 4] = 1f
                newArray[index + 5] = 1f
            }

            newArray[index + 6] = intensityArray[i / 3].toFloat()

            index += 7
        }

        return newArray
    }
}
