/*
 * Models a message made of an operation, a topic and a body whose data field carries JSON text
 * about device status. The outer fields only hold values. The nested payload becomes objects only
 * when MessageBody.toObject runs, which passes the data string to a default Gson instance and
 * fills the Data tree of nested classes. Every Data branch (profile, version, application, info,
 * operation) is nullable, so callers must null-check each level before reading deep values such as
 * antenna positions or battery percentage.
 */
package com.garnovex.device.slam.wq.bean

import com.google.gson.Gson

class SystemInfo {


    var op: String = ""
    var topic: String = ""
    /**
     * Starts as an empty MessageBody, so msg is not null on an instance built through this
     * constructor.
     */
    var msg = MessageBody()

    inner class MessageBody {
        // Raw JSON text of the payload, which stays unparsed until toObject is called.
        var data: String = ""

        // Builds a new Gson and parses data on every call, so repeated calls repeat the work and
        // return separate objects. Malformed JSON makes Gson throw JsonSyntaxException rather than
        // return a partial result.
        fun toObject(): Data {
            return Gson().fromJson(data, Data::class.java)
        }

        // A default Gson matches JSON keys to field names exactly, so the snake_case and
        // capitalised names in these classes must keep their spelling for their values to be
        // filled.
        inner class Data {
            var profile: Profile? = null
            var version: Version? = null       //版本
            var application: Application? = null
            var info: Info? = null
            var operation: Operation? = null
        }
    }

    inner class Version {

        inner class Device {
            var product: String = ""
            var model: String = ""
        }

        var firmware: String = ""
        var device: Device? = null
        var rtk_firmware: String = ""

    }


    inner class Info {
        var wifi_name: String = ""
        var index: Long = 0
        var timestamp: Double = 0.0
        var SN: String = ""
    }


    inner class Operation {

        inner class Record {
            var photo_taking: PhotoTaking? = null
            var duration: Double = 0.0
            var project_name: String = ""
            var status: Status? = null

            inner class Status {
                var code: Int = 0
                var name: String = ""
            }

            inner class PhotoTaking {
                var times: Int = 0
                var status: Status? = null

                inner class Status {
                    var code: Int = 0
                    var name: String = ""
                }
            }
        }

        var record: Record? = null
    }


    inner class Profile {
        var battery: Battery? = null
        var disk: Disk? = null
        var memory: Memory? = null

        inner class Memory {
            var used_size: Long = 0
            var total_size: Long = 0
        }

        inner class Disk {

            inner class External {
                var permission: String = ""
                var exist: Boolean = false
                var total_size: Long = 0
                var used_size: Long = 0
            }

            inner class Internal {
                var total_size: Long = 0
                var used_size: Long = 0
            }

            var use_internal = true
            var external: External? = null
            var internal: Internal? = null
        }

        inner class Battery {
            inner class DriverStatus {
                var code: Int = 0
                var msg: String = ""
            }

            /**
             * This field is an Int, inferred from its initializer, so a fractional JSON value such
             * as 85.5 makes Gson fail with JsonSyntaxException instead of rounding.
             */
            var usage_percent = 0
            var driver_status: DriverStatus? = null
        }

        inner class Network {

            inner class Wired {
                var download_speed: Long = 0
                var upload_speed: Long = 0
            }

            inner class Wireless {
                var download_speed: Long = 0
                var upload_speed: Long = 0
            }

        }

        inner class GPU {
            var temperature: Float = 0f
            var usage_percent: Float = 0f
        }

        inner class CPU {
            var temperature: Float = 0f
            var usage_percent: Float = 0f
        }

        inner class RTK {
            inner class DriverStatus {
                var code: Int = 0
                var name: String = ""
            }

            inner class Status {
                inner class Quality {
                    var code: Int = 0
                    var name: String = ""
                }

                /**
                 * These RTK values are held as text. Gson's string handling also accepts JSON
                 * numbers here, so readers must parse them before doing arithmetic.
                 */
                var num_sats: String = ""
                var lat: String = ""
                var lon: String = ""
                var geo_sep: String = ""
                var hdop: String = ""
                var quality: Quality? = null
                var ref_station_id: String = ""
            }

            inner class Rtcm {
                var uuid: Array<String>? = null;
                var source = 0;
                var received: Boolean = false;
            }

            var ccid: String = ""
            var station_type: Int = 0
            var station_connection_status: Int = 0
            var signal_strength: Int = 0
            var driver_status: DriverStatus? = null
        }

        inner class LiDAR {
            var temperature: Float = 0f
        }
    }

    inner class Application {
        var CGS: Cgs? = null

        inner class Cgs {
            var odom: Odom? = null

            inner class Odom {
                var ECEF: Ecef? = null
                var quality = -1.0
                var indicator: Indicator? = null

                inner class Indicator {
                    var H = 0.0
                    var V = 0.0
                }

                inner class Ecef {
                    var antenna: Antenna? = null
                    var crossing: Crossing? = null
                    var survey_point: SurveyPoint? = null
                    var LiDAR: Lidar? = null

                    inner class Lidar {
                        /**
                         * pos and rot are filled from JSON number arrays whose lengths are not
                         * checked here, so readers must check size before indexing.
                         */
                        var pos: DoubleArray? = null
                        var rot: DoubleArray? = null
                    }

                    inner class Antenna {
                        var pos: DoubleArray? = null
                    }

                    inner class SurveyPoint {
                        var pos: DoubleArray? = null
                    }

                    inner class Crossing {
                        var pos: DoubleArray? = null
                    }
                }
            }
        }
    }
}
