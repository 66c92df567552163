/*
 * Deferred callback that, when invoked, asks the activity model's photo transfer manager to
 * interrupt the upload task keyed by this directory's name.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean

internal class InterruptUploadAction(
    private val activity: PhotogrammetryActivity,
    private val bean: PhotoDirBean
) : () -> Unit {

    override fun invoke() {
        activity.model.photoTransferManager.interruptUploadTask(bean.dirName)
    }
}
