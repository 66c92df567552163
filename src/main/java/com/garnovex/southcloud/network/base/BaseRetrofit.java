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

import o.c0;
import o.e0;
import o.f_2;
import o.g0;
import o.h0;
import o.q_2;
import o.x;
import o.z;

import s.t_2;
import s.u;
import s.z.a.h_2;

/**
 * Holds one shared retrofit instance and one ApiService, both created on first use.
 */
public class BaseRetrofit {

    private static final String TAG = "BaseRetrofit";

    protected static ApiService sApiService;
    protected static u sRetrofit;
    protected static c0 checkTokenClient;

    public BaseRetrofit() {
    }

    /**
     * The service is bound to the instance that created it, so both are rebuilt to pick up a
     * changed ApiConfig.HOST_URL.
     */
    public static void resetHostUrl() {
        sRetrofit = new BaseRetrofit().getRetrofit();
        sApiService = getInstance().b(ApiService.class);
    }

    private static u getInstance() {
        if (sRetrofit == null) {
            sRetrofit = new BaseRetrofit().getRetrofit();
        }
        return sRetrofit;
    }

    public static ApiService getApiService() {
        if (sApiService == null) {
            sApiService = getInstance().b(ApiService.class);
        }
        return sApiService;

    }

    /**
     * Messages are matched in lower case; an exception with a null message counts only if it is a
     * SocketTimeoutException.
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
     * This client has no token interceptor, so the token check it runs does not re-enter
     * checkAndRefreshToken.
     */
    private static c0 getCheckTokenClient() {
        // 设置log拦截器，级别为HEADERS
        final o.n0.a loggingInterceptor = new o.n0.a();
        loggingInterceptor.c(o.n0.a.a_2.HEADERS);

        c0.a builder = new c0().z();
        builder.d(30, TimeUnit.SECONDS);  //设置超时时间
        builder.K(30, TimeUnit.SECONDS);
        builder.L(30, TimeUnit.SECONDS);
        builder.a(loggingInterceptor);
        return builder.b();
    }

    private static class ResponseResult {
        g0 response;
        RespondState resultState = RespondState.SUCCESS;

        enum RespondState{
            SUCCESS,            //成功
            EXPIRED,            //过期
            NETWORK_ERROR,      //网络问题
            OTHER_ERROR,        //其他问题
        }
    }

    private static boolean isRefreshTokenUrl(String url) {
        return url.endsWith("auth/oauth/token");
    }

    /**
     * Checks the stored token before a request. A 400 reply or a non-network failure triggers a
     * refresh. On success the check's body is closed because only its status is used.
     */
    private static ResponseResult checkAndRefreshToken(String originCallUrl) {
        f_2 call = AccountRepository.getCheckTokenCall(checkTokenClient, SpUtils4SouthCloud.getToken4S4a());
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
        // Only a 400 is treated as an invalid token; any other status passes as SUCCESS.
        if (responseResult.response != null && responseResult.response.n() == 400) {
            handleCheckTokenResult(originCallUrl, responseResult);
        }

        if (responseResult.resultState != ResponseResult.RespondState.SUCCESS)
            return responseResult;
        if (responseResult.response != null && responseResult.response.c() != null) {
            responseResult.response.c().close();
        }
        responseResult.resultState = ResponseResult.RespondState.SUCCESS;
        return responseResult;
    }

