package com.garnovex.sdk4business.util

import com.garnovex.device.imp.gnss.command.RTKSendCommand

/**
 * Receiver camera / laser commands used by the AR, laser and photogrammetry screens, sent over the
 * connected receiver's link as #SIC lines.
 */
object PhotoCommandUtil {
    /**
     * Debug builds skip the tilt and camera checks before taking photos; off here.
     */
    const val DEBUG = false

    private const val CAMERA_FRONT = "0|0|M"
    private const val CAMERA_BOTTOM = "1|0|4"

    /**
     * Switches the receiver's $PSIC,TVM (camera pose) output on change, or off.
     */
    fun openTvm(open: Boolean) {
        RTKSendCommand.sendCommand(if (open) "#SIC,,SET,GNSS.PSIC.SICTVM,ONCHANGED" else "#SIC,,SET,GNSS.PSIC.SICTVM,OFF")
    }

    /**
     * Front camera as main stream, as the AR view selects it when the pole is held upright.
     */
    fun setTwoCamera() {
        RTKSendCommand.sendCommand("#SIC,,SET,CAMERA.PARA,$CAMERA_FRONT")
    }

    /**
     * Bottom camera for the AR stake-out view.
     */
    fun setARCamera() {
        RTKSendCommand.sendCommand("#SIC,,SET,CAMERA.PARA,$CAMERA_BOTTOM")
    }

    fun outputLaser(enable: Boolean) {
        RTKSendCommand.outputLaser(enable)
    }

    /**
     * Timed capture: the receiver takes a photo every second until switched off.
     */
    fun autoPicture(start: Boolean) {
        RTKSendCommand.sendCommand(if (start) "#SIC,,SET,CAMERA.PHOTO.AUTO,ON" else "#SIC,,SET,CAMERA.PHOTO.AUTO,OFF")
    }

    /**
     * One photo; the receiver answers with CAMERA.PHOTO.START and the photo's name.
     */
    fun startSinglePicture() {
        RTKSendCommand.sendCommand("#SIC,,SET,CAMERA.PHOTO.START")
    }
}
