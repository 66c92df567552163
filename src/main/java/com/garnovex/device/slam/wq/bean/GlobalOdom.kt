/*
 * Mirrors a message whose msg.data is itself a JSON string. toObject runs a second Gson parse of
 * that string into Data's nullable double arrays.
 */
package com.garnovex.device.slam.wq.bean

import com.google.gson.Gson

class GlobalOdom {
    var op: String = ""
    var topic: String = ""
    var msg: MessageBody = MessageBody()

    inner class MessageBody {
        var data: String = ""

        // Empty data yields null.
        fun toObject(): Data? {
            return Gson().fromJson(data, Data::class.java)
        }

        inner class Data {
            var pos_lla: DoubleArray? = null
            var pos_ecef: DoubleArray? = null
            var rot_ecef_lidar: DoubleArray? = null
            var rtk_ecef_diff: DoubleArray? = null
            var lla_std: DoubleArray? = null
        }
    }
}
