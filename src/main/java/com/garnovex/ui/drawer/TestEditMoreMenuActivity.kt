/*
 * Test screen that shows a MenuEditMoreView for a block model handed over through a static
 * companion field, which has to be set before the activity starts. Add clicks are only logged.
 */
package com.garnovex.ui.drawer

import android.os.Bundle
import android.util.Log
import com.garnovex.ui.activity.BaseViewBindingActivity
import com.garnovex.ui.databinding.SthlibUiLayoutTestMenuMoreBinding
import com.garnovex.ui.drawer.model.DrawerMenuBlockModel
import com.garnovex.ui.drawer.model.MenuModel
import com.garnovex.ui.drawer.view.MenuEditMoreView

class TestEditMoreMenuActivity :
    BaseViewBindingActivity<SthlibUiLayoutTestMenuMoreBinding>() {

    companion object {
        /**
         * Read once in onCreate. If it is still null then, the view gets no data and stays empty.
         */
        @JvmStatic
        var drawerMenuBlockModel: DrawerMenuBlockModel? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.moreView.setOnAddListener(object :
            MenuEditMoreView.OnMoreMenuAddEventListener() {
            override fun onAddClick(blockModel: DrawerMenuBlockModel, item: MenuModel) {
                Log.e("shit", "onAddClick")
            }
        })
        // setData runs after the add listener is set, and the wrapper it installs passes add
        // clicks on to that listener.
        drawerMenuBlockModel?.let { binding.moreView.setData(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the static field does not keep the model alive after this screen is
        // destroyed for good; kept while it is being recreated.
        if (!isChangingConfigurations) drawerMenuBlockModel = null
    }

    override fun initViewBinding(): SthlibUiLayoutTestMenuMoreBinding {
        return SthlibUiLayoutTestMenuMoreBinding.inflate(layoutInflater)
    }
}
