/*
 * Builds the account requests on the shared API service from BaseRetrofit and hands back their
 * Observables for the caller to subscribe to. Login and token refresh all post to one token URL
 * and differ only in grant_type and fields; phone and mail code logins share one "mobile" grant.
 * Refresh comes in an Observable form and a blocking Call form built from the same fields. The
 * token check goes around Retrofit: a bare OkHttp request with Basic credentials whose status code
 * alone is handed back.
 */
package com.garnovex.southcloud.network.repository;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.JsonObject;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.southcloud.network.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Account requests: registration check, verification codes, login, register, reset, tokens,
 * menu permissions. Passwords are sent AES-encrypted (StringUtils.aesEncryption).
 */
public class AccountRepository {

    /**
     * Password, code and refresh grants all post here.
     */
    private static final String TOKEN_URL = "auth/oauth/token";
    private static final String CHECK_TOKEN_URL = "auth/oauth/check_token";

    public Observable<JsonObject> checkPhoneRegister(String phone) {
        return BaseRetrofit.getApiService().checkPhoneRegister(phone);
    }

    public Observable<JsonObject> getSmsCode(String phone) {
        return BaseRetrofit.getApiService().getData(String.format("admin/mobile/%s", phone), new HashMap<>());
    }

    public Observable<JsonObject> getMailCode(String mail) {
        return BaseRetrofit.getApiService().getData(String.format("admin/mail/code/%s", mail), new HashMap<>());
    }

    public Observable<JsonObject> getResetPasswordMailCode(String mail) {
        return BaseRetrofit.getApiService().getData(String.format("admin/mail/reset/%s", mail), new HashMap<>());
    }

    /**
     * The grant fields go in the first map, and the second map is left empty.
     */
    public Observable<JsonObject> loginByPassword(String account, String password) {
        Map<String, Object> query = new HashMap<>();
        query.put("grant_type", "password");
        query.put("username", account);
        // Only the encrypted form of the password is put in the request.
        query.put("password", StringUtils.aesEncryption(password));
        return BaseRetrofit.getApiService().postData(TOKEN_URL, query, new HashMap<>());
    }

    public Observable<JsonObject> loginBySmsCode(String phone, String code) {
        return loginByCode(phone, code);
    }

    public Observable<JsonObject> loginByMailCode(String mail, String code) {
        return loginByCode(mail, code);
    }

    /**
     * A mail address also goes out under "mobile" with grant "mobile", so mail and SMS code logins
     * send identical requests.
     */
    private Observable<JsonObject> loginByCode(String account, String code) {
        Map<String, Object> query = new HashMap<>();
        query.put("grant_type", "mobile");
        query.put("mobile", account);
        query.put("code", code);
        return BaseRetrofit.getApiService().postData(TOKEN_URL, query, new HashMap<>());
    }

    /**
     * Uses the two-argument postData, unlike the token requests, which pass an extra empty map.
     */
    public Observable<JsonObject> register(String phone, String password, String code) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("phone", phone);
        fields.put("password", StringUtils.aesEncryption(password));
        fields.put("code", code);
        return BaseRetrofit.getApiService().postData("admin/register/phone", fields);
    }

    public Observable<JsonObject> registerByMail(String mail, String password, String code) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("mail", mail);
        fields.put("password", StringUtils.aesEncryption(password));
        fields.put("code", code);
        return BaseRetrofit.getApiService().postData("admin/register/mail", fields);
    }

    /**
     * Sent as PUT, as is the mail variant below.
     */
    public Observable<JsonObject> resetPassword(String phone, String password, String code) {
        Map<String, Object> query = new HashMap<>();
        query.put("phone", phone);
        query.put("password", StringUtils.aesEncryption(password));
        query.put("code", code);
        return BaseRetrofit.getApiService().putData("admin/user/resetPassword", query);
    }

    public Observable<JsonObject> resetMailPassword(String mail, String password, String code) {
        Map<String, Object> query = new HashMap<>();
        query.put("mail", mail);
        query.put("password", StringUtils.aesEncryption(password));
        query.put("code", code);
        return BaseRetrofit.getApiService().putData("admin/user/resetMailPassword", query);
    }

    public Observable<JsonObject> getMenuPermissions() {
        return BaseRetrofit.getApiService().getData("admin/menu/permissions", new HashMap<>());
    }

    public Observable<JsonObject> refreshToken(String refreshToken) {
        return BaseRetrofit.getApiService().postData(TOKEN_URL, refreshQuery(refreshToken), new HashMap<>());
    }

    /**
     * Returns an unexecuted Call: the caller runs it and reads the raw body, for places where a
     * blocking request is wanted instead of an Observable.
     */
    public retrofit2.Call<ResponseBody> refreshTokenSync(String refreshToken) {
        return BaseRetrofit.getApiService().postDataSync(TOKEN_URL, refreshQuery(refreshToken), new HashMap<>());
    }

    /**
     * Shared by both refresh variants, so they always send the same fields.
     */
    private static Map<String, Object> refreshQuery(String refreshToken) {
        Map<String, Object> query = new HashMap<>();
        query.put("grant_type", "refresh_token");
        query.put("refresh_token", refreshToken);
        return query;
    }

    /**
     * The token check: only its HTTP status is read (400 = token rejected).
     */
    public static Call getCheckTokenCall(OkHttpClient client, String token) {
        // API_KEY and API_SECRET are read at call time, so values set later by the account service
        // take effect.
        Request request = new Request.Builder()
                .url(ApiConfig.HOST_URL + CHECK_TOKEN_URL + "?token=" + token)
                .header("Authorization", Credentials.basic(ApiConfig.API_KEY, ApiConfig.API_SECRET))
                .build();
        return client.newCall(request);
    }

    /**
     * Checks the token off the main thread and hands the HTTP status to the callback on the main
     * thread; a failed request gives no callback.
     */
    public void checkToken(String token, Consumer<Integer> callback) {
        // A new client is built for each check, separate from the Retrofit one.
        OkHttpClient client = new OkHttpClient();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Integer>() {
            @Override
            public Integer doInBackground() throws Throwable {
                // try-with-resources closes the response; only the status is read, never the body.
                try (Response response = getCheckTokenCall(client, token).execute()) {
                    return response.code();
                }
            }

            @Override
            public void onSuccess(Integer result) {
                callback.accept(result);
            }
        });
    }
}
