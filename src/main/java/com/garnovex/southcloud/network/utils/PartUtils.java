/*
 * Turns a file into a multipart form part whose upload progress is reported through
 * FileUploadRequestBody.
 */
package com.garnovex.southcloud.network.utils;

import com.garnovex.southcloud.network.base.IProgressListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PartUtils {
    public static MultipartBody.Part getPartFromFile(String partName, File file, IProgressListener listener) {
        MultipartBody.Part part = null;

        // A null or nonexistent file yields a null part, which the caller must check; otherwise
        // the part's filename is the file's own name.
        if (file != null && file.exists()) {
            RequestBody requestFile = RequestBody.create(file, MediaType.parse("*/*"));
            requestFile = new FileUploadRequestBody(requestFile, listener);
            part = MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
        }
        return part;
    }
}
