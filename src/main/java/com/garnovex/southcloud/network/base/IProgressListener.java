package com.garnovex.southcloud.network.base;

/**
 * Progress of a file upload or download.
 */
public interface IProgressListener {
    void onStart();

    void onProgress(long total, long current);

    void onFinished();

    void onFailed(String msg);
}
