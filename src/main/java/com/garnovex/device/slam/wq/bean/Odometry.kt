/*
 * Mirrors an odometry message as nested mutable classes: msg holds a header, a child frame id, a
 * pose and a twist. The pose and the twist each wrap the actual values one level deeper, beside a
 * covariance array. Every nested class is inner, so building one in code needs an enclosing
 * instance, such as odometry.PoseFirst().
 */
package com.garnovex.device.slam.wq.bean

class Odometry {
    var op: String = ""
    var topic: String = ""
    var msg: MessageBody = MessageBody()

    inner class MessageBody {
        var header: MessageHeader? = null
        var child_frame_id: String = ""
        var pose: PoseFirst? = null
        var twist: TwistFirst? = null
    }

    inner class PoseFirst {
        var pose: PoseSecond? = null
        /**
         * Null until set, and no length is enforced.
         */
        var covariance: DoubleArray? = null

        inner class PoseSecond {
            var position: Position? = null
            var orientation: Orientation? = null

            inner class Position {
                /**
                 * Position and orientation use Float, while twist components use Double.
                 */
                var x: Float = 0f
                var y: Float = 0f
                var z: Float = 0f
            }

            inner class Orientation {
                var x: Float = 0f
                var y: Float = 0f
                var z: Float = 0f
                var w: Float = 0f
            }
        }
    }

    inner class TwistFirst {
        var twist: TwistSecond? = null
        var covariance: DoubleArray? = null

        inner class TwistSecond {
            var linear: Linear? = null
            var angular: Angular? = null

            inner class Linear {
                var x: Double = 0.0
                var y: Double = 0.0
                var z: Double = 0.0
            }

            inner class Angular {
                var x: Double = 0.0
                var y: Double = 0.0
                var z: Double = 0.0
            }
        }
    }
}
