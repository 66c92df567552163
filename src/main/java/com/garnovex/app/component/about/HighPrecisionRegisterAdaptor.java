/*
 * Connects an activation screen to DecoderManage. It registers a callback that writes the
 * permitted time, or appended messages, into two optional TextViews on the UI thread. register()
 * activates with a licence code either through an online register-code request that needs a
 * connected device or through SetActiveCode on the decoder. onCreate() refreshes the shown time
 * and may request an asynchronous refresh. onDestroy() unregisters and drops both views.
 */
package com.garnovex.app.component.about;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.decoder.HandbookOnlineRegister;
import com.garnovex.app.component.decoder.OnlineRegisterCode;
import com.garnovex.app.service.GnssDeviceService;
import com.garnovex.component.ServiceManager;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.test.R;
import com.garnovex.utils.object.ObjectConverter;

import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class HighPrecisionRegisterAdaptor {
    private DecoderManage.CallBackListener mRegisterListener;
    private DecoderManage mDecoderManage;
    private String mModuleVersion;
    private String mModuleName;
    /**
     * Both views are injected through the setters and may be null. onDestroy sets them to null, so
     * every write checks first.
     */
    private TextView mTvPermitTime;
    private TextView mTvTips;
    /**
     * Per-instance timestamp for the five-second SetActiveCode throttle in register().
     */
    private long mLastCheckUpgradeTime;
    private WeakReference<Activity> mContext;
    /**
     * Static, so the five-second throttle on getSouthHandAsync is shared by every instance.
     */
    private static long mLastCheck;
    public HighPrecisionRegisterAdaptor(String moduleName, WeakReference<Activity> context) {
        mModuleName = moduleName;
        mContext = context;

        mDecoderManage = DecoderManage.getInstance(mModuleName);
        if (mDecoderManage != null) {
            mModuleVersion = mDecoderManage.getModuleVersion();
        }
        if (mDecoderManage != null) {
            // Kept so onDestroy can unregister exactly this listener.
            mRegisterListener = mDecoderManage.registerListener(new DecoderManage.RegisterCallBackListener() {
                @Override
                public void onRegisterCallBack(int mode, final String prompt, final String doc, Object... args) {
                    ViewUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Modes 6 and 7 show the permit time from the shared CorsData, or "0"
                            // when isOverTime says the account has expired. Mode 14 appends doc,
                            // and any negative mode appends prompt. Every other mode is ignored.
                            if (mode == 6 || mode == 7) {
                                if (HighPrecisionRegisterAdaptor.this.mTvPermitTime != null) {
                                    _CorsData corsData = DecoderManage.getInstance().getM_CorsData();
                                    if (corsData != null) {

                                        HighPrecisionRegisterAdaptor.this.mTvPermitTime.setText(
                                                isOverTime(corsData)?"0":corsData.getAccount_permit_time()+"");
                                    }
                                }
                            } else if (mode == 14) {
                                if (HighPrecisionRegisterAdaptor.this.mTvTips != null) {
                                    // Each message gets its own line, and a null message leaves an
                                    // empty line.
                                    HighPrecisionRegisterAdaptor.this.mTvTips.append(doc == null ? "" : doc);
                                    HighPrecisionRegisterAdaptor.this.mTvTips.append("\n");
                                }
                            } else if (mode < 0) {
                                if (HighPrecisionRegisterAdaptor.this.mTvTips != null) {
                                    HighPrecisionRegisterAdaptor.this.mTvTips.append(prompt == null ? "" : prompt);
                                    HighPrecisionRegisterAdaptor.this.mTvTips.append("\n");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true for null data or when either time is 0. Otherwise it returns false if the
     * permit time is today or later, or if the permit time exceeds the overdue time, and true in
     * every remaining case.
     */
    private static boolean isOverTime(_CorsData corsData)
    {
        boolean isOverTime = true;
        if (corsData == null) return isOverTime;
        if (corsData.getAccount_overdue_time() != 0 && corsData.getAccount_permit_time() != 0)
        {
            long now = System.currentTimeMillis();
            // Today's date becomes an int of the form yyyyMMdd so it can be compared directly with
            // the stored times. Only a positive result is compared; otherwise the account counts
            // as over time.
            int today = ObjectConverter.toInt(new SimpleDateFormat("yyyyMMdd").format(new Date(now)));
            if (today > 0)
            {
                if (corsData.getAccount_permit_time() >= today || corsData.getAccount_permit_time() > corsData.getAccount_overdue_time())
                {
                    isOverTime = false;
                }
            }
        }
        return isOverTime;
    }

    /**
     * Does nothing until setTvPermitTime has been called. It shows the overdue time, or "0", and
     * asks for a refresh when that time is before today and at least five seconds have passed
     * since the last request from any instance.
     */
    public void onCreate() {
        if (mTvPermitTime != null) {
            _CorsData corsData = DecoderManage.getInstance().getM_CorsData();
            if (corsData != null) {
                mTvPermitTime.setText(
                        isOverTime(corsData)?"0":corsData.getAccount_overdue_time()+"");
                int today = ObjectConverter.toInt(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
                if(corsData.getAccount_overdue_time() < today && System.currentTimeMillis() - mLastCheck > 5000) {
                    mLastCheck = System.currentTimeMillis();
                    DecoderManage.getInstance().getSouthHandAsync();
                }
            }
        }
    }

    public void onDestroy() {
        if (mDecoderManage != null && mRegisterListener != null) {
            mDecoderManage.unRegisterListener(mRegisterListener);
        }
        mTvTips = null;
        mTvPermitTime=null;
    }

    /**
     * A network connection is required for both paths. When isUseRegisterCode is set, the online
     * register-code path handles the request and returns. Otherwise an error toast is shown, and a
     * code of at least two characters is passed to SetActiveCode, throttled.
     */
    public void register(final String lisecenCode) {
        if(!NetworkUtils.isConnected()){
            ToastUtils.showShort(App.app.getString(R.string.sthlib_app_SynNoNetworkConnect));
            return;
        }
        if(DecoderManage.getInstance().isUseRegisterCode){
            // Codes shorter than two characters are ignored here without any message.
            if (TextUtils.isEmpty(lisecenCode) || lisecenCode.length() < 2)
                return;
            OnlineRegisterCode onlineRegisterCode = new OnlineRegisterCode(App.app,0);
            onlineRegisterCode.segRegisterCodeListener(new HandbookOnlineRegister.RegisterCodeListener() {
                @Override
                public void OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType codeType, String s) {
                    // The CMCC result is treated as success and refreshes the shown overdue time.
                    // The four error types show a failure toast, and an activation tip is shown
                    // only when its text is non-empty.
                    if(codeType == HandbookOnlineRegister.CodeType.CMCC){
                        ToastUtils.showShort("激活成功");
                        if (HighPrecisionRegisterAdaptor.this.mTvPermitTime != null) {
                            _CorsData corsData = DecoderManage.getInstance().getM_CorsData();
                            if (corsData != null) {
                                HighPrecisionRegisterAdaptor.this.mTvPermitTime.setText(
                                        isOverTime(corsData)?"0":corsData.getAccount_overdue_time()+"");
                            }
                        }
                    }else if( (codeType == HandbookOnlineRegister.CodeType.ERROR)
                              ||(codeType == HandbookOnlineRegister.CodeType.CALLBACK_ERROR)
                              ||(codeType == HandbookOnlineRegister.CodeType.FORMAT_ERROR)
                              ||(codeType == HandbookOnlineRegister.CodeType.CONNECT_ERROR) ){
                        ToastUtils.showShort("激活失败");
                    }else if(codeType == HandbookOnlineRegister.CodeType.ACTIVATION_TIP)
                    {
                        if(!TextUtils.isEmpty(s))
                            ToastUtils.showShort(s);
                    }
                }
            });
            // A device that reports itself disconnected gets a toast and no request. If the
            // service or its info Bundle is missing, nothing is sent and no message appears.
            final GnssDeviceService gnssDeviceService = ServiceManager.getService(GnssDeviceService.class);
            if (null != gnssDeviceService) {
                Bundle deviceInfo = gnssDeviceService.getGnssDeviceInfo();
                if (deviceInfo != null) {
                    boolean isConnect = deviceInfo.getBoolean("isDeviceConnected");
                    if (!isConnect)
                    {
                        ToastUtils.showShort("设备未连接");
                        return;
                    }
                    // A missing coordinate defaults to 0. Latitude is passed before longitude.
                    double nowLon = deviceInfo.getDouble("lon", 0);
                    double nowLat = deviceInfo.getDouble("lat", 0);
                    onlineRegisterCode.OnlineRegister(
                            "0098",
                            DecoderManage.getInstance().getModuleVersion(),
                            nowLat, nowLon, "CMCC",
                            lisecenCode);
                }
            }
            return;
        }

        ToastUtils.showShort(App.app.getString(R.string.sthlib_app_OnlineActivationError));

        // Codes shorter than two characters repeat the error toast and stop before the throttle.
        if (TextUtils.isEmpty(lisecenCode) || lisecenCode.length() < 2) {
            ToastUtils.showShort(App.app.getString(R.string.sthlib_app_OnlineActivationError));
            return;
        }
        long currentTime = System.currentTimeMillis();
        // At most one activation per five seconds per instance. A second tap within that window
        // does nothing.
        if (currentTime - mLastCheckUpgradeTime > 5 * 1000) {
            mLastCheckUpgradeTime = currentTime;

            if (HighPrecisionRegisterAdaptor.this.mTvTips != null) {
                // Earlier messages are cleared so the lines the callback appends for this attempt
                // start on an empty view.
                HighPrecisionRegisterAdaptor.this.mTvTips.setText("");
            }
            DecoderManage.getInstance().getCGnssDecoderJava().SetActiveCode(lisecenCode);
        }

    }

    /**
     * Must be set before onCreate() for that method to show or refresh anything.
     */
    public void setTvPermitTime(TextView tvPermitTime) {
        mTvPermitTime = tvPermitTime;
    }

    /**
     * Receives the messages the callback appends for modes 14 and below 0.
     */
    public void setTvTips(TextView tvTips) {
        mTvTips = tvTips;
    }
}
