/*
 * Builds the shared Retrofit and ApiService, whose OkHttp client stamps each request with app and
 * auth headers. While a user token is stored, it also checks that token before the call goes out.
 * The interceptor first waits for any refresh flagged as running, then sends a check request on a
 * separate plain client. A 400 answer triggers a synchronous refresh that writes new tokens to
 * SpUtils4SouthCloud, and a failed refresh requests logout. getRetrofit must run before any
 * intercepted call, because it sets the static check client that checkAndRefreshToken uses.
 */
package com.garnovex.southcloud.network.base;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.garnovex.southcloud.SpUtils4SouthCloud;
import com.garnovex.southcloud.bean.LoginBean;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.repository.AccountRepository;
import com.garnovex.southcloud.network.utils.StringUtils;
import com.garnovex.southcloud.service.SouthCloudService;
import com.garnovex.utils.android.LogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.Interceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class BaseRetrofit {

    private static final String TAG = "BaseRetrofit";

    protected static ApiService sApiService;
    protected static Retrofit sRetrofit;
    /**
     * Client without the token interceptor, set by getRetrofit and null until then.
     */
    protected static OkHttpClient checkTokenClient;

    public BaseRetrofit() {
    }

    /**
     * Rebuilds both the Retrofit and the service so that a changed ApiConfig.HOST_URL takes
     * effect; service objects handed out earlier keep the old Retrofit.
     */
    public static void resetHostUrl() {
        sRetrofit = new BaseRetrofit().getRetrofit();
        sApiService = getInstance().create(ApiService.class);
    }

    /**
     * Lazily builds the Retrofit on first use, and later calls reuse it until resetHostUrl
     * replaces it.
     */
    private static Retrofit getInstance() {
        if (sRetrofit == null) {
            sRetrofit = new BaseRetrofit().getRetrofit();
        }
        return sRetrofit;
    }

    public static ApiService getApiService() {
        if (sApiService == null) {
            sApiService = getInstance().create(ApiService.class);
        }
        return sApiService;

    }

    /**
     * Classifies by type and by lowercased message text. For example, a message "Unable to resolve
     * host" becomes "unable to resolve host" and matches. An exception with a null message counts
     * only if it is a SocketTimeoutException.
     */
    private static boolean isNetworkError(Exception e) {
        boolean isNetworkError = e instanceof SocketTimeoutException ||
                (e.getMessage() != null &&
                        (e.getMessage().toLowerCase().contains("failed to connect to") ||
                                e.getMessage().toLowerCase().contains("unable to resolve host") ||
                                e.getMessage().toLowerCase().contains("timeout")));
        Log.d(TAG, "isNetworkError: " + isNetworkError);
        return isNetworkError;
    }

    /**
     * Plain client for the token check: it has no auth interceptor, so the check request does not
     * pass through intercept and call checkAndRefreshToken again recursively.
     */
    private static OkHttpClient getCheckTokenClient() {
        // 设置log拦截器，调试包级别为HEADERS，发布包不输出
        final okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        loggingInterceptor.setLevel(AppUtils.isAppDebug()
                ? okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS
                : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(30, TimeUnit.SECONDS);  //设置超时时间
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }

    /**
     * Carries the check outcome back to the interceptor. The response may be null, and the state
     * starts as SUCCESS, so only explicit failures change it.
     */
    private static class ResponseResult {
        Response response;
        RespondState resultState = RespondState.SUCCESS;

        enum RespondState{
            SUCCESS,            //成功
            EXPIRED,            //过期
            NETWORK_ERROR,      //网络问题
            OTHER_ERROR,        //其他问题
        }
    }

    /**
     * Matches the end of the full URL, so a URL with a query string after this path does not
     * match.
     */
    private static boolean isRefreshTokenUrl(String url) {
        return url.endsWith("auth/oauth/token");
    }

    /**
     * Only a 400 from the check counts as an invalid token; any other status, such as 200, leaves
     * the state at SUCCESS. A non-network exception takes the same refresh path as a 400. A
     * network failure returns at once with no response.
     */
    private static ResponseResult checkAndRefreshToken(String originCallUrl) {
        Call call = AccountRepository.getCheckTokenCall(checkTokenClient, SpUtils4SouthCloud.getToken4S4a());
        ResponseResult responseResult = new ResponseResult();
        try {
            responseResult.response = call.execute();
        }catch (Exception e) {
            if (isNetworkError(e)) {
                responseResult.resultState = ResponseResult.RespondState.NETWORK_ERROR;
                return responseResult;
            } else {
                handleCheckTokenResult(originCallUrl, responseResult);
            }
        }
        if (responseResult.response != null && responseResult.response.code() == 400) {
            handleCheckTokenResult(originCallUrl, responseResult);
        }

        // On failure the check response stays open, because the interceptor may return it to the
        // caller in place of the real response.
        if (responseResult.resultState != ResponseResult.RespondState.SUCCESS)
            return responseResult;
        // On success the check response is not passed on, so its body is closed here to release
        // the connection.
        if (responseResult.response != null && responseResult.response.body() != null) {
            responseResult.response.body().close();
        }
        responseResult.resultState = ResponseResult.RespondState.SUCCESS;
        return responseResult;
    }

    /**
     * For the token endpoint itself no refresh is tried: logout is requested and the state is left
     * unchanged. Otherwise the refresh result becomes the state, and only EXPIRED or OTHER_ERROR
     * request logout, so a network error does not log the user out.
     */
    private static void handleCheckTokenResult(String originCallUrl, ResponseResult responseResult) {
        if (isRefreshTokenUrl(originCallUrl)) {
            LogUtils.ed("SouthCloud", "App端拦截验证token失败，退出登录");
            SouthCloudService.RequestLogout();
        } else {
            ResponseResult.RespondState state = syncRefreshToken();
            responseResult.resultState = state;
            if (state != ResponseResult.RespondState.SUCCESS && state != ResponseResult.RespondState.NETWORK_ERROR) {
                LogUtils.ed("SouthCloud", "App端拦截验证token失败，退出登录");
                SouthCloudService.RequestLogout();
            }
        }
    }

    protected OkHttpClient getOkHttpClient() {
        // 设置log拦截器，调试包级别为HEADERS，发布包不输出
        final okhttp3.logging.HttpLoggingInterceptor loggingInterceptor = new okhttp3.logging.HttpLoggingInterceptor();
        loggingInterceptor.setLevel(AppUtils.isAppDebug()
                ? okhttp3.logging.HttpLoggingInterceptor.Level.HEADERS
                : okhttp3.logging.HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // Application interceptors run in the order they are added, so this one runs before the
        // logging interceptor, which then sees the headers added here.
        builder.addInterceptor( new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                String oldUrl = request.url().toString();

                // Basic credentials built from the API key and secret are the default, used for
                // the password, mobile and refresh grants and whenever no token is stored.
                String authorization = Credentials.basic(ApiConfig.API_KEY, ApiConfig.API_SECRET);
                //If it isn't login or refreshToken, Verify once token is correct
                if (!StringUtils.isEmpty(SpUtils4SouthCloud.getToken4S4a()) && !oldUrl.contains("grant_type=refresh_token") && !oldUrl.contains("grant_type=password") && !oldUrl.contains("grant_type=mobile")) {
                    // Waits before checking so that a refresh already in flight can store its new
                    // token first.
                    waitRefreshTokenFinished();
                    ResponseResult responseResult = checkAndRefreshToken(oldUrl);
                    if (responseResult.resultState != ResponseResult.RespondState.SUCCESS) {
                        if (responseResult.resultState == ResponseResult.RespondState.NETWORK_ERROR) {
                            if (responseResult.response != null) {
                                responseResult.response.close();
                            }
                            // A network failure during the check surfaces as a ConnectException,
                            // so the caller sees a connection error rather than a response.
                            throw new ConnectException("Unable to resolve host");
                        }
                        if (responseResult.response == null) {
                            throw new IOException("Token check failed");
                        }
                        // The check response, for example the 400, is returned in place of the
                        // original request's response, and the original request is never sent.
                        return responseResult.response;
                    } else {
                        // Read after the check, because a refresh inside it may just have replaced
                        // the stored token.
                        authorization = "Bearer " + SpUtils4SouthCloud.getToken4S4a();
                    }
                }

                String appVersionName = AppUtils.getAppVersionName();
                Map<String, String> kvMap = new LinkedHashMap<>();
                kvMap.put("appVersion", appVersionName);
                kvMap.put("client", "android");
                kvMap.put("packageName", Utils.getApp().getPackageName());

                // add appends rather than replaces, so a header of the same name already on the
                // request is kept beside the new one.
                Headers.Builder headersBuilder = request.headers().newBuilder();
                for (Map.Entry<String, String> entry : kvMap.entrySet()) {
                    headersBuilder.add(entry.getKey(), entry.getValue());
                }
                headersBuilder.add("Authorization", authorization);
                headersBuilder.add("appId", ApiConfig.API_KEY);
                Headers headers = headersBuilder.build();

                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.headers(headers);
                Request newRequest = requestBuilder.build();

                //返回请求结果
                return chain.proceed(newRequest);
            }
        });

        builder.connectTimeout(30, TimeUnit.SECONDS);  //设置超时时间
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }

    /**
     * Polls the refreshing flag every 50 ms for at most 40 rounds, about 2 seconds, then returns
     * whether or not the refresh finished. An interrupt is rethrown unchecked.
     */
    static private void waitRefreshTokenFinished() {
        int waitTime = 0;
        try {
            while (SpUtils4SouthCloud.isRefreshingToken() && waitTime < 40) {
                waitTime++;
                TimeUnit.MILLISECONDS.sleep(50);
            }
        }catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public Retrofit getRetrofit() {
        // Assigned here, before the client is built and used, because checkAndRefreshToken reads
        // this static field from inside the interceptor.
        checkTokenClient = getCheckTokenClient();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(ApiConfig.HOST_URL);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.client(getOkHttpClient());

        return builder.build();
    }

    /**
     * If another refresh is flagged as running, this waits for it and reports SUCCESS without
     * checking its outcome. Otherwise it refreshes with the stored refresh token. A 200 with a
     * body is parsed as LoginBean; its tokens, user info and expiry are stored, and the running
     * flag is cleared. Any other status gives EXPIRED, and exceptions map to NETWORK_ERROR or
     * OTHER_ERROR.
     */
    private static ResponseResult.RespondState syncRefreshToken() {
        retrofit2.Response<ResponseBody> response = null;
        try {
            if (SpUtils4SouthCloud.isRefreshingToken()) {
                waitRefreshTokenFinished();
                return ResponseResult.RespondState.SUCCESS;
            }
            AccountRepository accountRepository = new AccountRepository();
            response = accountRepository.refreshTokenSync(SpUtils4SouthCloud.getRefreshToken4S4a()).execute();
            if (response.code() == 200 && response.body() != null) {
                String result = response.body().string();
                LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                LogUtils.ed("BaseRetrofit", "拦截刷新token成功");
                SpUtils4SouthCloud.setToken4S4a(loginBean.getAccessToken());
                SpUtils4SouthCloud.setRefreshToken4S4a(loginBean.getRefreshToken());
                SpUtils4SouthCloud.setUserInfo4S4a(GsonUtils.toJson(loginBean));
                SpUtils4SouthCloud.setTokenExpiresIn(loginBean.getExpiresIn());
                SpUtils4SouthCloud.setRefreshingToken(false);
                return ResponseResult.RespondState.SUCCESS;
            } else {
                return ResponseResult.RespondState.EXPIRED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isNetworkError(e))
                return ResponseResult.RespondState.NETWORK_ERROR;
            else
                return ResponseResult.RespondState.OTHER_ERROR;
        } finally {
            // Runs on every return path, including after string() has read the body, so the
            // refresh connection is released.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
    }
}
