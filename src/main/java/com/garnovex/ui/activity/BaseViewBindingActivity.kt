/*
 * Base activity that builds a subclass-supplied view binding in onCreate, after the superclass
 * call, and sets its root as the content view.
 */
package com.garnovex.ui.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity<VB: ViewBinding>  : BaseCustomActivity(){
    lateinit var binding: VB
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = initViewBinding()
        setContentView(binding.root)
    }

    protected abstract fun initViewBinding(): VB
}
