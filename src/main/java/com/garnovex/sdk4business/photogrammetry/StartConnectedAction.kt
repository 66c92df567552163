/*
 * Stateless singleton callback that calls SdkServiceApi.startConnectedActivity when invoked.
 */
package com.garnovex.sdk4business.photogrammetry

import com.garnovex.sdk4business.SdkServiceApi

internal object StartConnectedAction : () -> Unit {

    override fun invoke() {
        SdkServiceApi.startConnectedActivity()
    }
}
