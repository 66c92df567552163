/*
 * Deferred callback that, when invoked, starts a solve on the activity using the solve type and
 * directory it was built with.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean

internal class BeginSolveAction(
    private val activity: PhotogrammetryActivity,
    private val solveType: Int,
    private val bean: PhotoDirBean
) : () -> Unit {

    override fun invoke() {
        activity.beginSolve(solveType, bean)
    }
}
