/*
 * Groups client calls that belong to no single feature: uploading an error log file as a signed
 * multipart form, resolving a TCP/IP location entry for a device, and fetching market lists and
 * unread message counts. The enum overload of uploadErrorLog turns the flag into its name and
 * delegates to the String overload, which builds the part list and returns a Retrofit Call from
 * postDataCall. Every other method returns an Observable from the same BaseRetrofit service.
 */
package com.garnovex.southcloud.network.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.southcloud.network.base.IProgressListener;
import com.garnovex.southcloud.network.utils.PartUtils;
import com.garnovex.utils.android.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.Call;

public class CommonRepository {

    /**
     * toString() on an enum constant returns its declared name, so EGStar is sent as "EGStar".
     */
    public Call<JsonObject> uploadErrorLog(@NonNull ClientFlagForErrorLog clientFlag,
                                          @NonNull String softwareVersion,
                                          @Nullable String customContent,
                                          @NonNull File file,
                                          @Nullable IProgressListener listener) {
        return uploadErrorLog(
                clientFlag.toString(),
                softwareVersion, customContent, file, listener);
    }

    /**
     * Returns a Call rather than an Observable, so the caller decides whether to execute it
     * synchronously or enqueue it.
     */
    public Call<JsonObject> uploadErrorLog(@NonNull String clientFlag,
                                          @NonNull String softwareVersion,
                                          @Nullable String customContent,
                                          @NonNull File file,
                                          @Nullable IProgressListener listener) {
        List<MultipartBody.Part> partList = new LinkedList<>();
        partList.add(PartUtils.getPartFromFile("file", file, listener));
        // The timestamp is read once and used both as uploadStartTime and inside the sign, so the
        // two stay equal.
        String time = "" + System.currentTimeMillis();
        // A null or empty customContent becomes "{}" before signing, so the signed text matches
        // the part that is sent.
        if (TextUtils.isEmpty(customContent)) {
            customContent = "{}";
        }
        partList.add(MultipartBody.Part.createFormData("uploadStartTime", time));
        // Sends the device's Android API level as a decimal string.
        partList.add(MultipartBody.Part.createFormData("operateSystemVersion", ""
                + android.os.Build.VERSION.SDK_INT));
        partList.add(MultipartBody.Part.createFormData("softwareVersion", softwareVersion));
        partList.add(MultipartBody.Part.createFormData("clientFlag", clientFlag));
        partList.add(MultipartBody.Part.createFormData("customContent", customContent));
        // sign is CommonUtil.getStrMd5 over time, clientFlag and customContent joined with no
        // separators; time 1000, flag "drone" and content "{}" hash "1000drone{}". softwareVersion
        // and the file are not part of it.
        partList.add(MultipartBody.Part.createFormData("sign", CommonUtil.getStrMd5(time + clientFlag + customContent)));
        return BaseRetrofit
                .getApiService()
                .postDataCall("data/client/logs/saveClientErrorInfo", partList);
    }

    public Observable<JsonObject> locationTcpIp(String softwareName,
                                         String versionId,
                                         String machineSn,
                                         String userAccount) {
        // All four arguments are passed through unchecked as query parameters.
        Map<String, Object> formData = new HashMap<>();
        formData.put("softwareName", softwareName);
        formData.put("versionId", versionId);
        formData.put("machineSn", machineSn);
        formData.put("userAccount", userAccount);
        return BaseRetrofit
                .getApiService()
                .getData("location/tcp/ip", formData);
    }


    /**
     * The market and message getters below send an empty map and differ only in path.
     */
    public Observable<JsonObject> getIndexHotApp() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("market/software_detail/list", parameters);
    }

    public Observable<JsonObject> getIndexHotGoods() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("market/recommend/list", parameters);
    }

    public Observable<JsonObject> getMessageUnreadCount() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("message/personal/getUnreadCount", parameters);

    }

    public Observable<JsonObject> getMineUnreadMessageCount() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("message/messagePushNotification/unreadMessageTotal", parameters);
    }

    /**
     * Each constant's name is the clientFlag string uploadErrorLog sends, so renaming a constant
     * changes the request.
     */
    public enum ClientFlagForErrorLog {
        EGStar,
        TotalStation,
        drone,
        SouthGS,
        SouthLidar,
        SWSP
    }
}
