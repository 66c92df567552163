/*
 * Downloads a file from any URL through a Retrofit client built for each call, then streams the
 * body to a local path on a new thread. download derives a base URL from the host and gets a
 * client from getRetrofit, whose interceptor wraps every response body in ProgressResponseBody; it
 * then enqueues a streaming GET, and on success FileDownloadRun passes the body to
 * writeResponseBodyToDisk. Progress comes from two places: the wrapping body puts the percentage
 * first in onProgress with -1 second, and the disk writer puts -1 first and the percentage second.
 * A null listener is accepted on every path.
 */
package com.garnovex.southcloud.network.repository;

import android.net.Uri;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.garnovex.test.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadRepository {

    /**
     * Callbacks from the response and writing paths are posted to the UI thread through
     * ThreadUtils.runOnUiThread, but the missing-host error in download is delivered directly on
     * the caller's thread.
     */
    public interface DownloadListener {
        void onStart();

        /**
         * One of the two slots always holds -1, and which one it is tells the receiver which
         * source sent the update, as the file overview describes.
         */
        void onProgress(int progress, int downloadNow);

        void onFinish(String path);

        void onError(String msg);
    }

    private interface DownloadService {
        @Streaming
        @GET
        Call<ResponseBody> downloadFileUrl(@Url String fileUrl);
    }

    public void download(String url, final String filePath, final DownloadListener downloadListener) {
        // A URL that Uri cannot resolve to a host ends the call with an error callback, and no
        // request is made.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            if (downloadListener != null) {
                downloadListener.onError(Utils.getApp().getResources().getString(R.string.error_file_not_found));
            }
            return;
        }
        // The base URL is the text up to the end of the host plus "/", so the port and path are
        // dropped; a URL with ":8080/f/a.zip" after the host still yields just scheme, host and
        // "/". The request itself still goes to the full URL through @Url, and Retrofit requires
        // the trailing slash.
        String baseUrl = url.substring(0, url.indexOf(host) + host.length()) + "/";
        // A new OkHttpClient and Retrofit are built on every download so the interceptor can
        // capture this call's listener.
        Retrofit retrofit = getRetrofit(baseUrl, downloadListener);
        DownloadService service = retrofit.create(DownloadService.class);
        Call<ResponseBody> call = service.downloadFileUrl(url);
        // Retrofit on Android runs these callbacks on the main thread by default, so reading the
        // body is moved to its own thread to keep it off that thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    new Thread(new FileDownloadRun(filePath, response, downloadListener)).start();
                } else if (downloadListener != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onError(response.message());
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable throwable) {
                if (downloadListener != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Network failures and timeouts arrive here, and getMessage() may be
                            // null.
                            downloadListener.onError(throwable.getMessage());
                        }
                    });
                }
            }

        });
    }

    /**
     * Returns true once the body is copied and false on an IOException, and FileDownloadRun
     * ignores the value. If closing a stream throws, the outer catch returns false with no
     * callback, even though onFinish may already have been posted.
     */
    private boolean writeResponseBodyToDisk(String filePath, ResponseBody body, final DownloadListener downloadListener) {
        try {
            if (downloadListener != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadListener.onStart();
                    }
                });
            }
            // Any existing file at the path is deleted before a new FileOutputStream is opened on
            // it.
            File targetFile = new File(filePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Data is copied in 1024-byte chunks, and each chunk posts one progress runnable.
                byte[] buffer = new byte[1024];
                // contentLength() is -1 when the size is unknown, and the fileSize > 0 check then
                // skips progress, which also avoids division by zero.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(targetFile);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    // The running total is copied into a final local so each posted runnable keeps
                    // this chunk's value. For a 5120-byte body, after 2048 bytes the update is
                    // 2048*100/5120 = 40, computed in long.
                    final long finalFileSizeDownloaded = fileSizeDownloaded += read;
                    if (downloadListener != null && fileSize > 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int progress = (int) (finalFileSizeDownloaded * 100 / fileSize);
                                downloadListener.onProgress(-1, progress);
                            }
                        });
                    }
                }
                // onFinish is posted before the flush and before the finally block closes the
                // streams.
                if (downloadListener != null) {

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onFinish(targetFile.getPath());
                        }
                    });
                }
                outputStream.flush();
                return true;
            } catch (final IOException e) {
                if (downloadListener != null) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appending "" turns a null message into the text "null".
                            downloadListener.onError(e.getMessage() + "");
                        }
                    });
                }
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holds the successful response so its body can be read on the thread started in onResponse.
     */
    private class FileDownloadRun implements Runnable {
        private String mFilePath;
        private Response<ResponseBody> mResponse;
        private DownloadListener mDownloadListener;

        public FileDownloadRun(String filePath, Response<ResponseBody> response, DownloadListener downloadListener) {
            this.mFilePath = filePath;
            this.mResponse = response;
            this.mDownloadListener = downloadListener;
        }

        @Override
        public void run() {
            writeResponseBodyToDisk(mFilePath, mResponse.body(), mDownloadListener);
        }
    }

    /**
     * Passes length and type through to the wrapped body and counts the bytes read through
     * source(), which OkHttp's byteStream() also reads from.
     */
    public class ProgressResponseBody extends ResponseBody {
        private final ResponseBody responseBody;
        private final DownloadListener progressListener;
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, DownloadListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public BufferedSource source() {
            // The buffered source is built once and cached, so repeated source() calls share one
            // buffer and one running total.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(source(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source source(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // An unknown or zero length skips progress and avoids dividing by zero.
                    if (progressListener != null && responseBody.contentLength() > 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // totalBytesRead is read when the runnable runs, not when it is
                                // posted, so the value shown can be a later total; 512 of 2048
                                // bytes gives 25.
                                progressListener.onProgress((int) (totalBytesRead * 100 / responseBody.contentLength()), -1);
                            }
                        });
                    }
                    return bytesRead;
                }
            };
        }
    }

    public Retrofit getRetrofit(String url, DownloadListener downloadListener) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        //添加下载进度拦截器
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response originalResponse = chain.proceed(chain.request());
                // Every response through this client, error responses included, gets the counting
                // body, so progress reflects bytes the reader has consumed.
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), downloadListener)).build();
            }
        });
        //超时均为30秒
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        // The read timeout limits each wait for data, not the whole transfer, so a large file
        // still completes as long as bytes keep arriving.
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        //创建OkHttpClient
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        // DownloadService returns Call<ResponseBody>, which Retrofit serves with its built-in
        // adapter and body handling rather than the RxJava2 or Gson factories.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(client);
        return builder.build();
    }


}
