package com.garnovex.gnssservice.utils;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.test.R;

/**
 * Shows the cloud server's error code of a failed request as a short toast.
 */
public class Toast4HttpErrorCodeUtils {

    public static void showToast(int errorCode) {
        ToastUtils.showShort(StringUtils.getString(R.string.sthlib_app_http_error_code, errorCode));
    }
}
