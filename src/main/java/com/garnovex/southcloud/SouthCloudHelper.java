package com.garnovex.southcloud;

import android.text.TextUtils;

/**
 * Login options of this build and the stored login state.
 */
public class SouthCloudHelper {
    /** Mail address accepted as the account. */
    public static boolean canUseEmailLogin = true;
    /** Phone number accepted as the account. */
    public static boolean canUsePhoneLogin = true;
    /** Free-text account with password login only. */
    public static boolean isSpecialAccount = false;

    public static boolean isLogin() {
        return !TextUtils.isEmpty(SpUtils4SouthCloud.getToken4S4a()) && !SpUtils4SouthCloud.getIsTokenTimeout();
    }
}
