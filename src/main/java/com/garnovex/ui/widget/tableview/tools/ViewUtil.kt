package com.garnovex.ui.widget.tableview.tools

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup

/**
 * describle：View的拓展工具类
 */

/**
 * 修改View的宽度
 * @param delta 修改的像素大小
 * @return 修改成功后的值
 */

fun View.changeWidth(
    delta: Int,
    max: Int = Integer.MAX_VALUE,
    min: Int = Integer.MIN_VALUE
): Int? {
    // Layout params must be MarginLayoutParams or the cast throws. With no params, the result is
    // null.
    val params = layoutParams as ViewGroup.MarginLayoutParams?
    return params?.run {
        val newWidth = this@changeWidth.width + delta
        // A zero delta or a result outside min..max leaves the view untouched and returns null.
        // For example, width 100, delta 20 and max 110 give null.
        return@run when (delta != 0 && newWidth in min..max) {
            true -> {  //可以修改
                width = newWidth
                // Reassigning layoutParams makes the view request a new layout, which mutating the
                // object alone does not do.
                layoutParams = this
                width
            }
            else -> null
        }
    }
}

/**
 * 修改View的高度
 * @param height 新的高度的像素大小
 * @return 修改成功后的值
 */

fun View.setNewHeight(
    height: Int, max: Int = Integer.MAX_VALUE, min: Int = Integer.MIN_VALUE
): Int? {
    val params = layoutParams as ViewGroup.MarginLayoutParams?
    return params?.run {
        return@run when {
            // Returns null when the height is unchanged or out of range, so callers can tell
            // whether anything was applied.
            this@setNewHeight.height != height && height in min..max -> {
                this.height = height //修改
                layoutParams = this //重新设置到父布局
                this.height
            }
            else -> null
        }
    }
}


/**
 * 修改View的宽度
 * @param width 新的宽度的像素大小
 * @return 修改成功后的值
 */

fun View.setNewWidth(
    width: Int, max: Int = Integer.MAX_VALUE, min: Int = Integer.MIN_VALUE
): Int? {
    val params = layoutParams as ViewGroup.MarginLayoutParams?
    return params?.run {
        return@run when {
            this@setNewWidth.width != width && width in min..max -> {
                this.width = width //修改
                layoutParams = this //重新设置到父布局
                this.width
            }
            else -> null
        }
    }
}

/**
 * dp 转换为 px
 * @param value 近似值
 * @return 转换后的值
 */
fun dp2px(value: Int): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
    // is 27.5, plus 0.5, giving 28 px.
    return (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/**
 * sp 转换为 px
 * @param value 近似值
 * @return 转换后的值
 */
fun sp2px(value: Int): Int {
    return (value * Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}


/**
 * dp 转换为 px
 * @param value 精确值
 * @return 转换后的值
 */
fun dp2px(value: Float): Float {
    return value * Resources.getSystem().displayMetrics.density + 0.5f
}

/**
 * sp 转换为 px
 * @param value 精确值
 * @return 转换后的值
 */
fun sp2px(value: Float): Float {
    return value * Resources.getSystem().displayMetrics.scaledDensity
}
