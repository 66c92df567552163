/*
 * Returns the activity's default ViewModelProvider.Factory on each call, as a factory producer
 * function for view model lookup.
 */
package com.garnovex.sdk4business.photogrammetry

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
