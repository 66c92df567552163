/*
 * Streams an OkHttp response body into a file at a given path in 4096-byte chunks. It reports
 * start, per-chunk progress, then finish or failure to an optional listener, and returns whether
 * the copy succeeded.
 */
package com.garnovex.southcloud.network.utils;

import com.garnovex.southcloud.network.base.IProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DataUtils {

    /**
     * 把Okhttp返回的ResponseBody保存为文件
     */
    public static boolean saveResponseBodyToFile(ResponseBody body, String outputPath, IProgressListener listener) {
        // The outer try exists because close() in the inner finally can itself throw IOException.
        // That case lands here, so a close failure after onFinished still reports onFailed and
        // returns false.
        try {
            if (listener!=null){
                listener.onStart();
            }
            File outputFile = new File(outputPath);
            InputStream inputStream = null;
            OutputStream outputStream =null;
            try {
                byte[] fileReader = new byte[4096];
                // OkHttp reports -1 when the length is unknown, and that value is passed unchanged
                // as the total to onProgress.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(outputFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    // Progress fires once per read with the running total; a 10000-byte body read
                    // in full buffers reports 4096, 8192, then 10000.
                    if (listener!=null){
                        listener.onProgress(fileSize,fileSizeDownloaded);
                    }
                }
                outputStream.flush();

                if (listener!=null){
                    listener.onFinished();
                }
                return true;
            } catch (IOException e) {
                if (listener!=null){
                    listener.onFailed(e.getMessage());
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
            if (listener!=null){
                listener.onFailed(e.getMessage());
            }
            return false;
        }
    }

}
