package com.garnovex.ui.utils

import android.content.Context
import android.os.Bundle

object BundleClassLoaderFixer {

    /**
     * 为 SavedState 中的 Bundle 设置 classLoader，确保恢复时能找到类。
     */
    @JvmStatic
    fun fix(context: Context, bundle: Bundle?) {
        // 1. 修复 SavedStateRegistry 中各子 Bundle 的 classLoader
        val registryBundle = bundle?.getBundle(
            "androidx.lifecycle.BundlableSavedStateRegistry.key"
        )
        // Each nested Bundle gets the app class loader so its Parcelable values can be
        // unparcelled; entries that are not Bundles are skipped.
        registryBundle?.keySet()?.forEach { key ->
            (registryBundle[key] as? Bundle)?.classLoader = context.classLoader
        }

        // 2. 修复整体 SavedState 的 classLoader
        bundle?.classLoader = context.classLoader
    }
}
