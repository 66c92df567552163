package com.garnovex.southcloud.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garnovex.ui.webview.SouthWebViewActivity;
import com.garnovex.ui.webview.SouthWebViewFragment;

/**
 * A cloud web page in its own window, shown by NormalWebFragment (with the login check when the
 * page needs one).
 */
public class NormalWebActivity extends SouthWebViewActivity {

    public static void start(Context context, String url, String title, boolean isNeedLogin, boolean showClose) {
        Bundle bundle = new SouthWebViewActivity.Builder(url, title, showClose).build();
        bundle.putBoolean("boolNeedLogin", isNeedLogin);
        Intent intent = new Intent(context, NormalWebActivity.class);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public SouthWebViewFragment onCreateWebViewFragment() {
        return new NormalWebFragment();
    }
}
