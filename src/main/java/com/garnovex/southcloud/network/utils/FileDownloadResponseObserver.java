/*
 * Adapts a ResponseBody stream to a file download: each emitted body is written to the configured
 * path by DataUtils, and an upstream error goes to the same progress listener as a failure
 * message.
 */
package com.garnovex.southcloud.network.utils;

import com.garnovex.southcloud.network.base.IProgressListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class FileDownloadResponseObserver implements Observer<ResponseBody> {
    String filePath;
    IProgressListener progressListener;

    public FileDownloadResponseObserver(String filePath, IProgressListener progressListener) {
        this.filePath = filePath;
        this.progressListener = progressListener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // The success flag is dropped; results reach the caller only through the listener.
        DataUtils.saveResponseBodyToFile(responseBody, filePath, progressListener);
    }

    @Override
    public void onError(Throwable e) {
        if (progressListener != null) {
            progressListener.onFailed(e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }
}
