/*
 * Default error handling for the observers above: each error is logged under one tag and shown as
 * a short toast, so subclasses only write onNext.
 */
package com.garnovex.southcloud.network.utils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.southcloud.bean.HttpErrorBean;
import com.garnovex.southcloud.network.ApiConfig;
import com.garnovex.test.R;

public abstract class HttpSimpleResponseObserver<T> extends HttpResponseObserver<T> {
    private static final String TAG = "HttpSimpleResponseObserver";

    @Override
    public void onError(int code, HttpErrorBean bean) {
        LogUtils.dTag(TAG, bean.getMsg());
        // 400 may be an HTTP status or a server errorCode, since both arrive in code; 202212 can
        // only come as an errorCode.
        if (code == 400) {
            ToastUtils.showShort("已在其他设备登录");
        } else if(code == 202212){
            ToastUtils.showShort(R.string.please_enter_email_right);
        } else {
            ToastUtils.showShort(bean.getMsg());
        }

    }

    @Override
    public void onError(String msg) {
        LogUtils.dTag(TAG, msg);
        // Message errors are toasted only while ApiConfig.showNetWorkErrorToast is set. Connection
        // text such as "Failed to connect to ..." matches after lowercasing and gets the generic
        // string instead.
        if (ApiConfig.showNetWorkErrorToast) {
            if (msg != null && (msg.toLowerCase().contains("failed to connect to") || msg.toLowerCase().contains("unable to resolve host") || msg.toLowerCase().contains("timeout"))) {
                ToastUtils.showShort(R.string.unable_to_connect_to_server);
            } else {
                ToastUtils.showShort(msg);
            }
        }
    }

    public abstract void onNext(T t);


}
