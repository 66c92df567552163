/*
 * Web fragment that shows one cloud-platform page and keeps it in step with the app's login state.
 * The newInstance overloads store the URL, title and flags in the arguments. Once the web view
 * exists, a home page is set whose build() picks either the target URL or the relogin page,
 * depending on whether login is required and present. A receiver is also registered that sends the
 * view back to that home page on login, logout or token refresh. On resume, pages that need login
 * have their stored token checked online, and a rejected token triggers a local logout plus a
 * LOGOUT broadcast.
 */
package com.garnovex.southcloud.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JsResult;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.garnovex.southcloud.BroadcastCont4SouthCloud;
import com.garnovex.southcloud.SpUtils4SouthCloud;
import com.garnovex.southcloud.network.repository.AccountRepository;
import com.garnovex.test.R;
import com.garnovex.ui.webview.SouthWebView;
import com.garnovex.ui.webview.SouthWebViewFragment;
import com.garnovex.ui.webview.SouthWebViewPage;
import com.garnovex.utils.android.LogUtils;

import java.util.Objects;

/**
 * 统一维护 app 内部云平台 Web Fragment
 * <p>
 * 1. 跳转链接：需要别人登录的界面，公共界面
 * 2. app 单一 Token 的校验
 */
public class NormalWebFragment extends SouthWebViewFragment {

    /**
     * Set in onPreInitWebView and read in onPageFinished to recognise the relogin page.
     */
    SouthCloudTokenUpdateJSInterface mUpdateJSInterface;
    AccountRepository mAccountRepository = new AccountRepository();

    private BroadcastReceiver mReceiver;

    private static final String TAG = "SouthCloud-" + NormalWebFragment.class.getSimpleName();

