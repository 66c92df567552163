/*
 * Selection outcome; the contract returns these defaults when no result Intent comes back.
 */
package com.garnovex.ui.activity.fileselect

import java.io.Serializable

data class FileSelectActivityResult(
    val isSure:Boolean = false,
    val path:String = "",
    val type:Int = -1
):Serializable
