/*
 * A compound toolbar view for stepping through stakeout targets, made of previous and next image
 * buttons and a "nearest" toggle label. Clicks are forwarded to an optional StakeoutTBListener.
 * Pressing previous or next also clears the nearest selection. Both arrows start disabled until
 * setLastEnable or setNextEnable is called. The nearest label is looked up by id on each use
 * rather than cached.
 */
package com.garnovex.sdk4business.laser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.garnovex.test.R

class StakeoutTargetSelectToolBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var ivLast: ImageView? = null
    private var ivNext: ImageView? = null

    /**
     * While null, clicks only change the view's own state.
     */
    var stakeoutTBListener: StakeoutTBListener? = null

    interface StakeoutTBListener {

        fun onLast()

        fun onNext()

        fun onNearest(open: Boolean)

    }


    init {

        LayoutInflater.from(context).inflate(R.layout.stakeout_target_select_tool_bar_view, this, true)

        ivLast = findViewById(R.id.ivLast)
        ivNext = findViewById(R.id.ivNext)

        ivLast?.setOnClickListener {
            stakeoutTBListener?.onLast()
            // Clearing here does not call onNearest(false), so the listener is only told about the
            // step.
            resetNearest()
        }

        ivNext?.setOnClickListener {
            stakeoutTBListener?.onNext()
            resetNearest()
        }

        findViewById<TextView>(R.id.tvNearest)?.setOnClickListener {
            // Flips the selection, then reports the new state to the listener.
            findViewById<TextView>(R.id.tvNearest)!!.isSelected = !findViewById<TextView>(R.id.tvNearest)!!.isSelected
            stakeoutTBListener?.onNearest(findViewById<TextView>(R.id.tvNearest)!!.isSelected)
        }

        // Only the enabled flag is set here; the icons stay as the layout defines them until the
        // setters run.
        ivNext?.isEnabled = false
        ivLast?.isEnabled = false
    }

    fun getNearestTv(): TextView {
        return findViewById<TextView>(R.id.tvNearest)!!
    }

    fun resetNearest() {
        findViewById<TextView>(R.id.tvNearest)!!.isSelected = false
    }

    fun setBackground(backgroundResId: Int) {
        ivLast?.setBackgroundResource(backgroundResId)
        ivNext?.setBackgroundResource(backgroundResId)
        findViewById<TextView>(R.id.tvNearest)!!.setBackgroundResource(backgroundResId)
    }

    fun setLabelText(text: String) {
        findViewById<TextView>(R.id.tvNearest)!!.text = text
    }

    /**
     * 设置最近放样的状态
     */
    fun setNearestSelect(isSelect: Boolean) {
        // The listener is not notified of this change.
        findViewById<TextView>(R.id.tvNearest)!!.isSelected = isSelect
    }

    /**
     * 停止最近放样
     */
    fun stopNearest() {
        // Unlike resetNearest, this also tells the listener that nearest mode is off.
        this.resetNearest()
        stakeoutTBListener?.onNearest(false)
    }

    fun setLastEnable(enable: Boolean) {
        // Enabled shows ic_stake_pre, disabled shows ic_stake_pre_enable.
        ivLast?.setImageResource(if (enable) R.drawable.ic_stake_pre else R.drawable.ic_stake_pre_enable)
        ivLast?.isEnabled = enable
    }

    fun setNextEnable(enable: Boolean) {
        ivNext?.setImageResource(if (enable) R.drawable.ic_stake_next else R.drawable.ic_stake_next_enable)
        ivNext?.isEnabled = enable
    }

    fun setNearestVisibility(visibility: Boolean) {
        // Hidden uses GONE, so the label also gives up its layout space.
        findViewById<TextView>(R.id.tvNearest)!!.visibility = if (visibility) View.VISIBLE else View.GONE
    }


    fun setNearestEnable(isEnable: Boolean) {
        findViewById<TextView>(R.id.tvNearest)!!.isEnabled = isEnable
    }

}
