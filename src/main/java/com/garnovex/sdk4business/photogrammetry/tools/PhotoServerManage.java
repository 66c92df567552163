/*
 * Holds one lazily built Retrofit PhotoServerAPI for the solve server and builds the multipart
 * pieces of an upload. getServerAPI creates the OkHttp client and Retrofit proxy on its first call
 * and returns the same proxy afterwards, under the instance lock so that concurrent callers share
 * it. getUploadParts2 gives the form fields, and getFile gives the zip body that the caller wraps
 * as the file part.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import com.garnovex.sdk4business.photogrammetry.net.PhotoServerAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the photogrammetry solve server (same host as the result download in
 * PhotoSelectViewModel).
 */
public class PhotoServerManage {
    private static final String BASE_URL = "http://photo-server.example:20132/";
    private static PhotoServerManage instance;
    private PhotoServerAPI serverAPI;

    public static synchronized PhotoServerManage getInstance() {
        if (instance == null) {
            instance = new PhotoServerManage();
        }
        return instance;
    }

    public synchronized PhotoServerAPI getServerAPI() {
        if (serverAPI == null) {
            // The ten-minute write timeout lets a large body keep streaming, while reading the
            // reply is limited to 60 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.MINUTES)
                    .build();
            serverAPI = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PhotoServerAPI.class);
        }
        return serverAPI;
    }

    /**
     * Form fields that describe the uploaded zip; the caller adds the file part itself.
     */
    public List<MultipartBody.Part> getUploadParts2(File file) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("fileName", file.getName()));
        String md5 = StringUtil.md5sum(file.getPath());
        // The md5 field is sent only when md5sum returns a value, so a request may reach the
        // server without it.
        if (md5 != null) {
            parts.add(MultipartBody.Part.createFormData("md5", md5));
        }
        // File.length gives 0 for a missing file, so the size field reads "0" instead of the call
        // failing.
        parts.add(MultipartBody.Part.createFormData("size", String.valueOf(file.length())));
        return parts;
    }

    public RequestBody getFile(File file) {
        return RequestBody.create(file, MediaType.parse("application/zip"));
    }
}
