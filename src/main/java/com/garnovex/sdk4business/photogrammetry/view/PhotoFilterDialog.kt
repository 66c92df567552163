/*
 * Shows a dialog of four status checkboxes that round-trips a filter bitmask. When the view is
 * created, the constructor's filterState decides which boxes start checked. Confirm rebuilds a
 * mask from the boxes, passes it to the listener and then dismisses. Cancel dismisses without
 * calling the listener.
 */
package com.garnovex.sdk4business.photogrammetry.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.sdk4business.databinding.DialogPhotogrammetryFilterBinding
import com.garnovex.ui.dialog.BaseDialogFragment

class PhotoFilterDialog(private val filterState: Int,private val listener: PhotoFilterListener) : BaseDialogFragment<DialogPhotogrammetryFilterBinding>() {


    override fun getWindowWidth(): Int {
        // The dialog spans the screen width minus 90dp.
        return ScreenUtils.getScreenWidth() - SizeUtils.dp2px(90f)
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cbFilterUnsolved.isChecked = filterState and 1 > 0
        // The solving box is checked if either bit 2 or bit 16 is set, so these two bits show up
        // as a single choice.
        binding.cbFilterSolving.isChecked = filterState and 2 > 0 || filterState and 16 > 0
        binding.cbFilterSolveSuccess.isChecked = filterState and 8 > 0
        binding.cbFilterSolveFailed.isChecked = filterState and 4 > 0


        binding.txtConfirm.setOnClickListener {
            // Checking solving sets both 0x02 and 0x10. For example, unsolved plus solving gives
            // 0x01|0x02|0x10 = 19. An input of 16 alone comes back as 18.
            val totalState =
                0x00 or (if (binding.cbFilterUnsolved.isChecked) 0x01 else 0x00) or (if (binding.cbFilterSolving.isChecked) 0x02 else 0x00) or (if (binding.cbFilterSolving.isChecked) 0x10 else 0x00) or (if (binding.cbFilterSolveSuccess.isChecked) 0x08 else 0x00) or (if (binding.cbFilterSolveFailed.isChecked) 0x04 else 0x00)
            listener.onFilterConfirm(totalState)
            dismiss()
        }
        binding.txtCancel.setOnClickListener {
            dismiss()
        }
    }

    override fun initViewBinding(
        container: ViewGroup?, attachToParent: Boolean
    ): DialogPhotogrammetryFilterBinding {
        return DialogPhotogrammetryFilterBinding.inflate(layoutInflater)

    }

    interface PhotoFilterListener {
        fun onFilterConfirm(filterState: Int)
    }
}
