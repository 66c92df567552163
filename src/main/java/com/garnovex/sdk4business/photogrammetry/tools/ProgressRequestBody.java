/*
 * Wraps an OkHttp request body so that its upload reports percent progress. The content type and
 * length come from the wrapped body, and writeTo pushes the wrapped body through a counting
 * ForwardingSink. Each write adds its byte count, and when the whole-number percentage changes the
 * callback receives it.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    private final RequestBody requestBody;
    //进度回调接口
    private  UploadCallback mListener;
    //包装完成的BufferedSink
    private BufferedSink bufferedSink;

    /**
     * Last reported percentage. It lives on the outer object and writeTo does not reset it, so a
     * repeated upload reports only values that differ from it.
     */
    private int progress = 0;

    /**
     * 构造函数，赋值
     *
     * @param requestBody 待包装的请求体
     * @param listener    回调接口
     */
    public ProgressRequestBody(RequestBody requestBody, UploadCallback listener) {
        this.requestBody = requestBody;
        this.mListener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     *
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * 重写进行写入
     *
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A fresh counting sink is made on each call, so the byte count restarts with every
        // writeTo.
        bufferedSink = Okio.buffer(sink(sink));
        //将缓冲后的BufferedSink写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     *
     * @param sink Sink
     * @return Sink
     */
    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write. A result of 0 is fetched again on the
                // next write, while -1 for an unknown length is kept and turns off reporting,
                // because the check below needs a positive length.
                if (contentLength == 0) {
                    //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                // 增加当前写入的字节数
                bytesWritten += byteCount;
                // Computes an integer percent with long arithmetic; for example, 500 of 2000 bytes
                // gives 25, and the callback fires only when this value changes.
                if (contentLength > 0 && (int) (bytesWritten * 100 / contentLength) != progress) {
                    progress = (int) (bytesWritten * 100 / contentLength);
                    if (mListener != null)
                    {
                        mListener.onProgressUpdate(progress);
                    }
                }
            }
        };
    }

    public interface UploadCallback {
        void onProgressUpdate(int percentage);
    }
}
