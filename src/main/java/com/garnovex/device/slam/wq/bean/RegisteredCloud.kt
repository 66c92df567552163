/*
 * Holds one point-cloud message as plain mutable fields: op and topic label it, and msg describes
 * the cloud's layout and carries its data string.
 */
package com.garnovex.device.slam.wq.bean

class RegisteredCloud{

    var op="";
    var topic="";
    /**
     * MessageBody is an inner class, so it is built here through this RegisteredCloud instance.
     */
    var msg=MessageBody()

    inner class MessageBody{
        /**
        "data":"AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA",
        "fields":[
        {"count":1,"datatype":7,"name":"x","offset":0},
        {"count":1,"datatype":7,"name":"y","offset":4},
        {"count":1,"datatype":7,"name":"z","offset":8},
        {"count":1,"datatype":6,"name":"Itensity","offset":12}],
        "height":1,
        "header":{"stamp":1688976278.4538643551,"frame_id":"camera_init"},
        "is_bigendian":false,
        "is_dense":true,
        "point_step":16,
        "row_step":30192,
        "width":1884
         */
        var fields: Array<Filed>?=null
        // header, like fields, stays null until set, so check it before reading.
        var header:MessageHeader ?=null
        var height=0;
        var is_bigendian=false;
        var is_dense=false;
        var point_step=0
        var data=""
        var row_step=0;
        var width=0

    }

    inner class Filed{
        var count=0
        var datatype=0
        var offset=0
        var name=""
    }
}
