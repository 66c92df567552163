/*
 * Handles a tap on the current photo. It records the tap as the first check point when
 * PictureStatueManage's msVector is empty. It then asks the model to auto-add a tie point there,
 * and afterwards updates the UI on the main thread.
 */
package com.garnovex.sdk4business.photogrammetry

import android.graphics.PointF
import android.util.Pair
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OnClickSelectTask(
    private val activity: PhotoOneSelectActivity,
    private val coord: PointF
) {
    suspend fun run() {
        val index = activity.photoSelectAdapter.index
        val imageName = activity.photoSelectAdapter.data[index].imageName
        // The adapter position and the activity's own index may differ: the model gets i, while
        // the UI update gets the adapter position.
        val i: Int = activity.getIndexByName(imageName)
        if (PictureStatueManage.getInstance().msVector.isEmpty()) {
            activity.firstCheckData = Pair(activity.photoSelectAdapter.data[index].imageName,
                PointF(coord.x, coord.y))
        }
        // Coordinates are widened from float to double for the model call.
        activity.model.autoAddTiePoint(i, coord.x.toDouble(), coord.y.toDouble())

        withContext(Dispatchers.Main) {
            AddTiePointAfterTask(activity, index, coord).run()
        }
    }
}
