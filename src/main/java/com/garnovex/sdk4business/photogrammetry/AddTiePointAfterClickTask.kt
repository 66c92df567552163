/*
 * Passes the clicked tie point's index and coordinates, widened from float to double, to the
 * activity, then refreshes its save button.
 */
package com.garnovex.sdk4business.photogrammetry

import android.graphics.PointF

internal class AddTiePointAfterClickTask(
    private val activity: PhotoOneSelectActivity,
    private val index: Int,
    private val coord: PointF
) {
    fun run() {
        activity.afterAddTiePoint(index, coord.x.toDouble(), coord.y.toDouble())
        activity.refreshSaveButton()
    }
}
