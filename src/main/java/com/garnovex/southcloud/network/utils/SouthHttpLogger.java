/*
 * Forwards each OkHttp logging-interceptor line to SouthLog at info level under a fixed tag.
 */
package com.garnovex.southcloud.network.utils;

import androidx.annotation.NonNull;

import com.garnovex.log.SouthLog;

import okhttp3.logging.HttpLoggingInterceptor;

public class SouthHttpLogger implements HttpLoggingInterceptor.Logger {
    private static final String TAG = "SouthHttpLogger";

    @Override
    public void log(@NonNull String message) {
        SouthLog.i(TAG,message);
    }
}
