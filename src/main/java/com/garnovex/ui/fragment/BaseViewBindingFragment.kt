/*
 * Fragment base that builds its view from a ViewBinding supplied by the subclass in onCreateView
 * and keeps that binding for later use.
 */
package com.garnovex.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingFragment<VB : ViewBinding> : CustomFragment() {
    /**
     * Set only in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB

    /**
     * 子类 Fragment 初始化 viewbinding
     * @param container Fragment 的父容器
     * @param attachToParent 是否将构造的根视图附加到父容器
     * @return 子类 Fragment ViewBinding
     */
    protected abstract fun initViewBinding(container: ViewGroup?,
                                           attachToParent: Boolean): VB

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false so the fragment manager, not the inflation, attaches the returned root to
        // the container.
        binding = initViewBinding(container, false)
        return binding.root
    }
}
