/*
 * Shows the activity's dialog only when one exists and is not already showing; a null dialog is
 * skipped.
 */
package com.garnovex.sdk4business.photogrammetry

internal class BeginSolveDialogTask(
    private val activity: PhotoOneSelectActivity
) {
    fun run() {
        if (activity.dialog != null) {
            if (!activity.dialog!!.isShowing)
                activity.dialog!!.show()
        }
    }
}
