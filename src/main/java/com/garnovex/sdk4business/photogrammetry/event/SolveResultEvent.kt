/*
 * Reports how a solve for dirPath ended, with resultCode holding one of the RESULT_ constants. The
 * counters and costTime stay zero unless they are set after construction.
 */
package com.garnovex.sdk4business.photogrammetry.event

import java.io.Serializable

class SolveResultEvent(dirPath: String, resultCode: Int) : Serializable {
    var dirPath: String
    var resultCode: Int
    var imageCountTotal = 0
    var imageAfterFilter = 0
    var costTime = 0L

    companion object {
        const val RESULT_SOLVE_SUCCESS = 0
        const val RESULT_SOLVE_FAILED = 1
        const val RESULT_STATE_ERROR = 2
        const val RESULT_STATE_REPEAT = 3
    }

    init {
        this.dirPath = dirPath
        this.resultCode = resultCode
    }
}
