/*
 * Reports solve progress for the photo directory at dirPath.
 */
package com.garnovex.sdk4business.photogrammetry.event

import java.io.Serializable

class SolveProgressEvent(val dirPath: String, val progress: Int) : Serializable
