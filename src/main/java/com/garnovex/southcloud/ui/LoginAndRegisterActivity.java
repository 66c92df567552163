/*
 * Runs a login and registration screen that works in two modes, a verification-code mode and a
 * password mode. Whether the account contains "@" picks the mail endpoints or the phone endpoints.
 * Each request path checks the input first, then runs NetworkUtils.isAvailableAsync, then builds
 * an RxJava chain that calls AccountRepository on the io scheduler and handles the result on the
 * main thread. A successful login goes through saveUserInfoAndFinish, which stores the tokens and
 * user info, fetches menu permissions, broadcasts success and closes the screen. In code mode a
 * 401 reply leads to register-then-login with a random password. Static helper flags decide which
 * account kinds are accepted and which widgets show, and the chosen mode is saved in
 * SharedPreferences between launches.
 */
package com.garnovex.southcloud.ui;

import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.garnovex.southcloud.BroadcastCont4SouthCloud;
import com.garnovex.southcloud.SouthCloudHelper;
import com.garnovex.southcloud.SpUtils4SouthCloud;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.bean.LoginBean;
import com.garnovex.southcloud.bean.MenuPermissionBean;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.southcloud.network.repository.AccountRepository;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.ClickableTextView;
import com.garnovex.ui.widget.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Login Or Register Activity
 */
public class LoginAndRegisterActivity extends BaseCustomActivity {
    /**
     * Tag
     */
    private static final String TAG = "SouthCloud" + "-" + LoginAndRegisterActivity.class.getSimpleName();
    /**
     * 快速点击的时间间隔
     */
    private static long FAST_CLICK_TIME_INTERVAL = 3000L;
    /**
     * 上次的登录方式
     */
    private static final String SP_KEY_LAST_LOGIN_MODE = "LAST_LOGIN_MODE";
    /**
     * Name of the SharedPreferences file that holds only the last-login-mode flag.
     * getLastLoginMode reads it and setLastLoginMode writes it.
     */
    private static final String SP_KEY = "LOGIN_REGISTER";
    /**
     * Set in onCreate from setCustomLayoutId. The value 0 there means the default
     * activity_login_and_register layout is used.
     */
    public int targetLayoutId = 0;
    /**
     * 是否可以回退
     */
    private boolean canGoBack = true;
    /**
     * AD图片地址
     */
    private String adUrl = null;
    /**
     * Taken from the "requestCode" extra, defaulting to -1 when absent. sendEvent puts it into
     * every broadcast, so a receiver can match the SUCCESS or FINISHED event to the caller that
     * opened this screen.
     */
    private int requestCode = -1;
    //是否隐藏actionBar
    private boolean isHideActionBar = false;
    /**
     * 是否是密码登录模式
     */
    private boolean isPasswordLoginMode = false;
    /**
     * Time of the last obtain-code click that passed the gate. It starts at 0, so the first click
     * always passes the 3000 ms check in onObtainSmsCodeClick.
     */
    private long mLastClickTimeInMillis = 0;

    /**
     * 手机号或邮箱
     */
    private EditTextWithDeleteButton mEtAccount;
    /**
     * 验证码布局
     */
    private LinearLayout mLayoutSmsCode;
    /**
     * 验证码文字
     */
    private TextView mTvSmsCode;
    /**
     * 验证码
     */
    private EditTextWithDeleteButton mEtSmsCode;
    /**
     * 获取验证码按钮
     */
    private TextView mTvObtainSmsCode;
    /**
     * 密码
     */
    private EditTextWithDeleteButton mEtPassword;
    /**
     * 忘记密码按钮
     */
    private TextView mTvForgetPassword;
    /**
     * 密码登录按钮或快速登录按钮
     */
    private TextView mTvPasswordLoginOrFastLogin;
    /**
     * 许可布局
     */
    private LinearLayout mLayoutLicence;
    /**
     * 许可选择框
     */
    private CheckBox mCbLicence;
    /**
     * 许可文字
     */
    private ClickableTextView mTvLicence;
    /**
     * Header bar holding the close button. initView hides it entirely when isHideActionBar is
     * true.
     */
    private RelativeLayout mRlHeadBar;
    /**
     * 关闭按钮
     */
    private FrameLayout mFlHeadBarClose;
    /**
     * 广告图片
     */
    private ImageView mIvAD;
    /**
     * 分割线
     */
    private View smsCodeDivider;
    /**
     * 密码布局
     */
    private LinearLayout mLayoutPassword;
    /**
     * 登录注册按钮
     */
    private Button mBtnLoginAndReg;
    /**
     * One repository instance serves every request this screen makes: registration checks, logins,
     * registration, code sending and menu permissions.
     */
    private final AccountRepository mRepository = new AccountRepository();
    /**
     * Subscription of the running countdown from startTimeDown, kept so that onDestroy can dispose
     * it. It stays null until a code has been sent successfully.
     */
    private Disposable mTimeDownDisposable;

    /**
     * Set Custom Layout ID
     *
     * @return 布局 ID
     */
    public int setCustomLayoutId() {
        // A subclass can override this and return its own layout id. Returning 0 makes onCreate
        // fall back to activity_login_and_register.
        return 0;
    }

    /**
     * When the caller passed canGoBack=false, the back press is ignored. initView also makes the
     * close button invisible in that case.
     */
    @Override
    public void onBackPressed() {
        if (canGoBack) {
            super.onBackPressed();
        }
    }

