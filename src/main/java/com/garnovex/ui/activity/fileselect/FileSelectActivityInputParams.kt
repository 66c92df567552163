/*
 * Options handed to the file selection screen; Serializable so the contract can pass the whole
 * object as the Intent extra "data".
 */
package com.garnovex.ui.activity.fileselect

import java.io.Serializable

data class FileSelectActivityInputParams(
    val types: List<FileSelectActivityFileType> = arrayListOf(),
    val operate:OperateType = OperateType.Export,
    val defaultName: String = "",
    val allowChangeName:Boolean = true,
    val rootPath:String = "",
    val currentDir:String = "",
    val softwarePath:String = "",
    val defaultSelectTypeIndex:Int = 0
):Serializable
