/*
 * Fills in the fixed "android" client for the activation, free-try and offline-time requests of
 * the parent repository, and builds the SDK requests that carry a signature. Each signed request
 * starts from the appId, timestamp and sign fields, then adds its own fields.
 */
package com.garnovex.southcloud.network.repository;

import com.google.gson.JsonObject;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.utils.android.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Activation, free try and offline-time checks of this client (the registration-transfer
 * endpoints with the client named), and the SDK's requests signed with its app id and secret.
 */
public class AuthCode4OfflineRepository extends RegistrationTransferRepository {
    /**
     * Passed as the last argument to the parent's four-argument methods by all three unsigned
     * calls.
     */
    private static final String CLIENT = "android";

    public Observable<JsonObject> getVerificationActivation(String product, String machineSN, String mail) {
        return getVerificationActivation(product, machineSN, mail, CLIENT);
    }

    public Observable<JsonObject> activation(String productNumber, String activationCode, String machineSn) {
        return activation(productNumber, activationCode, machineSn, CLIENT);
    }

    public Observable<JsonObject> tryFree(String product, String machineSN) {
        return tryFree(product, machineSN, CLIENT);
    }

    //SDK：验证离线时间（带签名）
    public Observable<JsonObject> getVerificationActivation3(String product, String machineSN, String mail, long timestamp, String appId, String appSecret) {
        Map<String, Object> params = signed(timestamp, appId, appSecret);
        params.put("productNumber", product);
        params.put("machineSn", machineSN);
        // The mail argument goes out under the locationInfo field.
        params.put("locationInfo", mail);
        return BaseRetrofit.getApiService().getData("grant/sdk/verifyOfflineTime", params);
    }

    //SDK：申请授权（带签名）
    public Observable<JsonObject> applySDKAuthorization3(String productNumber, String userName, String company, String phone, String machineSn, long timestamp, String appId, String appSecret) {
        // Unlike the offline-time check, this one is sent as POST.
        Map<String, Object> params = signed(timestamp, appId, appSecret);
        params.put("productNumber", productNumber);
        params.put("userName", userName);
        params.put("company", company);
        params.put("phone", phone);
        params.put("machineSn", machineSn);
        return BaseRetrofit.getApiService().postData("grant/sdk/applyAuthorization", params);
    }

    /**
     * sign is the MD5 of appId, timestamp and appSecret joined in that order; for example, appId
     * "a", timestamp 1000 and secret "s" sign the text "a1000s". The secret itself is not put in
     * the map, so the server must rebuild the sign from its own copy.
     */
    private static Map<String, Object> signed(long timestamp, String appId, String appSecret) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("timestamp", timestamp);
        params.put("sign", CommonUtil.getStrMd5(appId + timestamp + appSecret));
        return params;
    }
}