    /**
     * The order of steps matters. The layout must be set before initFindViews. The extras must be
     * read before initView uses canGoBack, adUrl and isHideActionBar. isPasswordLoginMode must be
     * restored before initView calls refreshUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetLayoutId = setCustomLayoutId();
        if (targetLayoutId == 0) {
            targetLayoutId = R.layout.activity_login_and_register;
        }
        setContentView(targetLayoutId);

        canGoBack = getIntent().getBooleanExtra("canGoBack", true);
        adUrl = getIntent().getStringExtra("adUrl");
        requestCode = getIntent().getIntExtra("requestCode", -1);
        // The flag only changes when the extra exists. The four-argument start never adds it, so
        // screens opened that way keep the header bar.
        if (getIntent().hasExtra("isHideActionBar")){
            isHideActionBar = getIntent().getBooleanExtra("isHideActionBar",false);
        }

        // Restores the mode saved by the last toggle. On a first launch this is false, so the
        // screen opens in code mode.
        isPasswordLoginMode = getLastLoginMode();

        initFindViews();
        initView();

        // With mail only, the mode toggle is hidden and code mode is forced. refreshUI then runs
        // again to override any saved password mode. A special account hides the toggle and
        // accepts free text labelled as an account; refreshUI has already shown only the password
        // layout for it.
        if (SouthCloudHelper.canUseEmailLogin && !SouthCloudHelper.canUsePhoneLogin) {
            mTvPasswordLoginOrFastLogin.setVisibility(View.GONE);
            isPasswordLoginMode = false;
            refreshUI();
        } else if (SouthCloudHelper.isSpecialAccount) {
            mTvPasswordLoginOrFastLogin.setVisibility(View.GONE);
            TextView mTvPhoneEmail = findViewById(R.id.tvPhoneEmail);
            mTvPhoneEmail.setText("账号");
            mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtAccount.setHint("请输入账号");
        }
    }

    /**
     * Disposing the countdown stops later ticks from writing to this screen's views. FINISHED is
     * broadcast on every destroy, so after a login receivers get SUCCESS first and then FINISHED.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimeDownDisposable != null) {
            mTimeDownDisposable.dispose();
        }
        sendEvent(BroadcastCont4SouthCloud.TYPE.FINISHED, "LOGIN", "FINISHED", 1.0f);
    }

    /**
     * 关闭按钮点击
     *
     * @param view 系统参数 自动携带
     */
    private void onCloseClick(View view) {
        // Closes the screen without a login. Only FINISHED is broadcast, from onDestroy.
        finish();
    }

    /**
     * 切换登录方式按钮点击
     *
     * @param view 系统参数 自动携带
     */
    private void onSwitchLoginModeClick(View view) {
        // Flips the mode and saves it before refreshing the views, so the next launch reopens in
        // the mode the user last picked.
        isPasswordLoginMode = !isPasswordLoginMode;
        setLastLoginMode(isPasswordLoginMode);
        refreshUI();
    }

    /**
     * 获取验证码按钮点击
     *
     * @param view 系统参数 自动携带
     */
    private void onObtainSmsCodeClick(View view) {
        // 点击一定间隔之后执行
        long systemTimeInMillis = System.currentTimeMillis();
        // Throttles code requests. For example, clicks at 10000, 11500 and 13000 ms: the second
        // differs from the first by 1500, which is under 3000, so it is ignored, and the third
        // passes. The time is recorded before the input is validated, so a click rejected for bad
        // input still blocks clicks for the next 3 seconds.
        if (systemTimeInMillis - mLastClickTimeInMillis >= FAST_CLICK_TIME_INTERVAL) {
            // 避免重复点击
            mLastClickTimeInMillis = systemTimeInMillis;

            requestSmsCode();
        }
    }

