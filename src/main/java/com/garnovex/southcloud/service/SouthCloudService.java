/*
 * Runs a bound Android service that keeps a user's login token, membership data and module
 * authorization in SpUtils4SouthCloud storage and exposes them to clients through an AIDL binder.
 * Binding copies the host, API key, secret and payment referer into static ApiConfig fields and
 * starts a token refresh. A successful refresh stores the new tokens, broadcasts the result,
 * fetches menu permissions and, when enabled, starts the periodic token and authorization workers.
 * Network calls run on the RxJava io scheduler and deliver results on the main thread. State
 * changes are announced as broadcasts on one shared action string, each carrying a type name from
 * BroadcastCont4SouthCloud.
 */
package com.garnovex.southcloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.garnovex.component.AppInfo;
import com.garnovex.southcloud.BroadcastCont4SouthCloud;
import com.garnovex.southcloud.IAccountInterface;
import com.garnovex.southcloud.SpUtils4SouthCloud;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.bean.HttpStringDataBean;
import com.garnovex.southcloud.bean.LoginBean;
import com.garnovex.southcloud.bean.MenuPermissionBean;
import com.garnovex.southcloud.bean.vip.MemberAuthorizationInfoListBean;
import com.garnovex.southcloud.bean.vip.MemberServiceProductInfoBean;
import com.garnovex.southcloud.bean.vip.UserAuthorizationInfoBean;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.repository.AccountRepository;
import com.garnovex.southcloud.network.repository.VIPAuthRepository;
import com.garnovex.southcloud.network.utils.HttpDecryptUtils;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.southcloud.ui.LoginAndRegisterActivity;
import com.garnovex.southcloud.vip.MemberShipBroadcastUtils;
import com.garnovex.southcloud.vip.VIPAuthInfoRefreshPlanWorker;
import com.garnovex.southcloud.vip.VIPAuthResult;
import com.garnovex.southcloud.worker.TokenRefreshPlanWorker;
import com.garnovex.test.R;
import com.garnovex.utils.android.LogUtils;
import com.garnovex.utils.android.PackageUtils;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

public class SouthCloudService extends Service {
    private static final String TAG = SouthCloudService.class.getSimpleName();

    /**
     * Shared by the token refresh and the menu permission request; it is created with the service
     * and never replaced.
     */
    private AccountRepository mRepository = new AccountRepository();

    /**
     * Read only when a token refresh succeeds, so the value from the most recent bind decides
     * whether the workers start; it defaults to true when the bind intent omits the extra.
     */
    private boolean enableWorker = true;

    /**
     * Intent extra keys that onBind reads from the binding intent; clients must supply them on the
     * intent they pass to bindService.
     */
    public static final String EXTRA_HTTP_HOST = "Http-Host";
    public static final String EXTRA_BASIC_API_KEY = "Basic-API-Key";
    public static final String EXTRA_BASIC_API_SECRET = "Basic-API-Secret";
    public static final String EXTRA_ENABLE_WORKER = "Enable-Worker";
    public static final String EXTRA_WX_PAY_REFERER = "WX-PAY-REFERER";

