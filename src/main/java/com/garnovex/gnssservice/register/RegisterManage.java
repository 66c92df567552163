/*
 * Tracks whether the device's authorization end date has passed, keeping that date as an
 * AES/Base64 string in a named SPUtils store and as plaintext in memory. One shared instance comes
 * from GetInstance, and its constructor reloads and re-saves the stored date, which runs the
 * expiry check. IsOverRegisterDate compares the yyyyMMdd date with the local time kept in
 * GnssServicePrefs and caches the result. It also rate-limits background queries through
 * checkOnlineAuth, whose response writes a new date back through setAuthorizationDate. isRegister
 * runs the same query on demand after a network check and reports through RegisterCallBack.
 */
package com.garnovex.gnssservice.register;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.gnssservice.GnssServiceUtils;
import com.garnovex.gnssservice.utils.GnssServicePrefs;
import com.garnovex.southcloud.bean.ActivationBean;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.repository.AuthCode4OfflineRepository;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.southdecodegnss._SouthHand;
import com.garnovex.sthcloud.common.encrypt.util.AES;
import com.garnovex.test.R;

import java.util.Date;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterManage {

    /**
     * Device handle read by the identifier getters; getSouthHandInfo reloads it from DecoderManage
     * when it is null or lacks both serials.
     */
    private _SouthHand mSouthHand;
    private SPUtils mPreferences = null;
    private AuthCode4OfflineRepository mRepository = new AuthCode4OfflineRepository();
    /**
     * Cached expiry result, returned as is while IsOverRegisterDate is inside its ten-minute
     * window.
     */
    private boolean isOverRegisterDate;
    /**
     * Time of the last online check, or of construction; both timing windows in IsOverRegisterDate
     * are measured from it.
     */
    private long currentTime = 0;
    private String mailNum;

    private final Context mContext;
    /**
     * Volatile so the double-checked locking in GetInstance never hands out a partly built
     * instance.
     */
    private static volatile RegisterManage manage;
    /**
     * Static, but each constructor call assigns it again from the package name.
     */
    private static String AES_KEY;

    /**
     * 默认的授权结束日期
     */
    public static final String DEFAULT_AUTH_DATE = "00000000";

    public RegisterManage(Context context) {
        mContext = context;
        mPreferences = SPUtils.getInstance("RegisterManage");
        // Pads the package name with sixteen characters and keeps the first 16, so the key is
        // always 16 characters even for a short package name.
        AES_KEY = (Utils.getApp().getPackageName() + "1234567812345678").substring(0, 16);

        currentTime = System.currentTimeMillis();
        //判断先前的配置文件存储方式，如果是明文存储，就把明文清除
        String aesAuthDate = mPreferences.getString("Config_AuthorizationDate", "");
        if (!StringUtils.isTrimEmpty(aesAuthDate)) {
            // A stored value without trailing "==" is treated as an old plaintext entry and
            // cleared, so decryption never sees plaintext.
            if (!aesAuthDate.endsWith("==")) {
                mPreferences.put("Config_AuthorizationDate", "", true);
            }
        }

        // Re-saves the date so it is encrypted, then runs IsOverRegisterDate(true); mSouthHand is
        // still null here, so checkOnlineAuth returns at once and only the local comparison runs.
        setAuthorizationDate(getAuthorizationDate());
    }

    public static RegisterManage GetInstance(Context context) {
        // A null context creates nothing, so GetInstance(null) returns null until some earlier
        // call has passed a context.
        if (manage == null && context != null) {
            synchronized (RegisterManage.class) {
                if (manage == null) {
                    manage = new RegisterManage(context);
                }
            }
        }
        return manage;
    }

    /**
     * 授权 结束 日期
     */
    private String mAuthDate4Online;

    /**
     * Background query; getSnPidHandsnHandpid dereferences mSouthHand, hence the early return
     * while no handle has been loaded.
     */
    private void checkOnlineAuth() {
        if (mSouthHand == null) return;

        //在线授权
        mRepository.getVerificationActivation(String.valueOf(GnssServicePrefs.getInstance(mContext).getProductNumber()),
                RegisterManage.GetInstance(null)
                        .getSnPidHandsnHandpid(), "")
                .subscribeOn(Schedulers.io())
                .map(new HttpResponseMapper<ActivationBean.Activation>().getResponseMapper4Encrypt(ActivationBean.Activation.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSimpleResponseObserver<ActivationBean.Activation>() {

                    @Override
                    public void onError(int code, @NonNull HttpErrorBean bean) {
                        super.onError(code, bean);
                    }

                    @Override
                    public void onError(String errMsg) {
                        super.onError(errMsg);
                    }

                    @Override
                    public void onNext(ActivationBean.Activation bean) {
                        // endTime is parsed as epoch milliseconds, so a non-numeric value throws
                        // here; millis2String then formats it as a yyyyMMdd string for the
                        // comparison.
                        long timestamp = Long.parseLong(bean.getEndTime());
                        final String authDate = TimeUtils.millis2String(timestamp,
                                "yyyyMMdd");
                        // false keeps IsOverRegisterDate from starting another request, which with
                        // true would follow every response.
                        setAuthorizationDate(authDate, false);
                        long localTime = GnssServicePrefs.getInstance(mContext).getLocalTime();
                        String localDate = TimeUtils.date2String(new Date(localTime), "yyyyMMdd");
                        // yyyyMMdd strings sort the same way as dates, for example
                        // "20231231".compareTo("20240101") < 0, so that date counts as expired.
                        isOverRegisterDate = authDate.compareTo(localDate) < 0;

                        mailNum = bean.getMail();

                        // Only this path updates limitTimes and the last-check time; isRegister
                        // leaves them as they are.
                        if (bean.getLimitTimes() != null) {
                            limitTimes = bean.getLimitTimes();
                        }

                        setLastOnlineCheckTime(System.currentTimeMillis());
                    }
                });
    }

    /**
     * One hour between background online checks.
     */
    private final long THROTTLE_TIME = 1000 * 60 * 60L;
    /**
     * Ten minutes during which a non-real-time check returns the cached result.
     */
    private final long CHECK_INTERVAL = 1000 * 60 * 10L;


    /**
     * 判断是否超过授权日期
     */
    public boolean IsOverRegisterDate() {
        return IsOverRegisterDate(false);
    }

    /**
     * 获取授权日期字符串
     *
     * @return 返回结果 20200101 这种样式
     */
    public String getAuthorizationDate() {
        // Once any date has been set, the in-memory copy wins, even an empty string, and the store
        // is not read again.
        if (mAuthDate4Online != null)
            return mAuthDate4Online;


        if (mPreferences != null) {
            String aesAuthDate = mPreferences.getString("Config_AuthorizationDate", "");
            if (StringUtils.isTrimEmpty(aesAuthDate))
                return "";
            // Decrypts with the key derived in the constructor; the constructor has already
            // cleared plaintext entries.
            return AES.decryptFromBase64(aesAuthDate, AES_KEY);
        }
        return "";
    }

    public int getFunction() {
        return GnssServicePrefs.getInstance(mContext).getProductNumber();
    }

    public long getLastOnlineCheckTime() {
        if (mPreferences != null)
            return mPreferences.getLong("Config_LastOnlineCheckTime", 0);
        return 0;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public String getLocalAuthorizationDateStr() {
        return getAuthorizationDate();
    }

    /**
     * Prefers the handset serial and falls back to SN when it is blank, for example handSN " " and
     * SN "A1" gives "A1".
     */
    public String getMachineID() {
        String handSN = getSouthHandInfo().getHandSN();
        String SN = getSouthHandInfo().getSN();
        if (TextUtils.isEmpty(handSN) && TextUtils.isEmpty(SN))
            return "";

        return StringUtils.isTrimEmpty(handSN) ? SN : handSN;
    }

    public String getMailNum() {
        return mailNum;
    }

    public String getProductID() {
        String handPID = getSouthHandInfo().getHandPID();
        String PID = getSouthHandInfo().getPID();
        if (TextUtils.isEmpty(handPID) && TextUtils.isEmpty(PID))
            return "";

        return StringUtils.isTrimEmpty(handPID) ? PID : handPID;
    }

    /**
     * Dot-joined SN, PID, HandSN and HandPID read straight from mSouthHand, so getSouthHandInfo
     * must already have set it.
     */
    public String getSnPidHandsnHandpid() {
        // 标识符(SN.PID.HandSN.HandPID)
        String snPidHandSnHandPid = String.format("%s.%s.%s.%s", mSouthHand.getSN(), mSouthHand.getPID(),
                mSouthHand.getHandSN(), mSouthHand.getHandPID());
        return snPidHandSnHandPid;
    }

    public _SouthHand getSouthHandInfo() {
        // Keeps the current handle only if it has a non-blank SN or HandSN; otherwise it asks
        // DecoderManage again, which may still yield an empty handle.
        if (mSouthHand == null || (StringUtils.isTrimEmpty(mSouthHand.getSN())
                && StringUtils.isTrimEmpty(mSouthHand.getHandSN()))) {

            mSouthHand = DecoderManage.getInstance().getSouthHand();

        }

        return mSouthHand;
    }

    public interface RegisterCallBack {
        void success(ActivationBean.Activation bean);

        void failed();
    }

    public void isRegister(final RegisterCallBack callBack) {

        // The network check completes asynchronously, so the result is moved to the UI thread
        // before the toast and the callback.
        NetworkUtils.isAvailableAsync(isAvailable -> {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isAvailable) {
                        ToastUtils.showShort(R.string.unable_to_connect_to_server);
                        if (callBack != null)
                            callBack.failed();
                    } else {
                        mRepository.getVerificationActivation(String.valueOf(GnssServicePrefs.getInstance(mContext).getProductNumber()),
                                RegisterManage.GetInstance(null)
                                        .getSnPidHandsnHandpid(), "")
                                .subscribeOn(Schedulers.io())
                                .map(new HttpResponseMapper<ActivationBean.Activation>().getResponseMapper4Encrypt(ActivationBean.Activation.class))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new HttpSimpleResponseObserver<ActivationBean.Activation>() {

                                    @Override
                                    public void onError(int code, @NonNull HttpErrorBean bean) {
                                        ToastUtils.showShort(bean.getErrorCode());
                                        // On either error the date becomes DEFAULT_AUTH_DATE,
                                        // which sorts before any real yyyyMMdd date, so the device
                                        // reads as expired.
                                        setAuthorizationDate(DEFAULT_AUTH_DATE);
                                        if (callBack != null)
                                            callBack.failed();
                                    }

                                    @Override
                                    public void onError(String errMsg) {
                                        ToastUtils.showShort(errMsg);
                                        setAuthorizationDate(DEFAULT_AUTH_DATE);
                                        if (callBack != null)
                                            callBack.failed();
                                    }

                                    @Override
                                    public void onNext(ActivationBean.Activation bean) {
                                        long timestamp = Long.parseLong(bean.getEndTime());
                                        final String authDate = TimeUtils.millis2String(timestamp, "yyyyMMdd");
                                        // Saves with real-time checking, which also starts one
                                        // background checkOnlineAuth; that call saves with false,
                                        // so the chain stops there.
                                        setAuthorizationDate(authDate);
                                        long localTime = GnssServicePrefs.getInstance(mContext).getLocalTime();
                                        String localDate = TimeUtils.date2String(new Date(localTime), "yyyyMMdd");
                                        isOverRegisterDate = authDate.compareTo(localDate) < 0;

                                        mailNum = bean.getMail();
                                        if (callBack != null)
                                            callBack.success(bean);

                                    }
                                });
                    }

                }
            });
        });
    }

    public void setAuthorizationDate(String authDate) {
        setAuthorizationDate(authDate, true);
    }

    /**
     * @param authDate      授权结束日期
     * @param realTimeCheck 是否立即在线校验
     */
    public void setAuthorizationDate(String authDate, boolean realTimeCheck) {
        //20200101 这种格式的
        mAuthDate4Online = authDate;
        // Memory keeps the plaintext date, and the store gets its encrypted form, or "" for a
        // blank or null date.
        if (mPreferences != null) {
            if (!StringUtils.isTrimEmpty(authDate)) {
                authDate = AES.encryptToBase64(authDate, AES_KEY);
            } else {
                authDate = "";
            }

            mPreferences.put("Config_AuthorizationDate", authDate, true);
        }
        // Recomputes expiry right after the date changes; with realTimeCheck true this also starts
        // an online query.
        IsOverRegisterDate(realTimeCheck);
    }

    public void setLastOnlineCheckTime(long time) {
        if (mPreferences != null)
            mPreferences.put("Config_LastOnlineCheckTime", time, true);
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setMailNum(String mailNum) {
        this.mailNum = mailNum;
    }


    /**
     * An instance initializer, so it runs before the constructor body despite its position.
     */
    private int limitTimes = 0;

    /**
     * 判断是否超过注册时间
     */
    public boolean IsOverRegisterDate(boolean realTimeCheck) {
        // 实时检查或超过一小时未检查时，重新在线校验
        if (realTimeCheck
                || System.currentTimeMillis() - currentTime > THROTTLE_TIME) {
            // Fires a query whose result arrives later through onNext; resetting currentTime here
            // makes the next step return the old cached value.
            checkOnlineAuth();
            currentTime = System.currentTimeMillis();
        }

        // 非实时检查且十分钟内直接返回缓存结果
        if (!realTimeCheck
                && System.currentTimeMillis() - currentTime < CHECK_INTERVAL) {
            return isOverRegisterDate;
        }

        // An empty date sorts before any date string, so a missing authorization counts as
        // expired.
        String authDate = getAuthorizationDate();
        long localTime = GnssServicePrefs.getInstance(mContext).getLocalTime();
        isOverRegisterDate = authDate.compareTo(TimeUtils.date2String(new Date(localTime),
                "yyyyMMdd")) < 0;
        // Passes the expiry result to GnssServiceUtils; this runs only when the result is
        // recomputed, not on the cached path.
        GnssServiceUtils.setEmptyGnssOutput(isOverRegisterDate);

        // Return values are unused; the calls refresh mSouthHand through getSouthHandInfo so later
        // online checks have a handle.
        getMachineID();
        getProductID();

        return isOverRegisterDate;
    }
}
