/*
 * Singleton callback for places that require a function but need no action.
 */
package com.garnovex.sdk4business.photogrammetry

internal object EventMainThreadNoOp : () -> Unit {
    // Intentionally does nothing.
    override fun invoke() {
    }
}
