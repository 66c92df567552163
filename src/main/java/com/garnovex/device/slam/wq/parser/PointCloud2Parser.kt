/*
 * Turns a Base64-encoded point cloud message into flat arrays for drawing: positions, colors and
 * 0–255 intensities, plus a min/max box over the coordinates. processPoints decodes the bytes and
 * works out how many points it can read without running past the buffer. It then walks each point
 * at point_step offsets, in the message's byte order. pointBytes gives the bytes each point needs
 * for a topic name, and processPoints uses it to bound that count. The result is a new
 * PointCloudFrame that also carries the message header.
 */
package com.garnovex.device.slam.wq.parser

import android.util.Base64
import android.util.Log
import com.garnovex.device.slam.wq.WQUtil
import com.garnovex.device.slam.wq.bean.PointCloudFrame
import com.garnovex.device.slam.wq.bean.RegisteredCloud
import java.nio.ByteBuffer
import java.nio.ByteOrder

class PointCloud2Parser {
    fun processPoints(topic:String, pointCloud2: RegisteredCloud, debug: Boolean = false,debugLen:Int = 100): PointCloudFrame {
        val pointCloudFrame=PointCloudFrame()
        val rawData=Base64.decode(pointCloud2.msg.data,Base64.DEFAULT)
        val step=pointCloud2.msg.point_step
        // Points the message claims: points per row (row_step/point_step) times the number of
        // rows. It is zero when point_step is not positive, which also avoids a division by zero.
        val declaredCount=if (step>0) (pointCloud2.msg.row_step/step).toLong() * pointCloud2.msg.height else 0L
        val bytesPerPoint=pointBytes(topic)
        // Points that fit in the buffer when the last one must still have bytesPerPoint bytes. For
        // example, 100 bytes, step 16 and 13 bytes per point give (100-13)/16+1 = 6, and the sixth
        // point runs from byte 80 to 93. Clamping the declared count to this keeps every read
        // below in bounds.
        val availableCount=if (step>0&&rawData.size>=bytesPerPoint) ((rawData.size-bytesPerPoint)/step+1).toLong() else 0L
        val dataFieldCount=declaredCount.coerceIn(0L,availableCount).toInt()
        Log.d(TAG,"processPoints: numPoints="+dataFieldCount+",step="+step)
        // Positions and colors are interleaved three values per point; intensity has one value per
        // point.
        val pArray=FloatArray(dataFieldCount*3)
        val iArray=IntArray(dataFieldCount*3)
        val rArray=IntArray(dataFieldCount)
        if(debug){
            // The pre-decrement lets exactly debugLen*4 raw bytes into the hex dump before the
            // loop breaks.
            var debugBytesLength=debugLen*4
            Log.d(TAG,"print byte: start")
            val builder=StringBuilder()
            for (oneData in rawData){
                if (--debugBytesLength<0){
                    break
                }
                val valueStr= java.lang.String.format("%02X ",oneData.toInt() and 0xFF)
                builder.append(valueStr)
            }
            Log.d(TAG,"processPoints: $builder")
            Log.d(TAG,"print byte: end")
        }
        var byteBuffer= ByteBuffer.wrap(rawData)
        val byteOrderTemp = if (pointCloud2.msg.is_bigendian) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN
        byteBuffer=byteBuffer.order(byteOrderTemp)
        // Min starts at the top of the range and max at the bottom, so the first in-range value
        // replaces them. If no coordinate lies strictly inside (-200, 200), the frame reports min
        // 200 and max -200. NaN fails every comparison and is skipped.
        var xMin=RANGE_MAX
        var yMin=RANGE_MAX
        var zMin=RANGE_MAX
        var xMax=RANGE_MIN
        var yMax=RANGE_MIN
        var zMax=RANGE_MIN
        for (index in 0 until dataFieldCount){
            // Seeking to each point's start skips any padding after the fields read for the
            // previous point.
            byteBuffer.position(index*pointCloud2.msg.point_step)
            val x=byteBuffer.float
            val y=byteBuffer.float
            val z=byteBuffer.float
            if (x<xMin&&x> RANGE_MIN){
                xMin=x
            }
            if (y<yMin&&y> RANGE_MIN){
                yMin=y
            }
            if (z<zMin&&z> RANGE_MIN){
                zMin=z
            }
            if (x>xMax&&x< RANGE_MAX){
                xMax=x
            }
            if (y>yMax&&y< RANGE_MAX){
                yMax=y
            }
            if (z>zMax&&z< RANGE_MAX){
                zMax=z
            }
            pArray[index * 3] = x
            pArray[index * 3 + 1] = y
            pArray[index * 3 + 2] = z
            // On this topic a four-byte float sits between z and the color bytes; it is read only
            // to move past it.
            if (topic=="/cloud_registered/world"){
                byteBuffer.float
            }
            if (topic=="/cloud_colored" || topic=="/cloud_registered/world"){
                val rgb = WQUtil.getRgbArray("rgb", pointCloud2.msg.is_bigendian,byteBuffer.get(),byteBuffer.get(),byteBuffer.get())
                iArray[index * 3] = rgb[0]
                iArray[index * 3 + 1] = rgb[1]
                iArray[index * 3 + 2] = rgb[2]
            }else{
                iArray[index * 3] = 255
                iArray[index * 3 + 1] = 255
                iArray[index * 3 + 2] = 255
            }
            //intensity 0-255
            val pointOneValue=byteBuffer.get()
            // Masking turns the signed byte into 0–255, e.g. -1 becomes 255.
            rArray[index] = pointOneValue.toInt()and 0xFF
        }
        if (debug){
            val builder=StringBuilder()
            // The second dump lists the first debugLen floats, which are the coordinates of about
            // debugLen/3 points.
            var debugBytesLength=debugLen
            Log.d(TAG,"print float: start")
            for (oneValue in pArray){
                if (--debugBytesLength<0){
                    break
                }
                builder.append(String.format("%.3f,",oneValue))
            }
            Log.d(TAG,"processPoints: $builder")
            Log.d(TAG,"print float: end")
        }
        Log.d(TAG,"processPoints: "+
              "xMin:"+xMin+",yMin:"+yMin+",zMin:"+zMin)
        Log.d(TAG,"processPoints: "+
              "xMax:"+xMax+",yMax:"+yMax+",zMax:"+zMax)
        pointCloudFrame.xMin=xMin
        pointCloudFrame.yMin=yMin
        pointCloudFrame.zMin=zMin
        pointCloudFrame.xMax=xMax
        pointCloudFrame.yMax=yMax
        pointCloudFrame.zMax=zMax
        pointCloudFrame.pointArray=pArray
        pointCloudFrame.colorArray=iArray
        pointCloudFrame.intensityArray=rArray
        pointCloudFrame.messageHeader=pointCloud2.msg.header
        return pointCloudFrame
    }
    /**
     * Bytes one point must hold for the topic: 12 for the x, y, z floats, 4 more for the extra
     * float on the world topic, 3 for the color bytes on either colored topic, and 1 for
     * intensity. That gives 13, 16 or 20.
     */
    private fun pointBytes(topic:String):Int{
        var size=12
        if (topic=="/cloud_registered/world"){
            size+=4
        }
        if (topic=="/cloud_colored" || topic=="/cloud_registered/world"){
            size+=3
        }
        return size+1
    }
    companion object{
        /**
         * Coordinates at or beyond these bounds are left out of the min/max box but are still
         * stored in the point array.
         */
        private const val RANGE_MAX= 200f
        private const val RANGE_MIN= -200f
        private const val TAG:String="PointCloud2Parser"
    }
}
