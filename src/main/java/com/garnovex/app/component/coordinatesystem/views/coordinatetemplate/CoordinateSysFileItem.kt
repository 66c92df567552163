/*
 * Serializable name-and-path pair whose selection flag is left out of serialization.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinatetemplate

import java.io.Serializable

data class CoordinateSysFileItem(
    val name: String,
    val path: String
) : Serializable {
    @Transient
    var selected = false

    /**
     * For "a.b.txt" the base name is "a" and the type is ".txt".
     */
    fun getFileNameWithoutType(): String = name.split(".")[0]
    fun getFileType() = name.split(".").run { "." + this[this.size - 1] }
}
