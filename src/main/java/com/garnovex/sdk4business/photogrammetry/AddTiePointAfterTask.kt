/*
 * Run on the main thread by OnClickSelectTask after a tie point is added; it forwards index and
 * double coordinates, then refreshes saving.
 */
package com.garnovex.sdk4business.photogrammetry

import android.graphics.PointF

internal class AddTiePointAfterTask(
    private val activity: PhotoOneSelectActivity,
    private val index: Int,
    private val coord: PointF
) {
    fun run() {
        activity.afterAddTiePoint(index, coord.x.toDouble(), coord.y.toDouble())
        activity.refreshSaveButton()
    }
}
