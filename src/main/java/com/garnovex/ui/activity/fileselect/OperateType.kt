/*
 * Kind of selection operation, each with a fixed integer code i.
 */
package com.garnovex.ui.activity.fileselect

import java.io.Serializable

enum class OperateType(val i:Int):Serializable{
    Export(0),
    Import(1),
    Folder(2),
    Choose(3)
}
