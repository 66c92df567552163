/*
 * When invoked, sets statue 3 on the model's current directory if one is set, then calls
 * startPhotoOneSelectActivity.
 */
package com.garnovex.sdk4business.photogrammetry

internal class MarkAndStartSelectAction(private val activity: PhotogrammetryActivity) : () -> Unit {

    override fun invoke() {
        activity.model.mPhotoDirBean?.statue = 3
        activity.startPhotoOneSelectActivity()
    }
}
