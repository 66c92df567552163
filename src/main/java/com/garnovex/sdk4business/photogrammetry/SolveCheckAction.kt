/*
 * Decides what happens when a solve is requested for a directory, based on
 * PictureStatueManage.dataCheck. A result of 0 starts the solve right away. A result of 4 shows a
 * confirmation dialog whose confirm action is a BeginSolveAction for the same type and directory.
 * Any other result shows a tips message and does not solve.
 */
package com.garnovex.sdk4business.photogrammetry

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage
import com.garnovex.test.R

internal class SolveCheckAction(
    private val bean: PhotoDirBean,
    private val activity: PhotogrammetryActivity
) : () -> Unit {

    override fun invoke() {
        val solveType = PhotogrammetryUtils.getSolveType()
        val dataCheck = PictureStatueManage.getInstance().dataCheck(bean)
        if (dataCheck == 0) {
            activity.beginSolve(solveType, bean)
        } else if (dataCheck == 4) {
            // The dialog is the screen width minus 80 dp wide, and the solve type is the one read
            // before showing it.
            val created = CommonTipsDialog(
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f),
                activity.getString(R.string.ProgramItemDialogTip),
                activity.getString(R.string.photo_image_save_tip_2),
                BeginSolveAction(activity, solveType, bean)
            )
            created.show(activity.supportFragmentManager, "CommonTipsDialog")
        } else {
            activity.ShowTipsInfo(activity.getString(R.string.photo_image_save_tip_3))
        }
    }
}
