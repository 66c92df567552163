/*
 * Removes the tie point at index from the shared PictureStatueManage instance first, then lets the
 * activity update for that removal.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage

internal class RemoveTiePointAction(
    private val index: Int,
    private val activity: PhotoOneSelectActivity
) : () -> Unit {
    override fun invoke() {
        PictureStatueManage.getInstance().removeTiePoint(index)
        activity.afterRemoveTiePoint(index)
    }
}
