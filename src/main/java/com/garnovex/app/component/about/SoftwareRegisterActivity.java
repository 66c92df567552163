/*
 * Registration screen that shows the serial number, the product ID and its QR code, the
 * authorization or licence date and the account overdue time, and accepts a registration code that
 * is typed in or scanned. Online activation passes the normalized code to the decoder through
 * SetActiveCode. Results arrive asynchronously through a RegisterCallBackListener that is
 * registered in onCreate and removed in onDestroy; it either reloads the displayed fields or
 * appends text to the tip view. Every way of finishing the screen returns RESULT_OK with a
 * RegisterChanged extra of 0.
 */
package com.garnovex.app.component.about;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.garnovex.app.App;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.southdecodegnss._RegisterCode;
import com.garnovex.southdecodegnss._SouthHand;
import com.garnovex.test.R;
import com.garnovex.ui.scanner.ScanManager;
import com.garnovex.ui.scanner.ZXingScanner;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.object.ObjectConverter;

public class SoftwareRegisterActivity extends StyledBaseActivity implements CustomTitleBar.OnClickListener, View.OnClickListener {
    public static void start(Context context, String moduleName, int language) {
        start(context, moduleName,language,-1,false,0);
    }
    /**
     * Read from the "language" extra; only the value 1 reveals LinearLayoutPublic.
     */
    private int mLanguage = 0;
    private _SouthHand mHand = new _SouthHand();
    private Button mBtnOnlineActive;
    private ScanManager mScanManager;
    private EditText mTxtViewSN;
    /**
     * Time of the last SetActiveCode dispatch; the starting value of 0 lets the first attempt
     * through.
     */
    private long mLastCheckTime = 0;
    /**
     * Kept so that onDestroy can unregister exactly the listener that was added.
     */
    private DecoderManage.RegisterCallBackListener mRegisterCallBackListener;
    private DecoderManage mDecodeManage;
    private TextView mTextViewTip;
    private String mModuleName;
    public static void start(Context context, String moduleName, int language,int intOrientation,boolean boolOrientationLocked,int sth_theme) {
        Intent intent = new Intent(context, SoftwareRegisterActivity.class);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("language", language);
        intent.putExtra("sth_theme", sth_theme);
        intent.putExtra("intOrientation", intOrientation);
        intent.putExtra("boolOrientationLocked", boolOrientationLocked);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_layout_user_manage_register);
        // Must come first: initUI reads mLanguage, and getInstance(mModuleName) needs the module
        // name.
        initIntent();
        // mHand is replaced before initUI, because initUI reads it for the labels and the QR code.
        mHand = DecoderManage.getInstance().getSouthHandAsync();
        initUI();
        mDecodeManage = DecoderManage.getInstance(mModuleName);
        if (mDecodeManage != null) {
            mRegisterCallBackListener = mDecodeManage.registerListener(new DecoderManage.RegisterCallBackListener() {
                @Override
                public void onRegisterCallBack(final int mode, final String prompt, final String doc, Object... obj) {
                    // Views are only touched inside runOnUiThread, whatever thread delivers the
                    // callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if  (mTextViewTip != null) {
                                // Modes 6 and 7 reload every field, mode 14 appends doc, and any
                                // negative mode appends prompt; all other modes are ignored. A
                                // null doc or prompt is appended as empty text but still adds a
                                // newline.
                                if(mode == 6 || mode == 7){
                                    RefurbishView();
                                }else if(mode == 14) {
                                    mTextViewTip.append((doc !=null ? doc : ""));
                                    mTextViewTip.append("\n");
                                } else if (mode < 0) {
                                    mTextViewTip.append((prompt !=null ? prompt : ""));
                                    mTextViewTip.append("\n");
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 初始化Intent
     */
    private void initIntent() {
        // A missing language extra gives 0, and a missing moduleName gives null.
        mLanguage = getIntent().getIntExtra("language", 0);
        mModuleName = getIntent().getStringExtra("moduleName");
    }
    //region UI操作

    private void initUI(){
        mTxtViewSN = findViewById(R.id.editTextRegisterSn);
        mBtnOnlineActive = findViewById(R.id.buttonOnlineActivation);
        findViewById(R.id.buttonScan).setOnClickListener(this);
        findViewById(R.id.buttonRegister).setOnClickListener(this);
        findViewById(R.id.buttonOnlineActivation).setOnClickListener(this);
        TextView textViewPublic = (TextView) findViewById(R.id.textviewCopy);
        textViewPublic.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textViewPublic.getPaint().setAntiAlias(true);//抗锯齿
        textViewPublic.setOnClickListener(this);

        TextView mTvRegister = (TextView) findViewById(R.id.TextView14);
        mTvRegister.setText(getString(R.string.sthlib_app_setting_item_register_pid) + ":");
        mTextViewTip = (TextView) findViewById(R.id.textViewTip);
        showProductCode();
        RefurbishView();
        if(mLanguage == 1) {
            findViewById(R.id.LinearLayoutPublic).setVisibility(View.VISIBLE);
        }
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
    }
    /**
     * Besides the serial number and product ID, this fills TextView07 with the overdue time and
     * TextView06 with the authorization date, falling back to the register code's licence date
     * when that date is empty. If neither source exists, the fields keep their earlier text.
     */
    private void RefurbishView(){
        TextView tv02 = (TextView) findViewById(R.id.TextView02);
        TextView tv04 = (TextView) findViewById(R.id.TextView04);
        String szSN = "";
        String szPid = "";
        if (!TextUtils.isEmpty(mHand.getHandSN()))
            szSN = mHand.getHandSN();
        else
            szSN = mHand.getSN();
        tv02.setText(szSN);
        if(!TextUtils.isEmpty(mHand.getHandPID()))
            szPid = mHand.getHandPID();
        else
            szPid = mHand.getPID();
        tv04.setText(szPid);

        _CorsData m_CorsData = DecoderManage.getInstance().getM_CorsData();
        if(null != m_CorsData){
            setControlText(R.id.TextView07,String.valueOf(m_CorsData.getAccount_overdue_time()));
        }
        if(!TextUtils.isEmpty(DecoderManage.getInstance().getAuthorizationDate())){
            setControlText(R.id.TextView06,DecoderManage.getInstance().getAuthorizationDate());
        }else {
            _RegisterCode registerCode = DecoderManage.getInstance().getRegisterCode();
            if(null!= registerCode){
                setControlText(R.id.TextView06,ObjectConverter.toString(registerCode.getM_Lic_Date()));
            }
        }

    }

    @Override
    public void onHelpButton() {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Because this is overridden, onBack and any other call to finish all return the same
        // result to the caller.
        intent.putExtra("RegisterChanged",  0);
        setResult(RESULT_OK, intent);
        super.finish();
    }
    @Override
    public void onClick(View v) {
        if(R.id.textviewCopy == v.getId()){
            String text = "";
            if(!TextUtils.isEmpty(mHand.getHandSN())){
                text = mHand.getHandSN();
            }else{
                text = mHand.getSN();
            }
            text += "\n";
            if(!TextUtils.isEmpty(mHand.getHandPID())){
                text += mHand.getHandPID();
            }else {
                text += mHand.getPID();
            }
            // Unlike the information screen, this only shares the text and does not copy it to the
            // clipboard.
            shareText(text);
        }else if(R.id.buttonScan == v.getId()){
            // The scan manager is created lazily and then reused on later taps.
            if (mScanManager == null){
                mScanManager = new ScanManager(new ZXingScanner(this));
            }
            mScanManager.startScan();
        }else  if(R.id.buttonOnlineActivation == v.getId()){
            // Three gates apply: the base-class fast-click check, the button being disabled for
            // 5000 ms, and activation's own 5000 ms window.
            if(!isFastDoubleClick(5000)){
                // Spaces are removed and letters upper-cased, so "ab 12 cd" is sent as "AB12CD".
                activation(mTxtViewSN.getText().toString().replaceAll(" ","").toUpperCase());
                mBtnOnlineActive.setEnabled(false);
                App.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBtnOnlineActive.setEnabled(true);
                    }
                },5000);
            }
        }else if(R.id.buttonAuth == v.getId()){
            EditText txtViewCompany = (EditText) findViewById(R.id.editTextCompany);
            EditText txtViewphone = (EditText) findViewById(R.id.editTextPhone);
            String content1 = txtViewCompany.getText().toString();
            String content2 = txtViewphone.getText().toString();
            // The checks stop at the first failure with a tip. Both empty fields share one
            // message, and a phone number whose length is not 11 gets the mobile-number message.
            if (TextUtils.isEmpty(content1)) {
                ShowTipsInfo(getString(R.string.sthlib_app_Input_tips2));
                return;
            }
            if (TextUtils.isEmpty(content2)) {
                ShowTipsInfo(getString(R.string.sthlib_app_Input_tips2));
                return;
            }
            if (content2.length() != 11) {
                ShowTipsInfo(getString(R.string.sthlib_app_erroMobile));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Only request 1000 with RESULT_OK is treated as a scan result. Its extra key comes from
        // getRequestString, so the manager is created here if it is still null.
        if ((requestCode == 1000) &&(resultCode == RESULT_OK)){
            Bundle bundle = data.getExtras();
            if(null != bundle){
                if (mScanManager == null){
                    mScanManager = new ScanManager(new ZXingScanner(this));
                }
                String result = bundle.getString(mScanManager.getRequestString());
                if(mTxtViewSN != null){
                    if(!TextUtils.isEmpty(result)){
                        mTxtViewSN.setText(result);
                        // Puts the cursor after the scanned text.
                        mTxtViewSN.setSelection(result.length());
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    public Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x, y)) {
                    // Opaque black and opaque white ARGB values, the same colours the information
                    // screen uses.
                    pixels[y * w + x] = 0xff000000;
                } else {
                    pixels[y * w + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
    private void showProductCode(){
        Bitmap b = null;
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        String content = "";

        ImageView imageView = findViewById(R.id.imageViewPointProductCode);
        try {
            if(!TextUtils.isEmpty(mHand.getHandPID())){
                content = mHand.getHandPID();
            }else{
                content = mHand.getPID();
            }

            // An empty product ID hides the QR image, and nothing is encoded.
            if(TextUtils.isEmpty(content)){
                imageView.setVisibility(View.GONE);
                return;
            }
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, 300, 300);
            b = bitMatrix2Bitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (imageView != null) {
            if (b != null) {
                imageView.setImageBitmap(b);
            }
        }
    }
    public void shareText(String text) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, text);
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent = Intent.createChooser(share_intent, "分享到");
        startActivity(share_intent);
    }
    //endregion
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so callbacks stop reaching this destroyed screen.
        if ( (mDecodeManage != null )&& (mRegisterCallBackListener != null)){
            mDecodeManage.unRegisterListener(mRegisterCallBackListener);
        }
    }

    //region 账号注册和激活
    @SuppressLint("MissingPermission")
    private void activation(String SN) {
        // With no network the method shows a tip and returns before the code is checked.
        if (!NetworkUtils.isConnected()) {
            ShowTipsInfo(getString(R.string.sthlib_app_SynNoNetworkConnect));
            return;
        }
        // A code shorter than 2 characters is rejected with the activation-error tip.
        if(TextUtils.isEmpty(SN) || SN.length() < 2){
            ShowTipsInfo(getString(R.string.sthlib_app_OnlineActivationError));
            return;
        }
        // Ignores repeat calls within 5000 ms without any tip. With a last dispatch at 10000 ms, a
        // call at 14000 gives 4000 and is dropped, while a call at 15001 gives 5001 and is sent.
        if ((System.currentTimeMillis() - mLastCheckTime ) > (5000)) {
            mLastCheckTime = System.currentTimeMillis();
            if (mTextViewTip != null) {
                // Clears old tips so that callback text for this attempt starts on an empty view.
                mTextViewTip.setText("");
            }
            DecoderManage.getInstance().getCGnssDecoderJava().SetActiveCode(SN);
        }
    }
    //endregion

}