    /**
     * Refreshing while handling the refresh URL itself would not help, so the user is logged out
     * instead. A network error during refresh keeps the session so a later request can retry.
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

    protected c0 getOkHttpClient() {
        // 设置log拦截器，级别为HEADERS
        final o.n0.a loggingInterceptor = new o.n0.a();
        loggingInterceptor.c(o.n0.a.a_2.HEADERS);

        c0.a builder = new c0().z();

        builder.a( new z() {
            @Override
            public g0 intercept(z.a chain) throws IOException {
                e0 request = chain.request();
                String oldUrl = request.j().toString();

                String authorization = q_2.a(ApiConfig.API_KEY, ApiConfig.API_SECRET);
                //If it isn't login or refreshToken, Verify once token is correct
                if (!StringUtils.isEmpty(SpUtils4SouthCloud.getToken4S4a()) && !oldUrl.contains("grant_type=refresh_token") && !oldUrl.contains("grant_type=password") && !oldUrl.contains("grant_type=mobile")) {
                    // Lets a refresh running on another thread finish, so the check uses the new
                    // token.
                    waitRefreshTokenFinished();
                    ResponseResult responseResult = checkAndRefreshToken(oldUrl);
                    if (responseResult.resultState != ResponseResult.RespondState.SUCCESS) {
                        if (responseResult.resultState == ResponseResult.RespondState.NETWORK_ERROR) {
                            // The message contains "unable to resolve host", so isNetworkError
                            // will classify this exception as a network error.
                            throw new ConnectException("Unable to resolve host");
                        }
                        // The original request is not sent; the caller receives the token check's
                        // response instead.
                        return responseResult.response;
                    } else {
                        // The token is read after any refresh, so the header carries the current
                        // value.
                        authorization = "Bearer " + SpUtils4SouthCloud.getToken4S4a();
                    }
                }

                String appVersionName = AppUtils.getAppVersionName();
                Map<String, String> kvMap = new LinkedHashMap<>();
                kvMap.put("appVersion", appVersionName);
                kvMap.put("client", "android");
                kvMap.put("packageName", Utils.getApp().getPackageName());

                x.a headerBuild = request.e().c();
                for (Map.Entry<String, String> entry : kvMap.entrySet()) {
                    headerBuild.a(entry.getKey(), entry.getValue());
                }
                headerBuild.a("Authorization", authorization);
                headerBuild.a("appId", ApiConfig.API_KEY);
                x headers = headerBuild.f();

                e0.a build = request.h();
                build.e(headers);
                e0 newRequest = build.b();

                //返回请求结果
                return chain.a(newRequest);
            }
        });

        builder.d(30, TimeUnit.SECONDS);  //设置超时时间
        builder.K(30, TimeUnit.SECONDS);
        builder.L(30, TimeUnit.SECONDS);
        builder.a(loggingInterceptor);
        return builder.b();
    }

    /**
     * Polls at most 40 times at 50 ms, about 2 seconds in total, then proceeds even if the refresh
     * is still running.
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

    public u getRetrofit() {
        // Rebuilding retrofit also replaces the shared check-token client.
        checkTokenClient = getCheckTokenClient();

        u.b_2 builder = new u.b_2();
        builder.c(ApiConfig.HOST_URL);
        builder.a(h_2.d());
        builder.b(s.a0.a.a.f());
        builder.h(getOkHttpClient());

        return builder.e();
    }

    /**
     * If another refresh is in progress, this waits and reports SUCCESS without checking that
     * refresh's outcome. The body is closed in finally on every path.
     */
    private static ResponseResult.RespondState syncRefreshToken() {
        t_2<h0> response = null;
        try {
            if (SpUtils4SouthCloud.isRefreshingToken()) {
                waitRefreshTokenFinished();
                return ResponseResult.RespondState.SUCCESS;
            }
            AccountRepository accountRepository = new AccountRepository();
            response = accountRepository.refreshTokenSync(SpUtils4SouthCloud.getRefreshToken4S4a()).execute();
            // Only a 200 with a body counts as refreshed; any other status is EXPIRED, which leads
            // to logout.
            if (response.b() == 200 && response.a() != null) {
                String result = response.a().string();
                LoginBean loginBean = new Gson().fromJson(result, LoginBean.class);
                LogUtils.ed("BaseRetrofit", "拦截刷新token成功");
                SpUtils4SouthCloud.setToken4S4a(loginBean.getAccessToken());
                SpUtils4SouthCloud.setRefreshToken4S4a(loginBean.getRefreshToken());
                SpUtils4SouthCloud.setUserInfo4S4a(GsonUtils.toJson(loginBean));
                SpUtils4SouthCloud.setTokenExpiresIn(loginBean.getExpiresIn());
                // The flag is cleared only after the new tokens are stored, so threads waiting on
                // it see the new values.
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
            if (response != null && response.a() != null) {
                response.a().close();
            }
        }
    }
}
