/*
 * A non-cancellable progress dialog for an upload followed by a computation. Progress values below
 * 100 show the upload panel, with a percentage or with a compressing tip at -1. A value of 100 or
 * more switches to the computation panel, starts a spinning image, and starts a per-second counter
 * that dismisses the dialog when it ends. The views are found in onCreate, so setProgressBar and
 * setTextTip have no effect before the dialog is first shown. The builder-style setters return
 * this for chaining.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garnovex.test.R;
import com.garnovex.utils.object.ObjectConverter;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ScheduleTipDialog extends Dialog {

    private String title;
    /**
     * Prefix of the counter tip. initView replaces it with a string resource, so a value given to
     * setMessage before the dialog is created is overwritten.
     */
    private String message = "";
    private String positive;
    private String negtive;
    private Button positiveBn;
    private int imageResId =-1;
    private LinearLayout layUploadProgress,layCalculateProgress;
    private TextView txtUploadTip,txtCalculateTip;
    private ImageView imgCalculateProgress;
    private ProgressBar mProgressBar;
    private boolean isSingle = false;
    /**
     * The running counter subscription, kept so timeClose and dismiss can stop it.
     */
    Disposable disposable = null;
    /**
     * Length of the counter in seconds. It defaults to 60 and can be changed with setCount before
     * the computation panel opens.
     */
    private int count = 60;
    public OnClickBottomListener onClickBottomListener;
    private Context context;

    public ScheduleTipDialog(Context context) {
        super(context, R.style.CustomDialog2);
        this.context = context;
    }

    /**
     * Only the positive button gets a handler. Clicks are ignored while no listener is set.
     */
    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        message = context.getString(R.string.calculating_data_it_has_taken_time);
        positiveBn = (Button) findViewById(R.id.positive);
        layUploadProgress = (LinearLayout)findViewById(R.id.lay_upload_progress);
        layCalculateProgress = (LinearLayout)findViewById(R.id.lay_calculate_progress);
        imgCalculateProgress = (ImageView)findViewById(R.id.img_calculate_progress);
        txtUploadTip = (TextView)findViewById(R.id.txt_upload_progress);
        txtCalculateTip = (TextView)findViewById(R.id.txt_calculate_progress);
        mProgressBar = findViewById(R.id.progressBar);
    }

    /**
     * 按秒计时并显示，计时结束后关闭对话框
     */
    private void intervalRange(){
        // Emits 1 through count: the first value immediately, then one each second. Each value is
        // delivered on the main thread so the text can be updated. With count 60, the tip runs
        // "…1s" to "…60s", and the dialog is dismissed right after the last value, about 59 s
        // after the start.
        disposable = Observable.intervalRange(1,count,0,1,TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                setTextTip(message+ ObjectConverter.toString(aLong)+"s");
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() {
                dismiss();
            }
        }).subscribe();
    }

    private void timeClose(){
        // Does nothing when no counter was started or when it has already been disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void dismiss() {
        // Stops the spinner and the counter before closing. The counter's own completion also
        // comes through here.
        if (imgCalculateProgress != null) {
            imgCalculateProgress.clearAnimation();
        }
        timeClose();
        super.dismiss();
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getMessage() {
        return message;
    }

    public String getNegtive() {
        return negtive;
    }

    public String getPositive() {
        return positive;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSingle() {
        return isSingle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schedule_tip);
        // A transparent window background leaves only the layout's own drawing visible.
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the dialog do not close it.
        this.setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
        //初始化界面控件的事件
        initEvent();

    }

    public ScheduleTipDialog setCount(int count) {
        this.count = count;
        return this;
    }

    public ScheduleTipDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public ScheduleTipDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ScheduleTipDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public ScheduleTipDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public ScheduleTipDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    /**
     * Does nothing until onCreate has found the views.
     */
    public void setProgressBar(int progress){
        if (mProgressBar != null){
            if (progress >= 100){//解算
                // The switch happens only while the computation panel is GONE, so repeated values
                // of 100 or more do not restart the counter or the animation.
                if (layCalculateProgress.getVisibility() == View.GONE){
                    layUploadProgress.setVisibility(View.GONE);
                    layCalculateProgress.setVisibility(View.VISIBLE);
                    //启动
                    intervalRange();
                    Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.sthlib_ui_loading_animation);
                    imgCalculateProgress.startAnimation(operatingAnim);
                }
            }else {
                // Going back below 100 restores the upload panel and stops the spinner and the
                // counter, but only if that panel was GONE.
                if (layUploadProgress.getVisibility() == View.GONE) {
                    layUploadProgress.setVisibility(View.VISIBLE);
                    layCalculateProgress.setVisibility(View.GONE);
                    imgCalculateProgress.clearAnimation();
                    timeClose();
                }
                // A value of -1 means compressing: the bar shows 0 with a compressing tip. Other
                // values are shown directly, for example 45 sets the bar to 45 and shows "…45%".
                if (progress == -1){
                    mProgressBar.setProgress(0);
                    setTextTip(context.getString(R.string.compressing));
                }else {
                    mProgressBar.setProgress(progress);
                    setTextTip(context.getString(R.string.uploading)+progress + "%");
                }
            }
        }
    }

    public ScheduleTipDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * Both panels' texts get the same string, so the tip is right whichever panel is visible.
     */
    public void setTextTip(String string){
        if (txtUploadTip != null){
            txtUploadTip.setText(string);
        }
        if (txtCalculateTip != null){
            txtCalculateTip.setText(string);
        }
    }

    public ScheduleTipDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public void show() {
        // The window exists only after super.show(). It is then sized to the screen width minus 70
        // dp and centered. For example, a 1080 px screen at density 3 gives 1080 − 210 = 870 px.
        super.show();
        if (getWindow() != null) {
            WindowManager.LayoutParams wdl = getWindow().getAttributes();
            wdl.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70);
            wdl.gravity = Gravity.CENTER;
            getWindow().setAttributes(wdl);
        }
    }

    /**
     * Callback for the positive button.
     */
    public interface OnClickBottomListener {
        //监听确定事件
        void onPositiveClick();
    }


}
