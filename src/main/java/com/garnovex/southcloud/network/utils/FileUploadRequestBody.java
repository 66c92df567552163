/*
 * Wraps another RequestBody to report upload progress. Type and length are delegated, while
 * writeTo puts a counting sink between the delegate and OkHttp's sink, so every byte the delegate
 * writes passes through the progress callbacks.
 */
package com.garnovex.southcloud.network.utils;

import com.garnovex.southcloud.network.base.IProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class FileUploadRequestBody extends RequestBody {
    RequestBody requestBody;
    IProgressListener progressListener;
    BufferedSink bufferedSink;

    public FileUploadRequestBody(RequestBody requestBody, IProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    private Sink sink(Sink sink) {
        // The counters live in this anonymous sink, and writeTo builds a new one per call, so each
        // write-out starts counting from zero.
        return new ForwardingSink(sink) {
            long bytesWritten = 0;
            long contentLength = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // A zero field means no write has been seen yet, so the length is fetched from the
                // enclosing body and onStart fires at the first write.
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                    if (progressListener != null) {
                        progressListener.onStart();
                    }
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调上传接口
                if (progressListener != null) {
                    progressListener.onProgress(contentLength, bytesWritten);
                    // For a 10000-byte body written as 8192 then 1808 bytes, progress reports 8192
                    // and 10000, and onFinished fires after the second.
                    if (bytesWritten >= contentLength) {
                        progressListener.onFinished();
                    }
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        //包装完成的BufferedSink
        bufferedSink = Okio.buffer(sink(sink));

        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }
}