    /**
     * Static entry point that needs no service instance: it marks the stored session as logged out
     * and sends the same LOGOUT broadcast as requestLogout, using the application object held in
     * AppInfo.app instead of the service context.
     */
    public static void RequestLogout(){
        SpUtils4SouthCloud.setLogout();
        Intent broadcastIntent = new Intent("com.garnovex.southcloud.SouthCloudService");
        broadcastIntent.putExtra("com.garnovex.southcloud.extra_type", BroadcastCont4SouthCloud.TYPE.LOGOUT.name());
        broadcastIntent.putExtra("com.garnovex.southcloud.extra_msg", "LOGOUT");
        AppInfo.app.sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Missing string extras come back as null and are still written into ApiConfig,
        // overwriting any earlier values.
        String host = intent.getStringExtra(EXTRA_HTTP_HOST);
        String key = intent.getStringExtra(EXTRA_BASIC_API_KEY);
        String secret = intent.getStringExtra(EXTRA_BASIC_API_SECRET);
        String wxPayReferer = intent.getStringExtra(EXTRA_WX_PAY_REFERER);
        // Read before requestRefreshToken so a refresh started by this bind sees the new worker
        // setting.
        enableWorker = intent.getBooleanExtra(EXTRA_ENABLE_WORKER, true);
        ApiConfig.HOST_URL = host;
        ApiConfig.API_KEY = key;
        ApiConfig.API_SECRET = secret;
        ApiConfig.WX_PAY_REFERER = wxPayReferer;
        // Runs after the ApiConfig fields are set, so the refresh request is issued only once the
        // host, key and secret are in place; it returns at once if no token is stored.
        requestRefreshToken();

        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化工具类
        Utils.init(getApplication());
        LogUtils.ed(TAG, "启动南方云服务");

        // In debug builds the OkHttp logger is raised to FINE so HTTP traffic shows up in
        // java.util.logging output.
        if (PackageUtils.isBuildDebug()) {
            Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both periodic workers so they do not keep running after the service is destroyed.
        VIPAuthInfoRefreshPlanWorker.stop(this);
        TokenRefreshPlanWorker.stop(this);
    }

    class MyBinder extends IAccountInterface.Stub {

        @Override
        public String getToken() {
            String token = SpUtils4SouthCloud.getToken4S4a();
            LogUtils.ed(TAG, "客户端请求获取token");
            return token;
        }

        @Override
        public boolean isLogin() {
            LogUtils.ed(TAG, "客户端请求是否登录");
            // While a refresh is in flight the stored token may be about to change, so the client
            // is told it is logged in rather than seeing a transient logged-out state.
            if (SpUtils4SouthCloud.isRefreshingToken()) {
                return true;
            }

            // A token that is stored but past its expiry forces a logout first; getIsLogin is then
            // read after the logout has been recorded.
            if (!TextUtils.isEmpty(SpUtils4SouthCloud.getToken4S4a()) && SpUtils4SouthCloud.getIsTokenTimeout()) {
                LogUtils.ed(TAG, "客户端请求登录状态时判断token超过有效期，请求退出");
                requestLogout();
            }

            return SpUtils4SouthCloud.getIsLogin();
        }

        @Override
        public boolean isLoginIgnoreExpired() {
            LogUtils.ed(TAG, "客户端请求是否登录，忽略过期判断");
            if (SpUtils4SouthCloud.isRefreshingToken()) {
                return true;
            }
            // Only checks that a token string is stored; the timeout flag is not consulted.
            return !StringUtils.isEmpty(SpUtils4SouthCloud.getToken4S4a());
        }

        @Override
        public void logout() {
            LogUtils.ed(TAG, "客户端请求退出登录");
            requestLogout();
        }

        @Override
        public void autoLogin(boolean enabled) {
            SpUtils4SouthCloud.setAutoLogin(enabled);
            LogUtils.ed(TAG, "客户端请求自动登录：" + enabled);
            // Turning auto-login on triggers an immediate token refresh; turning it off only saves
            // the setting.
            if (enabled) {
                LogUtils.ed(TAG, "客户端请求刷新token");
                requestRefreshToken();
            }
        }

        @Override
        public void disableTokenWorker() {
            // Stops the workers now, but a later successful refresh starts them again if
            // enableWorker is still true.
            TokenRefreshPlanWorker.stop(SouthCloudService.this);
            VIPAuthInfoRefreshPlanWorker.stop(SouthCloudService.this);
            LogUtils.ed(TAG, "客户端停用token刷新定时器");
        }

        @Override
        public void setLastGPSTime(long p) {
            LogUtils.ed(TAG, "记录GPS时间" + p);
            SpUtils4SouthCloud.setLastTime(p);
        }

        @Override
        public long getLastGPSTime() {
            return SpUtils4SouthCloud.getLastTime();
        }

        @Override
        public void requestRefreshVIPInfo() {
            requestRefreshMemberShipInfo();
        }

        @Override
        public void requestRefreshVIPAuthInfo() {
            requestRefreshAuthInfo();
        }

        @Override
        public String getMemberShipInfo() {
            return SpUtils4SouthCloud.getMemberShipInfoJson();
        }

        @Override
        public String getUser() {
            String userInfo = SpUtils4SouthCloud.getUserInfo4S4a();
            // The user info itself is masked in the log; only whether it was null is visible.
            LogUtils.ed(TAG, "客户端请求获取用户信息：" + (userInfo == null ? "" : "***"));
            return userInfo;
        }

        @Override
        public void toLoginOrRegister(boolean isLogin, String account, int feature) {
            LogUtils.ed(TAG, "客户端请求跳转至登录界面");
            LoginAndRegisterActivity.start(getApplicationContext(), isLogin, account, feature);
        }

        @Override
        public void toLoginOrRegisterCompatible(boolean isLogin, String account, int feature, boolean platform,
                                                int client) {
            LogUtils.ed(TAG, "客户端请求跳转至登录界面");
            LoginAndRegisterActivity.start(getApplicationContext(), isLogin, account, feature, platform, client);
        }

        @Override
        public int checkProductNumAvailable(int productNum, int modelId) {
            LogUtils.ed(TAG, "请求校验是否可用：" + productNum + " 模块Id：" + modelId);
            // May be null when no authorization data has been stored yet, which leaves the result
            // at NO_AUTH_INFO.
            UserAuthorizationInfoBean bean = SpUtils4SouthCloud.getUserAuthorizationInfo();
            VIPAuthResult result = VIPAuthResult.NO_AUTH_INFO;
            // The free product and module pairs skip every time and authorization check and report
            // PERMANENT_AVAILABLE.
            if (!checkModuleFree(productNum, modelId)) {
                if (bean != null) {
                    long currentTime = MemberShipBroadcastUtils.requestNowTime();
                    // 默认无该模块使用权限
                    result = VIPAuthResult.NO_THIS_MODULE;

                    long lastGPSTime = getLastGPSTime();
                    // Guards against a clock set backwards: with a stored last time of 100000, a
                    // current time of 94000 is at or below 95000 and gives LOCAL_TIME_EXCEPTION,
                    // while 96000 passes and becomes the new stored time.
                    if (lastGPSTime > 0) {
                        if (currentTime <= (lastGPSTime - 5 * 1000)) {
                            return VIPAuthResult.LOCAL_TIME_EXCEPTION.getCode();
                        } else {
                            // GPS时间正常就更新
                            setLastGPSTime(currentTime);
                        }
                    } else {
                        // With no stored time yet, the current time becomes the first reference
                        // point for later checks.
                        setLastGPSTime(currentTime);
                    }

                    // Only entries whose product number matches are examined. The breaks for
                    // offline expiry and expiry leave the whole scan, but the module-match break
                    // leaves only the inner module loop, so later entries in the list are still
                    // checked.
                    for (MemberAuthorizationInfoListBean item : bean.getMemberAuthorizationInfoList()) {
                        if (item.getProductNumber() == productNum) {
                            // getOfflineDuration is compared directly with the current time, so it
                            // is used as an absolute cutoff rather than a length; the offline
                            // cutoff is tested before the expiry time.
                            if (currentTime > item.getOfflineDuration()) { // 比离线时间还大，离线过期
                                result = VIPAuthResult.OFFLINE_EXPIRED;
                                break;
                            } else if (currentTime > item.getExpireTime()) { // 比到期时间还大，已到期
                                result = VIPAuthResult.EXPIRED;
                                break;
                            }

                            // Reached only when the entry is neither offline-expired nor expired;
                            // a module id match upgrades the default NO_THIS_MODULE to AVAILABLE.
                            for (MemberAuthorizationInfoListBean.ProductModuleBean module : item.getProductModules()) {
                                if (module.getId() == modelId) {
                                    result = VIPAuthResult.AVAILABLE;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                result = VIPAuthResult.PERMANENT_AVAILABLE;
            }

            LogUtils.ed(TAG, "功能号：" + productNum + " 模块号:" + modelId + " 状态：" + result.name());

            return result.getCode();
        }

        private boolean checkModuleFree(int productNum, int modelId) {
            // Product 88 with module 1, 2 or 3 is free; any other product number or module id
            // returns false.
            if (productNum == 88) {
                if (modelId == 1 || modelId == 2 || modelId == 3) {
                    return true;
                }
            }
            return false;
        }
    }

    private void requestLogout() {
        LogUtils.ed(TAG, "南方云服务退出成功");
        // The logout is stored before the broadcast goes out, so receivers that query the service
        // see the logged-out state.
        SpUtils4SouthCloud.setLogout();

        Intent broadcastIntent = new Intent("com.garnovex.southcloud.SouthCloudService");
        broadcastIntent.putExtra("com.garnovex.southcloud.extra_type", BroadcastCont4SouthCloud.TYPE.LOGOUT.name());
        broadcastIntent.putExtra("com.garnovex.southcloud.extra_msg", "LOGOUT");
        sendBroadcast(broadcastIntent);
    }

    // 请求刷新是否会员
    private void requestRefreshMemberShipInfo() {
        // A fresh repository is built for each request; the membership data is stored as JSON and
        // later returned unchanged by getMemberShipInfo.
        new VIPAuthRepository().getMemberServiceInfoByUser()
                .subscribeOn(Schedulers.io())
                .map(new HttpResponseMapper<MemberServiceProductInfoBean>().getResponseMapper(MemberServiceProductInfoBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSimpleResponseObserver<MemberServiceProductInfoBean>() {
                    // Only the base observer handles failures here; no refresh event is broadcast,
                    // and the stored membership data keeps its previous value.
                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(MemberServiceProductInfoBean bean) {
                        SpUtils4SouthCloud.setMemberShipInfo(GsonUtils.toJson(bean.getData()));
                        MemberShipBroadcastUtils.sendVIPInfoRefreshEvent(true);
                        LogUtils.ed(TAG, "会员信息已更新");
                    }
                });
    }

    // 请求刷新模块授权
    private void requestRefreshAuthInfo() {
        LogUtils.ed(TAG, "请求刷新模块授权列表");
        new VIPAuthRepository().getAuthorizationInfoByUserName()
                .subscribeOn(Schedulers.io())
                .map(new HttpResponseMapper<HttpStringDataBean>().getResponseMapper(HttpStringDataBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSimpleResponseObserver<HttpStringDataBean>(){
                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // Listeners are told the refresh failed so they do not wait for new data.
                        MemberShipBroadcastUtils.sendAuthInfoRefreshEvent(false);
                    }

                    @Override
                    public void onNext(HttpStringDataBean bean) {
                        // The raw data string is stored as received; it is decrypted here only to
                        // read the server time.
                        SpUtils4SouthCloud.setUserAuthorizationInfo(bean.getData());
                        UserAuthorizationInfoBean decryModuleBean = HttpDecryptUtils.decryUserAuthorizationInfoBean(bean.getData(), ApiConfig.RSA_PRIVATE_KEY);
                        // The server time replaces the stored last time, which resets the
                        // reference point that checkProductNumAvailable uses to detect a clock set
                        // backwards.
                        if (decryModuleBean != null)
                            SpUtils4SouthCloud.setLastTime(decryModuleBean.getServerTime());
                        LogUtils.ed(TAG, "模块授权列表已更新");
                        MemberShipBroadcastUtils.sendAuthInfoRefreshEvent(true);
                    }
                });
    }

    // 刷新token
    private void requestRefreshToken() {
        String token = SpUtils4SouthCloud.getToken4S4a();
        // Without a stored token there is nothing to refresh; this early return leaves the
        // refreshing flag untouched and sends no TOKEN_REFRESH_COMPLETE broadcast.
        if (StringUtils.isEmpty(token)) {
            return;
        }

        // Set before the request starts so isLogin and isLoginIgnoreExpired report true while it
        // runs; each overridden result handler below clears it again.
        SpUtils4SouthCloud.setRefreshingToken(true);

        LogUtils.ed(TAG, "南方云服务开始刷新token");
        String refreshToken = SpUtils4SouthCloud.getRefreshToken4S4a();
        mRepository.refreshToken(refreshToken)
                .subscribeOn(Schedulers.io())
                .map(new HttpResponseMapper<LoginBean>().getResponseMapper(LoginBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSimpleResponseObserver<LoginBean>() {

                    @Override
                    public void onNext(LoginBean bean) {
                        LogUtils.ed(TAG, "南方云服务结束刷新token成功");
                        // The access token, refresh token, full login bean and expiry are all
                        // stored before TOKEN_REFRESHED is broadcast, so receivers read the new
                        // values.
                        SpUtils4SouthCloud.setToken4S4a(bean.getAccessToken());
                        SpUtils4SouthCloud.setRefreshToken4S4a(bean.getRefreshToken());
                        SpUtils4SouthCloud.setUserInfo4S4a(GsonUtils.toJson(bean));
                        SpUtils4SouthCloud.setTokenExpiresIn(bean.getExpiresIn());
                        SpUtils4SouthCloud.setRefreshingToken(false);

                        Intent broadcastIntent = new Intent("com.garnovex.southcloud.SouthCloudService");
                        broadcastIntent.putExtra("com.garnovex.southcloud.extra_type", BroadcastCont4SouthCloud.TYPE.TOKEN_REFRESHED.name());
                        broadcastIntent.putExtra("com.garnovex.southcloud.extra_msg", "TOKEN_REFRESHED");
                        sendBroadcast(broadcastIntent);

                        // Menu permissions are fetched only after a successful refresh, so the
                        // request uses the new token.
                        requestMenuPermissons();

                        if (enableWorker) {
                            LogUtils.ed(TAG, "南方云服务启动Worker");
                            // 启动定时刷新Worker
                            VIPAuthInfoRefreshPlanWorker.requestStart(SouthCloudService.this);
                            TokenRefreshPlanWorker.requestStart(SouthCloudService.this);
                        }

                        // Sent last on every handled path, success or failure, so listeners can
                        // rely on one completion event after each refresh started with a stored
                        // token.
                        refreshTokenComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        LogUtils.ed(TAG, "南方云服务结束刷新token，失败：" + msg);
                        SpUtils4SouthCloud.setRefreshingToken(false);
                        refreshTokenComplete();
                    }

                    @Override
                    public void onError(int code, HttpErrorBean bean) {
                        String errorMsg = bean.getMsg() == null ? "" : bean.getMsg();
                        LogUtils.ed(TAG, "南方云服务结束刷新token，失败：" + errorMsg + "，code：" + code);
                        // Only an HTTP 426 response ends the session; other error codes keep the
                        // stored tokens and just clear the refreshing flag.
                        if (code == 426) {
                            requestLogout();
                        }
                        SpUtils4SouthCloud.setRefreshingToken(false);
                        refreshTokenComplete();
                    }
                });
    }

    private void refreshTokenComplete() {
        Intent broadcastIntent = new Intent("com.garnovex.southcloud.SouthCloudService");
        broadcastIntent.putExtra("com.garnovex.southcloud.extra_type", BroadcastCont4SouthCloud.TYPE.TOKEN_REFRESH_COMPLETE.name());

        this.sendBroadcast(broadcastIntent);
    }

    // 请求菜单权限
    private void requestMenuPermissons() {
        // The network check is asynchronous; its result is passed to onNetworkAvailable.
        NetworkUtils.isAvailableAsync(this::onNetworkAvailable);
    }

    // 网络可用时拉取菜单权限，否则提示无法连接服务器
    private void onNetworkAvailable(Boolean isAvailable) {
        if (!isAvailable) {
            // When the network is unavailable the stored menu permissions are left unchanged and
            // only a toast is shown.
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            // The stored list is emptied before the request starts, so no earlier permissions
            // remain while it runs or if it fails.
            SpUtils4SouthCloud.setMenuPermissions(GsonUtils.toJson(new ArrayList<String>()));
            mRepository.getMenuPermissions()
                    .subscribeOn(Schedulers.io())
                    .map(HttpResponseMapper.<MenuPermissionBean>getMapper(MenuPermissionBean.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MenuPermissionBean>() {
                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Any failure, including a mapping error, leaves an empty permission
                            // list rather than a partial one.
                            SpUtils4SouthCloud.setMenuPermissions(GsonUtils.toJson(new ArrayList<String>()));
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(MenuPermissionBean menuPermissionBean) {
                            // The bean's data is stored as JSON, replacing the empty list written
                            // before the request.
                            SpUtils4SouthCloud.setMenuPermissions(GsonUtils.toJson(menuPermissionBean.getData()));
                        }
                    });
        }
    }
}