    /**
     * Runs after loadUrl in onAfterInitWebView, so the home page is already set when a broadcast
     * sends the view back to it; it is undone in onDestroy.
     */
    private void initAccount() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garnovex.southcloud.SouthCloudService");
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Objects.requireNonNull(action);
                if (action.equalsIgnoreCase("com.garnovex.southcloud.SouthCloudService")) {
                    String type = intent.getStringExtra("com.garnovex.southcloud.extra_type");
                    // 1. 国科统一登录了
                    // 2. 国科统一注销了
                    // 3. token 已刷新
                    if (type.equalsIgnoreCase(BroadcastCont4SouthCloud.TYPE.FINISHED.name()) ||
                            type.equalsIgnoreCase(BroadcastCont4SouthCloud.TYPE.LOGOUT.name()) ||
                            type.equalsIgnoreCase(BroadcastCont4SouthCloud.TYPE.TOKEN_REFRESHED.name())) {
                        // History is cleared first so that back navigation cannot return to a page
                        // loaded under the previous login state.
                        mWebView.clearHistory();
                        mWebView.goHomePage();
                    }
                }
            }
        };

        requireActivity().registerReceiver(mReceiver, filter);
    }

    /**
     * Defaults to false when there are no arguments or the boolNeedLogin key is absent.
     */
    private boolean isNeedLogin() {
        if (getArguments() != null) {
            return getArguments().getBoolean("boolNeedLogin", false);
        } else {
            return false;
        }
    }

    /**
     * Only a result of 400 logs out; any other result leaves the login untouched. The LOGOUT
     * broadcast uses the action and extra that this fragment's receiver listens for, so an open
     * fragment also resets to its home page.
     */
    private void handleTokenRejected(String token, Integer result) {
        if (result == 400) {
            LogUtils.ed(TAG, "App端在线验证登录失败，token：" + (TextUtils.isEmpty(token) ? "" : "***") + "，token" + "超时？：" + SpUtils4SouthCloud.getIsTokenTimeout() + "，退出登录");

            SpUtils4SouthCloud.setLogout();

            Intent intent = new Intent("com.garnovex.southcloud.SouthCloudService");
            intent.putExtra("com.garnovex.southcloud.extra_type", BroadcastCont4SouthCloud.TYPE.LOGOUT.name());
            intent.putExtra("com.garnovex.southcloud.extra_msg", "LOGOUT");
            Utils.getApp().sendBroadcast(intent);
        }
    }

    private void loadUrl() {
        mWebView.setHomePage(new SouthWebViewPage() {
            @Override
            public String build() {
                // The token is read only for the log, which prints *** when one exists and never
                // its value. When login is required, a missing login or an empty URL yields the
                // relogin page instead of the target.
                if (isNeedLogin()) {
                    String token = SpUtils4SouthCloud.getToken4S4a();
                    // 仅当登录成功，且地址非空时才打开
                    if (SpUtils4SouthCloud.getIsLogin() && !TextUtils.isEmpty(getUrl())) {
                        return getUrl();
                    } else {
                        LogUtils.ed(TAG, "App端验证登录失败，token：" + (TextUtils.isEmpty(token) ? "" : "***") + "token超时？：" + SpUtils4SouthCloud.getIsTokenTimeout() + "，跳转至“跳转至登录页面”");
                        return SouthCloudTokenUpdatePage.getDefault(getContext()).build();
                    }
                } else {
                    return getUrl();
                }
            }

            @Override
            public PageType getPageType() {
                return PageType.URL;
            }
        });
        mWebView.goHomePage();
    }

    /**
     * 创建打开指定 H5 页面的 Fragment
     */
    public static NormalWebFragment newInstance(H5PAGE url, String title) {
        return newInstance(url, title, false);
    }

    /**
     * Uses the plain production URL of the page; the debug host is never chosen here.
     */
    public static NormalWebFragment newInstance(H5PAGE url, String title, boolean isNeedLogin) {
        return newInstance(url.getUrl(), title, isNeedLogin);
    }

    public static NormalWebFragment newInstance(String url, String title) {
        return newInstance(url, title, false);
    }

    public static NormalWebFragment newInstance(String url, String title, boolean isNeedLogin) {
        return newInstance(url, title, isNeedLogin, false);
    }

    public static NormalWebFragment newInstance(String url, String title, boolean isNeedLogin, boolean showClose) {
        return newInstance(url, title, isNeedLogin, showClose, false);
    }

    /**
     * Every shorter overload ends here, passing false for each flag it omits.
     */
    public static NormalWebFragment newInstance(String url, String title, boolean isNeedLogin, boolean showClose, boolean bScanCodeSelect) {
        NormalWebFragment fragment = new NormalWebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("boolShowClose", showClose);
        bundle.putString("strTitle", title);
        bundle.putString("strUrl", url);
        bundle.putBoolean("boolNeedLogin", isNeedLogin);
        bundle.putBoolean("boolShowScanCodeSelect", bScanCodeSelect);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAfterInitWebView(SouthWebView webView) {
        // Web 加载
        loadUrl();

        // 国科统一登录广播监听
        initAccount();
    }

    @Override
    public void onPreInitWebView(SouthWebView webView) {
        // 添加供JavaScript调用的Java接口
        webView.addJsInterface(mUpdateJSInterface = new SouthCloudTokenUpdateJSInterface(getContext(), webView));
    }

    @Override
    public boolean onCreateWindow(SouthWebView view, boolean isDialog, boolean isUserGesture, String url) {
        // A request to open a new window is handled by opening the URL in a separate activity with
        // an empty title and this fragment's login requirement. Returning true marks the request
        // as handled.
        NormalWebActivity.start(requireActivity(), url, "", isNeedLogin(), true);

        return  true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null if onAfterInitWebView never ran, and clearing the field stops a
        // second unregister.
        if (mReceiver != null) {
            requireActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public boolean onJsAlert(SouthWebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onPageFinished(SouthWebView view, String url) {
        super.onPageFinished(view, url);
        // 清除历史记录
        if (mUpdateJSInterface != null
                && mUpdateJSInterface.getUpdatePage() != null && url != null && url.equals(mUpdateJSInterface.getUpdatePage().build())) {
            view.clearHistory();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        String token = SpUtils4SouthCloud.getToken4S4a();
        // No check is made for pages that need no login, or when no token is stored.
        if (!isNeedLogin() || TextUtils.isEmpty(token)) {
            return;
        }

        // 验证登录
        NetworkUtils.isAvailableAsync(
                isAvailable -> verifyTokenWhenOnline(token, isAvailable)
        );
    }

    /**
     * Being offline only shows a toast and keeps the login, so losing the network never logs the
     * user out.
     */
    private void verifyTokenWhenOnline(String token, Boolean isAvailable) {
        if (isAvailable) {
            mAccountRepository.checkToken(token, result -> handleTokenRejected(token, result));
        } else {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        }
    }
}
