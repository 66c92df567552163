/*
 * Base activity that shows a set of fragments in a ViewPager2 with matching tab titles. onCreate
 * inflates mRootView, then selfInit asks the subclass for a name-to-fragment map, the pager and
 * the tab widget. It fills the shared fragments list that the adapter reads, then links tabs to
 * pages through TabLayoutMediator. Last, it calls the onInitSelfParams hook.
 */
package com.garnovex.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.garnovex.test.R
import com.garnovex.ui.widget.CustomTabLayout

abstract class FragmentWithTabActivity : BaseCustomActivity() {
    lateinit var temTabName:Array<String>
        private set
    protected val fragments = ArrayList<Fragment>()
    protected lateinit var viewPager2:ViewPager2
    protected lateinit var tabs:CustomTabLayout
    protected var mRootView = R.layout.sthlib_ui_activity_fragment_tab_view

    private inner class FragmentTabsStateAdapter(fragment: FragmentActivity) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemCount(): Int = fragments.size
    }


    private fun selfInit(){
        val map = onCreateFragment()
        viewPager2 = onGetViewPager2()
        tabs = onGetTab()
        fragments.clear()
        // Values and keys come from the same LinkedHashMap, so fragments[i] and temTabName[i] line
        // up in insertion order, and each name appears only once.
        fragments.addAll(map.values)
        temTabName = map.keys.toTypedArray()
        tabs.setTabTitle(temTabName)

        viewPager2.adapter = FragmentTabsStateAdapter(this)
        TabLayoutMediator(tabs.getTabLayout(), viewPager2){
            tab,position ->
            tab.text = temTabName[position]
        }.attach()
        onInitSelfParams(tabs,viewPager2)
    }

    open fun onInitSelfParams(tabLayout: CustomTabLayout,viewPager2: ViewPager2){}

    /**
     * 需要重写 返回fragment及对应的名字
     * @return
     */
    abstract fun onCreateFragment(): LinkedHashMap<String, Fragment>

    /**
     * 需要重写 返回ViewPager2
     * @return
     */
    abstract fun onGetViewPager2(): ViewPager2

    /**
     * 需要重写 返回TabLayout
     * @return
     */
    abstract fun onGetTab(): CustomTabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before selfInit so the subclass getters can find their views in it; to
        // use another layout, mRootView must be changed before this call.
        setContentView(mRootView)
        selfInit()
    }
}