    /**
     * 忘记密码按钮点击
     *
     * @param view 系统参数 自动携带
     */
    private void onForgetPasswordClick(View view) {
        // An empty account only shows the prompt that matches the allowed account kinds. No
        // request is made.
        if (mEtAccount.isEmpty()) {
            ToastUtils.showShort(getAccountEmptyToastContent());
        } else {
            loadingLogin(getString(R.string.plz_hold_on));
            // Checks whether the typed account is registered. The reply's "data" member being JSON
            // null means it is not registered; any other value opens ResetPasswordActivity for
            // that account.
            mRepository.checkPhoneRegister(mEtAccount.valueStr()).subscribeOn(Schedulers.io())
                    .map(new HttpResponseMapper<JsonObject>()
                            .getResponseMapper(JsonObject.class))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<JsonObject>() {
                @Override
                public void onNext(JsonObject response) {
                    cancleLoadingLogin();

                    // Only "data" is read, so a reply without a "data" member makes get return
                    // null here.
                    if (response.get("data").isJsonNull()) {
                        ToastUtils.showShort(getString(R.string.number_not_registered));
                    } else {
                        // 启动新的页面
                        ResetPasswordActivity.start(LoginAndRegisterActivity.this, mEtAccount.valueStr());
                    }
                }

                // All three terminal callbacks hide the loading dialog, so it closes on success,
                // on an HTTP error and on a plain error alike, before the base observer's own
                // handling runs.
                @Override
                public void onError(int code, @NonNull HttpErrorBean errBean) {
                    cancleLoadingLogin();
                    super.onError(code, errBean);
                }

                @Override
                public void onError(String message) {
                    cancleLoadingLogin();
                    super.onError(message);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    cancleLoadingLogin();
                }
            });
        }
    }

    /**
     * 登录/快速登录按钮点击
     *
     * @param view 系统参数 自动携带
     */
    private void onLoginButtonClick(View view) {
        // 按钮显示 密码登录
        // 说明需要验证码登录
        if (!(isPasswordLoginMode =
                mTvPasswordLoginOrFastLogin.getText().toString().equals(getString(R.string.register_login)))) {
            // Reached when the toggle label is not register_login. refreshUI shows that label only
            // in password mode, so this is code mode, and the condition also writes the
            // label-derived mode back into isPasswordLoginMode. Special accounts have no code
            // fields, so they go to password login even here.
            if (!SouthCloudHelper.isSpecialAccount) {
                requestRegOrSmsCodeLogin();
            } else {
                requestLoginByPassword();
            }
        } else {
            // The toggle shows register_login, which means the password fields are visible.
            requestLoginByPassword();
        }

    }

    /**
     * 许可布局点击。所有者：mLayoutLicence
     *
     * @param view 系统参数 自动携带
     */
    private void onLicenceLayoutClick(View view) {
        // Tapping anywhere in the licence row flips the checkbox, not only the box itself.
        mCbLicence.setChecked(!mCbLicence.isChecked());
    }

    /**
     * 密码登录网络检查成功。所有者：requestLoginByPassword
     *
     * @param finalAccount  输入的账号
     * @param finalPassword 输入的密码
     * @param isAvailable   网络状态
     */
    private void onPasswordLoginNetworkChecked(String finalAccount,
                                               String finalPassword,
                                               Boolean isAvailable) {
        // Runs from the async network check. When offline, only a toast is shown and no request or
        // loading dialog starts.
        if (!isAvailable) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            // Normal accounts are first checked with checkPhoneRegister, and loginByPassword runs
            // only inside its onNext when "data" is not null. Special accounts skip the check and
            // log in directly in the else branch below.
            if (!SouthCloudHelper.isSpecialAccount) {
                loadingLogin(getString(R.string.login_loading));
                mRepository.checkPhoneRegister(mEtAccount.valueStr()).subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<JsonObject>()
                                .getResponseMapper(JsonObject.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<JsonObject>() {
                    @Override
                    public void onError(String message) {
                        cancleLoadingLogin();

                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        cancleLoadingLogin();

                        if (response.get("data").isJsonNull()) {
                            ToastUtils.showShort(getString(R.string.number_not_registered));
                        } else {
                            // This nested login is a separate subscription. Its success goes to
                            // saveUserInfoAndFinish, and its errors go to the overrides below,
                            // which hide the dialog again before the base error handling runs.
                            mRepository.loginByPassword(finalAccount, finalPassword).subscribeOn(Schedulers.io())
                                    .map(new HttpResponseMapper<LoginBean>()
                                            .getResponseMapper(LoginBean.class))
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<LoginBean>() {
                                @Override
                                public void onNext(LoginBean response) {
                                    // 保存信息到本地
                                    saveUserInfoAndFinish(response);
                                }

                                @Override
                                public void onError(int code, @NonNull HttpErrorBean errBean) {
                                    cancleLoadingLogin();
                                    super.onError(code, errBean);
                                }

                                @Override
                                public void onError(String message) {
                                    cancleLoadingLogin();

                                    super.onError(message);
                                }

                                @Override
                                public void onComplete() {
                                    super.onComplete();
                                    cancleLoadingLogin();
                                }
                            });
                        }
                    }

                });
            } else {

                loadingLogin(getString(R.string.login_loading));
                // Special-account path: the login request is sent with no registration check
                // first, and the result is handled the same way as in the nested branch above.
                mRepository.loginByPassword(finalAccount, finalPassword).subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<LoginBean>()
                                .getResponseMapper(LoginBean.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean response) {

                        // 保存信息到本地
                        saveUserInfoAndFinish(response);
                    }

                    @Override
                    public void onError(int code, @NonNull HttpErrorBean errBean) {

                        cancleLoadingLogin();
                        super.onError(code, errBean);
                    }

                    @Override
                    public void onError(String message) {
                        cancleLoadingLogin();

                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }
                });
            }
        }
    }

    /**
     * 取消登录加载逻辑
     */
    private void cancleLoadingLogin() {
        // Undoes loadingLogin. It hides the dialog and puts back the selector background that
        // loadingLogin replaced with a flat gray color. It is called from many terminal callbacks,
        // so calling it twice must stay harmless.
        HideLoadingDialog();
        mBtnLoginAndReg.setBackground(getResources().getDrawable(R.drawable.sthlib_ui_corner_selector_color_bg));
    }

    /**
     * 检查密码
     *
     * @param password 密码
     * @return 返回信息
     */
    private String checkPassword(String password) {

        // An empty result means the password passed. Only empty or whitespace-only input is
        // rejected; there is no length or character rule.
        String passwordErrorInfo = "";

        if (StringUtils.isTrimEmpty(password)) {
            passwordErrorInfo = getString(R.string.please_enter_password);
        }

        return passwordErrorInfo;
    }

    /**
     * 注册网络检查成功后回调。所有者：requestRegAndLogin
     *
     * @param mobile      手机号
     * @param password    密码
     * @param smsCode     验证码
     * @param isAvailable 网络状态
     */
    private void onRegisterNetworkChecked(String mobile,
                                          String password,
                                          String smsCode,
                                          Boolean isAvailable) {
        // Reached from requestRegAndLogin after a 401 on code login. The password is the random
        // string made there, not anything the user typed.
        if (!isAvailable) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            loadingLogin(getString(R.string.login_loading));
            // For mail, the chain is registerByMail, then flatMap to loginByMailCode with the same
            // code, then mapping to LoginBean. The registration reply body is ignored; if
            // registration fails, the login call never runs and the error reaches onError.
            if (mobile.contains("@")) {
                mRepository.registerByMail(mobile, password, smsCode).subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<JsonObject>>() {
                            @Override
                            public ObservableSource<JsonObject>
                            apply(JsonObject registerResponseBeanOriginFlowable) {

                                return mRepository.loginByMailCode(mobile, smsCode);
                            }
                        })
                        .map(new HttpResponseMapper<LoginBean>()
                                .getResponseMapper(LoginBean.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean response) {
                        // 保存信息到本地
                        saveUserInfoAndFinish(response);
                    }

                    @Override
                    public void onError(int code, @NonNull HttpErrorBean errBean) {

                        cancleLoadingLogin();
                        super.onError(code, errBean);
                    }

                    @Override
                    public void onError(String message) {

                        cancleLoadingLogin();

                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }
                });
            } else {
                // Phone version of the same chain: register, then loginBySmsCode with the same
                // code.
                mRepository.register(mobile, password, smsCode).subscribeOn(Schedulers.io())
                        .flatMap(new Function<JsonObject, ObservableSource<JsonObject>>() {
                            @Override
                            public ObservableSource<JsonObject>
                            apply(JsonObject registerResponseBeanOriginFlowable) {

                                return mRepository.loginBySmsCode(mobile, smsCode);
                            }
                        })
                        .map(new HttpResponseMapper<LoginBean>()
                                .getResponseMapper(LoginBean.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean response) {
                        // 保存信息到本地
                        saveUserInfoAndFinish(response);
                    }

                    @Override
                    public void onError(int code, @NonNull HttpErrorBean errBean) {
                        cancleLoadingLogin();
                        super.onError(code, errBean);
                    }

                    @Override
                    public void onError(String message) {
                        cancleLoadingLogin();
                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }
                });
            }

        }
    }

    /**
     * 获取账户检查失败Toast内容
     *
     * @return 检查失败Toast内容
     */
    private String getAccountCheckFailToastContent() {
        // Chooses the invalid-account message for the allowed account kinds. canUseEmailLogin is
        // tested first, so when both flags are false, as for a special account, the phone message
        // is used.
        if (!SouthCloudHelper.canUseEmailLogin) {
            return getString(R.string.please_enter_phone_right);
        } else if (!SouthCloudHelper.canUsePhoneLogin) {
            return getString(R.string.please_enter_email_right);
        } else {
            return getString(R.string.please_enter_phone_or_mail_right);
        }
    }

    /**
     * 获取账户为空的Toast内容
     *
     * @return 为空Toast内容
     */
    private String getAccountEmptyToastContent() {
        // Same selection as getAccountCheckFailToastContent, but for an empty account field.
        if (!SouthCloudHelper.canUseEmailLogin) {
            return getString(R.string.please_enter_phone);
        } else if (!SouthCloudHelper.canUsePhoneLogin) {
            return getString(R.string.please_enter_mail);
        } else {
            return getString(R.string.please_enter_phone_or_mail);
        }
    }

    /**
     * 获取上一次的登录方式
     *
     * @return 登录方式 true:密码登录 false:验证码登录
     */
    private boolean getLastLoginMode() {
        SharedPreferences sharedPreferences = getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);

        // Returns true for password mode and false for code mode. The default false gives code
        // mode when nothing has been saved yet.
        return sharedPreferences.getBoolean(SP_KEY_LAST_LOGIN_MODE, false);
    }

    /**
     * 验证码登录 网络检查成功。所有者： requestRegOrSmsCodeLogin()
     *
     * @param finalAccount 输入的账户
     * @param finalSmsCode 输入的验证码
     * @param isAvailable  网络状态
     */
    @SuppressLint("CheckResult")
    private void onSmsCodeLoginNetworkChecked(String finalAccount,
                                              String finalSmsCode,
                                              Boolean isAvailable) {
        // Runs from requestRegOrSmsCodeLogin's async network check with input that has already
        // been validated.
        if (!isAvailable) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            loadingLogin(getString(R.string.login_loading));
            // "@" selects mail-code login; anything else has passed the phone check and uses
            // SMS-code login.
            if (finalAccount.contains("@")) { // 邮箱登录

                mRepository.loginByMailCode(finalAccount, finalSmsCode).subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<LoginBean>()
                                .getResponseMapper(LoginBean.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean response) {
                        saveUserInfoAndFinish(response);
                    }

                    @Override
                    public void onError(int code, HttpErrorBean errBean) {

                        cancleLoadingLogin();
                        // A 401 is taken to mean the account is not registered. The dialog is
                        // hidden, then requestRegAndLogin registers the account with the same code
                        // and logs in. Other codes get the base observer's error handling.
                        if (code == 401) {
                            // 账号未注册是走注册逻辑
                            requestRegAndLogin(finalAccount, finalSmsCode);
                        } else {
                            super.onError(code, errBean);
                        }
                    }

                    @Override
                    public void onError(String message) {

                        cancleLoadingLogin();

                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }
                });
            } else { // 手机号登录

                mRepository.loginBySmsCode(finalAccount, finalSmsCode).subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<LoginBean>()
                                .getResponseMapper(LoginBean.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean response) {
                        saveUserInfoAndFinish(response);
                    }

                    @Override
                    public void onError(int code, HttpErrorBean errBean) {

                        cancleLoadingLogin();
                        // Same 401 fallback as the mail branch: register with this SMS code, then
                        // log in.
                        if (code == 401) {
                            // 账号未注册是走注册逻辑
                            requestRegAndLogin(finalAccount, finalSmsCode);
                        } else {
                            super.onError(code, errBean);
                        }
                    }

                    @Override
                    public void onError(String message) {

                        cancleLoadingLogin();

                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }
                });
            }
        }

    }

    /**
     * 初始化View初始化
     */
    private void initFindViews() {
        // Must run after setContentView. A custom layout from setCustomLayoutId must contain every
        // id below; otherwise findViewById returns null and later calls on that field throw.
        mRlHeadBar = findViewById(R.id.rlHeadBar);
        mFlHeadBarClose = findViewById(R.id.flHeadBarClose);
        mIvAD = findViewById(R.id.ivAD);
        mEtAccount = findViewById(R.id.etAccount);
        mLayoutSmsCode = findViewById(R.id.layoutSmsCode);
        mTvSmsCode = findViewById(R.id.tvSmsCode);
        mEtSmsCode = findViewById(R.id.etSmsCode);
        smsCodeDivider = findViewById(R.id.smsCodeDivider);
        mTvObtainSmsCode = findViewById(R.id.tvObtainSmsCode);

        mLayoutPassword = findViewById(R.id.layoutPassword);
        mEtPassword = findViewById(R.id.etPassword);
        mTvForgetPassword = findViewById(R.id.tvForgetPassword);

        mLayoutLicence = findViewById(R.id.layoutLicence);
        mCbLicence = findViewById(R.id.cbLicence);
        mTvLicence = findViewById(R.id.tvLicence);

        mBtnLoginAndReg = findViewById(R.id.btnLoginAndReg);

        mTvPasswordLoginOrFastLogin = findViewById(R.id.tvPasswordLoginOrFastLogin);
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Pre-fills the phone or mail that saveUserInfoAndFinish stored after the last successful
        // login.
        mEtAccount.setText(SpUtils4SouthCloud.getUserMobile());

        // INVISIBLE rather than GONE keeps the close button's space in the header while making it
        // unclickable.
        if (!canGoBack) {
            mFlHeadBarClose.setVisibility(View.INVISIBLE);
        }
        mRlHeadBar.setVisibility(isHideActionBar ? View.GONE : View.VISIBLE);

        mFlHeadBarClose.setOnClickListener(_view -> onCloseClick(_view));

        // 加载AD图片
        if (StringUtils.isTrimEmpty(adUrl)) {
            mIvAD.setVisibility(View.GONE);
        } else {
            com.bumptech.glide.Glide.with(this).load(adUrl).into(mIvAD);
        }

        // 刷新UI
        refreshUI();

        // 密码登录按钮点击事件
        mTvPasswordLoginOrFastLogin.setOnClickListener(_view -> onSwitchLoginModeClick(_view));

        // 获取短信验证码按钮点击
        mTvObtainSmsCode.setOnClickListener(_view -> onObtainSmsCodeClick(_view));

        // 忘记密码按钮点击
        mTvForgetPassword.setOnClickListener(_view -> onForgetPasswordClick(_view));

        // 条款点击
        Map<Integer, String> licenceMap = new LinkedHashMap<>();
        // Keys 1 and 3 are the zero-based positions of terms_of_use and privacy_policy among the
        // four strings passed to setValues below. LinkedHashMap keeps that insertion order.
        licenceMap.put(1, ApiConfig.SERVICE_AGREEMENT_URL);
        licenceMap.put(3, ApiConfig.PRIVACY_POLICY_URL);
        mTvLicence.setValues(licenceMap,
                getString(R.string.agree_and_accept),
                getString(R.string.terms_of_use),
                getString(R.string.and),
                getString(R.string.privacy_policy));

        // 登录注册按钮点击事件
        mBtnLoginAndReg.setOnClickListener(_view -> onLoginButtonClick(_view));

        // 许可布局点击事件
        mLayoutLicence.setOnClickListener(_view -> onLicenceLayoutClick(_view));
        // Throws during onCreate when none of the three helper flags is set, so such a setup fails
        // at launch instead of showing an unusable form.
        if (!(SouthCloudHelper.canUseEmailLogin
                || SouthCloudHelper.canUsePhoneLogin
                || SouthCloudHelper.isSpecialAccount)) {
            throw new IllegalStateException("邮箱和手机登录必须有一项是true");
        }

        TextView mTvPhoneEmail = findViewById(R.id.tvPhoneEmail);
        // Phone only: numeric keyboard and phone labels. Mail only: text keyboard and mail labels.
        // When both are allowed, the layout's own label and hint stay.
        if (!SouthCloudHelper.canUseEmailLogin) {
            mTvPhoneEmail.setText(getString(R.string.phone_number));
            mEtAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtAccount.setHint(getString(R.string.phone_empty_tip));
        } else if (!SouthCloudHelper.canUsePhoneLogin) {
            mTvPhoneEmail.setText(getString(R.string.email));
            mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtAccount.setHint(getString(R.string.email_empty_tip));
        }
    }

    /**
     * 正在登录加载逻辑
     */
    private void loadingLogin(String mscContent) {
        // Shows the blocking dialog and grays the login button. Every path that calls this later
        // calls cancleLoadingLogin, which restores the button.
        ShowLoadingDialog(0, mscContent);
        mBtnLoginAndReg.setBackgroundColor(getResources().getColor(R.color.sthlib_ui_text_color_gray_disabled_9b9b9b));
    }

    /**
     * 发送验证码网络检查后回调。所有者：requestSmsCode
     *
     * @param account     输入的账号
     * @param isAvailable 网络状态
     */
    private void onSendCodeNetworkChecked(String account, Boolean isAvailable) {
        // Runs after requestSmsCode has validated the account and the network check has finished.
        if (!isAvailable) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            if (account.contains("@")) {
                // Only the mail branch shows a dialog before sending. Its onNext hides the dialog,
                // starts the 60-second countdown and shows the server's message when there is one.
                loadingLogin(getString(R.string.email_sending));
                mRepository.getMailCode(account).subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<HttpErrorBean>()
                                .getResponseMapper(HttpErrorBean.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<HttpErrorBean>() {
                    @Override
                    public void onNext(HttpErrorBean response) {

                        LogUtils.dTag(TAG, GsonUtils.toJson(response));

                        cancleLoadingLogin();
                        // Starting the countdown disables the obtain-code button, so a new code
                        // cannot be requested until the count ends.
                        startTimeDown();
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            ToastUtils.showShort(response.getMsg());
                        }
                        // In code mode, focus moves to the code field so the user can type the
                        // code they just received.
                        if (!isPasswordLoginMode) {
                            mEtSmsCode.requestFocus();
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull HttpErrorBean errBean) {

                        cancleLoadingLogin();

                        super.onError(code, errBean);
                    }

                    @Override
                    public void onError(String message) {

                        cancleLoadingLogin();

                        super.onError(message);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }
                });
            } else {
                // Phone branch. Its onNext does the same countdown, message and focus steps as the
                // mail branch.
                mRepository.getSmsCode(account).subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<HttpErrorBean>()
                                .getResponseMapper(HttpErrorBean.class))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<HttpErrorBean>() {
                    @Override
                    public void onNext(HttpErrorBean response) {

                        LogUtils.dTag(TAG, GsonUtils.toJson(response));

                        startTimeDown();
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            ToastUtils.showShort(response.getMsg());
                        }
                        if (!isPasswordLoginMode) {
                            mEtSmsCode.requestFocus();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancleLoadingLogin();
                    }
                });
            }
        }
    }

    /**
     * 刷新UI 切换时或首次加载时
     */
    private void refreshUI() {
        // Normal accounts get one of two layouts. Code mode shows the code row, its label and the
        // divider; password mode shows only the password row. The toggle label names the other
        // mode, and onLoginButtonClick reads that label to pick the request.
        if (!SouthCloudHelper.isSpecialAccount) {

            // 验证码登录
            mLayoutSmsCode.setVisibility(isPasswordLoginMode ? View.GONE : View.VISIBLE);
            mTvSmsCode.setVisibility(isPasswordLoginMode ? View.GONE : View.VISIBLE);
            smsCodeDivider.setVisibility(isPasswordLoginMode ? View.GONE : View.VISIBLE);

            // 密码登录
            mLayoutPassword.setVisibility(isPasswordLoginMode ? View.VISIBLE : View.GONE);

            // 切换按钮
            mTvPasswordLoginOrFastLogin.setText(getString(isPasswordLoginMode ?
                    R.string.register_login : R.string.password_login));
        } else {
            // Special accounts always see only the password row, whatever isPasswordLoginMode
            // holds.
            mLayoutPassword.setVisibility(View.VISIBLE);
            mLayoutSmsCode.setVisibility(View.GONE);
            mTvSmsCode.setVisibility(View.GONE);
            smsCodeDivider.setVisibility(View.GONE);

        }
    }

    /**
     * 密码登录
     */
    @SuppressLint("CheckResult")
    private void requestLoginByPassword() {

        String account;
        // The field's text can be null, so null is turned into "" and the blank check below
        // catches it.
        if (mEtAccount.getText() != null) {
            account = mEtAccount.getText().toString();
        } else {
            account = "";
        }

        String password;
        if (mEtPassword.getText() != null) {
            password = mEtPassword.getText().toString();
        } else {
            password = "";
        }

        // 检测输入是否合法
        if (StringUtils.isTrimEmpty(account)) {
            ToastUtils.showShort(getAccountEmptyToastContent());
            return;
        } else if (account.contains("@")) {
            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(getAccountCheckFailToastContent());
                return;
            }
        } else {
            // 是手机号
            if (!com.garnovex.southcloud.network.utils.StringUtils.isChinaPhoneLegal(account)
                    && !SouthCloudHelper.isSpecialAccount) {
                ToastUtils.showShort(getAccountCheckFailToastContent());
                return;
            }
        }

        // The password is checked only after the account has passed.
        String passwordErrorInfo = checkPassword(password);
        if (!passwordErrorInfo.isEmpty()) {
            ToastUtils.showShort(passwordErrorInfo);
            return;
        }

        // Copied into effectively final locals so the lambda below can capture them.
        String finalAccount = account; // 给内部类用
        String finalPassword = password; // 有内部类用

        // The login request starts only from this callback, after network availability is known.
        NetworkUtils.isAvailableAsync(_isAvailable ->
                onPasswordLoginNetworkChecked(finalAccount,
                        finalPassword,
                        _isAvailable));
    }

    /**
     * 请求获取 菜单权限
     */
    @SuppressLint("CheckResult")
    private void requestMenuPermissions() {

        // Called from saveUserInfoAndFinish after the token has been stored, so the request runs
        // once the user is logged in.
        NetworkUtils.isAvailableAsync(_isAvailable ->
                onMenuPermissionNetworkChecked(_isAvailable));
    }

    /**
     * 菜单权限 网络检查成功后回调。所有者：requestMenuPermissions
     *
     * @param isAvailable 网络状态
     */
    private void onMenuPermissionNetworkChecked(Boolean isAvailable) {
        if (!isAvailable) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            // The stored list becomes an empty JSON array ("[]") before the request and again on
            // any error, so permissions from an earlier login never outlive a new login.
            SpUtils4SouthCloud.setMenuPermissions(GsonUtils.toJson(new ArrayList<>()));
            // This uses a plain Observer rather than HttpSimpleResponseObserver, so failures show
            // no toast and only reset the stored list.
            mRepository.getMenuPermissions().subscribeOn(Schedulers.io())
                    .map(HttpResponseMapper.getMapper(MenuPermissionBean.class))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MenuPermissionBean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(MenuPermissionBean menuPermissionBean) {
                    SpUtils4SouthCloud.setMenuPermissions(GsonUtils.toJson(menuPermissionBean.getData()));
                }

                @Override
                public void onError(Throwable e) {
                    SpUtils4SouthCloud.setMenuPermissions(GsonUtils.toJson(new ArrayList<>()));
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 先注册，再登录
     *
     * @param account 输入的账号
     */
    @SuppressLint("CheckResult")
    private void requestRegAndLogin(String account, String smsCode) {
        // Generates a 16-character random password for an account created through code login. It
        // is passed only to the register call and is neither shown nor stored here.
        String randomString = com.garnovex.southcloud.network.utils.StringUtils.getRandomString(16);
        NetworkUtils.isAvailableAsync(_isAvailable ->
                onRegisterNetworkChecked(account, randomString, smsCode, _isAvailable));
    }

    /**
     * 验证码登录，账号未注册时先注册再登录
     */
    @SuppressLint("CheckResult")
    private void requestRegOrSmsCodeLogin() {
        // Null text is turned into "" as in requestLoginByPassword.
        String account;
        if (mEtAccount.getText() != null) {
            account = mEtAccount.getText().toString();
        } else {
            account = "";
        }
        String smsCode;
        if (mEtSmsCode.getText() != null) {
            smsCode = mEtSmsCode.getText().toString();
        } else {
            smsCode = "";
        }

        // 检测输入是否合法
        if (StringUtils.isTrimEmpty(account)) {
            ToastUtils.showShort(getAccountEmptyToastContent());
            return;
        } else if (account.contains("@")) {
            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(getAccountCheckFailToastContent());
                return;
            }
        } else {
            // 是手机号
            if (!com.garnovex.southcloud.network.utils.StringUtils.isChinaPhoneLegal(account)) {
                ToastUtils.showShort(getAccountCheckFailToastContent());
                return;
            }
        }

        // The code is checked only for being blank; its length and format are left to the server.
        if (StringUtils.isTrimEmpty(smsCode)) {
            ToastUtils.showShort(getString(R.string.please_enter_SMS_verification_code));
            return;
        }

        String finalAccount = account;
        String finalSmsCode = smsCode;
        // The actual login, with its 401 fallback to registration, runs in
        // onSmsCodeLoginNetworkChecked after this network check.
        NetworkUtils.isAvailableAsync(_isAvailable ->
                onSmsCodeLoginNetworkChecked(finalAccount,
                        finalSmsCode,
                        _isAvailable));
    }

    /**
     * 请求获取短信验证码
     */
    @SuppressLint("CheckResult")
    private void requestSmsCode() {

        // Null text is turned into "" as in the other request methods.
        String account;
        if (mEtAccount.getText() != null) {
            account = mEtAccount.getText().toString();
        } else {
            account = "";
        }

        // 检测输入是否合法
        if (StringUtils.isTrimEmpty(account)) {
            ToastUtils.showShort(getAccountEmptyToastContent());
            return;
        } else if (account.contains("@")) {
            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(getAccountCheckFailToastContent());
                return;
            }
        } else {
            // 手机
            if (!com.garnovex.southcloud.network.utils.StringUtils.isChinaPhoneLegal(account)) {
                ToastUtils.showShort(getAccountCheckFailToastContent());
                return;
            }
        }

        String finalAccount = account;

        // Runs after the throttle in onObtainSmsCodeClick and after validation, so one accepted
        // click sends at most one code request.
        NetworkUtils.isAvailableAsync(_isAvailable ->
                onSendCodeNetworkChecked(finalAccount, _isAvailable));
    }

    /**
     * 保存用户信息 并退出Activity
     */
    private void saveUserInfoAndFinish(LoginBean response) {
        // Stores the phone number, or the mail address when the phone is blank. initView uses this
        // value to pre-fill the account field on the next launch.
        String phone = response.getUserInfo().getPhone();
        SpUtils4SouthCloud.setUserMobile(StringUtils.isTrimEmpty(phone) ?
                response.getUserInfo().getMail() : phone);
        // The access token, refresh token, full login reply as JSON and expiry are all written
        // before the permission request starts.
        SpUtils4SouthCloud.setToken4S4a(response.getAccessToken());
        SpUtils4SouthCloud.setRefreshToken4S4a(response.getRefreshToken());
        SpUtils4SouthCloud.setUserInfo4S4a(GsonUtils.toJson(response));
        SpUtils4SouthCloud.setTokenExpiresIn(response.getExpiresIn());
        // The permission request runs on its own after finish, and its results go to storage
        // rather than to this screen's views.
        requestMenuPermissions();
        sendEvent(BroadcastCont4SouthCloud.TYPE.SUCCESS, "LOGIN", "SUCCESS", 1.0f);
        // Restores the button and hides the dialog, since no terminal callback on the login path
        // does so after a successful onNext.
        cancleLoadingLogin();
        finish();
    }

    /**
     * Builds a broadcast with the event type's name, page, message, progress value and the
     * caller's requestCode. Both the SUCCESS and FINISHED events pass 1.0f as the progress value.
     */
    private void sendEvent(BroadcastCont4SouthCloud.TYPE type, String page, String msg, float percent) {
        Intent intent = new Intent("com.garnovex.southcloud.SouthCloudService");
        intent.putExtra("com.garnovex.southcloud.extra_type", type.name());
        intent.putExtra("com.garnovex.southcloud.extra_page", page);
        intent.putExtra("com.garnovex.southcloud.extra_msg", msg);
        intent.putExtra("com.garnovex.southcloud.extra_percent", percent);
        intent.putExtra("com.garnovex.southcloud.extra_code", requestCode);
        sendBroadcast(intent);

        LogUtils.iTag(TAG, "Broadcast", page);
    }

    /**
     * 设置上一次的登录方式
     *
     * @param isPasswordLoginMode 登录方式 true:密码登录 false:验证码登录
     */
    private void setLastLoginMode(boolean isPasswordLoginMode) {
        SharedPreferences sharedPreferences = getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SP_KEY_LAST_LOGIN_MODE, isPasswordLoginMode);

        editor.apply();
    }

    /**
     * 跳转到登录注册页面
     *
     * @param context     跳转上下文
     * @param canGoBack   是否能返回
     * @param adUrl       广告图片地址。为 "" 时不显示广告图片
     * @param requestCode 请求标识
     */
    public static void start(Context context, boolean canGoBack, String adUrl, int requestCode) {
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity Context such as an
        // application or a service.
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("canGoBack", canGoBack);
        intent.putExtra("adUrl", adUrl);
        intent.putExtra("requestCode", requestCode);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到登录注册页面
     *
     * @param context           跳转上下文
     * @param canGoBack         是否能返回
     * @param adUrl             广告图片地址。为 "" 时不显示广告图片
     * @param requestCode       请求标识
     * @param isHideActionBar   是否隐藏actiobar
     * @param actionBarBgColor  actionbar颜色
     */
    public static void start(Context context, boolean canGoBack, String adUrl, int requestCode,boolean isHideActionBar,int actionBarBgColor) {
        // Same as the four-argument start, but also passes isHideActionBar, which onCreate reads
        // to hide the header bar.
        Intent intent = new Intent(context, LoginAndRegisterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("canGoBack", canGoBack);
        intent.putExtra("adUrl", adUrl);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("isHideActionBar",isHideActionBar);
        intent.putExtra("actionBarBgColor",actionBarBgColor);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 验证码发送成功后开启60秒倒计时，结束前禁用获取验证码按钮
     */
    private void startTimeDown() {
        // interval(0, 1 s) emits 0 right away and then once a second. take(61) keeps the values 0
        // to 60, and the map turns each i into 60 - i, so the button reads 60, 59 down to 0 over
        // 60 seconds; for example, tick 5 shows "55". After that, onComplete restores the regain
        // label.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60 + 1)
                .map(new Function<Long, Long>() {

                    @Override
                    public Long apply(Long aLong) {
                        return 60 - aLong;
                    }

                })
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(Disposable disposable) {

                        // The button is disabled when the countdown is subscribed, so it cannot be
                        // clicked during the whole count.
                        mTvObtainSmsCode.setEnabled(false);
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is kept so that onDestroy can stop the countdown.
                        mTimeDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                        String countDownText = String.valueOf(aLong);
                        mTvObtainSmsCode.setText(countDownText);
                    }

                    @Override
                    public void onError(Throwable e) {

                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                        // Re-enables the button with the regain label so a new code can be
                        // requested.
                        mTvObtainSmsCode.setText(getString(R.string.regain));
                        mTvObtainSmsCode.setEnabled(true);
                    }
                });
    }
}
