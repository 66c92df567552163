package com.garnovex.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnovex.component.AppInfo;

/**
 * Starts activities from any context; a context that is not an Activity gets a new task.
 */
public class ActivityUtils {
    private ActivityUtils() {
    }

    public static void startActivity(Intent intent) {
        startActivity(intent, AppInfo.app);
    }

    public static void startActivity(Intent intent, Context context) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
