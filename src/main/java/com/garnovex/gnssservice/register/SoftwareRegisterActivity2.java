/*
 * Shows and drives software registration for the GNSS service: it displays the machine ID, product
 * ID and permit time, and accepts a code that is typed or scanned as a QR code. Codes without a
 * dash are registered locally through the HandbookOnlineRegister singleton. Codes with a dash go
 * either to the high-precision adaptor or to online activation through OnlineRegisterCode. Each
 * success path ends in RefurbishView, which redraws the labels on the UI thread. onCreate must
 * build the adaptor before RefurbishView runs, and onDestroy clears the singleton's listener and
 * the adaptor.
 */
package com.garnovex.gnssservice.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.ui.scanner.CaptureCompatibleActivity;
import com.journeyapps.barcodescanner.ScanOptions;
import com.garnovex.app.App;
import com.garnovex.app.component.about.HighPrecisionRegisterAdaptor;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.decoder.HandbookOnlineRegister;
import com.garnovex.app.component.decoder.OnlineRegisterCode;
import com.garnovex.app.component.device.CorsManager;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.utils.StringUtil;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.southdecodegnss._SouthHand;
import com.garnovex.test.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class SoftwareRegisterActivity2 extends StyledBaseActivity implements View.OnClickListener {
    /**
     * Bound to the main looper, so the delayed CORS account query posted in onCreate runs on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last text built by the copy action and handed to the share chooser.
     */
    private String mstrMessage = "";
    private long time = 0;
    private String reCode = "";

    HighPrecisionRegisterAdaptor highPrecisionRegisterAdaptor = null;

    EditText txtViewSN;
    TextView tVappVer;
    TextView textViewTip;

    OnlineRegisterCode onlineRegisterCode = null;

    public SoftwareRegisterActivity2() {
    }

    /**
     * An offline device gets a tip and no request. Otherwise a second, asynchronous reachability
     * check decides whether the online code is fetched.
     */
    private void isRegister() {
        if (!StringUtil.isNetworkConnected(this)) {
            ShowTipsInfo(getString(R.string.sthlib_app_SynNoNetworkConnect));
            return;
        }

        NetworkUtils.isAvailableAsync(this::onNetworkChecked);
    }

    /**
     * Runs as the callback of NetworkUtils.isAvailableAsync. It fetches an online registration
     * code and tries to register it with the singleton, so an existing online code can register
     * the app without user input.
     */
    private void onNetworkChecked(Boolean isConnected) {
        if (!isConnected) {
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
        } else {
            GnssDeviceUtils.getOnlineRegisterCode(new HandbookOnlineRegister.RegisterCodeListener() {
                @Override
                public void OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType nType, String registerCode) {
                    if (nType == HandbookOnlineRegister.CodeType.REGISTRATION_CODE) {
                        if (HandbookOnlineRegister.getInstance().Register(registerCode)) {
                            ToastUtils.showShort("在线注册码自动注册");
                            RefurbishView();
                        } else {
                            ToastUtils.showShort("注册码注册失败");
                        }
                        // The labels are redrawn whether or not Register succeeded, so the permit
                        // time always shows the singleton's current state.
                        RefurbishView();

                    } else if (nType == HandbookOnlineRegister.CodeType.ERROR) {
                        ToastUtils.showShort("在线注册码获取失败");
                    }
                }
            });
        }
    }

    /**
     * Reads the first four characters as a number. For example, "20991231" gives 2099, which is at
     * least 2050, so the perpetual label is shown instead of the raw text. A code of four
     * characters or fewer leaves TextView06 unchanged.
     */
    private void judgePermanentCode(String timeCode) {
        if (timeCode.length() > 4) {
            int timeCodeCopy = Integer.parseInt(timeCode.substring(0, 4));
            if (timeCodeCopy >= 2050) {
                ((TextView) findViewById(R.id.TextView06)).setText(R.string.sthlib_app_setting_item_register_perpetual);
            } else {
                ((TextView) findViewById(R.id.TextView06)).setText(timeCode);
            }
        }
    }

    /**
     * Posts to the UI thread so it can be called from registration and LiveData callbacks. It
     * needs highPrecisionRegisterAdaptor to be non-null, which onCreate ensures before its first
     * call.
     */
    private void RefurbishView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView tvmachineID = findViewById(R.id.TextView02);
                TextView tvproduct = findViewById(R.id.TextView04);
                TextView tvpermitTime = findViewById(R.id.TextView06);
                // The function number is appended straight after the ID with no separator. For
                // example, ID "ABC" with function 3 gives "ABC3", which matches the text built by
                // the copy action.
                tvmachineID.setText(String.format(Locale.ENGLISH, "%s%d", getMachineID(), DecoderManage.getInstance().getFunction()));
                tvproduct.setText(getProductID());
                tvpermitTime.setText(String.valueOf(HandbookOnlineRegister.getInstance().getPermitTime()));
                // Re-invokes the adaptor's onCreate on every refresh, not only at activity
                // creation.
                highPrecisionRegisterAdaptor.onCreate();

            }
        });
    }

    /**
     * Plain launcher; the result that finish sets is only delivered when the caller used
     * startActivityForResult instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SoftwareRegisterActivity2.class);
        context.startActivity(intent);
    }

    /**
     * Every exit, whether the back arrow or onBack, passes through here. It always reports
     * RESULT_OK with RegisterChanged set to 0, whatever happened on the screen.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("RegisterChanged", 0);
        setResult(Activity.RESULT_OK, intent);

        super.finish();
    }

    public String getMachineID() {
        return HandbookOnlineRegister.getInstance().getMachineID();
    }

    /**
     * Prefers the hand PID and falls back to the PID when the hand PID is blank after trimming.
     * For example, handPID "  " with pid "X1" gives "X1". When both are empty it returns "".
     */
    public String getProductID() {
        String handPID = getSouthHandInfo().getHandPID();
        String pid = getSouthHandInfo().getPID();
        String productID;
        if (TextUtils.isEmpty(handPID) && TextUtils.isEmpty(pid)) {
            productID = "";
        } else {
            if (StringUtils.isTrimEmpty(handPID)) {
                productID = pid;
            } else {
                productID = handPID;
            }
        }
        return productID;
    }

    /**
     * A fresh _SouthHand stands in when the decoder has none, so getProductID can call its getters
     * without a null check.
     */
    public _SouthHand getSouthHandInfo() {
        if (DecoderManage.getInstance().getSouthHand() == null) {
            return new _SouthHand();
        }

        return DecoderManage.getInstance().getSouthHand();
    }

    /**
     * Returns versionName, or the literal "Version not found" when the package lookup fails.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Version not found";
        }
    }

    private void initUI() {
        txtViewSN = findViewById(R.id.editTextRegisterSn);
        tVappVer = findViewById(R.id.tv_appVer);


        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.buttonOnlineRegister).setOnClickListener(this);
        findViewById(R.id.ivBaseHeadBack).setOnClickListener(this);
        findViewById(R.id.buttonHighPrecision).setOnClickListener(this);
        findViewById(R.id.buttonOnlineActive).setOnClickListener(this);

        TextView textView = findViewById(R.id.textviewCopy);
        textView.getPaint().setAntiAlias(true);
        textView.setOnClickListener(this);

        TextView textSnString = findViewById(R.id.TextView14);
        textSnString.setText(getString(R.string.sthlib_app_setting_item_register_pid));

        textViewTip = findViewById(R.id.textViewTip);

        // Because getAppVersion falls back to a non-empty string, this branch runs whenever
        // versionName is non-null.
        String appVersion = SoftwareRegisterActivity2.getAppVersion(App.app);

        if (appVersion != null && !appVersion.isEmpty()) {
            String packageName = "";
            try {
                PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
                packageName = packageInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Builds a label such as "<package>\nrelease_1.2_cus3" from version "1.2" and function
            // 3.
            tVappVer.setText(String.format(Locale.ENGLISH, "%s\n%s_%s_cus%d", packageName, "release", appVersion, DecoderManage.getInstance().getFunction()));
        }

        // The machine ID length decides which button stays visible: length 18 hides online
        // register, length 15 hides online activation, and any other length keeps both.
        if (!TextUtils.isEmpty(getMachineID())) {
            if (getMachineID().length() == 18) {
                findViewById(R.id.buttonOnlineRegister).setVisibility(View.GONE);
            } else if (getMachineID().length() == 15) {
                findViewById(R.id.buttonOnlineActive).setVisibility(View.GONE);
            }
        }
    }

    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sthlib_app_gnssService_share_to)));
    }

    /**
     * Creates the OnlineRegisterCode helper once and reuses it, but replaces its listener on each
     * call. A successful code is registered with the singleton and the labels are redrawn, while
     * error and tip types are toasted with the returned text.
     */
    private void onlineActive(String strSN) {
        if (onlineRegisterCode == null) {
            onlineRegisterCode = new OnlineRegisterCode(this, 0);
        }
        onlineRegisterCode.segRegisterCodeListener(new HandbookOnlineRegister.RegisterCodeListener() {
            @Override
            public void OnRegisterCodeCallBack(HandbookOnlineRegister.CodeType nType, String registerCode) {
                if (nType == HandbookOnlineRegister.CodeType.REGISTRATION_CODE) {
                    if (HandbookOnlineRegister.getInstance().Register(registerCode)) {
                        ToastUtils.showShort("软件激活成功");
                        RefurbishView();
                    } else {
                        ToastUtils.showShort("软件激活失败");
                    }
                } else if (nType == HandbookOnlineRegister.CodeType.CALLBACK_ERROR ||
                        nType == HandbookOnlineRegister.CodeType.ACTIVATION_TIP ||
                        nType == HandbookOnlineRegister.CodeType.FORMAT_ERROR) {

                    ToastUtils.showShort(registerCode);
                }

            }
        });

        // Use the live position if available, otherwise the last saved one
        double latitude, longitude;
        // Live NMEA coordinates are used only when the RTK device is connected and has produced
        // data. Every other case falls back to the saved preference values or their defaults.
        if (DeviceManager.rtkDevice.isConnected()) {
            GnssData gnssData = GnssDeviceUtils.getNmea0183Data();
            if (gnssData != null) {
                latitude = gnssData.lat;
                longitude = gnssData.lon;
            } else {
                latitude = SPUtils.getInstance().getFloat("sdkLastLat", 23.0f);
                longitude = SPUtils.getInstance().getFloat("sdkLastLon", 113.00f);
            }
        } else {
            latitude = SPUtils.getInstance().getFloat("sdkLastLat", 23.0f);
            longitude = SPUtils.getInstance().getFloat("sdkLastLon", 113.00f);
        }
        // Sends a fixed identifier, the decoder module version, the chosen position, an empty
        // string and the normalized code; the result arrives through the listener set above.
        onlineRegisterCode.OnlineRegister("0098", DecoderManage.getInstance().getModuleVersion(), latitude, longitude, "", strSN);
    }

    /**
     * All code buttons first strip spaces and upper-case the input; for example, "ab-cd 12"
     * becomes "AB-CD12". The presence of a dash then routes the code: dashed codes go to high
     * precision or online activation, and undashed codes go to local registration.
     */
    @Override
    public void onClick(View v) {
        // Shares the same machine ID and function text that RefurbishView shows, followed by the
        // product ID on a new line.
        if (R.id.textviewCopy == v.getId()) {
            mstrMessage = String.format(Locale.ENGLISH, "%s%s", getMachineID(), "" + DecoderManage.getInstance().getFunction() + "\n" + getProductID());
            shareText(mstrMessage);
        } else if (R.id.iv_scan == v.getId()) {
            ScanOptions intentIntegrator = new ScanOptions();
            intentIntegrator.setDesiredBarcodeFormats("QR_CODE");
            intentIntegrator.setCaptureActivity(CaptureCompatibleActivity.class);
            intentIntegrator.setPrompt(getResources().getString(R.string.sthlib_app_gnssService_camera_on_QRCode));
            intentIntegrator.setCameraId(0);
            intentIntegrator.setBeepEnabled(true);
            intentIntegrator.setBarcodeImageEnabled(true);
            // Request code 1000 is matched in onActivityResult, which reads the decoded text back
            // from the result.
            startActivityForResult(intentIntegrator.createScanIntent(this), 1000);
        } else if (R.id.ivBaseHeadBack == v.getId()) {
            finish();
        } else if (R.id.buttonHighPrecision == v.getId()) {

            // Repeated taps reported by the base class are dropped, so one tap sends at most one
            // request.
            if (isFastDoubleClick()) {
                return;
            }
            String strSN = txtViewSN.getText().toString().replaceAll(" ", "").toUpperCase();

            if (!strSN.contains("-")) {
                ShowTipsInfo(getString(R.string.sthlib_app_OnlineActivationError));
                return;
            }

            // A dashed code is already non-empty, so in practice only the lone "-" is rejected
            // here, because of the length check.
            if (!TextUtils.isEmpty(strSN) && strSN.length() >= 2) {
                highPrecisionRegisterAdaptor.register(strSN);
            } else {
                ShowTipsInfo(getString(R.string.sthlib_app_OnlineActivationError));
            }


        } else if (R.id.buttonOnlineRegister == v.getId()) {

            if (isFastDoubleClick()) {
                return;
            }
            String strSN = txtViewSN.getText().toString().replaceAll(" ", "").toUpperCase();

            // Dashed codes belong to the other two buttons, so this button rejects them before any
            // registration attempt.
            if (strSN.contains("-")) {
                ShowTipsInfo("注册码错误");
                return;
            }

            if (!TextUtils.isEmpty(strSN) && strSN.length() >= 2) {
                if (HandbookOnlineRegister.getInstance().Register(strSN)) {
                    ShowTipsInfo("注册成功");
                    RefurbishView();
                } else {
                    ShowTipsInfo("注册失败");
                }
            } else {
                ShowTipsInfo("注册码错误");
            }

        } else if (R.id.buttonOnlineActive == v.getId()) {

            if (isFastDoubleClick()) {
                return;
            }
            // Checked before normalizing the input, so an offline device gets the network tip even
            // for a malformed code.
            if (!StringUtil.isNetworkConnected(this)) {
                ShowTipsInfo(getString(R.string.sthlib_app_SynNoNetworkConnect));
                return;
            }

            String strSN = txtViewSN.getText().toString().replaceAll(" ", "").toUpperCase();

            if (!strSN.contains("-")) {
                ShowTipsInfo(getString(R.string.sthlib_app_OnlineActivationError));
                return;
            }

            if (!TextUtils.isEmpty(strSN) && strSN.length() >= 2) {
                onlineActive(strSN);
            } else {
                ShowTipsInfo(getString(R.string.sthlib_app_OnlineActivationError));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_software_register2);
        // The adaptor must exist before RefurbishView, which calls its onCreate. It gets a
        // WeakReference to this activity.
        highPrecisionRegisterAdaptor = new HighPrecisionRegisterAdaptor(DecoderManage.getInstance().getModuleName(), new WeakReference<>(this));
        highPrecisionRegisterAdaptor.setTvPermitTime(findViewById(R.id.TextView07));
        highPrecisionRegisterAdaptor.setTvTips(textViewTip);
        highPrecisionRegisterAdaptor.onCreate();
        initUI();
        RefurbishView();
        isRegister();

        // Bound to this activity's lifecycle, so each CORS data change redraws the labels only
        // while the activity is active.
        CorsManager.GetInstance().getCorsDataLiveData().observe(this, new Observer<Pair<_CorsData, Boolean>>() {
            @Override
            public void onChanged(Pair<_CorsData, Boolean> datas) {
                RefurbishView();
            }
        });
        // Queries the CORS account 5000 ms after creation, on the main looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CorsManager.GetInstance().queryCorsAccount();
            }
        }, 5000);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        highPrecisionRegisterAdaptor.onDestroy();
        // Clears the listener on the shared singleton before the activity goes away.
        HandbookOnlineRegister.getInstance().setRegisterCodeListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled scans can return a null intent, and those results are ignored before the
        // request code is checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String scanResult = bundle.getString("SCAN_RESULT");
                        if( (txtViewSN!= null) && !TextUtils.isEmpty(scanResult)){
                            // Puts the scanned text into the code field with the cursor at the
                            // end; an empty scan leaves the field unchanged.
                            txtViewSN.setText(scanResult);
                            txtViewSN.setSelection(scanResult.length());
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onHelpButton() {

    }

    @Override
    public void onBack() {
        finish();
    }
}
