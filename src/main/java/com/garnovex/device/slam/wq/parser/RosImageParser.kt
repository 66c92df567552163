/*
 * Converts a Base64-encoded raw image message into an RGB_565 Bitmap. It reads three bytes per
 * pixel in order and turns each triple into a color through WQUtil.getRgbArray, using the
 * message's encoding and endianness flag.
 */
package com.garnovex.device.slam.wq.parser

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import com.garnovex.device.slam.wq.WQUtil
import com.garnovex.device.slam.wq.bean.RosImage
import java.nio.ByteBuffer
import java.nio.ByteOrder

class RosImageParser {
    fun parseImage(rosImage:RosImage):Bitmap{
        val rawData=Base64.decode(rosImage.msg.data, Base64.DEFAULT)
        val width=rosImage.msg.width
        val height=rosImage.msg.height
        var buf= ByteBuffer.wrap(rawData)
        val byteOrderTemp = if (rosImage.msg.is_bigendian==1) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN
        buf=buf.order(byteOrderTemp)
        val bitmap= Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        // Pixels to fill are the lesser of width*height and the whole three-byte groups in the
        // data, so a short buffer leaves the rest of the bitmap unset.
        val numPoints=minOf(height.toLong() * width, (rawData.size / 3).toLong()).coerceAtLeast(0L).toInt()
        val encoding=rosImage.msg.encoding
        var rgbInt = 0
        for (i in 0 until numPoints){
            val rgbArray: IntArray = WQUtil.getRgbArray(
                encoding,
                rosImage.msg.is_bigendian == 1,
                buf.get(),
                buf.get(),
                buf.get()
            )
            rgbInt = Color.rgb(rgbArray[0], rgbArray[1], rgbArray[2])
            // Pixels are placed row by row: with width 4, pixel 9 lands at x 1, y 2.
            val x=i % width
            val y=i / width
            bitmap.setPixel(x,y,rgbInt)
        }
        return bitmap
    }
}
