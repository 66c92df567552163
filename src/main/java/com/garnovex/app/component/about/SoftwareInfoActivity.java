/*
 * Shows the device serial number and product ID read from the shared _SouthHand that DecoderManage
 * supplies, along with a QR code of the product ID. For each value the hand-specific getter is
 * used when it is non-empty, and the general getter otherwise. Tapping the underlined copy link
 * puts both values on the clipboard and opens a share chooser.
 */
package com.garnovex.app.component.about;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.southdecodegnss._SouthHand;
import com.garnovex.test.R;
import com.garnovex.ui.utils.FastClickCheck;
import com.garnovex.ui.widget.CustomTitleBar;

public class SoftwareInfoActivity extends StyledBaseActivity implements CustomTitleBar.OnClickListener, View.OnClickListener {
    /**
     * Holds a throwaway instance until onCreate replaces it with the manager's instance, before
     * any view reads it.
     */
    private _SouthHand mHand = new _SouthHand();
    public static void start(Context context, String moduleName, int language) {
        start(context, moduleName,language,-1,false,0);
    }
    /**
     * Packs the caller's options as extras; the three-argument overload passes -1, false and 0.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as an application context start this
     * screen.
     */
    public static void start(Context context, String moduleName, int language,int intOrientation,boolean boolOrientationLocked,int sth_theme) {
        Intent intent = new Intent(context, SoftwareInfoActivity.class);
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
        setContentView(R.layout.sthlib_app_layout_user_manage_information);
        // This must run before initUI, because showProductCode and RefurbishView both read mHand.
        mHand = DecoderManage.getInstance().getSouthHand();
        initUI();
    }
    //region UI操作

    private void initUI(){
        TextView textViewPublic = (TextView) findViewById(R.id.textviewCopy);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        textViewPublic.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        textViewPublic.getPaint().setAntiAlias(true);//抗锯齿
        textViewPublic.setOnClickListener(this);
        TextView mTvRegister = (TextView) findViewById(R.id.TextView14);
        mTvRegister.setText(getString(R.string.sthlib_app_setting_item_register_pid) + ":");
        showProductCode();
        RefurbishView();
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
    }
    /**
     * A null or empty hand serial number falls back to getSN, and the product ID falls back to
     * getPID the same way.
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
    }

    @Override
    public void onHelpButton() {

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that FastClickCheck reports as too close to the previous one.
        if (FastClickCheck.isFastClick()) return;
        if(R.id.textviewCopy == v.getId()){
            String text = "";
            if(!TextUtils.isEmpty(mHand.getHandSN())){
                text = mHand.getHandSN();
            }else{
                text = mHand.getSN();
            }
            // The shared text is the serial number, a newline, then the product ID, for example
            // "A1" and "B2" become "A1\nB2".
            text += "\n";
            if(!TextUtils.isEmpty(mHand.getHandPID())){
                text += mHand.getHandPID();
            }else {
                text += mHand.getPID();
            }
            copyToClipboard(this,text);
            shareText(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When no result Intent comes back, the method returns before super is called.
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Fills a row-major pixel array in which index y*w+x holds point (x,y), so on a 300-wide
     * matrix point (2,1) lands at 302. Set bits become black and clear bits white, so RGB_565
     * loses no colour.
     */
    public Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (matrix.get(x,y)) {
                    pixels[y * w + x] = Color.BLACK;
                } else {
                    pixels[y * w + x] = Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
    /**
     * An empty product ID hides the image and returns before encoding. A WriterException leaves b
     * null, so the ImageView keeps whatever the layout gave it.
     */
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
    /**
     * Wraps an ACTION_SEND plain-text intent in a chooser, so the user picks the receiving app.
     */
    public void shareText(String text) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        share_intent.putExtra(Intent.EXTRA_TEXT, text);
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent = Intent.createChooser(share_intent, "分享到");
        startActivity(share_intent);
    }

    /**
     * Replaces the primary clip with a plain-text clip labelled "Label".
     */
    public void copyToClipboard(Context context,String content){
        ClipboardManager cmb = (ClipboardManager)context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipdata=ClipData.newPlainText("Label", content);
        cmb.setPrimaryClip(clipdata);
    }
    //endregion
}
