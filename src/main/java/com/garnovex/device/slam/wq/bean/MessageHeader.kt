/*
 * Header with a sequence number, an optional stamp split into seconds and nanoseconds, and a frame
 * id. The stamp fields cannot be set from outside.
 */
package com.garnovex.device.slam.wq.bean

class MessageHeader {
    var seq: Int = 0
    var stamp: Stamp? = null
    var frame_id: String = ""

    class Stamp {
        var secs: Long = 0
            private set
        var nsecs: Long = 0
            private set
    }
}
