/*
 * Declares the Retrofit endpoints the app calls. Most are generic: the caller passes a full or
 * base-relative URL through @Url plus a map of query or form values, and gets a Gson JsonObject
 * back. Most come in pairs. The Observable form is adapted through RxJava2 by the Retrofit that
 * BaseRetrofit builds, and the Call form is run by the caller with execute() or enqueue(). The
 * download methods return the raw ResponseBody instead.
 */
package com.garnovex.southcloud.network.base;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.Call;

public interface ApiService {

    /**
     * The phone argument fills the {phone} segment of this relative path, which is resolved
     * against the base URL.
     */
    @GET("admin/mobile/check/{phone}")
    Observable<JsonObject> checkPhoneRegister(@Path("phone") String phone);

    @GET
    Observable<JsonObject> getData(@Url String url, @QueryMap Map<String, Object> map);

    @GET
    Call<JsonObject> getDataCall(@Url String url, @QueryMap Map<String, Object> map);

    /**
     * This overload takes a parts list instead of a query map; parts need a request body, so it is
     * sent as a multipart POST, like postData(String, List).
     */
    @POST
    @Multipart
    Observable<JsonObject> getData(@Url String url, @Part List<MultipartBody.Part> parts);

    @DELETE
    Observable<JsonObject> deleteData(@Url String url, @QueryMap Map<String, Object> map);

    @DELETE
    Call<JsonObject> deleteDataCall(@Url String url, @QueryMap Map<String, Object> map);

    @PUT
    Observable<JsonObject> putData(@Url String url, @QueryMap Map<String, Object> map);

    @PUT
    Call<JsonObject> putDataCall(@Url String url, @QueryMap Map<String, Object> map);

    @POST
    @FormUrlEncoded
    Observable<JsonObject> postData(@Url String url, @retrofit2.http.FieldMap Map<String, Object> map);

    @POST
    @FormUrlEncoded
    Call<JsonObject> postDataCall(@Url String url, @retrofit2.http.FieldMap Map<String, Object> map);

    /**
     * The query map goes into the URL and the field map into the url-encoded form body, so one
     * request can carry both.
     */
    @POST
    @FormUrlEncoded
    Observable<JsonObject> postData(@Url String url, @QueryMap Map<String, Object> map, @retrofit2.http.FieldMap Map<String, Object> fields);

    /**
     * Returns the undecoded ResponseBody, which the caller must close after reading it.
     */
    @POST
    @FormUrlEncoded
    Call<ResponseBody> postDataSync(@Url String url, @QueryMap Map<String, Object> map, @retrofit2.http.FieldMap Map<String, Object> fields);

    /**
     * The fixed header declares JSON, and the caller supplies an already serialized RequestBody.
     */
    @Headers("Content-Type: application/json")
    @POST
    Observable<JsonObject> postJsonData(@Url String url, @Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST
    Call<JsonObject> postJsonDataCall(@Url String url, @Body RequestBody body);

    @POST
    @Multipart
    Observable<JsonObject> postData(@Url String url, @Part List<MultipartBody.Part> parts);

    @POST
    @Multipart
    Call<JsonObject> postDataCall(@Url String url, @Part List<MultipartBody.Part> parts);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url, @QueryMap Map<String, Object> map);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFileByUrl(@Url String url);
}
