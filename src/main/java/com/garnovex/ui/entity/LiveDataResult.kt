/*
 * Holds either data or an error code with message; success sets only data, error sets only the
 * code and message.
 */
package com.garnovex.ui.entity

data class LiveDataResult<T>(val data: T? = null, val errorCode: Int? = null, val errorMessage: String?=null) {
    companion object {
        @JvmStatic
        fun <T> success(data: T) = LiveDataResult(data)
        @JvmStatic
        fun <T> error(code: Int, message: String) = LiveDataResult<T>(null,code, message)
    }
}
