package com.garnovex.sdk4business.photogrammetry.net;

import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Photogrammetry solve server: upload of a zipped photo group, or of single photos (each answers
 * {code, msg, data: id}) followed by a commit of their ids with camera.txt (data: task id); and the
 * task state by id (data "success" / "failure" / other while running).
 */
public interface PhotoServerAPI {
    @Multipart
    @POST("punctum/upload")
    Call<JsonObject> punctumUpload(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("punctum/uploadImage")
    Call<JsonObject> uploadImage(@Part List<MultipartBody.Part> parts);

    @Multipart
    @POST("punctum/commit")
    Call<JsonObject> commitTask(@Part List<MultipartBody.Part> parts);

    @GET("punctum/queryById")
    Call<JsonObject> queryById(@Query("id") String id);
}
