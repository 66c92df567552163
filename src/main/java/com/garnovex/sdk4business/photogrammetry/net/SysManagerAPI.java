package com.garnovex.sdk4business.photogrammetry.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Photogrammetry solve server: file download by relative URL (e.g. "punctum/downloadZip?id=...").
 */
public interface SysManagerAPI {
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);
}
