/*
 * Tags a camera image passed to listeners as coming from the left or right camera.
 */
package com.garnovex.device.slam.wq

enum class CameraType {
    LEFT,
    RIGHT
}
