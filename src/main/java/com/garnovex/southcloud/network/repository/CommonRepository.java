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

import k.a.g_2;

import o.b0;

import s.d_2;

public class CommonRepository {

    public d_2<JsonObject> uploadErrorLog(@NonNull ClientFlagForErrorLog clientFlag,
                                          @NonNull String softwareVersion,
                                          @Nullable String customContent,
                                          @NonNull File file,
                                          @Nullable IProgressListener listener) {
        return uploadErrorLog(
                clientFlag.toString(),
                softwareVersion, customContent, file, listener);
    }

    public d_2<JsonObject> uploadErrorLog(@NonNull String clientFlag,
                                          @NonNull String softwareVersion,
                                          @Nullable String customContent,
                                          @NonNull File file,
                                          @Nullable IProgressListener listener) {
        List<b0.c_2> partList = new LinkedList<>();
        partList.add(PartUtils.getPartFromFile("file", file, listener));
        String time = "" + System.currentTimeMillis();
        if (TextUtils.isEmpty(customContent)) {
            customContent = "{}";
        }
        partList.add(b0.c_2.b("uploadStartTime", time));
        partList.add(b0.c_2.b("operateSystemVersion", ""
                + android.os.Build.VERSION.SDK_INT));
        partList.add(b0.c_2.b("softwareVersion", softwareVersion));
        partList.add(b0.c_2.b("clientFlag", clientFlag));
        partList.add(b0.c_2.b("customContent", customContent));
        partList.add(b0.c_2.b("sign", CommonUtil.getStrMd5(time + clientFlag + customContent)));
        return BaseRetrofit
                .getApiService()
                .postDataCall("data/client/logs/saveClientErrorInfo", partList);
    }

    public g_2<JsonObject> locationTcpIp(String softwareName,
                                         String versionId,
                                         String machineSn,
                                         String userAccount) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("softwareName", softwareName);
        formData.put("versionId", versionId);
        formData.put("machineSn", machineSn);
        formData.put("userAccount", userAccount);
        return BaseRetrofit
                .getApiService()
                .getData("location/tcp/ip", formData);
    }


    public g_2<JsonObject> getIndexHotApp() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("market/software_detail/list", parameters);
    }

    public g_2<JsonObject> getIndexHotGoods() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("market/recommend/list", parameters);
    }

    public g_2<JsonObject> getMessageUnreadCount() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("message/personal/getUnreadCount", parameters);

    }

    public g_2<JsonObject> getMineUnreadMessageCount() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("message/messagePushNotification/unreadMessageTotal", parameters);
    }

    public enum ClientFlagForErrorLog {
        EGStar,
        TotalStation,
        drone,
        SouthGS,
        SouthLidar,
        SWSP
    }
}
