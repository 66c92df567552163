/*
 * Resets a forgotten password for an account identified by a phone number or an email address.
 * Tapping the code button validates the account locally, asks the server whether it is registered,
 * and only then sends a verification code and starts a 60-second countdown on that button. Tapping
 * reset validates the account, the code and both password fields, then submits them once a network
 * check passes, and closes the screen on success. Whether the text contains "@" picks the email or
 * phone endpoint at every step. Each request runs on the io scheduler and its result is handled on
 * the main thread.
 */
package com.garnovex.southcloud.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.garnovex.southcloud.SouthCloudHelper;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.repository.AccountRepository;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.EditTextWithDeleteButton;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseCustomActivity {
    /**
     * Tag for the debug logs written when a code-send request succeeds.
     */
    private static final String TAG = "SouthCloud-" + ResetPasswordActivity.class.getSimpleName();

    /**
     * Countdown length in milliseconds; startTimeDown divides it by 1000, so the code button
     * counts 60 seconds.
     */
    private final long TOTAL_TIME = 60000;
    /**
     * One repository instance serves every account request made by this screen.
     */
    private final AccountRepository mRepository = new AccountRepository();

    private EditTextWithDeleteButton mEtAccount;
    private EditTextWithDeleteButton mEtSmsCode;
    private TextView mTvObtainSmsCode;
    private EditTextWithDeleteButton mEtPassword;
    private EditTextWithDeleteButton mEtConfirmPassword;
    private Button mBtnReset;
    private ImageView mIvShowPassword;
    private ImageView mIvShowConfirmPassword;
    private RelativeLayout mRlShowPassword;
    private RelativeLayout mRlShowConfirmPassword;
    /**
     * Holds the running countdown subscription, set in its onSubscribe, so onDestroy can stop the
     * ticks from updating the views of a destroyed screen.
     */
    private Disposable mCountDownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Views must be looked up first, because initView reads the intent into mEtAccount and
        // attaches listeners to these fields.
        initFindViews();
        initView();
    }

    private void initFindViews() {
        mEtAccount = findViewById(R.id.etAccount);
        mEtSmsCode = findViewById(R.id.etSmsCode);
        mTvObtainSmsCode = findViewById(R.id.tvObtainSmsCode);
        mEtPassword = findViewById(R.id.etPassword);
        mEtConfirmPassword = findViewById(R.id.etConfirmPassword);
        mBtnReset = findViewById(R.id.btnReset);
        mIvShowPassword = findViewById(R.id.ivShowPassword);
        mIvShowConfirmPassword = findViewById(R.id.ivShowConfirmPassword);
        mRlShowPassword = findViewById(R.id.rlShowPassword);
        mRlShowConfirmPassword = findViewById(R.id.rlShowConfirmPassword);
    }

    private void initView() {
        // Prefills the account field from the extra that start() puts into the intent.
        String defPhone = getIntent().getStringExtra("defPhone");
        mEtAccount.setText(defPhone);

        setTitleListener();

        // The code button does not send a code directly; checkRegisteredAndRequestSms first
        // confirms with the server that the account exists.
        mTvObtainSmsCode.setOnClickListener(this::checkRegisteredAndRequestSms);
        mBtnReset.setOnClickListener(this::onResetClick);
        mRlShowPassword.setOnClickListener(this::togglePasswordVisibility);
        mRlShowConfirmPassword.setOnClickListener(this::toggleConfirmPasswordVisibility);

        // 如果不可以使用邮箱那手机号登录必须是true
        if (!SouthCloudHelper.canUseEmailLogin && !SouthCloudHelper.canUsePhoneLogin) {
            throw new IllegalStateException("邮箱和手机登录必须有一项是true");
        }

        TextView tvPhoneEmail = findViewById(R.id.tvPhoneEmail);
        // The label, keyboard type and hint are narrowed only when exactly one login type is
        // enabled; with both enabled the layout's own defaults stay.
        if (!SouthCloudHelper.canUseEmailLogin) {
            tvPhoneEmail.setText(getString(R.string.phone_number));
            mEtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
            mEtAccount.setHint(getString(R.string.phone_empty_tip));
        } else if (!SouthCloudHelper.canUsePhoneLogin) {
            tvPhoneEmail.setText(getString(R.string.email));
            mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtAccount.setHint(getString(R.string.email_empty_tip));
        }
    }

    private void onResetClick(View view) {
        requestResetPassword();
    }

    private void togglePasswordVisibility(View view) {
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits. For example,
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD is 0x81, and 0x81 & 0xff0 is 0x80, which
        // matches, so the text is currently hidden and gets shown.
        if ((mEtPassword.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            // After this, the variation no longer equals the password variation, so the next click
            // takes the else branch and hides the text again.
            mEtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mIvShowPassword.setImageResource(R.drawable.south_cloud_show_password);
        } else {
            mEtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mIvShowPassword.setImageResource(R.drawable.south_cloud_hide_password);
        }
    }

    /**
     * Same toggle as togglePasswordVisibility, applied to the confirm field and its own icon.
     */
    private void toggleConfirmPasswordVisibility(View view) {
        if ((mEtConfirmPassword.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            mEtConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mIvShowConfirmPassword.setImageResource(R.drawable.south_cloud_show_password);
        } else {
            mEtConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mIvShowConfirmPassword.setImageResource(R.drawable.south_cloud_hide_password);
        }
    }

    // ----------------------------------------------------------------
    // 请求短信验证码接口
    // ----------------------------------------------------------------
    private void checkRegisteredAndRequestSms(View view) {
        // Local validation runs first, so a malformed account never reaches the server.
        if (!checkAccountValidity()) {
            return;
        }

        // The same registration check is used for email addresses and phone numbers; the field
        // text is sent as typed.
        mRepository.checkPhoneRegister(mEtAccount.valueStr())
                .subscribeOn(Schedulers.io())
                .map(new HttpResponseMapper<JsonObject>().getResponseMapper(JsonObject.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSimpleResponseObserver<JsonObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The loading dialog shown here is hidden again in onError, onComplete and
                        // onNext, so whichever of these arrives first dismisses it.
                        ShowLoadingDialog(-1, "请稍后");
                    }

                    @Override
                    public void onError(int errorCode, @NonNull HttpErrorBean error) {
                        HideLoadingDialog();
                        super.onError(errorCode, error);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        HideLoadingDialog();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        HideLoadingDialog();
                        // A JSON null in "data" is read as "not registered" and only shows a tip;
                        // any other value goes on to request the code.
                        if (jsonObject.get("data").isJsonNull()) {
                            ShowTipsInfo(getString(R.string.number_not_registered));
                        } else {
                            requestSmsCode();
                        }
                    }
                });
    }

    // ----------------------------------------------------------------
    // 重置密码接口
    // ----------------------------------------------------------------
    private void requestResetPassword() {
        // All four fields are read once here; the account checks below repeat the ones in
        // checkAccountValidity.
        String account = mEtAccount.getText().toString();
        String smsCode = mEtSmsCode.getText().toString();
        String password = mEtPassword.getText().toString();
        String confirmPassword = mEtConfirmPassword.getText().toString();

        if (StringUtils.isTrimEmpty(account)) {
            if (SouthCloudHelper.canUseEmailLogin) {
                ToastUtils.showShort(getString(R.string.please_enter_phone_or_mail));
            } else if (SouthCloudHelper.canUsePhoneLogin) {
                ToastUtils.showShort(getString(R.string.please_enter_phone));
            } else {
                ToastUtils.showShort(getString(R.string.please_enter_mail));
            }
            return;
        }

        // 邮箱登录
        if (account.contains("@")) {
            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(getString(R.string.please_enter_email_right));
                return;
            }
        } else {
            if (!com.garnovex.southcloud.network.utils.StringUtils.isChinaPhoneLegal(account)) {
                ToastUtils.showShort(getString(R.string.please_enter_phone_right));
                return;
            }
        }

        if (StringUtils.isTrimEmpty(smsCode)) {
            ToastUtils.showShort(getString(R.string.please_enter_SMS_verification_code));
            return;
        }

        // checkPassword returns an empty string when both fields pass, and otherwise the message
        // to show.
        String msg = checkPassword(password, confirmPassword);
        if (!msg.isEmpty()) {
            ToastUtils.showShort(msg);
            return;
        }

        // The network check is asynchronous. The callback uses the values captured above, so edits
        // made after the click do not change what is submitted.
        NetworkUtils.isAvailableAsync(isAvailable -> submitResetPassword(account, password, smsCode, isAvailable));
    }

    private void submitResetPassword(String account, String password, String smsCode, Boolean isAvailable) {
        // With no connection, only a toast is shown and no request is sent.
        if (!isAvailable) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
            return;
        }

        // Email accounts use the mail reset endpoint and all others use the phone one. Success
        // shows a toast and closes the screen. Errors fall to HttpSimpleResponseObserver's default
        // handling.
        if (account.contains("@")) {
            mRepository.resetMailPassword(account, password, smsCode)
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResponseMapper<HttpErrorBean>().getResponseMapper(HttpErrorBean.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSimpleResponseObserver<HttpErrorBean>() {
                        @Override
                        public void onNext(HttpErrorBean errorBean) {
                            ToastUtils.showShort(getString(R.string.modify_success));
                            finish();
                        }
                    });
        } else {
            mRepository.resetPassword(account, password, smsCode)
                    .subscribeOn(Schedulers.io())
                    .map(new HttpResponseMapper<HttpErrorBean>().getResponseMapper(HttpErrorBean.class))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpSimpleResponseObserver<HttpErrorBean>() {
                        @Override
                        public void onNext(HttpErrorBean errorBean) {
                            ToastUtils.showShort(getString(R.string.modify_success));
                            finish();
                        }
                    });
        }
    }

    // ----------------------------------------------------------------
    // 重置密码的发送短信的接口
    //
    // 邮箱用一个新的接口
    // 手机还是用通用的接口
    // ----------------------------------------------------------------
    private void requestSmsCode() {
        // The account is read before the asynchronous network check, so the code is sent to the
        // value present when registration was confirmed.
        final String account = mEtAccount.getText().toString();
        NetworkUtils.isAvailableAsync(isAvailable -> {
            onSmsCodeNetworkChecked(account, isAvailable);
        });
    }

    /**
     * 网络可用时开始倒计时并发送验证码
     */
    private void onSmsCodeNetworkChecked(String account, Boolean isAvailable) {
        if (isAvailable) {
            // The countdown starts before the send request goes out and is not tied to its
            // outcome, so the button stays disabled for the full minute even if the send fails.
            startTimeDown();
            if (account.contains("@")) {
                mRepository.getResetPasswordMailCode(account)
                        .subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<HttpErrorBean>().getResponseMapper(HttpErrorBean.class))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSimpleResponseObserver<HttpErrorBean>() {
                            @Override
                            public void onError(@NonNull Throwable e) {
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onNext(HttpErrorBean errorBean) {
                                LogUtils.dTag(TAG, GsonUtils.toJson(errorBean));
                                // After the server accepts the send request, focus moves to the
                                // code field so the user can type the code straight away.
                                mEtSmsCode.requestFocus();
                            }
                        });
            } else {
                mRepository.getSmsCode(account)
                        .subscribeOn(Schedulers.io())
                        .map(new HttpResponseMapper<HttpErrorBean>().getResponseMapper(HttpErrorBean.class))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpSimpleResponseObserver<HttpErrorBean>() {
                            @Override
                            public void onError(@NonNull Throwable e) {
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onNext(HttpErrorBean errorBean) {
                                LogUtils.dTag(TAG, GsonUtils.toJson(errorBean));
                                mEtSmsCode.requestFocus();
                            }
                        });
            }
        } else {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        }
    }

    // ----------------------------------------------------------------
    // 辅助代码
    // ----------------------------------------------------------------
    private boolean checkAccountValidity() {
        // Shows a toast for the first failing rule and returns false; it returns true only for a
        // non-blank account that passes the email or phone check chosen by "@".
        String account = mEtAccount.getText().toString();
        if (StringUtils.isTrimEmpty(account)) {
            // The empty-account message names what the user may enter: phone or email when email
            // login is enabled, otherwise phone, otherwise email.
            if (SouthCloudHelper.canUseEmailLogin) {
                ToastUtils.showShort(getString(R.string.please_enter_phone_or_mail));
            } else if (SouthCloudHelper.canUsePhoneLogin) {
                ToastUtils.showShort(getString(R.string.please_enter_phone));
            } else {
                ToastUtils.showShort(getString(R.string.please_enter_mail));
            }
            return false;
        }

        // 邮箱登录
        if (account.contains("@")) {
            if (!RegexUtils.isEmail(account)) {
                ToastUtils.showShort(getString(R.string.please_enter_email_right));
                return false;
            }
        } else {
            if (!com.garnovex.southcloud.network.utils.StringUtils.isChinaPhoneLegal(account)) {
                ToastUtils.showShort(getString(R.string.please_enter_phone_right));
                return false;
            }
        }

        return true;
    }

    /**
     * 校验输入的两个密码是否可用
     */
    private String checkPassword(String password, String confirmPassword) {
        // Whitespace-only input counts as empty. The equality test below compares the untrimmed
        // strings, so "abc " and "abc" are reported as different.
        if (StringUtils.isTrimEmpty(password) || StringUtils.isTrimEmpty(confirmPassword)) {
            return getString(R.string.please_enter_new_password);
        }
        if (!password.equals(confirmPassword)) {
            return getString(R.string.please_enter_same_password);
        }
        return "";
    }

    /**
     * 倒计时开始
     */
    private void startTimeDown() {
        // interval emits 0 at once and then once a second. take(61) keeps the values 0 to 60, and
        // the map turns them into 60 down to 0, so the label reads 60, 59, … 0 before onComplete
        // restores it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(TOTAL_TIME / 1000 + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) {
                        return TOTAL_TIME / 1000 - aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mTvObtainSmsCode.setEnabled(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        String countTime = String.valueOf(aLong);
                        mTvObtainSmsCode.setText(countTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // After the final 0 tick, the button gets its "regain" text back and
                        // becomes clickable again.
                        mTvObtainSmsCode.setText(getString(R.string.regain));
                        mTvObtainSmsCode.setEnabled(true);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription so onDestroy can cancel a countdown that is still
                        // running.
                        mCountDownDisposable = d;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested, because only startTimeDown assigns it.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows callers to pass a non-Activity context; defPhone becomes the
     * prefilled account text.
     */
    public static void start(Context context, String defPhone) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("defPhone", defPhone);
        context.startActivity(intent);
    }


}
