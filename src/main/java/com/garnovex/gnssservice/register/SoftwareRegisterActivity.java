/*
 * Screen that shows the device's machine and product IDs and the current authorization date, and
 * lets the user activate the software online with a serial number, use a limited free trial, or
 * hand the serial to a high-precision registration adaptor. Registration state is read and written
 * through the RegisterManage singleton, which all handlers share. Online actions run in the same
 * order: a local connectivity check, a loading dialog, an asynchronous server reachability check,
 * then an RxJava request on the io scheduler. Results come back on the main thread, where the
 * loading dialog is hidden and the date label and free-trial button are refreshed.
 */
package com.garnovex.gnssservice.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.ui.scanner.CaptureCompatibleActivity;
import com.journeyapps.barcodescanner.ScanOptions;
import com.garnovex.app.App;
import com.garnovex.app.component.about.HighPrecisionRegisterAdaptor;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.device.utils.StringUtil;
import com.garnovex.gnssservice.utils.GnssServicePrefs;
import com.garnovex.southcloud.bean.ActivationBean;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.repository.AuthCode4OfflineRepository;
import com.garnovex.southcloud.network.utils.HttpResponseMapper;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.dialog.CustomAlertNewDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.lang.ref.WeakReference;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SoftwareRegisterActivity extends BaseCustomActivity implements View.OnClickListener {

    /**
     * Last text built by the copy action: the machine ID with a two-digit function code, then the
     * product ID on a new line.
     */
    private String mstrMessage = "";
    private Button buttonFreeTry;
    private long time = 0;

    private String reCode = "";


    /**
     * One repository instance serves both the activation and the free-trial requests for the life
     * of the screen.
     */
    private AuthCode4OfflineRepository repository = new AuthCode4OfflineRepository();

    /**
     * Serial number input, typed by the user or filled from a QR scan result in onActivityResult.
     */
    EditText txtViewSN;
    TextView tVappVer;
    /**
     * Stays null until onCreate builds it, so onDestroy depends on onCreate having run.
     */
    HighPrecisionRegisterAdaptor highPrecisionRegisterAdaptor = null;
    TextView textViewTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_register);

        // initUI must come first because it assigns buttonFreeTry and textViewTip, which
        // isRegister's callbacks and the adaptor setup below both use.
        initUI();
        RefurbishView();
        isRegister();
        // The adaptor gets the decoder's module name and a weak reference to this screen, so it
        // does not keep the activity alive after it is destroyed.
        highPrecisionRegisterAdaptor = new HighPrecisionRegisterAdaptor(DecoderManage.getInstance().getModuleName(), new WeakReference<>(this));
        highPrecisionRegisterAdaptor.setTvPermitTime((TextView) findViewById(R.id.TextView07));
        highPrecisionRegisterAdaptor.setTvTips(textViewTip);
        highPrecisionRegisterAdaptor.onCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Lets the adaptor release its own resources once the activity is gone.
        highPrecisionRegisterAdaptor.onDestroy();
    }

    /**
     * Launches the screen with a plain intent and no extras, so all displayed state comes from
     * RegisterManage.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SoftwareRegisterActivity.class);
        context.startActivity(starter);
    }

    /**
     * A null intent returns before anything else, including the call to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (intent == null) {
            return;
        }


        // Request code 1000 matches the scanner launch in onClick. A non-empty scan result
        // replaces the serial field, and the cursor moves to its end.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String result = bundle.getString("SCAN_RESULT");
                if (txtViewSN != null && !TextUtils.isEmpty(result)) {
                    txtViewSN.setText(result);
                    txtViewSN.setSelection(result.length());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Routes back navigation through finish so the caller always receives the result set there.
     */
    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onHelpButton() {

    }

    /**
     * Every exit reports RESULT_OK with RegisterChanged set to 0, whichever path closed the
     * screen.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("RegisterChanged", 0);
        setResult(RESULT_OK, intent);
        super.finish();
    }


    /**
     * Fills the machine ID and product ID labels from RegisterManage. These are the same values
     * the copy action shares.
     */
    private void RefurbishView() {
        TextView textView2 = findViewById(R.id.TextView02);
        TextView textView4 = findViewById(R.id.TextView04);

        textView2.setText(RegisterManage.GetInstance(null).getMachineID());
        textView4.setText(RegisterManage.GetInstance(null).getProductID());

    }

    /**
     * Binds views, sends clicks from the scan, activation, free-trial, back and high-precision
     * controls to onClick, and sets the free-trial button from the locally stored trial count.
     */
    private void initUI() {
        buttonFreeTry = findViewById(R.id.buttonFreeTry);


        txtViewSN = findViewById(R.id.editTextRegisterSn);
        tVappVer = findViewById(R.id.tv_appVer);

        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.buttonOnlineActivation).setOnClickListener(this);
        findViewById(R.id.buttonFreeTry).setOnClickListener(this);
        findViewById(R.id.ivBaseHeadBack).setOnClickListener(this);
        findViewById(R.id.buttonHighPrecision).setOnClickListener(this);
        TextView textViewCopy = findViewById(R.id.textviewCopy);
        textViewCopy.getPaint().setAntiAlias(true);
        textViewCopy.setOnClickListener(this);

        TextView textView14 = findViewById(R.id.TextView14);
        textView14.setText(getString(R.string.sthlib_app_setting_item_register_pid));

        textViewTip = findViewById(R.id.textViewTip);


        // The button is shown only while trials remain. For example, a count of 3 gives the trial
        // label followed by "(3" plus the times suffix and ")". A count of 0 or less hides and
        // disables it.
        if (RegisterManage.GetInstance(this).getLimitTimes() > 0) {
            buttonFreeTry.setText(getString(R.string.sthlib_app_setting_item_register_text_time) + "(" + RegisterManage.GetInstance(this).getLimitTimes() + getString(R.string.sthlib_app_times) + ")");
            buttonFreeTry.setVisibility(View.VISIBLE);
            buttonFreeTry.setEnabled(true);
        } else {
            buttonFreeTry.setVisibility(View.GONE);
            buttonFreeTry.setEnabled(false);
        }
        // getAppVersion returns a fallback text rather than null when the package lookup fails, so
        // the label then reads "release_Version not found". A null versionName is skipped.
        String versionName = getAppVersion(App.app);
        if (versionName != null && !versionName.isEmpty()) {
            tVappVer.setText("release_" + versionName);
        }
    }

    /**
     * Reads versionName for the context's own package. A NameNotFoundException is printed and
     * turned into the fixed fallback string.
     */
    public static String getAppVersion(Context context) {
        String versionName;
        try {

            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "Version not found";
        }
        return versionName;
    }

    /**
     * Asks RegisterManage for the registration state and fills the date label from whichever
     * source the callback provides.
     */
    private void isRegister() {
        RegisterManage.GetInstance(this).isRegister(new RegisterManage.RegisterCallBack() {
            @Override
            public void failed() {
                // Without a valid server activation, the locally stored authorization date string
                // is shown instead.
                judgePermanentCode(RegisterManage.GetInstance(null).getLocalAuthorizationDateStr());
            }

            @Override
            public void success(ActivationBean.Activation activation) {
                // endTime is epoch milliseconds in a string and is formatted as yyyyMMdd before
                // display. It must parse as a long.
                String authorizationDate = TimeUtils.millis2String(Long.parseLong(activation.getEndTime()), "yyyyMMdd");
                ((TextView) findViewById(R.id.TextView06)).setText(authorizationDate);

                judgePermanentCode(authorizationDate);
                checkFreeTryTimes(activation.getLimitTimes());
            }
        });
    }

    // 判断是否是永久授权
    private void judgePermanentCode(String authorizationDate) {
        // Strings of four characters or fewer leave the label untouched. Otherwise the first four
        // characters are read as the year and must be digits.
        if (authorizationDate.length() > 4) {
            // A year of 2050 or later is shown as a perpetual license. For example, "20501231"
            // gives 2050 and shows the perpetual text, while "20301231" shows the date itself.
            if (Integer.parseInt(authorizationDate.substring(0, 4)) >= 2050) {
                ((TextView) findViewById(R.id.TextView06)).setText(R.string.sthlib_app_setting_item_register_perpetual);
            } else {
                ((TextView) findViewById(R.id.TextView06)).setText(authorizationDate);
            }
        }
    }

    private void showBindMailDialog() {
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
        builder.setTitle(getString(R.string.sthlib_app_tips));
        builder.setMessage(getString(R.string.sthlib_app_transfer_tip));
        builder.setPositiveButton(getString(R.string.sthlib_app_go_bind), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setNegativeButton(getString(R.string.sthlib_app_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    /**
     * Encodes the product ID as a 300 by 300 QR code and shows it. If encoding fails, the image
     * view is left unchanged.
     */
    private void showProductCode() {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            BitMatrix bitMatrix = writer.encode(RegisterManage.GetInstance(null).getProductID(), BarcodeFormat.QR_CODE, 300, 300);
            bitmap = bitMatrix2Bitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        ImageView imageViewProductCode = findViewById(R.id.imageViewPointProductCode);
        if (imageViewProductCode != null && bitmap != null) {
            imageViewProductCode.setImageBitmap(bitmap);
        }

    }

    /**
     * Converts the QR bit matrix into a bitmap pixel by pixel, with set bits black and clear bits
     * white.
     */
    private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                // Pixels are stored row by row, so x = i, y = j lands at i + j*w. For example,
                // with w = 300, the point (2, 1) goes to index 302.
                rawData[i + (j * w)] = color;
            }
        }

        // RGB_565 is enough because only black and white are ever written.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        if (R.id.textviewCopy == v.getId()) {
            // Locale.ENGLISH keeps the digits ASCII. %02d pads the function code, so function 5
            // appends "05" to the machine ID.
            mstrMessage = String.format(Locale.ENGLISH, "%s%02d", RegisterManage.GetInstance(null).getMachineID(), RegisterManage.GetInstance(null).getFunction());
            mstrMessage += '\n' + RegisterManage.GetInstance(null).getProductID();
            shareText(mstrMessage);
        } else if (R.id.iv_scan == v.getId()) {
            ScanOptions integrator = new ScanOptions();
            integrator.setDesiredBarcodeFormats("QR_CODE");
            integrator.setCaptureActivity(CaptureCompatibleActivity.class);
            integrator.setPrompt(getResources().getString(R.string.sthlib_app_gnssService_camera_on_QRCode));
            integrator.setCameraId(0);
            integrator.setBeepEnabled(true);
            integrator.setBarcodeImageEnabled(true);
            // Opens a QR-only scanner with the back camera. The result returns under request code
            // 1000 to onActivityResult.
            startActivityForResult(integrator.createScanIntent(this), 1000);
        } else if (R.id.buttonOnlineActivation == v.getId()) {
            if (isFastDoubleClick())
                return;
            // Spaces are removed and letters uppercased before sending, so " ab c1 " becomes
            // "ABC1". A fast double click is ignored to avoid duplicate requests.
            activation(txtViewSN.getText().toString().replaceAll(" ", "").toUpperCase());
        } else if (R.id.buttonFreeTry == v.getId()) {

            tryFree();

        } else if (R.id.ivBaseHeadBack == v.getId()) {
            finish();
        } else if (R.id.buttonHighPrecision == v.getId()) {
            if (isFastDoubleClick())
                return;
            // The high-precision path normalizes the serial the same way, then leaves all
            // validation and network work to the adaptor.
            String sn = txtViewSN.getText().toString().replaceAll(" ", "").toUpperCase();
            highPrecisionRegisterAdaptor.register(sn);
        }
    }

    /**
     * Stops with a tip when there is no local network or no trials remain. Otherwise it shows the
     * loading dialog and lets requestFreeTry run once the server reachability check answers.
     */
    private void tryFree() {
        if (!StringUtil.isNetworkConnected(this)) {
            ShowTipsInfo(getString(R.string.sthlib_app_SynNoNetworkConnect));
            return;
        }
        if (RegisterManage.GetInstance(this).getLimitTimes() <= 0) {
            ShowTipsInfo(getString(R.string.sthlib_app_free_try_not_enough));
            return;
        }
        ShowLoadingDialog(0, getString(R.string.sthlib_app_plz_hold_on));
        NetworkUtils.isAvailableAsync(this::requestFreeTry);
    }


    /**
     * Rejects an empty serial or one shorter than two characters before any network work. The
     * loading dialog shown here is hidden on every branch of activateOnline.
     */
    private void activation(String sn) {
        // 检查网络是否可用
        if (!StringUtil.isNetworkConnected(this)) {
            ShowTipsInfo(getString(R.string.sthlib_app_SynNoNetworkConnect));
            return;
        }
        // 检查SN号是否为空
        if (TextUtils.isEmpty(sn) || sn.length() < 2) {
            ShowTipsInfo(getString(R.string.sthlib_app_OnlineActivationError));
            return;
        }
        ShowLoadingDialog(0, getString(R.string.sthlib_app_plz_hold_on));
        // 检测服务器是否可用
        NetworkUtils.isAvailableAsync(networkIsAvailable -> activateOnline(sn, networkIsAvailable));
    }

    /**
     * Runs after the asynchronous reachability check. If the server is unreachable, it hides the
     * loading dialog and shows a toast instead of sending the request.
     */
    private void activateOnline(String sn, Boolean networkIsAvailable) {
        if (!networkIsAvailable) {
            HideLoadingDialog();
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
            return;
        }
        // The client ID is the product number stored in GnssServicePrefs, converted to a string.
        String clientID = String.valueOf(GnssServicePrefs.getInstance(this).getProductNumber());
        // The encrypted response is decoded into an Activation on the io thread. Handlers then run
        // on the main thread, where they can safely touch views.
        repository.activation(clientID, sn, RegisterManage.GetInstance(null).getSnPidHandsnHandpid())
                .subscribeOn(Schedulers.io())
                .map(new HttpResponseMapper<ActivationBean.Activation>().getResponseMapper4Encrypt(ActivationBean.Activation.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SurvHttpSimpleResponseObserver<ActivationBean.Activation>() {
                    @Override
                    public void onError(int code, @NonNull HttpErrorBean error) {
                        super.onError(code, error);
                        HideLoadingDialog();
                    }

                    @Override
                    public void onNext(@NonNull ActivationBean.Activation activation) {
                        HideLoadingDialog();
                        ShowTipsInfo(R.string.sthlib_app_activation_success);
                        // The new end date is saved in RegisterManage before the label and trial
                        // button are refreshed, so later screens see the same date.
                        String authorizationDate = TimeUtils.millis2String(Long.parseLong(activation.getEndTime()), "yyyyMMdd");
                        RegisterManage.GetInstance(SoftwareRegisterActivity.this).setAuthorizationDate(authorizationDate);

                        judgePermanentCode(authorizationDate);
                        checkFreeTryTimes(activation.getLimitTimes());
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        super.onError(message);
                        HideLoadingDialog();
                    }
                });
    }

    /**
     * A null count from the server leaves both the stored count and the button unchanged.
     * Otherwise the count is saved and the button is shown with that number, or hidden when it is
     * zero or less.
     */
    private void checkFreeTryTimes(Integer limitTimes) {
        if (limitTimes != null) {
            RegisterManage.GetInstance(this).setLimitTimes(limitTimes);
            if (limitTimes > 0) {
                buttonFreeTry.setVisibility(View.VISIBLE);
                findViewById(R.id.buttonFreeTry).setEnabled(true);
                buttonFreeTry.setText(getString(R.string.sthlib_app_setting_item_register_text_time) + "(" + limitTimes + getString(R.string.sthlib_app_times) + ")");

            } else {
                buttonFreeTry.setVisibility(View.GONE);
                findViewById(R.id.buttonFreeTry).setEnabled(false);
            }
        }
    }

    /**
     * Mirrors activateOnline for the free trial. Both error paths hide the loading dialog and show
     * the same failure tip.
     */
    private void requestFreeTry(Boolean networkIsAvailable) {
        if (!networkIsAvailable) {
            HideLoadingDialog();
            ToastUtils.showShort(R.string.unable_to_connect_to_server);
            return;
        }
        String clientID = String.valueOf(GnssServicePrefs.getInstance(this).getProductNumber());
        repository.tryFree(clientID, RegisterManage.GetInstance(null).getSnPidHandsnHandpid())
                .subscribeOn(Schedulers.io())
                .map(new HttpResponseMapper<ActivationBean.Activation>().getResponseMapper4Encrypt(ActivationBean.Activation.class))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SurvHttpSimpleResponseObserver<ActivationBean.Activation>() {
                    @Override
                    public void onError(int code, @NonNull HttpErrorBean error) {
                        super.onError(code, error);
                        HideLoadingDialog();
                        ShowTipsInfo(R.string.sthlib_app_free_try_failed);
                    }

                    @Override
                    public void onNext(@NonNull ActivationBean.Activation activation) {
                        HideLoadingDialog();
                        ShowTipsInfo(R.string.sthlib_app_free_try_success);
                        // A mail value is stored only when the server returns a non-empty one, so
                        // an empty reply keeps any earlier value.
                        if (!TextUtils.isEmpty(activation.getMail())) {
                            RegisterManage.GetInstance(SoftwareRegisterActivity.this).setMailNum(activation.getMail());
                        }
                        // Turning the milliseconds into a Date first gives the same yyyyMMdd text
                        // as the activation path.
                        String authorizationDate = TimeUtils.date2String(TimeUtils.millis2Date(Long.parseLong(activation.getEndTime())), "yyyyMMdd");
                        RegisterManage.GetInstance(SoftwareRegisterActivity.this).setAuthorizationDate(authorizationDate);
                        ((TextView) findViewById(R.id.TextView06)).setText(authorizationDate);

                        judgePermanentCode(authorizationDate);
                        checkFreeTryTimes(activation.getLimitTimes());
                    }

                    @Override
                    public void onError(@NonNull String message) {
                        super.onError(message);
                        HideLoadingDialog();
                        ShowTipsInfo(R.string.sthlib_app_free_try_failed);
                    }
                });
    }

    /**
     * Sends the text through the system share chooser as plain text.
     */
    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.sthlib_app_gnssService_share_to)));
    }
}
