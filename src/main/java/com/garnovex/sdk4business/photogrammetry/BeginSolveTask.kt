/*
 * Starts a solve chosen by solveType. 0 shows the activity's dialog, then uploads the photo
 * directory through the model. 1 copies the photos to the source location and posts a
 * RequestSolveEvent on the default EventBus. Any other value does nothing.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.photogrammetry.event.RequestSolveEvent
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

internal class BeginSolveTask(
    private val solveType: Int,
    private val activity: PhotoOneSelectActivity
) {
    suspend fun run() {
        when (solveType) {
            0 -> {
                // Dialog work is switched to the main thread; the upload runs afterwards in the
                // caller's context.
                withContext(Dispatchers.Main) {
                    BeginSolveDialogTask(activity).run()
                }
                // mPhotoBean must be non-null here, or !! throws.
                activity.model.uploadFile(activity.mPhotoBean!!.dirPath, activity.mPhotoBean!!.dirName)
            }

            1 -> {
                PhotogrammetryUtils.copyPhotoToSource(activity.mPhotoBean!!.dirPath)
                activity.mPhotoBean?.let { photoBean ->
                    EventBus.getDefault().post(RequestSolveEvent(photoBean).apply {
                        autoFilterPhoto = false
                        // The event keeps automatic photo filtering off.
                        isStartByPhotogrammetryAlbumActivity = activity.mIsStartByPhotogrammetryAlbumActivity
                    })
                }
            }

            else -> {}
        }
    }
}
