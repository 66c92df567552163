/*
 * Holds one image message: op and topic label it, and msg carries size, encoding, step and data
 * string.
 */
package com.garnovex.device.slam.wq.bean

class RosImage{
    var op="";
    var topic="";
    var msg=MessageBody()

    inner class MessageBody{
        var header: MessageHeader ?=null
        var height=0;
        var is_bigendian=0;
        var step=0;
        var width=0;
        var encoding="";
        var data="";
    }


}
