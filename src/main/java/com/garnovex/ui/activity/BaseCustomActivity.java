package com.garnovex.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.test.R;
import com.garnovex.ui.dialog.XJCustomProgressDialog;
import com.garnovex.ui.utils.FastClickCheck;
import com.garnovex.ui.widget.CustomTitleBar;

/**
 * Base screen of the library: tips as toasts, a loading dialog with an id and an optional
 * timeout, click handling for views registered with findViewById(id, true), and title-bar back
 * that finishes the screen. It is the title bar's listener, not a View.OnClickListener, so
 * titleBar.setOnClickListener(this) picks the title-bar overload.
 */
public class BaseCustomActivity extends AppCompatActivity implements CustomTitleBar.OnClickListener {

    /**
     * Id of the loading dialog shown last, so OnLoadingDialogTimeOut can tell which wait ended.
     */
    protected int LoadingUnique = -1;

    /**
     * The orientation a caller asked for (extra "intOrientation", -1 = none) and whether the screen
     * keeps it (extra "boolOrientationLocked"); handed on to the screens opened from here.
     */
    protected int mOrientation = -1;
    protected boolean mOrientationLocked = false;

    /** Posts to the main thread, for the screens' delayed work. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    private XJCustomProgressDialog mLoadingDialog;
    private final LoadingTimer mLoadingTimer = new LoadingTimer();
    private boolean mPausing = false;

    public void ShowTipsInfo(int resId) {
        ShowTipsInfo(getString(resId));
    }

    public void ShowTipsInfo(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Looks the view up and, when setClick is true, makes this activity its click listener.
     */
    public <T extends View> T findViewById(int id, boolean setClick) {
        T view = findViewById(id);
        if (view != null && setClick) {
            view.setOnClickListener(this::onClick);
        }
        return view;
    }

    public void ShowLoadingDialog(int unique, long timeoutMs) {
        ShowLoadingDialog(unique, timeoutMs, getString(R.string.sthlib_ui_loading));
    }

    public void ShowLoadingDialog(long timeoutMs, String message) {
        ShowLoadingDialog(-1, timeoutMs, message);
    }

    /**
     * Shows (or re-uses) the loading dialog. A timeout above 0 ends the wait with
     * OnLoadingDialogTimeOut; 0 or less waits until HideLoadingDialog.
     */
    public void ShowLoadingDialog(int unique, long timeoutMs, String message) {
        if (isFinishing()) return;
        LoadingUnique = unique;
        mLoadingTimer.cancel();
        if (mLoadingDialog == null) {
            mLoadingDialog = XJCustomProgressDialog.createDialog(this, message, ProgressDialog.STYLE_SPINNER);
        } else {
            mLoadingDialog.setMessage(message);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        if (timeoutMs > 0) {
            mLoadingTimer.setTimerParam(timeoutMs, timeoutMs);
        }
    }

    /**
     * Restarts the wait of the shown loading dialog with a new timeout.
     */
    public void ResetLoadingDialogTimer(long timeoutMs) {
        mLoadingTimer.cancel();
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && timeoutMs > 0) {
            mLoadingTimer.setTimerParam(timeoutMs, timeoutMs);
        }
    }

    /**
     * The timer behind the loading dialog's timeout; screens also use it alone to end a wait with
     * OnLoadingDialogTimeOut.
     */
    public LoadingTimer getTimer() {
        return mLoadingTimer;
    }

    /**
     * Calls OnLoadingDialogTimeOut once, timeoutMs after setTimerParam, unless cancelled or set
     * again first.
     */
    public class LoadingTimer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;
        private final Runnable fire = () -> {
            running = false;
            OnLoadingDialogTimeOut();
        };

        /**
         * intervalMs is how often the wait is checked; the timeout is what ends it.
         */
        public void setTimerParam(long timeoutMs, long intervalMs) {
            handler.removeCallbacks(fire);
            running = true;
            handler.postDelayed(fire, Math.max(timeoutMs, 0));
        }

        public boolean timerIsRunning() {
            return running;
        }

        void cancel() {
            handler.removeCallbacks(fire);
            running = false;
        }
    }

    public void ShowLoadingDialogWhiteStyle(long timeoutMs, String message) {
        ShowLoadingDialog(-1, timeoutMs, message);
    }

    public void SetLoadingMessage(String message) {
        if (mLoadingDialog != null) {
            mLoadingDialog.setMessage(message);
        }
    }

    public void HideLoadingDialog() {
        mLoadingTimer.cancel();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * The wait of the dialog shown last ran out: the dialog closes. Subclasses read LoadingUnique
     * to undo what they were waiting for, then call super.
     */
    public void OnLoadingDialogTimeOut() {
        HideLoadingDialog();
    }

    /**
     * true for a click less than a second after the last accepted one.
     */
    public boolean isFastDoubleClick() {
        return FastClickCheck.isFastClick();
    }

    public boolean isFastDoubleClick(long delayMs) {
        return FastClickCheck.isFastClick(delayMs);
    }

    /**
     * The text as a number; text that is not one reads as 0.
     */
    public double StringToDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Makes the view's clicks reach onClick, as findViewById(id, true) does.
     */
    public void setViewOnClickListener(int id) {
        findViewById(id, true);
    }

    public boolean isPausing() {
        return mPausing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrientation = getIntent().getIntExtra("intOrientation", -1);
        mOrientationLocked = getIntent().getBooleanExtra("boolOrientationLocked", false);
        if (mOrientationLocked && mOrientation != -1) {
            setRequestedOrientation(mOrientation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPausing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPausing = true;
    }

    @Override
    protected void onDestroy() {
        HideLoadingDialog();
        super.onDestroy();
    }

    /**
     * Makes this activity the listener of the layout's title bar (id titleBar).
     */
    public void setTitleListener() {
        View bar = findViewById(R.id.titleBar);
        if (bar instanceof CustomTitleBar) {
            ((CustomTitleBar) bar).setOnClickListener(this);
        }
    }

    /**
     * Clicks of the views registered with findViewById(id, true).
     */
    public void onClick(View v) {
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onHelpButton() {
    }
}
