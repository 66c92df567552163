/*
 * Debounces taps for the whole process with one shared lastClickTime that both overloads read and
 * update. A call is a fast click when fewer than the allowed milliseconds have passed since the
 * last accepted click.
 */
package com.garnovex.ui.utils

/**
 * 快速点击校验工具类
 * 用于防止按钮被快速重复点击导致的问题
 */
object FastClickCheck {
    private var lastClickTime: Long = 0
    private const val MIN_DELAY_TIME: Long = 1000L // 1000ms

    /**
     * 检查是否为快速点击
     * @return true 表示是快速点击，应该被拦截；false 表示正常点击
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            true
        } else {
            // Only an accepted click moves the timestamp, so rejected taps never extend the
            // window. For example, with a click accepted at 0 ms, a tap at 900 ms is rejected and
            // one at 1000 ms is accepted.
            lastClickTime = currentTime
            false
        }
    }

    /**
     * 检查是否为快速点击，支持自定义时间间隔
     * @param delay 自定义的最小点击间隔时间（毫秒）
     * @return true 表示是快速点击
     */
    @JvmStatic
    fun isFastClick(delay: Long): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime < delay) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }
}
