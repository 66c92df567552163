/*
 * Keeps the cloud account's state in one preferences file, "SouthCloud", with each value under its
 * own key; getters return "" for absent strings, null for absent user info and 0 for absent times.
 * The token expiry is stored as an absolute wall-clock time, so timeout checks just compare it
 * with now. setLogout clears the session keys but keeps the mobile number, the auto-login flag and
 * the last time. The refreshing-token flag lives only in memory, and the authorization info stays
 * encrypted on disk and is decrypted on each read.
 */
package com.garnovex.southcloud;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.garnovex.southcloud.bean.vip.UserAuthorizationInfoBean;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.utils.HttpDecryptUtils;

import java.util.List;

/**
 * The cloud account's stored state: tokens, user, membership and authorization data.
 */
public class SpUtils4SouthCloud {
    private static final String SP_NAME = "SouthCloud";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_MOBILE = "user_mobile";
    private static final String KEY_TOKEN_EXPIRE_TIME = "token_expire_time";
    private static final String KEY_LAST_TIME = "last_time";
    private static final String KEY_AUTO_LOGIN = "auto_login";
    private static final String KEY_MENU_PERMISSIONS = "menu_permissions";
    private static final String KEY_MEMBERSHIP_INFO = "membership_info";
    private static final String KEY_USER_AUTHORIZATION_INFO = "user_authorization_info";

    /**
     * Volatile, so a change made on one thread is seen by the others; it is never persisted, so
     * each new process starts with false.
     */
    private static volatile boolean refreshingToken = false;

    /**
     * Every accessor goes through here, so all keys share the "SouthCloud" file.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    public static String getToken4S4a() {
        return sp().getString(KEY_TOKEN, "");
    }

    public static void setToken4S4a(String token) {
        sp().put(KEY_TOKEN, token);
    }

    public static String getRefreshToken4S4a() {
        return sp().getString(KEY_REFRESH_TOKEN, "");
    }

    public static void setRefreshToken4S4a(String refreshToken) {
        sp().put(KEY_REFRESH_TOKEN, refreshToken);
    }

    public static String getUserInfo4S4a() {
        // The null default tells "never stored" apart from a stored empty string.
        return sp().getString(KEY_USER_INFO, null);
    }

    public static void setUserInfo4S4a(String userInfo) {
        sp().put(KEY_USER_INFO, userInfo);
    }

    public static String getUserMobile() {
        return sp().getString(KEY_USER_MOBILE, "");
    }

    public static void setUserMobile(String mobile) {
        sp().put(KEY_USER_MOBILE, mobile);
    }

    /** Token lifetime in seconds, counted from now. */
    public static void setTokenExpiresIn(long expiresIn) {
        // Converts the relative lifetime to an absolute deadline in ms, for example expiresIn 3600
        // stores now + 3,600,000.
        sp().put(KEY_TOKEN_EXPIRE_TIME, System.currentTimeMillis() + expiresIn * 1000);
    }

    public static boolean getIsTokenTimeout() {
        // With no stored expiry the default 0 is in the past, so a missing expiry counts as timed
        // out.
        return System.currentTimeMillis() > sp().getLong(KEY_TOKEN_EXPIRE_TIME, 0);
    }

    /**
     * Looks only at the token, not its expiry; SouthCloudHelper.isLogin also requires the token
     * not to be timed out.
     */
    public static boolean getIsLogin() {
        return !getToken4S4a().isEmpty();
    }

    /**
     * The user mobile, auto-login flag and last time are left in place, so they outlive the
     * logout.
     */
    public static void setLogout() {
        sp().remove(KEY_TOKEN);
        sp().remove(KEY_REFRESH_TOKEN);
        sp().remove(KEY_USER_INFO);
        sp().remove(KEY_TOKEN_EXPIRE_TIME);
        sp().remove(KEY_MENU_PERMISSIONS);
        sp().remove(KEY_MEMBERSHIP_INFO);
        sp().remove(KEY_USER_AUTHORIZATION_INFO);
    }

    public static boolean isRefreshingToken() {
        return refreshingToken;
    }

    public static void setRefreshingToken(boolean refreshing) {
        refreshingToken = refreshing;
    }

    public static void setAutoLogin(boolean autoLogin) {
        sp().put(KEY_AUTO_LOGIN, autoLogin);
    }

    /** Last trusted time (GPS or server), ms. */
    public static long getLastTime() {
        return sp().getLong(KEY_LAST_TIME, 0);
    }

    public static void setLastTime(long time) {
        sp().put(KEY_LAST_TIME, time);
    }

    public static void setMenuPermissions(String json) {
        sp().put(KEY_MENU_PERMISSIONS, json);
    }

    public static void setMemberShipInfo(String json) {
        sp().put(KEY_MEMBERSHIP_INFO, json);
    }

    public static String getMemberShipInfoJson() {
        return sp().getString(KEY_MEMBERSHIP_INFO, "");
    }

    /** Stored in its encrypted form, as the server sent it. */
    public static void setUserAuthorizationInfo(String encryptedJson) {
        sp().put(KEY_USER_AUTHORIZATION_INFO, encryptedJson);
    }

    public static UserAuthorizationInfoBean getUserAuthorizationInfo() {
        // Decrypts with ApiConfig.RSA_PRIVATE_KEY on every call rather than caching, so a new
        // value stored by setUserAuthorizationInfo takes effect on the next read.
        return HttpDecryptUtils.decryUserAuthorizationInfoBean(sp().getString(KEY_USER_AUTHORIZATION_INFO, ""), ApiConfig.RSA_PRIVATE_KEY);
    }
}
