/*
 * Acts as a () -> ViewModelStore function that hands out the given activity's store.
 */
package com.garnovex.sdk4business.photogrammetry

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

//从activity中获取ViewModelStore
class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * The store is read on every call, not cached.
     */
    override fun invoke(): ViewModelStore {
        //直接从activity中获取相关的ViewModelStore
        return activity.viewModelStore
    }
}
