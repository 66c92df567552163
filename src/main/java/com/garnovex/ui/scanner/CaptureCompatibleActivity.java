/*
 * A subclass of the journeyapps CaptureActivity that moves an image view down from the bottom by a
 * margin taken from the launching intent and can decode a code from an image URI. In onCreate,
 * after the parent has built its views, it reads EXTRA_LIGHT_BOTTOM_MARGIN, which defaults to 50
 * dp. It then uses reflection to reach the parent's barcodeScannerView field and that view's
 * ivLight field, and changes the bottom margin. onActivityResult handles request code 2000 by
 * decoding the image and finishing with the text under SCAN_RESULT, the same key
 * ZXingScanner.getExtraString returns.
 */
package com.garnovex.ui.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.client.android.CodeUtils;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;

/**
 * 通过反射调整手电筒按钮的底部边距;
 */

public class CaptureCompatibleActivity extends CaptureActivity {
    public final static String EXTRA_LIGHT_BOTTOM_MARGIN = "bottom_margin";

    /**
     * The margin is given in dp and converted to pixels. The layout params are changed in place
     * during onCreate, before the first layout pass. Any failure is caught and printed, including
     * a cast error if the params are not FrameLayout.LayoutParams. When a field is missing, the
     * reflective lookup returns null and the instanceof checks skip the change.
     */
    private void setLightBottomMargin(int margin){
        try{
            Object scannerView = getSuperField(this,"barcodeScannerView");
            if (scannerView instanceof DecoratedBarcodeView){
                DecoratedBarcodeView decoratedBarcodeView = (DecoratedBarcodeView)scannerView;
                Object lightView = getField(decoratedBarcodeView,"ivLight");
                if (lightView instanceof ImageView){
                    ImageView ivLight = (ImageView)lightView;
                    FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) ivLight.getLayoutParams();
                    layoutParam.bottomMargin = SizeUtils.dp2px(margin);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only fields declared on the object's own runtime class are searched, not inherited ones. Any
     * reflection error leaves the result null.
     */
    public Object getField(Object obj,String name){
        Class clz = obj.getClass();
        Object result = null;
        try {
            Field field = clz.getDeclaredField(name);
            field.setAccessible(true);
            result = field.get(obj);
        }catch (Exception e){
            e.printStackTrace();
        }

        return  result;
    }

    /**
     * This searches exactly one level up, so barcodeScannerView is found only when the object's
     * class directly extends the class that declares it.
     */
    public Object getSuperField(Object obj,String name){
        Class clz = obj.getClass();
        Object result = null;
        try {
            Field field = clz.getSuperclass().getDeclaredField(name);
            field.setAccessible(true);
            result = field.get(obj);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //识别所选图片中的二维码并返回结果
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            if (data == null || data.getData() == null) {
                return;
            }
            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);

                // Decoding works from the file path resolved for the URI, not from the bitmap
                // loaded above.
                String result = CodeUtils.analyzeBitmap(CodeUtils.getImageAbsolutePath(this,uri));
                if (bitmap != null) {
                    bitmap.recycle();
                }

                // A non-empty result finishes the screen with RESULT_OK. An empty result or any
                // exception shows the same toast and leaves the scanner open.
                if (!TextUtils.isEmpty(result)){
                    Intent finishIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("SCAN_RESULT", result);
                    finishIntent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, finishIntent);
                    finish();
                } else {
                    ToastUtils.showShort("未检测到有效信息");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("未检测到有效信息");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means 50 dp, and zero or a negative value leaves the layout unchanged.
        if (getIntent().getIntExtra(EXTRA_LIGHT_BOTTOM_MARGIN,50) > 0){
            setLightBottomMargin(getIntent().getIntExtra(EXTRA_LIGHT_BOTTOM_MARGIN,50));
        }
    }
}
