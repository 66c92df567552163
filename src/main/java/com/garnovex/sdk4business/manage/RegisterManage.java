/*
 * Tracks how long this device's licence lasts and whether it has run out. It keeps one end date
 * per product module (base, AR, laser, composite solution) both in memory and AES-encrypted in a
 * preference store. A singleton is built from a Context; building it wipes old-format base data
 * and runs a first expiry check. Online checks request the activation record, parse its module
 * list into ProductModule entries and route each end date to the matching setter; a successful
 * check from checkOnlineAuth also records the last online time. IsOverRegisterDate compares the
 * base date with the local day, forces expiry after a year offline, and caches the verdict between
 * checks.
 */
package com.garnovex.sdk4business.manage;

import android.content.Context;
import android.os.Handler;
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
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.southcloud.bean.ActivationBean;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.repository.AuthCode4OfflineRepository;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.southcloud.network.utils.HttpSimpleResponseObserver;
import com.garnovex.southdecodegnss._SouthHand;
import com.garnovex.sthcloud.common.encrypt.util.AES;
import com.garnovex.test.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterManage {

    //region static content: 注册码验证管理, 获取是否接近过期时间, 是否过期

    public static final String DEFAULT_AUTH_DATE = "00000000";
    /**
     * Device identity from the decoder. It is loaded lazily by getSouthHandInfo and needed by
     * checkOnlineAuth and getSnPidHandsnHandpid.
     */
    private _SouthHand mSouthHand;

    /**
     * Static but assigned in the constructor, so the date getters and setters need an instance to
     * have been built first.
     */
    private static String AES_KEY = null;

    //region 静态方法


    //region 对象初始化方法

    private final Context mContext;
    /**
     * Preference store named RegisterManage. It holds the encrypted dates, the base expiry
     * timestamp and the last online time; every accessor tolerates it being null.
     */
    private SPUtils mPreferences;
    private AuthCode4OfflineRepository mRepository;

    /**
     * Last expiry verdict, returned unchanged while IsOverRegisterDate is inside its ten-minute
     * window.
     */
    private boolean isOverRegisterDate;
    /**
     * Time the last online check was started, or the instance was built. It drives both the hourly
     * re-check and the ten-minute cache.
     */
    private long currentTime;

    //endregion

    public RegisterManage(Context context) {
        this.mPreferences = null;
        this.mRepository = new AuthCode4OfflineRepository();
        this.currentTime = 0L;

        mBaseAuthDate4Online = null;
        mARAuthDate4Online = null;
        mLaSerAuthDate4Online = null;
        mCSAuthDate4Online = null;

        limitTimes = 0;

        this.mContext = context;
        this.mPreferences = SPUtils.getInstance("RegisterManage");
        // The key is the first 16 characters of the package name followed by a fixed digit suffix.
        // A name of 16 or more characters uses only its prefix, and a shorter one is padded.
        AES_KEY = (Utils.getApp().getPackageName() + "1234567812345678").substring(0, 16);
        currentTime = System.currentTimeMillis();

        String oldBaseAuth = mPreferences.getString(REGISTER_BASE_AUTHORIZATION_DATA, "");
        // A stored value not ending in "==" is discarded, so the getter on the next line falls
        // back to DEFAULT_AUTH_DATE instead of trying to decrypt it.
        if (!StringUtils.isTrimEmpty(oldBaseAuth) && !oldBaseAuth.endsWith("==")) {
            //清理旧数据
            mPreferences.put(REGISTER_BASE_AUTHORIZATION_DATA, "", true);
        }
        // Writes the date back encrypted and runs IsOverRegisterDate(true). At this point
        // mSouthHand is still null, so its online check returns at once; the getMachineID call at
        // the end of that method then loads the device identity.
        this.setBaseAuthorizationDate(getBaseAuthorizationDate());
    }

    /**
     * volatile is what makes the double-checked locking in GetInstance publish a fully built
     * object.
     */
    private static volatile RegisterManage manage = null;

    /**
     * Returns null if no instance exists yet and the Context is null. Calls inside this class pass
     * null and so rely on the instance already being built.
     */
    public static RegisterManage GetInstance(Context instance) {
        if (manage == null && instance != null) {
            synchronized (RegisterManage.class) {
                if (manage == null) {
                    manage = new RegisterManage(instance);
                }
            }
        }

        return manage;
    }
    //endregion

    //region 在线校验信息处理

    private String mBaseAuthDate4Online;
    private String mARAuthDate4Online;
    private String mLaSerAuthDate4Online;
    private String mCSAuthDate4Online; //组合解

    /**
     * Usage limit from the last online check. It is kept only in memory and left unchanged when
     * the server sends none.
     */
    private int limitTimes;

    private String mailNum;

    /**
     * 检测是否网络连接，以及详细处理方式
     *
     * @param callBack
     */
    private void checkActivationOnNetwork(RegisterCallBack callBack, Boolean isNetAvailable) {
        // Runs on the UI thread so the Handler and toasts below have a Looper. Offline, it shows
        // the over-a-year warning after 2 s when that applies, then reports failed. Online, it
        // applies the activation's modules and mail and reports success, and every error path
        // reports failed. Unlike checkOnlineAuth, it neither updates limitTimes nor records the
        // online time.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isNetAvailable) {
                    if (hasBeenOverAYearWithoutConnection()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLong(R.string.sdk_tips_over_a_year);
                            }
                        }, 2000);
                    }
                    if (DataSourceGlobalUtil.isShowSDKNetworkInfo()) {
                        ToastUtils.showShort(R.string.unable_to_connect_to_server);
                    }
                    if (callBack != null) {
                        callBack.failed();
                    }
                } else {
                    long millis = System.currentTimeMillis();
                    // The product number, device identity string and current time go into the
                    // request. getResponseMapper4Encrypt turns the encrypted reply into an
                    // Activation on the io scheduler, before the observer runs on the main thread.
                    mRepository.getVerificationActivation3(AppPrefs.getInstance(mContext).getProductNumber(), RegisterManage.GetInstance(null).getSnPidHandsnHandpid(), "", millis, "YOUR_APP_ID", "YOUR_APP_SECRET").subscribeOn(Schedulers.io()).map(new HttpResponseMapper<ActivationBean.Activation>().getResponseMapper4Encrypt(ActivationBean.Activation.class)).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<ActivationBean.Activation>() {
                        @Override
                        public void onError(int code, @NonNull HttpErrorBean bean) {
                            // Error details are shown only when SDK network info display is
                            // enabled; the callback is told in every case.
                            if (DataSourceGlobalUtil.isShowSDKNetworkInfo()) {
                                super.onError(code, bean);
                            }
                            if (callBack != null) {
                                callBack.failed();
                            }
                        }

                        @Override
                        public void onNext(ActivationBean.Activation activation) {
                            setMailNum(activation.getMail());
                            List<ProductModule> modules = getProductModule(activation);
                            handlerProductModules(modules);
                            if (callBack != null) {
                                callBack.success(activation);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            if (DataSourceGlobalUtil.isShowSDKNetworkInfo()) {
                                ToastUtils.showShort(msg);
                            }
                            if (callBack != null) {
                                callBack.failed();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 在线校验授权信息，并提示长期未联网或授权即将到期
     */
    private void checkOnlineAuth() {
        // The request needs the device identity. During construction it is still null, so that
        // first check is skipped.
        if (mSouthHand == null) {
            return;
        }

        long millis = System.currentTimeMillis();
        // Asynchronous: the year and remaining-day checks below run before this reply arrives, so
        // they use the previously stored online time and base timestamp.
        mRepository.getVerificationActivation3(AppPrefs.getInstance(mContext).getProductNumber(), GetInstance(null).getSnPidHandsnHandpid(), "", millis, "YOUR_APP_ID", "YOUR_APP_SECRET").subscribeOn(Schedulers.io()).map(new HttpResponseMapper<ActivationBean.Activation>().getResponseMapper4Encrypt(ActivationBean.Activation.class)).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSimpleResponseObserver<ActivationBean.Activation>() {
            @Override
            public void onError(int code, @NonNull HttpErrorBean bean) {
                if (DataSourceGlobalUtil.isShowSDKNetworkInfo()) {
                    super.onError(code, bean);
                }
            }

            @Override
            public void onNext(ActivationBean.Activation activation) {
                // Applying modules calls setBaseAuthorizationDate(..., false), which reaches
                // IsOverRegisterDate without forcing another online check.
                List<ProductModule> modules = getProductModule(activation);
                handlerProductModules(modules);
                mailNum = activation.getMail();
                if(activation.getLimitTimes() != null) {
                    limitTimes = activation.getLimitTimes();
                }
                long millis = System.currentTimeMillis();
                // The only call in this class that records a successful online time, which
                // restarts the one-year offline limit.
                setLastOnlineCheckTime(millis);
            }

            @Override
            public void onError(String msg) {
                if (DataSourceGlobalUtil.isShowSDKNetworkInfo()) {
                    super.onError(msg);
                }
            }
        });

        // new Handler() binds to the calling thread's Looper, so this method has to run on a
        // thread that has one.
        if (hasBeenOverAYearWithoutConnection()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(R.string.sdk_tips_over_a_year);
                }
            }, 5000);
        }

        // With no stored base timestamp this value is far below zero. It and any past expiry are
        // shown as 0 days; for example, 3.6 days left truncates to 3.
        long remainedDays = getRemainedAuthorizationDays();
        if (remainedDays <= 7) {
            long day = Math.max(remainedDays, 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLong(R.string.sdk_tips_remained_days, String.valueOf(day));
                }
            }, 6000);
        }
    }

    /**
     * Parses the JSON array in productModules, where each entry needs authTime, endTime, id and
     * name. endTime is read as yyyy-MM-dd HH:mm:ss in the default time zone and rewritten as
     * yyyyMMdd. The base module's (id "1") exact end instant is also stored for
     * getRemainedAuthorizationDays.
     */
    List<ProductModule> getProductModule(ActivationBean.Activation activation) {
        List<ProductModule> moduleList = new ArrayList<>();
        if (activation != null) {
            String productModules = activation.getProductModules();
            if (!TextUtils.isEmpty(productModules)) {
                // One try covers the whole loop, so a missing key or bad date stops parsing there
                // and returns the modules already collected.
                try {
                    JSONArray array = new JSONArray(productModules);
                    int length = array.length();
                    for (int i = 0; i < length; ++i) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        String authTime = jsonObject.getString("authTime");
                        String endDate = jsonObject.getString("endTime");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = simpleDateFormat.parse(endDate);
                        if (date != null) {
                            long endTimestamp = date.getTime();
                            String endTime = TimeUtils.millis2String(endTimestamp, "yyyyMMdd");
                            String id = jsonObject.getString("id");
                            ProductModule module = new ProductModule(authTime, endTime, id, jsonObject.getString("name"));
                            if (id.equals("1")) {
                                setBaseAuthorizationTimestamp(endTimestamp);
                            }
                            moduleList.add(module);
                        }
                    }
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return moduleList;
    }

    /**
     * Routes each module's end date by both name and id; a pair matching none of the four is
     * ignored. Only the base date triggers a re-evaluation. It passes isFrist false so that
     * IsOverRegisterDate is not forced to start another online request from inside the reply
     * handler.
     */
    void handlerProductModules(List<ProductModule> modules) {
        if (modules != null) {
            for (ProductModule module : modules) {
                if (module.name.equals("基础模块") && module.id.equals("1")) {
                    // 基础模块
                    setBaseAuthorizationDate(module.endTime, false);
                } else if (module.name.equals("摄影测量模块") && module.id.equals("4")) {
                    // 摄影测量模块
                    setARAuthorizationDate(module.endTime);
                } else if (module.name.equals("激光测量模块") && module.id.equals("3")) {
                    // 激光测量模块
                    setLaserAuthorizationDate(module.endTime);
                } else if (module.name.equals("组合解模块") && module.id.equals("2")) {
                    // 组合解模块
                    setCompositeSolutionAuthorizationDate(module.endTime);
                }
            }
        }
    }

    /**
     * 判断是否超过了一年没连网。
     * 上次连网时间通过setLastOnlineCheckTime与getLastOnlineCheckTime记录，
     * 在线校验成功时记录一次时间。
     *
     * @return 从未连网或距上次连网超过一年时返回true
     */
    public boolean hasBeenOverAYearWithoutConnection() {
        // Zero means no online check was ever recorded, which counts as over a year.
        long last = getLastOnlineCheckTime();
        if (last == 0) {
            return true;
        }
        long current;
        // Prefers the time kept by AppPrefs and falls back to the system clock when that is not
        // positive.
        current = AppPrefs.getInstance(mContext).getLocalTime();
        if (current <= 0) {
            current = System.currentTimeMillis();
        }
        // 365 days is 31,536,000,000 ms. The 1000L factor makes the product long, since the int
        // part 31,536,000 would overflow once multiplied by 1000.
        long MILLI_SECONDS_FOR_A_YEAR = 3600 * 24 * 365 * 1000L;
        return current - last > MILLI_SECONDS_FOR_A_YEAR;
    }

    //endregion

    public boolean IsOverRegisterDate(boolean isFrist) {

        // Starts an online check on the first call, or when over an hour has passed since
        // currentTime, and resets the timer. Because the reset comes first, a non-first call that
        // triggered a check returns the cached verdict. Example: with the timer set at 0, a call
        // at 5 min returns the cache, one at 30 min recomputes, and one at 61 min starts a check
        // and returns the cache.
        if (isFrist || System.currentTimeMillis() - currentTime > 60 * 60 * 1000L) {
            checkOnlineAuth();  //在线校验
            currentTime = System.currentTimeMillis();
        }

        if (!isFrist && System.currentTimeMillis() - currentTime < 10 * 60 * 1000L) {
            return isOverRegisterDate;
        }

        String baseDate = getBaseAuthorizationDate();
        long localTime = AppPrefs.getInstance(mContext).getLocalTime();
        // Local time comes from AppPrefs with no fallback here. Both sides are yyyyMMdd, so string
        // order matches date order, and an end date equal to today still counts as valid.
        String date = TimeUtils.date2String(new Date(localTime), "yyyyMMdd");
        if (hasBeenOverAYearWithoutConnection()) {
            //如果超过一年没打开没连网, 到期
            isOverRegisterDate = true;
        } else {
            isOverRegisterDate = baseDate.compareTo(date) < 0;
        }

        // Every fresh evaluation passes the verdict on to the GNSS service.
        GnssServiceUtils.setEmptyGnssOutput(isOverRegisterDate);

        // Both calls go through getSouthHandInfo, which loads mSouthHand when empty, so the next
        // checkOnlineAuth has the device identity.
        getMachineID();
        getProductID();
        return isOverRegisterDate;
    }

    //region help方法

    private void setBaseAuthorizationTimestamp(long value) {
        // Exact end instant in ms of the base module; within this class only the remaining-days
        // count reads it.
        if (mPreferences != null)
            mPreferences.put(REGISTER_BASE_AUTHORIZATION_TIMESTAMP, value, true);
    }

    private long getBaseAuthorizationTimestamp() {
        if (mPreferences != null) {
            return mPreferences.getLong(REGISTER_BASE_AUTHORIZATION_TIMESTAMP, 0);
        } else {
            return 0;
        }
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public void setMailNum(String mailNum) {
        this.mailNum = mailNum;
    }

    public String getMailNum() {
        return mailNum;
    }

    public String getFunction() {
        return AppPrefs.getInstance(mContext).getProductNumber();
    }

    /**
     * checkActivationOnNetwork moves its work onto the UI thread, so the thread this availability
     * callback runs on does not matter.
     */
    public void isRegister(RegisterCallBack callBack) {
        NetworkUtils.isAvailableAsync((isAvailable) -> {
            checkActivationOnNetwork(callBack, isAvailable);
        });
    }

    /**
     * A blank date is stored as an empty string. The getter returns the raw argument while it is
     * held in memory, and DEFAULT_AUTH_DATE once only the preference is left.
     */
    public void setCompositeSolutionAuthorizationDate(String authDate) {

        mCSAuthDate4Online = authDate;

        if (mPreferences != null) {
            String csTruDate = StringUtils.isTrimEmpty(authDate) ? "" : AES.encryptToBase64(authDate, AES_KEY);
            mPreferences.put(REGISTER_CS_AUTHORIZATION_DATA, csTruDate, true);
        }
    }

    /**
     * Lookup order is memory, then the decrypted preference, then DEFAULT_AUTH_DATE.
     */
    public String getCompositeSolutionAuthorizationDate() {
        if (mCSAuthDate4Online != null) {
            return mCSAuthDate4Online;
        }

        if (mPreferences != null) {
            String authorizationDate = mPreferences.getString(REGISTER_CS_AUTHORIZATION_DATA, "");
            if (StringUtils.isTrimEmpty(authorizationDate)) {
                return DEFAULT_AUTH_DATE;
            } else {
                return AES.decryptFromBase64(authorizationDate, AES_KEY);
            }
        } else {
            return DEFAULT_AUTH_DATE;
        }
    }

    public void setLastOnlineCheckTime(long time) {
        if (mPreferences != null)
            mPreferences.put(REGISTER_LAST_ONLINE_CHECK_TIME, time, true);
    }

    public long getLastOnlineCheckTime() {
        if (mPreferences != null) {
            return mPreferences.getLong(REGISTER_LAST_ONLINE_CHECK_TIME, 0);
        } else {
            return 0L;
        }
    }

    /**
     * Treated as a first call, so IsOverRegisterDate recomputes the verdict and starts an online
     * check whenever the device identity is loaded.
     */
    public void setBaseAuthorizationDate(String authDate) {
        setBaseAuthorizationDate(authDate, true);
    }

    /**
     * Same storage rules as setCompositeSolutionAuthorizationDate. Unlike the other module
     * setters, it also re-evaluates expiry, passing isFrist through.
     */
    public void setBaseAuthorizationDate(String authDate, boolean isFrist) {
        mBaseAuthDate4Online = authDate;

        if (mPreferences != null) {
            String basTruDate = StringUtils.isTrimEmpty(authDate) ? "" : AES.encryptToBase64(authDate, AES_KEY);
            mPreferences.put(REGISTER_BASE_AUTHORIZATION_DATA, basTruDate, true);
        }

        IsOverRegisterDate(isFrist);
    }

    /**
     * Same lookup order as getCompositeSolutionAuthorizationDate.
     */
    public String getBaseAuthorizationDate() {
        if (mBaseAuthDate4Online != null) {
            return mBaseAuthDate4Online;
        }

        if (mPreferences != null) {
            String authorizationDate = mPreferences.getString(REGISTER_BASE_AUTHORIZATION_DATA, "");
            if (StringUtils.isTrimEmpty(authorizationDate)) {
                return DEFAULT_AUTH_DATE;
            } else {
                return AES.decryptFromBase64(authorizationDate, AES_KEY);
            }
        } else {
            return DEFAULT_AUTH_DATE;
        }
    }

    /**
     * Same yyyyMMdd string comparison as IsOverRegisterDate, but without the one-year offline rule
     * or caching.
     */
    public boolean isCompositeSolutionOverDate() {
        String string = getCompositeSolutionAuthorizationDate();

        long localTime = AppPrefs.getInstance(mContext).getLocalTime();
        String date = TimeUtils.date2String(new Date(localTime), "yyyyMMdd");

        boolean isOverDate = string.compareTo(date) < 0;
        return isOverDate;
    }

    /**
     * Same storage rules as setCompositeSolutionAuthorizationDate, under its own key.
     */
    public void setLaserAuthorizationDate(String authDate) {

        mLaSerAuthDate4Online = authDate;

        if (mPreferences != null) {
            String lasTruDate = StringUtils.isTrimEmpty(authDate) ? "" : AES.encryptToBase64(authDate, AES_KEY);
            mPreferences.put(REGISTER_LASER_MEASURE_AUTHORIZATION_DATA, lasTruDate, true);
        }
    }

    public String getLaserAuthorizationDate() {
        if (mLaSerAuthDate4Online != null) {
            return mLaSerAuthDate4Online;
        }

        if (mPreferences != null) {
            String authorizationDate = mPreferences.getString(REGISTER_LASER_MEASURE_AUTHORIZATION_DATA, "");
            if (StringUtils.isTrimEmpty(authorizationDate)) {
                return DEFAULT_AUTH_DATE;
            } else {
                return AES.decryptFromBase64(authorizationDate, AES_KEY);
            }
        } else {
            return DEFAULT_AUTH_DATE;
        }
    }

    /**
     * Same comparison as isCompositeSolutionOverDate, applied to the laser date.
     */
    public boolean isLaserOverDate() {
        String string = getLaserAuthorizationDate();

        long localTime = AppPrefs.getInstance(mContext).getLocalTime();
        String date = TimeUtils.date2String(new Date(localTime), "yyyyMMdd");

        boolean isOverDate = string.compareTo(date) < 0;
        return isOverDate;
    }

    /**
     * Same storage rules as setCompositeSolutionAuthorizationDate, under its own key.
     */
    public void setARAuthorizationDate(String authDate) {
        mARAuthDate4Online = authDate;

        if (mPreferences != null) {
            String arTruDate = StringUtils.isTrimEmpty(authDate) ? "" : AES.encryptToBase64(authDate, AES_KEY);
            mPreferences.put(REGISTER_AR_AUTHORIZATION_DATA, arTruDate, true);
        }
    }

    public String getARAuthorizationDate() {
        if (mARAuthDate4Online != null) {
            return mARAuthDate4Online;
        }

        if (mPreferences != null) {
            String authorizationDate = mPreferences.getString(REGISTER_AR_AUTHORIZATION_DATA, "");
            if (StringUtils.isTrimEmpty(authorizationDate)) {
                return DEFAULT_AUTH_DATE;
            } else {
                return AES.decryptFromBase64(authorizationDate, AES_KEY);
            }
        } else {
            return DEFAULT_AUTH_DATE;
        }
    }

    /**
     * Same comparison as isCompositeSolutionOverDate, applied to the AR date.
     */
    public boolean isAROverDate() {
        String string = getARAuthorizationDate();

        long localTime = AppPrefs.getInstance(mContext).getLocalTime();
        String date = TimeUtils.date2String(new Date(localTime), "yyyyMMdd");

        boolean isOverDate = string.compareTo(date) < 0;
        return isOverDate;
    }

    //endregion

    //region 主板验证信息

    public _SouthHand getSouthHandInfo() {
        // Refetches from DecoderManage when nothing is cached or both serial numbers are blank. A
        // cached identity without serial numbers is therefore fetched again on each call.
        if (mSouthHand == null || (StringUtils.isTrimEmpty(mSouthHand.getSN()) && StringUtils.isTrimEmpty(mSouthHand.getHandSN()))) {
            mSouthHand = DecoderManage.getInstance().getSouthHand();
        }

        return mSouthHand;
    }

    /**
     * Prefers the hand serial number and falls back to SN when it is blank. For example, HandSN ""
     * and SN "A1" give "A1"; both empty gives "".
     */
    public String getMachineID() {
        String machineID = "";
        String handsnFormat = this.getSouthHandInfo().getHandSN();
        String snFormat = this.getSouthHandInfo().getSN();

        if (!TextUtils.isEmpty(handsnFormat) || !TextUtils.isEmpty(snFormat)) {
            machineID = StringUtils.isTrimEmpty(handsnFormat) ? snFormat : handsnFormat;
        }
        return machineID;
    }

    /**
     * Same preference order for product IDs: the hand PID first, otherwise the PID.
     */
    public String getProductID() {
        String productID = "";
        String handpidFormat = this.getSouthHandInfo().getHandPID();
        String pidFormat = this.getSouthHandInfo().getPID();
        if (!TextUtils.isEmpty(handpidFormat) || !TextUtils.isEmpty(pidFormat)) {
            productID = StringUtils.isTrimEmpty(handpidFormat) ? pidFormat : handpidFormat;
        }

        return productID;
    }

    /**
     * Builds four dot-separated fields, SN.PID.HandSN.HandPID, with only one pair filled:
     * "..H1.P1" when both hand values are present, otherwise "S1.P1..". It reads mSouthHand
     * directly, so it must already be loaded, and a null field is printed as "null" by
     * String.format.
     */
    public String getSnPidHandsnHandpid() {
        if (!TextUtils.isEmpty(mSouthHand.getHandSN()) && !TextUtils.isEmpty(mSouthHand.getHandPID())) {
            String handpidFormat = "%s.%s.%s.%s";
            return String.format(handpidFormat, "", "", mSouthHand.getHandSN(), mSouthHand.getHandPID());
        }
        String pidFormat = "%s.%s.%s.%s";
        return String.format(pidFormat, mSouthHand.getSN(), mSouthHand.getPID(), "", "");
    }

    /**
     * Results arrive on the main thread; failed carries no reason.
     */
    public interface RegisterCallBack {
        void success(ActivationBean.Activation activation);

        void failed();
    }

    //endregion

    public long getRemainedAuthorizationDays() {
        // Integer division truncates toward zero. 2.9 days left gives 2, and half a day past
        // expiry gives 0, the same as half a day remaining.
        long specificTime = getBaseAuthorizationTimestamp();
        long curTime;
        curTime = AppPrefs.getInstance(mContext).getLocalTime();
        if (curTime <= 0L) {
            curTime = System.currentTimeMillis();
        }
        long MILLI_SECONDS_FOR_A_DAY = 3600 * 24 * 1000L;
        long days = (specificTime - curTime) / MILLI_SECONDS_FOR_A_DAY;
        return days;
    }


    /**
     * Keys in the RegisterManage preference store. The four date keys hold AES/Base64 text, and
     * the other two hold plain longs.
     */
    private static final String REGISTER_CS_AUTHORIZATION_DATA = "Config_CSAuthorizationDate";
    private static final String REGISTER_AR_AUTHORIZATION_DATA = "Config_ARAuthorizationDate";
    private static final String REGISTER_LASER_MEASURE_AUTHORIZATION_DATA = "Config_LaserAuthorizationDate";
    private static final String REGISTER_BASE_AUTHORIZATION_DATA = "Config_BaseAuthorizationDate";
    private static final String REGISTER_BASE_AUTHORIZATION_TIMESTAMP = "Config_BaseAuthorizationTimestamp";
    private static final String REGISTER_LAST_ONLINE_CHECK_TIME = "Config_LastOnlineCheckTime";

    //endregion

    public static class ProductModule {
        /**
         * endTime is already yyyyMMdd, while authTime keeps the server's text. RegisterManage
         * reads these fields directly.
         */
        private String authTime;
        private String endTime;
        private String id;
        private String name;

        public ProductModule(String authTime, String endTime, String id, String name) {
            this.authTime = authTime;
            this.endTime = endTime;
            this.id = id;
            this.name = name;
        }

        public String getAuthTime() {
            return authTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "ProductModule{" +
                    "authTime='" + authTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
