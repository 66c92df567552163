package com.melvilor.device.connect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melvilor.device.command.CommandSender;

/**
 * Shown while the receiver link is down: it opens the link with the sender's current settings and
 * closes once the link is up.
 */
public class ConnectWarningActivity extends Activity {
    public static boolean isShowing = false;
    /** Same as isShowing. */
    public static boolean isWarningShown = false;

    private final Runnable watcher = new Runnable() {
        @Override
        public void run() {
            if (CommandSender.getInstance().isConnected()) {
                finish();
            } else if (!isFinishing()) {
                getWindow().getDecorView().postDelayed(this, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(CommandSender.getInstance().getConnectionType().name());
        setContentView(text);
        isShowing = isWarningShown = true;
        if (!CommandSender.getInstance().isSending())
            CommandSender.getInstance().reconnect();
        getWindow().getDecorView().postDelayed(watcher, 500);
    }

    @Override
    protected void onDestroy() {
        isShowing = isWarningShown = false;
        super.onDestroy();
    }
}
