/*
 * Describes the relogin page shown when login information has expired. It is a URL to a local HTML
 * asset whose query carries the login activity's class name and two display texts.
 */
package com.garnovex.southcloud.web;

import android.content.Context;
import android.net.Uri;

import com.garnovex.southcloud.ui.LoginAndRegisterActivity;
import com.garnovex.test.R;
import com.garnovex.ui.webview.SouthWebViewPage;

/**
 * 国科统一登录界面
 */
public class SouthCloudTokenUpdatePage implements SouthWebViewPage {

    /**
     * Built-in defaults, used when the no-argument constructor runs, which getDefault does when
     * the context is null.
     */
    String loginActivity = LoginAndRegisterActivity.class.getName();
    String loginInfo = "您当前的登录信息已失效~";
    String toActivityInfo = "点击登录";

    public SouthCloudTokenUpdatePage() {

    }

    /**
     * With a context, the texts come from string resources, so they follow the app's language.
     */
    public static SouthCloudTokenUpdatePage getDefault(Context context) {
        if (context != null) {
            return new SouthCloudTokenUpdatePage(
                    LoginAndRegisterActivity.class.getName(),
                    context.getString(R.string.sthlib_sthcloud_your_current_login_information_has_expired),
                    context.getString(R.string.sthlib_sthcloud_click_to_login)
            );
        } else {
            return new SouthCloudTokenUpdatePage();
        }
    }

    public SouthCloudTokenUpdatePage(String loginActivity, String loginInfo, String toActivityInfo) {
        this.loginActivity = loginActivity;
        this.loginInfo = loginInfo;
        this.toActivityInfo = toActivityInfo;
    }

    @Override
    public PageType getPageType() {
        return PageType.URL;
    }

    @Override
    public String build() {
        // Uri.encode's second argument lists characters to leave unescaped, and those five are
        // unreserved anyway, so each value is percent-encoded as by the one-argument form.
        return "file:///android_asset/www/login/relogin.html"
                + "?toActivity=" + Uri.encode(loginActivity, "UTF-8")
                + "&loginInfo=" + Uri.encode(loginInfo, "UTF-8")
                + "&toActivityInfo=" + Uri.encode(toActivityInfo, "UTF-8");
    }
}
