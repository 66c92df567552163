/*
 * Applies an automatic point selection to the activity. It selects the reference image at the
 * first point, then each successful image at its tracked coordinates. It then shows a toast and
 * the result, refreshes the save button, resets the photo list to its first entry and hides the
 * loading dialog.
 */
package com.garnovex.sdk4business.photogrammetry

import android.graphics.PointF
import android.util.Pair
import com.blankj.utilcode.util.ToastUtils
import com.garnovex.test.R

internal class AutoSelectPointTask(
    private val activity: PhotoOneSelectActivity,
    private val refImageName: String,
    private val firstPoint: Pair<String, PointF>,
    private val successNameList: List<String>,
    private val trackedPoints: HashMap<String, Pair<Double, Double>>
) {
    fun run() {
        activity.selectOnePhoto(refImageName, firstPoint.second.x.toDouble(), firstPoint.second.y.toDouble())
        for (name in successNameList) {
            // Every name in successNameList must have an entry in trackedPoints, or !! throws.
            val data = trackedPoints[name]!!
            activity.selectOnePhoto(name, data.first, data.second)
        }
        ToastUtils.showShort(R.string.selected_successfully)
        activity.showResult()
        activity.refreshSaveButton()
        // Adapter index, shown image and list scroll are all reset to position 0 so they agree.
        activity.photoSelectAdapter.setCurIndex(0)
        activity.initImage(activity.photoSelectAdapter, 0)
        activity.binding.listWaitSelectPhoto.scrollToPosition(0)
        activity.HideLoadingDialog()
    }
}
