/*
 * Serializable label and suffix list describing one selectable file type.
 */
package com.garnovex.ui.activity.fileselect

import java.io.Serializable

data class FileSelectActivityFileType(val name:String,val suffixes:ArrayList<String>):
    Serializable
