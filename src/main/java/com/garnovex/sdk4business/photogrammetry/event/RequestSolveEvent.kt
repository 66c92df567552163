/*
 * Carries a photo directory bean into a solve request, along with tuning values. initParam can
 * overwrite those values from the private "photogrammetry_test" preferences, so call it before
 * reading featureCount or associationCount.
 */
package com.garnovex.sdk4business.photogrammetry.event

import android.content.Context
import android.util.Log
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean

class RequestSolveEvent(bean: PhotoDirBean) {
    val bean: PhotoDirBean
    var autoFilterPhoto = false
    var isStartByPhotogrammetryAlbumActivity = false
    var featureCount = 3500
    var associationCount = 2
    fun initParam(context: Context) {
        val sharedPreferences =
            context.getSharedPreferences("photogrammetry_test", Context.MODE_PRIVATE)
        // Missing keys fall back to the field defaults, so unset preferences change nothing.
        featureCount = sharedPreferences.getInt("FeatureCount", 3500)
        associationCount = sharedPreferences.getInt("AssociationCount", 2)
        Log.d(
            TAG,
            "initParam: featureCount=" + featureCount + ",associationCount=" + associationCount
        )
    }

    companion object {
        const val TAG = "RequestSolveEvent"
    }

    init {
        this.bean = bean
    }
}
