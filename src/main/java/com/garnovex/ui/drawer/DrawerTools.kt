/*
 * Builds a shake animator for a remove icon that swings 4 dp to each side of a resource offset and
 * back, passing each frame's value to the caller's callback.
 */
package com.garnovex.ui.drawer

import android.animation.ValueAnimator
import android.content.Context
import android.view.animation.LinearInterpolator
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.test.R

fun createRemoveIconAnimator(
    context: Context,
    onValueUpdate: (value: Float) -> Unit
): ValueAnimator {
    val translateX =
        context.resources.getDimension(R.dimen.sthlib_ui_menu_remove_icon_translate_x)
    val offset = SizeUtils.dp2px(4f).toFloat()
    // The five keyframes split the 400 ms run into four 100 ms segments; repeatCount 2 plays the
    // swing three times, 1200 ms in all, ending at translateX.
    val animator = ValueAnimator.ofFloat(
        translateX,
        translateX - offset,
        translateX,
        translateX + offset,
        translateX
    )
    animator.duration = 400
    animator.repeatCount = 2
    animator.repeatMode = ValueAnimator.RESTART
    animator.interpolator = LinearInterpolator()
    animator.addUpdateListener { onValueUpdate(it.animatedValue as Float) }
    return animator
}
